/*
 * Runs a redraw loop that draws a frame and then reports stick state, about every 40 ms while
 * running is set. setRunning(true) must come before start(), or run exits at once.
 */
package com.welranix.tvgamehelper.GamePadUI;

/**
 * 重新绘制线程
 */
class RenderThread extends Thread{
	 final GamePadSurfaceView view;
	 private volatile boolean running;
	 RenderThread(GamePadSurfaceView v) {
		 this.view=v;
	}
	 public void setRunning(boolean flag){
		 running=flag;
	 }
	 public void run(){
		 while(running){
			 long ts=System.currentTimeMillis();
			 view.drawFrame();
			 view.notifyStickChanged();
			 long now=System.currentTimeMillis();
			 // For example, a 15 ms frame is followed by a 25 ms sleep, and a frame of 40 ms or
			 // more gets no sleep.
			 if(now-ts<40)
				try {
					Thread.sleep(40-(now-ts));
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
		 }
	 }
}
