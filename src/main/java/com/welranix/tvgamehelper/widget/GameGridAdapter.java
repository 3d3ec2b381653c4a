/*
 * Adapts the devices held by a DeviceManager to a grid in which each cell shows a cover image, the
 * device's model as the game name and its name as the system name. The count and the items are
 * read from the DeviceManager on every call, so the grid follows it each time the adapter is
 * asked. Covers come from an optional map keyed by device serial, and cells without an entry show
 * the default game icon.
 */
package com.welranix.tvgamehelper.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welranix.tvgamehelper.R;
import com.welranix.tvgamehelper.DeviceManager;
import com.welranix.tvgamehelper.utils.ImageLoaderHelper;

import java.util.HashMap;

public class GameGridAdapter extends BaseAdapter {

	private Context context;

	private LayoutInflater inflater = null;

	private DeviceManager dataSource;
	
	/**
	 * Raw map from device serial to cover URL string. It is null until setImageUrls is called, and
	 * while it is null every cell shows the default icon.
	 */
	private HashMap imageUrls;

	public GameGridAdapter(Context context, DeviceManager deviceManager) {
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		this.dataSource = deviceManager;
	}

	
	public void setImageUrls(HashMap imageUrls) {
		this.imageUrls = imageUrls;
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
		// Ids follow positions, not devices.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GameGridViewHolder holder;

		// A recycled cell's holder is taken back from its tag, so only a new cell pays for
		// inflation and view lookups.
		if (convertView == null) {
			holder = new GameGridViewHolder(this);
			convertView = inflater.inflate(R.layout.game_gridview_item, null);
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			holder.gameName = (TextView) convertView.findViewById(R.id.game_name);
			holder.systemName = (TextView) convertView.findViewById(R.id.system_name);
			convertView.setTag(holder);
		} else {
			holder = (GameGridViewHolder) convertView.getTag();
		}

		holder.game = this.dataSource.getDevice(position);

		// loading cover
		if (imageUrls != null && imageUrls.get(holder.game.serial) != null) {
		    // The loader is a shared instance, so the corner radius is set again before each display.
		    ImageLoaderHelper.getInstance(context).setCornerRadius((int)context.getResources().getDimension(R.dimen.dp_15));
			ImageLoaderHelper.getInstance(context).displayImage(holder.image, (String) imageUrls.get(holder.game.serial), true);
		} else {
			holder.image.setImageResource(R.drawable.game_icon);
		}
		holder.gameName.setText(holder.game.model);
		holder.systemName.setText(holder.game.name);

		return convertView;
	}
}
