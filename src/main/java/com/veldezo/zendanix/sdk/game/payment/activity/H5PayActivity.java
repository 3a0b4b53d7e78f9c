/*
 * Hosts an in-app web page for one H5 payment and reports its outcome to PayManager. The pay type,
 * URL and POST body come from the launching Intent. onCreate reads them and builds the
 * TitledPanelView. initView then picks the first load: a WeChat or Alipay scheme URL is handed to
 * an external app and the web view shows a result page, and any other URL is loaded with the POST
 * data. The WebViewClient routes later navigations the same way, and the JSObject bridge lets the
 * page report success, ask for a result check or read settings. Every exit goes through
 * notifyFinish, notifyConfirmation or notifyFailed, which post to the UI thread and call
 * PayManager.
 */
package com.veldezo.zendanix.sdk.game.payment.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.veldezo.zendanix.sdk.base.activity.BaseActivity;
import com.veldezo.zendanix.sdk.base.share.LocalStorageMain;
import com.veldezo.zendanix.sdk.base.share.SdkThemeColors;
import com.veldezo.zendanix.sdk.game.payment.PayManager;
import com.veldezo.zendanix.sdk.game.payment.crypto.AppConstants;
import com.veldezo.zendanix.sdk.game.payment.crypto.AppConstants.BundleKeys;
import com.veldezo.zendanix.sdk.game.payment.crypto.AppConstants.ConfigKeys;
import com.veldezo.zendanix.sdk.game.payment.crypto.AppConstants.Domains;
import com.veldezo.zendanix.sdk.base.util.DebugLog;
import com.veldezo.zendanix.sdk.game.payment.crypto.ToastUtil;
import com.veldezo.zendanix.sdk.game.payment.ui.SdkWebView;
import com.veldezo.zendanix.sdk.game.payment.ui.TitledPanelView;

import java.util.HashMap;
import java.util.Map;

public class H5PayActivity extends BaseActivity {
	private SdkWebView webView;
	private ProgressBar progressBar;
	private TextView titleView;

	private String title;
	private String url;
	private String extraInfo;
	private String payType;

	private TitledPanelView payView = null;
	private boolean autoLoad = true;
	/**
	 * Set only by the page through setPayResultType. The close button finishes as a success only
	 * when this is true and the pay type is not one of the types that always ask for confirmation.
	 */
	private boolean paySuccess = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		title = intent.getStringExtra(BundleKeys.TITLE);
		payType = intent.getStringExtra(BundleKeys.PAY_TYPE);
		try {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		} catch (Exception e) {
			e.printStackTrace();
		}

		url = intent.getStringExtra(BundleKeys.URL);
		boolean eveShowAlipay = intent.getBooleanExtra(BundleKeys.SHOW_FLAG, true);
		extraInfo = intent.getStringExtra(BundleKeys.POST_DATA);
		DebugLog.toLogInside("sdk内部网页title " + title + " urlInfo =" + url);

		// payView must exist before initView runs, because initView takes the progress bar, web
		// view, title bar and close icon from it.
		payView = new TitledPanelView(this, title, "", eveShowAlipay, false);
		setContentView(payView);

		titleView = payView.getTitleText();

