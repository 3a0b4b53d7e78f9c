package com.melraria.core.base;

import android.app.Activity;
import android.os.Bundle;

/**
 * 插件基础接口
 */
public interface IComponent {
	void u7Init(Activity activity, Bundle savedInstanceState);
}
