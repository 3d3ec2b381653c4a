/*
 * Holds one parsed button entry: position, key code, normal and pressed image paths, size, and the
 * layout it belongs to.
 */
package com.welranix.tvgamehelper.GamePadUI;

/**
 *  解析JSON
 */
public class ButtonConfig {
	final LayoutConfig parentLayout;
	public float[] coords;
	public int keyCode;
	public String pressedImagePath;
	public String imagePath;
	public int width;
	public int height;

	public ButtonConfig(LayoutConfig layoutInfo) {
		this.parentLayout = layoutInfo;
	}
}
