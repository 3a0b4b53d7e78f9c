/*
 * Static entry point for the anti-addiction features. The host first stores a PreventParams
 * through setPreventParams, then calls the real-name checks, the countdown controls and
 * checkAgeWarningTips. preventParams is shared static state that the dialogs in this package read
 * back (layout type, orientation, serviceShowable), so it must be set before any dialog is shown.
 * The countdown methods forward to the CountDownUtils singleton. The real-name check reads the
 * user's verification state from UserInfoManager and either opens the shared
 * RealNameValidationDialog or, for login show types, reports onClose to the caller.
 */
package com.veldezo.zendanix.sdk.prevent;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.veldezo.zendanix.sdk.base.cmd.CommonParams;
import com.veldezo.zendanix.sdk.base.http.BitmapLoader;
import com.veldezo.zendanix.sdk.base.http.LoadCallback;
import com.veldezo.zendanix.sdk.base.share.LocalStorageMain;
import com.veldezo.zendanix.sdk.base.share.UserInfoManager;
import com.veldezo.zendanix.sdk.base.util.CommonUtils;
import com.veldezo.zendanix.sdk.base.util.DebugLog;
import com.veldezo.zendanix.sdk.base.view.ToastView;
import com.veldezo.zendanix.sdk.prevent.cmd.CmdCheckAgeWarningTips;
import com.veldezo.zendanix.sdk.prevent.dialog.RealNameValidationDialog;

public class PreventManager {

	/**
	 * Show-type codes passed to showRealNameDialog and on to the dialogs. Types 1 and 4 make a
	 * skipped dialog still report onClose, and RealNameValidationDialog branches on 1, 3 and 4
	 * when the user switches account.
	 */
	public static final int LOGIN_SHOW_TYPE = 1;//登录后弹出
	public static final int FLOATBOX_SHOW_TYPE = 2;//悬浮窗入口
	public static final int PREVENT_SHOW_TYPE = 3;//防沉迷入口
	public static final int LOGIN_DELAY_SHOW_TYPE = 4;//登录后延迟弹出


	/**
	 * Filled asynchronously by setPreventParams once the description image loads. It keeps its
	 * previous value, null at first, if the URL is empty, the load fails or the loaded bitmap is
	 * null.
	 */
	public static Bitmap realNameDescBitmap;
	public static boolean navigationShow = true;
	public static PreventParams preventParams;

	/**
	 * 设置防沉迷参数，并加载实名认证说明图
	 * @param application
	 * @param preventParams
	 */
	public static void setPreventParams(Activity application, PreventParams preventParams){
		// Stored before the image load starts, so callers see the new parameters while the bitmap
		// is still loading.
		PreventManager.preventParams = preventParams;
		if(!TextUtils.isEmpty(preventParams.realNameDescUrl)) {
			BitmapLoader bitmapLoader = new BitmapLoader();
			bitmapLoader.load(application, preventParams.realNameDescUrl, null, new LoadCallback<Bitmap>() {
				@Override
				public void onSuccess(Bitmap data, String msg) {
					DebugLog.toLogInside("setPreventParams  bitmap = "+data);
					if (null != data) {
						realNameDescBitmap = data;
					}
				}

				@Override
				public void onFailure(int code, String msg, String data) {
					DebugLog.toLog(msg);
				}
			});
		}
	}

	public static boolean checkPaymentLimitForShowTips(Context context,int type, boolean isPay) {
		return CountDownUtils.getInstance().checkPaymentLimitForShowTips(context,type,isPay);
	}

	/**
	 * 关闭倒计时
	 */
	public static void stop(Context context) {
		CountDownUtils.getInstance().stop(context);
	}

	/**
	 * 开始倒计时
	 */
	public static void start(Activity c) {
		CountDownUtils.getInstance().implementUpLoad(c);
	}

	/**
	 * 重新开始计时
	 */
	public static void reStart(Context c) {
		CountDownUtils.getInstance().reStart(c);
	}

	/**
	 * 彻底关闭倒计时
	 */
	public static void destroy(Context c) {
		// Tears down the countdown and the polling timer before guestMode is set back to true.
		CountDownUtils.getInstance().clear(c);
		CountDownUtils.getInstance().clearPollingTimer();
		CountDownUtils.guestMode = true;
	}

	/**
	 * 检查是否需要显示实名弹框
	 *
	 * @param act
	 */
	public static void showRealNameDialog(final Activity act, final RealNameValidationDialog.ResultListener resultListener,int showType) {
		DebugLog.toLog("showRealNameDialog preventParams = " + preventParams);
		// Only realName "1" or "2" enables the check; any other value, including null, skips the
		// dialog. Example: realName "1" with isVerified "real_name_fail" opens the dialog, while
		// realName "0" with showType 1 only calls onClose.
		if("1".equals(preventParams.realName)||"2".equals(preventParams.realName)) {

			final boolean unRealNameStatus = "un_real_name".equals(UserInfoManager.getUserInfo(act).getIsVerified());
			final boolean reCertify = "real_name_fail".equals(UserInfoManager.getUserInfo(act).getIsVerified());
			//实名认证中(需要执行实名状态检查)
			final boolean certifying = preventParams.realNameCertifyingStatus == 1 && "real_name_certifying".equals(UserInfoManager.getUserInfo(act).getIsVerified());
			// The dialog opens for unverified or failed users. For users whose verification is
			// pending, it opens only when realNameCertifyingStatus is 1.
			if (unRealNameStatus|| reCertify || certifying) {
				RealNameValidationDialog dialog = RealNameValidationDialog.getInstance(act);
				dialog.setShowType(showType);
				dialog.setResultListener(resultListener);
				dialog.show();
			} else {
				// When no dialog is needed, login show types still get onClose so the caller
				// learns the check is over. A pending user is also put on status polling, using
				// the poll interval from the user info.
				if(showType == LOGIN_SHOW_TYPE || showType == LOGIN_DELAY_SHOW_TYPE) {
					if ("real_name_certifying".equals(UserInfoManager.getUserInfo(act).getIsVerified())) {
						startRealNameStatusCheck(act, UserInfoManager.getUserInfo(act).getPollTime());
					}
					if(null!=resultListener) {
						resultListener.onClose();
					}
				}
			}
		}else{
			// The same onClose rule applies when real-name checking is switched off.
			if((showType == LOGIN_SHOW_TYPE || showType == LOGIN_DELAY_SHOW_TYPE ) && null!=resultListener) {
				resultListener.onClose();
			}
		}


	}

