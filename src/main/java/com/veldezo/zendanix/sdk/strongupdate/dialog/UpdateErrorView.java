/*
 * Builds the panel shown when an update fails: a centred message taking the free height, a
 * tappable contact line led by an icon, and a themed button whose click handling is left to the
 * caller. The width passed in only sizes that button.
 */
package com.veldezo.zendanix.sdk.strongupdate.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.base.share.LocalStorageMain;
import com.veldezo.zendanix.sdk.base.share.SdkThemeColors;
import com.veldezo.zendanix.sdk.base.util.DrawableUtils;
import com.veldezo.zendanix.sdk.game.floatview.FloatBoxUtils;

public class UpdateErrorView extends LinearLayout {
	private Context context;

	private Button retryButton;
	
	private int width;


	public UpdateErrorView(Context context, int width) {
		super(context);
		this.context = context;
		this.width = width;
		init();
	}

	private void init() {
		this.setOrientation(LinearLayout.VERTICAL);
		this.setGravity(Gravity.CENTER);
		this.setBackground(DrawableUtils.draw(context, Color.WHITE, 0,0,10,10));
		initView();
	}

	private void initView() {
		TextView mtvMessage = new TextView(context);
		mtvMessage.setText("Oh~更新似乎遇到了一些问题");
		mtvMessage.setTextColor(Color.parseColor("#333333"));
		mtvMessage.setTextSize(12f);
		mtvMessage.setGravity(Gravity.CENTER);

		// Zero height with weight 1 lets the message absorb all vertical space the contact line
		// and button leave, pushing those two to the bottom.
		LinearLayout.LayoutParams mtvMessageParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
		mtvMessageParams.weight = 1;
		addView(mtvMessage, mtvMessageParams);
		
		SpannableString ss=new SpannableString("请联系客服");
		BitmapDrawable bitmapDrawable=(BitmapDrawable) DrawableUtils.getBitmapDrawable(LocalStorageMain.getInstance(context).getInt("skd_model", 1)==1 ?"zendanix_sdk_customer_service_icon.png":"zendanix_sdk_customer_service_icon2.png");
		// The icon is scaled to 15dp square, and which image file is used depends on the stored
		// skd_model value, as in DownloadProgressView.
		Bitmap bitmap=DrawableUtils.scaleBitmap(bitmapDrawable.getBitmap(), (DrawableUtils.getDip(getContext(), 15)), (DrawableUtils.getDip(getContext(), 15)));
		// The ImageSpan covers only index 0, so the icon replaces the first character, while the
		// click and colour spans cover all five characters, from 0 to 5.
		ss.setSpan(new ImageSpan(context,bitmap),0,1,Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		ss.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				// The context given to the constructor must be an Activity, or this cast throws
				// ClassCastException when the line is tapped.
				FloatBoxUtils.showCustomerService((Activity) context);
			}
		}, 0,5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		ss.setSpan(new ForegroundColorSpan(SdkThemeColors.getTextColor()), 0, 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		//  设置响应点击事件，必须要设置这个
		TextView content = new TextView(getContext());
		LayoutParams mParams=new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		content.setTextSize(12f);
		content.setTextColor(SdkThemeColors.getTextColor());
		content.setText(ss);
		content.setMovementMethod(LinkMovementMethod.getInstance());
		//去除点击响应的背景颜色
		content.setHighlightColor(Color.TRANSPARENT);
		addView(content, mParams);
		
		retryButton = new Button(context);
		retryButton.setTextSize(12);
		retryButton.setTextColor(0xFFFFFFFF);
		retryButton.setText("重试");
		retryButton.setBackground(DrawableUtils.draw(getContext(),SdkThemeColors.getViewBgColor(),18));
		retryButton.setPadding(0, 0, 0, 0);

		// The button is half the panel width: a width of 600px gives a 300px button, 36dp tall
		// with 30dp above and 20dp below.
		LinearLayout.LayoutParams retryButtonParams = new LinearLayout.LayoutParams(width / 2, DrawableUtils.getDip(context, 36));
		retryButtonParams.setMargins(0, DrawableUtils.getDip(context, 30), 0, DrawableUtils.getDip(context, 20));
		addView(retryButton, retryButtonParams);
	}

	/**
	 * No click listener is set here; callers fetch the button and attach the retry handler
	 * themselves.
	 */
	public Button getRetryButton() {
		return retryButton;
	}

}
