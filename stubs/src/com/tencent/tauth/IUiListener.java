package com.tencent.tauth;

/**
 * Stand-in for the QQ Open SDK's IUiListener.
 */
public interface IUiListener {
	void onCancel();

	void onError(UiError uiError);

	void onComplete(Object response);
}
