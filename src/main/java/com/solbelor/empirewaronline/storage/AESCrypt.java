package com.solbelor.empirewaronline.storage;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

// Reads the values that older versions stored encrypted: Base64 of AES-256/CBC/PKCS7,
// the key being SHA-256 of the password and the IV sixteen zero bytes.
public class AESCrypt {
	public static String decrypt(final String password, String base64EncodedCipherText)
			throws GeneralSecurityException {
		byte[] key = MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8));
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(new byte[16]));
		byte[] decoded = Base64.decode(base64EncodedCipherText, Base64.NO_WRAP);
		return new String(cipher.doFinal(decoded), StandardCharsets.UTF_8);
	}
}
