/*
 * Turns the server's reply to an account-info change into user feedback and stored profile data.
 * onSuccess parses the body as JSON and hands it to handleResponse. That method branches on
 * "resultCode": on 1 it builds a UserInfo and passes it to LoginManager, and on anything else it
 * shows a failure toast. Every failure path clears the activity's submitting flag so another
 * submit can start.
 */
package com.welranix.tvgamehelper.activity;

import com.welranix.tvgamehelper.R;
import com.welranix.tvgamehelper.account.LoginManager;
import com.welranix.tvgamehelper.model.UserInfo;
import com.welranix.tvgamehelper.utils.CookieResponseHandler;
import com.welranix.tvgamehelper.utils.LogUtil;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class AccountInfoHandler extends CookieResponseHandler {

	final AccountInfoActivity activity;
	public AccountInfoHandler(AccountInfoActivity activity)
	{
		super(activity.getApplicationContext());
		this.activity = activity;
	}
	
	private void handleResponse(JSONObject jsobj)
	{
		LogUtil.info(AccountInfoActivity.TAG,"Response:"+jsobj.toString());
		// optInt returns 0 when "resultCode" is missing or not a number, so such a reply takes the
		// failure branch.
		int retcode = jsobj.optInt("resultCode");
		if(retcode!=1){
            activity.showToast(activity.getString(R.string.toast_modify_info_fail));
            if(activity.submitting)
        	{
        		activity.submitting = false;  		
        	}
		}else{
            activity.showToast(activity.getString(R.string.toast_modify_info_success));
            UserInfo info = new UserInfo();
            // optString yields an empty string for each absent key, so missing fields are stored
            // as "" rather than null.
            info.username = jsobj.optString("username");
            info.nickname = jsobj.optString("nickname");
            info.birthday = jsobj.optString("birthday");
            info.gender = jsobj.optString("gender");
            info.id = jsobj.optString("userId");
            info.iconUrl = jsobj.optString("iconUrl");
            info.serialNumber = jsobj.optString("serialNumber");
            // When "vmoney" is present but not numeric, optDouble gives NaN, which is stored as
            // NaN.
            if (jsobj.has("vmoney")) {
            	info.vmoney = (float) jsobj.optDouble("vmoney");
			}else {
				info.vmoney = 0;
			}
            // This overwrites the "userId" value read above, so "id" wins and an absent "id"
            // leaves id as an empty string.
            info.id = jsobj.optString("id");
            // The assembled profile replaces the stored user info through the shared LoginManager
            // instance.
            LoginManager.getInstance(activity).updateUserInfo(info);
		}
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
		super.onSuccess(statusCode, headers, responseBytes);
		String content = new String(responseBytes);
		LogUtil.info(AccountInfoActivity.TAG,"onSuccess--"+content);
		try {
			JSONObject jsobj = new JSONObject(content);
			handleResponse(jsobj);
		} catch (JSONException e) {
			// A body that is not valid JSON clears the submitting flag without showing any toast.
			if(activity.submitting)
        	{
        		activity.submitting = false;  		
        	}
			e.printStackTrace();
		}
	};
	
	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable error) {
		super.onFailure(statusCode, headers, responseBytes, error);
		LogUtil.info(AccountInfoActivity.TAG,"onFailure");
		activity.showToast(activity.getString(R.string.toast_network_error));
		if(activity.submitting)
    	{
    		activity.submitting = false;  		
    	}
	}
}
