/*
 * Asks the user whether to leave the game and return to login, in a 320 by 220 dp tips view.
 * Closing the tips view dismisses only this dialog. Confirming fires the account switch listener
 * from FloatBoxManager's params, then dismisses this dialog and, if setDialog was called before,
 * the outer dialog as well.
 */
package com.veldezo.zendanix.sdk.game.floatview.center.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.veldezo.zendanix.sdk.base.dialog.BaseDialog;
import com.veldezo.zendanix.sdk.base.share.ViewCloseCallback;
import com.veldezo.zendanix.sdk.base.util.DrawableUtils;
import com.veldezo.zendanix.sdk.base.view.BigTipsView;
import com.veldezo.zendanix.sdk.game.floatview.FloatBoxManager;

/**
 * 离开游戏确认弹窗
 */
public class ExitConfirmDialog extends BaseDialog {

	private Activity activity;
	/**
	 * Optional outer dialog that is closed together with this one on confirm; when null, only this
	 * dialog closes.
	 */
	private Dialog dialog;

	public ExitConfirmDialog(Activity context) {
		super(context);
		this.activity = context;
	}

	public void setDialog(Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	protected void initView() {
		LinearLayout rootLayout = new LinearLayout(getContext());
		rootLayout.setBackgroundColor(Color.TRANSPARENT);
		LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		rootLayout.setOrientation(LinearLayout.HORIZONTAL);
		rootLayout.setGravity(Gravity.CENTER);
		rootLayout.setLayoutParams(rootParams);
		setContentView(rootLayout);
		BigTipsView bigTipsView = new BigTipsView(activity, "是否退出游戏, 返回登录界面？", "确定", true);
		bigTipsView.showCloseView();
		bigTipsView.setViewCloseCallback(new ViewCloseCallback() {
			@Override
			public void onClose() {
				ExitConfirmDialog.this.dismiss();
			}
		});
		bigTipsView.setOnButtonClickListener(new BigTipsView.OnButtonClickListener() {
			@Override
			public void onOkButtonClicked() {
				// The account switch is triggered first, and both dialogs are dismissed after it.
				FloatBoxManager.getParam(activity).onAccountSwitchListener.onTrigger();
				ExitConfirmDialog.this.dismiss();
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		});
		// Sizes are given in dp and turned into pixels, so the tips view keeps the same physical
		// size on any screen density.
		int width = DrawableUtils.getDip(activity, 320.0F);
		int height = DrawableUtils.getDip(activity, 220.0F);
		rootLayout.addView(bigTipsView, new LinearLayout.LayoutParams(width, height));
	}
}
