/*
 * Runs a full-screen virtual gamepad that forwards key presses and stick values to a connected
 * game and answers the game's requests. Input comes through the GamePadListener callbacks from the
 * surface view. Each input is encoded by PacketBuilder and sent only while the connection is up.
 * Incoming messages arrive in onMessageReceived: type 1 switches the layout, 8 starts a payment
 * and 2 checks login. Login and payment screens are opened for a result, and their outcome goes
 * back to the game as packets of type 3 or 9. finish() tears down the receiver, controller and
 * connection once, guarded by isFinish.
 */
package com.welranix.tvgamehelper.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.analytics.agent.AnalyticsAgent;
import com.welranix.tvgamehelper.GamePadUI.GamePadListener;
import com.welranix.tvgamehelper.GamePadUI.GamePadManager;
import com.welranix.tvgamehelper.GamePadUI.GamePadSurfaceView;
import com.welranix.tvgamehelper.GamePadUI.LayoutListener;
import com.welranix.tvgamehelper.R;
import com.welranix.tvgamehelper.SettingManager;
import com.welranix.tvgamehelper.account.LoginListener;
import com.welranix.tvgamehelper.account.LoginManager;
import com.welranix.tvgamehelper.connection.ConnectionManager;
import com.welranix.tvgamehelper.connection.MessageListener;
import com.welranix.tvgamehelper.model.UserInfo;
import com.welranix.tvgamehelper.utils.LogUtil;
import com.welranix.tvgamehelper.utils.PacketBuilder;
import com.welranix.tvgamehelper.widget.LoadingDialog;
import com.welranix.tvgamehelper.widget.MessageToast;
import com.welranix.tvgamehelper.widget.NetworkWarningDialog;
import com.welranix.tvgamehelper.widget.NullGameDialog;

import java.util.HashMap;

