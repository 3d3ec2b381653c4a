/*
 * Runs the home screen: it finds devices on the local Wi-Fi network, shows them in a grid,
 * connects to a chosen one and opens the gamepad screen for the game that device reports. onCreate
 * registers this activity as listener for the device list, the device finder, the connection
 * manager and a Wi-Fi broadcast receiver. It then starts a first search and queues layout
 * downloads for the rows in the program provider. onError ends a search and picks between the game
 * list and the retry view. onMessageReceived handles scene reports and either opens the gamepad or
 * fetches resources first. The flags discovering, resumed, wifiConnected, wifiFailed and
 * scenseHandled are shared state that gates these steps.
 */
package com.welranix.tvgamehelper.activity;

import android.app.Activity;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.welranix.tvgamehelper.DeviceManager;
import com.analytics.agent.AnalyticsAgent;
import com.welranix.tvgamehelper.DeviceListener;
import com.welranix.tvgamehelper.SettingManager;
import com.welranix.tvgamehelper.R;
import com.welranix.tvgamehelper.GamePadUI.GamePadManager;
import com.welranix.tvgamehelper.GamePadUI.GamePadUtils;
import com.welranix.tvgamehelper.account.LoginManager;
import com.welranix.tvgamehelper.connection.ConnectionManager;
import com.welranix.tvgamehelper.connection.DeviceStateListener;
import com.welranix.tvgamehelper.connection.MessageListener;
import com.welranix.tvgamehelper.discovery.DeviceFinderHelper;
import com.welranix.tvgamehelper.discovery.FinderStatusListener;
import com.welranix.tvgamehelper.download.DownloadListener;
import com.welranix.tvgamehelper.download.DownloadTaskManager;
import com.welranix.tvgamehelper.model.ConnectionConfig;
import com.welranix.tvgamehelper.model.DeviceInfo;
import com.welranix.tvgamehelper.provider.ProgramProvider;
import com.welranix.tvgamehelper.utils.AppConfig;
import com.welranix.tvgamehelper.utils.CommonHelper;
import com.welranix.tvgamehelper.utils.LogUtil;
import com.welranix.tvgamehelper.utils.UpdateManager;
import com.welranix.tvgamehelper.widget.DisconnectDialog;
import com.welranix.tvgamehelper.widget.GameGridAdapter;
import com.welranix.tvgamehelper.widget.GameListAdapter;
import com.welranix.tvgamehelper.widget.LoadingDialog;
import com.welranix.tvgamehelper.widget.MessageToast;
import com.welranix.tvgamehelper.widget.SearchDevicesView;

import java.io.File;
import java.util.HashMap;

