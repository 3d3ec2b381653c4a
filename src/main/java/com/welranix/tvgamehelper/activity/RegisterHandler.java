/*
 * Handles replies to register requests. The mode is fixed at construction, and in mode 1
 * successful bodies are ignored. Other modes parse the JSON and then either show the server's
 * description or a fallback failure text, or pass the reply to showSuccess.
 */
package com.welranix.tvgamehelper.activity;

import android.text.TextUtils;

import com.welranix.tvgamehelper.R;
import com.welranix.tvgamehelper.utils.CookieResponseHandler;
import com.welranix.tvgamehelper.utils.LogUtil;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class RegisterHandler extends CookieResponseHandler {

	final RegisterActivity activity;
	private final int mode;	
	
	public RegisterHandler(RegisterActivity activity,int mode) {
		super(activity.getApplicationContext());
		this.activity = activity;
		this.mode = mode;
	}

	private void handleResponse(JSONObject jsobj)
	{
		int retcode = jsobj.optInt("resultCode");
		// A missing "resultCode" reads as 0, so it takes this failure branch.
		if(retcode!=1){
			String errorDescription = jsobj.optString("resultDescription");
			LogUtil.info(RegisterActivity.TAG, "Fail--"+errorDescription+"  errorCode="+retcode);
			// An absent or empty description falls back to the activity's own failure message.
			if(TextUtils.isEmpty(errorDescription))
				activity.showToast(activity.failMessage());
			else 
				activity.showToast(errorDescription);
		}else{
            int statusCode = jsobj.optInt("statusCode");
            // A missing "statusCode" also reads as 0 and counts as success. Any other status code
            // shows nothing.
            if(statusCode == 0){
            	activity.showSuccess(jsobj);
            }
		}
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
		super.onSuccess(statusCode, headers, responseBytes);
		String content = new String(responseBytes);
		
		// Responses in mode 1 are not parsed
		if (mode != 1) {
			try {
				JSONObject jsobj = new JSONObject(content);
				handleResponse(jsobj);
			} catch (JSONException e) {
				e.printStackTrace();
				activity.showToast(activity.failMessage());
			}
		}
	};
	
	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable error) {
		super.onFailure(statusCode, headers, responseBytes, error);
		// A network-level failure always shows the generic network-error toast, whatever the mode.
		LogUtil.error(RegisterActivity.TAG, "Register Failed--"+error.getMessage());
		activity.showToast(activity.getString(R.string.toast_network_error));
	}
}
