/*
 * Binds a WeChat account to the logged-in user, and checks whether one is bound, by sending
 * CmdBindWX or CmdQueryBindWX with common params plus the stored core user and session id. Callers
 * register an OnBindThirdPartyAccountListener through setBindParams. Bind results then branch on
 * the request state: the CP state notifies that listener, and the SDK state updates the floating
 * menu's web page through a JavaScript call. Setup errors, network failures and result codes other
 * than "0" all end in handleBindFailure or handleQueryFailure, which use a default message when
 * none is given, show it as a toast and pass it on.
 */
package com.veldezo.zendanix.sdk.game.login.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.veldezo.listener.OnBindThirdPartyAccountListener;
import com.veldezo.listener.OnThirdPartyAccountStateListener;
import com.veldezo.zendanix.sdk.base.cmd.CommonParams;
import com.veldezo.zendanix.sdk.base.http.LoadCallback;
import com.veldezo.zendanix.sdk.base.share.UserInfoManager;
import com.veldezo.zendanix.sdk.base.util.CommonUtils;
import com.veldezo.zendanix.sdk.base.util.DebugLog;
import com.veldezo.zendanix.sdk.base.util.ToastUtils;
import com.veldezo.zendanix.sdk.game.floatview.FloatBoxManager;
import com.veldezo.zendanix.sdk.game.floatview.center.view.SimpleWebView;
import com.veldezo.zendanix.sdk.game.floatview.home.FloatHomeDialog;
import com.veldezo.zendanix.sdk.game.login.activity.WXEntryActivity;
import com.veldezo.zendanix.sdk.game.login.cmd.CmdBindWX;
import com.veldezo.zendanix.sdk.game.login.cmd.CmdQueryBindWX;
import com.veldezo.zendanix.sdk.game.login.cmd.QueryBindWXResult;
import com.veldezo.zendanix.sdk.game.login.cmd.WXUserInfoResult;

/**
 * 第三方帐号绑定帮助类
 *
 */
public class ThirdPartyAccountBinder {
	// 绑定结果监听
	private static OnBindThirdPartyAccountListener bindListener;
	// 绑定标识
	private static String bindState;
	// 绑定类型
	private static int bindType;
	
