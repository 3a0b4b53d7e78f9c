package com.veldezo.zendanix.sdk.base.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * SDK 内所有界面的基类
 */
public class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
