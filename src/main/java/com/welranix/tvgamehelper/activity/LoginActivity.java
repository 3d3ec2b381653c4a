/*
 * Account login screen that logs in with phone number and password, or by login type 1 or 2,
 * through LoginManager. Each path registers this activity as the listener first, so the outcome
 * comes back to onLoginSuccess or onLoginFailure. Success returns RESULT_OK and finishes; failure
 * shows a toast and keeps the screen open. Saved credentials can prefill the fields on create. The
 * listener is cleared in onDestroy.
 */
package com.welranix.tvgamehelper.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.welranix.tvgamehelper.R;
import com.welranix.tvgamehelper.account.LoginListener;
import com.welranix.tvgamehelper.account.LoginManager;
import com.welranix.tvgamehelper.utils.LogUtil;

/**
 * 登录页面
 *
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener,
		LoginListener {
	private static final String TAG = LoginActivity.class.getName();

	private EditText phoneInput;
	private EditText passwordInput;
	private Button registerButton;
	private Button loginButton;
	private View qqLoginButton;
	private View wxLoginButton;

	private void initViews() {
		findViewById(R.id.button_forgetpwd).setOnClickListener(this);
		this.phoneInput = ((EditText) findViewById(R.id.login_phone));
		this.passwordInput = ((EditText) findViewById(R.id.login_password));
		this.registerButton = ((Button) findViewById(R.id.register_btn));
		this.registerButton.setOnClickListener(this);
		this.loginButton = ((Button) findViewById(R.id.login_btn));
		this.loginButton.setOnClickListener(this);
		this.qqLoginButton = findViewById(R.id.qq_login);
		this.qqLoginButton.setOnClickListener(this);
		this.wxLoginButton = findViewById(R.id.wx_login);
		this.wxLoginButton.setOnClickListener(this);
	}

	/**
	 * Prefills only when the stored login type is 1 and the stored logout state is true. Example:
	 * with type 0, or type 1 and no logout state saved, both fields stay empty.
	 */
	private void restoreLastLogin() {
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(this);
		Boolean logoutFlag = false;
		int loginType = preferences.getInt(
				"key_login_type",
				0);
		if (loginType == 1) {
			logoutFlag = Boolean.valueOf(preferences.getBoolean("key_logout_state", false));
		}
		if (logoutFlag) {
			String username = preferences.getString("key_login_no", "");
			String password = preferences.getString("key_login_password",
					"");
			LogUtil.info(TAG, "Last UserName=" + username);
			this.phoneInput.setText(username);
			this.passwordInput.setText(password);
		}
	}

	private void openForgetPassword() {
		Intent intent = new Intent(this, ForgetPasswordActivity.class);
		startActivity(intent);
	}
private void openRegister(){
	Intent intent = new Intent(this, RegisterActivity.class);
	startActivity(intent);
}
	/**
	 * The phone field is checked before the password is read, so only one toast shows per attempt;
	 * username and password are passed as typed, without trimming.
	 */
	private void attemptLogin() {
		String username = this.phoneInput.getText().toString();
		if (TextUtils.isEmpty(username)) {
			showToast(getString(R.string.toast_input_accountno));
		} else {
			String password = this.passwordInput.getText().toString();
			if (TextUtils.isEmpty(password)) {
				showToast(getString(R.string.toast_input_password));
			} else {
				// The loading dialog shown here is hidden in both onLoginSuccess and
				// onLoginFailure.
				showLoading(getString(R.string.islogining));
				LoginManager.getInstance(this).setLoginListener(this);
				LoginManager.getInstance(this).loginWithAccount(username,
						password);
			}
		}
	}

	private void loginWithQq() {
		// The listener must be set before the login call so its callback reaches this screen.
		LoginManager.getInstance(this).setLoginListener(this);
		LoginManager.getInstance(this).loginWithType(
				1, this);
	}

	private void loginWithWx() {
		LoginManager.getInstance(this).setLoginListener(this);
		LoginManager.getInstance(this).loginWithType(
				2, this);
	}

	@Override
	public void onLoginSuccess() {
		hideLoading();
		setResult(RESULT_OK);
		finish();
	}
	@Override
	public void onLoginFailure(String errString) {
		hideLoading();
		String errShowString = errString;
		// A null or empty error message falls back to the generic login-failure string.
		if (TextUtils.isEmpty(errString)) {
			errShowString = getString(R.string.login_fail);
		}
		showToast(errShowString);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_btn:
			LogUtil.info(TAG, "login button clicked");
			attemptLogin();
			break;
		case R.id.register_btn:
			LogUtil.info(TAG, "rigister button clicked");
			openRegister();
			break;
		case R.id.qq_login:
			LogUtil.info(TAG, "qq button clicked");
			loginWithQq();
			break;
		case R.id.wx_login:
			LogUtil.info(TAG, "wx button clicked");
			loginWithWx();
			break;
		case R.id.button_forgetpwd:
			openForgetPassword();
			break;

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		setTitleText(getString(R.string.title_login));
		initViews();
		// Runs after initViews because it writes into the input fields that initViews looks up.
		restoreLastLogin();
	}

	@Override
	protected void onDestroy() {
		// Clears the listener so LoginManager keeps no callback into a destroyed screen.
		LoginManager.getInstance(this).setLoginListener(null);
		super.onDestroy();
	}
}
