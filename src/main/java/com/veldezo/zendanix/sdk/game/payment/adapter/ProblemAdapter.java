/*
 * Lists ProblemColumn entries as full-width TitledTextView rows whose height wraps their content.
 * Each row's heading is its 1-based number followed by the title, or by the name when the title is
 * empty; the body is the column's content. Views are recycled through a holder kept in the view
 * tag.
 */
package com.veldezo.zendanix.sdk.game.payment.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.veldezo.zendanix.sdk.game.payment.cmd.CmdCommonProblems;
import com.veldezo.zendanix.sdk.game.payment.ui.TitledTextView;

import java.util.List;

public class ProblemAdapter extends BaseAdapter {
	
	private Context context;
	
	private List<CmdCommonProblems.ProblemColumn> problems;

	public ProblemAdapter(Context context, List<CmdCommonProblems.ProblemColumn> problems) {
		this.context = context;
		this.problems = problems;
	}

	@Override
	public int getCount() {
		// A null list shows zero rows.
		return problems != null ? problems.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return problems != null ? problems.get(position) : null;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ProblemHolder holder;
		// A new view stores its holder in its tag, and a recycled view reads the holder back from
		// it.
		if (convertView == null) {
			holder = new ProblemHolder(context);
			convertView = holder.view;
			convertView.setTag(holder);
		} else {
			holder = (ProblemHolder) convertView.getTag();
		}
		holder.bind(position, problems.get(position));
		return convertView;
	}

	private class ProblemHolder {

		public TitledTextView view;

		public ProblemHolder(Context context) {
			view = new TitledTextView(context);
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			view.setLayoutParams(params);
		}

		public void bind(final int position, final CmdCommonProblems.ProblemColumn column) {
			// For position 0 with an empty title and the name "Refund", the heading becomes
			// "1.Refund".
			view.setTexts(
					(position + 1) + "."
							+ (!TextUtils.isEmpty(column.title) ? column.title
									: column.name), column.content);

			// The empty listener makes the row clickable without any action.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
		}
	}
}
