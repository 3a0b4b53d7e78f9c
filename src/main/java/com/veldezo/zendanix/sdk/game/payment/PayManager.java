/*
 * Routes a game payment request by its recharge mode: mode "1" checks login and amount, converts
 * the request into a PayParams2 and opens PayActivity; mode "2" shows a recharge tip dialog; any
 * other value reports an invalid request. The result methods forward numeric codes (1 success, 2
 * cancelled, 3 invalid, 4 failed, 598 backup-check success) to the callback and activity stored by
 * the last pay call. checkPayResult asks the server about an order. If a foreground check fails or
 * errors, it reports failure, finishes the activity and queues a silent backup check 30 seconds
 * later through the handler. Every pay call overwrites the activity, the callback and the static
 * currentParams, so later checks use the most recent request.
 */
package com.veldezo.zendanix.sdk.game.payment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.veldezo.zendanix.sdk.base.cmd.CommonParams;
import com.veldezo.zendanix.sdk.base.share.SdkThemeColors;
import com.veldezo.zendanix.sdk.base.share.UserInfoManager;
import com.veldezo.zendanix.sdk.game.payment.activity.PayActivity;
import com.veldezo.zendanix.sdk.game.payment.cmd.CmdCheckPayResult;
import com.veldezo.zendanix.sdk.game.payment.cmd.CmdDrainageFromPay;
import com.veldezo.zendanix.sdk.game.payment.dialog.PaySuccessDialog;
import com.veldezo.zendanix.sdk.game.payment.dialog.RechargeTipDialog;
import com.veldezo.zendanix.sdk.game.payment.model.PayParams2;
import com.veldezo.zendanix.sdk.game.payment.model.PayWayInfo;
import com.veldezo.zendanix.sdk.game.payment.crypto.BaseRequest;
import com.veldezo.zendanix.sdk.game.payment.crypto.BaseRequest.ErrorInfo;
import com.veldezo.zendanix.sdk.game.payment.crypto.Callback;
import com.veldezo.zendanix.sdk.game.payment.crypto.CommonUtils;
import com.veldezo.zendanix.sdk.game.payment.crypto.AppConstants.BundleKeys;
import com.veldezo.zendanix.sdk.game.payment.crypto.AppConstants.JsonKeys;
import com.veldezo.zendanix.sdk.base.util.DebugLog;
import com.veldezo.zendanix.sdk.game.payment.crypto.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PayManager {
	// 备用查询延迟30秒执行
	private static final int CHECK_DELAY_MS = 1000 * 30;

	/**
	 * Message id the handler treats as a backup payment check; any other what value is ignored.
	 */
	private static final int MSG_CHECK_PAY = 1;
	
	/**
	 * Activity from the most recent pay call; it is passed to every callback and reused by the
	 * handler's delayed check.
	 */
	private Activity activity;
	
	/**
	 * Request from the most recent pay call; checkPayResult reads its requestAmount when
	 * scheduling a backup check and schedules none while it is null.
	 */
	public static PayParams currentParams;
	
	public PayCallback callback;

	private static PayManager instance;

	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs the singleton, so
	 * the delayed backup check runs on that thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_CHECK_PAY:
				// Reads back the order id and money that scheduleBackupCheck stored under the same
				// keys.
				String orderId = msg.getData().getCharSequence(BundleKeys.ORDER_ID)
						.toString();
				int money = msg.getData().getInt(BundleKeys.MONEY);
				DebugLog.toLogInside("handleMessage orderId = " + orderId
						+ ", money = " + money);
				// Runs in backup mode, so it shows no progress view and never schedules a further
				// check; it uses the activity stored by the latest pay call.
				checkPayResult(activity, orderId, money, true);
				break;
			default:
				break;
			}
		}
	};

	private PayManager() {
	}

	public static PayManager getInstance() {
		if (instance == null) {
			synchronized (PayManager.class) {
				if (instance == null) {
					instance = new PayManager();
				}
			}
		}

		return instance;
	}

	/**
	 * State is stored before branching so that the early returns below can report code 3 to this
	 * callback through onInvalidRequest.
	 */
	public void pay(Activity activity, PayParams params, PayCallback callback) {
		this.activity = activity;
		currentParams = params;
		instance.callback = callback;
		
		// recharge is compared as a string, so a null value falls through to the final else
		// branch.
		if("1".equals(params.recharge)) {
			
			// 1，登录
			if(TextUtils.isEmpty(UserInfoManager.getUserInfo(activity).getCoreUser())) {
				ToastUtil.toast(activity,"用户未登录");
				onInvalidRequest();
				return;
			}
			
			// 2，异常金额过滤
			if(params.requestAmount <= 0) {
				ToastUtil.toast(activity, "充值金额异常");
				onInvalidRequest();
				return;
			}
			
			// 3，充值
			PayParams2 pr = new PayParams2();
			pr.setDeviceId(params.deviceId);// 用户设备号
			pr.setPackageId(params.packetId);
			pr.setGameId(params.gameId);// 游戏ID字段
			pr.setGameName(params.gameName);// 游戏名字字段
			pr.setRoleName(params.roleName);// 角色名字
			pr.setServerName(params.serverName);// 服务器名字
			pr.setServerId(params.serverId);// 服务器ID
			pr.setCpOrderId(params.cpOrderId); //cp订单ID
			
			// The amount is passed on unchanged once it has been checked to be positive.
			pr.setAmount(params.requestAmount);
			pr.setRatio(params.ratio);//比例
			pr.setCoinName(params.coinName);
			
			pr.setFlag(false);
			// A null pay-way list gives PayActivity an empty channel list.
			pr.setPayChannels(toPayChannels(params.payWayList));
			PayActivity.start(activity, pr);
		}else if("2".equals(params.recharge)) {
			RechargeTipDialog dialog = new RechargeTipDialog(activity);
			dialog.show();
		}else {
			// Any other recharge value, null included, asks the user to log in and reports code 3.
			ToastUtil.toast(activity, "请先登录");
			onInvalidRequest();
			return;
		}
		
	}
	
	/**
	 * Copies each PayWay into a PayWayInfo and names the icon after the pay-way code, so code "wx"
	 * gives "icon_pay_wx.png".
	 */
	private List<PayWayInfo> toPayChannels(List<PayParams.PayWay> list) {
		List<PayWayInfo> channels = new ArrayList<PayWayInfo>();
		if(list != null) {
			for(int i = 0; i < list.size(); i++) {
				PayParams.PayWay pw = list.get(i);
				PayWayInfo p = new PayWayInfo();
				p.setPayId(pw.id);
				p.setName(pw.name);
				p.setPayWay(pw.code);
				p.setMark(pw.tag);
				p.setRank(pw.rank);
				p.setIcon("icon_pay_"+p.getPayWay()+".png");
				channels.add(p);
			}
		}
		return channels;
	}
	
	/**
	 * Requests content for a follow-up dialog after a successful payment and shows
	 * PaySuccessDialog only when the response code is "0" and data is present; request failures
	 * are ignored.
	 */
	private void showDrainageDialog() {
		if(activity == null) {
			return;
		}
		CmdDrainageFromPay.Params params = new CmdDrainageFromPay.Params();
		CommonUtils.copyFields(CommonParams.create(activity), params);
		params.coreUser = UserInfoManager.getUserInfo(activity).getCoreUser();
		params.sessionId = UserInfoManager.getUserInfo(activity).getSessionId();
		
		BaseRequest<CommonParams,CmdDrainageFromPay.Results> request = new CmdDrainageFromPay();
		request.setShowProgressView(true);
		request.setProgressTips("加载中...");
		request.execute(activity, params, new Callback() {
			@Override
			public void onSuccess(Object result, String json) {
				handleResult((CmdDrainageFromPay.Results) result, json);
			}
			
			public void handleResult(CmdDrainageFromPay.Results result, String json) {
				DebugLog.toLogInside("CmdDrainageFromPay result = " + result.toString());
				if("0".equals(result.code) && result.data != null) {
					PaySuccessDialog dialog = new PaySuccessDialog(activity,result.data.mainTitle,result.data.subTitle,result.data.url);
					dialog.show();
				}
			}

			@Override
			public void onFailure(int errorCode, String msg, String json) {
				
			}
		});
	}
	
	/**
	 * A JSONException is only printed, so the callback still receives code 1. The drainage dialog
	 * depends only on theme types 0 and 5 and appears even when no callback is set.
	 */
	public void onPaySuccess(String orderId) {
		if (callback != null) {
			JSONObject object = new JSONObject();
			try {
				object.put(JsonKeys.ORDER_ID, orderId);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			callback.onCallback(1, object, activity);
		}
		if(SdkThemeColors.typeThemeColors == 0 ||SdkThemeColors.typeThemeColors == 5 ){
			showDrainageDialog();// 指定主题下显示导流框
		}
	}

	/**
	 * Reports code 2 with no payload.
	 */
	public void onPayCancelled() {
		if (callback != null) {
			callback.onCallback(2, null, activity);
		}
	}

	/**
	 * Reports code 3 with no payload; pay calls this for rejected requests.
	 */
	public void onInvalidRequest() {
		if (callback != null) {
			callback.onCallback(3, null, activity);
		}
	}

	/**
	 * Reports code 4 with no payload.
	 */
	public void onPayFailed() {
		if (callback != null) {
			callback.onCallback(4, null, activity);
		}
	}

	/**
	 * Foreground checks (isBackupCheck false) show progress, finish the activity and report
	 * success or failure. Backup checks are silent and report only a success, as code 598.
	 */
	public void checkPayResult(final Activity activity, final String orderId,
			final int money, final boolean isBackupCheck) {
		DebugLog.toLogInside("requestCheckPayResult  orderId = " + orderId);
		DebugLog.toLogInside("requestCheckPayResult  isBackupCheck = "
				+ isBackupCheck);
		// A null or empty order id sends no request; in foreground mode it still reports failure
		// and finishes the activity, and in backup mode it does nothing.
		if (!TextUtils.isEmpty(orderId)) {
			CmdCheckPayResult.Params params = new CmdCheckPayResult.Params();
			CommonUtils.copyFields(CommonParams.create(activity), params);
			params.orderId = orderId;
			BaseRequest<CmdCheckPayResult.Params, ErrorInfo> request = new CmdCheckPayResult();
			if (!isBackupCheck) {
				request.setShowProgressView(true);
				request.setProgressTips("支付结果查询中...");
			}
			request.execute(activity, params, new Callback() {
				@Override
				public void onSuccess(Object result, String json) {
					handleResult((ErrorInfo) result, json);
				}
				
				public void handleResult(ErrorInfo info,String json) {
					if (!isBackupCheck) {										
						// If the activity is gone or finishing, the result is dropped: no callback
						// and no backup check.
						if(activity == null || activity.isFinishing()) {
							return;
						}					
						if ("0".equals(info.code)) { // 支付结果查询成功
							onPaySuccess(orderId);
							activity.finish();
						} else {
							// Failure is reported first, then the activity is finished, then a
							// backup check is queued using the amount of the latest pay request.
							onPayFailed();
							activity.finish();
							if(currentParams == null) {
								return;
							}
							scheduleBackupCheck(orderId, currentParams.requestAmount);
						}
					} else {
						// Only a "0" code is reported, with both order id and money; any other
						// code is dropped and nothing is rescheduled, so each failed foreground
						// check leads to at most one backup check.
						if ("0".equals(info.code)){
							if (callback == null) {
								return;
							}
							JSONObject object = new JSONObject();
							try {
								object.put(JsonKeys.ORDER_ID, orderId);
								object.put(JsonKeys.MONEY, money);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							callback.onCallback(598,
									object, activity);
						}
					}
				}
				
				@Override 
				public void onFailure(int errorCode, String msg, String json) {
					// A request error in foreground mode reports failure, finishes the activity
					// and queues a backup check; in backup mode it is silent.
					if (!isBackupCheck) {
						onPayFailed();
						if(activity == null) {
							return;
						}
						if(currentParams == null) {
							return;
						}
						activity.finish();
						scheduleBackupCheck(orderId, currentParams.requestAmount);
					}
				}
			});
		} else {
			if (!isBackupCheck) {
				onPayFailed();
				if(activity == null) {
					return;
				}
				activity.finish();
			}
		}
	}

	/**
	 * Packs the order id and money into a Bundle and posts MSG_CHECK_PAY for the handler after
	 * CHECK_DELAY_MS, 30,000 ms.
	 */
	private void scheduleBackupCheck(String orderId, int money) {
		DebugLog.toLogInside("backupCheckResult orderId = " + orderId
				+ ", money = " + money);
		Message msg = new Message();
		msg.what = MSG_CHECK_PAY;
		Bundle data = new Bundle();
		data.putCharSequence(BundleKeys.ORDER_ID, orderId);
		data.putInt(BundleKeys.MONEY, money);
		msg.setData(data);
		handler.sendMessageDelayed(msg, CHECK_DELAY_MS);
	}
}
