/*
 * Shows a full-screen white dialog holding a WebView that loads a given URL, with a spinning
 * loading overlay and a corner close button stacked on top of it. onCreate sets up the window and
 * builds the views, show() then starts the page load and the spinner, and the Chrome client
 * removes the overlay once progress reaches 100. The dialog never dismisses itself: the close
 * button, the page's finish() bridge call and a load error on the starting URL each hand the
 * dialog to WebDialogCallback.onClose. The back key is ignored, so the callback owner decides what
 * closing does.
 */
package com.veldezo.zendanix.sdk.game.login.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.base.dialog.BaseDialog;
import com.veldezo.zendanix.sdk.base.share.LocalStorageMain;
import com.veldezo.zendanix.sdk.base.util.DebugLog;
import com.veldezo.zendanix.sdk.base.util.DrawableUtils;
import com.veldezo.zendanix.sdk.base.util.ImageUtil;

import java.lang.reflect.Method;

public class WebDialog extends BaseDialog {

    /**
     * Receives this dialog on every close request; since this class calls no dismiss of its own,
     * the implementation has to close it.
     */
    public interface WebDialogCallback{
        void onClose(Dialog dialog);
    }

    private Activity activity;
    /**
     * Starting address, loaded in show() and compared against failing requests to decide whether
     * an error closes the dialog.
     */
    private String url;
    private WebView webView;
    /**
     * Full-size white layer over the WebView that hides the page until loading reaches 100
     * percent.
     */
    private LinearLayout loadingLayout;
    private ImageView imageView;
    private WebDialogCallback callback;

    /**
     * Only stores the arguments; the views are created later in onCreate, so webView stays null
     * until the dialog is first shown.
     */
    public WebDialog(Activity activity, String url, WebDialogCallback callback) {
        super(activity);
        this.activity = activity;
        this.url = url;
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Requested before super.onCreate and before initView calls setContentView, because a
        // window feature must be requested before any content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        initWindow();
        initView();
    }

    @Override
    public void show() {
        // super.show() runs onCreate on the first display, which creates webView through initView,
        // so loadUrl has to come after it or webView would still be null.
        super.show();
        webView.loadUrl(url);
        onShowAnimation();
    }

    /**
     * Makes the window fullscreen, match-parent in both directions and white, with no decor
     * padding, so the page fills the whole screen.
     */
    private void initWindow(){
        Window window = getWindow();
        if (window != null) {
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.getDecorView().setBackgroundColor(Color.WHITE);

            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            wlp.height = ViewGroup.LayoutParams.MATCH_PARENT;

            // On API 28 and above content may extend into the display cutout along the short
            // edges, and the layout flags let it draw under the status bar area while keeping
            // insets stable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                WindowManager.LayoutParams lp = window.getAttributes();
                lp .layoutInDisplayCutoutMode =
                        WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                window.setAttributes(lp);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }

            // The match-parent width and height set on wlp take effect here.
            window.setAttributes(wlp);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
    }

