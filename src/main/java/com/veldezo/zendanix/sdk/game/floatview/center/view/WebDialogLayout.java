/*
 * Builds a full-size white container that stacks a DialogTitleView with a close action above a
 * SimpleWebView, which fills the remaining height. All views are created in the constructor
 * through init, and getWebView exposes the inner view so the owner can attach listeners or call
 * clearWebView.
 */
package com.veldezo.zendanix.sdk.game.floatview.center.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.veldezo.zendanix.sdk.base.share.LocalStorageMain;
import com.veldezo.zendanix.sdk.base.util.DrawableUtils;
import com.veldezo.zendanix.sdk.base.view.DialogTitleView;

/**
 * 带标题栏的网页布局。
 */
public class WebDialogLayout extends RelativeLayout {

    private LinearLayout contentLayout;

    private String title;
    private String url;
    private Activity activity;
    /**
     * Handed to the title bar, where it handles the close button.
     */
    private OnClickListener closeListener;

    private SimpleWebView webView;

    public WebDialogLayout(Activity activity, String title, String url, OnClickListener closeListener) {
        super(activity);
        this.activity = activity;
        this.title = title;
        this.url = url;
        this.closeListener = closeListener;
        init(activity);
    }

    public SimpleWebView getWebView() {
        return webView;
    }

    protected void init(Context context) {
        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        // The top padding equals the stored notch height, 0 when none is stored, so the title bar
        // sits below a notch.
        int notchHeight = LocalStorageMain.getInstance(getContext()).getInt("phone_notch_height", 0);
        contentLayout.setPadding(0, notchHeight, 0, 0);

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        GradientDrawable drawable = DrawableUtils.draw(context, Color.WHITE, 20, 20, 0, 0);
        contentLayout.setBackground(drawable);
        addView(contentLayout, params);

        DialogTitleView topLayout = new DialogTitleView(context, title, closeListener);
        // The title bar has a fixed height of 50dp, converted to pixels.
        LinearLayout.LayoutParams relativeParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                DrawableUtils.getDip(context, 50.0F));
        contentLayout.addView(topLayout, relativeParams);

        webView = new SimpleWebView(activity, url);
        // A height of 0 with weight 1 makes the web view take all the vertical space left below
        // the 50dp title bar.
        LinearLayout.LayoutParams webParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                0, 1);
        contentLayout.addView(webView, webParams);
    }
}
