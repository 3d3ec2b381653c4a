/*
 * Settings screen with three switches persisted in the default SharedPreferences (gamepad, vibrate
 * and screen light) and entries for feedback, update check and about. initViews restores the
 * gamepad and vibrate switches once at creation. The light switch is restored in onResume because
 * it also drives a screen-dim wake lock, acquired there when the preference is on. onPause
 * releases that lock according to lightOn as read at the last resume. Switch changes are saved at
 * once through saveSwitchState, but the wake lock follows a changed light preference only from the
 * next resume.
 */
package com.welranix.tvgamehelper.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.view.View;

import com.welranix.tvgamehelper.R;
import com.welranix.tvgamehelper.utils.LogUtil;
import com.welranix.tvgamehelper.utils.UpdateManager;
import com.welranix.tvgamehelper.widget.AboutDialog;
import com.welranix.tvgamehelper.widget.OnSwitchChangeListener;
import com.welranix.tvgamehelper.widget.WiperSwitch;

/**
 * 描述：设置主界面
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener,
        OnSwitchChangeListener {

    private final static String TAG = SettingActivity.class.getSimpleName();
    private WiperSwitch gamepadSwitch;
    private PowerManager powerManager;
    private PowerManager.WakeLock wakeLock;
    private View feedbackView;
    private View updateView;
    private View aboutView;
    private WiperSwitch lightSwitch;
    private WiperSwitch vibratorSwitch;
    private SharedPreferences prefs;
    private boolean gamepadOn;
    private boolean vibrateOn;
    private boolean lightOn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        setTitleText(getString(R.string.action_settings));
        new IntentFilter().addAction("com.welranix.remotehelperclient.finishConnectSettings_action");
        powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        // SCREEN_DIM_WAKE_LOCK keeps the screen on, possibly dimmed, while held; TAG labels the
        // lock.
        wakeLock = powerManager.newWakeLock(
                PowerManager.SCREEN_DIM_WAKE_LOCK, TAG);
        initViews();
    }

    private void initViews() {
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        feedbackView = findViewById(R.id.feedback);
        feedbackView.setOnClickListener(this);
        updateView = findViewById(R.id.update);
        updateView.setOnClickListener(this);
        aboutView = findViewById(R.id.about);
        aboutView.setOnClickListener(this);
        gamepadSwitch = (WiperSwitch) findViewById(R.id.gamepad_switch);
        gamepadSwitch.setOnChangedListener(this);
        vibratorSwitch = (WiperSwitch) findViewById(R.id.vibrator_switch);
        vibratorSwitch.setOnChangedListener(this);
        lightSwitch = (WiperSwitch) findViewById(R.id.light_switch);
        lightSwitch.setOnChangedListener(this);
        // Defaults are gamepad off and vibrate on. The light default of true is applied in
        // onResume.
        gamepadOn = prefs.getBoolean("key_gamepad_switch", false);
        vibrateOn = prefs.getBoolean("key_vibrate_switch", true);
        if (gamepadOn) {
            gamepadSwitch.setChecked(true);
        } else {
            gamepadSwitch.setChecked(false);
        }
        if (vibrateOn) {
            vibratorSwitch.setChecked(true);
        } else {
            vibratorSwitch.setChecked(false);
        }
    }

    private void saveSwitchState(String key, boolean checked) {
        LogUtil.info(TAG, "share==============" + checked);
        // commit writes synchronously, so the new value is stored before the callback returns.
        prefs.edit().putBoolean(key, checked).commit();
    }

    @Override
    public void onChanged(WiperSwitch view, boolean checked) {
        // Each switch id maps to its own preference key; other ids are ignored.
        switch (view.getId()) {
            case R.id.vibrator_switch:
                saveSwitchState("key_vibrate_switch", checked);
                break;
            case R.id.light_switch:
                saveSwitchState("key_screen_light_switch", checked);
                break;
            case R.id.gamepad_switch:
                saveSwitchState("key_gamepad_switch", checked);
                break;
            default:
                break;
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.feedback:
                startActivity(new Intent(this, FeedbackActivity.class));
                break;
            case R.id.update:
                showToast(getString(R.string.check_update_toast));
                // The check gets the application context; SettingFinishCallback is given this
                // activity.
                UpdateManager.checkUpdate(SettingActivity.this.getApplicationContext(),
                        true, new SettingFinishCallback(this));
                break;
            case R.id.about:
                new AboutDialog(this).show();
                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Re-read on every resume with a default of true, so with no saved value the screen is
        // kept on.
        lightOn = prefs.getBoolean("key_screen_light_switch", true);

        if (lightOn) {
            lightSwitch.setChecked(true);
            wakeLock.acquire();
        } else {
            lightSwitch.setChecked(false);
        }
    }

    @Override
    protected void onPause() {
        if (lightOn) {
            // Uses the same lightOn value that decided the acquire in onResume, so the lock is
            // released only when this screen acquired it.
            wakeLock.release();
        }
        super.onPause();
    }

}