		initView();
	}

	private void initView() {
		progressBar = payView.getProgressBar();
		webView = payView.getWebView();
		// The bridge is registered before the first load, so page script can reach JSObject from
		// the start.
		webView.addJavascriptInterface(new JSObject(),
				AppConstants.WANJINGYOU_TAG);

		// wechat_h5 and now_upmp_alipay_h5 get their own first-load handling. The WeChat wap types
		// may jump straight to WeChat, and any other type posts extraInfo to the URL.
		if ("wechat_h5".equals(payType)
				|| "now_upmp_alipay_h5".equals(payType)) {
			if ("wechat_h5".equals(payType)) {
				Map<String, String> headers = new HashMap<String, String>();
				// wechat_h5 is loaded with a Referer header instead of the POST body.
				headers.put("Referer", AppConstants.Domains.PAY_910APP);
				webView.loadWithHeaders(url, headers);
			} else if ("now_upmp_alipay_h5".equals(payType)) {
				// An Alipay scheme URL is opened as an external ACTION_VIEW intent, and the web
				// view then posts extraInfo to the result page for the current theme. If no app
				// takes the intent, startActivity throws, so a toast is shown and the payment is
				// reported as failed.
				if (url.startsWith(AppConstants.ALIPAY_SCHEME)) {
					try {
						Uri uri = Uri.parse(url);
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(intent);
						if (SdkThemeColors.typeThemeColors == 5) {
							webView.loadPostData(Domains.RESULT_PAGE_THEME5, extraInfo);
						} else {
							webView.loadPostData(Domains.RESULT_PAGE, extraInfo);
						}
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(this, "跳转支付宝失败，请检查是否安装APP",
								Toast.LENGTH_SHORT).show();
						notifyFailed();
					}
				} else {
					webView.loadPostData(url, extraInfo);
				}
			}
			autoLoad = false;
		} else if ("now_wx_wap".equals(payType) || "h5_now_wx".equals(payType)
				|| "xty_wx_wap".equals(payType)) {
			if (url.startsWith(AppConstants.WEIXIN_REQUST_HEADER)) {
				// Passing true makes openWeChatUrl post extraInfo to the result page instead of
				// loading it by GET.
				openWeChatUrl(url, true);
			} else {
				webView.loadPostData(url, extraInfo);
			}
		} else {
			webView.loadPostData(url, extraInfo);
		}

		webView.setWebViewClient(new WebViewClient() {
			// Returning true tells the WebView that the app handled the URL itself; returning
			// false lets the WebView load it normally.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				DebugLog.toLogInside("webView url " + url);
				// After Alipay opens, only now_upmp_alipay_h5 and cmb_alipay_H5 switch to the
				// result page; other types keep the current page.
				if (url.startsWith(AppConstants.ALIPAY_SCHEME)) {
					try {
						Uri uri = Uri.parse(url);
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(intent);
						if ("now_upmp_alipay_h5".equals(payType)
								|| "cmb_alipay_H5".equals(payType)) {
							if (SdkThemeColors.typeThemeColors == 5) {
								webView.loadUrl(Domains.RESULT_PAGE_THEME5);
							} else {
								webView.loadUrl(Domains.RESULT_PAGE);
							}
						}
						return true;
					} catch (Exception e) {
						e.printStackTrace();
						ToastUtil.toast(H5PayActivity.this, "跳转支付宝失败，请检查是否安装APP");
						// When Alipay cannot be opened, alipay_h5 and now_alipay_h5 stay on the
						// page after the toast, while every other type reports an invalid request
						// and finishes.
						if (!("alipay_h5".equals(payType) || "now_alipay_h5"
								.equals(payType))) {
							notifyFailed();
						}
						return false;
					}
				} else if (url.startsWith(AppConstants.WEIXIN_REQUST_HEADER)) {
					// openWeChatUrl returns true on failure, so the negation gives false and the
					// WebView tries the URL itself; on success it gives true and the WebView skips
					// it.
					return !openWeChatUrl(url, false);
				} else {
					// A URL under the current theme's full-page prefix hides the title bar and is
					// loaded directly. With theme 5 only FULL_PAGE_PREFIX_THEME5 is checked, and
					// otherwise only FULL_PAGE_PREFIX.
					if (SdkThemeColors.typeThemeColors == 5) {
						if (url.startsWith(Domains.FULL_PAGE_PREFIX_THEME5)) {
							payView.getTitleBar().setVisibility(View.INVISIBLE);
							webView.setBackgroundColor(0x11FFFFFF);
							autoLoad = false;
							webView.loadUrl(url);
							return true;
						}
					} else {
						if (url.startsWith(Domains.FULL_PAGE_PREFIX)) {
							payView.getTitleBar().setVisibility(View.INVISIBLE);
							webView.setBackgroundColor(0x11FFFFFF);
							autoLoad = false;
							webView.loadUrl(url);
							return true;
						}
					}
					return false;
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// Shows the loaded page's document title in the panel header.
				titleView.setText(view.getTitle());
			}
		});

		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Progress runs from 0 to 100. At 100 the bar is hidden, and it shows again when a
				// later load reports less than 100.
				progressBar.setMax(100);
				if (newProgress >= 100) {
					progressBar.setVisibility(View.GONE);
				} else {
					if (progressBar.getVisibility() == View.GONE)
						progressBar.setVisibility(View.VISIBLE);
					progressBar.setProgress(newProgress);
				}
				super.onProgressChanged(view, newProgress);
			}
		});

		payView.getCloseIcon().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// For these three types the close button always asks PayManager to check the
				// result. Other types finish as a success only after the page has reported success
				// through setPayResultType.
				if ("wechat_h5".equals(payType)
						|| "now_upmp_alipay_h5".equals(payType)
						|| "cmb_alipay_H5".equals(payType)) {
					notifyConfirmation();
				} else {
					if (paySuccess) {
						notifyFinish();
					} else {
						notifyConfirmation();
					}
				}
			}
		});
	}

	/**
	 * Opens a weixin URL in an external app. For the WeChat pay types it then switches the web
	 * view to the theme's result page, posting extraInfo when hasPostData is true. Returns false
	 * when the intent started, and true when it threw, after showing a toast and reporting
	 * failure.
	 */
	private boolean openWeChatUrl(String url, boolean hasPostData) {
		try {
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			intent.setData(Uri.parse(url));
			startActivity(intent);
			if ("wechat_h5".equals(payType) || "now_wx_wap".equals(payType)
					|| "h5_now_wx".equals(payType)
					|| "xty_wx_wap".equals(payType)) {
				if (SdkThemeColors.typeThemeColors == 5) {
					if (hasPostData) {
						webView.loadPostData(Domains.RESULT_PAGE_THEME5, extraInfo);
					} else {
						webView.loadUrl(Domains.RESULT_PAGE_THEME5);
					}
				} else {
					if (hasPostData) {
						webView.loadPostData(Domains.RESULT_PAGE, extraInfo);
					} else {
						webView.loadUrl(Domains.RESULT_PAGE);
					}
				}
			}
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "跳转微信失败，请检查是否安装APP",
					Toast.LENGTH_SHORT).show();
			notifyFailed();
			return true;
		}
	}

	@Override
	protected void onDestroy() {
		// The WebView is released here only when DebugLog.enableInnerDebug is true.
		if (DebugLog.enableInnerDebug) {
			releaseWebView();
		}
		super.onDestroy();
	}

	/**
	 * Reads the order id from the launching Intent, reports success and closes. It is posted with
	 * runOnUiThread because the JavaScript bridge calls it from a background thread.
	 */
	private void notifyFinish() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				DebugLog.toLogInside("notifyFinish = ");
				Intent intent = getIntent();
				String orderId = intent.getStringExtra(BundleKeys.ORDER_ID);
				PayManager.getInstance().onPaySuccess(orderId);
				finish();
			}
		});
	}

	/**
	 * Unlike notifyFinish, this does not finish the activity. PayManager.checkPayResult receives
	 * this activity, the order id, 0 and false, and decides what happens next.
	 */
	private void notifyConfirmation() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				DebugLog.toLogInside("notifyConfirmation = ");
				Intent intent = getIntent();
				String orderId = intent.getStringExtra(BundleKeys.ORDER_ID);
				PayManager.getInstance().checkPayResult(H5PayActivity.this,
						orderId, 0, false);
			}
		});
	}

	/**
	 * Reports an invalid request to PayManager and closes. It is used when an external payment app
	 * cannot be opened.
	 */
	private void notifyFailed() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				DebugLog.toLogInside("notifyFailed = ");
				PayManager.getInstance().onInvalidRequest();
				finish();
			}
		});
	}

	/**
	 * Methods marked JavascriptInterface can be called from page script under the tag registered
	 * in initView. They run off the UI thread, so those that end the flow go through the notify
	 * methods.
	 */
	public class JSObject {
		@JavascriptInterface
		public void paymentNotify(final String payStatus) {
			DebugLog.toLogInside("paymentNotify type " + payStatus);
			// Only the exact string "1" counts as success; any other value, including null,
			// triggers a result check.
			if ("1".equals(payStatus)) {
				notifyFinish();
			} else {
				notifyConfirmation();
			}
		}

		@JavascriptInterface
		public String getUrl() {
			DebugLog.toLogInside("getUrl urlInfo " + url);
			// Returns an empty string rather than null, so the script always receives a string.
			return url == null ? "" : url;
		}

		@JavascriptInterface
		public void setPayResultType(boolean data) {
			DebugLog.toLogInside("setPayType isPaySuccess " + data);
			paySuccess = data;
		}

		@JavascriptInterface
		public void checkPayResult() {
			DebugLog.toLogInside("checkPayResult");
			notifyConfirmation();
		}

		@JavascriptInterface
		public boolean is_landscape() {
			PayManager manager = PayManager.getInstance();
			DebugLog.toLogInside("is_landscape = "
					+ manager.currentParams.isLandscapeMode);
			return false;
		}

		@JavascriptInterface
		public void jump_to_online_service_center(String gameId, String roleId) {
			PayManager manager = PayManager.getInstance();
			manager.currentParams.onShowOnlineServiceCenter.show();
		}
		
		@JavascriptInterface
		public int getSdkModel() {
			DebugLog.toLogInside("H5PayActivity getSdkModel");
			LocalStorageMain main = LocalStorageMain.getInstance(H5PayActivity.this);
			int model = main.getInt(ConfigKeys.SKD_MODEL, 1);
			// A stored model of 3 is reported as 2. When nothing is stored the default is 1, and
			// any other stored value passes through unchanged.
			if (model == 3) {
				model = 2;
			}
			return model;
		}
		
		@JavascriptInterface
		public String getCustomerServiceTye() {
			DebugLog.toLogInside("H5PayActivity getCustomerServiceTye");
			PayManager manager = PayManager.getInstance();
			// Maps the configured customer service value for the page: "3" becomes "2", "2"
			// becomes "0", and anything else, including null, becomes "1".
			String str = "1";
			if ("3".equals(manager.currentParams.customerService)) {
				str = "2";
			} else if ("2".equals(manager.currentParams.customerService)) {
				str = "0";
			}
			return str;
		}
	}

	/**
	 * Left empty so the hardware back key cannot close the page; it closes only through the close
	 * icon or a notify method.
	 */
	@Override
	public void onBackPressed() {

	}

	/**
	 * Clears the cache, loads about:blank and destroys the view, after which the WebView must not
	 * be used.
	 */
	public void releaseWebView() {
		webView.removeAllViews();
		if (webView != null) {
			webView.clearCache(true);
			webView.loadUrl("about:blank");
			webView.destroy();
		}
	}

	public void clear() {
		webView.clearCache(true);
	}
}
