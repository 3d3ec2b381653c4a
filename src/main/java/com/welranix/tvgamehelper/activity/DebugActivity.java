package com.welranix.tvgamehelper.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.widget.ListView;

import com.welranix.tvgamehelper.R;
import com.welranix.tvgamehelper.utils.CommonHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Debug preview: unpacks the test gamepad zip from external storage and lists its layout files;
 * a tap opens one in DebugSurfaceActivity.
 */
public class DebugActivity extends Activity {

	/**
	 * Each item is a map with a single "fileName" entry.
	 */
	List fileList = new ArrayList();
	Handler handler = new DebugHandler(this);
	private DebugAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_debug);
		ListView listView = (ListView) findViewById(R.id.debug_list);
		adapter = new DebugAdapter(this, this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new DebugItemClickListener(this));
		// Unpacking runs on its own thread. The list stays empty until refreshFileList fills it.
		new DebugUnzipThread(this, Environment.getExternalStorageDirectory() + File.separator
				+ "welranix_gamepad_test.zip", CommonHelper.getZipDir(this) + "welranix_gamepad_test.zip").start();
	}

	/**
	 * Lists the layout (.xml) files unpacked into the test gamepad folder.
	 */
	void refreshFileList() {
		fileList.clear();
		// list() returns null when the folder is missing or unreadable, which leaves the list
		// empty. The adapter is still notified, so old rows go away.
		String[] names = new File(CommonHelper.getGamepadDirById(this, "welranix_gamepad_test")).list();
		if (names != null) {
			for (String name : names) {
				if (name.endsWith(".xml")) {
					HashMap item = new HashMap();
					item.put("fileName", name);
					fileList.add(item);
				}
			}
		}
		adapter.notifyDataSetChanged();
	}
}
