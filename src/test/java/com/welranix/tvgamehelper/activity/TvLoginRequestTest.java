/*
 * A LoopbackTv sends a type 2 sign-in request, and the gamepad starts GamePadLoginDialog for a
 * result. The test builds that dialog and checks that its phone button opens LoginActivity. It
 * then uses quick login, passes the dialog's result code back to the pad, and waits for the type 3
 * packet the listener records in answer. The answer must report status "0" and the signed-in
 * user's id.
 */
package com.welranix.tvgamehelper.activity;

import static com.welranix.tvgamehelper.activity.MainLooper.await;
import static com.welranix.tvgamehelper.activity.MainLooper.finishing;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.welranix.callback.SceneDataListener;
import com.welranix.tvgamehelper.R;
import com.welranix.tvgamehelper.connection.ConnectionManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.concurrent.Callable;

/** Job 5: the TV asks for a sign-in (message type 2); the app answers it with packet 3. */
@RunWith(RobolectricTestRunner.class)
public class TvLoginRequestTest extends AccountSteps {
	/**
	 * Set by the test and closed in tearDown.
	 */
	LoopbackTv tv;
	/**
	 * The last type 3 packet decoded; null until one arrives.
	 */
	HashMap answer;

	@After
	public void tearDown() throws Exception {
		ConnectionManager.getInstance(app).disconnect();
		tv.close();
	}

	@Test
	public void quickLoginAnswersTheTvWithTheGuestId() throws Exception {
		set(ConnectionManager.class, "instance", null);
		tv = new LoopbackTv();
		tv.decoder.setSceneListener(new SceneDataListener() {
			public void onSceneData(int type, String pkg, HashMap data) {
				if (type == 3) answer = data;
			}
		});
		final GamePadActivity pad = tv.open(LoopbackTv.GAME, "main");

		// A type 2 message with an empty map is the TV's sign-in request.
		tv.send(2, new HashMap());
		tv.await(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(pad).peekNextStartedActivityForResult() != null;
			}
		});
		Intent ask = shadowOf(pad).getNextStartedActivityForResult().intent;
		GamePadLoginDialog dialog = Robolectric.buildActivity(GamePadLoginDialog.class, ask).setup().get();
		click(dialog, R.id.phone_login);
		// The phone button must start LoginActivity; the test only checks that it started, then
		// goes on with the dialog.
		nextStarted(dialog, LoginActivity.class);
		click(dialog, R.id.quick_login);
		await(finishing(dialog));
		// Only the result code is passed back to the pad; the data intent is null.
		shadowOf(pad).receiveResult(ask, shadowOf(dialog).getResultCode(), null);
		tv.await(new Callable<Boolean>() {
			public Boolean call() {
				return answer != null;
			}
		});
		assertEquals("0", answer.get("status"));
		// The uid in the answer must be the id of the account that quick login signed in.
		assertEquals(login().getUserInfo().id, answer.get("uid"));
	}
}
