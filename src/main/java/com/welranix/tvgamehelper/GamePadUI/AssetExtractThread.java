/*
 * Copies an asset directory to a target path on a background thread, then notifies the manager's
 * task handler, whose message 1 reloads the default gamepad.
 */
package com.welranix.tvgamehelper.GamePadUI;

class AssetExtractThread extends Thread {
    final GamePadManager manager;
    private String targetPath;
    private String assetName;

    public AssetExtractThread(GamePadManager manager, String assetName, String targetPath) {
        super();
        this.manager = manager;
        this.assetName = assetName;
        this.targetPath = targetPath;
    }

    @Override
    public void run() {
        try {
            GamePadUtils.copyAssetDir(manager.context, assetName, targetPath);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Sent even after a failed copy, so a reload is still attempted.
        manager.taskHandler.obtainMessage(1).sendToTarget();
    }

}
