/*
 * Shows a full-screen dialog that lists vouchers, loads further pages as the user scrolls, and
 * reports the chosen voucher, or null, through VoucherSelectListener. The constructor shares the
 * caller's list, which later pages extend in place, and notes the first checked entry as
 * selectedIndex. The adapter's check callback keeps selectedIndex current. The confirm button
 * validates the choice against orderAmount before reporting it, and the title close button falls
 * back to the last confirmed choice. Reaching the list bottom calls loadVouchers, and a footer row
 * shows loading, error or end states. The back key is ignored.
 */
package com.veldezo.zendanix.sdk.game.payment.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.veldezo.zendanix.sdk.base.cmd.CommonParams;
import com.veldezo.zendanix.sdk.base.dialog.FullDialog;
import com.veldezo.zendanix.sdk.base.share.SdkThemeColors;
import com.veldezo.zendanix.sdk.base.share.UserInfoManager;
import com.veldezo.zendanix.sdk.base.view.DialogTitleView;
import com.veldezo.zendanix.sdk.game.payment.adapter.ChannelAdapter;
import com.veldezo.zendanix.sdk.game.payment.cmd.CmdVoucherInfos;
import com.veldezo.zendanix.sdk.game.payment.crypto.AppConstants;
import com.veldezo.zendanix.sdk.game.payment.crypto.BaseRequest;
import com.veldezo.zendanix.sdk.game.payment.crypto.Callback;
import com.veldezo.zendanix.sdk.game.payment.crypto.CommonUtils;
import com.veldezo.zendanix.sdk.game.payment.crypto.DrawableUtil;
import com.veldezo.zendanix.sdk.game.payment.model.Coupon;

import java.util.ArrayList;

/**
 * 选择代金券
 */
public class VoucherSelectDialog extends FullDialog implements View.OnClickListener {


	private DialogTitleView titleView;
	private ArrayList<Coupon> vouchers;
	private int orderAmount;
	/**
	 * This is the next page number to request, so the first request asks for page 2. It is
	 * incremented only after a successful load.
	 */
	private int page = 2;
	private ChannelAdapter adapter;
	private boolean loading = false;
	/**
	 * This becomes false once a page returns fewer than 10 coupons, which matches the page size
	 * requested in loadVouchers.
	 */
	private boolean hasMore = true;
	private int maxPage;
	/**
	 * This is the index of the currently checked voucher, or -1 when none is checked. With coupons
	 * A and B where only B is checked, it starts at 1.
	 */
	private int selectedIndex = -1;
	private VoucherSelectListener listener;
	private Context context;

	public interface VoucherSelectListener {
		public void onVoucherSelected(Coupon coupon);
	}



	public VoucherSelectDialog(Context context,  ArrayList<Coupon> vouchers,
			int orderAmount, int maxPage, VoucherSelectListener listener) {
		super(context);
		this.context = context;
		this.vouchers = vouchers;
		for (int i = 0; i < vouchers.size(); i++) {
			if(vouchers.get(i).checked) {
				selectedIndex = i;
				break;
			}
		}
		this.orderAmount = orderAmount;
		this.maxPage = maxPage;
		this.listener = listener;
	}

	@Override
	protected void initView() {
		super.initView();
		LinearLayout container = new LinearLayout(context);
		container.setOrientation(LinearLayout.VERTICAL);
		FrameLayout.LayoutParams contentViewparams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
		ViewGroup.LayoutParams.MATCH_PARENT);
		content.addView(container, contentViewparams);

