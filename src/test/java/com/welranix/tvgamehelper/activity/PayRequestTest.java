/*
 * Follows a TV's type 8 pay request through PaymentActivity and PayTask to the type 9 packet sent
 * back to LoopbackTv. It also checks PaymentActivity's result codes when the activity is opened
 * directly. Singletons and PayTask's static paid flag are reset around each test. payOnTv sends a
 * product, captures the PaymentActivity intent the gamepad starts, runs that screen, hands its
 * result back to the gamepad by hand, and returns the packet the listener collected.
 */
package com.welranix.tvgamehelper.activity;

import static com.welranix.tvgamehelper.activity.LoopbackTv.GAME;
import static com.welranix.tvgamehelper.activity.MainLooper.await;
import static com.welranix.tvgamehelper.activity.MainLooper.finishing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.welranix.callback.SceneDataListener;
import com.welranix.tvgamehelper.R;
import com.welranix.tvgamehelper.account.LoginManager;
import com.welranix.tvgamehelper.connection.ConnectionManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

/** Job 1: the TV's pay request (message type 8) through Alipay back to the TV as packet 9. */
@RunWith(RobolectricTestRunner.class)
public class PayRequestTest {
	final Application app = RuntimeEnvironment.getApplication();
	LoopbackTv tv;
	/**
	 * Type 9 packets decoded from the app's replies, oldest first. payOnTv removes each one it
	 * returns.
	 */
	final List<HashMap> packets9 = new ArrayList<HashMap>();

	@Before
	public void setUp() throws Exception {
		AccountSteps.set(LoginManager.class, "instance", null); // each test starts signed out and unconnected
		AccountSteps.set(ConnectionManager.class, "instance", null);
		// The paid flag is static, so it is set false both before and after every test.
		PayTask.setPaid(false);
	}

	@After
	public void tearDown() throws Exception {
		PayTask.setPaid(false);
		ConnectionManager.getInstance(app).disconnect();
		if (tv != null) tv.close();
	}

	@Test
	public void tvPayRequestIsAnsweredWithPacket9() throws Exception {
		tv = new LoopbackTv();
		// Called for each packet the TV side decodes; only type 9 is kept.
		tv.decoder.setSceneListener(new SceneDataListener() {
			public void onSceneData(int type, String pkg, HashMap data) {
				if (type == 9) packets9.add(data);
			}
		});
		tv.open(GAME, "main");

		// signed out: the guest sign-in runs first; the stand-in leaves it unpaid (6001 -> status 2)
		HashMap unpaid = payOnTv("game-order-1");
		assertEquals("2", unpaid.get("status"));
		assertEquals("game-order-1", unpaid.get("orderId"));
		// The order string PayTask received must carry product()'s name, description, amount 6 and
		// notify URL, with an all-digit out_trade_no. A failure prints the actual string.
		assertTrue(PayTask.lastOrderInfo, PayTask.lastOrderInfo.matches(
				"out_trade_no=\"\\d+\"&subject=\"金币\"&body=\"一袋金币\"&total_fee=\"6\"&notify_url=\"http://game.example/notify\".*"));

		// From here on PayTask reports success, so the second order is answered with status "0".
		PayTask.setPaid(true);
		HashMap paid = payOnTv("game-order-2");
		assertEquals("0", paid.get("status"));
		assertEquals("game-order-2", paid.get("orderId"));
	}

	private HashMap payOnTv(String orderId) throws Exception {
		tv.send(8, product(orderId));
		final ShadowActivity shadowPad = shadowOf(tv.pad);
		// peek leaves the queued intent in place, so getNextStartedActivityForResult below can
		// still take it.
		tv.await(new Callable<Boolean>() {
			public Boolean call() {
				return shadowPad.peekNextStartedActivityForResult() != null;
			}
		});
		Intent started = shadowPad.getNextStartedActivityForResult().intent;
		// Robolectric does not launch started activities, so the test builds PaymentActivity
		// itself from the captured intent.
		PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, started).setup().get();
		// productNumber "100" from product() is shown as "x100".
		assertEquals("x100", ((TextView) payment.findViewById(R.id.product_num)).getText().toString());
		assertEquals("\uffe56", ((TextView) payment.findViewById(R.id.product_amount)).getText().toString());
		payment.findViewById(R.id.pay_button).performClick();
		tv.await(finishing(payment));
		// Activity results are not passed back automatically, so PaymentActivity's code and intent
		// are handed to the pad, which then sends the type 9 packet.
		shadowPad.receiveResult(started, shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());
		tv.await(new Callable<Boolean>() {
			public Boolean call() {
				return !packets9.isEmpty();
			}
		});
		// Removing the packet makes the next call wait for its own answer instead of reusing this
		// one.
		return packets9.remove(0);
	}

	@Test
	public void failedOrderAnswers6002AndBackAnswers6001() throws Exception {
		// The same extras the pad's intent carries: the game under "package" and the product map
		// under "arrayList". No TV is involved.
		Intent ask = new Intent(app, PaymentActivity.class).putExtra("package", GAME)
				.putExtra("arrayList", product("game-order-3"));
		PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, ask).setup().get();
		payment.findViewById(R.id.pay_button).performClick(); // signed out: the server refuses the order
		await(finishing(payment));
		Intent result = shadowOf(payment).getResultIntent();
		assertEquals("com.welranix.tvgamehelper.paymentActivity_action", result.getAction());
		assertEquals("6002", result.getStringExtra("result"));
		assertEquals("game-order-3", result.getStringExtra("orderId"));

		PaymentActivity left = Robolectric.buildActivity(PaymentActivity.class, ask).setup().get();
		// A fresh screen left with Back, with no pay attempt, finishes with result "6001".
		left.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(left.isFinishing());
		assertEquals("6001", shadowOf(left).getResultIntent().getStringExtra("result"));
	}

	/**
	 * The order fields a TV sends. orderId comes back both in packet 9 and in the result intent.
	 */
	static HashMap<String, String> product(String orderId) {
		HashMap<String, String> p = new HashMap<String, String>();
		p.put("productName", "金币");
		p.put("productNumber", "100");
		p.put("amount", "6");
		p.put("productDescription", "一袋金币");
		p.put("notifyUrl", "http://game.example/notify");
		p.put("orderId", orderId);
		return p;
	}
}
