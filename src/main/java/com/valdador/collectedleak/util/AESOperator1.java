package com.valdador.collectedleak.util;

/**
 * Encrypts the sign field of the json/buy and reward requests, with the same settings as
 * AESOperator: AES/CBC/PKCS5Padding, UTF-8 text, Base64 output.
 */
public class AESOperator1 {

	public String encrypt(String plain) throws Exception {
		return AESOperator.getInstance().encrypt(plain);
	}
}
