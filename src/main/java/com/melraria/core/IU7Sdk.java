package com.melraria.core;

import com.melraria.core.base.IActivityListener;
import com.melraria.core.base.IApplicationListener;

/**
 * The SDK as the game and the plugins reach it (MelraRia).
 */
public interface IU7Sdk extends IActivityListener {
    void addActivityListener(IActivityListener listener);

    void addApplicationListener(IApplicationListener listener);

    void runOnMainThread(Runnable runnable);

    void onResult(int code, String msg);

    void onResultToken(String token);
}
