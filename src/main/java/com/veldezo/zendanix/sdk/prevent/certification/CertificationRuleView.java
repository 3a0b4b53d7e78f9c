/*
 * Builds a full-size white rounded panel that holds a title bar and a web view loading a fixed
 * rule page, and reports clicks on the title bar to a single string callback. The constructor runs
 * init, so every child exists once construction returns. setCallback must be called before the
 * title bar can be clicked, because the click handler reads the callback field directly.
 */
package com.veldezo.zendanix.sdk.prevent.certification;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

import com.veldezo.zendanix.sdk.base.callback.StringCallback;
import com.veldezo.zendanix.sdk.base.util.DebugLog;
import com.veldezo.zendanix.sdk.base.util.DrawableUtils;
import com.veldezo.zendanix.sdk.base.view.DialogTitleView;
import com.veldezo.zendanix.sdk.base.view.ProgressWebView;

/**
 * 实名认证规则说明框
 */
public class CertificationRuleView extends RelativeLayout {

	private RelativeLayout contentLayout;
	private StringCallback callback;

	protected void init(Context context) {

		contentLayout = new RelativeLayout(context);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		params.addRule(CENTER_IN_PARENT);
		contentLayout.setBackground(DrawableUtils.draw(context, Color.WHITE, 16));
		this.addView(contentLayout, params);

		DialogTitleView titleView = new DialogTitleView(context, "实名认证",false,
				new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A title bar click passes the fixed key CERTIFICATION_VERIFY_VIEW to the callback
				// and does nothing else itself.
				callback.onResult("CERTIFICATION_VERIFY_VIEW");
			}
		});
		LayoutParams titleParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				DrawableUtils.getDip(context, 50));
		contentLayout.addView(titleView, titleParams);

		ProgressWebView webView = new ProgressWebView(context);
		webView.setVerticalScrollBarEnabled(false);
		LayoutParams webViewParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		// The web view is inset by 38 dip at the top and 16 dip at the bottom. The title bar was
		// added first and is 50 dip tall, so the web view, added later, is drawn over the title
		// bar's lower 12 dip.
		webViewParams.setMargins(0,
				DrawableUtils.getDip(context, 38), 0,
				DrawableUtils.getDip(context, 16));
		contentLayout.addView(webView, webViewParams);

		String url = "https://api.sdk.example/play_rule/index.html";
		// When DebugLog.enableInnerDebug is true, the https scheme is replaced with http before
		// loading. Otherwise the URL loads unchanged.
		webView.loadUrl(url.replace("https://",
				DebugLog.enableInnerDebug?"http://":"https://"));
	}

	public void setCallback(StringCallback callback) {
		this.callback = callback;
	}

	public CertificationRuleView(Context context) {
		super(context);
		init(context);
	}
}
