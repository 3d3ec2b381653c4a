package com.welranix.tvgamehelper.download;

import com.loopj.android.http.FileAsyncHttpResponseHandler;

import java.io.File;

import org.apache.http.Header;

/**
 * Connects the library's file-download callbacks to a DownloadTask, forwarding progress as a
 * percentage and the result under the task's key to the task's listener.
 */
class FileDownloadHandler extends FileAsyncHttpResponseHandler {
	final DownloadTask task;
	final File file;

	FileDownloadHandler(DownloadTask downloadTask, File file, File currentFile) {
		// The superclass writes the response body into this file.
		super(file);
		this.task = downloadTask;
		this.file = currentFile;
	}

	@Override
	public void onProgress(int bytesWritten,
			int totalSize) {
		// The cast to long keeps bytesWritten*100 from overflowing int for large files; for
		// example, 512000 of 2048000 bytes gives 25.
		int percent = (int) ((long) bytesWritten * 100 / totalSize);
		task.listener.onProgress(task.key, percent);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, File responseBody) {
		task.listener.onSuccess(task.key, responseBody);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable error, File responseBody) {
		error.printStackTrace();
		// Reports the target file, which may hold only part of the body.
		task.listener.onFailure(task.key, file);
	}

	
	
}
