/*
 * Hub between the game activity and the SDK plugins. It holds ordered lists of activity and
 * application listeners and relays each lifecycle or system callback to them synchronously, in
 * registration order, on the calling thread. u7Init stores the activity and starts the plugin
 * factory and four feature objects; runOnMainThread posts to that stored activity. Results going
 * the other way, through onResult and onResultToken, are routed to the UI thread and delivered to
 * the one listener set through setSdkListener, so both setup steps must come before those calls.
 */
package com.melraria.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.melraria.core.base.IActivityListener;
import com.melraria.core.base.IApplicationListener;
import com.melraria.core.base.MelraRiaListener;
import com.melraria.core.data.MelraRiaParams;
import com.melraria.core.impl.MelraRiaPhoto;
import com.melraria.core.impl.MelraRiaPush;
import com.melraria.core.impl.MelraRiaSpeech;
import com.melraria.core.impl.MelraRiaUserPay;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于副游戏和sdk进行交互
 */
public class MelraRia implements IU7Sdk, IApplicationListener {
    /**
     * Kept in add order, with no removal and no duplicate check, so a listener added twice is
     * called twice for each event. A listener must not add another listener while a dispatch is
     * iterating, since the for-each loop would then throw ConcurrentModificationException.
     */
    private List<IActivityListener> activityListeners = new ArrayList<IActivityListener>();

    private List<IApplicationListener> applicationListeners = new ArrayList<IApplicationListener>();

    private Activity activity;

    /**
     * Single receiver for results going back to the game; each setSdkListener call replaces the
     * previous one.
     */
    private MelraRiaListener melraRiaListener;


    private static MelraRia _instance = null;

    /**
     * Created on first call and reused afterwards; every use in these files goes through this
     * method, so the listener lists and the activity are shared across the process.
     */
    public static MelraRia getInstance(){
        if(_instance == null){
            _instance = new MelraRia();
        }
        return _instance;
    }

    public Activity getActivity(){
        return activity;
    }
    public void u7Init(Activity activity, Bundle savedInstanceState){
        // Stored first so runOnMainThread has a target during the plugin and feature inits that
        // follow; a later call replaces it with the newer activity.
        this.activity = activity;
        // PluginFactory ignores every call after its first, but the four feature objects below are
        // called again on each u7Init.
        PluginFactory.u7Init(activity, savedInstanceState);
        MelraRiaUserPay.getInstance().u7Init(activity, savedInstanceState);
        MelraRiaSpeech.getInstance().u7Init(activity, savedInstanceState);
        MelraRiaPhoto.getInstance().u7Init(activity, savedInstanceState);
        MelraRiaPush.getInstance().u7Init(activity, savedInstanceState);
    }



    public MelraRiaParams getSdkParams(){
        // Null until PluginFactory.initConfig has run.
        return PluginFactory.getSdkParams();
    }
    @Override public void addActivityListener(IActivityListener ial){
        activityListeners.add(ial);
    }
    @Override public void runOnMainThread(Runnable run){
        // Activity.runOnUiThread runs the task at once when already on the UI thread and posts it
        // otherwise; before u7Init sets the activity, this throws NullPointerException.
        activity.runOnUiThread(run);
    }
    @Override public void onCreate(final Bundle savedInstanceState) {
        // Dispatch is synchronous on the caller's thread; an exception from one listener keeps the
        // later listeners from hearing the event.
        callActivityListener(activityListeners, new CallRunn<IActivityListener>() {
            @Override public void run(IActivityListener r) {
                r.onCreate(savedInstanceState);
            }
        });
    }
    @Override public void onPause() {
        callActivityListener(activityListeners, new CallRunn<IActivityListener>() {
            @Override public void run(IActivityListener r) {
                r.onPause();
            }
        });
    }
    @Override public void onResume() {
        callActivityListener(activityListeners, new CallRunn<IActivityListener>() {
            @Override public void run(IActivityListener r) {
                r.onResume();
            }
        });
    }
    @Override public void onRestart() {
        callActivityListener(activityListeners, new CallRunn<IActivityListener>() {
            @Override public void run(IActivityListener r) {
                r.onRestart();
            }
        });
    }

