/*
 * Encrypts data with an RSA public key held as Base64 text, and computes MD5 hex digests. The key
 * is read from PrefUtil's "rsaKey", which init empties at each start so that a fresh key is
 * fetched.
 */
package com.rallerel.imgo.util;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA 加密（登录、注册的密码）和 MD5 摘要
 * <p>
 * /mobile/getRsaKey answers with the server's public key in PEM form: "-----BEGIN PUBLIC KEY-----",
 * the Base64 of the X.509 key, "-----END PUBLIC KEY-----", with no newline after the last line.
 * RsaKeyResponseHandler cuts prefixLength and suffixLength characters off, and the remaining
 * Base64 text is stored as the key.
 */
public class RsaUtil {

	/**
	 * Computed from the marker literals (26 and 24 characters) so the lengths always match the
	 * markers.
	 */
	public static final int prefixLength = "-----BEGIN PUBLIC KEY-----".length();
	public static final int suffixLength = "-----END PUBLIC KEY-----".length();

	/**
	 * Drops the stored key, so the first login or registration of each start fetches the key the
	 * server holds now.
	 */
	public static void init() {
		PrefUtil.putString("rsaKey", "");
	}

	/**
	 * RSA/ECB/PKCS1Padding with the Base64 X.509 public key.
	 */
	public static byte[] encrypt(byte[] data, String publicKey) throws Exception {
		byte[] keyBytes = Base64.decode(publicKey, Base64.DEFAULT);
		PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, key);
		// PKCS#1 v1.5 padding takes 11 bytes, so data may be at most the key size minus 11 bytes,
		// for example 117 bytes for a 1024-bit key.
		return cipher.doFinal(data);
	}

	/**
	 * MD5 of the UTF-8 text as 32 lowercase hex digits.
	 */
	public static String hash(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// b & 0xff makes the byte non-negative, so each byte prints as exactly two digits;
				// for example, -1 gives "ff".
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// Any failure, a null text included, gives "".
			return "";
		}
	}
}
