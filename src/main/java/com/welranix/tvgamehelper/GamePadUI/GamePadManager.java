/*
 * Keeps one process-wide manager that decides which gamepad layout to show and loads it.
 * switchGamePad records the requested package and config, then either loads from the gamepad root
 * directory through loadConfig or starts a worker thread whose completion message to taskHandler
 * triggers the load later. loadConfig parses the XML config, builds a LayoutManager on the current
 * surface view and notifies the listener, remembering what it loaded so repeated requests are
 * skipped. Download callbacks start a ZipInstallThread on success and set the package's setting
 * code to -1 on failure.
 */
package com.welranix.tvgamehelper.GamePadUI;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;

import com.welranix.tvgamehelper.SettingManager;
import com.welranix.tvgamehelper.download.DownloadListener;
import com.welranix.tvgamehelper.utils.CommonHelper;

import java.io.File;

/**
 * Loads the gamepad layout of a package from the local gamepad directory,
 * falling back to the default gamepad when none is present.
 */
public class GamePadManager implements DownloadListener {
    private static GamePadManager instance;

    static final String TAG = GamePadManager.class.getSimpleName();

    String packageName = null;

    private GamePadListener listener;

    private String loadedPackage;
    private String loadedConfigName;

    /**
     * Name of the current gamepad's config file, without the ".xml" extension.
     */
    String configName;
    private boolean testMode;
    private GamePadSurfaceView surfaceView;
    /**
     * Both handlers are built with Handler's no-argument constructor, which binds them to the
     * looper of the thread that first calls getInstance, so that thread needs a looper and their
     * messages run on it.
     */
    Handler messageHandler = new GamePadMessageHandler(this);
    Handler taskHandler = new GamePadTaskHandler(this);
    Context context;
    private LayoutManager layout;
    private LayoutConfig config;
    private XmlLayoutParser configParser;

    private GamePadManager(Context context) {
        // Storing the application context means the long-lived singleton holds no reference to the
        // calling component.
        this.context = context.getApplicationContext();
    }

    public static GamePadManager getInstance(Context context) {
        if (instance == null) {
            instance = new GamePadManager(context);
        }
        return instance;
    }

