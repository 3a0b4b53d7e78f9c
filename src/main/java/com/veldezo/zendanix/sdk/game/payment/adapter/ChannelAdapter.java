/*
 * Shows a list of Coupon items as VoucherItemView rows 80 dp high, with single selection kept in
 * each coupon's checked flag. Clicking a checked row unchecks it; clicking any other row clears
 * every flag and checks that row. The list is then refreshed and the listener gets the position
 * and the new state. clearSelection unchecks everything from outside.
 */
package com.veldezo.zendanix.sdk.game.payment.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.veldezo.zendanix.sdk.game.payment.model.Coupon;
import com.veldezo.zendanix.sdk.game.payment.ui.VoucherItemView;
import com.veldezo.zendanix.sdk.game.payment.crypto.DrawableUtil;

import java.util.List;

public class ChannelAdapter extends BaseAdapter {

	private Context context;

	private List<Coupon> items;
	
	private OnItemCheckedListener listener;
	
	public interface OnItemCheckedListener {
		void onItemChecked(int position, boolean isChecked);
	}

	public ChannelAdapter(Context context, List<Coupon> items, OnItemCheckedListener listener) {
		this.context = context;
		this.items = items;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		// A null list shows zero rows, so getView is never asked for a row.
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items != null ? items.get(position) : null;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ChannelHolder holder;
		// New rows keep their holder in the view tag so that recycled rows reuse it.
		if (convertView == null) {
			holder = new ChannelHolder(context);
			convertView = holder.view;
			convertView.setTag(holder);
		} else {
			holder = (ChannelHolder) convertView.getTag();
		}
		holder.bind(position, items.get(position));
		return convertView;
	}
	
	public void clearSelection() {
		// Expects a non-null item list; every flag is reset before a single refresh.
		for(int i = 0; i < items.size(); i ++) {
			items.get(i).checked = false;
		}
		notifyDataSetChanged();
	}

	private class ChannelHolder {

		public VoucherItemView view;

		public ChannelHolder(Context context) {
			view = new VoucherItemView(context);
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, DrawableUtil.getDip(context, 80.0F));
			view.setLayoutParams(params);
		}

		public void bind(final int position, final Coupon coupon) {
			// An exception while binding the coupon values is printed, and the click listener is
			// still attached below.
			try {
				view.bind(coupon.getAmountValue(), coupon.getConditionText(),
						coupon.name, coupon.desc, coupon.getEndDate(),
						coupon.checked);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// The listener is replaced on every bind, so a recycled view always toggles the coupon
			// at its current position.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 单选：再次点击取消选中
					if(items.get(position).checked) {
						items.get(position).checked = false;
					} else {
						for(Coupon c : items) {
							c.checked = false;
						}
						items.get(position).checked = true;
					}
					notifyDataSetChanged();
					// Reports the state after the toggle; the listener is assumed non-null.
					listener.onItemChecked(position, items.get(position).checked);
				}
			});
		}
	}
}
