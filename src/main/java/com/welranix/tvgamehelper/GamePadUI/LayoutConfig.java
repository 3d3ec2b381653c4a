/*
 * Holds a parsed layout: its design size, orientation, background, sensor flag, buttons and group.
 * Its factory methods create child configs that are already linked back to this layout, and they
 * hand out new, empty, untyped lists for buttons, keys and pads.
 */
package com.welranix.tvgamehelper.GamePadUI;

import java.util.ArrayList;
import java.util.List;

/**
 * 解析JSON
 */
public class LayoutConfig {
	public GroupConfig group;
	public int designWidth;
	public int designHeight;
	public List buttons;
	public int orientation;
	public String backgroundImage;
	public boolean gravitySensor=false;

	public GroupConfig createGroup() {
		return new GroupConfig(this);
	}

	public List newButtonList() {
		return new ArrayList();
	}

	public ButtonConfig createButton() {
		return new ButtonConfig(this);
	}

	public StickConfig createStick() {
		return new StickConfig(this);
	}

	public List newKeyList() {
		return new ArrayList();
	}

	public TriggerConfig createTrigger() {
		return new TriggerConfig(this);
	}

	public PanelConfig createPanel() {
		return new PanelConfig(this);
	}

	public List newPadList() {
		return new ArrayList();
	}
}
