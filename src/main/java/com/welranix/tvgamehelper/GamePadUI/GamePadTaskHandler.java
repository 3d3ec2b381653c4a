package com.welranix.tvgamehelper.GamePadUI;

import android.os.Handler;
import android.os.Message;

import com.welranix.tvgamehelper.SettingManager;
import com.welranix.tvgamehelper.download.DownloadTask;
import com.welranix.tvgamehelper.download.DownloadTaskManager;
import com.welranix.tvgamehelper.model.ConnectionConfig;
import com.welranix.tvgamehelper.utils.CommonHelper;

import java.io.File;

/**
 * Handles the messages sent when the extraction and download tasks of GamePadManager finish.
 */
class GamePadTaskHandler extends Handler {

	final GamePadManager manager;
	GamePadTaskHandler(GamePadManager owner) {
		super();
		this.manager = owner;	
	}
	
	@Override
	public void handleMessage(Message msg) {
		
		// 1 follows default asset extraction, 2 queues downloads, 3 reloads from disk, 4 installs
		// after the test zip copy.
		switch(msg.what) {
		case 1:
			manager.loadConfig(true);
			break;
		case 2:
			boolean isNewConfig=msg.getData().getBoolean("isNew");
			DownloadTaskManager taskManager=DownloadTaskManager.getInstance();
			SettingManager settingManager=SettingManager.getInstance();
			for(int i=0;i<settingManager.getCount();++i) {
				ConnectionConfig config=settingManager.getItem(i);
				// With isNew set, only entries whose packageName matches the current package are
				// considered.
				if(isNewConfig&&!config.packageName.equals(manager.packageName))
					continue;
				// Only entries with a state of exactly 2 are queued for download.
				if(config.state==2) {
					DownloadTask task=new DownloadTask(config.packageName,config.downloadUrl,CommonHelper.getZipDir(manager.context)+config.packageName+".zip");
					task.setListener(manager);
					
					taskManager.addTask(task);
				}
			}
			break;
		case 3:
			String path=CommonHelper.getGamepadRootDir(manager.context)+GamePadUtils.toSafeName(manager.packageName);
			File file=new File(path);
			if(file.exists())
				manager.loadConfig(false);
			else
				manager.loadConfig(true);
			break;
		case 4:
			new ZipInstallThread(manager,new ConfigRequest(manager,manager.packageName,manager.configName,false),false).start();
			break;
		}
	}
}
