/*
 * Shows the payment method chooser for one game purchase and starts the chosen payment channel.
 * initData asks the server for the available pay ways. Whatever the outcome, applyPayParams copies
 * the PayParams2 from the launching Intent into fields and payOrder, then showPayDialog keeps only
 * the pay ways that PayChannelFactory lists and shows a PaymentView. When the view calls back
 * through onOrderId, the activity completes payOrder, creates the channel and runs it. The
 * channel's PayCallback2 then reports the result to PayManager and finishes. applyPayParams must
 * run before showPayDialog and onOrderId, because both depend on the fields and list it sets.
 */
package com.veldezo.zendanix.sdk.game.payment.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import com.veldezo.zendanix.sdk.base.activity.BaseActivity;
import com.veldezo.zendanix.sdk.base.cmd.CommonParams;
import com.veldezo.zendanix.sdk.base.share.LocalStorageMain;
import com.veldezo.zendanix.sdk.base.share.TjUtils;
import com.veldezo.zendanix.sdk.base.share.UserInfoManager;
import com.veldezo.zendanix.sdk.game.payment.OrderInfo;
import com.veldezo.zendanix.sdk.game.payment.OrderStateStore;
import com.veldezo.zendanix.sdk.game.payment.PayChannelFactory;
import com.veldezo.zendanix.sdk.game.payment.PayManager;
import com.veldezo.zendanix.sdk.game.payment.callback.OrderIdCallback;
import com.veldezo.zendanix.sdk.game.payment.callback.PayCallback2;
import com.veldezo.zendanix.sdk.game.payment.channel.BasePayChannel;
import com.veldezo.zendanix.sdk.game.payment.cmd.CmdCheckPayWays;
import com.veldezo.zendanix.sdk.game.payment.cmd.CmdGetOrderId;
import com.veldezo.zendanix.sdk.game.payment.crypto.AppConstants;
import com.veldezo.zendanix.sdk.game.payment.crypto.AppConstants.BundleKeys;
import com.veldezo.zendanix.sdk.game.payment.crypto.BaseRequest;
import com.veldezo.zendanix.sdk.game.payment.crypto.Callback;
import com.veldezo.zendanix.sdk.game.payment.crypto.CommonUtils;
import com.veldezo.zendanix.sdk.base.util.DebugLog;
import com.veldezo.zendanix.sdk.game.payment.crypto.ToastUtil;
import com.veldezo.zendanix.sdk.game.payment.model.PayParams2;
import com.veldezo.zendanix.sdk.game.payment.model.PayWayInfo;
import com.veldezo.zendanix.sdk.game.payment.ui.PaymentView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PayActivity extends BaseActivity implements OrderIdCallback {
	public static final int PAY_REQUEST_CODE = 1;

	private String cpOrderId;
	private int gameId;
	private String deviceId;
	private int packetId;
	private int serverId;
	private int ratio;

	private String gameName;
	private String roleName;
	private String serverName;
	private String coinName;

	private int requestAmount;
	private boolean isAmountSelectable;

	private Context context;
	private BasePayChannel payHandler = null;
	private OrderInfo payOrder;
	private PayParams2 payParams;
	private List<PayWayInfo> payWayInfoList;

	/**
	 * This is the entry point. payParams travels as a Serializable extra and is read back in
	 * applyPayParams.
	 */
	public static void start(Activity activity, PayParams2 payParams) {
		Intent intent = new Intent(activity, PayActivity.class);
		intent.putExtra(BundleKeys.PAY_PARAMS, payParams);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		try {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		} catch (Exception e) {
			e.printStackTrace();
		}
		initData();
	}

	private void initData() {
		CmdCheckPayWays.Params params = new CmdCheckPayWays.Params();
		CommonUtils.copyFields(CommonParams.create(context), params);

		params.coreUser = UserInfoManager.getUserInfo(context).getCoreUser();
		BaseRequest<CmdCheckPayWays.Params, CmdCheckPayWays.Results> request = 
				new CmdCheckPayWays();
		request.setShowProgressView(true);
		request.setProgressTips("加载中...");
		// The request shows a progress view while it runs. Both callbacks end in showPayDialog, so
		// the chooser appears even when the request fails.
		request.execute(context, params,
				new Callback() {
					@Override
					public void onFailure(int errorType, String errorCode,
							String errorMessage) {
						// Passing null makes applyPayParams fall back to the pay ways carried in
						// PayParams2.
						applyPayParams(null);
						showPayDialog();
					}

					@Override
					public void onSuccess(Object result, String message) {
						CmdCheckPayWays.Results results = (CmdCheckPayWays.Results) result;
						// Only code "0" with a data body counts as success; any other response
						// gets the same fallback as onFailure.
						if (!"0".equals(results.code) || results.data == null) {
							applyPayParams(null);
						} else {
							JSONObject jsonObject = new JSONObject();
							try {
								// The subject id is sent to the game's callback with code 8 before
								// the dialog is shown. A JSONException only leaves the object
								// without that field.
								jsonObject.put("subject_id", results.data.subject);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							PayManager.getInstance().callback.onCallback(
									8, jsonObject, PayActivity.this);
							applyPayParams(convertPayWays(results.data.payways));
						}
						showPayDialog();
					}
				});
	}

	private List<PayWayInfo> convertPayWays(
			List<CmdCheckPayWays.Payways> payways) {
		// Keeps the server's order. A null input gives an empty list rather than null, so the
		// PayParams2 fallback in applyPayParams is not used in that case.
		List<PayWayInfo> infos = new ArrayList<PayWayInfo>();
		if (payways != null) {
			for (int i = 0; i < payways.size(); i++) {
				CmdCheckPayWays.Payways payways2 = payways.get(i);
				PayWayInfo info = new PayWayInfo();
				info.setPayId(payways2.id);
				info.setName(payways2.name);
				info.setPayWay(payways2.code);
				info.setMark(payways2.tag);
				info.setRank(payways2.rank);
				// The icon name is built from the pay way code; a code of wx, for example, gives
				// icon_pay_wx.png.
				info.setIcon("icon_pay_" + info.getPayWay() + ".png");
				infos.add(info);
			}
		}
		return infos;
	}

	private void applyPayParams(List<PayWayInfo> payways) {
		Intent intent = getIntent();
		if (intent != null) {
			// Relies on the PAY_PARAMS extra being present, which start always sets.
			payParams = (PayParams2) intent.getSerializableExtra(BundleKeys.PAY_PARAMS);
			deviceId = payParams.getDeviceId();
			packetId = payParams.getPackageId();
			gameId = payParams.getGameId();
			cpOrderId = payParams.getCpOrderId();
			ratio = payParams.getRatio();
			coinName = payParams.getCoinName();
			requestAmount = payParams.getRequestAmount();
			isAmountSelectable = payParams.isAmountSelectable();
			gameName = payParams.getGameName();
			if (payways == null) {
				payWayInfoList = payParams.getPayWayInfoList();
			} else {
				payWayInfoList = payways;
			}
			roleName = payParams.getRoleName();
			serverName = payParams.getServerName();
			try {
				// A server id that is not a number leaves serverId at its previous value, which is
				// 0 on the first call.
				serverId = Integer.parseInt(payParams.getServerId());
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}

		// payOrder is the order that onOrderId later completes. Unlike buildPayOrder, it carries
		// no amount, names or session yet.
		payOrder = new OrderInfo();
		payOrder.setUserId(UserInfoManager.getUserInfo(context).getLoginAccount());
		payOrder.setDeviceId(deviceId);
		payOrder.setPacketId(packetId + "");
		payOrder.setGameId(gameId + "");
		payOrder.setGameServerId(serverId);
		payOrder.setCpOrderId(cpOrderId);
		payOrder.setRatio(ratio);
		payOrder.setCoinName(coinName);
		payOrder.setServiceArea(serverName);
	}

	private void showPayDialog() {
		// Removes in place every pay way whose code is not in PayChannelFactory.channelIds, so the
		// view offers only those codes. When the fallback was used, this also changes the list
		// held by payParams.
		Iterator<PayWayInfo> it = payWayInfoList.iterator();
		while (it.hasNext()) {
			PayWayInfo info = it.next();
			boolean supported = false;
			for (String payWay : PayChannelFactory.channelIds) {
				if (payWay.equals(info.getPayWay())) {
					supported = true;
					break;
				}
			}

			if (!supported) {
				it.remove();
			}
		}

		// The close listener counts as a cancel. setPayCallback(this) is how the view reaches
		// onOrderId.
		PaymentView paymentView = new PaymentView(this, payWayInfoList,
				buildPayOrder(), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						TjUtils.clickActionEvent(PayActivity.this, "sdk_user_payment",
								"点击关闭按钮");
						PayManager.getInstance().onPayCancelled();
						finish();
					}
				});
		paymentView.setPayCallback(this);
		setContentView(paymentView);
		TjUtils.showViewEvent(this, "支付弹窗");
	}

	/**
	 * A fresh order for the view, carrying the requested amount, names, session and whether the
	 * amount may be changed.
	 */
	private OrderInfo buildPayOrder() {
		OrderInfo orderInfo = new OrderInfo();
		orderInfo.setUserId(UserInfoManager.getUserInfo(context).getLoginAccount());
		orderInfo.setDeviceId(deviceId);
		orderInfo.setPacketId(packetId + "");
		orderInfo.setGameId(gameId + "");
		orderInfo.setGameServerId(serverId);
		orderInfo.setCpOrderId(cpOrderId);
		orderInfo.setRatio(ratio);
		orderInfo.setCoinName(coinName);
		orderInfo.setTotalFee(requestAmount);
		orderInfo.setGameName(gameName);
		orderInfo.setRoleName(roleName);
		orderInfo.setSessionId(UserInfoManager.getUserInfo(context).getSessionId());
		orderInfo.setRevisable(isAmountSelectable);
		orderInfo.setServiceArea(serverName);
		return orderInfo;
	}

	/**
	 * Receives the pay way, amount and pay id the user picked. If results is present it already
	 * holds a server order and the channel pays with it directly; otherwise the channel gets
	 * payOrder through pay2.
	 */
	@Override
	public void onOrderId(String payWay, float amount, String extra,
			String payId, CmdGetOrderId.Results results) {
		DebugLog.toLogInside("payWay:" + payWay + ";amount: " + amount
				+ ";ext: " + extra);
		payOrder.setPayWay(payWay);
		payOrder.setTotalFee(amount);
		payOrder.setPayId(payId);

		// Each callback maps to one PayManager outcome and then finishes: onUpdate is a success
		// with the order id, onStart a cancel, onError an invalid request and onFinish a failure.
		PayCallback2 callback2 = new PayCallback2() {
			@Override
			public void onUpdate(String orderId) {
				PayManager.getInstance().onPaySuccess(orderId);
				finish();
			}

			@Override
			public void onStart() {
				PayManager.getInstance().onPayCancelled();
				finish();
			}

			@Override
			public void onError(int type, String msg) {
				PayManager.getInstance().onInvalidRequest();
				finish();
			}

			@Override
			public void onFinish() {
				PayManager.getInstance().onPayFailed();
				finish();
			}
		};

		if (results != null) {
			startPayByResults(results, callback2);
		} else {
			startPayByOrder(payOrder, callback2);
		}
	}

	private void startPayByResults(final CmdGetOrderId.Results results,
			PayCallback2 callback2) {
		// The order id is stored under LAST_ORDER_ID and the pay way is saved in OrderStateStore
		// before doPay, so both are recorded before the channel runs.
		payHandler = PayChannelFactory.createChannel(payOrder.getPayWay());
		if (payHandler != null) {
			payHandler.setActivity(this);
			payHandler.setCallback(callback2);
			payHandler.setPayInfo(payOrder);
			payHandler.setOrderId(results.data.orderId);
			LocalStorageMain.getInstance(this).putString(AppConstants.Keys.LAST_ORDER_ID, results.data.orderId);
			OrderStateStore.saveOrderState(this, payOrder.getPayWay());
			payHandler.doPay(this, results);
		} else {
			// An unknown pay way shows a toast and closes without calling PayManager.
			ToastUtil.toast(context, "支付方式错误");
			finish();
		}
	}

	private void startPayByOrder(OrderInfo order, PayCallback2 callback2) {
		payHandler = PayChannelFactory.createChannel(order.getPayWay());
		if (payHandler != null) {
			payHandler.pay2(this, order, callback2);
		} else {
			ToastUtil.toast(context, "支付方式错误");
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		// The back key closes the chooser and reports a cancel.
		super.onBackPressed();
		TjUtils.clickActionEvent(this, "sdk_user_payment", "点击手机返回键关闭支付界面");
		PayManager.getInstance().onPayCancelled();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results from activities the channel launched are forwarded to it; before a channel
		// exists they are ignored.
		if (payHandler != null) {
			payHandler.onActivityResult(requestCode, resultCode, data);
		}
	}
}
