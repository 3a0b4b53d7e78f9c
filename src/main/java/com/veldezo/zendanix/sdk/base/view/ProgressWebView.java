/*
 * Extends WebView with a thin horizontal progress bar, vertical-swipe callbacks, full-screen video
 * forwarding and an image file chooser. init adds a 3dp bar at the content origin, installs the
 * custom chrome client and a plain WebViewClient, and sets cache, storage and script options.
 * After that, onScrollChanged keeps the bar at the visible top while loading progress shows and
 * hides it. Touch handling records the down position and compares it with the lift position to
 * report swipes to McEventListener. When a page asks for a file, a picker is launched from the
 * Activity given through setActivity. The host must then pass its onActivityResult data to
 * handleActivityResult so the page's pending callback gets an answer.
 */
package com.veldezo.zendanix.sdk.base.view;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.AbsoluteLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import com.veldezo.zendanix.sdk.base.util.DrawableUtils;

public class ProgressWebView extends WebView {

    private ProgressBar progressbar;
    private McEventListener mEventListener;
    private OnVideoFullscreenListener onVideoFullscreenListener;
    private float currentX;
    private float currentY;
    private float startX;
    private float startY;
    private float endX;
    private float endY;
    private MyWebChromeClient webChromeClient;
    private Activity activity;
    /**
     * Once false, neither progress updates nor scrolling touch the bar, and no method in this
     * class sets it back to true.
     */
    private boolean showProgressBar = true;

    public ProgressWebView(Context context) {
        super(context);
        init(context);
    }

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Classifies the finished gesture and notifies the listener, then resets moveDirection so no
     * direction carries into the next gesture.
     */
    private void doAction(float startY, float endY) {
        moveDirection = doScrollChanged(startY, endY);
        if (moveDirection == MOVE_DOWN) {
            if (mEventListener != null) {
                mEventListener.onEventDown();
            }
        } else if (moveDirection == MOVE_UP) {
            if (mEventListener != null) {
                mEventListener.onEventUp();
            }
        }
        moveDirection = MOVE_RESET;
    }

    /**
     * Vertical travel over 30 pixels counts as a swipe: from y=100 to y=150 gives 50, above 30,
     * with endY > startY, so MOVE_DOWN; 100 to 120 gives 20 and MOVE_RESET, which fires nothing.
     */
    private int doScrollChanged(float startY, float endY) {
        if (Math.abs(endY - startY) > 30) {
            return endY > startY ? MOVE_DOWN : MOVE_UP;
        }

        return MOVE_RESET;
    }

    private ViewParent findViewParentIfNeeds(View v) {
        ViewParent p = v.getParent();

        if (p == null) {
            return p;
        } else if (p instanceof AbsListView || p instanceof ScrollView || p instanceof HorizontalScrollView ||
                p instanceof GridView) {
            return p;
        } else if (p instanceof View) {
            View pView = (View)p;
            return findViewParentIfNeeds(pView);
        }

        return p;
    }

    @SuppressWarnings("deprecation")
    private void init(Context context) {
        // The horizontal style gives a determinate bar; it is sized to full width and 3dp tall at
        // content position (0,0), and onScrollChanged later moves it.
        progressbar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressbar.setLayoutParams(new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT,
                DrawableUtils.getDip(context, 3), 0, 0));
        addView(progressbar);

        webChromeClient = new MyWebChromeClient();

        // Discards cached resources, disk files included, each time a view is set up.
        this.clearCache(true);
        setWebChromeClient(webChromeClient);
        // A plain WebViewClient keeps link navigation inside this view rather than handing URLs to
        // another app.
        setWebViewClient(new WebViewClient());

        getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

