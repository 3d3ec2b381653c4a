/*
 * Progress and result callbacks for a download, each tagged with the task's key.
 */
package com.welranix.tvgamehelper.download;

import java.io.File;

 public interface DownloadListener {
	// 下载进度更新
	void onProgress(final String key, final int progress);
	
	void onSuccess(final String key, final File file);
	
	void onFailure(final String key, final File file);
}
