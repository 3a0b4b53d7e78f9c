/*
 * Implements every IApplicationListener callback as a no-op except applicationAttachBaseContext,
 * which stores the base context.
 */
package com.melraria.core.base;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * Application 监听器
 *
 */
public class ApplicationAdapter implements IApplicationListener {

	/**
	 * Null until applicationAttachBaseContext runs; the Application argument is not kept.
	 */
	private Context baseContext;
	@Override
	public void applicationAttachBaseContext(Application app,
			Context base) {
		this.baseContext = base;
	}

	@Override
	public void applicationOnCreate() {
	}

	@Override
	public void applicationOnConfigurationChanged(Configuration newConfig) {
	}

	@Override
	public void applicationOnTerminate() {
	}

}
