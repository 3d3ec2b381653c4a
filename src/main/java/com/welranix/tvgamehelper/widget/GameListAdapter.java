/*
 * Adapts the devices of a DeviceManager to a list whose rows are MainActivity.ListEntryView items;
 * each row is filled by handing it the device at its position.
 */
package com.welranix.tvgamehelper.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.welranix.tvgamehelper.R;
import com.welranix.tvgamehelper.activity.MainActivity;
import com.welranix.tvgamehelper.activity.MainActivity.ListEntryView;
import com.welranix.tvgamehelper.DeviceManager;

public class GameListAdapter extends BaseAdapter {
	private Context context;
	private DeviceManager dataSource;

	public GameListAdapter(Context context, DeviceManager deviceManager) {
		this.context = context;
		this.dataSource = deviceManager;
	}

	@Override
	public int getCount() {
		return this.dataSource.getDeviceCount();
	}

	@Override
	public Object getItem(int position) {
		return this.dataSource.getDevice(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListEntryView entry;

		// A recycled view of any other type is not reused; a new row is inflated instead.
		if (convertView == null || !(convertView instanceof ListEntryView)) {
			// The cast assumes the context passed in is a MainActivity; any other context throws
			// ClassCastException here.
			entry = (ListEntryView) ((MainActivity) context).getLayoutInflater().inflate(R.layout.list_game_select_item, null);
		} else {
			entry = (ListEntryView) convertView;
		}
		
		entry.setListEntry(dataSource.getDevice(position));

		return entry;
	}
}
