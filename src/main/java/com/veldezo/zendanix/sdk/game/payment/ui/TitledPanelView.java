/*
 * Builds a panel in which a vertical column holds a 50dip title bar, carrying a centered scrolling
 * title and a close icon on the right, above a body. The body stacks a web view and a thin
 * horizontal progress bar on top of it. The whole layout is built once in initView from the fields
 * the constructor has set. Callers fill in the title, load content and handle closing through the
 * public fields and getters.
 */
package com.veldezo.zendanix.sdk.game.payment.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.base.share.LocalStorageMain;
import com.veldezo.zendanix.sdk.game.payment.crypto.AppConstants;
import com.veldezo.zendanix.sdk.base.util.DebugLog;
import com.veldezo.zendanix.sdk.game.payment.crypto.DrawableUtil;

public class TitledPanelView extends RelativeLayout {

	private Activity activity;

	private RelativeLayout titleBar;
	private ImageView closeIcon;
	public TextView titleText;

	public SdkWebView webView;
	public ProgressBar progressBar;

	private boolean fullScreen;
	/**
	 * Read by initView, so every constructor must assign it before calling initView. The
	 * constructors that don't set it leave it false, which means the notch padding is applied.
	 */
	private boolean isLandscapeMode;

	public TitledPanelView(Activity context) {
		super(context);
		this.activity = context;
		initView();
	}

	public TitledPanelView(Activity context, String title, String url) {
		super(context);
		activity = context;
		initView();
	}

	public TitledPanelView(Activity context, String title, String url, boolean isFullScreen, boolean isLandscapeMode) {
		super(context);
		activity = context;
		fullScreen = isFullScreen;
		this.isLandscapeMode = isLandscapeMode;
		initView();
	}

	private void initView() {
		int margin = DrawableUtil.getDip(activity, 5);
		RelativeLayout wrap_rLayout = new RelativeLayout(activity);
		wrap_rLayout.setBackgroundColor(Color.TRANSPARENT);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		wrap_rLayout.setLayoutParams(layoutParams);
		addView(wrap_rLayout, layoutParams);

		LinearLayout main = new LinearLayout(activity);
		LinearLayout.LayoutParams lLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		main.setOrientation(LinearLayout.VERTICAL);
		main.setLayoutParams(lLayoutParams);
		// Only the portrait layout is pushed down by the stored notch height, which defaults to 0
		// when nothing is stored.
		if (!isLandscapeMode) {
			int phoneNotchHeight = LocalStorageMain.getInstance(activity).getInt(AppConstants.Keys.PHONE_NOTCH_HEIGHT, 0);
			DebugLog.toLogInside("notchHeight = " + phoneNotchHeight);
			main.setPadding(0, phoneNotchHeight, 0, 0);
		}
		wrap_rLayout.addView(main);

		titleBar = new RelativeLayout(activity);
		lLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DrawableUtil.getDip(activity, 50));
		titleBar.setBackground(DrawableUtil.draw(activity, 0xffffffff, 20, 20, 0, 0));
		// With margin at 5dip this gives 5dip left, 10dip right and 5dip bottom padding.
		titleBar.setPadding(margin, 0, margin * 2, margin);
		titleBar.setGravity(RelativeLayout.CENTER_VERTICAL);
		titleBar.setLayoutParams(lLayoutParams);
		main.addView(titleBar);

		titleText = new TextView(activity);
		titleText.setTextSize(16);
		titleText.getPaint().setFakeBoldText(false);
		titleText.setTextColor(0xff333333);
		// This later call replaces the earlier setTextSize(16), so the title renders at 20sp.
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		// A MARQUEE ellipsized single-line TextView only scrolls while selected, so long titles
		// rely on this call.
		titleText.setSelected(true);
		titleText.setSingleLine(true);
		titleText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		RelativeLayout.LayoutParams rLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		rLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		titleText.setLayoutParams(rLayoutParams);
		titleText.setGravity(Gravity.CENTER);
		titleBar.addView(titleText, rLayoutParams);

		closeIcon = new ImageView(activity);
		Drawable drawable;
		drawable = DrawableUtil.getBitmapDrawable("zendanix_sdk_close_icon.png");
		closeIcon.setImageDrawable(drawable);
		closeIcon.setPadding(DrawableUtil.getDip(activity, 10), DrawableUtil.getDip(activity, 10), DrawableUtil.getDip(activity, 10), DrawableUtil.getDip(activity, 10));

		rLayoutParams = new RelativeLayout.LayoutParams(DrawableUtil.getDip(activity, 40), DrawableUtil.getDip(activity, 40));
		rLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		rLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeIcon.setLayoutParams(rLayoutParams);
		titleBar.addView(closeIcon);

		// MATCH_PARENT height inside the vertical column gives the body the space left below the
		// 50dip title bar.
		FrameLayout body = new FrameLayout(activity);
		lLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		body.setLayoutParams(lLayoutParams);
		main.addView(body);

		webView = new SdkWebView(activity);
		webView.setBackgroundColor(Color.WHITE);
		lLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		webView.setLayoutParams(lLayoutParams);
		lLayoutParams.setMargins(0, 0, 0, 0);
		webView.setVerticalScrollBarEnabled(false);
		body.addView(webView);

		// Added after the web view, so the FrameLayout draws the progress bar on top of the page.
		progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
		// FrameLayout does not accept AbsoluteLayout params and converts them to its own, keeping
		// only width and height. The bar therefore sits full width and 4dip tall at the top of the
		// body.
		AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(LayoutParams.MATCH_PARENT, DrawableUtil.getDip(activity, 4), 0, 0);
		progressBar.setLayoutParams(params);
		progressBar.setMinimumHeight(3);
		body.addView(progressBar);
	}

	public SdkWebView getWebView() {
		return webView;
	}

	public ImageView getCloseIcon() {
		return closeIcon;
	}

	public RelativeLayout getTitleBar() {
		return titleBar;
	}

	public TextView getTitleText() {
		return titleText;
	}

	public ProgressBar getProgressBar() {
		return progressBar;
	}
}
