/*
 * Carries one key event's code and action; the encoder serializes both, and the decoder fills
 * both.
 */
package com.welranix.model;

public class KeyEvent2 {
	public int keyCode;
	public int keyAction;

	public int getKeyCode() {
		return keyCode;
	}

	public void setKeyCode(int keyCode) {
		this.keyCode = keyCode;
	}

	public int getKeyAction() {
		return keyAction;
	}

	public void setKeyAction(int keyAction) {
		this.keyAction = keyAction;
	}

}
