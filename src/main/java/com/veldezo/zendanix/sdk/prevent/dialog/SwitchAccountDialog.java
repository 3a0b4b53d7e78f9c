/*
 * Builds a dialog body that tells the player to leave and re-enter the game to switch accounts. It
 * has a cancel button that only dismisses the dialog and an exit button that dismisses it and then
 * asks for exit through PreventManager.preventParams.callback. The content is a vertical white
 * rounded panel in which the tip text fills the free height and a 40-dip button row sits 20 dip
 * above the bottom edge.
 */
package com.veldezo.zendanix.sdk.prevent.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.base.dialog.BaseNormalDialog;
import com.veldezo.zendanix.sdk.base.share.SdkThemeColors;
import com.veldezo.zendanix.sdk.base.util.DrawableUtils;
import com.veldezo.zendanix.sdk.prevent.PreventManager;

public class SwitchAccountDialog extends BaseNormalDialog {
	public SwitchAccountDialog(Context context) {
		super(context);
	}

	@Override
	protected View initContentView() {
		LinearLayout rootLinear = new LinearLayout(context);
		
		rootLinear.setBackground(DrawableUtils.draw(context, Color.WHITE, 16));
		rootLinear.setOrientation(LinearLayout.VERTICAL);
		
		// The 30-dip side padding insets both the tip text and the button row.
		rootLinear.setPadding(DrawableUtils.getDip(context, 30), 0, DrawableUtils.getDip(context, 30), 0);
		rootLinear.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
		
		TextView tipsText = new TextView(context);
		tipsText.setGravity(Gravity.CENTER);
		tipsText.setText("如需切换账号\n请退出游戏重新进入");
		tipsText.setTextSize(16);
		tipsText.setTextColor(Color.DKGRAY);
		// Height 0 with weight 1 lets the text fill whatever height the button row and its bottom
		// margin leave.
		rootLinear.addView(tipsText,new LayoutParams(LayoutParams.MATCH_PARENT,0,1));
		
		
		LinearLayout bottom = new LinearLayout(context);
		bottom.setOrientation(LinearLayout.HORIZONTAL);
		
		LayoutParams linearParams = new LayoutParams(LayoutParams.MATCH_PARENT,DrawableUtils.getDip(context,40));
		
		linearParams.setMargins(0, 0, 0, DrawableUtils.getDip(context,20));
		
		rootLinear.addView(bottom, linearParams);
		
		Button cancelButton = new Button(context);
		cancelButton.setBackground(DrawableUtils.draw(context, 0xff999999, 20));
		cancelButton.setText("取消");
		cancelButton.setTextColor(Color.WHITE);
		cancelButton.setTextSize(14);
		cancelButton.setPadding(0, 0, 0, 0);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		// Both buttons have width 0, with weights 2 and 3. The width left after the cancel
		// button's 24-dip right margin is split 2:3, so 250 px left gives cancel 100 px and exit
		// 150 px.
		LayoutParams cancelParams = new LayoutParams(0,
				DrawableUtils.getDip(context, 40), 2);
		cancelParams.setMargins(0, 0, DrawableUtils.getDip(context, 24), 0);
		bottom.addView(cancelButton, cancelParams);
		
		Button switchButton = new Button(context);
		switchButton.setBackground(DrawableUtils.draw(context, SdkThemeColors.getViewBgColor(), 20));
		switchButton.setText("退出游戏");
		switchButton.setTextColor(Color.WHITE);
		switchButton.setTextSize(14);
		switchButton.setPadding(0, 0, 0, 0);
		switchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed before exitGame is called, and preventParams.callback
				// must already be set when this button is clicked.
				dismiss();
				PreventManager.preventParams.callback.exitGame();
			}
		});
		
		bottom.addView(switchButton, new LayoutParams(0,DrawableUtils.getDip(context, 40),3));
		
		
		return rootLinear;
	}
}
