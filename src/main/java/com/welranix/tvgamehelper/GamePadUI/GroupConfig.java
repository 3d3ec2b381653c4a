/*
 * Holds a layout's stick and trigger lists and its panel, linked back to the owning layout.
 */
package com.welranix.tvgamehelper.GamePadUI;

import java.util.List;

/**
 * 解析JSON
 */
public class GroupConfig {
	public List sticks;
	final LayoutConfig parentLayout;
	public List triggers;
	public PanelConfig panel;

	public GroupConfig(LayoutConfig layoutInfo) {
		parentLayout=layoutInfo;
	}

}
