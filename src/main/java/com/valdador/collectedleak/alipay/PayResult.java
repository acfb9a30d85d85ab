/*
 * Parses the raw Alipay result with one regular expression. For each known key it keeps the last
 * value seen and skips unknown keys. Any field missing from the input stays null.
 */
package com.valdador.collectedleak.alipay;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 支付宝支付结果：解析 resultStatus={…};memo={…};result={…}
 */
public class PayResult {

	/**
	 * The value is taken lazily up to a closing brace followed by ;key={ or the end, so braces
	 * inside a value survive: resultStatus={x};memo={};result={a}b} gives x, an empty memo and
	 * a}b.
	 */
	private static final Pattern FIELD = Pattern.compile("(\\w+)=\\{(.*?)\\}(?=;\\w+=\\{|$)", Pattern.DOTALL);

	private String resultStatus;
	private String result;
	private String memo;

	public PayResult(String rawResult) {
		Matcher m = FIELD.matcher(rawResult);
		while (m.find()) {
			if ("resultStatus".equals(m.group(1))) {
				resultStatus = m.group(2);
			} else if ("result".equals(m.group(1))) {
				result = m.group(2);
			} else if ("memo".equals(m.group(1))) {
				memo = m.group(2);
			}
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}

	public String getMemo() {
		return memo;
	}
}
