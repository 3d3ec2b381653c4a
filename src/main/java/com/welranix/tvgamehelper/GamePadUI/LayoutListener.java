package com.welranix.tvgamehelper.GamePadUI;

/**
 * 更新布局接口
 */
public interface LayoutListener {
	/**
	 * Called with orientation angles and translation when the layout transform changes.
	 */
	void  onTransformChanged(float[] eulerAngles,float[] translation);
	void  onSizeChanged(int w,int h);
}
