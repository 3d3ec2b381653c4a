package com.welranix.tvgamehelper.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.welranix.coding.EventDecoder;
import com.welranix.coding.EventEncoder;
import com.welranix.tvgamehelper.R;
import com.welranix.tvgamehelper.connection.ConnectionManager;
import com.welranix.tvgamehelper.model.DeviceInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

/** Job 5: the TV asks for a sign-in (message type 2); the app answers it with packet 3. */
@RunWith(RobolectricTestRunner.class)
public class TvLoginRequestTest extends AccountSteps {
	static final String GAME = "com.example.game";
	ServerSocket tv;
	Socket tvSide;
	final EventDecoder tvDecoder = new EventDecoder();
	HashMap answer;

	@After
	public void tearDown() throws Exception {
		ConnectionManager.getInstance(app).disconnect();
		tvSide.close();
		tv.close();
	}

	@Test
	public void quickLoginAnswersTheTvWithTheGuestId() throws Exception {
		set(ConnectionManager.class, "instance", null);
		tvDecoder.setSceneListener((type, pkg, data) -> {
			if (type == 3) answer = data;
		});
		tv = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		ConnectionManager.getInstance(app).connectDevice(new DeviceInfo("TV", tv.getInetAddress(), "box",
				GAME, tv.getLocalPort(), true));
		tvSide = tv.accept();
		GamePadActivity pad = Robolectric.buildActivity(GamePadActivity.class,
				new Intent(app, GamePadActivity.class).putExtra("package", GAME).putExtra("scense", "main"))
				.setup().get();
		awaitTv(() -> ConnectionManager.getInstance(app).isConnected());

		tvSide.getOutputStream().write(EventEncoder.getInstance().encodeSceneData(2, GAME, new HashMap()));
		awaitTv(() -> shadowOf(pad).peekNextStartedActivityForResult() != null);
		Intent ask = shadowOf(pad).getNextStartedActivityForResult().intent;
		GamePadLoginDialog dialog = Robolectric.buildActivity(GamePadLoginDialog.class, ask).setup().get();
		click(dialog, R.id.phone_login);
		nextStarted(dialog, LoginActivity.class);
		click(dialog, R.id.quick_login);
		await(dialog::isFinishing);
		shadowOf(pad).receiveResult(ask, shadowOf(dialog).getResultCode(), null);
		awaitTv(() -> answer != null);
		assertEquals("0", answer.get("status"));
		assertEquals(login().getUserInfo().id, answer.get("uid"));
	}

	/** Runs the main looper and reads what the TV side receives until done, for at most 10 s. */
	void awaitTv(BooleanSupplier done) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			InputStream in = tvSide.getInputStream();
			if (in.available() > 0) {
				byte[] b = new byte[in.available()];
				tvDecoder.decode(java.util.Arrays.copyOf(b, in.read(b)));
			}
			Thread.sleep(20);
		}
	}
}
