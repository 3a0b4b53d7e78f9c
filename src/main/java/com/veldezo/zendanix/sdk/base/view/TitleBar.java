/*
 * Abstract RelativeLayout base for title bars: every constructor calls init(context), which
 * subclasses implement to build their views, and subclasses must also supply title text, colour
 * and size. The subtitle, back and close hooks do nothing by default, and getSubTitleView returns
 * null unless a subclass overrides it.
 */
package com.veldezo.zendanix.sdk.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

public abstract class TitleBar extends RelativeLayout {


	public TitleBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// init runs inside this superclass constructor, before any subclass field initializers, so
		// subclass fields assigned in their declarations are not yet set when init runs.
		init(context);
	}

	public TitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public TitleBar(Context context) {
		super(context);
		init(context);
	}

	protected abstract void init(Context context);

	/**
	 * 设置标题颜色
	 */
	public abstract void setTitleTextColor(int color);

	/**
	 * 设置副标题
	 */
	public void setSubTitle(CharSequence subTitle) {

	}

	/**
	 * 设置副标题字体大小
	 */
	public void setSubTitleSize(float size) {
	}

	/**
	 * 返回副标题view
	 */
	public TextView getSubTitleView() {
		// Callers must handle null here unless the subclass provides a subtitle view.
		return null;
	}

	/**
	 * 设置标题
	 */
	public abstract void setTitle(String title);

	/**
	 * 设置标题字体大小
	 */
	public abstract void setTitleSize(float size);

	/**
	 * 设置返回按钮的显示
	 */
	public void setBackIconVisible(boolean visible) {

	}

	/**
	 * 设置返回按钮的文字
	 */
	public void setBackDesc(String text) {

	}

	/**
	 * 设置叉叉按钮的显示
	 */
	public void setCloseIconVisible(boolean visible) {

	}

	/**
	 * 设置叉叉按钮的监听
	 */
	public void setOnCloseClickListener(OnClickListener lsn) {

	}

	/**
	 * 设置返回按钮的监听
	 */
	public void setOnBackClickListener(OnClickListener lsn) {

	}

}
