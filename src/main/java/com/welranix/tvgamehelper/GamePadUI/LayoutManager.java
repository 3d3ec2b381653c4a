/*
 * Builds the on-screen controls of a GamePadSurfaceView from one LayoutConfig. doLayout first
 * clears the view and sets the background, copies the layout's design size into the GamePadUtils
 * statics, and registers the sensor if asked. It then adds the top-level buttons, the group's
 * sticks, the constrained triggers and the panel buttons, in that order. release clears the view
 * reference, so doLayout must not run after it.
 */
package com.welranix.tvgamehelper.GamePadUI;

import android.content.Context;

import com.welranix.tvgamehelper.utils.LogUtil;

import java.util.Iterator;
import java.util.List;

/**
 * 布局管理
 */
public class LayoutManager {
	private GamePadSurfaceView surfaceView;
	private Context context;
	private LayoutConfig layout;
	private static final String TAG = LayoutManager.class.getName();

	public LayoutManager(Context context, GamePadSurfaceView view,
			LayoutConfig layout2) {
		this.context = context;
		surfaceView = view;
		layout = layout2;
	}

	public void doLayout() {
		// Runs before the null check, so even a null layout leaves the view cleared.
		this.surfaceView.releaseResources();
		if (layout != null) {
			LogUtil.info(TAG, "Enter doLayout");
			surfaceView.setBackground(layout.backgroundImage);
			// Set before the controls below are built, and these statics stay at this layout's
			// size until the next doLayout.
			GamePadUtils.designWidth = layout.designWidth;
			GamePadUtils.designHeight = layout.designHeight;
			if (layout.gravitySensor)
				surfaceView.registerSensor();
			if (layout.buttons != null) {
				// The lists are untyped, so each element must be a ButtonConfig (or a StickConfig
				// or TriggerConfig below), or the cast throws ClassCastException.
				for (Iterator it = layout.buttons.iterator(); it.hasNext();) {
					ButtonConfig btnInfo = (ButtonConfig) it.next();
					GamePadButton button = new GamePadButton(context,
							btnInfo.coords, btnInfo.width, btnInfo.height,
							btnInfo.imagePath, btnInfo.pressedImagePath, btnInfo.keyCode);
					button.setKeyCode(btnInfo.keyCode);
					button.updateDisplay();
					surfaceView.addControl(button);
				}
			}
			if (layout.group != null) {
				List sticks = layout.group.sticks;
				if (sticks != null) {
					for (Iterator it = sticks.iterator(); it.hasNext();) {
						StickConfig stick = (StickConfig) it.next();
						Joystick j = new Joystick(context, stick.position, stick.width,
								stick.height, stick.backgroundImage, stick.backgroundSize, stick.stickImageOff,
								stick.stickImage, stick.stickWidth, stick.stickHeight);
						j.setKeyCode(stick.keyCode);
						j.updateDisplay();
						// Sticks and triggers go in through addJoystick, plain buttons through
						// addControl.
						surfaceView.addJoystick(j);
					}

				}
				if (layout.group.triggers != null) {
					for (Iterator it = layout.group.triggers.iterator(); it
							.hasNext();) {
						TriggerConfig trigger = (TriggerConfig) it.next();
						// Triggers are joysticks placed by a touch inside trigger.area.
						Joystick j = new ConstrainedJoystick(context, trigger.position,
								trigger.width, trigger.height, trigger.backgroundImage, trigger.backgroundSize, trigger.stickImageOff,
								trigger.stickImage, trigger.stickWidth, trigger.stickHeight,trigger.area);
						j.setKeyCode(trigger.keyCode);
						j.updateDisplay();
						surfaceView.addJoystick(j);
					}

				}
				// Panel items are built the same way as top-level buttons, and the panel's own
				// coords and image are not used here.
				PanelConfig panel = layout.group.panel;
				if (panel != null && panel.items != null) {
					for (Iterator it = panel.items.iterator(); it.hasNext();) {
						ButtonConfig btnInfo = (ButtonConfig) it.next();
						GamePadButton button = new GamePadButton(context,
								btnInfo.coords, btnInfo.width, btnInfo.height,
								btnInfo.imagePath, btnInfo.pressedImagePath,
								btnInfo.keyCode);
						button.setKeyCode(btnInfo.keyCode);
						button.updateDisplay();
						surfaceView.addControl(button);
					}

				}
			}

		}
	}

	public void release() {
		if(surfaceView!=null){
			surfaceView.releaseResources();
			surfaceView=null;
		}
	}

}
