package com.welranix.tvgamehelper.GamePadUI;

public interface GamePadListener {
	
	/**
	 * gamepad setting changed, component sizes and positions maybe different, re-draw the layout.
	 * @param isDefault true if default config is loaded, false if customized config is loaded.
	 */
	public void onConfigChanged(boolean isDefault);
	
	/**
	 * Called when downloading the gamepad of the current package failed.
	 */
	public void onDownloadFailed();
}
