/*
 * Lazily created singleton that looks up the "speech" plugin in u7Init and passes start, stop,
 * cancel and playWav straight through to it.
 */
package com.melraria.core.impl;

import android.app.Activity;
import android.os.Bundle;

import com.melraria.core.PluginFactory;
import com.melraria.core.base.ISpeech;

public class MelraRiaSpeech implements ISpeech {
	private ISpeech speechSdkImpl = null;

	private static MelraRiaSpeech _instance = null;

	public static MelraRiaSpeech getInstance() {
		if (_instance == null)
			_instance = new MelraRiaSpeech();
		return _instance;
	}

	@Override
	public void u7Init(Activity activity, Bundle savedInstanceState) {
		speechSdkImpl = (ISpeech) PluginFactory.getPlugin("speech");
	}

	@Override
	public void start(String url) {
		// Every method here dereferences speechSdkImpl unchecked, so u7Init must run first or each
		// call throws NullPointerException.
		speechSdkImpl.start(url);
	}

	@Override
	public void stop() {
		speechSdkImpl.stop();
	}

	@Override
	public void cancel() {
		speechSdkImpl.cancel();
	}

	@Override
	public void playWav(String url) {
		speechSdkImpl.playWav(url);

	}

}
