package com.veldezo.zendanix.sdk.game.floatview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.base.util.DrawableUtils;

public class SettingItemView extends LinearLayout {

	private Context context;
	private ImageView iconView;
	private TextView titleView;
	private TextView subtitleView;
	private String subTitle;
	private View redDot;
	private ImageView arrowView;
	private Dialog dialog;
	private boolean withBottomLine;
	
	public SettingItemView(Context context,Dialog dialog,boolean withBottomLine) {
		super(context);
		this.context = context;
		this.dialog = dialog;
		this.withBottomLine = withBottomLine;
		initView();
	}

	private void initView()
	{
		LinearLayout ll_right = new LinearLayout(context);
		ll_right.setOrientation(VERTICAL);
		
		LayoutParams ll_right_lp = new LayoutParams(LayoutParams.MATCH_PARENT, DrawableUtils.getDip(context, 54));
		ll_right.setPadding(DrawableUtils.getDip(context, 20), 0, DrawableUtils.getDip(context, 10), 0);
		this.addView(ll_right, ll_right_lp);
		
		LinearLayout ll_center = new LinearLayout(context);
		ll_center.setOrientation(HORIZONTAL);
		ll_center.setGravity(Gravity.CENTER_VERTICAL);
		LayoutParams ll_center_lp = new LayoutParams(LayoutParams.MATCH_PARENT, DrawableUtils.getDip(context, 49));
		ll_right.addView(ll_center, ll_center_lp);
		
		iconView = new ImageView(context);
		LayoutParams iconViewLp = new LayoutParams(DrawableUtils.getDip(context, 20),DrawableUtils.getDip(context, 20));
		iconViewLp.setMargins(0, 0, DrawableUtils.getDip(context, 14), 0);
		ll_center.addView(iconView, iconViewLp);
		
		titleView = new TextView(context);
		titleView.setTextColor(Color.DKGRAY);
		titleView.setTextSize(18);
		LayoutParams titleViewLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1);
		ll_center.addView(titleView, titleViewLp);
		
		subtitleView = new TextView(context);
		subtitleView.setTextSize(15);
		LayoutParams subViewLp = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		subViewLp.setMargins(0, 0, DrawableUtils.getDip(context, 10), 0);
		ll_center.addView(subtitleView, subViewLp);
		
		redDot = new View(context);
		LayoutParams redDotLp = new LayoutParams(DrawableUtils.getDip(context, 8),DrawableUtils.getDip(context, 8));
		redDotLp.setMargins(0, 0, DrawableUtils.getDip(context, 20), 0);
		redDot.setLayoutParams(redDotLp);
		redDot.setBackground(DrawableUtils.draw(context, 0xFFFF3425, DrawableUtils.getDip(context, 60), DrawableUtils.getDip(context, 60), DrawableUtils.getDip(context, 60), DrawableUtils.getDip(context, 60)));
		redDot.setVisibility(View.GONE);
		ll_center.addView(redDot);
		
		arrowView = new ImageView(context);
		arrowView.setBackground(DrawableUtils.getBitmapDrawable("club_arrow_icon.png"));
		LayoutParams arrowViewLp = new LayoutParams(DrawableUtils.getDip(context, 7.5f),DrawableUtils.getDip(context, 15));
		arrowView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				if (dialog==null) {
					
				}else{
					dialog.dismiss();
				}
			}
		});
		ll_center.addView(arrowView,arrowViewLp);

		View line = new View(context);
		line.setBackgroundColor(0xFFF2F2F2);
		LayoutParams lineLp = new LayoutParams(LayoutParams.MATCH_PARENT, DrawableUtils.getDip(context, withBottomLine?20:1));
		ll_right.addView(line,lineLp);
	}
	public SettingItemView setRedDotVisible(boolean isVisible)
	{
		redDot.setVisibility(isVisible?View.VISIBLE:View.GONE);
		return this;
	}
	
	public SettingItemView setIcon(String iconPath)
	{
		if (iconView!=null) {
			iconView.setBackground(DrawableUtils.getBitmapDrawable(iconPath));
		}
		return this;
	}
	
	public SettingItemView setTitle(String title)
	{
		if (titleView!=null) {
			titleView.setText(title);
		}
		return this;
	}
	
	public SettingItemView setSubTitle(String subTitle)
	{
		if (subtitleView!=null) {
			this.subTitle = subTitle;
			subtitleView.setText(subTitle);
		}
		return this;
	}
	public void setArrowVisible(boolean isVisible)
	{
		if (isVisible) {
			LayoutParams subViewLp = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			subViewLp.setMargins(0, 0, DrawableUtils.getDip(context, 20), 0);
			subtitleView.setLayoutParams(subViewLp);
			arrowView.setVisibility(View.VISIBLE);
		}else{
			LayoutParams subViewLp = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			subViewLp.setMargins(0, 0, 0, 0);
			subtitleView.setLayoutParams(subViewLp);
			arrowView.setVisibility(View.GONE);
		}
	}
}
