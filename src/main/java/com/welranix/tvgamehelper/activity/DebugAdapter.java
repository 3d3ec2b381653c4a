/*
 * List adapter that shows one row per entry of the activity's fileList. It reads the "fileName"
 * value from each HashMap entry.
 */
package com.welranix.tvgamehelper.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welranix.tvgamehelper.R;

import java.util.HashMap;

class DebugAdapter extends BaseAdapter {

	final DebugActivity activity;
	private LayoutInflater inflater;

	public DebugAdapter(DebugActivity a,Context context){
		activity = a;
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		// The count comes straight from the shared list, so the list must not change without
		// notifying the adapter.
		return activity.fileList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DebugViewHolder viewHolder = null;
		
		// New rows get a holder stored as the view tag. Recycled rows reuse it, which avoids
		// repeated findViewById calls.
		if(convertView==null){
			viewHolder = new DebugViewHolder(activity);
			convertView = inflater.inflate(R.layout.debug_list_item, null);
			
			viewHolder.fileNameView = (TextView)convertView.findViewById(R.id.file_name);
			
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (DebugViewHolder)convertView.getTag();
		}
		
		// Each entry is expected to be a HashMap whose "fileName" maps to a String.
		viewHolder.fileNameView.setText((String)((HashMap)activity.fileList.get(position)).get("fileName"));
		
		return convertView;
	}

}
