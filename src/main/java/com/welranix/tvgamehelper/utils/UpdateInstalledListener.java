package com.welranix.tvgamehelper.utils;

/**
 * Callback when the app is installed
 */
public interface UpdateInstalledListener {
	/**
	 * Called once the installer has been started, either for an existing file or after a finished
	 * download.
	 */
	void onInstalled();
}
