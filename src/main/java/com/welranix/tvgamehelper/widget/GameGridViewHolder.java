/*
 * Caches the three views of one grid cell and the device it currently shows, so a recycled cell
 * can be refilled without looking up its views again.
 */
package com.welranix.tvgamehelper.widget;

import android.widget.ImageView;
import android.widget.TextView;

import com.welranix.tvgamehelper.model.DeviceInfo;

public class GameGridViewHolder {
	public ImageView image;
	public TextView gameName;
	public TextView systemName;

	DeviceInfo game;
	final GameGridAdapter owner;
	
	public GameGridViewHolder(GameGridAdapter owner) {
		this.owner = owner;

		game = null;
	}
}
