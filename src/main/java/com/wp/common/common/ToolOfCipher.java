package com.wp.common.common;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 摘要: MD5 and SHA-1 digests as lower-case hex text.
 */
public class ToolOfCipher {

	/**
	 * MD5 of the text encoded in charset.
	 */
	public static String encodeMD5(String text, String charset) {
		try {
			// An unknown charset throws IllegalArgumentException.
			return digest("MD5", text.getBytes(charset));
		} catch (UnsupportedEncodingException e) {
			throw new IllegalArgumentException(e);
		}
	}

	/**
	 * SHA-1 of the text encoded in UTF-8.
	 */
	public static String encodeSHA1(String text) {
		try {
			return digest("SHA-1", text.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			throw new IllegalArgumentException(e);
		}
	}

	private static String digest(String algorithm, byte[] bytes) {
		try {
			byte[] hash = MessageDigest.getInstance(algorithm).digest(bytes);
			StringBuilder sb = new StringBuilder(hash.length * 2);
			for (byte b : hash) {
				// b & 0xff makes the byte unsigned and %02x keeps the leading zero: -1 gives "ff"
				// and 10 gives "0a".
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must provide MD5 and SHA-1, so this is not expected.
			throw new IllegalStateException(e);
		}
	}
}
