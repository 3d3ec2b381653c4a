/*
 * Loads a gamepad for a ConfigRequest message only while its package and config still match the
 * manager's current ones; what 2 honours the request's default flag and what 1 forces the default.
 */
package com.welranix.tvgamehelper.GamePadUI;

import android.os.Handler;
import android.os.Message;

class GamePadMessageHandler extends Handler {

	final GamePadManager manager;
	GamePadMessageHandler(GamePadManager owner) {
		super();
		this.manager = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		
		ConfigRequest request=(ConfigRequest)msg.obj;
		if(request.packageName.equals(manager.packageName)&&request.configName.equals(manager.configName)) {
			
			if(msg.what==2)
				manager.loadConfig(request.useDefault);
			else if(msg.what==1)
				manager.loadConfig(true);
		}
	}
	
}
