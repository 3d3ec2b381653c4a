/*
 * Main-thread handler for MainActivity's game flow. Code 0 resets the saved progress, opens the
 * progress dialog and queues a package download. Code 1 records the last scene for the default
 * package in ProgramProvider and then launches the gamepad. Code 2 launches the built-in default
 * gamepad.
 */
package com.welranix.tvgamehelper.activity;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.welranix.tvgamehelper.R;
import com.welranix.tvgamehelper.download.DownloadTask;
import com.welranix.tvgamehelper.download.DownloadTaskManager;
import com.welranix.tvgamehelper.model.DeviceInfo;
import com.welranix.tvgamehelper.provider.ProgramProvider;
import com.welranix.tvgamehelper.utils.CommonHelper;
import com.welranix.tvgamehelper.widget.MessageToast;
import com.welranix.tvgamehelper.widget.RoundProgressDialog;

class MainMessageHandler extends Handler {

	final MainActivity activity;

	MainMessageHandler(MainActivity mainactivity) {
		activity = mainactivity;
	}

	public void handleMessage(Message message) {
		switch (message.what) {
		case 0: {
			SharedPreferences.Editor editor = activity.prefs.edit();
			// The progress is reset and committed before the dialog starts, so the dialog reads 0
			// rather than a stale value.
			editor.putInt("key_progress", 0);
			editor.commit();
			Intent intent = new Intent(activity, RoundProgressDialog.class);
			activity.startActivity(intent);

			DownloadTaskManager manager = DownloadTaskManager.getInstance();
			// Example: a defaultPackage of "a.b" with a zip directory of "/z/" downloads to
			// "/z/a.b.zip". The activity is the listener for progress and completion.
			DownloadTask task = new DownloadTask(activity.defaultPackage,
					activity.selectedPackage,
					(new StringBuilder(
							CommonHelper.getZipDir(activity)))
					.append(activity.defaultPackage).append(".zip")
							.toString());
			task.setListener(activity);
			manager.addTask(task);
			break;
		}
		case 1:
			ContentValues contentvalues = new ContentValues();
			// The lastScene value is stored in the _update_time column.
			contentvalues.put("_update_time", activity.lastScene);
			Uri uri = ProgramProvider.CONTENT_URI;
			String selection = "_game_pkg=?";
			String selectionArgs[] = { activity.defaultPackage };
			Cursor cursor = activity.getContentResolver().query(uri, null, selection,
					selectionArgs, null);
			// This is an upsert. Existing rows for the package are updated; otherwise a row is
			// inserted with _game_pkg added.
			if (cursor.getCount() > 0) {
				ContentResolver contentresolver = activity.getContentResolver();
				contentresolver.update(uri, contentvalues, selection, selectionArgs);
			} else {
				contentvalues.put("_game_pkg", activity.defaultPackage);
				activity.getContentResolver().insert(
						ProgramProvider.CONTENT_URI, contentvalues);
			}
			cursor.close();
			DeviceInfo deviceinfo = activity.wifiHelper.getCurrentDevice();
			// A current device in any state other than 2 stops the launch with a toast; the break
			// leaves the switch. A null device lets the launch go ahead.
			if (deviceinfo != null && deviceinfo.state != 2) {
				MessageToast.makeToast(activity,
						activity.getString(R.string.dialog_content_connectfailed),
						Toast.LENGTH_LONG).show();
				break;
			}
			activity.startGamePad(activity.defaultPackage,
					activity.defaultScene);
			break;
		case 2:
			activity.startGamePad("com.welranix.default", "main");
			break;
		}
	}
}
