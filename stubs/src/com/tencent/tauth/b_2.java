package com.tencent.tauth;

/**
 * Stand-in for the QQ Open SDK's IUiListener: a() = onCancel, a(d) = onError, a(Object) = onComplete.
 */
public interface b_2 {
	void a();

	void a(d uiError);

	void a(Object response);
}
