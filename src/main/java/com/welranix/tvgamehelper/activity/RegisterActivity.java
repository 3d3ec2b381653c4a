/*
 * Registration form taking a phone number, a verification code and a password. The password is
 * sent hashed, together with a serial number from the cached user or, without one, from the device
 * id. requestVerifyCode starts a countdown and disables its button before asking the server for a
 * code. Both requests go to RegisterHandler, tagged 1 for the code and 2 for registration.
 * Subclasses can change the endpoint, the messages and registerType through the protected hooks.
 * Type 4 makes showSuccess store the returned user and login preferences, and the success button
 * finishes with RESULT_OK.
 */
package com.welranix.tvgamehelper.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.welranix.tvgamehelper.R;
import com.welranix.tvgamehelper.account.LoginManager;
import com.welranix.tvgamehelper.model.UserInfo;
import com.welranix.tvgamehelper.utils.CommonHelper;
import com.welranix.tvgamehelper.utils.DeviceIdProvider;
import com.welranix.tvgamehelper.utils.UpdateManager;

import org.json.JSONObject;

/**
 * 描述：注册界面
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    static final String TAG = RegisterActivity.class.getName();
    protected EditText phoneField;
    protected EditText passwordField;
    protected EditText verifyCodeField;
    protected Button bindButton;
    protected Button verifyButton;
    protected Button showPasswordButton;
    /**
     * 60000 ms total at 1000 ms intervals gives sixty one-second ticks. onDestroy cancels it so no
     * ticks arrive after the activity is destroyed.
     */
    private CountDownTimer countDownTimer = new ResendCodeTimer(this, 60000L,
            1000L);
    /**
     * Boxed Boolean. It is set in onCreate before any click can unbox it.
     */
    private Boolean passwordVisible;
    /**
     * The plain password is kept after validation; only saveUserAndPrefs writes it to preferences.
     */
    private String password;
    /**
     * 2 by default. Only the value 4 is tested, in showSuccess, to decide whether to save the
     * login.
     */
    private int registerType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        setTitleText(getString(R.string.title_register));
        verifyButton = (Button) findViewById(R.id.register_verify_btn);
        verifyButton.setOnClickListener(this);
        showPasswordButton = (Button) findViewById(R.id.register_show_btn);
        showPasswordButton.setOnClickListener(this);
        bindButton = (Button) findViewById(R.id.register_bind);
        bindButton.setText(getString(R.string.title_register));
        bindButton.setOnClickListener(this);
        phoneField = (EditText) findViewById(R.id.register_phone);
        passwordField = (EditText) findViewById(R.id.register_password);
        verifyCodeField = (EditText) findViewById(R.id.register_verify);
        passwordVisible = false;
        registerType = 2;
    }

    @Override
    protected void onDestroy() {
        // The timer is cancelled before super.onDestroy so it stops before teardown.
        countDownTimer.cancel();
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.register_verify_btn:
                requestVerifyCode();
                break;
            case R.id.register_bind:
                submitRegistration();
                break;
            case R.id.success_next_btn:
                finishWithOk();
                break;
            case R.id.register_show_btn:
                togglePasswordVisibility();
                break;
            default:
                break;
        }

    }

    /**
     * Hook for subclasses to supply their own failure text.
     */
    protected String failMessage() {
        return getString(R.string.register_fail);
    }

    /**
     * Hook used by showSuccess for the success text.
     */
    protected String successMessage() {
        return getString(R.string.register_success);
    }

    /**
     * Replaces the form with the shared success layout. Its button is routed back to onClick as
     * success_next_btn.
     */
    void showSuccess(JSONObject jsonObject) {
        setContentView(R.layout.account_success_layout);
        TextView infoText = (TextView) findViewById(R.id.success_text);
        infoText.setText(successMessage());
        Button button = (Button) findViewById(R.id.success_next_btn);
        if (registerType == 4) {
            button.setText(getString(R.string.confirm));
            saveUserAndPrefs(jsonObject);
        } else {
            button.setText(getString(R.string.title_login));
        }
        button.setOnClickListener(this);
    }

    // 将登录信息保存到手机端
    private void saveUserAndPrefs(JSONObject jsonObject) {
        UserInfo userInfo = new UserInfo();
        userInfo.username = jsonObject.optString("username");
        userInfo.nickname = jsonObject.optString("nickname");
        userInfo.birthday = jsonObject.optString("birthday");
        userInfo.gender = jsonObject.optString("gender");
        userInfo.iconUrl = jsonObject.optString("iconUrl");
        userInfo.serialNumber = jsonObject.optString("serialNumber");
        // vmoney defaults to 0 when the key is absent. optString returns an empty string for
        // missing keys, so the string fields are never null.
        if (jsonObject.has("vmoney")) {
            userInfo.vmoney = (float) jsonObject.optDouble("vmoney");
        } else {
            userInfo.vmoney = 0f;
        }
        userInfo.id = jsonObject.optString("id");
        // The user info is stored before the account is marked logged in.
        LoginManager.getInstance(this).updateUserInfo(userInfo);
        LoginManager.getInstance(this).setAccountLoggedIn();
        String username = userInfo.username;
        String password = this.password;
        // Preferences are written only when both username and password are non-empty. Login type 1
        // and the credentials are stored, and the logout flag is cleared. Each put is committed
        // separately as its own synchronous write.
        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
            SharedPreferences pref = PreferenceManager
                    .getDefaultSharedPreferences(this);
            pref.edit()
                    .putInt("key_login_type",
                            1).commit();
            pref.edit().putString("key_login_no", username).commit();
            pref.edit().putString("key_login_password", password)
                    .commit();
            pref.edit().putBoolean("key_logout_state", false).commit();
        }
    }

    /**
     * Subclasses set this before success; the value 4 enables saving the login in showSuccess.
     */
    protected void setRegisterType(int registerType) {
        this.registerType = registerType;
    }

    private void finishWithOk() {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Overridable endpoint used by submitRegistration.
     */
    protected String registerUrl() {
        return "http://server.example/gameHelper/register";
    }

    // 判断获取验证码
    private void requestVerifyCode() {
        String username = phoneField.getText().toString();
        // An empty phone number stops here without starting the timer.
        if (TextUtils.isEmpty(username)) {
            showToast(getString(R.string.toast_input_phoneno));
            return;
        }
        // The timer starts and the button is disabled before the request is sent, so repeated
        // clicks while waiting are blocked.
        countDownTimer.start();
        verifyButton.setEnabled(false);
        RequestParams params = new RequestParams();
        // serialNumber is sent only when a user is cached; unlike registration, this request has
        // no device-id fallback.
        if (LoginManager.getInstance(this).getUserInfo() != null) {
            params.put(
                    "serialNumber",
                    LoginManager.getInstance(this).getUserInfo().serialNumber);
        }
        params.put("username", username);
        UpdateManager.requestWithSession(this, "http://server.example/gameHelper/sendVerifyCode",
                params, true, new RegisterHandler(this,
                        1));
    }

    private void togglePasswordVisibility() {
        // Same toggle as the plain/masked switch: it flips passwordVisible and the button label
        // together.
        if (passwordVisible) {
            passwordField
                    .setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
            showPasswordButton.setText(R.string.show_password);
            passwordVisible = false;
        } else {
            passwordField
                    .setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
            showPasswordButton.setText(R.string.hide_password);
            passwordVisible = true;
        }
    }

    // 校验输入并提交注册
    private void submitRegistration() {
        // The checks run in order and stop at the first failure, so only one toast shows.
        String mobile = phoneField.getText().toString();
        if (TextUtils.isEmpty(mobile)) {
            showToast(getString(R.string.toast_input_phoneno));
            return;
        }

        String verify = verifyCodeField.getText().toString();
        if (TextUtils.isEmpty(verify)) {
            showToast(getString(R.string.toast_input_verifycode));
            return;
        }

        String password = passwordField.getText().toString();
        if (TextUtils.isEmpty(password)) {
            showToast(getString(R.string.toast_input_new_password));
            return;
        }
        // Inclusive 6 to 16 characters: 5 fails, and 6 and 16 pass.
        if (password.length() < 6 || password.length() > 16) {
            showToast(getString(R.string.toast_password_format));
            return;
        }
        // Saved before hashing so that saveUserAndPrefs can store the plain value after success.
        this.password = password;
        String passwordBase64 = null;
        // If hashing throws, the trace is printed and null is sent as the password.
        try {
            passwordBase64 = CommonHelper.md5Base64(password);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams();
        // A serialNumber is always added: from the cached user when there is one, otherwise from
        // DeviceIdProvider.
        if (LoginManager.getInstance(this).getUserInfo() != null) {
            params.add("serialNumber", LoginManager
                    .getInstance(this).getUserInfo().serialNumber);
        } else {
            params.add("serialNumber",
                    DeviceIdProvider.getDeviceId(getApplicationContext()));
        }
        params.add("username", mobile);
        params.add("password", passwordBase64);
        params.add("verifyCode", verify);
        UpdateManager.requestWithSession(this, registerUrl(), params, true,
                new RegisterHandler(this,
                        2));
    }
}