public class MainActivity extends Activity implements
		DeviceStateListener,
		MessageListener,
		DownloadListener,
		DeviceListener,
		View.OnClickListener,
		FinderStatusListener {
	final static String TAG = MainActivity.class.getSimpleName();

	/**
	 * Package and scene last reported in onMessageReceived; onProgress, onSuccess and onFailure
	 * act only on downloads for defaultPackage, and fetchGameInfo requests resources for it.
	 */
	String defaultPackage = "com.welranix.default";
	String defaultScene = "main";

	private DeviceManager deviceManager;

	private DeviceStateHandler deviceStateHandler;
	ConnectionManager wifiHelper;
	HashMap sceneMap = new HashMap();

	private PullToRefreshGridView gridView;

	private View assistView;
	private View gamesView;
	private View searchUi;
	private View researchUi;
	private View wifiUi;
	private GameListAdapter listAdapter;
	GameGridAdapter gridAdapter;
	private Button researchButton;
	private ImageView userButton;
	private ImageView settingButton;
	private SearchDevicesView searchView;

	private GamePadManager gamePadManager;

	/**
	 * Set in onCreate when the test archive exists on external storage; it forces the test package
	 * and main scene and skips the provider-driven downloads.
	 */
	private boolean debugMode = false;

	private DeviceFinderHelper searcher;

	/**
	 * The "what" codes of messages sent to mainHandler; MSG_START_DISCOVERY carries a deferred
	 * startDiscovery call, MSG_CONNECT_DEVICE is posted 3000 ms after a connect attempt.
	 */
	static final int MSG_CONNECT_DEVICE = 2;
	static final int MSG_START_DISCOVERY = 1;

	/**
	 * View states for showState; GAME_STATE_WIFI alone sets wifiFailed, which lets onResume retry
	 * the search once Wi-Fi is back.
	 */
	private static final int GAME_STATE_SELECTION = 1;
	private static final int GAME_STATE_RESEARCH = 2;
	static final int GAME_STATE_WIFI = 3;

	/**
	 * True from searcher.start() until stopDiscovery or onError; startDiscovery does nothing while
	 * it is set, so two searches never overlap.
	 */
	private boolean discovering;

	/**
	 * Receives the MSG_ codes above; startDiscovery posts to it when called off the main thread.
	 */
	private Handler mainHandler = new MainHandler(this);

	Handler scenseHandler = new MainMessageHandler(this);

	private BroadcastReceiver wifiReceiver = new MainNetworkReceiver(this);

	private LoginManager accountManager;

	/**
	 * Time of the back press that last showed the quit toast; onKeyDown compares against it to
	 * detect a second press within 2000 ms.
	 */
	private long lastBackPressTime = 0;

	/**
	 * True after onStop and false again after onResume.
	 */
	boolean stopped;
	boolean wifiConnected;
	/**
	 * True only while the no-Wi-Fi view is shown; every other showState case clears it.
	 */
	private boolean wifiFailed;
	/**
	 * Reset in onResume; set once a scene is acted on, so later reports for the same package are
	 * ignored until the next resume.
	 */
	private boolean scenseHandled;
	/**
	 * True between onResume and onPause; scene reports that arrive while false only update
	 * defaultPackage and defaultScene.
	 */
	private boolean resumed;

	/**
	 * Re-read from key_gamepad_switch on every resume, so a change made on the settings screen
	 * applies when returning here.
	 */
	private boolean gamepadEnabled;

	String selectedPackage;
	String lastScene;
	SharedPreferences prefs;
	DisconnectDialog gameRunningDialog;

	/**
	 * Created in onCreate and made non-cancelable, so it closes only through code; connectDevice
	 * shows it and a handled scene report dismisses it.
	 */
	LoadingDialog connectingDialog;
	private DisconnectDialog debugPreviewDialog;

	/**
	 * Restores the last login unless already logged in or the user logged out explicitly.
	 * key_login_type selects the method: 1 uses the saved account and password when both are
	 * non-empty, 2 and 3 map to loginWithType 1 and 2, and any other value, including the default
	 * 0, falls back to autoLogin.
	 */
	private void autoLogin() {
		if (LoginManager.getInstance(getApplicationContext()).isLoggedIn()) {
			return;
		} else {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
			boolean logout = prefs.getBoolean("key_logout_state", false);
			if (logout)
				return;
			int loginType = prefs.getInt("key_login_type", 0);
			if (loginType == 1) {
				String lastAccount = prefs.getString("key_login_no", "");
				String password = prefs.getString("key_login_password", "");
				LogUtil.info(TAG, "Last UserName=" + lastAccount);
				if (!TextUtils.isEmpty(lastAccount) && !TextUtils.isEmpty(password)) {
					LoginManager.getInstance(getApplicationContext()).loginWithAccount(lastAccount, password);
				} else {
					LoginManager.getInstance(getApplicationContext()).autoLogin();
				}
			} else if (loginType == 2) {
				LoginManager.getInstance(getApplicationContext()).loginWithType(1, this);
			} else if (loginType == 3) {
				LoginManager.getInstance(getApplicationContext()).loginWithType(2, this);
			} else {
				LoginManager.getInstance(getApplicationContext()).autoLogin();
			}
		}
	}

	/**
	 * Any returning activity with RESULT_OK restarts a full search, whatever the request code;
	 * startGamePad launches with request code 0.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (Activity.RESULT_OK == resultCode) {
			startDiscovery(false);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The user button leads to recharge when logged in and to login otherwise.
		case R.id.button_user: {
			if (accountManager.isLoggedIn()) {
				Intent intent = new Intent(MainActivity.this, RechargeActivity.class);
				startActivity(intent);
			} else {
				Intent intent = new Intent(MainActivity.this, LoginActivity.class);
				startActivity(intent);
			}
			break;
		}
		case R.id.button_setting: {
			Intent intent = new Intent(MainActivity.this, SettingActivity.class);
			startActivity(intent);
			break;
		}
		case R.id.research_btn:
			startDiscovery(false);
			break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_main);

		autoLogin();

		searchView = (SearchDevicesView) findViewById(R.id.search_view);
		userButton = (ImageView) findViewById(R.id.button_user);
		settingButton = (ImageView) findViewById(R.id.button_setting);
		userButton.setOnClickListener(this);
		settingButton.setOnClickListener(this);
		researchButton = (Button) findViewById(R.id.research_btn);
		researchButton.setOnClickListener(this);
		assistView = findViewById(R.id.assist_view);
		gamesView = findViewById(R.id.games_view);
		searchUi = findViewById(R.id.search_ui);
		researchUi = findViewById(R.id.research_ui);
		wifiUi = findViewById(R.id.wifi_ui);

		gridView = (PullToRefreshGridView) findViewById(R.id.gridview_inno);
		connectingDialog = LoadingDialog.show(this,
				getString(R.string.loading_connect));
		connectingDialog.setCancelable(false);

		deviceManager = DeviceManager.getInstance();
		// Makes this activity the device list listener, so onChanged refreshes both adapters
		// whenever the list changes.
		deviceManager.setListener(this);
		listAdapter = new GameListAdapter(this, deviceManager);
		gridAdapter = new GameGridAdapter(this,deviceManager);
		gridView.setAdapter(gridAdapter);
		gridView.setOnItemClickListener(new MainItemClickListener(this));
		gridView.setOnRefreshListener(new MainRefreshListener(this));

		searcher = new DeviceFinderHelper(this);
		searcher.setListener(this);

		wifiHelper = ConnectionManager.getInstance(this);
		wifiHelper.setDeviceStateListener(this);
		deviceStateHandler = new DeviceStateHandler(this);
		// Connection events reach this activity both as listener callbacks and through
		// deviceStateHandler.
		wifiHelper.setUiHandler(deviceStateHandler);
		accountManager = LoginManager.getInstance(this);

		gameRunningDialog = new DisconnectDialog(this,
				R.style.DialogThemeNoFrame);

		// Registered before the first search; onDestroy unregisters it, and the two calls must
		// stay paired.
		registerWifiReceiver();
		startDiscovery(false);
		UpdateManager.checkUpdate(getApplicationContext(), false, new MainActivityFinishCallback(this));

		gamePadManager = GamePadManager.getInstance(this);
		// Resets gamepad state left from an earlier session before test mode and downloads are
		// configured.
		gamePadManager.reset();
		File testCache = new File(Environment.getExternalStorageDirectory()
				+ File.separator + "welranix_gamepad_test.zip");
		// The presence of this file alone switches the screen into debug mode and shows the
		// preview dialog.
		if (testCache.exists()) {
			debugMode = true;
			gamePadManager.setTestMode(true);
			debugPreviewDialog = new DisconnectDialog(this,
					R.style.DialogThemeNoFrame);
			showDebugPreviewDialog();
		} else {
			debugMode = false;
			gamePadManager.setTestMode(false);
		}

		SettingManager settingManager = SettingManager.getInstance();
		// Emptied before refilling from the provider, so rows from an earlier launch are not
		// queued twice.
		settingManager.clear();

		if (!debugMode) {
			Cursor device_cursor = this.getContentResolver().query(
					ProgramProvider.CONTENT_URI, null, null, null, null);
			try {
				// Column 1 holds the package name and column 2 the layout version; every row starts
				// with state 0. A download starts only when there is at least one row.
				if (device_cursor.getCount() > 0) {
					device_cursor.moveToFirst();
					while (!device_cursor.isAfterLast()) {
						ConnectionConfig config = new ConnectionConfig();
						config.packageName = device_cursor.getString(1);
						config.version = device_cursor.getString(2);
						config.state = 0;

						settingManager.addItem(config);
						device_cursor.moveToNext();
					}

					gamePadManager.startDownload(settingManager);
				}
			} finally {
				// Closed in finally, so the cursor is released even if reading a row throws.
				device_cursor.close();
			}
		}
	}

	@Override
	protected void onDestroy() {
		LogUtil.info(TAG, "onDestroy");

		// Teardown runs in dependency order: clear settings, stop receiving broadcasts, log out,
		// cancel pending searches, then detach finder and connection listeners before
		// disconnecting.
		SettingManager.getInstance().clear();

		unregisterWifiReceiver();
		accountManager.logout();
		// Drops queued deferred searches so none runs against a destroyed activity.
		mainHandler.removeMessages(MSG_START_DISCOVERY);
		gamePadManager.reset();
		if (searcher != null) {
			searcher.setListener(null);
			stopDiscovery();
		}

		if (wifiHelper != null) {
			wifiHelper.setUiHandler(null);
			wifiHelper.setDeviceStateListener(null);
			wifiHelper.setMessageListener(null);
			wifiHelper.disconnect();
			// Nulled after disconnect; onResume calls wifiHelper directly, so this must happen
			// only in onDestroy.
			wifiHelper = null;
		}

		if (debugPreviewDialog != null) {
			debugPreviewDialog.dismiss();
		}

		DownloadTaskManager downloadTaskManager = DownloadTaskManager
				.getInstance();
		if (downloadTaskManager != null) {
			// Cancels queued downloads so their callbacks do not reach this activity after it is
			// gone.
			downloadTaskManager.clearQueue();
		}

		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed, so the platform's default finish never runs. A press at t=0
		// shows the toast, a press at t=1500 finishes, and a press at t=2500 would instead show
		// the toast again and restart the 2000 ms window.
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if (System.currentTimeMillis() - lastBackPressTime > 2000) {
				MessageToast.makeToast(this, getString(R.string.quit_toast),
						Toast.LENGTH_LONG).show();
				lastBackPressTime = System.currentTimeMillis();
			} else {
				finish();
			}
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	protected void onPause() {
		AnalyticsAgent.onPause(this);
		super.onPause();
		// Cleared so that scene reports arriving while paused do not open the gamepad.
		resumed = false;
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		try {
			super.onRestoreInstanceState(savedInstanceState);
		} catch (Exception ex) {
			// Failures while restoring saved state are ignored
		}
	}

	@Override
	protected void onResume() {

		super.onResume();

		AnalyticsAgent.onResume(this);
		// Scene reports are delivered only after the first resume; the listener stays set through
		// pauses and is removed in onDestroy.
		wifiHelper.setMessageListener(this);

		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		gamepadEnabled = prefs.getBoolean("key_gamepad_switch", false);
		resumed = true;
		stopped = false;
		// Allows the next scene report, even for the same package, to open the gamepad again after
		// returning here.
		scenseHandled = false;
		boolean wifiIsConnected = CommonHelper.isWifiConnected(this);
		// Retries only when the no-Wi-Fi view was shown and Wi-Fi is now up; this also sets
		// wifiConnected so onError will act on the results.
		if (wifiIsConnected && wifiFailed) {
			wifiConnected = true;
			startDiscovery(false);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		stopped = true;
	}

	private void showDebugPreviewDialog() {
		String content = getString(R.string.debug_preview_notification);
		String buttonTxt = getString(R.string.confirm);
		debugPreviewDialog.setTitle(content);
		debugPreviewDialog.setReconnectButton(buttonTxt,
				new DebugEntryClickListener(this));
		debugPreviewDialog.setCancelButton(getString(R.string.cancel), null);
		debugPreviewDialog
				.setOnDismissListener(new MainDismissListener(this));
		debugPreviewDialog.show();
	}

	final void connectDevice(final DeviceInfo device) {
		// Only devices in state 0 (not connected) start a connection. A MSG_CONNECT_DEVICE follows
		// 3000 ms later on mainHandler.
		if (device != null && device.state == 0) {
			LogUtil.info(TAG, "Connect:" + device.name);
			connectingDialog.show();
			wifiHelper.connectDevice(device);
			Message message = new Message();
			message.what = MSG_CONNECT_DEVICE;
			mainHandler.sendMessageDelayed(message, 3000);
		}
	}

	/**
	 * Joins the serials not yet found in sentPackageNames with semicolons and requests their
	 * icons. For example, devices A and B with nothing sent give "A;B", which is appended to
	 * sentPackageNames so later calls skip them. No request is made when nothing new remains.
	 */
	private void fetchGameIcons() {
		String packageNames = "";
		for (int i = 0; i < deviceManager.getDeviceCount(); i++) {
			if (!sentPackageNames.contains(deviceManager.getDevice(i).serial)) {
				if (i + 1 == deviceManager.getDeviceCount()) {
					packageNames += deviceManager.getDevice(i).serial;
				} else {
					packageNames += deviceManager.getDevice(i).serial + ";";
				}
			}
		}

		if (packageNames == null || packageNames.equals("")) {
			return;
		} else {
			sentPackageNames += packageNames;
		}

		RequestParams params = new RequestParams();
		params.setContentEncoding("UTF-8");
		params.add("packageNames", packageNames);

		UpdateManager.requestWithSession(this,
				"http://api.example/gameHelper/getGameIcon", params, false,
				new IconListResponseHandler(this));
	}

	/**
	 * Requests resources for defaultPackage from the personalized update URL; onMessageReceived
	 * calls this when the package has no local gamepad folder.
	 */
	private void fetchGameInfo() {
		RequestParams params = new RequestParams();
		params.setContentEncoding("UTF-8");
		params.add("packageName", defaultPackage);

		UpdateManager.requestWithSession(this,
				AppConfig.getPersonalizedUpdateUrl(), params, false,
				new CheckResourceResponseHandler(this));
	}

	@Override
	public void onChanged() {
		if (listAdapter != null) {
			listAdapter.notifyDataSetChanged();
		}
		if(gridAdapter != null){
			gridAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onMessageReceived(int resultCode, String packageName,
			HashMap map) {
		LogUtil.info(TAG, "onScenseData--has map======" + resultCode);
		switch (resultCode) {
		case 1: {
			// Only result code 1 is handled. A report acts when no scene was handled since resume
			// or when the package differs from defaultPackage, and it needs a non-null map whose
			// stickName entry names the scene.
			if (!scenseHandled || !defaultPackage.equals(packageName)) {
				if (map != null) {
					String sceneName = (String) map.get("stickName");
					defaultPackage = packageName;
					defaultScene = sceneName;

					if (resumed) {
						scenseHandled = true;
						if (connectingDialog != null
								&& connectingDialog.isShowing())
							connectingDialog.dismiss();

						// Debug mode and the gamepad switch open the gamepad at once. Otherwise it
						// opens only if the folder rootPath plus toSafeName(package) exists, and a
						// missing folder triggers fetchGameInfo so the download's onSuccess can
						// load the resources first.
						if (debugMode) {
							packageName = "welranix_gamepad_test";
							sceneName = "main";

							startGamePad(packageName, sceneName);
						} else if (gamepadEnabled) {
							startGamePad(packageName, sceneName);
						} else {
							String rootPath = CommonHelper
									.getGamepadRootDir(this);
							String targetName = GamePadUtils.toSafeName(packageName);

							String targetPath = rootPath + targetName;
							File folder = new File(targetPath);
							if (folder.exists()) {
								startGamePad(packageName, sceneName);
							} else {
								fetchGameInfo();
							}
						}
					}
				}
			}
			break;
		}
		}
	}

	private void registerWifiReceiver() {
		// Listens for Wi-Fi network and state changes plus the app's own connect-device action.
		IntentFilter filter = new IntentFilter();
		filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		filter.addAction("com.welranix.tvgamehelper.connectDevice_action");
		registerReceiver(wifiReceiver, filter);
	}

	@Override
	public void onError(int errorCode) {
		// Cleared first so a new search can start from any branch below.
		discovering = false;
		// Code -1 only logs. Any other code, while Wi-Fi is connected, refreshes the grid, ends
		// the pull-to-refresh, and shows the list with icons when devices were found or the
		// research view when none were.
		if (errorCode == -1) {
			LogUtil.info(TAG, "onFailed");
		} else if (wifiConnected) {
			if(gridAdapter != null){
				gridAdapter.notifyDataSetChanged();
			}
			gridView.onRefreshComplete();
			if (deviceManager.getDeviceCount() > 0) {
				LogUtil.info(TAG, "device====count========"
						+ deviceManager.getDeviceCount());

				fetchGameIcons();
				showGameList(true);

				promptRunningGame();
			} else {
				showState(GAME_STATE_RESEARCH);
			}

		}
	}

	@Override
	public void onDeviceLost(DeviceInfo device) {
		// The lost-connection broadcast is sent only while Wi-Fi is connected.
		if (!wifiConnected) {
			LogUtil.info(TAG, "Wifi is not connected");
		} else {
			Intent intent = new Intent();
			intent.setAction("com.welranix.tvgamehelper.socketConnectLost_action");
			MainActivity.this.sendBroadcast(intent);
		}
	}

	@Override
	public void onDeviceStateChanged(DeviceInfo device, boolean success) {
		if (!success) {
			Intent intent = new Intent();
			intent.setAction("com.welranix.tvgamehelper.connectDeviceFail_action");
			MainActivity.this.sendBroadcast(intent);
			String info = getString(R.string.dialog_content_connectfailed);
			MessageToast.makeToast(MainActivity.this, info,
					Toast.LENGTH_LONG).show();
		} else {
			AnalyticsAgent.onEvent(this, "Event_Connect_Success");
		}
	}

	@Override
	public void onProgress(String packageName, int progress) {
		if (defaultPackage.equals(packageName)) {
			// Mirrors progress for defaultPackage into key_progress, committing only when the
			// value changes so repeated equal values cause no synchronous write.
			if (prefs.getInt("key_progress", 0) != progress) {
				prefs.edit().putInt("key_progress", progress).commit();
			}
		}
	}

	@Override
	public void onSuccess(String packageName, File downloadedFile) {
		if (defaultPackage.equals(packageName)) {
			// Starts ZipResourceLoadThread and broadcasts the finish action only for
			// defaultPackage; downloads for other packages are ignored here.
			new ZipResourceLoadThread(this).start();
			Intent intent = new Intent();
			intent.setAction("com.welranix.tvgamehelper.progressFinish_action");
			MainActivity.this.sendBroadcast(intent);
		}
	}

	@Override
	public void onFailure(String packageName, File downloadedFile) {
		if (defaultPackage.equals(packageName)) {
			Intent intent = new Intent();
			intent.setAction("com.welranix.tvgamehelper.progressFinish_action");
			MainActivity.this.sendBroadcast(intent);
			// On a failed download the gamepad falls back to the default package and main scene.
			startGamePad("com.welranix.default",
					"main");
		}
	}

	/**
	 * Serials whose icons were already requested, accumulated by fetchGameIcons for the life of
	 * this activity.
	 */
	private String sentPackageNames = "";
	/**
	 * Counts online devices and remembers the last one; the dialog appears only when exactly one
	 * is online, so two online devices give count 2 and no dialog.
	 */
	private void promptRunningGame() {
		int count = 0;
		DeviceInfo device = null;
		for (int i = 0; i < deviceManager.getDeviceCount(); i++) {
			if (deviceManager.getDevice(i).online) {
				count++;
				device = deviceManager.getDevice(i);
			}
		}

		if (count == 1 && device != null) {
			showGameRunningDialog(device); // 有游戏正在运行就提示用户是否重新连接
		}
	}

	private void showGameRunningDialog(final DeviceInfo device) {
		// The title is built from the device's model.
		String title = getString(R.string.game_running, device.model);

		String buttonTxt = getString(R.string.confirm);
		gameRunningDialog.setTitle(title);
		gameRunningDialog
				.setReconnectButton(buttonTxt, new DeviceDialogClickListener(
						this, device));
		gameRunningDialog.setCancelButton(getString(R.string.cancel), null);

		gameRunningDialog.setOnDismissListener(new MainDialogDismissListener(
				MainActivity.this));
		gameRunningDialog.show();
	}

	void showState(int state) {
		switch (state) {
		// Selection hides the grid and assist view but keeps the games container, showing the
		// search animation inside it.
		case GAME_STATE_SELECTION:
			searchView.refreshWifi(this, true);

			gridView.setVisibility(View.GONE);
			assistView.setVisibility(View.GONE);
			gamesView.setVisibility(View.VISIBLE);
			searchUi.setVisibility(View.VISIBLE);

			wifiFailed = false;
			break;
		case GAME_STATE_RESEARCH:
			showGameList(false);

			researchUi.setVisibility(View.VISIBLE);
			wifiUi.setVisibility(View.GONE);
			searchUi.setVisibility(View.GONE);

			wifiFailed = false;
			break;
		case GAME_STATE_WIFI:
			showGameList(false);

			researchUi.setVisibility(View.GONE);
			wifiUi.setVisibility(View.VISIBLE);
			searchUi.setVisibility(View.GONE);

			wifiFailed = true;
			break;
		default:
			wifiFailed = false;
			break;
		}
	}

	void startGamePad(String packageName, String scense) {
		// The gamepad switch forces the default package and main scene, and debug mode is checked
		// second, so it overrides both with the test package.
		if (gamepadEnabled) {
			packageName = "com.welranix.default";
			scense = "main";
		}

		if (debugMode) {
			packageName = "welranix_gamepad_test";
			scense = "main";
		}

		DeviceInfo device = wifiHelper.getCurrentDevice();

		// The gamepad opens only without a current device or with a connected one
		if (device != null
				&& device.state != 2) {
			return;
		}

		Intent intent = new Intent(this, GamePadActivity.class);
		intent.putExtra("package", packageName);
		intent.putExtra("scense", scense);
		intent.putExtra("debug", debugMode);

		// Request code 0; the result returns through onActivityResult, where RESULT_OK restarts
		// the search.
		startActivityForResult(intent, 0);
	}

	final void stopDiscovery() {
		// Safe to call when no search runs; the flag is cleared even when searcher is null.
		if (discovering) {
			if (searcher != null) {
				searcher.stop();
			}
			discovering = false;
		}
	}

	/**
	 * Calls from other threads are posted to the main thread as MSG_START_DISCOVERY with the
	 * isRefresh flag. On the main thread, pending posts are dropped and the device list is cleared
	 * before searching. A null local address means no Wi-Fi, so the search ends there.
	 */
	void startDiscovery(boolean isRefresh) {
		if (!discovering) {
			if (Looper.myLooper() != Looper.getMainLooper()) {
				Message msg = new Message();
				msg.what = MSG_START_DISCOVERY;
				Bundle data = new Bundle();
				data.putBoolean("isRefresh", isRefresh);
				msg.setData(data);
				mainHandler.sendMessage(msg);
			} else {
				mainHandler.removeMessages(MSG_START_DISCOVERY);
				deviceManager.clear();
				String host = CommonHelper.getLocalIpAddress(this);
				if (host == null) {
					LogUtil.info(TAG, "Wifi is not connected");
					showState(GAME_STATE_WIFI);
					return;
				}

				// discovering is rechecked after the device list is cleared.
				if (!discovering && searcher != null) {
					LogUtil.info(TAG, "startDiscovery");

					// A pull-to-refresh passes true and keeps the current view instead of
					// switching to the search animation.
					if (!isRefresh) {
						showState(GAME_STATE_SELECTION);
					}

					discovering = true;

					searcher.start();
				}
			}
		}
	}

	/**
	 * True shows the grid over the assist view and refreshes it; false hides the games container
	 * and shows the assist view.
	 */
	private void showGameList(boolean state) {
		if (state) {
			if(gridAdapter != null){
				gridAdapter.notifyDataSetChanged();
			}
			searchView.refreshWifi(this, false);

			assistView.setVisibility(View.GONE);
			gamesView.setVisibility(View.VISIBLE);
			gridView.setVisibility(View.VISIBLE);

		} else {
			gamesView.setVisibility(View.GONE);
			assistView.setVisibility(View.VISIBLE);
		}
	}

	private void unregisterWifiReceiver() {
		unregisterReceiver(wifiReceiver);
	}

	final void updateDeviceState(DeviceInfo info) {
		LogUtil.info(TAG, "updateDeviceState");
		switch (info.state) {
		case 1:
			break;
		case 2:
			break;

		case 0:
			break;

		default:
			break;
		}

		// Both adapters are refreshed so rows redraw with the device's new state.
		if (listAdapter != null) {
			listAdapter.notifyDataSetChanged();
		}

		if(gridAdapter != null){
			gridAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Row view for one device: it shows the model, the name in parentheses and a button whose text
	 * and activated state follow the device state. Child views are found in onFinishInflate, so
	 * setListEntry must be called only after inflation.
	 */
	public static class ListEntryView extends LinearLayout {

		Context context;
		DeviceInfo listEntry = null;

		private TextView gameNameView = null;
		private TextView tvNameView = null;
		private Button selectButton;

		public ListEntryView(Context context, AttributeSet attrs) {
			super(context, attrs);
			this.context = context;
		}

		public ListEntryView(Context context) {
			super(context);
			this.context = context;
		}

		/**
		 * setActivated needs API level 11, hence the lint suppression.
		 */
		@SuppressLint("NewApi")
		private void updateView() {
			// Nothing is drawn while the entry or its name is null; a state other than 0, 1 or 2
			// leaves the button as it was.
			if (listEntry != null) {
				if (listEntry.name != null) {
					gameNameView.setText(listEntry.model);
					tvNameView.setText("(" + listEntry.name + ")");

					// 0: not connected, 1: connecting, 2: connected
					switch (listEntry.state) {
					case 0:
						selectButton
								.setActivated(false);
						selectButton.setText(context.getString(R.string.connect));
						break;
					case 1:
						selectButton
								.setActivated(false);
						selectButton.setText(context
								.getString(R.string.connecting));
						break;
					case 2:
						selectButton
								.setActivated(true);
						selectButton.setText(context.getString(R.string.connected));
						break;
					}
				}
			}
		}

		public DeviceInfo getListEntry() {
			return listEntry;
		}

		@Override
		protected void onFinishInflate() {
			super.onFinishInflate();
			gameNameView = (TextView) findViewById(R.id.game_name);
			tvNameView = (TextView) findViewById(R.id.tv_name);
			selectButton = (Button) findViewById(R.id.select_button);
			selectButton.setOnClickListener(new ConnectDeviceClickListener(this));
		}

		public void setListEntry(DeviceInfo listEntry) {
			this.listEntry = listEntry;
			updateView();
		}
	}
}
