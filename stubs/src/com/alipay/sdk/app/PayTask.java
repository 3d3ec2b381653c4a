package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the Alipay mobile payment SDK's PayTask, which is not rebuilt here. It shows no
 * cashier and reaches no Alipay server: pay() answers at once in the SDK's raw result form, "6001"
 * (the user left without paying) unless a test's own call to setPaid(true) makes it answer "9000".
 * The order string it was last handed is kept in lastOrderInfo, as what was sent to Alipay.
 */
public class PayTask {
	private static volatile boolean paid;
	public static volatile String lastOrderInfo;

	public PayTask(Activity activity) {
	}

	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public String pay(String orderInfo) {
		String status = paid ? "9000" : "6001";
		lastOrderInfo = orderInfo;
		return "resultStatus={" + status + "};memo={};result={}";
	}
}
