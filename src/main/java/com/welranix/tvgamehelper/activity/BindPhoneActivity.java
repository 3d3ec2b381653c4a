/*
 * Reuses RegisterActivity's flow to bind a phone number: it sets register type 4, relabels title
 * and button, and sends the request to the bind-phone URL with its own fail and success texts.
 */
package com.welranix.tvgamehelper.activity;

import android.os.Bundle;

import com.welranix.tvgamehelper.R;

/**
 * 描述：游客绑定手机界面，绑定成功后以手机账号登录
 */
public class BindPhoneActivity extends RegisterActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRegisterType(4);
        setTitleText(getString(R.string.title_bind_phone));
        bindButton.setText(getString(R.string.title_bind_phone));
    }

    @Override
    protected String registerUrl() {
        return "http://server.example/gameHelper/bindPhone";
    }

    @Override
    protected String failMessage() {
        return getString(R.string.bind_phone_fail);
    }

    @Override
    protected String successMessage() {
        return getString(R.string.bind_phone_success);
    }
}
