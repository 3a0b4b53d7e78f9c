/*
 * Offers static entry points for the login UI that forward to the LoginManager singleton for the
 * given context and to the NoticeManager and MarqueeManager singletons. resume and pause mirror
 * each other: they restart or stop the notice and marquee and resume or pause the LoginManager
 * countdown for the activity. destroy clears both managers and then destroys LoginManager, and
 * login results come back through LoginCallback.
 */
package com.veldezo.zendanix.sdk.game.login;

import android.app.Activity;
import android.content.Context;

import com.veldezo.zendanix.sdk.base.bean.UserInfo;
import com.veldezo.zendanix.sdk.game.login.util.MarqueeManager;
import com.veldezo.zendanix.sdk.game.login.util.NoticeManager;
import com.veldezo.zendanix.sdk.prevent.dialog.RealNameValidationDialog;

/**
 * 描述: 登录界面对外接口
 */
public class LoginFacade {

    public static final int DEFAULT_MODE = 1;

    /**
     * 登录接口
     *
     * @param activity 当前activity环境
     * @param info     参数信息
     * @param callback 回调
     * @see com.veldezo.zendanix.sdk.game.login.LoginFacade.LoginCallback 回调函数
     */
    public static void login(Activity activity, SDKLoginParam info, LoginCallback callback) {
        LoginManager.getInstance(activity).login(activity, info, callback);
    }

    /**
     * 获取登录界面Tag标签
     */

    public static String getLogTag() {
        // Returns the simple name of RealNameValidationDialog, so the tag changes if that class is
        // renamed.
        return RealNameValidationDialog.class.getSimpleName();
    }

    /**
     * 登录接口回调
     */
    public interface LoginCallback {

        /**
         * 切换账户
         */
        public void onAccountSwitch();


        /**
         * 登录成功接口
         *
         * @param info 用户信息
         */
        public void onLoginSuccess(UserInfo info);

        /**
         * 退出登陆接口
         */
        public void onLogout();

        /**
         * 取消接口
         */
        public void onCancel();

        /**
         * 错误返回
         */
        public void onError();
    }

    /**
     * 登录界面销毁处理
     *
     * @param context
     */
    public static void destroy(Context context) {
        // The notice and marquee are cleared before LoginManager itself is destroyed.
        NoticeManager.getInstance().clear(context);
        MarqueeManager.getInstance().clear(context);
        LoginManager.getInstance(context).destroy();
    }

    /**
     * 隐藏虚拟菜单
     *
     */
    public static void hideNavigation() {
        // This only sets the shared static flag on LoginManager; nothing is redrawn here.
        LoginManager.navigationShow = false;
    }

    /**
     * 窗口重新onResume
     *
     * @param activity
     */

    public static void resume(Activity activity) {
        NoticeManager.getInstance().reStart(activity);
        MarqueeManager.getInstance().reStart(activity);
        LoginManager.getInstance(activity).resumeCountDown(activity);
    }

    /**
     * 销毁登录相关界面
     *
     * @param context
     */
    public static void refresh(Context context) {
        // This calls dismissPhoneBind on the manager for the context and nothing else.
        LoginManager.getInstance(context).dismissPhoneBind();
    }


    /**
     * 窗口重新onPause
     *
     * @param activity
     */
    public static void pause(Activity activity) {
        NoticeManager.getInstance().stop(activity);
        MarqueeManager.getInstance().stop(activity);
        LoginManager.getInstance(activity).pauseCountDown(activity);
    }
}
