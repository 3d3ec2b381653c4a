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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

/** Job 3: the user centre and the profile, each change posted to the server; a guest's centre. */
@RunWith(RobolectricTestRunner.class)
public class UserCentreTest extends AccountSteps {
	AccountInfoActivity info;

	/** Opens a screen of the profile, lets it act, and hands its result back. */
	<T extends Activity> void change(int row, Class<T> type, java.util.function.Consumer<T> act) {
		click(info, row);
		ShadowActivity.IntentForResult asked = shadowOf(info).getNextStartedActivityForResult();
		assertEquals(type.getName(), asked.intent.getComponent().getClassName());
		T screen = Robolectric.buildActivity(type, asked.intent).setup().get();
		act.accept(screen);
		shadowOf(info).receiveResult(asked.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
	}

	@Test
	public void profileChangesArePostedAndShown() throws Exception {
		String phone = newPhone();
		fillIn(RegisterActivity.class, phone, "secret1");
		signIn(phone, "secret1");
		RechargeActivity centre = Robolectric.setupActivity(RechargeActivity.class);
		assertEquals(phone, text(centre, R.id.user_id));
		assertEquals("0", text(centre, R.id.doubi_value));
		click(centre, R.id.user_icon);
		Intent open = shadowOf(centre).getNextStartedActivityForResult().intent;
		info = Robolectric.buildActivity(AccountInfoActivity.class, open).setup().get();
		assertEquals(phone, text(info, R.id.account_username));

		change(R.id.account_nickname_layout, ModifyNickyNameActivity.class, s -> {
			((TextView) s.findViewById(R.id.nicknamy_editor)).setText("小 明"); // spaces are filtered out
			click(s, R.id.back);
		});
		await(() -> "小明".equals(text(info, R.id.account_nickname)));
		change(R.id.account_gender_layout, ModifyGenderActivity.class, s -> {
			click(s, R.id.woman_view);
			click(s, R.id.back);
		});
		await(() -> "女".equals(text(info, R.id.account_gender)));
		click(info, R.id.account_birthday_layout);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(2000, 4, 6);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		await(() -> "2000-05-06".equals(text(info, R.id.account_birthday)));
		File photo = File.createTempFile("photo", ".png");
		Files.write(photo.toPath(), new byte[] {(byte) 0x89, 'P', 'N', 'G'});
		change(R.id.account_icon_layout, GalleryActivity.class, s -> {
			click(s, R.id.gallery_select);
			Intent pick = shadowOf(s).getNextStartedActivityForResult().intent;
			assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
			shadowOf(s).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		});
		await(() -> login().getUserInfo().iconUrl.startsWith("http://api.example/files/avatars/"));

		change(R.id.account_password_layout, ModifyPasswordActivity.class, s -> {
			type(s, R.id.old_password, "secret1");
			type(s, R.id.new_password, "newpass1");
			click(s, R.id.modifypassword_next);
			try {
				await(() -> s.findViewById(R.id.success_text) != null);
			} catch (Exception e) {
				throw new AssertionError(e);
			}
			click(s, R.id.success_next_btn); // signed out, on to the login screen
			nextStarted(s, LoginActivity.class);
		});
		assertFalse(login().isLoggedIn());
		assertTrue(info.isFinishing());
		shadowOf(centre).receiveResult(open, shadowOf(info).getResultCode(), null);
		assertTrue(centre.isFinishing());

		signIn(phone, "newpass1"); // the server kept every change
		UserInfo user = login().getUserInfo();
		assertEquals("小明/F/2000-05-06", user.nickname + "/" + user.gender + "/" + user.birthday);
		assertTrue(user.iconUrl.startsWith("http://api.example/files/avatars/"));
	}

	@Test
	public void guestIsAskedToBindAPhoneAndCanLogOut() throws Exception {
		login().quickLogin();
		await(login()::isFastLoggedIn);
		RechargeActivity centre = Robolectric.setupActivity(RechargeActivity.class);
		assertEquals("游客" + login().getUserInfo().id, text(centre, R.id.user_id));
		click(centre, R.id.user_icon);
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("游客需要先绑定手机号才能使用此功能", ((TextView) ask.findViewById(R.id.title_textview)).getText().toString());
		ask.findViewById(R.id.reconnect_button).performClick();
		nextStarted(centre, BindPhoneActivity.class);

		click(centre, R.id.logout_button);
		assertFalse(login().isLoggedIn());
		nextStarted(centre, LoginActivity.class);
		Robolectric.buildActivity(MainActivity.class).setup(); // the next start does not sign the guest in again
		for (int i = 0; i < 50; i++) {
			shadowOf(android.os.Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertEquals(null, login().getUserInfo());
	}
}
