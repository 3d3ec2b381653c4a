package com.welranix.tvgamehelper.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welranix.tvgamehelper.R;

import java.util.HashMap;

/**
 * Shows RechargeListActivity.rechargeItems as rows. Each item is a HashMap holding the strings
 * "doubi", "rmb_int" and "rmb_dec". A DoubiViewHolder stored as the row's tag lets recycled views
 * skip the lookups. The charge button carries its row position as its own tag so the click
 * listener knows which item was pressed.
 */
class DoubiListAdapter extends BaseAdapter {

	final RechargeListActivity activity;

	public DoubiListAdapter(RechargeListActivity rechargeListActivity, Context context) {
		activity = rechargeListActivity;
		inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return activity.rechargeItems.size();
	}

	/**
	 * Items and ids are not exposed through the adapter; callers read rechargeItems on the
	 * activity directly.
	 */
	public Object getItem(int i) {
		return null;
	}

	public long getItemId(int i) {
		return 0L;
	}

	public View getView(int position, View view, ViewGroup parent) {
		DoubiViewHolder holder;
		DoubiItemClickListener listener;
		if (view == null) {
			holder = new DoubiViewHolder(activity);
			// The listener is created only when a row is inflated, so its constructor position
			// goes stale once the view is reused.
			listener = new DoubiItemClickListener(activity, position);
			view = inflater.inflate(R.layout.doubi_list_item, null);
			holder.doubiNumber = (TextView) view
					.findViewById(R.id.doubi_number);
			holder.rmbInteger = (TextView) view
					.findViewById(R.id.rmb_integer_part);
			holder.rmbDecimal = (TextView) view
					.findViewById(R.id.rmb_decimal_part);
			holder.chargeButton = view.findViewById(R.id.button_charge);
			holder.chargeButton.setOnClickListener(listener);
			view.setTag(holder);
		} else {
			holder = (DoubiViewHolder) view.getTag();
		}
		holder.doubiNumber.setText((String) ((HashMap) activity.rechargeItems
				.get(position)).get("doubi"));
		holder.rmbInteger.setText((String) ((HashMap) activity.rechargeItems
				.get(position)).get("rmb_int"));
		holder.rmbDecimal.setText((String) ((HashMap) activity.rechargeItems
				.get(position)).get("rmb_dec"));
		// Set on every bind, new or recycled, so the tag always matches the row shown; for
		// example, a view built for row 0 and reused for row 5 reports 5.
		holder.chargeButton.setTag(Integer.valueOf(position));
		return view;
	}

	private LayoutInflater inflater;
}
