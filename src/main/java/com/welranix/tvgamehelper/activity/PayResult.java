package com.welranix.tvgamehelper.activity;

import android.text.TextUtils;

/**
 * Reads the resultStatus out of the raw "resultStatus={..};memo={..};result={..}" string that
 * Alipay's PayTask.pay() returns.
 */
class PayResult {
	private String resultStatus;

	PayResult(String rawResult) {
		if (TextUtils.isEmpty(rawResult)) {
			return;
		}
		// For "resultStatus={9000};memo={}" the status is "9000". An empty input or no
		// resultStatus part leaves it null, and the last matching part wins.
		for (String part : rawResult.split(";")) {
			if (part.startsWith("resultStatus={") && part.endsWith("}")) {
				resultStatus = part.substring("resultStatus={".length(), part.length() - 1);
			}
		}
	}

	/** The result status, e.g. "9000" paid, "6001" cancelled. */
	String getResultStatus() {
		return resultStatus;
	}
}
