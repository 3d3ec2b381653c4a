package com.welranix.tvgamehelper.activity;

import static com.welranix.tvgamehelper.activity.MainLooper.awaitIdled;
import static org.junit.Assert.assertEquals;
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
import com.welranix.tvgamehelper.widget.GameListAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.time.Duration;
import java.util.concurrent.Callable;

/** The main screen against the TV stand-in on loopback and the app's server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	static final String PKG = "com.example.game";
	TvBox tv;
	ActivityController<MainActivity> controller;
	MainActivity activity;

	/** The build starts the server stand-in in the background: wait until it listens. */
	@BeforeClass
	public static void awaitServer() throws Exception {
		for (int i = 0; i < 100 && !listening(); i++) {
			Thread.sleep(100);
		}
	}

	static boolean listening() {
		try (Socket socket = new Socket()) {
			socket.connect(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 200);
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	@Before
	public void installLayout() {
		// the game's gamepad layout is installed, so its scene opens the gamepad directly
		new File(CommonHelper.getGamepadRootDir(RuntimeEnvironment.getApplication()) + "com_example_game").mkdirs();
	}

	@After
	public void tearDown() throws Exception {
		if (controller != null) {
			controller.pause().stop().destroy();
		}
		if (tv != null) {
			tv.close();
		}
	}

	void startTv() throws IOException {
		tv = new TvBox("127.0.0.2", "客厅电视", "示例游戏", PKG, "level1");
		tv.start();
	}

	/** The phone's Wi-Fi: this machine's loopback network, 255.0.0.0, as Android reports it. */
	static void connectWifi(Context activity) {
		Application app = RuntimeEnvironment.getApplication();
		byte[] ip = InetAddress.getLoopbackAddress().getAddress();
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
		app.sendStickyBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION)
				.putExtra(WifiManager.EXTRA_NETWORK_INFO, network));
	}

	void start(boolean wifi) {
		controller = Robolectric.buildActivity(MainActivity.class);
		if (wifi) {
			connectWifi(controller.get());
		}
		activity = controller.setup().get();
	}

	static void waitFor(String what, Callable<Boolean> done) throws Exception {
		awaitIdled("timed out waiting for " + what, 10000, done);
	}

	void waitForTv(String line) throws Exception {
		waitFor("the TV to print " + line, () -> tv.lines.stream().anyMatch(l -> l.startsWith(line)));
	}

	static void idle(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	/** Waits for the TV's reply; the scan then ends after its 5 s. */
	DeviceInfo search() throws Exception {
		waitFor("the TV's reply", () -> DeviceManager.getInstance().getDeviceCount() == 1);
		idle(5);
		return DeviceManager.getInstance().getDevice(0);
	}

	/** Starts the TV and the main screen on Wi-Fi; the TV the search found. */
	DeviceInfo findTv() throws Exception {
		startTv();
		start(true);
		return search();
	}

	int shown(int id) {
		return activity.findViewById(id).getVisibility();
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	GridView grid() {
		return ((PullToRefreshGridView) activity.findViewById(R.id.gridview_inno)).getRefreshableView();
	}

	void tapTv() {
		grid().performItemClick(activity.gridAdapter.getView(0, null, grid()), 0, 0);
	}

	@Test
	public void searchListsTheTvWithItsModelAndIcon() throws Exception {
		LogoActivity logo = Robolectric.setupActivity(LogoActivity.class);
		idle(2);
		assertEquals(MainActivity.class.getName(),
				shadowOf(logo).getNextStartedActivity().getComponent().getClassName());
		assertTrue(logo.isFinishing());

		DeviceInfo found = findTv();
		assertEquals("客厅电视", found.name);
		assertEquals("127.0.0.2", found.address.getHostAddress());
		assertTrue(found.online);
		assertEquals(View.VISIBLE, shown(R.id.gridview_inno));
		waitFor("the icon list", () -> activity.sceneMap.containsKey(PKG));
		View item = activity.gridAdapter.getView(0, null, grid());
		assertEquals("示例游戏", text(item, R.id.game_name));
		assertEquals("客厅电视", text(item, R.id.system_name));
		ImageView icon = (ImageView) item.findViewById(R.id.image);
		waitFor("the icon", () -> icon.getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable);
	}

	@Test
	public void tappingTheTvConnectsAndItsSceneOpensTheGamepad() throws Exception {
		DeviceInfo found = findTv();
		tapTv();
		waitForTv("phone connected");
		waitFor("the gamepad", () -> shadowOf(activity).peekNextStartedActivityForResult() != null);
		Intent gamepad = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(GamePadActivity.class.getName(), gamepad.getComponent().getClassName());
		assertEquals(PKG, gamepad.getStringExtra("package"));
		assertEquals("level1", gamepad.getStringExtra("scense"));
		assertEquals(2, found.state);
		View row = new GameListAdapter(activity, DeviceManager.getInstance()).getView(0, null, null);
		assertEquals("已连接", text(row, R.id.select_button));
	}

	@Test
	public void acceptingTheRunningGamePromptConnects() throws Exception {
		DeviceInfo found = findTv();
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertEquals("示例游戏 正在电视上运行，是否重新连接？", text(prompt.getWindow().getDecorView(), R.id.title_textview));
		prompt.findViewById(R.id.reconnect_button).performClick();
		waitForTv("phone connected");
		waitFor("the connection", () -> found.state == 2);
	}

	@Test
	public void aFailedConnectShowsItsToast() throws Exception {
		DeviceInfo found = findTv();
		tv.stopListening();
		tapTv();
		waitFor("the toast", () -> "连接电视失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, found.state);
	}

	@Test
	public void heartbeatsAreEchoedAnd70SilentSecondsDropTheLink() throws Exception {
		DeviceInfo found = findTv();
		tapTv();
		waitFor("the connection", () -> found.state == 2);
		tv.sendHeartbeat("hb-1");
		waitForTv("heartbeat echo hb-1");
		idle(69);
		assertEquals(2, found.state);
		idle(2);
		waitForTv("phone disconnected");
		waitFor("the link to drop", () -> found.state == 0);
	}

	@Test
	public void withoutWifiTheNoWifiScreenShows() {
		start(false);
		assertEquals(View.VISIBLE, shown(R.id.wifi_ui));
		assertEquals(View.GONE, shown(R.id.research_ui));
		assertEquals(View.GONE, shown(R.id.games_view));
	}

	@Test
	public void withNoTvTheSearchAgainScreenShowsAndSearchesAgain() throws Exception {
		start(true);
		idle(5);
		assertEquals(View.VISIBLE, shown(R.id.research_ui));
		assertEquals(View.GONE, shown(R.id.games_view));
		startTv();
		activity.findViewById(R.id.research_btn).performClick();
		assertEquals(View.VISIBLE, shown(R.id.search_ui));
		search();
		assertEquals(View.VISIBLE, shown(R.id.gridview_inno));
	}
}
