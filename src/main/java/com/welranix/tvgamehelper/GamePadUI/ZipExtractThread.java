/*
 * Copies a zip file to a target path on a background thread, then posts message 4 to the manager's
 * task handler, which starts installing it.
 */
package com.welranix.tvgamehelper.GamePadUI;

class ZipExtractThread extends Thread {
    final GamePadManager manager;
    private String targetPath;
    private String zipPath;

    public ZipExtractThread(GamePadManager manager, String srcPath, String targetPath) {
        super();
        this.manager = manager;
        this.zipPath = srcPath;
        this.targetPath = targetPath;
    }

    @Override
    public void run() {
        try {
            GamePadUtils.copyFile(zipPath, targetPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Posted even when the copy failed.
        manager.taskHandler.obtainMessage(4).sendToTarget();
    }

}
