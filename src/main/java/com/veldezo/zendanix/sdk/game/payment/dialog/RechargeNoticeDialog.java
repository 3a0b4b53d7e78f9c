/*
 * Builds a small rounded white dialog explaining that a payment password must be set before paying
 * with virtual currency, with cancel and confirm buttons side by side below the text. Cancel only
 * dismisses the dialog. Confirm runs the listener given to the constructor, and the dialog does
 * not dismiss itself on that path, so the caller's listener decides what happens next.
 */
package com.veldezo.zendanix.sdk.game.payment.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.base.dialog.BaseNormalDialog;
import com.veldezo.zendanix.sdk.base.share.SdkThemeColors;
import com.veldezo.zendanix.sdk.game.payment.crypto.DrawableUtil;

public class RechargeNoticeDialog extends BaseNormalDialog {

	public RechargeNoticeDialog(Context context,View.OnClickListener onClickListener) {
		super(context);
		this.confirmListener = onClickListener;
	}

	/**
	 * Click handler for the confirm button, supplied by the caller and attached unchanged in
	 * initContentView.
	 */
	private View.OnClickListener confirmListener;

	@Override
	protected View initContentView() {
		LinearLayout content = new LinearLayout(context);
		content.setBackground(DrawableUtil.draw(context, Color.WHITE, 16));
		content.setOrientation(LinearLayout.VERTICAL);
		content.setGravity(Gravity.CENTER_HORIZONTAL);
		content.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT
		));
		TextView contentText = new TextView(context);
		contentText.setTextColor(Color.DKGRAY);
		contentText.setTextSize(16);
		contentText.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		contentText.setText("为保证用户财产安全，使用虚拟货币（九玩币、代金券）进行支付时，需先设置支付密码");
		// Height 0 with weight 1 lets the text take all the vertical space the button row leaves
		// over, and the text is centred vertically within it.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f);
		lp.setMargins(DrawableUtil.getDip(context, 30),0,DrawableUtil.getDip(context, 30),0);
		content.addView(contentText,lp);

		LinearLayout btnLayout = new LinearLayout(context);
		btnLayout.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		llp.setMargins(0,0,0,DrawableUtil.getDip(context, 20));
		content.addView(btnLayout, llp);

		Button cancel = new Button(context);
		cancel.setText("取消");
		cancel.setTextSize(14);
		cancel.setTextColor(Color.WHITE);
		cancel.setBackground(DrawableUtil.draw(context, Color.LTGRAY, 20));
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
		cancel.setPadding(0,0,0,0);
		// Both buttons have width 0 and weight 1, so they split the row's width equally after
		// margins: 30dp on the left of cancel, a 24dp gap between them, and 30dp on the right of
		// confirm.
		LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(0, DrawableUtil.getDip(context, 40),1.0f);
		cancelParams.setMargins(DrawableUtil.getDip(context, 30),0,DrawableUtil.getDip(context, 24),0);
		btnLayout.addView(cancel,cancelParams);

		Button confirm = new Button(context);
		confirm.setText("去设置");
		confirm.setTextSize(14);
		confirm.setTextColor(Color.WHITE);
		confirm.setBackground(DrawableUtil.draw(
				context, SdkThemeColors.getViewBgColor(), 20));
		confirm.setOnClickListener(confirmListener);
		confirm.setPadding(0,0,0,0);
		LinearLayout.LayoutParams confirmParams = new LinearLayout.LayoutParams(0, DrawableUtil.getDip(context, 40),1.0f);
		confirmParams.setMargins(0,0,DrawableUtil.getDip(context, 30),0);
		btnLayout.addView(confirm,confirmParams);
		return content;
	}
}
