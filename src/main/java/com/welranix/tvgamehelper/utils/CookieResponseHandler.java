/*
 * Keeps the first Set-Cookie value of a successful response as the login token, which
 * UpdateManager.requestWithSession later sends back as the Cookie header; a failed request leaves
 * the stored token unchanged.
 */
package com.welranix.tvgamehelper.utils;

import android.content.Context;

import com.welranix.tvgamehelper.account.LoginManager;

import org.apache.http.Header;

/**
 * Stores the session cookie sent by the server
 */
public class CookieResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {

	private Context context;

	public CookieResponseHandler(Context context) {
		this.context = context;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			byte[] responseBody) {
		// Header names match case-insensitively, and later Set-Cookie headers are ignored.
		for (int i = 0; i < headers.length; i++) {
			if (headers[i].getName().equalsIgnoreCase("set-cookie")) {
				LoginManager man = LoginManager.getInstance(context);
				String value = headers[i].getValue();
				man.setToken(value);
				break;
			}
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
	}

}
