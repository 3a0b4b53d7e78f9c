package com.melraria.plugin;

import android.app.Activity;
import android.os.Bundle;

import com.melraria.core.base.IUserPay;
import com.melraria.core.data.PayParams;
import com.melraria.core.data.UserParams;

/**
 * Every IUserPay callback here has an empty body, so calls through this class never report a
 * result back to MelraRia.
 */
public class MeUserPaySdk implements IUserPay {
    private static MeUserPaySdk _instance;

    /**
     * Purpose:获取实例
     *
     * @return MeUserPaySdk
     */
    public static MeUserPaySdk getInstance() {
        // Created on the first call and reused for every later call; the null check takes no lock.
        if (_instance == null) {
            _instance = new MeUserPaySdk();
        }
        return _instance;
    }

    @Override
    public void u7Init(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void login(int errorCode) {

    }

    @Override
    public void logout(int errorCode) {

    }

    @Override
    public void pay(PayParams payParams) {

    }

    @Override
    public void showUserCenter() {

    }

    @Override
    public void switchLogin() {

    }

    @Override
    public void extFunc(int func, String str) {

    }

    @Override
    public void onEventData(int code, UserParams param) {

    }

    @Override
    public void onExitGame() {

    }

}
