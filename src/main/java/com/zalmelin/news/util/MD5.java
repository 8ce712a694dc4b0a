/*
 * Hashes the UTF-8 bytes of a string with MessageDigest's MD5 and writes each of the 16 digest
 * bytes as two lowercase hex digits.
 */
package com.zalmelin.news.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 密码摘要
 */
public class MD5 {

	/** 字符串（UTF-8）的 MD5，32 位小写十六进制 */
	public static String getMD5(String str) throws NoSuchAlgorithmException {
		byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(Charset.forName("UTF-8")));
		StringBuilder sb = new StringBuilder();
		for (byte b : digest) {
			// Masking with 0xff maps a negative byte to 0–255, so -1 prints as "ff" and 10 as
			// "0a".
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
