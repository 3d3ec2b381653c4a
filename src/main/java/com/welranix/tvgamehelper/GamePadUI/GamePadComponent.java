/*
 * Base for pad controls, holding the SizeChangeListener that receives their key actions.
 */
package com.welranix.tvgamehelper.GamePadUI;

/**
 * 
 * 手柄控件基类
 * 
 */
abstract public class GamePadComponent {
	public SizeChangeListener listener;

	public void setListener(SizeChangeListener listener) {
		this.listener = listener;
	}
}
