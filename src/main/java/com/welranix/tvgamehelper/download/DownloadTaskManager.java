/*
 * Singleton that queues DownloadTasks and runs up to maxConcurrent of them at once. addTask
 * appends a task and starts one when fewer are running than the limit. Each task ends by sending
 * message 0 to TaskFinishHandler, which lowers runningCount and may start the next queued task.
 */
package com.welranix.tvgamehelper.download;

import android.os.Handler;

import com.welranix.tvgamehelper.utils.LogUtil;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;

public class DownloadTaskManager {
	private static DownloadTaskManager instance;
	
	private LinkedList queue;
	
	private Set pendingTasks;
	
	final int maxConcurrent = 3;
	
	/**
	 * Static, shared by all instances; it goes up in startNextTask and down in TaskFinishHandler.
	 */
	static int runningCount = 0;
	
	private Handler handler;
	
	public static synchronized DownloadTaskManager getInstance()
	{
		if(instance==null)
		{
			instance = new DownloadTaskManager();
		}
		
		return instance;
	}
	
	private DownloadTaskManager() {

		handler = new TaskFinishHandler(this);
		queue = new LinkedList();
		pendingTasks = new HashSet();
	}
	
	final void startNextTask(){
		DownloadTask task = pollTask();
		if(task!=null){
			// Counted only when the queue had a task, so an empty poll leaves the count unchanged.
			runningCount ++;
			task.setHandler(handler);
			task.start();
		}
	}
	
	public void addTask(DownloadTask task){
		synchronized (queue) {
			queue.addLast(task);
			// With 3 running, a new task waits in the queue until a finish message starts it.
			if (runningCount<maxConcurrent) {
				startNextTask();
			}
		}
	}
	
	public DownloadTask pollTask()
	{
		DownloadTask task = null;
		synchronized (queue) {
			if(queue.size()>0)
			{
				LogUtil.info("DownloadTaskManager", "下载管理器增加下载任务：取出任务");
				task = (DownloadTask)queue.removeFirst();
			}
			return task;
		}
	}
	
	public void clearQueue()
	{
		synchronized (queue) {
			queue.clear();
		}
	}
}
