/*
 * Coordinates in-app updates and offers small HTTP helpers. checkUpdate posts the current version
 * code to the update URL, and CheckUpdateHandler decides from the reply whether to show a popup or
 * call startUpdate. startUpdate either installs a matching APK already in the download directory
 * or downloads one through DownloadTaskManager, with DownloadProgressListener reporting back. The
 * package-visible static updateState is shared by these classes: 0 during a check, 1 during a
 * download, -1 otherwise. The static updateListener, set by checkUpdate, is told when installation
 * is launched.
 */
package com.welranix.tvgamehelper.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;
import com.welranix.tvgamehelper.R;
import com.welranix.tvgamehelper.account.LoginManager;
import com.welranix.tvgamehelper.download.DownloadTask;
import com.welranix.tvgamehelper.download.DownloadTaskManager;
import com.welranix.tvgamehelper.model.GameInfo;
import com.welranix.tvgamehelper.widget.MessageToast;

import java.io.File;
import java.util.Arrays;

import org.apache.http.entity.StringEntity;

public class UpdateManager {

	final static String TAG = UpdateManager.class.getName();

	static int updateState = -1;
	public static UpdateInstalledListener updateListener;

	/**
	 * Make http request within the given session
	 * 
	 * @param withSession
	 *            whether need be within the session
	 */
	public static AsyncHttpClient requestWithSession(Context context, String url,
			RequestParams params, boolean withSession, AsyncHttpResponseHandler handler) {

		LogUtil.info(TAG, "URL==" + url);

		// A new client is made for each call and returned to the caller; the session cookie is
		// added only when withSession is true.
		AsyncHttpClient client = new AsyncHttpClient();
		if (withSession) {

			String sessionId = LoginManager.getInstance(context).getToken();

			LogUtil.info(TAG, "SessionId=" + sessionId);
			// A null or empty token adds no Cookie header, so the request goes out without a
			// session.
			if (!TextUtils.isEmpty(sessionId)) {
				client.addHeader("Cookie", sessionId);
			}
		}

		// params must not be null, since it is used here without a check.
		params.setContentEncoding("UTF-8");

		LogUtil.info(TAG, "HttpParams:" + params.toString());
		client.setUserAgent(AppConfig.getUserAgent());

		client.post(context, url, params, handler);
		return client;
	}

	/**
	 * Posts the json data with a json content type
	 * 
	 * @param json
	 *            json string
	 */
	public static SyncHttpClient postJson(Context context, String url,
			String json, TextHttpResponseHandler handler) {

		// SyncHttpClient blocks, so the handler runs before this returns and the call must not be
		// made on the main thread; if building the entity throws, null is returned.
		SyncHttpClient client = null;
		try {
			StringEntity entity = new StringEntity(json, "utf-8");
			entity.setContentEncoding("UTF-8");
			entity.setContentType("application/json");

			client = new SyncHttpClient();
			client.setUserAgent(AppConfig.getUserAgent());
			client.post(context, url, entity, "application/json",
					handler);
		} catch (Exception e) {

		}

		return client;
	}

	/**
	 * asynchronously request
	 */
	public static AsyncHttpClient requestGet(String url, AsyncHttpResponseHandler handler) {

		AsyncHttpClient client = new AsyncHttpClient();
		client.setUserAgent(AppConfig.getUserAgent());
		client.get(url, handler);
		return client;
	}

	/**
	 * Built once at class load from the external storage root; startUpdate clears this directory
	 * before each fresh download, so it should hold nothing else.
	 */
	public final static String downloadDir = Environment.getExternalStorageDirectory()
			+ File.separator + "welranix" + File.separator
			+ "download" + File.separator;

	public static void startUpdate(final Context context, String downloadUrl) {
		// A download already running is not started twice; the user only sees a toast.
		if (updateState == 1) {
			MessageToast.makeToast(context,
					context.getString(R.string.downloading_update_toast),
					Toast.LENGTH_LONG).show();
			return;
		}

		// A null directory means it could not be made, and the update stops with only a log entry.
		File dir = CommonHelper.ensureDirectory(downloadDir);
		if (dir == null) {
			LogUtil.error(TAG, "Update fail as create download dir fail");
			return;
		}

		String fileName = CommonHelper.getFileName(downloadUrl);
		final String filePath = downloadDir + fileName;
		final File targetFile = new File(filePath);

		// A file found under the name is installed only when it is this app signed with its own
		// certificates; anything else is cleared and downloaded again.
		if (targetFile.exists() && isOwnUpdate(context, targetFile)) {
			LogUtil.info(TAG, "startUpdate--install exists");
			CommonHelper.installApk(context, targetFile);
			if (updateListener != null) {
				updateListener.onInstalled();
			}
		} else {
			// The directory is cleared first, so a file under the target name that failed the
			// ownership check is not kept.
			CommonHelper.clearDirectory(dir);

			// State 1 is set before the task is queued, so a second startUpdate in the meantime
			// only shows the toast; DownloadProgressListener sets it back to -1 when the download
			// ends.
			updateState = 1;
			final DownloadNotification progressNotifier = new DownloadNotification(
					context);
			progressNotifier.showDownloadNotification();
			LogUtil.info(TAG, "startUpdate--http");
			DownloadTaskManager taskManager = DownloadTaskManager.getInstance();
			DownloadTask task = new DownloadTask("com.welranix.tvgamehelper", downloadUrl,
					filePath + ".tmp");
			task.setListener(new DownloadProgressListener(targetFile,
					progressNotifier, context));
			taskManager.addTask(task);
		}
	}

	/**
	 * Matches the archive's package name and signature array against the installed app's; an
	 * unreadable archive (null info) or an own package that cannot be found counts as not ours,
	 * and Arrays.equals needs the same signatures in the same order.
	 */
	private static boolean isOwnUpdate(Context context, File apk) {
		PackageManager pm = context.getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
		try {
			PackageInfo own = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			return archive != null && own.packageName.equals(archive.packageName)
					&& Arrays.equals(own.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Check the update information
	 * 
	 * @param showToastIfLatest
	 *            whether to show a toast when the app is already the latest
	 *            version
	 * @param updateListener
	 *            called when the update gets installed
	 */
	public static void checkUpdate(final Context context,
			final boolean showToastIfLatest,
			final UpdateInstalledListener updateListener) {

		// A running download keeps state 1, so a new check cannot start a second one.
		if (updateState != 1)
			updateState = 0;
		// Replaces any listener from an earlier check; the download listener later reads this
		// static field, not the parameter.
		UpdateManager.updateListener = updateListener;
		GameInfo version = CommonHelper.getAppVersionInfo(context);
		LogUtil.info(TAG, "Current version code:" + version.versionCode + "  name:"
				+ version.name);

		RequestParams param = new RequestParams();
		param.setContentEncoding("UTF-8");
		param.add("versionCode", String.valueOf(version.versionCode));

		// No cookie is sent (withSession is false), and the reply goes to CheckUpdateHandler
		// together with the toast flag.
		requestWithSession(context, AppConfig.getCheckUpdateUrl(), param, false,
				new CheckUpdateHandler(showToastIfLatest, context));

	}

	static void showUpdatePopup(Context context, GameInfo info) {

		// The extras carry the download URL, version name and description under the keys url,
		// version and desc; NEW_TASK lets the activity start from a context that is not an
		// Activity.
		Intent intent = new Intent(context, UpdatePopupWindow.class);
		String url = info.url;
		String version = info.name;
		String desc = info.description;
		intent.putExtra("url", url);
		intent.putExtra("version", version);
		intent.putExtra("desc", desc);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

}