    /**
     * If @param loadDefault is true, the default gamepad is loaded; it is extracted
     * from the assets first when it is not present yet.
     *
     * @param loadDefault
     */
    final void loadConfig(boolean loadDefault) {
        try {
            // Stays false when the default gamepad must first be extracted; loading is then
            // deferred to the extraction thread's message 1, which calls loadConfig(true) again
            // once the directory exists.
            boolean validPath = true;

            String targetDir = "";

            //加载当前包的游戏手柄
            if (!loadDefault) {
                targetDir = CommonHelper.getGamepadRootDir(context) + GamePadUtils.toSafeName(packageName);
            } else {
                //加载默认的游戏手柄
                packageName = "com.welranix.default";
                // The default gamepad overrides whatever package and config were requested, so
                // later comparisons see the default names.
                configName = "main";
                targetDir = CommonHelper.getGamepadRootDir(context) + "com_welranix_default";
                File file = new File(targetDir);
                if (file.exists() && !file.isDirectory()) {
                    file.delete();  //target folder is present but not a directory, we must delete it.
                }

                if (!file.exists()) {
                    validPath = false;
                    //从assets中解压默认的游戏手柄
                    AssetExtractThread thread = new AssetExtractThread(this, "com_welranix_default", targetDir);
                    thread.start();
                }
            }

            //加载游戏手柄
            if (validPath && (!packageName.equals(loadedPackage) || !configName.equals(loadedConfigName))) {
                configParser = new XmlLayoutParser();
                config = configParser.load(context, targetDir, configName + ".xml");
                layout = new LayoutManager(context, surfaceView, config);
                layout.doLayout();
                if (listener != null)
                    listener.onConfigChanged(loadDefault);

                // Recorded only after a successful parse and layout; an exception leaves the
                // previous names, so the next call retries.
                loadedPackage = packageName;
                loadedConfigName = configName;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @SuppressLint("NewApi")
    /**
     * Switches to the gamepad of the given package name and config name.
     */
    public void switchGamePad(GamePadSurfaceView view, String pkgName, String name) {
        if (TextUtils.isEmpty(pkgName))
            return; // packageName is null
        else if (pkgName.equals(packageName) && name.equals(configName))
            return; // the same package

        // The new names are stored before any loading, because loadConfig and the handlers read
        // them from these fields.
        packageName = pkgName;
        configName = name;
        surfaceView = view;

        //通过zip压缩包来加载手柄
        try {
            // In test mode a test zip on external storage is copied into the zip directory; the
            // copy thread's message 4 then starts a ZipInstallThread for the current package and
            // config.
            if (testMode) {
                //加载测试压缩包
                ZipExtractThread thread = new ZipExtractThread(this, Environment.getExternalStorageDirectory()
                        + File.separator + "welranix_gamepad_test.zip", CommonHelper.getZipDir(context)
                        + File.separator + "welranix_gamepad_test.zip");
                thread.start();
            } else if ("com_welranix_default".equals(GamePadUtils.toSafeName(packageName))) {
                //加载默认的手柄配置
                loadConfig(true);
            } else {
                //加载已安装的手柄
                String targetDir = CommonHelper.getGamepadRootDir(context) + GamePadUtils.toSafeName(packageName);
                File file = new File(targetDir);
                // A package with no installed directory falls back to the default gamepad.
                if (!file.exists()) {
                    loadConfig(true);
                } else {
                    //加载游戏手柄
                    loadConfig(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setListener(GamePadListener listener) {
        this.listener = listener;
    }

    public void startDownload(SettingManager manager) {
        new UiCheckThread(this, manager, context, false).start();
    }

    @Override
    public void onProgress(String url, int progress) {

    }

    /**
     * The url argument is passed as the request's package name, together with the current
     * configName.
     */
    @Override
    public void onSuccess(String url, File file) {
        //配置可能发生了更改，我们需要更新我们当前的配置
        new ZipInstallThread(this, new ConfigRequest(this, url, configName, false), true).start();

    }

    @Override
    public void onFailure(String url, File file) {

        // The stored code for the url is set to -1 on every failure, whatever package is current.
        SettingManager.getInstance().setCodeByKey(url, -1);
        // Only a failure for the package currently shown is reported to the listener through
        // onDownloadFailed.
        if (packageName.equals(url)) {
            //下载失败
            if (listener != null)
                listener.onDownloadFailed();
        }

    }

    public void setTestMode(boolean testMode) {
        this.testMode = testMode;
    }

    public boolean isLandscape() {
        // Landscape when nothing has been loaded or the loaded layout has orientation 1.
        return config == null || config.orientation == 1;
    }

    /**
     * Clearing the loaded names makes the next switchGamePad or loadConfig load again even for the
     * same package; the old layout is released.
     */
    public void reset() {
        loadedPackage = packageName = null;
        loadedConfigName = configName = null;
        surfaceView = null;
        listener = null;
        if (layout != null)
            layout.release();
    }

    @SuppressLint("NewApi")
    public void loadFromPath(GamePadSurfaceView view, String path, String fileName) {
        // Unlike loadConfig, this loads a given directory under the gamepad root and file name
        // directly and leaves the loaded package and config names untouched, so a later loadConfig
        // for the previously loaded pair is still skipped.
        try {
            String targetDir = CommonHelper.getGamepadRootDir(context) + path;
            surfaceView = view;
            configParser = new XmlLayoutParser();
            config = configParser.load(context, targetDir, fileName);
            layout = new LayoutManager(context, surfaceView, config);
            layout.doLayout();
            if (listener != null)
                listener.onConfigChanged(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
