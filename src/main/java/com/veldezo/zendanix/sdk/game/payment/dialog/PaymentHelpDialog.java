/*
 * Shows a full-screen dialog with a title bar and a list of common payment problems, fetched page
 * by page from the server. initView builds the views and gives the shared problems list to the
 * adapter. The list's scroll listener then calls loadProblems whenever the end of the list is in
 * view. The fields page, hasMore and loading carry the paging state between the scroll listener
 * and the request callbacks. An error reply or a failed request shows a toast and closes the
 * dialog.
 */
package com.veldezo.zendanix.sdk.game.payment.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.veldezo.zendanix.sdk.base.cmd.CommonParams;
import com.veldezo.zendanix.sdk.base.dialog.FullDialog;
import com.veldezo.zendanix.sdk.base.view.DialogTitleView;
import com.veldezo.zendanix.sdk.game.payment.adapter.ProblemAdapter;
import com.veldezo.zendanix.sdk.game.payment.cmd.CmdCommonProblems;
import com.veldezo.zendanix.sdk.game.payment.crypto.BaseRequest;
import com.veldezo.zendanix.sdk.game.payment.crypto.Callback;
import com.veldezo.zendanix.sdk.game.payment.crypto.CommonUtils;
import com.veldezo.zendanix.sdk.game.payment.crypto.DrawableUtil;
import com.veldezo.zendanix.sdk.game.payment.crypto.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class PaymentHelpDialog extends FullDialog {

	public PaymentHelpDialog(Context context) {
		super(context);
		this.context = context;
		this.problems = new ArrayList<>();
	}

	private Context context;
	private ListView listView;
	private ProblemAdapter adapter;
	private List<CmdCommonProblems.ProblemColumn> problems;
	/**
	 * Number of the last page requested; it starts at 0 so the first request asks for page 1.
	 */
	private int page = 0;
	/**
	 * Cleared once a reply shows the data has run out; after that the scroll listener stops asking
	 * for pages and the page number no longer advances.
	 */
	private boolean hasMore = true;
	/**
	 * Set while a request is in flight so that the many onScroll calls made during scrolling do
	 * not start duplicate requests; each callback clears it again.
	 */
	private boolean loading = false;

	/**
	 * When reset is true the returned page replaces what problems holds; otherwise its items are
	 * appended to the existing list.
	 */
	private void loadProblems(final boolean reset) {
		loading = true;
		if (hasMore) {
			page ++;
		}
		CmdCommonProblems.Params params = new CmdCommonProblems.Params();
		CommonUtils.copyFields(CommonParams.create(context), params);
		params.classType = "4";
		params.page = page+"";
		BaseRequest<CmdCommonProblems.Params, CmdCommonProblems.Results> commonProblems = new CmdCommonProblems();
		commonProblems.setShowProgressView(true);
		commonProblems.setProgressTips("加载中...");
		commonProblems.execute(context, params, new Callback() {
			@Override
			public void onSuccess(Object obj, String message) {
				CmdCommonProblems.Results results = (CmdCommonProblems.Results) obj;
				if ("0".equals(results.code)) {
					if (reset) {
						problems = results.data.commomProblems;
						// The check treats ten as the page size: after pages of 10 and 5 items the
						// size is 15, not a multiple of ten, so paging stops, while a size of 20
						// keeps hasMore true; an empty page also ends paging.
						if (problems.size()%10 != 0 || results.data.commomProblems.size() == 0) {
							PaymentHelpDialog.this.hasMore = false;
						}
					} else {
						problems.addAll(results.data.commomProblems);
						if (problems.size()%10 != 0 || results.data.commomProblems.size() == 0) {
							PaymentHelpDialog.this.hasMore = false;
						}
					}
					adapter.notifyDataSetChanged();
				} else {
					ToastUtil.toast(context, results.message);
					hasMore = false;
					dismiss();
				}
				loading = false;
			}

			@Override
			public void onFailure(int statusCode, String message, String response) {
				ToastUtil.toast(context, message);
				hasMore = false;
				dismiss();
				loading = false;
			}
		});
	}

	@Override
	protected void initView() {
		super.initView();
		LinearLayout parent = new LinearLayout(context);
		parent.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		content.addView(parent, params);

		DialogTitleView titleView = new DialogTitleView(context, "支付说明", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		parent.addView(titleView,
				new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DrawableUtil.getDip(context, 50)));

		listView = new ListView(context);
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		listView.setPadding(DrawableUtil.getDip(context, 20), 0, DrawableUtil.getDip(context, 20), DrawableUtil.getDip(context, 10));
		listView.setVerticalScrollBarEnabled(false);
		listView.setFastScrollEnabled(false);
		listView.setDividerHeight(0);
		parent.addView(listView, llp);

		adapter = new ProblemAdapter(context, problems);
		listView.setAdapter(adapter);

		// load the next page once the end of the list becomes visible
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// With an empty list 0+0>=0 holds, so this also starts the first load; later it
				// fires when the last row is on screen and no request is running.
				if (!loading && hasMore && firstVisibleItem+visibleItemCount>=totalItemCount) {
					loadProblems(false);
				}
			}
		});
	}
}
