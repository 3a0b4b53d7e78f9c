/*
 * Lazily created singleton that looks up the "push" plugin in u7Init and forwards extFunc calls to
 * it.
 */
package com.melraria.core.impl;

import android.app.Activity;
import android.os.Bundle;

import com.melraria.core.PluginFactory;
import com.melraria.core.base.IPush;
import com.melraria.util.MelraRiaLog;

public class MelraRiaPush implements IPush{

	private IPush pushSdkImpl = null;

	private static MelraRiaPush _instance = null;

	public static MelraRiaPush getInstance() {
		if (_instance == null)
			_instance = new MelraRiaPush();
		return _instance;
	}

	@Override
	public void u7Init(Activity activity, Bundle savedInstanceState) {
		pushSdkImpl = (IPush) PluginFactory
				.getPlugin("push");
	}

	@Override
	public void extFunc(int funcId, String params) {
		// Unlike the photo and speech wrappers, a null plugin is logged and the call dropped
		// rather than throwing.
		if (pushSdkImpl != null)
			pushSdkImpl.extFunc(funcId, params);
		else
			MelraRiaLog.e("MelraRiaPush", "pushSdkImpl is null!!!");
	}
}
