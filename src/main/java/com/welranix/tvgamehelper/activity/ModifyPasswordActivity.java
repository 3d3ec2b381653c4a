/*
 * Lets a logged-in user change the account password. validateAndSubmit checks both fields, and
 * submitPasswordChange hashes them and posts them with the cached serial number and username.
 * showSuccessView swaps in a success layout and sets isSuccess, which makes closeActivity log out
 * and open LoginActivity instead of simply finishing. One onClick serves both layouts, because the
 * success button is registered to this listener when the layout is swapped.
 */
package com.welranix.tvgamehelper.activity;

import android.content.Intent;
import android.os.Bundle;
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
import com.welranix.tvgamehelper.utils.UpdateManager;

/**
 * 描述：修改密码界面
 */
public class ModifyPasswordActivity extends BaseActivity implements
		View.OnClickListener {

	static final String TAG = ModifyPasswordActivity.class.getName();
	private Button nextButton;
	private Button showPasswordButton;
	private EditText oldPasswordEditText;
	private EditText newPasswordEditText;
	/**
	 * True while the new password is shown as plain text; after onCreate, only
	 * togglePasswordVisibility changes it.
	 */
	private boolean visible;
	/**
	 * Set only by showSuccessView. Once it is set, closing this screen ends the session instead of
	 * returning.
	 */
	private boolean isSuccess;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_password);
		setTitleText(getString(R.string.title_modify_password));
		oldPasswordEditText = (EditText) findViewById(R.id.old_password);
		newPasswordEditText = (EditText) findViewById(R.id.new_password);
		showPasswordButton = (Button) findViewById(R.id.show_new_btn);
		showPasswordButton.setOnClickListener(this);
		nextButton = (Button) findViewById(R.id.modifypassword_next);
		nextButton.setOnClickListener(this);
		visible = false;
		isSuccess = false;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.modifypassword_next:
			validateAndSubmit();
			break;
		// This button exists only in the success layout, so this case can fire only after
		// showSuccessView.
		case R.id.success_next_btn:
			logoutAndReturnToLogin();
			break;
		case R.id.show_new_btn:
			togglePasswordVisibility();
			break;
		default:
			break;
		}
	}

	// 点击下一步后执行的代码
	private void validateAndSubmit() {
		String newPassword = newPasswordEditText.getText().toString();
		String oldPassword = oldPasswordEditText.getText().toString();

		// The checks run in order and stop at the first failure, so only one toast appears. For
		// example, an empty old password with a 3-character new one reports only the old password.
		if (TextUtils.isEmpty(oldPassword)) {
			showToast(getString(R.string.input_old_password));
			return;
		} else if (TextUtils.isEmpty(newPassword)) {
			showToast(getString(R.string.toast_input_new_password));
			return;
		} else if (newPassword.length() < 6 || newPassword.length() > 16) {
			showToast(getString(R.string.toast_password_format));
			return;
		}
		submitPasswordChange(oldPassword, newPassword);
	}

	private void submitPasswordChange(String oldPassword, String newPassword) {
		// The loading indicator appears before hashing and sending; nothing in this method hides
		// it.
		showLoading(getString(R.string.is_modifying_password));

		// If hashing throws, the stack trace is printed, the value stays null and submission still
		// continues.
		String encryptedOld = null;
		try {
			encryptedOld = CommonHelper.md5Base64(oldPassword);
		} catch (Exception e) {
			e.printStackTrace();
		}

		String encryptedNew = null;
		try {
			encryptedNew = CommonHelper.md5Base64(newPassword);
		} catch (Exception e) {
			e.printStackTrace();
		}

		RequestParams params = new RequestParams();

		// serialNumber and username are added only when a user is cached; without one, the request
		// carries just the two hashes.
		UserInfo info = LoginManager.getInstance(this).getUserInfo();
		if (info != null) {
			params.add("serialNumber", info.serialNumber);
			params.add("username", info.username);
		}
		params.add("oldPassword", encryptedOld);
		params.add("newPassword", encryptedNew);

		UpdateManager.requestWithSession(this, "http://server.example/gameHelper/modifyPwd",
				params, true, new ModifyPasswordResponseHandler(this));
	}

	@Override
	public void closeActivity() {
		if (isSuccess) {
			logoutAndReturnToLogin();
		} else {
			finish();
		}
	}

	private void logoutAndReturnToLogin() {
		// Logout runs before LoginActivity starts. RESULT_OK reaches any activity that started
		// this one for a result.
		LoginManager.getInstance(this).logout();
		startActivity(new Intent(this, LoginActivity.class));
		setResult(RESULT_OK);
		finish();
	}

	private void togglePasswordVisibility() {
		// HideReturnsTransformationMethod shows the characters as typed and
		// PasswordTransformationMethod masks them. Only the new-password field toggles.
		if (visible) {
			newPasswordEditText
					.setTransformationMethod(PasswordTransformationMethod
							.getInstance());
			showPasswordButton.setText(R.string.show_password);
			visible = false;
		} else {
			newPasswordEditText
					.setTransformationMethod(HideReturnsTransformationMethod
							.getInstance());
			showPasswordButton.setText(R.string.hide_password);
			visible = true;
		}
	}

	final void showSuccessView() {
		// The flag is set before the layout swap, so any close from here on logs out. The form
		// views held in the fields are no longer on screen.
		isSuccess = true;
		setContentView(R.layout.account_success_layout);
		TextView infoText = (TextView) findViewById(R.id.success_text);
		infoText.setText(getString(R.string.new_password_success));
		Button button = (Button) findViewById(R.id.success_next_btn);
		button.setText(getString(R.string.title_login));
		button.setOnClickListener(this);
	}
}
