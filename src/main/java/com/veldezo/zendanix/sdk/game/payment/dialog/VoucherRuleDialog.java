/*
 * Shows a full-screen dialog that renders an HTML string as voucher usage rules beneath a title
 * bar. initView places a vertical container inside the inherited content view. It then adds a 50dp
 * title bar, whose close action dismisses the dialog, and a white ScrollView holding a WebView
 * that loads the string.
 */
package com.veldezo.zendanix.sdk.game.payment.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.veldezo.zendanix.sdk.base.dialog.FullDialog;
import com.veldezo.zendanix.sdk.base.view.DialogTitleView;
import com.veldezo.zendanix.sdk.game.payment.crypto.DrawableUtil;

/**
 * 说明详情dialog
 */
public class VoucherRuleDialog extends FullDialog {

	
	/**
	 * The HTML markup is loaded with a null base URL, so any relative references in it have
	 * nothing to resolve against.
	 */
	private String info;
	private Context context;
	public VoucherRuleDialog(Context context, String info) {
		super(context);
		this.context = context;
		this.info = info;
		
	}

	@Override
	protected void initView() {
		super.initView();
		LinearLayout container = new LinearLayout(context);
		container.setOrientation(LinearLayout.VERTICAL);
		ViewGroup.LayoutParams contentViewparams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
		ViewGroup.LayoutParams.MATCH_PARENT);
		content.addView(container, contentViewparams);
		// The title bar is added before the rule content so that it sits on top in the vertical
		// container.
		addTitleBar(container);
		addRuleContent(container);
	}
	
	

	/*
	 * 添加titleBar
	 */
	private void addTitleBar(LinearLayout container) {
		DialogTitleView titleBar = new DialogTitleView(context,
				"代金券使用说明", false, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dismiss();
					}
				});
		LinearLayout.LayoutParams titleViewparams
		= new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DrawableUtil.getDip(context, 50));
		container.addView(titleBar, titleViewparams);
	}
	
	
	/*
	 * 添加个条款
	 */
	private void addRuleContent(LinearLayout container)
	{
		ScrollView scrollView = new ScrollView(context);
		scrollView.setBackgroundColor(Color.WHITE);
		LinearLayout.LayoutParams scrollViewparams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		scrollView.setVerticalScrollBarEnabled(false);
		// The horizontal padding is 10dp on each side, with no vertical padding, so the page spans
		// the full height.
		scrollView.setPadding(DrawableUtil.getDip(context,10), 0, DrawableUtil.getDip(context,10), 0);
		container.addView(scrollView, scrollViewparams);
		WebView webview = new WebView(context);
		LinearLayout.LayoutParams webViewparams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// Disabling the wide viewport makes the page lay out at the WebView's own width, so text
		// wraps instead of needing horizontal scrolling.
		webview.getSettings().setUseWideViewPort(false);
		webview.loadDataWithBaseURL(null, info, "text/html",
				"UTF-8", null);
		scrollView.addView(webview, webViewparams);
	}
}
