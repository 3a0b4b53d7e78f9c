/*
 * Receives WeChat SDK results. onCreate shows a white screen with a "payment finished,
 * redirecting" label, creates the IWXAPI and gives it the launching intent, and onNewIntent does
 * the same for later intents. The SDK then calls onResp, which maps the errCode of a pay response
 * to a PayManager call and finishes the activity.
 */
package com.veldezo.zendanix.sdk.game.payment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.base.share.LocalStorageMain;
import com.veldezo.zendanix.sdk.game.payment.crypto.AppConstants;
import com.veldezo.zendanix.sdk.base.util.DebugLog;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Wechat pay callback activity
 */
public class WXPayEntryHandler extends Activity implements IWXAPIEventHandler {
	private IWXAPI wxApi;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout rootLayout = new LinearLayout(this);
		rootLayout.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		rootLayout.setBackgroundColor(0xffffffff);
		setContentView(rootLayout);

		TextView label = new TextView(this);
		label.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		label.setTextSize(14);
		label.setTextColor(0xff000000);
		label.setText("支付结束，正在跳转...");
		rootLayout.addView(label);

		String appId = "";
		wxApi = WXAPIFactory.createWXAPI(this, appId);
		wxApi.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent keeps getIntent in step with the intent just handled.
		setIntent(intent);
		// wxApi is set in onCreate, which runs before any onNewIntent for the same instance.
		wxApi.handleIntent(intent, this);
	}

	/**
	 * Requests from WeChat are ignored.
	 */
	@Override
	public void onReq(BaseReq req) {}

	/**
	 * call back when request is responsed
	 * @param resp result
	 */
	@Override
	public void onResp(BaseResp resp) {
		// Responses of other types are ignored and leave this activity open, because finish is
		// only called inside this branch.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			DebugLog.toLogInside("onPayFinish,errCode=" + resp.errCode);
			switch (resp.errCode) {
				case 0: // pay success
					// The order id comes from local storage under LAST_ORDER_ID. A missing key
					// yields an empty string, which is still passed to onPaySuccess.
					LocalStorageMain sdcard = LocalStorageMain.getInstance(this);
					String orderId = sdcard.getString(AppConstants.Keys.LAST_ORDER_ID, "");
					PayManager.getInstance().onPaySuccess(orderId);
					break;
				case -1: // pay fail
					PayManager.getInstance().onInvalidRequest();
					break;
				case -2: // pay canceled
					PayManager.getInstance().onPayCancelled();
					break;
				// Any other code notifies PayManager of nothing, but the activity still finishes
				// below.
				default: // unknown error
					break;
			}
			finish();
		}
	}
}