	/**
	 * Variant that also forwards a CloseListener to the dialog. Unlike the three-argument form, it
	 * never calls onClose or starts status polling when no dialog is needed.
	 */
	public static void showRealNameDialog(final Activity act, final RealNameValidationDialog.ResultListener resultListener,
										  final int showType,final RealNameValidationDialog.CloseListener closeListener) {

		DebugLog.toLog("showRealNameDialog preventParams = " + preventParams);
		if(("1".equals(preventParams.realName)||"2".equals(preventParams.realName)) ) {
			final boolean unRealNameStatus = "un_real_name".equals(UserInfoManager.getUserInfo(act).getIsVerified());
			final boolean reCertify = "real_name_fail".equals(UserInfoManager.getUserInfo(act).getIsVerified());
			//实名认证中(需要执行实名状态检查)
			final boolean certifying = preventParams.realNameCertifyingStatus == 1 && "real_name_certifying".equals(UserInfoManager.getUserInfo(act).getIsVerified());
			if (unRealNameStatus|| reCertify || certifying) {
				RealNameValidationDialog dialog = RealNameValidationDialog.getInstance(act);
				dialog.setShowType(showType);
				dialog.setResultListener(resultListener);
				dialog.setCloseListener(closeListener);
				dialog.show();
			}

		}

	}

	public static void startRealNameStatusCheck(Activity act,int pollTime){
		CountDownUtils.getInstance().realNameStatusCheck(act,pollTime);
	}



	/**
	 * 隐藏底部导航
	 */
	public static void hideNavigation(){
		navigationShow = false;
	}

	/**
	 * Asks the server for an age notice. When the result code is "0" and content is non-empty, it
	 * shows the notice in a ToastView with duration 5000 and records the_right_age_tips as 1 in
	 * local storage; a failed request is ignored.
	 */
	public static void checkAgeWarningTips(final Activity activity){
		CmdCheckAgeWarningTips cmd = new CmdCheckAgeWarningTips();
		CmdCheckAgeWarningTips.Params p = new CmdCheckAgeWarningTips.Params();
		CommonUtils.copyFields(CommonParams.create(activity), p);
		cmd.execute(activity, p, new LoadCallback<CmdCheckAgeWarningTips.Results>() {
			@Override
			public void onSuccess(CmdCheckAgeWarningTips.Results data, String msg) {
				if ("0".equals(data.code) && data.data != null && !TextUtils.isEmpty(data.data.content)) {
					ToastView toastView = new ToastView(activity,data.data.content);
					toastView.setDuration(5000);
					toastView.show();
					LocalStorageMain.getInstance(activity).putInt("the_right_age_tips",1);

				}
			}

			@Override
			public void onFailure(int code, String msg, String data) {

			}
		});

	}

	/**
	 * 防沉迷的入参类
	 */
	public static class PreventParams{
		/**
		 * Values supplied by the host. realNameDescUrl is read by setPreventParams, and
		 * layoutType, isLandscape and serviceShowable are read by the dialogs in this package.
		 */
		public String skipRealName;
		public String realName;//为1或2时需要实名认证
		public int realNameCertifyingStatus = 0;//为1时，认证中的用户也弹出实名框
		public String realNameDescUrl; //实名认证页面说明图
		public String customerService; //客服信息
		public ServiceShowable serviceShowable; //客服展示的回调
		public TipsShowable tipsShowable;
		public String tipsText;
		public String title;
		public String message;
		public String descText;
		public String buttonText;
		public DialogActionListener actionListener; //弹框行为回调
		public VisibilityListener visibilityListener; //弹框展示与隐藏的回调
		public String layoutType;//2:实名弹框为宽高300dp的居中布局，其他按横竖屏决定宽高
		public boolean isLandscape;//当前窗口模式  true:横屏   false:竖屏
		public String guestSwitch;
		public String minorSwitch;
		public String paymentLimitSwitch;
		public String companyId;
		public String ml;
		public String mn;
		public VisibilityListener floatViewListener;
		public GameCallback gameCallback;
		public GameCallback callback;
	}

	/**
	 * 游戏回调：实名认证入口切换账号、时长用尽退出游戏
	 */
	public interface GameCallback{
		void onRealNameVerify();
		void exitGame();
	}


	public interface DialogActionListener{
		void onConfirm();
		void onCancel();
	}

	public interface VisibilityListener{
		void onHide();
		void onShow();
	}

	/**
	 * The dialogs call serviceShowable.show when the user asks for customer service, so it must be
	 * set before that point.
	 */
	public interface ServiceShowable{
		void show();
	}

	public interface TipsShowable{
		void show();
	}

}