    /**
     * Called only when progress reaches 100; it hides the overlay and stops the spinner. The null
     * checks cover a call made before initView has built the views.
     */
    private void onCloseAnimation() {
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.GONE);
        }
        if (imageView != null) {
            imageView.clearAnimation();
        }
    }

    private void onShowAnimation() {
        if (imageView != null) {
            ImageUtil.setImage(imageView,DrawableUtils.getBitmapDrawable("icon_mini_game_loading.png"));
            // One full turn around the image centre (0.5 of its own width and height), repeated
            // forever by a count of -1, 1000 ms per turn and linear so the speed is constant, e.g.
            // 90 degrees every 250 ms.
            RotateAnimation rotateAnimation = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setRepeatCount(-1);
            rotateAnimation.setDuration(1000);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            imageView.setAnimation(rotateAnimation);
        }
    }

    /**
     * Empty on purpose of the code path: the back key does nothing, so the dialog can only go away
     * through an onClose call.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void initView() {
        // RelativeLayout stacks children in the order they are added: the WebView first, the
        // loading overlay over it, then the close button above both.
        RelativeLayout root = new RelativeLayout(activity);
        root.setBackgroundColor(Color.WHITE);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(root);

        webView = new WebView(activity);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        // History, form data and cache (true also removes disk files) are cleared and password
        // saving is off, so each dialog starts from fresh page state.
        webView.clearHistory();
        webView.clearFormData();
        webView.clearCache(true);
        webView.getSettings().setSavePassword(false);
        // Removes any interfaces registered under these three names, leaving "sdk_js_bridge" as
        // the bridge this code adds.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Removing session and all cookies whenever the view is built means the page starts
        // without any earlier cookies; accepting stays on so the page can set new ones.
        cookieManager.removeSessionCookie();
        cookieManager.removeAllCookie();

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                DebugLog.toLog("shouldOverrideUrlLoading  url = " + url);
                return false;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                DebugLog.toLog("onReceivedError  error = " + error.toString());
                // Only a failure of the starting URL closes the dialog; errors on images, scripts
                // or other subresources are just logged. Here url is the dialog's field, as this
                // method has no url parameter.
                if (webView == WebDialog.this.webView && request.getUrl().toString().equals(url)) {
                    if (callback != null) {
                        callback.onClose(WebDialog.this);
                    }
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                DebugLog.toLog("onReceivedHttpError  errorResponse = " + errorResponse.toString());
                // Same rule for HTTP error statuses: a 404 on the starting page closes the dialog,
                // a 404 on a stylesheet it loads does not.
                if (webView == WebDialog.this.webView && request.getUrl().toString().equals(url)) {
                    if (callback != null) {
                        callback.onClose(WebDialog.this);
                    }
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onExceededDatabaseQuota(String url, String databaseIdentifier,
                                                long currentQuota, long estimatedSize,
                                                long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
                // Grants 5 * 1024 * 1024 = 5,242,880 bytes whatever size was requested.
                quotaUpdater.updateQuota(5 * 1024 * 1024);
            }

            @Override
            public void onProgressChanged(WebView view, int progress) {
                DebugLog.toLog("progress= " + progress);
                // Progress below 100 leaves the overlay up; at 100 it is removed, and only for
                // this dialog's own WebView.
                if (progress == 100) {
                    if (webView == view) {
                        onCloseAnimation();
                    }
                }
            }
        });

        // Bridge the loaded page uses to close the dialog
        webView.addJavascriptInterface(new Object() {
            // Reached from page script as sdk_js_bridge.finish(); JavaScript interface methods run
            // on a WebView background thread, not the main thread, so onClose is called from
            // there.
            @JavascriptInterface
            public void finish() {
                if (callback != null) {
                    callback.onClose(WebDialog.this);
                }
            }
            @JavascriptInterface
            public void onNotifyShow(int value) {
                DebugLog.toLog("H5GameDlalog onNotifyShow");
            }
        }, "sdk_js_bridge");

        WebSettings settings = webView.getSettings();
        // JavaScript and DOM storage are on so page scripts and localStorage work, while
        // LOAD_NO_CACHE fetches from the network each time and file access stays off.
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setGeolocationEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setAppCachePath(activity.getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath());
        settings.setAllowFileAccess(false);
        settings.setDomStorageEnabled(true);
        // Sets the same flag again through reflection on API 16 and above; any lookup or invoke
        // exception is ignored, leaving the direct call above in effect.
        if (Build.VERSION.SDK_INT >= 16) {
            try {
                Method method = webView.getSettings().getClass().getMethod("setAllowUniversalAccessFromFileURLs", new Class[]{Boolean.TYPE});
                if (method != null) {
                    method.invoke(webView.getSettings(), Boolean.valueOf(false));
                }
            } catch (Exception e) {
            }
        }
        // Gives the WebView focus so page inputs can receive keyboard input.
        webView.requestFocus();
        RelativeLayout.LayoutParams webViewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        root.addView(webView, webViewParams);

        // Added after the WebView so it covers it completely until onCloseAnimation hides it.
        loadingLayout = new LinearLayout(activity);
        loadingLayout.setOrientation(LinearLayout.VERTICAL);
        loadingLayout.setGravity(Gravity.CENTER);
        loadingLayout.setBackgroundColor(Color.WHITE);
        RelativeLayout.LayoutParams loadingParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        root.addView(loadingLayout, loadingParams);

        imageView = new ImageView(activity);
        // 60 dp square spinner with a 10 dp gap above the "loading" text.
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(DrawableUtils.getDip(activity, 60), DrawableUtils.getDip(activity, 60));
        imageParams.bottomMargin = DrawableUtils.getDip(activity, 10);
        loadingLayout.addView(imageView, imageParams);

        TextView textView = new TextView(activity);
        textView.setText("loading");
        textView.setTextSize(20);
        textView.setTextColor(0xff333333);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        loadingLayout.addView(textView, textParams);

        ImageView close = new ImageView(activity);
        // Tapping the close button only notifies the callback; the dialog stays up unless the
        // callback dismisses it.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    callback.onClose(WebDialog.this);
                }
            }
        });
        // 10 dp padding on each side of the 70 dp square leaves 50 dp for the icon itself.
        close.setPadding(DrawableUtils.getDip(getContext(), 10), DrawableUtils.getDip(getContext(), 10), DrawableUtils.getDip(getContext(),10), DrawableUtils.getDip(getContext(), 10));
        close.setImageDrawable(DrawableUtils.getBitmapDrawable("icon_mini_game_skip.png"));
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(DrawableUtils.getDip(getContext(), 70), DrawableUtils.getDip(getContext(), 70));
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // Orientation flag and notch height are read from shared local storage, not from the
        // current window.
        boolean isLandscape = LocalStorageMain.getInstance(getContext()).getBoolean("sdk_is_landspace", false);
        int phoneNotchHeight = LocalStorageMain.getInstance(getContext()).getInt("phone_notch_height",0);
        // In portrait with a notch the button is pushed down by the stored height in pixels, e.g.
        // 80 gives an 80 px top margin below the cutout; in landscape or with 0 it stays at the
        // top edge.
        if(!isLandscape && phoneNotchHeight > 0){
            closeParams.setMargins(0,phoneNotchHeight,0,0);
        }
        root.addView(close, closeParams);
    }
}
