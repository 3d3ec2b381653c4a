/*
 * Callback that receives a selected text, such as a dialog's button text.
 */
package com.welranix.tvgamehelper.widget;

public interface TextSelectListener {
	public void onSelected(String text);
}
