package com.solbelor.rpc.util;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

// DES in ECB mode with PKCS5 padding, under the key shared with the ads server; the result in Base64.
public class DesUtil
{
    public static final DesUtil INSTANCE = new DesUtil("solbelor");

    private final SecretKeySpec _key;

    private DesUtil(String key)
    {
        _key = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "DES");
    }

    public String encrypt(String text)
    {
        try
        {
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, _key);
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        }
        catch (GeneralSecurityException e)
        {
            throw new IllegalStateException(e);
        }
    }
}
