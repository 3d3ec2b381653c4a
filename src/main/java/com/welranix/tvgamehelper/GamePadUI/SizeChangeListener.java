package com.welranix.tvgamehelper.GamePadUI;

/**
 * 
 * 手柄控制区尺寸变换监听
 *
 */
public interface SizeChangeListener {
	/**
	 * Receives a key code and its KeyEvent action, down or up.
	 */
	public void onKeyAction(int keyCode, int action);
}