    @Override public void onBackPressed() {
        callActivityListener(activityListeners, new CallRunn<IActivityListener>() {
            @Override public void run(IActivityListener r) {
                r.onBackPressed();
            }
        });

        // onExitGame is routed through runOnMainThread only after every listener has run; for a
        // caller on the UI thread it completes before this method returns.
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                MelraRiaUserPay.getInstance().onExitGame();
            }
        });

    }

    @Override public void onNewIntent(final Intent intent) {
        callActivityListener(activityListeners, new CallRunn<IActivityListener>() {
            @Override public void run(IActivityListener r) {
                r.onNewIntent(intent);
            }
        });
    }

    @Override public void onStop() {
        callActivityListener(activityListeners, new CallRunn<IActivityListener>() {
            @Override public void run(IActivityListener r) {
                r.onStop();
            }
        });
    }

    @Override public void onDestroy() {
        callActivityListener(activityListeners, new CallRunn<IActivityListener>() {
            @Override public void run(IActivityListener r) {
                r.onDestroy();
            }
        });
    }
    @Override public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        callActivityListener(activityListeners, new CallRunn<IActivityListener>() {
            @Override public void run(IActivityListener r) {
                r.onActivityResult(requestCode, resultCode, data);
            }
        });
    }

    @Override public void onStart() {
        callActivityListener(activityListeners, new CallRunn<IActivityListener>() {
            @Override public void run(IActivityListener r) {
                r.onStart();
            }
        });
    }
    @Override public void onConfigurationChanged(final Configuration newConfig) {
        callActivityListener(activityListeners, new CallRunn<IActivityListener>() {
            @Override public void run(IActivityListener r) {
                r.onConfigurationChanged(newConfig);
            }
        });
    }


    /**
     * Shared loop for all activity events; each event method wraps its single call in a CallRunn,
     * so iteration lives only here. With an empty list nothing happens.
     */
    private void callActivityListener(List<IActivityListener> life, CallRunn<IActivityListener> runn){
        for(IActivityListener li : life){
            runn.run(li);
        }
    }

    private void callApplicationListener(List<IApplicationListener> applist, CallRunn<IApplicationListener> runn){
        for(IApplicationListener li : applist){
            runn.run(li);
        }
    }

    /**
     * Narrows CallRunner to a typed run(T), so the dispatch helpers can hand each listener over
     * without casts.
     */
    interface CallRunn<T> extends CallRunner<T>{
        public void run(T r);
    }

    /**
     * Passes the singleton, though the runners below ignore it and read melraRiaListener directly.
     */
    private void callMainThread(final CallRunn<IU7Sdk> r){
        runOnMainThread(
        new Runnable(){
            @Override public void run() {
                r.run(MelraRia.getInstance());
            }
        });
    }

    public void setSdkListener(MelraRiaListener listener){
        melraRiaListener = listener;
    }

    @Override public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        callActivityListener(activityListeners, new CallRunn<IActivityListener>() {
            @Override public void run(IActivityListener r) {
                r.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        });
    }

    @Override public void onDetachedFromWindow() {
        callActivityListener(activityListeners, new CallRunn<IActivityListener>() {
            @Override public void run(IActivityListener r) {
                r.onDetachedFromWindow();
            }
        });
    }
    @Override public void onAttachedToWindow() {
        callActivityListener(activityListeners, new CallRunn<IActivityListener>() {
            @Override public void run(IActivityListener r) {
                r.onAttachedToWindow();
            }
        });
    }
    @Override public void onWindowFocusChanged(final boolean hasFocus) {
        callActivityListener(activityListeners, new CallRunn<IActivityListener>() {
            @Override
            public void run(IActivityListener r) {
                r.onWindowFocusChanged(hasFocus);
            }
        });
    }
    @Override public void onSaveInstanceState(Bundle outState) {
        // Copied into a final local so the anonymous runner can capture it, which Java before
        // version 8 requires; key in onKeyDown is copied for the same reason.
        final Bundle out = outState;
        callActivityListener(activityListeners, new CallRunn<IActivityListener>() {
            @Override
            public void run(IActivityListener r) {
                r.onSaveInstanceState(out);
            }
        });
    }
    @Override public void onRestoreInstanceState(Bundle savedInstanceState) {
        final Bundle out = savedInstanceState;
        callActivityListener(activityListeners, new CallRunn<IActivityListener>() {
            @Override
            public void run(IActivityListener r) {
                r.onRestoreInstanceState(out);
            }
        });
    }

    /**
     * melraRiaListener is read when the task runs on the UI thread, not at this call. setSdkListener
     * must have set it by then, or this throws NullPointerException.
     */
    @Override public void onResult(final int code, final String msg) {
        callMainThread(new CallRunn<IU7Sdk>() {
            @Override public void run(IU7Sdk r) {
                melraRiaListener.onResult(code, msg);
            }
        });
    }

    /**
     * The back key's exit handling is left to onBackPressed, which the activity calls when the key
     * comes up, so one press reaches onExitGame once.
     */
    @Override public void onKeyDown(int keyCode, final KeyEvent event) {
        final int key = keyCode;
        callActivityListener(activityListeners, new CallRunn<IActivityListener>()
        {
            @Override
            public void run(IActivityListener param) {
                param.onKeyDown(key, event);
            }
        });
    }

    @Override public void onResultToken(final String token) {
        // Same path as onResult: the token reaches melraRiaListener on the UI thread, and the
        // field is read at that moment.
        callMainThread(new CallRunn<IU7Sdk>() {
            @Override
            public void run(IU7Sdk r) {
                melraRiaListener.onResultToken(token);
            }
        });
    }

    @Override public void applicationOnCreate(){
        // Application events go to applicationListeners, which is filled only through
        // addApplicationListener; with none added these calls do nothing. Dispatch is synchronous,
        // like the activity events.
        callApplicationListener(applicationListeners, new CallRunn<IApplicationListener>() {
            @Override
            public void run(IApplicationListener param) {
                param.applicationOnCreate();
            }
        });
    }

    /**
     * Passes the application and its base context unchanged to each application listener, in add
     * order.
     */
    @Override public void applicationAttachBaseContext(final Application app, final Context base){
        callApplicationListener(applicationListeners, new CallRunn<IApplicationListener>() {
            @Override
            public void run(IApplicationListener param) {
                param.applicationAttachBaseContext(app, base);
            }
        });
    }

    @Override public void applicationOnConfigurationChanged(final Configuration config){
        callApplicationListener(applicationListeners, new CallRunn<IApplicationListener>() {
            @Override
            public void run(IApplicationListener param) {
                param.applicationOnConfigurationChanged(config);
            }
        });
    }

    @Override public void applicationOnTerminate(){
        callApplicationListener(applicationListeners, new CallRunn<IApplicationListener>() {
            @Override
            public void run(IApplicationListener param) {
                param.applicationOnTerminate();
            }
        });
    }

    @Override
    public void addApplicationListener(IApplicationListener appListener) {
        applicationListeners.add(appListener);
    }

    public void onDataEvent(final String eventName, final String jsonStr) {
    }

}
