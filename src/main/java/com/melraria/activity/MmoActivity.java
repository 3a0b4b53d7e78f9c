/*
 * Abstract Android activity that forwards each lifecycle, window, result, permission, intent,
 * configuration and key callback to the MelraRia object, which relays it to its registered
 * activity listeners. Setup goes through MelraRiaHelper.u7Init in onCreate before anything is
 * forwarded. Most hooks notify the SDK before the platform's own handling runs, while onCreate and
 * the window hooks call super first.
 */
package com.melraria.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.melraria.core.MelraRia;
import com.melraria.core.base.IUnityPlayer;
import com.melraria.helper.MelraRiaHelper;
import com.melraria.util.MelraRiaLog;

/**
 * 副游戏的父类 activity
 */
public abstract class MmoActivity extends Activity implements IUnityPlayer {
    /**
     * MelraRia.onCreate reaches only the listeners already added, so the helper's u7Init must run
     * first for anything it registers to receive this call.
     */
    @Override protected void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);
        melraRiaHelper().u7Init(this, savedInstanceState);

        MelraRia.getInstance().onCreate(savedInstanceState);
    }
    public MelraRiaHelper melraRiaHelper()
    {
        return MelraRiaHelper.getInstance();
    }

    /**
     * Empty bodies satisfy IUnityPlayer; a subclass overrides them to act on messages or on a quit
     * request.
     */
    @Override public void UnitySendMessage(String gameState, String callBack, String download){

    }
    @Override public void GameQuit(){

    }

    @Override protected void onDestroy ()
    {
        // Logged before forwarding, so the entry appears even if a listener throws during
        // teardown.
        MelraRiaLog.i("melraria", "Unity调用onDestroy");

        MelraRia.getInstance().onDestroy();


        // super.onDestroy runs last, once every SDK listener has seen onDestroy.
        super.onDestroy();
    }

    @Override protected void onPause()
    {
        // SDK listeners see the pause before the platform handles it; resume, restart, start and
        // stop below keep the same order.
        MelraRia.getInstance().onPause();
        super.onPause();
    }

    @Override protected void onResume()
    {
        MelraRia.getInstance().onResume();
        super.onResume();
    }

    @Override protected void onRestart() {
        MelraRia.getInstance().onRestart();
        super.onRestart();
    }
    @Override protected void onStart() {
        MelraRia.getInstance().onStart();
        super.onStart();
    }

    protected void onStop() {
        MelraRia.getInstance().onStop();
        super.onStop();
    }

    @Override public void onBackPressed() {
        // MelraRia.onBackPressed notifies listeners, then passes onExitGame to runOnUiThread,
        // which runs it at once on this UI thread, so it finishes before super takes the default
        // back action.
        MelraRia.getInstance().onBackPressed();
        super.onBackPressed();
    }

    @Override public void onDetachedFromWindow() {
        // The window hooks call super first, so listeners see each event after the platform has
        // handled it.
        super.onDetachedFromWindow();
        MelraRia.getInstance().onDetachedFromWindow();
    }
    @Override public void onAttachedToWindow() {
        super.onAttachedToWindow();
        MelraRia.getInstance().onAttachedToWindow();
    }
    @Override public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        MelraRia.getInstance().onWindowFocusChanged(hasFocus);
    }
    // 只转发给sdk，不调用父类实现
    @Override public void onSaveInstanceState(Bundle outState) {
        MelraRia.getInstance().onSaveInstanceState(outState);
    }
    /**
     * Like the save hook, restore reaches only the SDK listeners; the superclass implementation is
     * not called.
     */
    @Override public void onRestoreInstanceState(Bundle savedInstanceState) {
        MelraRia.getInstance().onRestoreInstanceState(savedInstanceState);
    }

    // ActivityResult
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every request code is forwarded, with no filtering here, before the superclass sees it.
        MelraRia.getInstance().onActivityResult(requestCode, resultCode, data);

        super.onActivityResult(requestCode, resultCode, data);
    }
    @Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        MelraRia.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    @Override protected void onNewIntent(Intent intent) {
        MelraRia.getInstance().onNewIntent(intent);
        super.onNewIntent(intent);
    }
    @Override public void onConfigurationChanged(Configuration newConfig) {
        MelraRia.getInstance().onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    /**
     * The SDK cannot consume the key, since the result comes only from super. The back key's exit
     * handling starts in onBackPressed.
     */
    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        MelraRia.getInstance().onKeyDown(keyCode, event);
        return super.onKeyDown(keyCode, event);
    }
}
