/*
 * Builds the update prompt: scrollable tip text above a button row. When type is "2" the row holds
 * two equal-width buttons, one to put the update off and one to update now; for any other type,
 * null included, only the update button appears, half the panel width and centred.
 */
package com.veldezo.zendanix.sdk.strongupdate.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.base.share.SdkThemeColors;
import com.veldezo.zendanix.sdk.base.util.DrawableUtils;

public class UpdateTipsView extends LinearLayout {

	private Button updateButton;
	private Button laterButton;

	private int width;
	private String tips;
	private String type;


	public UpdateTipsView(Context context, int width, String tips, String type) {
		super(context);
		this.width = width;
		this.tips = tips;
		this.type = type;
        init(context);
	}

	private void init(Context context) {
		this.setOrientation(LinearLayout.VERTICAL);
		this.setBackground(DrawableUtils.draw(context, Color.WHITE, 0,0,10,10));

		initView(context);
	}

	private void initView(Context context) {
		// 提示
		ScrollView tipsScrollView = new ScrollView(context);
		tipsScrollView.setVerticalScrollBarEnabled(false);
		// Zero height with weight 1 gives the scroll view all the height the button row leaves, so
		// long tips scroll instead of pushing the buttons off the panel.
		LinearLayout.LayoutParams svParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
		svParams.weight = 1;
		tipsScrollView.setPadding(0, DrawableUtils.getDip(context, 20), 0, DrawableUtils.getDip(context, 20));
		addView(tipsScrollView, svParams);

		TextView mtvTips = new TextView(context);
		mtvTips.setText(tips);
		mtvTips.setTextColor(Color.parseColor("#333333"));
		mtvTips.setTextSize(12f);
		FrameLayout.LayoutParams mtvTipsParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		mtvTipsParams.setMargins(DrawableUtils.getDip(context, 35), 0, DrawableUtils.getDip(context, 35), 0);
		tipsScrollView.addView(mtvTips, mtvTipsParams);

		LinearLayout llButton = new LinearLayout(context);
		llButton.setOrientation(LinearLayout.HORIZONTAL);
		llButton.setGravity(Gravity.CENTER_HORIZONTAL);
		llButton.setPadding(DrawableUtils.getDip(context, 24), 0, DrawableUtils.getDip(context, 24), DrawableUtils.getDip(context, 20));
		addView(llButton, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));


		// equals is called on the literal, so a null type simply falls through to the
		// single-button layout.
		if ("2".equals(type)) {
			// 下次再说
			laterButton = new Button(context);
			laterButton.setTextSize(12);
			laterButton.setTextColor(0xFF333333);
			laterButton.setText("下次再说");
			laterButton.setBackground(DrawableUtils.draw(getContext(),0xFFECECEC,18));
			laterButton.setPadding(0, 0, 0, 0);

			// Width 0 with weight 1 splits the row evenly with the update button; the 24dp right
			// margin is the gap between the two.
			LinearLayout.LayoutParams laterButtonParams = new LinearLayout.LayoutParams(0, DrawableUtils.getDip(context, 36), 1.0f);
			laterButtonParams.setMargins(0, 0, DrawableUtils.getDip(context, 24), 0);
			llButton.addView(laterButton, laterButtonParams);
		}


		// 立即更新
		updateButton = new Button(context);
		updateButton.setTextSize(12);
		updateButton.setTextColor(0xFFFFFFFF);
		updateButton.setText("立即更新");
		updateButton.setBackground(DrawableUtils.draw(getContext(),SdkThemeColors.getViewBgColor(),18));
		updateButton.setPadding(0, 0, 0, 0);
		// The row takes the weighted params when type is "2"; otherwise it takes a fixed width of
		// width/2 (300px for a width of 600), centred by the row's CENTER_HORIZONTAL gravity.
		LinearLayout.LayoutParams defaultButtonParams = new LinearLayout.LayoutParams(0, DrawableUtils.getDip(context, 36), 1.0f);
		LinearLayout.LayoutParams updateButtonParams = new LinearLayout.LayoutParams(width / 2, DrawableUtils.getDip(context, 36));

		llButton.addView(updateButton, "2".equals(type)? defaultButtonParams: updateButtonParams);

	}

	/**
	 * Neither button gets a listener in this class; callers attach the handlers through these
	 * getters.
	 */
	public Button getUpdateButton() {
		return updateButton;
	}

	/**
	 * Returns null unless type was "2", because the later button is only created in that case.
	 */
	public Button getLaterButton() {
		return laterButton;
	}



}
