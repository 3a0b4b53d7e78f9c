/*
 * Builds a vertical dialog body with a title bar on top and the subclass's content view below it,
 * and passes title-bar settings on to that bar. Every constructor stores the context and then runs
 * init, which gets the bar from initTitleBar (a DialogTitleBar unless overridden) and the content
 * from initContent. Because init runs inside the constructor, both factory methods are called
 * before any subclass field initializer or constructor body runs, so they can rely only on the
 * context field.
 */
package com.veldezo.zendanix.sdk.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.veldezo.zendanix.sdk.base.util.DrawableUtils;

public abstract class DialogCommonLayout extends LinearLayout {

    protected Context context;
    protected TitleBar titleBar;

    public DialogCommonLayout(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public DialogCommonLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public DialogCommonLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    protected void beforeViewInit() {

    }

    /**
     * Final so the bar-then-content order cannot change. The bar gets full width and 48dp of
     * height, while the content view is added with the layout's default params.
     */
    protected final void init() {
        setOrientation(LinearLayout.VERTICAL);
        titleBar = initTitleBar();
        if (titleBar != null) {
            LinearLayout.LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    DrawableUtils.getDip(context, 48));
            addView(titleBar, layoutParams);
        }

        View contentView = initContent();
        if (contentView != null) {
            addView(contentView);
        }
    }

    /**
     * May return null, in which case only the title bar is shown.
     */
    protected abstract View initContent();

    protected TitleBar initTitleBar() {
        return new DialogTitleBar(context);
    }

    /**
     * This setter and all those below pass straight through to titleBar, so they need initTitleBar
     * to have returned a non-null bar.
     */
    public void setBackDesc(String text) {
        titleBar.setBackDesc(text);
    }

    public void setBackIconVisible(boolean visible) {
        titleBar.setBackIconVisible(visible);
    }

    public void setCloseIconVisible(boolean visible) {
        titleBar.setCloseIconVisible(visible);
    }

    public void setOnBackClickListener(View.OnClickListener onBackClickListener) {
        titleBar.setOnBackClickListener(onBackClickListener);
    }

    public void setOnCloseClickListener(View.OnClickListener onCloseClickListener) {
        titleBar.setOnCloseClickListener(onCloseClickListener);
    }

    public void setSubTitle(CharSequence subTitle) {
        titleBar.setSubTitle(subTitle);
    }

    public void setSubTitleSize(float subTitleSize) {
        titleBar.setSubTitleSize(subTitleSize);
    }

    public void setTitle(String title) {
        titleBar.setTitle(title);
    }

    public void setTitleSize(float titleSize) {
        titleBar.setTitleSize(titleSize);
    }

    public void setTitleTextColor(int titleTextColor) {
        titleBar.setTitleTextColor(titleTextColor);
    }
}
