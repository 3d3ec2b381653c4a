/*
 * Signs in as a guest and opens RechargeListActivity, then waits until its five-row price list is
 * filled and laid out. One test confirms a row in a dialog and checks the order string handed to
 * PayTask. It then shows that only a payment PayTask reports as paid raises the shown balance and
 * the account's vmoney, by that row's amount. The other test scrolls a short screen until rows are
 * reused and checks that the confirm text still matches the row's own price.
 */
package com.welranix.tvgamehelper.activity;

import static com.welranix.tvgamehelper.activity.MainLooper.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.welranix.tvgamehelper.R;
import com.welranix.tvgamehelper.account.LoginManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/** Job 2: buying doubi from the server's price list through Alipay. */
@RunWith(RobolectricTestRunner.class)
public class DoubiRechargeTest {
	RechargeListActivity screen;
	ListView list;

	@Before
	public void setUp() throws Exception {
		// Clearing the login singleton and PayTask's static fields keeps one test's session and
		// payment result from carrying into the next.
		AccountSteps.set(LoginManager.class, "instance", null);
		PayTask.setPaid(false);
		PayTask.lastOrderInfo = null;
		final LoginManager login = LoginManager.getInstance(RuntimeEnvironment.getApplication());
		login.quickLogin(); // guest sign-in on the server stand-in: orders need its session
		await(new Callable<Boolean>() {
			public Boolean call() {
				return login.isLoggedIn();
			}
		});
		screen = Robolectric.buildActivity(RechargeListActivity.class).setup().get();
		list = (ListView) screen.findViewById(R.id.recharge_list);
		await(new Callable<Boolean>() {
			public Boolean call() {
				// the rows of stubs/server/vmoney.json, laid out as far as the screen has room
				return list.getCount() == 5 && list.getChildCount() > 1;
			}
		});
	}

	@After
	public void tearDown() {
		PayTask.setPaid(false);
	}

	@Test
	public void rowBuysDoubiAndOnlyAPaidAnswerAddsToTheBalance() throws Exception {
		final TextView balance = (TextView) screen.findViewById(R.id.doubi_number);
		// The balance label must show the account's vmoney as a plain integer before any purchase.
		final int start = (int) LoginManager.getInstance(screen).getUserInfo().vmoney;
		assertEquals(String.valueOf(start), balance.getText().toString());

		// PayTask is still unpaid here, so the order is sent but the balance must stay the same;
		// the wait below is only for the order to reach PayTask.
		ask(list.getChildAt(0), "确定支付1.00元购买10逗币吗？").findViewById(R.id.reconnect_button).performClick();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return PayTask.lastOrderInfo != null;
			}
		});
		// out_trade_no must be digits only and total_fee the row's price with two decimals; the
		// trailing .* lets further fields follow.
		assertTrue(PayTask.lastOrderInfo, PayTask.lastOrderInfo.matches("out_trade_no=\"\\d+\"&subject=\"逗币充值\""
				+ "&body=\"逗币充值\"&total_fee=\"1.00\"&notify_url=\"http://server.example/gameHelper/payNotify\".*"));

		PayTask.setPaid(true);
		// Now paid: the second row, 6.00 for 60 doubi, must raise the balance by exactly 60.
		ask(list.getChildAt(1), "确定支付6.00元购买60逗币吗？").findViewById(R.id.reconnect_button).performClick();
		await(new Callable<Boolean>() {
			public Boolean call() {
				// The wait ends on any change, and the asserts below then demand start + 60, so a
				// wrong amount fails instead of timing out.
				return !balance.getText().toString().equals(String.valueOf(start));
			}
		});
		assertEquals(String.valueOf(start + 60), balance.getText().toString());
		assertEquals(start + 60, (int) LoginManager.getInstance(screen).getUserInfo().vmoney);
	}

	@Test
	@Config(qualifiers = "h240dp")
	public void rowScrolledIntoAReusedViewBuysItsOwnPrice() throws Exception {
		// h240dp leaves room for only a few rows, so scrolling until position 3 is on top forces
		// recycled row views; the loop gives up after 5 scrolls.
		for (int i = 0; i < 5 && list.getFirstVisiblePosition() < 3; i++) {
			list.scrollListBy(list.getChildAt(0).getHeight()); // the row leaving at the top comes back at the bottom
			// Idling lets the list lay out and rebind rows after each scroll before the next
			// height is read.
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Position 3 must ask about 68.00 for 680 doubi; a price left over from the reused view
		// would produce different text.
		ask(list.getChildAt(0), "确定支付68.00元购买680逗币吗？");
	}

	/** Clicks the row's button and checks what the confirm dialog asks. */
	static Dialog ask(View row, String question) {
		// The dialog checked is the latest one shown, so the click must directly precede the
		// lookup.
		row.findViewById(R.id.button_charge).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(question, ((TextView) dialog.findViewById(R.id.title_textview)).getText().toString());
		return dialog;
	}
}
