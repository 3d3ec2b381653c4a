package com.welranix.tvgamehelper.keymap;

import android.view.KeyEvent;

import java.util.HashMap;

/**
 * Turns the type names of a layout file into the key codes sent to the TV. The left stick is 1 and
 * the right stick 2 (GamePadSurfaceView reads 1 as stick A); keys are Android key codes.
 */
public class KeyCodeMap {
	private static KeyCodeMap instance;
	/**
	 * Keys are stored in lower case. getKeyCode lower-cases its input, so a key with capitals
	 * would never match.
	 */
	private HashMap<String, Integer> codes = new HashMap<String, Integer>();

	private KeyCodeMap() {
		// The stick codes 1 and 2 are not Android key codes. Every other entry is one.
		codes.put("leftstick", 1);
		codes.put("rightstick", 2);
		codes.put("up", KeyEvent.KEYCODE_DPAD_UP);
		codes.put("down", KeyEvent.KEYCODE_DPAD_DOWN);
		codes.put("left", KeyEvent.KEYCODE_DPAD_LEFT);
		codes.put("right", KeyEvent.KEYCODE_DPAD_RIGHT);
		codes.put("a", KeyEvent.KEYCODE_BUTTON_A);
		codes.put("b", KeyEvent.KEYCODE_BUTTON_B);
		codes.put("x", KeyEvent.KEYCODE_BUTTON_X);
		codes.put("y", KeyEvent.KEYCODE_BUTTON_Y);
		codes.put("l1", KeyEvent.KEYCODE_BUTTON_L1);
		codes.put("r1", KeyEvent.KEYCODE_BUTTON_R1);
		codes.put("l2", KeyEvent.KEYCODE_BUTTON_L2);
		codes.put("r2", KeyEvent.KEYCODE_BUTTON_R2);
		codes.put("start", KeyEvent.KEYCODE_BUTTON_START);
		codes.put("select", KeyEvent.KEYCODE_BUTTON_SELECT);
		codes.put("back", KeyEvent.KEYCODE_BACK);
		codes.put("menu", KeyEvent.KEYCODE_MENU);
	}

	public static KeyCodeMap getInstance() {
		// Built on the first call.
		if (instance == null) {
			instance = new KeyCodeMap();
		}
		return instance;
	}

	/**
	 * Names match case-insensitively; a missing or unknown name gives 0 (KEYCODE_UNKNOWN).
	 */
	public int getKeyCode(String type) {
		Integer code = type == null ? null : codes.get(type.toLowerCase());
		return code != null ? code : KeyEvent.KEYCODE_UNKNOWN;
	}
}
