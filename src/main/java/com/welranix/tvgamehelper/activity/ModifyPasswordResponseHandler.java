/*
 * Handles the reply to a password change from ModifyPasswordActivity. Both callbacks first run the
 * CookieResponseHandler superclass and then hide the loading view. On success the body is parsed
 * as JSON: resultCode 1 shows the success view, while other codes show the server's
 * resultDescription or a default failure toast. A network failure shows a network-error toast.
 */
package com.welranix.tvgamehelper.activity;

import android.text.TextUtils;

import com.welranix.tvgamehelper.R;
import com.welranix.tvgamehelper.utils.CookieResponseHandler;
import com.welranix.tvgamehelper.utils.LogUtil;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码的接口回调
 */
class ModifyPasswordResponseHandler extends CookieResponseHandler
{
    final ModifyPasswordActivity activity;

    public ModifyPasswordResponseHandler(ModifyPasswordActivity modifypasswordactivity)
    {
        super(modifypasswordactivity.getApplicationContext());
        activity = modifypasswordactivity;
    }

    private void handleResult(JSONObject jsonobject)
    {
        int resultCode = jsonobject.optInt("resultCode");
        // optInt gives 0 for a missing or non-numeric resultCode, so such replies take the failure
        // branch.
        if(resultCode == 1)
            activity.showSuccessView();
        else
        {
            String description = jsonobject.optString("resultDescription");
            // A missing description comes back from optString as "", which isEmpty catches, so the
            // string resource is shown instead.
            if(!TextUtils.isEmpty(description))
                activity.showToast(description);
            else
                activity.showToast(activity.getString(R.string.toast_modify_password_fail));
        }
    }

    public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable throwable)
    {
        super.onFailure(statusCode, headers, responseBytes, throwable);
        activity.hideLoading();
        LogUtil.error(ModifyPasswordActivity.TAG, "Login Failed--" + throwable.getMessage());
        activity.showToast(activity.getString(R.string.toast_network_error));
    }

    public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes)
    {
        super.onSuccess(statusCode, headers, responseBytes);
        activity.hideLoading();
        String content = new String(responseBytes);
        LogUtil.error(ModifyPasswordActivity.TAG, "Login Success--" + content);
        try
        {
            JSONObject jsonobject = new JSONObject(content);
            handleResult(jsonobject);
        }
        catch(JSONException jsonexception)
        {
            // An unparseable body gets the same failure toast as a rejected change.
            jsonexception.printStackTrace();
            activity.showToast(activity.getString(R.string.toast_modify_password_fail));
        }
    }
}