public class GamePadActivity extends Activity implements GamePadListener,
		LayoutListener, MessageListener {

	static final String TAG = GamePadActivity.class.getSimpleName();
	/**
	 * onCreate overwrites this with the "package" extra, and switchScene updates it outside debug
	 * mode; payment screens opened from onActivityResult use it.
	 */
	String packageName = "com.welranix.default";
	private String sceneName = "main";
	/**
	 * Time the quit toast was last shown; onKeyDown compares against it for the two-second
	 * double-press window.
	 */
	private long lastBackPressTime = 0;
	private SharedPreferences mPreferences;
	private Vibrator mVibrator;
	private boolean isVibrate;
	private boolean isScreenLight;
	private PowerManager mPowerManager;
	private PowerManager.WakeLock mWakeLock;
	private ConnectionManager gameConnection;
	private GamePadManager gamePadController;
	private LoadingDialog loadingDialog;
	private boolean isDebug;
	/**
	 * Read in onResume; when true, switchScene ignores the game's requested layout and loads the
	 * default package with scene "main".
	 */
	private boolean isDefault;
	/**
	 * The pending payment's parameters, saved by startPaymentFlow so onActivityResult can reopen
	 * payment or report a cancel with its orderId.
	 */
	HashMap payParams;
	/**
	 * Set by finish() and cleared in onResume, so teardown runs at most once per resumed session.
	 */
	boolean isFinish;
	private GamePadSurfaceView surfaceView;
	NullGameDialog resultDialog;

	private BroadcastReceiver stateReceiver = new GamePadNetworkReceiver(this);

	void showMessageDialog(String message) {
		NetworkWarningDialog networkWarningDialog = new NetworkWarningDialog(
				this, R.style.DialogThemeNoFrame);
		networkWarningDialog.setContent(message);
		networkWarningDialog.setOkButton("好的",
				new GamePadDialogClickListener(this));
		networkWarningDialog.show();
	}

	/**
	 * In debug mode the test package is always loaded and the stored packageName and sceneName
	 * stay unchanged; a null or empty scene falls back to "main". Example: with isDefault true, a
	 * request for some game's "race" scene loads the default package's "main" and records those
	 * names.
	 */
	private void switchScene(String packageName, String scene) {
		if (isDebug) {
			if (scene == null || scene.equals("")) {
				gamePadController.switchGamePad(surfaceView,
						"welranix_gamepad_test", "main");
			} else {
				gamePadController.switchGamePad(surfaceView,
						"welranix_gamepad_test", scene);
			}
		} else {
			if (isDefault) {
				packageName = "com.welranix.default";
				scene = "main";
			}
			this.packageName = packageName;
			sceneName = scene;
			gamePadController.switchGamePad(surfaceView, packageName, scene);
		}

	}

	void showInfoDialog(String title, String contentString,
			String buttonStr) {
		resultDialog = new NullGameDialog(this, R.style.DialogThemeNoFrame);
		resultDialog.setTitle(title);
		resultDialog.setContent(contentString);
		resultDialog.setButtonText(buttonStr);
		resultDialog.setOnDismissListener(new GamePadDismissListener(this));
		resultDialog.show();
	}

	/**
	 * When already logged in, payment opens at once; otherwise a quick login starts and
	 * loginListener is left to continue. payParams is saved first in both cases.
	 */
	private void startPaymentFlow(String packageName, HashMap params) {
		payParams = params;
		boolean isLogin = LoginManager
				.getInstance(getApplicationContext()).isLoggedIn();
		if (isLogin) {
			openPayment(packageName, payParams);
		} else {
			LoginManager.getInstance(this).setLoginListener(loginListener);
			LoginManager.getInstance(this).quickLogin();
		}
	}

	void sendPayResult(String resultStatus, String orderId) {
		// maps the payment result code to the status sent to the game
		String status = "0";
		if (TextUtils.equals(resultStatus, "8000")) {
			status = "1";
		} else if (TextUtils.equals(resultStatus, "6001")) {
			status = "2";
		} else if ((TextUtils.equals(resultStatus, "4000"))
				|| (TextUtils.equals(resultStatus, "6002"))) {
			status = "3";
		}
		HashMap hashMap = new HashMap();
		hashMap.put("status", status);
		// A null or empty orderId is left out of the packet rather than sent as empty.
		if ((orderId != null) && (!orderId.equals(""))) {
			hashMap.put("orderId", orderId);
		}
		LogUtil.info(TAG, "pay result:" + status);
		// Packet type 9 carries payment results; login results use type 3.
		byte[] payResultData = PacketBuilder.buildDataPacket(9, hashMap);
		this.gameConnection.sendData(payResultData);
	}

	void openPayment(String packageName, HashMap params) {
		Intent paymentIntent = new Intent(this, PaymentActivity.class);
		paymentIntent.putExtra("package", packageName);
		paymentIntent.putExtra("arrayList", params);
		// Request code 0; onActivityResult recognises PaymentActivity's reply by its intent
		// action, not by this code.
		startActivityForResult(paymentIntent, 0);
	}

	/**
	 * Answers a type-2 request. If already logged in it replies at once; otherwise the login
	 * dialog runs under request code 1, and onActivityResult turns its result into a success or
	 * cancel packet.
	 */
	private void checkLogin() {
		boolean isLogin = LoginManager
				.getInstance(getApplicationContext()).isLoggedIn();
		if (isLogin) {
			sendLoginSuccess();
		} else {
			Intent loginIntent = new Intent(this, GamePadLoginDialog.class);
			startActivityForResult(loginIntent, 1);
		}
	}

	private void sendLoginSuccess() {
		LogUtil.info(TAG, "onLoginSuccess");
		HashMap hashMap = new HashMap();
		hashMap.put("status", String.valueOf(0));
		// With no user info the "uid" field is still sent, as an empty string.
		String userId = "";
		UserInfo userInfo = LoginManager.getInstance(getApplicationContext())
				.getUserInfo();
		if ((userInfo != null)) {
			userId = userInfo.id;
		}
		LogUtil.info(TAG, "userId:" + userId);
		hashMap.put("uid", userId);
		byte[] loginResultData = PacketBuilder.buildDataPacket(3, hashMap);
		this.gameConnection.sendData(loginResultData);
	}

	private void sendLoginCancel() {
		HashMap parameters = new HashMap();
		// Status "1" marks a cancelled login, against "0" for success, in the same type-3 packet.
		parameters.put("status", String.valueOf(1));
		byte[] data = PacketBuilder.buildDataPacket(3, parameters);
		gameConnection.sendData(data);
	}

	/**
	 * Registered once in onCreate and unregistered in finish(); the two calls must stay paired.
	 */
	private void registerStateReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		filter.addAction("com.welranix.tvgamehelper.gameScenseChange_action");
		filter.addAction("com.welranix.tvgamehelper.socketConnectLost_action");
		filter.addAction("com.welranix.tvgamehelper.connectDeviceFail_action");
		registerReceiver(stateReceiver, filter);
	}

	private void unregisterStateReceiver() {
		unregisterReceiver(stateReceiver);
	}

	@Override
	public void onDownloadFailed() {
		// Posts to the UI thread so the failure handling runs there whichever thread reports it.
		runOnUiThread(new GamePadConnectFailRunnable(this));
	}

	@Override
	public void onKeyAction(int keyCode, int action) {
		if ((gameConnection != null) && gameConnection.isConnected()) {
			byte[] keyData = PacketBuilder.buildKeyPacket(keyCode, action);
			LogUtil.info(TAG, "SendKey--code=" + keyCode + " action=" + action);
			gameConnection.sendData(keyData);
			// Vibrates for 50 ms only for action value 0, and only when the vibrate preference
			// read in onResume is on.
			if ((isVibrate) && (action == 0)) {
				mVibrator.vibrate(50);
			}
		}
	}

	@Override
	public void onMessageReceived(int msgType, String packageName, HashMap data) {
		LogUtil.info(TAG, "onScenseData--has map");
		// Any other message type is ignored. Types 1 and 8 also do nothing when data is null.
		switch (msgType) {
		case 1:
			if (data != null) {
				switchScene(packageName, (String) data.get("stickName"));
			}
			break;
		case 8:
			if (data != null) {
				startPaymentFlow(packageName, data);
			}
			break;
		case 2:
			checkLogin();
			break;
		}
	}

	@Override
	public void onConfigChanged(boolean isDefault) {
		// Dismisses the loading dialog shown in onCreate, then matches the screen orientation to
		// the loaded layout. A new orientation is requested only when it differs from the current
		// request.
		loadingDialog.dismiss();
		if ((gamePadController.isLandscape())
				&& (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else if ((!gamePadController.isLandscape())
				&& (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	@Override
	public void onStickChanged(float[] leftValue, float[] rightValue) {
		if ((gameConnection != null) && (this.gameConnection.isConnected())) {
			LogUtil.info(TAG, "leftValue=" + leftValue);
			byte[] joystickData = PacketBuilder.buildJoystickPacket(leftValue,
					rightValue);
			gameConnection.sendData(joystickData);
		}
	}

	/**
	 * Given to LoginManager by startPaymentFlow when a quick login is needed, and cleared again in
	 * finish().
	 */
	private LoginListener loginListener = new GamePadOrderCallback(this);

	@Override
	public void finish() {
		LogUtil.info(TAG, "finish");
		// A second warning dialog's OK must not unregister the receiver again.
		if (isFinish)
			return;
		this.isFinish = true;
		// After the connection is set to null, later key and stick callbacks fail their null check
		// and send nothing.
		SettingManager.getInstance().clear();
		unregisterStateReceiver();
		gamePadController.reset();

		if (gameConnection != null) {
			gameConnection.disconnect();

			gameConnection = null;
		}
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		// Clears the listener so LoginManager keeps no callback into this finished screen.
		LoginManager.getInstance(this).setLoginListener(null);
		super.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A reply with the payment action is handled first, whatever its request code; its
		// "result" and "orderId" extras go to sendPayResult.
		if ((data != null)
				&& (data.getAction().equals("com.welranix.tvgamehelper.paymentActivity_action"))) {
			sendPayResult(data.getStringExtra("result"),
					data.getStringExtra("orderId"));
		} else {
			if (1 == requestCode) {
				if (resultCode == RESULT_OK) {
					sendLoginSuccess();
				} else {
					sendLoginCancel();
				}
			} else if (2 == requestCode) {
				if (resultCode == RESULT_OK) {
					Intent paymentIntent = new Intent(this,
							PaymentActivity.class);
					paymentIntent.putExtra("package", packageName);
					paymentIntent.putExtra("arrayList", payParams);
					startActivityForResult(paymentIntent, 0);
				} else if (payParams != null) {
					sendPayResult("6001", (String) payParams.get("orderId"));
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.main);
		Intent intent = getIntent();
		// The "package" and "scense" extras go to switchGamePad as given, including null.
		packageName = intent.getStringExtra("package");
		sceneName = intent.getStringExtra("scense");
		isDebug = intent.getBooleanExtra("debug", false);
		mPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		mPowerManager = ((PowerManager) getSystemService(Context.POWER_SERVICE));
		// Acquired in onResume and released in onPause, both only when the screen-light preference
		// is on.
		mWakeLock = mPowerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, TAG);
		registerStateReceiver();
		surfaceView = ((GamePadSurfaceView) findViewById(R.id.surfaceview));
		surfaceView.setGamePadActionListener(this);
		gameConnection = ConnectionManager.getInstance(this);
		gameConnection.setMessageListener(this);
		loadingDialog = LoadingDialog.show(this, getString(R.string.loading));
		loadingDialog.setCancelable(false);
		loadingDialog.show();
		gamePadController = GamePadManager.getInstance(this);
		// The controller comes from getInstance, so it is reset before this screen becomes its
		// listener and loads the first layout.
		gamePadController.reset();
		gamePadController.setListener(this);
		gamePadController.switchGamePad(surfaceView, packageName, sceneName);
		// When the system recreates this screen from saved state, it finishes at once instead of
		// resuming the old session.
		if (savedInstanceState != null){
			finish();
			LogUtil.info(TAG, "onCreate savedInstanceState != null");
		}
	}

	@Override
	protected void onDestroy() {
		LogUtil.info(TAG, "onDestroy");
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isIntercept = true;
		// back must be pressed twice within two seconds to leave the gamepad
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
			// Example: a press at time t shows the toast and records t. A press at t+1500 ms
			// finishes with RESULT_OK, while a press at t+2500 ms would show the toast again.
			if (System.currentTimeMillis() - lastBackPressTime > 2000L) {
				MessageToast.makeToast(this,
						getString(R.string.quit_gamepad_toast),
						Toast.LENGTH_LONG).show();
				lastBackPressTime = System.currentTimeMillis();
			} else {
				setResult(RESULT_OK);
				finish();
			}
		} else
			isIntercept = super.onKeyDown(keyCode, event);
		return isIntercept;
	}

	@Override
	protected void onPause() {
		// isScreenLight is read only in onResume, so this releases exactly what the matching
		// onResume acquired.
		if (isScreenLight){
			mWakeLock.release();
		}
		AnalyticsAgent.onPause(this);
		super.onPause();
		surfaceView.setPre(false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		isVibrate = mPreferences.getBoolean("key_vibrate_switch",true);
		isScreenLight = mPreferences.getBoolean("key_screen_light_switch", true);
		if (isScreenLight){
			mWakeLock.acquire();
		}
		isDefault = mPreferences.getBoolean("key_gamepad_switch", false);
		AnalyticsAgent.onResume(this);
		surfaceView.setPre(true);
		// Re-arms finish() after the screen returns to the foreground.
		isFinish = false;
	}

}
