/*
 * Downloads one URL to a file path on its own thread, using a blocking HTTP client. It ensures the
 * directory exists, deletes any old file, then fetches the URL with FileDownloadHandler reporting
 * to the listener. The finally block always sends message 0 to the manager's handler, so the
 * running-task count goes down on success, failure, early return or exception.
 */
package com.welranix.tvgamehelper.download;

import android.os.Handler;

import com.loopj.android.http.SyncHttpClient;
import com.welranix.tvgamehelper.utils.AppConfig;
import com.welranix.tvgamehelper.utils.CommonHelper;

import java.io.File;

public class DownloadTask extends Thread {
	
	String key;
	
	private String url;
	
	private String filePath;
	
	private Handler handler;
	
	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	DownloadListener listener;
	
	public void setListener(DownloadListener listener) {
		this.listener = listener;
	}

	public DownloadTask(String key, String url, String filePath) {
		this.key = key;
		this.url = url;
		this.filePath = filePath;
	}
	
	@Override
	public void run() {

		File currentFile=null;
		
		try {		
			File dir = CommonHelper.ensureDirectory(filePath);
			if(dir==null)
			{
				// Returns early when the directory cannot be made; the finally block still reports
				// completion.
				return;
			}			

			currentFile = new File(filePath);
			
			if (currentFile.exists()) {
				// Removes any old file, so the download never appends to earlier content.
				currentFile.delete();
			}
			
			currentFile = new File(filePath);
			
			SyncHttpClient httpClient = new SyncHttpClient();
			httpClient.setUserAgent(AppConfig.getUserAgent());
			// Timeout of 300000 ms, i.e. five minutes.
			httpClient.setTimeout(300000);
			
			// SyncHttpClient blocks this thread until the handler callbacks have run, so the
			// finish message comes after the result.
			httpClient.get(url, new FileDownloadHandler(this, currentFile, currentFile));
		} finally {
			if (handler != null) {
				handler.sendEmptyMessage(0);
			}
		}
	}
}
