/*
 * Shows a URL in a full dialog, with a toolbar holding a back button above a SimpleWebView that
 * fills the rest of the height. initView works out pixel sizes first, then builds the toolbar and
 * the web view, which both use those sizes. When each page finishes loading, the webInject script
 * from FloatBoxManager's params is run. Page starts, scrolls and back clicks are reported through
 * TjUtils. Every dismiss clears the web view.
 */
package com.veldezo.zendanix.sdk.game.floatview.center.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.base.dialog.FullDialog;
import com.veldezo.zendanix.sdk.base.share.TjUtils;
import com.veldezo.zendanix.sdk.base.util.DrawableUtils;
import com.veldezo.zendanix.sdk.base.view.ProgressWebView;
import com.veldezo.zendanix.sdk.game.floatview.FloatBoxManager;
import com.veldezo.zendanix.sdk.game.floatview.center.view.SimpleWebView;

/**
 * Desc: 通用网页视图
 */
public class WebDialog extends FullDialog {

	/**
	 * Pixel width given by the caller and applied to the content's layout params in initView.
	 */
	private int width;
	private int toolbarHeight;
	private String url;
	/**
	 * Equal to 10 dp in pixels. The toolbar is 4 units tall, the back icon is 2 units square and
	 * the back label is 5 units wide. For example, with a unit of 20 px: an 80 px toolbar, a 40x40
	 * icon, a 100 px label, and side padding of 100 px on the left and 40 px on the right.
	 */
	private int unitSize;
	private int dividerHeight;
	private LinearLayout toolbar;
	/**
	 * Assigned in createWebView. The back click and clearDialog check it for null.
	 */
	private SimpleWebView webView;

	/**
	 * @param pw 预设宽度
	 */
	public WebDialog(Context context, String url, int pw) {
		super(context);
		this.url = url;
		this.width = pw;
	}

	/**
	 * Stores the new view in the webView field as well as returning it, because the toolbar and
	 * clearDialog reach it through the field.
	 */
	private SimpleWebView createWebView(String url) {
		webView = new SimpleWebView((Activity) context, url, new WebViewClient() {
			/**
			 * 总在页面加载完毕时调用
			 */
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// The script is read again on every finished page, so later loads use the current
				// value; null or empty skips injection, and any failure is only printed.
				String refreshScript = FloatBoxManager.getParam(context).webInject;
				if (!TextUtils.isEmpty(refreshScript)) {
					try {
						webView.getWebView().evaluateJavascript(refreshScript, null);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			/**
			 * 总在页面开始加载时调用
			 */
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// Reported on every page start, including the first load of url.
				TjUtils.clickActionEvent(context, "sdk_gateway_webview", "点击加载次级页面");
			}

			@Override
			public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
				super.onReceivedError(view, request, error);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return super.shouldOverrideUrlLoading(view, url);
			}
		});
		webView.setBackgroundColor(0xFFFFFFFF);
		webView.getWebView().setBackgroundColor(0xFFFFFFFF);
		// A height of 0 with weight 1 makes the web view take all the vertical space the toolbar
		// leaves.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1F);
		lp.setMargins(0, 0, 0, 0);
		webView.getWebView().hideProgressBar();
		webView.setLayoutParams(lp);
		webView.setMcEventListener(new ProgressWebView.McEventListener() {
			@Override
			public void onEventDown() {
				TjUtils.clickActionEvent(context, "sdk_gateway_webview", "点击下滑页面");
			}

			@Override
			public void onEventUp() {
				TjUtils.clickActionEvent(context, "sdk_gateway_webview", "点击上滑页面");
			}
		});
		return webView;
	}

	/**
	 * Uses toolbarHeight, unitSize and dividerHeight, so it must run after initView has set them;
	 * before that they are 0.
	 */
	private View createToolbar() {
		toolbar = new LinearLayout(context);
		toolbar.setFocusable(true);
		toolbar.setFocusableInTouchMode(true);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, toolbarHeight);
		toolbar.setOrientation(LinearLayout.VERTICAL);
		toolbar.setGravity(Gravity.CENTER_VERTICAL);
		lp.setMargins(0, 0, 0, 0);
		toolbar.setPadding(0, DrawableUtils.getDip(context, 2), 0, DrawableUtils.getDip(context, 2));
		toolbar.setLayoutParams(lp);
		toolbar.setBackgroundColor(Color.WHITE);

		TextView iv = new TextView(context);
		iv.setGravity(Gravity.LEFT);
		Drawable toKilled = DrawableUtils.getBitmapDrawable("web_go_back.png");
		// setCompoundDrawables draws using the drawable's bounds, so the bounds must be set first,
		// here 2 units square.
		toKilled.setBounds(0, 0, unitSize * 2, unitSize * 2);
		iv.setCompoundDrawablePadding(DrawableUtils.getDip(context, 4));
		iv.setCompoundDrawables(toKilled, null, null, null);
		LinearLayout l = new LinearLayout(context);
		l.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		l.addView(iv, new LinearLayout.LayoutParams(unitSize * 5, LinearLayout.LayoutParams.MATCH_PARENT));
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		toolbar.addView(l, lp2);
		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				TjUtils.clickActionEvent(context, "sdk_gateway_webview", "点击上一页按钮");
				if (webView != null) {
					// Goes back through the page history while there is any; on the first page it
					// dismisses instead, and the dismiss listener then clears the web view.
					if (webView.canGoBack()) {
						webView.getWebView().goBack();
					} else {
						dismiss();
					}
				}
			}
		});

		// Light gray line, dividerHeight tall, under the back row.
		View vv = new View(context);
		vv.setBackgroundColor(Color.LTGRAY);
		LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dividerHeight);
		toolbar.addView(vv, lp3);
		// The empty listener makes the toolbar clickable, so taps on it are consumed here and go
		// no further.
		toolbar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		return toolbar;
	}

	private void clearDialog() {
		if (webView != null) {
			webView.clearWebView();
		}
	}

	@Override
	protected void initView() {
		// The base setup runs before sizes are worked out and before content is used.
		super.initView();
		unitSize = DrawableUtils.getDip(context, 10);
		toolbarHeight = unitSize * 4;
		dividerHeight = DrawableUtils.getDip(context, 2);
		// Casts content's params to FrameLayout.LayoutParams and replaces only the width with the
		// preset one; the height stays as it was.
		FrameLayout.LayoutParams lp = ((FrameLayout.LayoutParams) content.getLayoutParams());
		lp.width = width;
		content.setPadding(0, 0, 0, 0);
		content.setLayoutParams(lp);
		// Like the toolbar, the content area consumes its own taps with an empty listener.
		content.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

			}
		});

		// 整个Layout
		LinearLayout lineForAll = new LinearLayout(context);
		lineForAll.setOrientation(LinearLayout.VERTICAL);
		lineForAll.setGravity(Gravity.CENTER_HORIZONTAL);
		lineForAll.setPadding(unitSize * 5, 0, unitSize * 2, 0);
		LinearLayout.LayoutParams lineParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		content.addView(lineForAll, lineParam);
		// The order of addView sets the vertical order: toolbar on top, web view below.
		lineForAll.addView(createToolbar());
		lineForAll.addView(createWebView(url));
		// Clears the web view on every dismiss, whether it comes from the back button or from
		// elsewhere.
		setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface arg0) {
				clearDialog();
			}
		});
	}

	@Override
	protected void initWindow() {
		super.initWindow();
		// Turns on hardware acceleration for this dialog's window.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
	}

	@Override
	protected boolean setDismissOutside() {
		return true;
	}
}
