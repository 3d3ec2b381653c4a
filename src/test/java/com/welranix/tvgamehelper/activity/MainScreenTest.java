/*
 * Drives MainActivity end to end under Robolectric, against TvBox instances on loopback addresses
 * and a server expected on loopback port 80. Each test fakes Wi-Fi with connectWifi before the
 * activity is set up and starts one or two TvBox instances. It then waits for DeviceManager to
 * report them and acts through the real grid, dialogs and touch events. Waits poll TvBox output
 * lines, a DeviceInfo state or the laid-out grid through MainLooper.await, while idle moves the
 * main looper's clock past timers such as the 5 s scan and the heartbeat limit. controller,
 * activity, tv and secondTv hold per-test state, and tearDown releases whichever of them were set.
 */
package com.welranix.tvgamehelper.activity;

import static com.welranix.tvgamehelper.activity.MainLooper.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.welranix.tvbox.TvBox;
import com.welranix.tvgamehelper.DeviceManager;
import com.welranix.tvgamehelper.R;
import com.welranix.tvgamehelper.model.DeviceInfo;
import com.welranix.tvgamehelper.utils.CommonHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** The main screen as a user sees it, against TV stand-ins on loopback and the app's server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	/**
	 * Each TvBox reports this package as its running game. installLayout turns it into a directory
	 * name, and the gamepad intent must carry it as its "package" extra.
	 */
	static final String PKG = "com.example.game";
	/**
	 * Set by findTv or by a test, and closed in tearDown when non-null.
	 */
	TvBox tv;
	TvBox secondTv;
	ActivityController<MainActivity> controller;
	MainActivity activity;

	/** The build starts the server stand-in in the background: wait until it listens. */
	@BeforeClass
	public static void awaitServer() throws Exception {
		// Polls up to 100 times, 100 ms apart, plus up to 200 ms for each connect attempt. If
		// nothing ever listens, the loop just ends and the tests still run.
		for (int i = 0; i < 100 && !listening(); i++) {
			Thread.sleep(100);
		}
	}

	static boolean listening() {
		Socket socket = new Socket();
		try {
			// Makes one connect attempt with a 200 ms timeout. Any IOException, whether refused or
			// timed out, counts as not listening.
			socket.connect(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 200);
			return true;
		} catch (IOException e) {
			return false;
		} finally {
			try {
				// Closes the probe socket in every case, so repeated polling leaves no open
				// sockets behind.
				socket.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * The directory name is PKG with its dots written as underscores, "com_example_game", under
	 * the app's gamepad root directory.
	 */
	@Before
	public void installLayout() {
		// the game's gamepad layout is installed, so its scene opens the gamepad directly
		new File(CommonHelper.getGamepadRootDir(RuntimeEnvironment.getApplication()) + "com_example_game").mkdirs();
	}

	@After
	public void tearDown() throws Exception {
		// Ends the activity's lifecycle with pause, stop and destroy. A test that never called
		// start leaves this null.
		if (controller != null) {
			controller.pause().stop().destroy();
		}
		// A test may start zero, one or two TVs, so only the non-null ones are closed.
		for (TvBox box : new TvBox[] { tv, secondTv }) {
			if (box != null) {
				box.close();
			}
		}
	}

	static TvBox startTv(String address, String name) throws IOException {
		// Every TvBox reports the same game name, PKG and scene "level1".
		// tappingTheTvConnectsAndItsSceneOpensTheGamepad expects these back as the gamepad
		// intent's extras.
		TvBox box = new TvBox(address, name, "示例游戏", PKG, "level1");
		box.start();
		return box;
	}

	/** The phone's Wi-Fi: this machine's loopback network, 255.0.0.0, as Android reports it. */
	static void connectWifi(Context activity) {
		Application app = RuntimeEnvironment.getApplication();
		// The loopback address bytes in network order, for example 127, 0, 0, 1.
		byte[] ip = InetAddress.getLoopbackAddress().getAddress();
		// The same fake connection goes to both the application's and the activity's WifiManager,
		// so the screen sees Wi-Fi whichever context it asks.
		for (Context context : new Context[] { app, activity }) {
			WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = ShadowWifiInfo.newInstance();
			shadowOf(info).setInetAddress(InetAddress.getLoopbackAddress());
			shadowOf(info).setSSID("HomeWifi");
			shadowOf(wifiManager).setConnectionInfo(info);
			DhcpInfo dhcp = new DhcpInfo();
			dhcp.ipAddress = (ip[3] & 0xff) << 24 | (ip[2] & 0xff) << 16 | (ip[1] & 0xff) << 8 | (ip[0] & 0xff);
			dhcp.netmask = 0xff;
			shadowOf(wifiManager).setDhcpInfo(dhcp);
		}
		NetworkInfo network = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		// A sticky broadcast stays available, so receivers registered later during setup still get
		// the connected state.
		app.sendStickyBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION)
				.putExtra(WifiManager.EXTRA_NETWORK_INFO, network));
	}

	void start(boolean wifi) {
		controller = Robolectric.buildActivity(MainActivity.class);
		if (wifi) {
			// Wi-Fi has to be faked before setup runs onCreate, so it is applied to the activity
			// from controller.get() while that activity is still uncreated.
			connectWifi(controller.get());
		}
		activity = controller.setup().get();
	}

	static void waitForTv(final TvBox box, final String line) throws Exception {
		await(new Callable<Boolean>() {
			public Boolean call() {
				// Every line printed so far counts, so a second wait for the same prefix returns
				// at once.
				for (String printed : box.lines) {
					if (printed.startsWith(line)) {
						return true;
					}
				}
				return false;
			}
		});
	}

	static void waitForState(final DeviceInfo device, final int state) throws Exception {
		await(new Callable<Boolean>() {
			public Boolean call() {
				return device.state == state;
			}
		});
	}

	static void idle(int seconds) {
		// Advances the main looper's clock and runs whatever becomes due, with no real waiting.
		shadowOf(Looper.getMainLooper()).idleFor(seconds, TimeUnit.SECONDS);
	}

	/** Waits until the search has found this many TVs; the scan then ends after its 5 s. */
	static void search(final int count) throws Exception {
		await(new Callable<Boolean>() {
			public Boolean call() {
				// The count must match exactly; if an extra TV is found, this keeps waiting.
				return DeviceManager.getInstance().getDeviceCount() == count;
			}
		});
		// Moves the clock past the scan's 5 s, so the search has ended before the test goes on.
		idle(5);
	}

	/** Starts the TV and the main screen on Wi-Fi; the TV the search found. */
	DeviceInfo findTv() throws Exception {
		tv = startTv("127.0.0.2", "客厅电视");
		start(true);
		search(1);
		// After search(1), index 0 is the only device.
		return DeviceManager.getInstance().getDevice(0);
	}

	int shown(int id) {
		return activity.findViewById(id).getVisibility();
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	PullToRefreshGridView pullToRefresh() {
		return (PullToRefreshGridView) activity.findViewById(R.id.gridview_inno);
	}

	GridView grid() {
		return pullToRefresh().getRefreshableView();
	}

	/** The cell of the TV with this name, once the grid has laid it out on the screen. */
	View cell(final String name) throws Exception {
		return await(new Callable<View>() {
			public View call() {
				for (int i = 0; i < grid().getChildCount(); i++) {
					View cell = grid().getChildAt(i);
					// A child counts only if it is shown, laid out and shows the matching
					// system_name. Children not yet measured have height 0 and are skipped.
					if (cell.isShown() && cell.getHeight() > 0 && name.equals(text(cell, R.id.system_name))) {
						return cell;
					}
				}
				// null means no matching cell yet.
				return null;
			}
		});
	}

	/** The user taps the TV's cell. */
	void tap(String name) throws Exception {
		View cell = cell(name);
		// The position comes from the grid itself, so the item click listener gets the same
		// position and id that a real tap would give.
		int position = grid().getPositionForView(cell);
		grid().performItemClick(cell, position, grid().getItemIdAtPosition(position));
	}

	/** A finger drags the grid down from its top and lets go. */
	void pullDown() {
		PullToRefreshGridView view = pullToRefresh();
		// The drag starts at the top edge (y 1), moves down in 10 px steps to the view's full
		// height, then releases at the bottom. A view of height 0 gets no move events.
		float x = view.getWidth() / 2f;
		touch(view, MotionEvent.ACTION_DOWN, x, 1);
		for (int y = 10; y <= view.getHeight(); y += 10) {
			touch(view, MotionEvent.ACTION_MOVE, x, y);
		}
		touch(view, MotionEvent.ACTION_UP, x, view.getHeight());
	}

	static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are the same "now", and the last argument is the meta state.
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		// Returns the event to MotionEvent's pool once it has been dispatched.
		event.recycle();
	}

	@Test
	public void searchListsTheTvInACellWithItsModelAndIcon() throws Exception {
		LogoActivity logo = Robolectric.setupActivity(LogoActivity.class);
		// Runs 2 s of the logo screen's timers, after which it must have started MainActivity and
		// be finishing.
		idle(2);
		assertEquals(MainActivity.class.getName(),
				shadowOf(logo).getNextStartedActivity().getComponent().getClassName());
		assertTrue(logo.isFinishing());

		DeviceInfo found = findTv();
		assertEquals("客厅电视", found.name);
		assertEquals("127.0.0.2", found.address.getHostAddress());
		assertTrue(found.online);
		assertEquals("示例游戏", text(cell("客厅电视"), R.id.game_name));
		// The icon loads asynchronously, so the check waits until the displayer has set a rounded
		// drawable.
		await(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				ImageView icon = (ImageView) cell("客厅电视").findViewById(R.id.image);
				return icon.getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable;
			}
		});
	}

	@Test
	public void tappingTheTvConnectsAndItsSceneOpensTheGamepad() throws Exception {
		DeviceInfo found = findTv();
		tap("客厅电视");
		// The TvBox prints "phone connected" once the app connects. The gamepad then opens
		// directly, because installLayout created the game's layout directory.
		waitForTv(tv, "phone connected");
		Intent gamepad = await(new Callable<Intent>() {
			public Intent call() {
				// The gamepad is started for a result, and this stays null until it has been.
				ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
				return started == null ? null : started.intent;
			}
		});
		assertEquals(GamePadActivity.class.getName(), gamepad.getComponent().getClassName());
		assertEquals(PKG, gamepad.getStringExtra("package"));
		// "scense" is the extra key as the app writes it.
		assertEquals("level1", gamepad.getStringExtra("scense"));
		// In these tests the found device holds state 2 after connecting, while failed or dropped
		// links leave 0.
		assertEquals(2, found.state);
	}

	@Test
	public void twoTvsShowTwoCellsAndPullingTheGridDownSearchesAgain() throws Exception {
		findTv();
		cell("客厅电视");
		// The second TV starts after the first scan has ended, so only a new search can find it.
		secondTv = startTv("127.0.0.3", "卧室电视");
		// Releasing the drag must start a new scan, which search(2) then waits for.
		pullDown();
		search(2);
		// The first TV's cell is still there after the refresh.
		cell("客厅电视");
		tap("卧室电视");
		waitForTv(secondTv, "phone connected");
	}

	@Test
	public void acceptingTheRunningGamePromptConnects() throws Exception {
		DeviceInfo found = findTv();
		// The TvBox reports a running game, so findTv's search has already raised this prompt, and
		// it is the latest dialog.
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertEquals("示例游戏 正在电视上运行，是否重新连接？", text(prompt.getWindow().getDecorView(), R.id.title_textview));
		prompt.findViewById(R.id.reconnect_button).performClick();
		waitForTv(tv, "phone connected");
		waitForState(found, 2);
	}

	@Test
	public void aFailedConnectShowsItsToast() throws Exception {
		DeviceInfo found = findTv();
		// The TvBox stops accepting connections, so the tap's connect attempt fails.
		tv.stopListening();
		tap("客厅电视");
		await(MainLooper.toast("连接电视失败，请重试"));
		assertEquals(0, found.state);
	}

	@Test
	public void heartbeatsAreEchoedAnd70SilentSecondsDropTheLink() throws Exception {
		DeviceInfo found = findTv();
		tap("客厅电视");
		waitForState(found, 2);
		tv.sendHeartbeat("hb-1");
		waitForTv(tv, "heartbeat echo hb-1");
		// After 69 s the link still holds. After 2 more seconds (71 in total), the 70 s of silence
		// named in the test has passed and the link drops.
		idle(69);
		assertEquals(2, found.state);
		idle(2);
		waitForTv(tv, "phone disconnected");
		waitForState(found, 0);
	}

	@Test
	public void withoutWifiTheNoWifiScreenShows() {
		// Without connectWifi, the screen starts with no Wi-Fi.
		start(false);
		assertEquals(View.VISIBLE, shown(R.id.wifi_ui));
		assertEquals(View.GONE, shown(R.id.research_ui));
		assertEquals(View.GONE, shown(R.id.games_view));
	}

	@Test
	public void withNoTvTheSearchAgainScreenShowsAndSearchesAgain() throws Exception {
		start(true);
		// The 5 s scan ends with nothing found.
		idle(5);
		assertEquals(View.VISIBLE, shown(R.id.research_ui));
		assertEquals(View.GONE, shown(R.id.games_view));
		tv = startTv("127.0.0.2", "客厅电视");
		activity.findViewById(R.id.research_btn).performClick();
		// Pressing the button switches to the search view and hides the grid until a TV is found.
		assertEquals(View.VISIBLE, shown(R.id.search_ui));
		assertFalse(grid().isShown());
		search(1);
		cell("客厅电视");
	}
}
