/*
 * Shows one of two screens picked by the "type" intent extra: a web layout that slides up from the
 * bottom, or a full-screen portrait video web dialog. Both read "title" and "url" extras, and both
 * finish the activity when the user closes them. Activity results are passed down to the web
 * layout's chrome client, and onDestroy clears that web view. If "type" matches neither constant,
 * no content is set.
 */
package com.veldezo.zendanix.sdk.game.floatview.center;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.veldezo.zendanix.sdk.base.activity.BaseActivity;
import com.veldezo.zendanix.sdk.base.callback.OnDialogCloseListener;
import com.veldezo.zendanix.sdk.base.util.KeyboardLayoutAdjuster;
import com.veldezo.zendanix.sdk.game.floatview.center.dialog.VideoWebDialog;
import com.veldezo.zendanix.sdk.game.floatview.center.view.WebDialogLayout;

public class OtherActivity extends BaseActivity {
	/**
	 * 客服中心
	 */
	public static final String CUSTOMER_SERVICE_CENTER_TYPE = "customer_service_center";
	/**
	 * 强制竖屏全屏弹窗
	 */
	public static final String FORCED_PORTRAIT_DIALOG_TYPE = "forced_portrait_fullscreen_dialog";

	/**
	 * Intent extra key whose value must equal one of the two constants above to select a screen.
	 */
	public static final String TYPE = "type";

	/**
	 * Set only in the customer service branch and null otherwise, so every later use checks it
	 * first.
	 */
	private WebDialogLayout serviceCenterView;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each level of the chain may be absent, so every level is checked before the result
		// reaches the chrome client's handleActivityResult.
		if (serviceCenterView != null) {
			if (serviceCenterView.getWebView() != null) {
				if (serviceCenterView.getWebView().getWebView() != null) {
					if (serviceCenterView.getWebView().getWebView().getMyWebChromeClient() != null) {
						serviceCenterView.getWebView().getWebView().getMyWebChromeClient().handleActivityResult(requestCode, resultCode, data);
					}
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Calling equals on the constant keeps a missing extra safe: getStringExtra gives null,
		// both comparisons are false, and no branch runs.
		if (CUSTOMER_SERVICE_CENTER_TYPE.equals(getIntent().getStringExtra(TYPE))) {
			serviceCenterView = new WebDialogLayout(this, getIntent().getStringExtra("title"), getIntent().getStringExtra("url"), new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Moves the view from its place down by one full height of itself (Y from 0.0
					// to 1.0) over 300 ms; finish() is called right away without waiting for it to
					// end.
					TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
					animation.setDuration(300);
					animation.setFillAfter(true);
					serviceCenterView.startAnimation(animation);
					finish();
				}
			});
			setContentView(serviceCenterView);
			KeyboardLayoutAdjuster.attach(this);
			// Slide-in is the mirror of the close animation: Y starts one full height below and
			// ends at 0.0, and fill-after keeps the view at its final place.
			TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
			animation.setDuration(300);
			animation.setFillAfter(true);
			serviceCenterView.startAnimation(animation);
		} else if (FORCED_PORTRAIT_DIALOG_TYPE.equals(getIntent().getStringExtra(TYPE))) {
			// Defaults to false when the extra is missing.
			boolean showBack = getIntent().getBooleanExtra("showBack", false);
			VideoWebDialog videoDialog = new VideoWebDialog(this, getIntent().getStringExtra("title"), getIntent().getStringExtra("url"), showBack);
			videoDialog.isFullScreen(true);
			videoDialog.setLandscapeMode(false);
			// Closing the dialog also finishes this activity, because the activity itself has no
			// content view in this branch.
			videoDialog.setOnDialogCloseCallBack(new OnDialogCloseListener() {
				@Override
				public void onClose() {
					OtherActivity.this.finish();
				}
			});
			videoDialog.show();
		}
	}

	@Override
	protected void onDestroy() {
		// Clears the web view only when the nested web view exists; cleanup runs before
		// super.onDestroy.
		if (serviceCenterView != null && serviceCenterView.getWebView() != null && serviceCenterView.getWebView().getWebView() != null) {
			serviceCenterView.getWebView().clearWebView();
		}
		super.onDestroy();
	}
}
