/*
 * Single entry point for login, logout, payment, event reporting and related calls, most forwarded
 * to the "login_pay" plugin found in u7Init, while downloadApk hands the stored activity to
 * UpdateAPK. u7Init also keeps the activity, which later posts work to the UI thread, and takes a
 * one-time battery reading. Login, logout, pay, onEventData and downloadApk go through call, which
 * runs them on the UI thread and catches their failures; the other methods call the plugin
 * directly on the caller's thread, so their exceptions reach the caller.
 */
package com.melraria.core.impl;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;

import com.melraria.core.PluginFactory;
import com.melraria.core.base.IUserPay;
import com.melraria.core.data.PayParams;
import com.melraria.core.data.UserParams;
import com.melraria.util.MelraRiaLog;
import com.melraria.util.UpdateAPK;

/**
 * 登录/支付SDK统一入口类
 * 
 * 
 */
public class MelraRiaUserPay implements IUserPay {
	private static final String sLogTag = "U7SdkUserPay";
	private IUserPay loginPaySdkImpl = null;

	private static MelraRiaUserPay _instance = null;
	private Activity activity = null;
	/**
	 * Stays 100 until the battery broadcast arrives, then holds the computed percentage or -1.
	 */
	private int battery = 100;

	public static MelraRiaUserPay getInstance() {
		if (_instance == null)
			_instance = new MelraRiaUserPay();
		return _instance;
	}

	@Override
	public void u7Init(Activity activity, Bundle savedInstanceState) {
		this.activity = activity;
		loginPaySdkImpl = (IUserPay) PluginFactory.getPlugin("login_pay");
		// Must follow the activity assignment above, since batteryLevel registers its receiver on
		// that activity.
		batteryLevel();
	}

	private void batteryLevel() {
		// Unregisters itself on its first broadcast, so battery is set once per u7Init call rather
		// than tracked.
		BroadcastReceiver batteryLevelReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// 解除注册
				context.unregisterReceiver(this);
				// 取得当前电量
				int currentLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
				// 取得最大电量
				int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

				// 计算电池剩余电量的百分比
				int level = -1;
				// Guards against missing extras and a zero scale; e.g. level 45 of scale 50 gives
				// 45*100/50 = 90.
				if (currentLevel >= 0 && scale > 0) {
					level = (currentLevel * 100) / scale;
				}
				// 输出结果
				battery = level;
			}
		};

		// ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current state
		// soon after registering.
		IntentFilter batteryLevelFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);

		// 注册监听函数
		activity.registerReceiver(batteryLevelReceiver, batteryLevelFilter);
	}

	@Override
	public void login(final int loginStyle) {
		call("login", new CallRunnable() {
			@Override
			public void run(MelraRiaUserPay sdk) {
				loginPaySdkImpl.login(loginStyle);
			}
		}, new CallErrorRunnable() {
			@Override
			public void run(Exception e) {

			}
		}, true);
	}

	@Override
	public void switchLogin() {
		// Like extFunc, onExitGame and showUserCenter, this skips call: it runs on the caller's
		// thread with no error handling.
		loginPaySdkImpl.switchLogin();	
	}

	@Override
	public void logout(final int loginStyle) {
		call("login", new CallRunnable() {
			@Override
			public void run(MelraRiaUserPay sdk) {
				loginPaySdkImpl.logout(loginStyle);
			}
		}, new CallErrorRunnable() {
			@Override
			public void run(Exception e) {

			}
		}, true);
	}

	@Override
	public void extFunc(int funcId, String params) {
		loginPaySdkImpl.extFunc(funcId, params);
	}

	@Override
	public void pay(final PayParams payParams) {
		call("pay", new CallRunnable() {
			@Override
			public void run(MelraRiaUserPay sdk) {
				loginPaySdkImpl.pay(payParams);
			}
		}, new CallErrorRunnable() {
			@Override
			public void run(Exception e) {

			}
		}, true);
	}

	@Override
	public void onEventData(final int type, final UserParams userParams) {
		call("onEventData", new CallRunnable() {
			@Override
			public void run(MelraRiaUserPay sdk) {
				loginPaySdkImpl.onEventData(type, userParams);
			}
		}, new CallErrorRunnable() {
			@Override
			public void run(Exception e) {

			}
		}, true);
	}

	@Override
	public void onExitGame() {
		loginPaySdkImpl.onExitGame();
	}

	public void downloadApk(final String url) {
		call("downloadApk", new CallRunnable() {
			@Override
			public void run(MelraRiaUserPay sdk) {
				UpdateAPK.getInstance().doUpdateAPK(activity, url);
			}
		}, new CallErrorRunnable() {
			@Override
			public void run(Exception e) {

			}
		}, true);
	}

	@Override
	public void showUserCenter() {
		loginPaySdkImpl.showUserCenter();
	}

	public int getBatteryLevel() {
		return battery;
	}

	interface CallRunnable {
		void run(MelraRiaUserPay sdk);
	}

	interface CallErrorRunnable {
		void run(Exception e);
	}

	/**
	 * With runOnUI false the work runs on the current thread; every shown caller passes true.
	 * Before u7Init sets activity, the call is logged and dropped.
	 */
	private void call(final String function, final CallRunnable runnable, final CallErrorRunnable errRunnable, boolean runOnUI) {
		// 检查当前执行环境
        if (runOnUI) {
            if (activity != null) {
                // runOnUiThread runs at once when already on the UI thread and otherwise queues
                // the work.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callCommonNowThread(function, runnable, errRunnable);
                    }
                });
            } else {
                MelraRiaLog.e(sLogTag, "activity =null");
            }
        } else {
        	callCommonNowThread(function, runnable, errRunnable);
        }
	}

	/**
	 * Exceptions go to the error callback, all shown ones empty; AbstractMethodError, thrown when
	 * the plugin lacks an interface method, is only logged; other errors propagate.
	 */
	private void callCommonNowThread(String calFunc, CallRunnable calRunnable, CallErrorRunnable calErrRunnable)
	{
		try {
			calRunnable.run(MelraRiaUserPay.getInstance());
		} catch (Exception e) {
			MelraRiaLog.d(sLogTag, calFunc + ": 调用崩溃了。。。");
			e.printStackTrace();
			calErrRunnable.run(e);
		} catch (AbstractMethodError e) {
			MelraRiaLog.d(sLogTag, calFunc + ": 调用崩溃了。。。 原因：AbstractMethodError，底层没实现该接口");
			e.printStackTrace();
		}
	}

}
