/*
 * Parses a result string of key={value} fields separated by ';' and keeps only resultStatus and
 * result. Both stay null when the input is null or lacks that key.
 */
package com.tellano.yhbang.alipay;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 支付结果，解析自 resultStatus={..};memo={..};result={..}。值中可以含有花括号和分号。
 */
public class PayResult {

	/**
	 * The lazy value stops only at a '}' followed by ';key={' or by the end. For example,
	 * "resultStatus={ok};memo={a;b};result={x}" yields "ok", "a;b" and "x".
	 */
	private static final Pattern FIELD = Pattern.compile("(\\w+)=\\{(.*?)\\}(?=;\\w+=\\{|$)", Pattern.DOTALL);

	private String resultStatus;
	private String result;

	public PayResult(String rawResult) {
		if (rawResult == null) {
			return;
		}
		Matcher m = FIELD.matcher(rawResult.trim());
		while (m.find()) {
			if (m.group(1).equals("resultStatus")) {
				resultStatus = m.group(2);
			} else if (m.group(1).equals("result")) {
				result = m.group(2);
			}
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
