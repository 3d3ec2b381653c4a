/*
 * Holds a panel's button items plus its own position, image and size, linked to its layout.
 */
package com.welranix.tvgamehelper.GamePadUI;

import java.util.List;

/**
 * 解析JSON
 */
public class PanelConfig {
	public List items;
	final LayoutConfig parentLayout;
	public float[] coords;
	public String imagePath;
	public int width;
	public int height;

	public PanelConfig(LayoutConfig layoutInfo) {
		this.parentLayout = layoutInfo;
	}
	
}
