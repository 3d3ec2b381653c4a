package com.welranix.tvgamehelper.GamePadUI;

/**
 * 解析JSON
 */
public class StickConfig {
	/**
	 * Parsed settings of one analog stick, linked to its layout.
	 */
	final LayoutConfig parentLayout;
	public float[] position;
	public int width;
	public int height;
	/**
	 * The knob's travel radius.
	 */
	public int backgroundSize;
	public String backgroundImage;
	public String stickImage;
	public String stickImageOff;
	public int stickWidth;
	public int stickHeight;
	public int keyCode;

	/**
	 * The layout is fixed at construction. Every other field is public and stays at its default
	 * until assigned.
	 */
	public StickConfig(LayoutConfig layoutInfo) {
		this.parentLayout = layoutInfo;
	}
}
