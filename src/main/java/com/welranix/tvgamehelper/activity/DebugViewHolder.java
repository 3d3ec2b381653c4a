/*
 * Holds the file-name TextView of one recycled row for DebugAdapter.
 */
package com.welranix.tvgamehelper.activity;

import android.widget.TextView;

final class DebugViewHolder
{
	public TextView fileNameView;
	final DebugActivity activity;

	DebugViewHolder(DebugActivity debugactivity)
	{
		activity = debugactivity;
	}
}
