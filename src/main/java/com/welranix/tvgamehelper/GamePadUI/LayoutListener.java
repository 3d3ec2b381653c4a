package com.welranix.tvgamehelper.GamePadUI;

/**
 * 更新布局接口
 */
public interface LayoutListener {
	/**
	 * Called with the directions of the left and right sticks; a stick not held gives null.
	 */
	void  onStickChanged(float[] leftStick,float[] rightStick);
	void  onKeyAction(int keyCode,int action);
}