        getSettings().setDomStorageEnabled(true);
        // Pages get scripts and DOM storage, while file access from within the WebView is switched
        // off.
        getSettings().setJavaScriptEnabled(true);
        String ua = getSettings().getUserAgentString();
        getSettings().setAllowFileAccess(false);
        getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        getSettings().setSavePassword(false);
        // Drops these named bridges if the platform registered them, so page script cannot call
        // them.
        removeJavascriptInterface("searchBoxJavaBridge_");
        removeJavascriptInterface("accessibility"); // 移除可能存在安全隐患的默认方法
        removeJavascriptInterface("accessibilityTraversal");
    }

    public MyWebChromeClient getMyWebChromeClient() {
        return webChromeClient;
    }

    /**
     * Host activities call this from onActivityResult; results with other request codes pass
     * through untouched.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (webChromeClient != null) {
            webChromeClient.handleActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 隐藏加载条
     */
    public void hideProgressBar() {
        showProgressBar = false;
        if (progressbar != null) {
            progressbar.setVisibility(GONE);
        }
    }

    private final int MOVE_RESET = 0;
    private final int MOVE_UP = 1;
    private final int MOVE_DOWN = 2;
    /**
     * Holds a direction only between classification and notification inside doAction.
     */
    private volatile int moveDirection = MOVE_RESET;

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        // When the page hits an edge in either axis, ancestors may intercept again, so an
        // enclosing scroller can take over the drag.
        if (clampedY || clampedX) {
            super.requestDisallowInterceptTouchEvent(false);
        }
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        if (showProgressBar) {
            AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams)progressbar.getLayoutParams();
            // Pins the bar to the visible top-left: after scrolling to (0, 500) the bar's absolute
            // position becomes (0, 500) in content coordinates; the cast relies on the
            // AbsoluteLayout params set in init.
            layoutParams.x = l;
            layoutParams.y = t;
            progressbar.setLayoutParams(layoutParams);
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startX = event.getX();
            startY = event.getY();
            // On touch down the parent chain is told not to intercept, so the page keeps the
            // gesture even inside a scrolling container.
            super.requestDisallowInterceptTouchEvent(true);
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent
                .ACTION_CANCEL) {
            endX = event.getX();
            endY = event.getY();
            // A cancelled gesture only releases the parents; swipe callbacks fire only when the
            // finger actually lifts.
            if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                doAction(startY, endY);
            }
            super.requestDisallowInterceptTouchEvent(false);
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            currentX = event.getX();
            currentY = event.getY();
        }

        // The event always goes on to WebView's own handling, so tracking never consumes it.
        return super.onTouchEvent(event);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setMcEventListener(McEventListener mEventListener) {
        this.mEventListener = mEventListener;
    }

    public void setOnVideoFullscreenListener(OnVideoFullscreenListener onVideoFullscreenListener) {
        this.onVideoFullscreenListener = onVideoFullscreenListener;
    }

    /**
     * Keeps at most one pending file callback of each kind; a new request replaces the stored one
     * before the picker opens.
     */
    public class MyWebChromeClient extends WebChromeClient {

        /**
         * Shared between launching the picker and matching its result, so results with any other
         * code are ignored.
         */
        private static final int FILE_CHOOSER_RESULT_CODE = 10000;
        private ValueCallback<Uri> uploadMessage;
        private ValueCallback<Uri[]> uploadMessageAboveL;

        /**
         * Builds the array answer, which is null unless the result is OK and carries an intent.
         * ClipData yields one Uri per item, but a non-null data string then replaces that with a
         * single-element array. Picking 3 items with no data string gives length 3, and any result
         * with a data string gives length 1.
         */
        private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
            if (requestCode != FILE_CHOOSER_RESULT_CODE || uploadMessageAboveL == null) {
                return;
            }
            Uri[] results = null;
            if (resultCode == Activity.RESULT_OK) {
                if (intent != null) {
                    String dataString = intent.getDataString();
                    ClipData clipData = intent.getClipData();
                    if (clipData != null) {
                        results = new Uri[clipData.getItemCount()];
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            ClipData.Item item = clipData.getItemAt(i);
                            results[i] = item.getUri();
                        }
                    }
                    if (dataString != null)
                        results = new Uri[] {Uri.parse(dataString)};
                }
            }
            // The callback is answered even with null, then cleared so the next request starts
            // fresh.
            uploadMessageAboveL.onReceiveValue(results);
            uploadMessageAboveL = null;
        }

        private void openImageChooserActivity() {
            // Without setActivity() no chooser is launched, and the page is answered as cancelled.
            if (activity == null) {
                handleActivityResult(FILE_CHOOSER_RESULT_CODE, Activity.RESULT_CANCELED, null);
                return ;
            }

            // Restricts the picker to openable image content.
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            activity.startActivityForResult(Intent.createChooser(i, "Choose"), FILE_CHOOSER_RESULT_CODE);
        }

        public void handleActivityResult(int requestCode, int resultCode, Intent intent) {
            if (requestCode != FILE_CHOOSER_RESULT_CODE) {
                return;
            }
            // With neither callback pending nothing is waiting, so a stray result is dropped.
            if (uploadMessage == null && uploadMessageAboveL == null) {
                return;
            }

            // Used only for the single-Uri callback; it is null on cancel or a missing intent.
            Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
            // If both callbacks are pending, only the array callback is answered on this result.
            if (uploadMessageAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, intent);
            } else if (uploadMessage != null) {
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
            }
        }

        @Override
        public void onHideCustomView() {
            super.onHideCustomView();
            if (onVideoFullscreenListener != null) {
                onVideoFullscreenListener.onHideCustomView();
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (showProgressBar) {
                // Progress of 100 or more hides the bar; lower values re-show it if hidden and set
                // it against the ProgressBar's default maximum of 100.
                if (newProgress >= 100) {
                    progressbar.setVisibility(GONE);
                } else {
                    if (progressbar.getVisibility() == GONE) {
                        progressbar.setVisibility(VISIBLE);
                    }
                    progressbar.setProgress(newProgress);
                }
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // The listener runs after the default handling and receives the video view to place
            // full screen, along with the callback for leaving it.
            super.onShowCustomView(view, callback);
            if (onVideoFullscreenListener != null) {
                onVideoFullscreenListener.onShowCustomView(view, callback);
            }
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient
                .FileChooserParams fileChooserParams) {
            // Returning true tells WebView that this client will deliver the answer through
            // filePathCallback.
            uploadMessageAboveL = filePathCallback;
            openImageChooserActivity();
            return true;
        }

        /**
         * Single-Uri variant, which stores its callback the same way and shares the picker launch.
         */
        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            uploadMessage = valueCallback;
            openImageChooserActivity();
        }

    }

    /**
     * onEventDown fires when the finger lifts more than 30 pixels lower than it went down,
     * onEventUp when it lifts that much higher.
     */
    public interface McEventListener {

        public void onEventUp();

        public void onEventDown();

    }

    public interface OnVideoFullscreenListener {

        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback);

        public void onHideCustomView();

    }

}
