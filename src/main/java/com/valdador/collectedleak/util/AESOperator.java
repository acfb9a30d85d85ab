/*
 * Keeps one lazily created instance. Each encrypt call builds a new Cipher, reads the key and IV
 * from system properties, and returns the ciphertext as Base64.
 */
package com.valdador.collectedleak.util;

import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the sign field: AES/CBC/PKCS5Padding over UTF-8 text, Base64 output. Key and IV are
 * settings shared with the backend (collectedleak.aes.key, collectedleak.aes.iv).
 */
public class AESOperator {
	private static AESOperator instance;

	private AESOperator() {
	}

	/**
	 * synchronized so two threads cannot each create an instance.
	 */
	public static synchronized AESOperator getInstance() {
		if (instance == null) {
			instance = new AESOperator();
		}
		return instance;
	}

	public String encrypt(String plain) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		// The key must be 16, 24 or 32 bytes and the IV 16 bytes; otherwise init throws, and
		// encrypt passes the exception on.
		cipher.init(Cipher.ENCRYPT_MODE,
				new SecretKeySpec(System.getProperty("collectedleak.aes.key", "cl-demo-aes-key1").getBytes("UTF-8"), "AES"),
				new IvParameterSpec(System.getProperty("collectedleak.aes.iv", "cl-demo-aes-iv-1").getBytes("UTF-8")));
		return Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes("UTF-8")));
	}
}
