/*
 * Reuses RegisterActivity's flow to reset a password: it relabels title, button and password hint,
 * and sends the request to the reset-password URL with its own fail and success texts.
 */
package com.welranix.tvgamehelper.activity;

import android.os.Bundle;

import com.welranix.tvgamehelper.R;

/**
 * 描述：找回密码界面，用短信验证码重新设置密码
 */
public class ForgetPasswordActivity extends RegisterActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(getString(R.string.title_forget_password));
        bindButton.setText(getString(R.string.reset_password));
        // The password field here takes the new password.
        passwordField.setHint(R.string.new_password_hint);
    }

    @Override
    protected String registerUrl() {
        return "http://server.example/gameHelper/resetPwd";
    }

    @Override
    protected String failMessage() {
        return getString(R.string.reset_password_fail);
    }

    @Override
    protected String successMessage() {
        return getString(R.string.reset_password_success);
    }
}
