/*
 * Tests the user centre and profile screens for a signed-in user and for a guest. The first test
 * walks from the user centre (RechargeActivity) into the profile (AccountInfoActivity). It opens
 * each edit screen with open(), which stores the intent asked for in `asked`, then returns that
 * screen's result with handBack(). Every open() must be followed by its own handBack() before the
 * next open() overwrites `asked`. The test ends by signing in again with the new password to show
 * the server kept every edit.
 */
package com.welranix.tvgamehelper.activity;

import static com.welranix.tvgamehelper.activity.MainLooper.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.welranix.tvgamehelper.R;
import com.welranix.tvgamehelper.model.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

/** Job 3: the user centre and the profile, each change posted to the server; a guest's centre. */
@RunWith(RobolectricTestRunner.class)
public class UserCentreTest extends AccountSteps {
	/**
	 * The profile screen that open() and handBack() act on; it must be set before either is
	 * called.
	 */
	AccountInfoActivity info;
	/**
	 * The intent of the screen last started for result by open(); handBack() answers exactly this
	 * request.
	 */
	Intent asked;

	/** Taps a row of the profile and opens the screen it asks for. */
	<T extends Activity> T open(int row, Class<T> type) {
		// The row click must start an activity for result, or the next line fails on a null.
		click(info, row);
		asked = shadowOf(info).getNextStartedActivityForResult().intent;
		assertEquals(type.getName(), asked.getComponent().getClassName());
		// The screen is built from the captured intent, so it gets the same extras the profile
		// sent.
		return Robolectric.buildActivity(type, asked).setup().get();
	}

	/** Hands the screen's result back to the profile. */
	void handBack(Activity screen) {
		// Delivering the screen's result code and intent as the answer to `asked` is how the
		// profile learns of the change, as with a real activity result.
		shadowOf(info).receiveResult(asked, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
	}

	@Test
	public void profileChangesArePostedAndShown() throws Exception {
		String phone = newPhone();
		fillIn(RegisterActivity.class, phone, "secret1");
		signIn(phone, "secret1");
		// A freshly registered account shows its phone number as the user id and a balance of 0.
		RechargeActivity centre = Robolectric.setupActivity(RechargeActivity.class);
		assertEquals(phone, text(centre, R.id.user_id));
		assertEquals("0", text(centre, R.id.doubi_value));
		click(centre, R.id.user_icon);
		// Kept so the profile's own result can be relayed back to the centre later.
		Intent open = shadowOf(centre).getNextStartedActivityForResult().intent;
		info = Robolectric.buildActivity(AccountInfoActivity.class, open).setup().get();
		assertEquals(phone, text(info, R.id.account_username));

		ModifyNickyNameActivity nickname = open(R.id.account_nickname_layout, ModifyNickyNameActivity.class);
		((TextView) nickname.findViewById(R.id.nicknamy_editor)).setText("小 明"); // spaces are filtered out
		click(nickname, R.id.back);
		handBack(nickname);
		// The edit is posted to the server before it is shown, so the text is awaited rather than
		// read at once.
		awaitText(info, R.id.account_nickname, "小明");
		ModifyGenderActivity gender = open(R.id.account_gender_layout, ModifyGenderActivity.class);
		click(gender, R.id.woman_view);
		click(gender, R.id.back);
		handBack(gender);
		awaitText(info, R.id.account_gender, "女");
		click(info, R.id.account_birthday_layout);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// The month is zero-based, so 4 is May and the profile shows 2000-05-06.
		picker.updateDate(2000, 4, 6);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		awaitText(info, R.id.account_birthday, "2000-05-06");
		File photo = File.createTempFile("photo", ".png");
		Files.write(photo.toPath(), new byte[] {(byte) 0x89, 'P', 'N', 'G'});
		GalleryActivity gallery = open(R.id.account_icon_layout, GalleryActivity.class);
		click(gallery, R.id.gallery_select);
		Intent pick = shadowOf(gallery).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		// Answers the gallery's content request with RESULT_OK and the temp file's URI, as a
		// picker would.
		shadowOf(gallery).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		handBack(gallery);
		// Polls until the signed-in user's icon URL points under the avatars path, which happens
		// only once the upload has finished.
		await(new Callable<Boolean>() {
			public Boolean call() {
				return login().getUserInfo().iconUrl.startsWith("http://api.example/files/avatars/");
			}
		});

		ModifyPasswordActivity password = open(R.id.account_password_layout, ModifyPasswordActivity.class);
		type(password, R.id.old_password, "secret1");
		type(password, R.id.new_password, "newpass1");
		click(password, R.id.modifypassword_next);
		awaitSuccess(password);
		click(password, R.id.success_next_btn); // signed out, on to the login screen
		nextStarted(password, LoginActivity.class);
		handBack(password);
		assertFalse(login().isLoggedIn());
		// Signing out after the password change finishes the profile; relaying its result code to
		// the centre then finishes the centre too.
		assertTrue(info.isFinishing());
		shadowOf(centre).receiveResult(open, shadowOf(info).getResultCode(), null);
		assertTrue(centre.isFinishing());

		signIn(phone, "newpass1"); // the server kept every change
		UserInfo user = login().getUserInfo();
		// All three fields are joined so one assertion covers them; the gender picked as 女 is
		// stored as F.
		assertEquals("小明/F/2000-05-06", user.nickname + "/" + user.gender + "/" + user.birthday);
		assertTrue(user.iconUrl.startsWith("http://api.example/files/avatars/"));
	}

	@Test
	public void guestIsAskedToBindAPhoneAndCanLogOut() throws Exception {
		signInAsGuest();
		RechargeActivity centre = Robolectric.setupActivity(RechargeActivity.class);
		// A guest has no phone, so the id shown is 游客 followed by the guest's numeric id.
		assertEquals("游客" + login().getUserInfo().id, text(centre, R.id.user_id));
		click(centre, R.id.user_icon);
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("游客需要先绑定手机号才能使用此功能", ((TextView) ask.findViewById(R.id.title_textview)).getText().toString());
		// The dialog's reconnect_button is its confirm action here and leads to BindPhoneActivity.
		ask.findViewById(R.id.reconnect_button).performClick();
		nextStarted(centre, BindPhoneActivity.class);

		click(centre, R.id.logout_button);
		assertFalse(login().isLoggedIn());
		nextStarted(centre, LoginActivity.class);
		Robolectric.buildActivity(MainActivity.class).setup(); // the next start does not sign the guest in again
		// Idles the main looper 50 times with 20 ms sleeps, about a second, so any background
		// sign-in started by MainActivity would have had time to finish.
		for (int i = 0; i < 50; i++) {
			shadowOf(android.os.Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertEquals(null, login().getUserInfo());
	}
}