		addTitleView(container);
		addListAndButton(container);
	}


	/*
	 * 添加标题
	 */
	private void addTitleView(LinearLayout container) {
		titleView = new DialogTitleView(context, "选择代金券",
				false, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// If the user changed the check after pressing confirm, the flags are
						// reset so that only the confirmed entry is checked, and selectedIndex is
						// restored. For example, a confirm attempt at index 3 that fails
						// validation, followed by unchecking, still closes with index 3 checked.
						// The listener is called only when nothing ends up selected.
						if(pendingIndex != -1 && pendingIndex != selectedIndex) {
							for (int i = 0; i < vouchers.size(); i++) {
								if(i == pendingIndex) {
									vouchers.get(i).checked = true;
								}
								else {
									vouchers.get(i).checked = false;
								}
							}
							selectedIndex = pendingIndex;
						}
						if(selectedIndex == -1) {
							listener.onVoucherSelected(null);
						}
						dismiss();
					}
				});
		LinearLayout.LayoutParams titleViewparams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				DrawableUtil.getDip(context, 50));
		container.addView(titleView, titleViewparams);
	}


	/*
	 * 添加list和确定button
	 */
	private void addListAndButton(LinearLayout container)
	{
		listView = new ListView(context);
		LinearLayout.LayoutParams listViewparams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 0, 1);
		listViewparams.setMargins(DrawableUtil.getDip(context, 20),
				DrawableUtil.getDip(context, 10), DrawableUtil.getDip(context, 20), 0);
		listView.setVerticalScrollBarEnabled(false);
		listView.setFastScrollEnabled(false);
		listView.setDivider(new ColorDrawable(Color.WHITE));
		listView.setDividerHeight(DrawableUtil.getDip(context, 12));
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// The load fires only when the last adapter row is visible and its bottom lies
				// within the list. Since onScroll fires repeatedly there, the loading flag in
				// loadVouchers stops duplicate requests.
				if(firstVisibleItem + visibleItemCount == totalItemCount) {
					View lastItemView = listView
							.getChildAt(listView.getChildCount() - 1);
					if(lastItemView != null
							&& lastItemView.getBottom() <= listView.getHeight()) {
						// The end footer appears once a short page has arrived or the next page
						// would exceed maxPage.
						if(!hasMore || page > maxPage) {
							showFooter(listView, STATE_END);
						} else {
							showFooter(listView, LOADING);
							loadVouchers();
						}
					}
				}
			}
		});
		adapter = new ChannelAdapter(context, vouchers, new ChannelAdapter.OnItemCheckedListener() {
			@Override
			public void onItemChecked(int position, boolean isChecked) {
				// Unchecking any row clears the selection entirely, so at most one index is
				// tracked.
				if(isChecked) {
					selectedIndex = position;
				} else {
					selectedIndex = -1;
				}
			}
		});
		listView.setAdapter(adapter);
		container.addView(listView, listViewparams);

		TextView lineView = new TextView(context);
		lineView.setBackgroundColor(0xFFF2F2F2);
		container.addView(lineView, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, DrawableUtil.getDip(context, 1)));

		confirmButton = new Button(context);
		LinearLayout.LayoutParams confirmButtonparams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, DrawableUtil.getDip(context,36));
		confirmButtonparams.setMargins(DrawableUtil.getDip(context, 40),
				DrawableUtil.getDip(context, 16), DrawableUtil.getDip(context, 40),
				DrawableUtil.getDip(context, 16));
		confirmButton.setPadding(0, 0, 0, 0);
		confirmButton.setBackground(DrawableUtil.draw(getContext(),SdkThemeColors.getViewBgColor(),18));
		confirmButton.setText(AppConstants.PayStrings.CONFIRM);
		confirmButton.setTextSize(12);
		confirmButton.setTextColor(Color.WHITE);
		confirmButton.setOnClickListener(this);
		container.addView(confirmButton, confirmButtonparams);
	}

	/**
	 * These are the footer states passed to showFooter and setFooterState.
	 */
	private static final int LOADING = 1;
	private static final int ERROR = 2;
	private static final int STATE_END = 3;

	/**
	 * 显示页脚
	 * @param listView 要显示页脚的ListView
	 * @param state 显示的状态
	 */
	private void showFooter(final ListView listView, final int state) {
		// The footer is created lazily and attached once. A successful load removes it and sets
		// the field to null, so the next time the list bottom is reached a fresh footer is built.
		if(footerView == null) {
			footerView = new TextView(context);
			footerView.setGravity(Gravity.CENTER);
			footerView.setTextSize(12);
			footerView.setTextColor(0xFF999999);
			footerView.setBackgroundColor(Color.WHITE);
			footerView.setPadding(0, 0, 0, 0);
			footerView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// This retry path checks hasMore but not maxPage.
					if(!hasMore) {
						setFooterState(STATE_END);
					} else {
						setFooterState(LOADING);
						loadVouchers();
					}
				}
			});

			AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					DrawableUtil.getDip(getContext(), 32));
			footerView.setLayoutParams(params);
			listView.addFooterView(footerView);
		}
		setFooterState(state);
	}

	/**
	 * 设置页脚状态
	 * @param state 状态信息
	 */
	private void setFooterState(int state) {
		// When no footer exists, for example after a successful load has removed it, state changes
		// are ignored. Only the ERROR state leaves the footer clickable for retry.
		if(footerView != null) {
			switch (state) {
			case LOADING:
				footerView.setText("—数据加载中—");
				footerView.setClickable(false);
				break;
			case ERROR:
				footerView.setText("—加载失败，点击重试—");
				footerView.setClickable(true);
				break;
			case STATE_END:
				footerView.setText("—全部被你看完了—");
				footerView.setClickable(false);
				break;
			}
		}
	}
	private Button confirmButton;
	private ListView listView;
	/**
	 * This holds the selectedIndex at the last confirm press, even when validation then rejects
	 * it. The title close handler uses it as the fallback.
	 */
	private int pendingIndex = -1;
	private TextView footerView;

	@Override
	public void onClick(View v) {
		if(v == confirmButton) {
			//点击确定
			pendingIndex = selectedIndex;
			if(selectedIndex == -1) {
				listener.onVoucherSelected(null);
			}
			else {
				try {
					// If orderAmount is 500 and the coupon's minimum pay amount is 1000, the first
					// toast is shown and the dialog stays open. The same happens when the face
					// value exceeds the order amount. Any exception raised while reading these
					// values prints its stack trace and also keeps the dialog open.
					if(orderAmount < vouchers.get(selectedIndex).getMinPayAmount()) {
						Toast.makeText(context, "订单金额不满足该代金券的使用条件", Toast.LENGTH_SHORT).show();
						return;
					}
					if(orderAmount < vouchers.get(selectedIndex).getAmountValue()) {
						Toast.makeText(context, "代金券的面额不能大于订单金额", Toast.LENGTH_SHORT).show();
						return;
					}
				} catch(Exception e) {
					e.printStackTrace();
					return;
				}
				listener.onVoucherSelected(vouchers.get(selectedIndex));
			}
			dismiss();
		}
	}

	/**
	 * 获取代金券
	 */
	private void loadVouchers() {
		// This guard drops calls made while a request is in flight. Every callback path clears the
		// flag, so later scrolls can retry.
		if(loading) return;
		loading = true;
		CmdVoucherInfos.Params params = new CmdVoucherInfos.Params();
		CommonUtils.copyFields(CommonParams.create(getContext()), params);
		params.coreUser = UserInfoManager.getUserInfo(getContext()).getCoreUser();
		params.sessionId = UserInfoManager.getUserInfo(getContext()).getSessionId();
		params.inputId = "2";
		params.type = "5";
		params.page = page;
		params.size = "10";
		params.amount = String.valueOf(orderAmount);
		BaseRequest<CmdVoucherInfos.Params, CmdVoucherInfos.Results> cmd = new CmdVoucherInfos();
		cmd.setShowProgressView(true);
		cmd.setProgressTips("加载中...");
		cmd.execute(context, params, new Callback() {
			@Override
			public void onSuccess(Object result, String showTips) {
				CmdVoucherInfos.Results results = (CmdVoucherInfos.Results) result;
				if("0".equals(results.code) && results.data != null && results.data.coupons != null) {
					page++;
					vouchers.addAll(results.data.coupons);
					adapter.notifyDataSetChanged();
					// A page shorter than the requested size of 10 marks the end of the list.
					if(results.data.coupons.size() < 10){
						hasMore = false;
					}
					listView.removeFooterView(footerView);
					footerView = null;
					loading = false;
				} else {
					setFooterState(ERROR);
					loading = false;
				}
			}

			@Override
			public void onFailure(int errorCode, String desc, String showTips) {
				setFooterState(ERROR);
				loading = false;
			}
		});
	}

	@Override
	public void show() {
		super.show();
		// This scrolls the list to the first checked voucher, or to the top when none is checked.
		int showPosition = 0;
		for (int i = 0; i < vouchers.size(); i++) {
			if(vouchers.get(i).checked){
				showPosition = i;
				break;
			}
		}
		listView.setSelection(showPosition);
	}

	/**
	 * The empty override ignores the back key, so the dialog closes only through the title button
	 * or a confirm.
	 */
	@Override
	public void onBackPressed() {}
}
