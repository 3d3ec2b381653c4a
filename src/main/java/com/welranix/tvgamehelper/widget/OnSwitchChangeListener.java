package com.welranix.tvgamehelper.widget;

/**
 * Callback fired on every touch release of a WiperSwitch.
 */
public interface OnSwitchChangeListener {
	/**
	 * checkState is the value checked holds after the release.
	 */
	public abstract void onChanged(WiperSwitch wiperSwitch, boolean checkState);
}
