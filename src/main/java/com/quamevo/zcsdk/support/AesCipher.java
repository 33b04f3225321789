/*
 * Decrypts Base64 text with AES in CBC mode, keyed by the SHA-256 digest of a passphrase. The
 * constructor derives the key and IV once. Each decrypt call re-initialises the one shared Cipher
 * object, so calls on an instance all work through that same object.
 */
package com.quamevo.zcsdk.support;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {
	private final Cipher cipher;
	private final SecretKeySpec keySpec;
	private AlgorithmParameterSpec iv;

	public AesCipher(String key) throws UnsupportedEncodingException,
			NoSuchAlgorithmException, NoSuchPaddingException {
		// 转换Key为SHA-256校验的字节流
		MessageDigest digest = MessageDigest.getInstance("SHA-256");
		digest.update(key.getBytes("UTF-8"));
		byte[] sha256Key = new byte[32];
		// SHA-256 always yields 32 bytes, so this copy takes the whole digest and gives a 256-bit
		// AES key whatever the passphrase length.
		System.arraycopy(digest.digest(), 0, sha256Key, 0, sha256Key.length);

		cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
		keySpec = new SecretKeySpec(sha256Key, "AES");
		iv = createIv();
	}

	/**
	 * Returns a fresh 16-byte IV, the AES block size that CBC mode requires.
	 */
	public AlgorithmParameterSpec createIv() {
		byte[] ivBytes = new byte[16];
		return new IvParameterSpec(ivBytes);
	}

	public String decrypt(String encrypted)
			throws UnsupportedEncodingException,
			InvalidAlgorithmParameterException, InvalidKeyException,
			BadPaddingException, IllegalBlockSizeException {
		// Initialising before every decrypt resets the cipher, so an earlier finished or failed
		// doFinal does not carry state into this call.
		cipher.init(Cipher.DECRYPT_MODE, keySpec, iv);
		byte[] cryptedBytes = Base64.decode(encrypted, Base64.DEFAULT);
		// doFinal removes the PKCS7 padding; a wrong key or damaged input reaches the caller as
		// BadPaddingException, since nothing is caught here.
		byte[] decryptedBytes = cipher.doFinal(cryptedBytes);
		return new String(decryptedBytes, "UTF-8");
	}
}
