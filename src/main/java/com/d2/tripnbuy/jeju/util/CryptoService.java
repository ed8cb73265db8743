package com.d2.tripnbuy.jeju.util;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (ECB, PKCS5 padding) with the app's one fixed key, so the same input always gives the same
 * output: the server knows a user by the encrypted id, and the content database holds the Wi-Fi
 * rows encrypted the same way. Plain JDK only, so the server side can use this class as it is.
 */
public class CryptoService {
	private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

	private static final byte[] KEY = {
			0x6b, 0x53, 0x32, 0x03, 0x14, 0x2d, 0x1E, 0x21,
			0x32, 0x28, 0x0a, 0x3C, 0x5B, 0x20, 0x02, 0x0b };

	private SecretKeySpec keySpec = null;

	public CryptoService() {
		keySpec = new SecretKeySpec(KEY, "AES");
	}

	/**
	 * Output is always a multiple of 16 bytes, because padding adds a full block when the input
	 * already fills its blocks: 5 bytes give 16, and 16 bytes give 32.
	 */
	public byte[] encrypt(byte[] data) throws Exception {
		// A new Cipher on each call, so calls from several threads share no cipher state.
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.ENCRYPT_MODE, keySpec);
		return cipher.doFinal(data);
	}

	/**
	 * Throws unless the input is a whole output of encrypt made with the same key.
	 */
	public byte[] decrypt(byte[] data) throws Exception {
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.DECRYPT_MODE, keySpec);
		return cipher.doFinal(data);
	}
}
