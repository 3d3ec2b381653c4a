/*
 * Debug screen that loads one layout of a gamepad package into the surface view through the shared
 * GamePadManager, taking package and layout names from the package and scense extras.
 */
package com.welranix.tvgamehelper.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.welranix.tvgamehelper.GamePadUI.GamePadListener;
import com.welranix.tvgamehelper.GamePadUI.GamePadManager;
import com.welranix.tvgamehelper.GamePadUI.GamePadSurfaceView;
import com.welranix.tvgamehelper.R;

/**
 * Shows one layout file of the test gamepad (extras package and scense) without a TV.
 */
public class DebugSurfaceActivity extends Activity implements GamePadListener {

	private GamePadSurfaceView surfaceView;
	private GamePadManager gamePadController;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		surfaceView = (GamePadSurfaceView) findViewById(R.id.surfaceview);
		Intent intent = getIntent();
		gamePadController = GamePadManager.getInstance(this);
		// Reset first: the manager is shared, so state from an earlier screen would otherwise mix
		// with this layout.
		gamePadController.reset();
		gamePadController.setListener(this);
		gamePadController.loadFromPath(surfaceView, intent.getStringExtra("package"),
				intent.getStringExtra("scense"));
	}

	@Override
	public void onConfigChanged(boolean isDefault) {
		// Landscape layouts turn the screen, as on the gamepad screen.
		setRequestedOrientation(gamePadController.isLandscape() ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
				: ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	@Override
	public void onDownloadFailed() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// setPre is true only while the activity is in the foreground, set here and cleared in
		// onPause.
		surfaceView.setPre(true);
	}

	@Override
	protected void onPause() {
		super.onPause();
		surfaceView.setPre(false);
	}

	@Override
	protected void onDestroy() {
		// Resets the shared manager so the layout does not outlive this screen.
		gamePadController.reset();
		super.onDestroy();
	}
}
