/*
 * Closes the settings screen once the update-installed callback reports that installation has
 * completed.
 */
package com.welranix.tvgamehelper.activity;

import com.welranix.tvgamehelper.utils.UpdateInstalledListener;

class SettingFinishCallback implements UpdateInstalledListener
{
	final SettingActivity activity;

	SettingFinishCallback(SettingActivity settingactivity) {
		activity = settingactivity;
	}

	@Override
	public void onInstalled()
	{
		activity.finish();
	}
}
