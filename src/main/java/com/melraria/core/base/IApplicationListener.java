package com.melraria.core.base;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * Application 生命周期监听器
 */
public interface IApplicationListener {
	void applicationAttachBaseContext(Application app, Context base);

	void applicationOnCreate();

	void applicationOnConfigurationChanged(Configuration newConfig);

	void applicationOnTerminate();
}
