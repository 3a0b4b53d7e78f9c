/*
 * Lazily created singleton that looks up the "photo" plugin in u7Init and forwards takePhoto and
 * downPhoto to it unchanged.
 */
package com.melraria.core.impl;

import android.app.Activity;
import android.os.Bundle;

import com.melraria.core.PluginFactory;
import com.melraria.core.base.IPhoto;

public class MelraRiaPhoto implements IPhoto{

	private IPhoto photoSdkImpl = null;

	private static MelraRiaPhoto _instance = null;

	public static MelraRiaPhoto getInstance() {
		if (_instance == null)
			_instance = new MelraRiaPhoto();
		return _instance;
	}

	@Override
	public void u7Init(Activity activity, Bundle savedInstanceState) {
		photoSdkImpl = (IPhoto) PluginFactory.getPlugin("photo");
	}

	@Override
	public void takePhoto(int uid, String rid) {
		// Calling before u7Init throws NullPointerException, as photoSdkImpl is still null.
		photoSdkImpl.takePhoto(uid,rid);
	}

	@Override
	public void downPhoto(String url) {
		photoSdkImpl.downPhoto(url);
	}
}
