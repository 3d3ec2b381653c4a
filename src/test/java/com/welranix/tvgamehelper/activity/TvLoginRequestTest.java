package com.welranix.tvgamehelper.activity;

import static com.welranix.tvgamehelper.activity.MainLooper.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.welranix.tvgamehelper.R;
import com.welranix.tvgamehelper.connection.ConnectionManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

/** Job 5: the TV asks for a sign-in (message type 2); the app answers it with packet 3. */
@RunWith(RobolectricTestRunner.class)
public class TvLoginRequestTest extends AccountSteps {
	LoopbackTv tv;
	HashMap answer;

	@After
	public void tearDown() throws Exception {
		ConnectionManager.getInstance(app).disconnect();
		tv.close();
	}

	@Test
	public void quickLoginAnswersTheTvWithTheGuestId() throws Exception {
		set(ConnectionManager.class, "instance", null);
		tv = new LoopbackTv((type, pkg, data) -> {
			if (type == 3) answer = data;
		});
		GamePadActivity pad = tv.pad;

		tv.send(2, new HashMap());
		tv.await(() -> shadowOf(pad).peekNextStartedActivityForResult() != null);
		Intent ask = shadowOf(pad).getNextStartedActivityForResult().intent;
		GamePadLoginDialog dialog = Robolectric.buildActivity(GamePadLoginDialog.class, ask).setup().get();
		click(dialog, R.id.phone_login);
		nextStarted(dialog, LoginActivity.class);
		click(dialog, R.id.quick_login);
		await(dialog::isFinishing);
		shadowOf(pad).receiveResult(ask, shadowOf(dialog).getResultCode(), null);
		tv.await(() -> answer != null);
		assertEquals("0", answer.get("status"));
		assertEquals(login().getUserInfo().id, answer.get("uid"));
	}
}
