package com.solbelor.rpc.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class TokenGenerator
{
    // MD5 of the key followed by the timestamp, in hex
    public static String generateToken(String key, String timestamp)
    {
        try
        {
            byte[] digest = MessageDigest.getInstance("MD5").digest((key + timestamp).getBytes(StandardCharsets.UTF_8));
            StringBuilder token = new StringBuilder();
            for (byte b : digest)
            {
                token.append(String.format("%02x", b));
            }
            return token.toString();
        }
        catch (NoSuchAlgorithmException e)
        {
            throw new IllegalStateException(e);
        }
    }
}
