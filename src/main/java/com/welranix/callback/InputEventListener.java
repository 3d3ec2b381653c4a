/*
 * Receives decoded input events, each tagged with its frame's device and source ids; the decoder
 * calls one method per operate frame, chosen by that frame's action code.
 */
package com.welranix.callback;

import com.welranix.model.AxisEvent;
import com.welranix.model.KeyEvent2;
import com.welranix.model.MultiTouchEvent;
import com.welranix.model.StickEvent;

public interface InputEventListener {
	public void onKeyEvent(int deviceId, int sourceId, KeyEvent2 event);
	public void onMultiTouchEvent(int deviceId, int sourceId, MultiTouchEvent event);
	public void onAxisEvent(int deviceId, int sourceId, AxisEvent event);
	public void onStickEvent(int deviceId, int sourceId,StickEvent event);
}
