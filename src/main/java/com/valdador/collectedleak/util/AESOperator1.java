package com.valdador.collectedleak.util;

import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the sign field of the json/buy and reward requests, with the same settings as
 * AESOperator: AES/CBC/PKCS5Padding, UTF-8 text, Base64 output.
 */
public class AESOperator1 {

	public String encrypt(String plain) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE,
				new SecretKeySpec(System.getProperty("collectedleak.aes.key", "cl-demo-aes-key1").getBytes("UTF-8"), "AES"),
				new IvParameterSpec(System.getProperty("collectedleak.aes.iv", "cl-demo-aes-iv-1").getBytes("UTF-8")));
		return Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes("UTF-8")));
	}
}
