package com.welranix.tvgamehelper.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

/**
 * Opens the selected list entry in DebugSurfaceActivity under the fixed test package name.
 */
class DebugItemClickListener
	implements android.widget.AdapterView.OnItemClickListener
{

	final DebugActivity activity;

	DebugItemClickListener(DebugActivity debugactivity) {
		activity = debugactivity;
	}

	public void onItemClick(AdapterView adapterview, View view, int position, long id)
	{
		// Each fileList entry is a HashMap holding the name under "fileName"; position must be
		// a valid index.
		String fileName = (String)((HashMap)activity.fileList.get(position)).get("fileName");
		Intent intent = new Intent(activity, DebugSurfaceActivity.class);		
		intent.putExtra("package", "welranix_gamepad_test");
		// The extra key is spelled "scense" and the receiver must read it with that same spelling.
		intent.putExtra("scense", fileName);
		activity.startActivity(intent);
	}
}
