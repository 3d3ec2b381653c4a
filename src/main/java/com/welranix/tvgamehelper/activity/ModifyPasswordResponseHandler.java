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
        int i = jsonobject.optInt("resultCode");
        if(i == 1)
            activity.showSuccessView();
        else
        {
            String s = jsonobject.optString("resultDescription");
            if(!TextUtils.isEmpty(s))
                activity.showToast(s);
            else
                activity.showToast(activity.getString(R.string.toast_modify_password_fail));
        }
    }

    public void onFailure(int i, Header aheader[], byte abyte0[], Throwable throwable)
    {
        super.onFailure(i, aheader, abyte0, throwable);
        activity.hideLoading();
        LogUtil.error(ModifyPasswordActivity.TAG, "Login Failed--" + throwable.getMessage());
        activity.showToast(activity.getString(R.string.toast_network_error));
    }

    public void onSuccess(int i, Header aheader[], byte abyte0[])
    {
        super.onSuccess(i, aheader, abyte0);
        activity.hideLoading();
        String s = new String(abyte0);
        LogUtil.error(ModifyPasswordActivity.TAG, "Login Success--" + s);
        try
        {
            JSONObject jsonobject = new JSONObject(s);
            handleResult(jsonobject);
        }
        catch(JSONException jsonexception)
        {
            jsonexception.printStackTrace();
            activity.showToast(activity.getString(R.string.toast_modify_password_fail));
        }
    }
}
