/*
 * Decodes with the JDK MIME decoder, which skips line breaks and other non-alphabet characters.
 */
package com.tellano.yhbang.alipay;

/**
 * Base64 解码（忽略换行等非编码字符）。
 */
public class Base64 {

	public static byte[] decode(String str) {
		return java.util.Base64.getMimeDecoder().decode(str);
	}
}
