/*
 * Static pass-throughs that let any code reach the MelraRia singleton without holding a reference:
 * result reporting, the SDK parameters, main-thread posting and listener registration all forward
 * to MelraRia.getInstance().
 */
package com.melraria.core;

import com.melraria.core.base.IActivityListener;
import com.melraria.core.base.IApplicationListener;
import com.melraria.core.data.MelraRiaParams;

/**
 * Static shortcuts to the MelraRia singleton. Result codes sent from here are 1 for init success, 2
 * for init fail and 11 for switch-login success.
 */
public class MelraRiaProxy {
	/**
	 * Returns the same singleton as MelraRia.getInstance(), typed as IU7Sdk; the helpers below use
	 * either form interchangeably.
	 */
	public static IU7Sdk melraRia() {
		return MelraRia.getInstance();
	}

	public static MelraRiaParams getSdkParams() {
		return MelraRia.getInstance().getSdkParams();
	}

	public static void onResult(int code, String msg) {
		melraRia().onResult(code, msg);
	}
	/**
	 * Forwards a token string to the singleton's own handler, apart from the numeric result codes.
	 */
	public static void onResultToken(String msg) {
		melraRia().onResultToken(msg);
	}

	public static void onInitSuccess(String msg) {
		MelraRia.getInstance().onResult(1, msg);
	}
	public static void onInitFail(String msg) {
		MelraRia.getInstance().onResult(2, msg);
	}
	public static void onSwitchLoginSuccess(String msg) {
		MelraRia.getInstance().onResult(11, msg);
	}
	
	public static void runOnMainThread(Runnable runnable) {
		melraRia().runOnMainThread(runnable);
	}
	
	public static void addActivityListener(IActivityListener listener) {
		melraRia().addActivityListener(listener);
	}

	public static void addApplicationListener(IApplicationListener listener) {
		melraRia().addApplicationListener(listener);
	}
}