	/**
     * 帐号绑定结果处理
     * 
     * activity activity对象（如果传入null不会结束当前页面）
     * context context对象
     * tips 提示语句（如果为空会启用默认值）
     * requestState 请求标识
     */
	public static void handleBindFailure(Activity activity, Context context, String requestState, String tips) {
		// Any error while reporting is caught and printed, so failure handling itself never throws
		// to the caller.
		try {
			if (TextUtils.isEmpty(tips)) {
				tips = "绑定失败，请稍后再试";
			}
			
			DebugLog.toLogInside(tips);
			ToastUtils.toast(context, tips);
			// A null activity skips finishing; otherwise the WeChat callback page is closed.
			if (null != activity && !activity.isFinishing()) {
				activity.finish();
			}
			
			// Only CP-initiated binds report to the registered listener; binds started from the
			// SDK menu are only toasted.
			if ("cp_bind_wx_req_state".equals(requestState)) {
				if (null != bindListener) {
					bindListener.onFailed(tips);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
     * 绑定帐号查询失败处理
     * 
     * context context对象
     * tips 提示语句（如果为空会启用默认值）
     * stateListener 查询结果监听器
     */
	private static void handleQueryFailure(Context context, String tips, OnThirdPartyAccountStateListener stateListener) {
		try {
			if (TextUtils.isEmpty(tips)) {
				tips = "查询失败，请稍后再试";
			}
			
			DebugLog.toLogInside(tips);
			ToastUtils.toast(context, tips);
			stateListener.onFailed(tips);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// 转义字符串，防止内容破坏JS语句
	private static String escapeJs(String value) {
		if (value == null) {
			return null;
		}
		// Backslashes are doubled first, so the backslashes added for quotes and line breaks are
		// not doubled again; e.g. it's becomes it\'s, which fits a single-quoted JS string.
		return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
	}
	
	/**
     * 调用微信绑定
     * 
     * activity 微信回调对象
     * wxCode 微信Code
     * wxAppId 微信AppId
     * requestState  请求标识（cp_bind_wx_req_state:CP调起方式绑定，sdk_bind_wx_req_state:SDK中绑定）
     */
	public static void bindWeChatAccount(final WXEntryActivity activity, final String wxCode, final String wxAppId, final String requestState) {
		// Without an activity there is nothing to run the request on, so the listener is told and
		// nothing is sent.
		if (null == activity) {
			DebugLog.toLogInside("绑定失败，activity参数为空");
			if (null != bindListener) {
				bindListener.onFailed("绑定失败，activity参数为空");
			}
			return;
		}
		// The application context is used for toasts and manager lookup because the activity is
		// finished while the result is handled.
		final Context context = activity.getApplicationContext();
		
		try {
			CmdBindWX.Params params = new CmdBindWX.Params();
			// Common fields are copied in first, then the WeChat and session fields are set over
			// them.
			CommonUtils.copyFields(CommonParams.create(activity), params);
			
			params.wxCode = wxCode;
			params.wxAppId = wxAppId;
			params.coreUser = UserInfoManager.getUserInfo(activity).getCoreUser();
			params.sessionId = UserInfoManager.getUserInfo(activity).getSessionId();
			
			CmdBindWX cmd = new CmdBindWX();
			cmd.setShowProgressView(true);
			cmd.setProgressTips("请求中...");
			// The current time in milliseconds is sent as passthrough and handed back to the
			// callbacks.
			cmd.setPassthrough(String.valueOf(System.currentTimeMillis()));
			cmd.execute(activity, params, new LoadCallback<WXUserInfoResult>() {
				
				@Override
				public void onSuccess(WXUserInfoResult result, String passthrough) {
					handleResult(result, passthrough);
				}
				
				@Override
				public void onFailure(int code, String msg, String passthrough) {
					ThirdPartyAccountBinder.handleBindFailure(activity, context, requestState, msg);
				}
				
				public void handleResult(WXUserInfoResult result, String passthrough) {
					// Success needs code "0" and non-null data; anything else sends the server
					// message to handleBindFailure.
					if ("0".equals(result.code) && null != result.data) {
						if ("cp_bind_wx_req_state".equals(requestState)) {
							if (null != bindListener) {
								bindListener.onSuccess();
							}
						} else if ("sdk_bind_wx_req_state".equals(requestState)) {
							FloatHomeDialog mainMenuDialog = FloatBoxManager.getInstance(context).mainMenuDialog;
							if (mainMenuDialog != null) {
								SimpleWebView simpleWebView = mainMenuDialog.getWebView();
								if (simpleWebView != null) {
									WebView wb = simpleWebView.getWebView();
									if (wb != null) {
										// The nickname and avatar url are escaped before being
										// placed inside the single-quoted arguments.
										String url = "javascript:updateWechatInfoBySDK('" + escapeJs(result.data.nickname) + "', '" + escapeJs(result.data.headimgurl) + "')";
										DebugLog.toLogInside(url);
										wb.loadUrl(url);
									}
								}
							}
						}
						
						DebugLog.toLogInside("绑定成功");
						ToastUtils.toast(context, "绑定成功");
						if (null != activity && !activity.isFinishing()) {
							activity.finish();
						}
					} else {
						ThirdPartyAccountBinder.handleBindFailure(activity, context, requestState, result.message);
					}
				}
			});
			// Returns once the request is sent; the fallback failure below runs only when building
			// or sending threw.
			return;
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		ThirdPartyAccountBinder.handleBindFailure(activity, context, requestState, "绑定失败，请稍后再试");
	}
	
	/**
     * 设置联入方绑定相关参数
     * 
     * bindState 绑定标识
     * bindType 绑定类型
     * bindListener 绑定结果监听器
     */
	public static void setBindParams(String bindState, int bindType, OnBindThirdPartyAccountListener bindListener) {
		ThirdPartyAccountBinder.bindState = bindState;
		ThirdPartyAccountBinder.bindType = bindType;
		ThirdPartyAccountBinder.bindListener = bindListener;
	}
	
	/**
     * 查询已经绑定了微信帐号
     * 
     * coreUser 需要进行查询的账号
     * bindType 绑定类型
     * stateListener  绑定状态监听器
     */
	public static void hasBindThirdPartyAccount(Activity activity, String coreUser, int bindType, final OnThirdPartyAccountStateListener stateListener) {
		if (null == activity) {
			DebugLog.toLogInside("查询失败，activity参数为空");
			if (null != stateListener) {
				stateListener.onFailed("查询失败，activity参数为空");
			}
			return;
		}
		final Context context = activity.getApplicationContext();
		
		// An empty account fails at once without a request; the toast and listener run on the UI
		// thread whichever thread the caller is on.
		if (TextUtils.isEmpty(coreUser)) {
			activity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					DebugLog.toLogInside("查询失败，未登录或账号为空");
					ToastUtils.toast(context, "查询失败，未登录或账号为空");
					if (null != stateListener) {
						stateListener.onFailed("查询失败，未登录或账号为空");
					}
				}
			});
			return;
		}
		
		try {
			CmdQueryBindWX.Params params = new CmdQueryBindWX.Params();
			CommonUtils.copyFields(CommonParams.create(context), params);
			
			params.coreUser = UserInfoManager.getUserInfo(context).getCoreUser();
			params.sessionId = UserInfoManager.getUserInfo(context).getSessionId();
			
			// The request always queries the stored logged-in user, so a different requested
			// account is rejected rather than queried.
			if (!coreUser.equals(params.coreUser)) {
				activity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						DebugLog.toLogInside("查询账号与登录账号不一致，请重新登录");
						ToastUtils.toast(context, "查询账号与登录账号不一致，请重新登录");
						if (null != stateListener) {
							stateListener.onFailed("查询账号与登录账号不一致，请重新登录");
						}
					}
				});
				return;
			}
			
			CmdQueryBindWX cmd = new CmdQueryBindWX();
			cmd.setShowProgressView(true);
			cmd.setProgressTips("请求中...");
			cmd.setPassthrough(String.valueOf(System.currentTimeMillis()));
			cmd.execute(activity, params, new LoadCallback<QueryBindWXResult>() {
				
				@Override
				public void onSuccess(QueryBindWXResult result, String passthrough) {
					handleResult(result, passthrough);
				}
				
				@Override
				public void onFailure(int code, String msg, String passthrough) {
					ThirdPartyAccountBinder.handleQueryFailure(context, msg, stateListener);
				}
				
				public void handleResult(QueryBindWXResult result, String passthrough) {
					// The bind flag in result.data is passed straight to the listener.
					if ("0".equals(result.code) && null != result.data) {
						if (null != stateListener) {
							stateListener.onSuccess(result.data.bind);
						}
					} else {
						ThirdPartyAccountBinder.handleQueryFailure(context, result.message, stateListener);
					}
				}
			});
			return;
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		// Reached only when building or sending the query threw.
		ThirdPartyAccountBinder.handleQueryFailure(context, "查询失败，请稍后再试", stateListener);
	}
}
