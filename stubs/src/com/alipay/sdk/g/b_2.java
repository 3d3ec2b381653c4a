package com.alipay.sdk.g;

import android.text.TextUtils;

/**
 * Stand-in for the Alipay SDK's result parser (the app calls it under this name): it reads the
 * resultStatus out of the raw "resultStatus={..};memo={..};result={..}" string that pay() returns.
 */
public class b_2 {
	private String resultStatus;

	public b_2(String rawResult) {
		if (TextUtils.isEmpty(rawResult)) {
			return;
		}
		for (String part : rawResult.split(";")) {
			if (part.startsWith("resultStatus={") && part.endsWith("}")) {
				resultStatus = part.substring("resultStatus={".length(), part.length() - 1);
			}
		}
	}

	/** The result status, e.g. "9000" paid, "6001" cancelled. */
	public String a() {
		return resultStatus;
	}
}
