/*
 * Profile screen that shows the signed-in user's icon, username, nickname, gender and birthday and
 * lets the user change them. Each row opens a screen for a result (request codes 1 icon, 2
 * nickname, 3 gender, 4 password) or a date dialog. onActivityResult and doModifyBirthday turn a
 * changed value into one submit, posted with the user's serial number. The submitting flag lets
 * only one change be in flight; onUserInfoUpdated, the listener callback registered with
 * LoginManager in onCreate, clears it and redraws.
 */
package com.welranix.tvgamehelper.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.welranix.tvgamehelper.R;
import com.welranix.tvgamehelper.account.LoginManager;
import com.welranix.tvgamehelper.account.UserInfoUpdateListener;
import com.welranix.tvgamehelper.model.UserInfo;
import com.welranix.tvgamehelper.utils.AppConfig;
import com.welranix.tvgamehelper.utils.ImageLoaderHelper;
import com.welranix.tvgamehelper.utils.UpdateManager;
import com.welranix.tvgamehelper.widget.SafeDatePickerDialog;

import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * 描述：个人资料界面，修改头像、昵称、性别、生日和密码
 */
public class AccountInfoActivity extends BaseActivity implements View.OnClickListener,
		UserInfoUpdateListener {
	static final String TAG = AccountInfoActivity.class.getName();
	/**
	 * True from a submit until onUserInfoUpdated; while set, further submits and icon uploads are
	 * dropped.
	 */
	boolean submitting;
	private ImageView iconView;
	private TextView usernameView;
	private TextView nicknameView;
	private TextView genderView;
	private TextView birthdayView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_info);
		setTitleText(getString(R.string.title_account_info));
		iconView = (ImageView) findViewById(R.id.account_icon);
		usernameView = (TextView) findViewById(R.id.account_username);
		nicknameView = (TextView) findViewById(R.id.account_nickname);
		genderView = (TextView) findViewById(R.id.account_gender);
		birthdayView = (TextView) findViewById(R.id.account_birthday);
		findViewById(R.id.account_icon_layout).setOnClickListener(this);
		findViewById(R.id.account_nickname_layout).setOnClickListener(this);
		findViewById(R.id.account_gender_layout).setOnClickListener(this);
		findViewById(R.id.account_birthday_layout).setOnClickListener(this);
		findViewById(R.id.account_password_layout).setOnClickListener(this);
		LoginManager.getInstance(this).setUserInfoListener(this);
		showUserInfo();
	}

	/**
	 * Falls back to an empty UserInfo when nobody is signed in, so callers read null fields
	 * instead of a null object.
	 */
	private UserInfo userInfo() {
		UserInfo info = LoginManager.getInstance(this).getUserInfo();
		return info != null ? info : new UserInfo();
	}

	private void showUserInfo() {
		UserInfo info = userInfo();
		ImageLoaderHelper.getInstance(this).displayImage(iconView, info.iconUrl, false);
		usernameView.setText(info.username);
		nicknameView.setText(info.nickname);
		// Gender is stored as "M" or "F"; any other value, null included, shows an empty label.
		if ("M".equals(info.gender))
			genderView.setText(R.string.gender_male);
		else if ("F".equals(info.gender))
			genderView.setText(R.string.gender_female);
		else
			genderView.setText("");
		birthdayView.setText(info.birthday);
	}

	// 修改成功后服务器返回的资料已经保存，刷新界面
	@Override
	public void onUserInfoUpdated() {
		submitting = false;
		showUserInfo();
	}

	@Override
	public void onClick(View v) {
		UserInfo info = userInfo();
		switch (v.getId()) {
		case R.id.account_icon_layout:
			startActivityForResult(new Intent(this, GalleryActivity.class), 1);
			break;
		case R.id.account_nickname_layout:
			startActivityForResult(new Intent(this, ModifyNickyNameActivity.class)
					.putExtra("NickyName", info.nickname), 2);
			break;
		case R.id.account_gender_layout:
			startActivityForResult(new Intent(this, ModifyGenderActivity.class)
					.putExtra("Gender", info.gender == null ? "" : info.gender), 3);
			break;
		case R.id.account_birthday_layout:
			// Month is zero-based, so (1990, 0, 1) is 1 January 1990, kept when the stored
			// birthday is null or does not parse and the try throws.
			GregorianCalendar calendar = new GregorianCalendar(1990, 0, 1);
			try {
				calendar.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(info.birthday));
			} catch (Exception e) {
				// no birthday yet: start from the default date
			}
			new SafeDatePickerDialog(this, new BirthdayPickerListener(this),
					calendar.get(GregorianCalendar.YEAR), calendar.get(GregorianCalendar.MONTH),
					calendar.get(GregorianCalendar.DAY_OF_MONTH)).show();
			break;
		case R.id.account_password_layout:
			startActivityForResult(new Intent(this, ModifyPasswordActivity.class), 4);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled screen returns RESULT_CANCELED and changes nothing.
		if (resultCode != RESULT_OK)
			return;
		UserInfo info = userInfo();
		if (requestCode == 1 && data != null && data.getData() != null) {
			doModifyIcon(data.getData());
		} else if (requestCode == 2 && data != null) {
			String nickname = data.getStringExtra("NewNickyName");
			// An empty or unchanged nickname sends no request.
			if (!TextUtils.isEmpty(nickname) && !nickname.equals(info.nickname))
				submit("nickname", nickname);
		} else if (requestCode == 3 && data != null) {
			String gender = data.getStringExtra("NewGender");
			if (!TextUtils.isEmpty(gender) && !gender.equals(info.gender))
				submit("gender", gender);
		} else if (requestCode == 4) {
			// 修改密码后已退出登录，用户中心也一起关闭
			setResult(RESULT_OK);
			finish();
		}
	}

	/**
	 * Formats with Locale.US so digits stay ASCII, e.g. 1990-01-01, and submits only when that
	 * text differs from the stored birthday.
	 */
	final void doModifyBirthday(GregorianCalendar calendar) {
		String birthday = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.getTime());
		if (!birthday.equals(userInfo().birthday))
			submit("birthday", birthday);
	}

	private void doModifyIcon(Uri uri) {
		// Checked before opening the image stream so none is opened while another change is
		// pending.
		if (submitting)
			return;
		try {
			RequestParams params = new RequestParams();
			// The image is sent as a JPEG file part named icon whatever its real format.
			params.put("icon", getContentResolver().openInputStream(uri), "icon.jpg", "image/jpeg");
			submit(params);
		} catch (FileNotFoundException e) {
			showToast(getString(R.string.toast_modify_info_fail));
		}
	}

	private void submit(String key, String value) {
		RequestParams params = new RequestParams();
		params.put(key, value);
		submit(params);
	}

	// 每次只提交一项修改，服务器返回前不再提交
	private void submit(RequestParams params) {
		if (submitting)
			return;
		submitting = true;
		// Every change carries the current user's serialNumber next to the changed key.
		params.put("serialNumber", userInfo().serialNumber);
		UpdateManager.requestWithSession(this, AppConfig.getModifyUserInfoUrl(), params, true,
				new AccountInfoHandler(this));
	}

	@Override
	protected void onDestroy() {
		// Unregisters so the shared LoginManager no longer calls back into a destroyed screen.
		LoginManager.getInstance(this).setUserInfoListener(null);
		super.onDestroy();
	}
}
