package com.welranix.tvgamehelper.GamePadUI;

/**
 * 
 * 手柄控制区尺寸变换监听
 *
 */
public interface SizeChangeListener {
	/**
	 * Receives the new width and height in pixels.
	 */
	public void onSizeChanged(int width, int height);
}
