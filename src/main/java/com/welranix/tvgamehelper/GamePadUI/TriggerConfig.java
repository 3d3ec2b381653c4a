package com.welranix.tvgamehelper.GamePadUI;

/**
 * 解析JSON
 */
public class TriggerConfig extends StickConfig {
	/**
	 * A floating stick: also holds the touch area {left, top, right, bottom} it may be placed in.
	 */
	public int[] area;

	/**
	 * Adds only area to StickConfig. area stays null until assigned.
	 */
	public TriggerConfig(LayoutConfig layoutInfo) {
		super(layoutInfo);
	}
}
