// Stand-in for the Alipay SDK's PayTask (billing): pay answers "resultStatus={..};memo={..};result={..}" with
// a status other than 9000 (not paid). Only a test's own call of setPaidForTest(true) makes it answer 9000.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	private static volatile boolean paidForTest;

	public PayTask(Activity activity) {
	}

	/** For tests only: makes every later pay answer paid (true) or not paid (false). */
	public static void setPaidForTest(boolean paid) {
		paidForTest = paid;
	}

	public String pay(String orderInfo, boolean showPayLoading) {
		if (paidForTest) {
			return "resultStatus={9000};memo={支付成功};result={" + orderInfo + "}";
		}
		return "resultStatus={4000};memo={未支付};result={}";
	}
}
