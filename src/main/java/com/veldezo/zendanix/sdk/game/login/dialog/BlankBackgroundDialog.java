/*
 * Keeps a single transparent full-screen dialog used as a blank backdrop. getInstance creates it
 * lazily from the first context it receives, and destroyInstance dismisses it while its host
 * activity is still alive and always drops the reference, so the next getInstance builds a new
 * one. onCreate turns off the title, applies full-screen window settings, then builds an empty
 * frame whose do-nothing click listener takes taps. The back key is ignored.
 */
package com.veldezo.zendanix.sdk.game.login.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.veldezo.zendanix.sdk.base.dialog.BaseDialog;
import com.veldezo.zendanix.sdk.base.util.DeviceInfo2;

/**
 * 空白背景图
 */
public class BlankBackgroundDialog extends BaseDialog {
    private Context context;
    /**
     * Holds the context of the first getInstance call; contexts passed later are ignored until
     * destroyInstance clears this.
     */
    private static BlankBackgroundDialog instance;

    private BlankBackgroundDialog(Context context) {
        super(context);
        this.context = context;
    }

    public static BlankBackgroundDialog getInstance(Context context) {
        if (instance == null) {
            synchronized (BlankBackgroundDialog.class) {
                if (instance == null) {
                    instance = new BlankBackgroundDialog(context);
                }
            }
        }
        return instance;
    }

    public static void destroyInstance() {
        try {
            if (instance != null) {
                if (instance.isShowing()) {
                    // Walks from the dialog's context to its base context, which must be a
                    // ContextWrapper; a failed cast is caught below.
                    Context context = ((ContextWrapper) BlankBackgroundDialog.instance.getContext()).getBaseContext();
                    if (context instanceof Activity) {
                        // isDestroyed exists only from API 17, so older versions check isFinishing
                        // alone.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            if (!((Activity) context).isFinishing() && !((Activity) context).isDestroyed()) {
                                instance.dismiss();
                            }
                        } else {
                            if (!((Activity) context).isFinishing()) {
                                instance.dismiss();
                            }
                        }
                    } else {
                        instance.dismiss();
                    }
                }
                // Cleared even when the dialog was not dismissed.
                instance = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initView() {
        // The context must be an Activity, or these casts throw.
        int screenHeight = DeviceInfo2.getScreenHeight((Activity) context);
        int screenWidth = DeviceInfo2.getScreenWidth((Activity) context);
        FrameLayout rootLayout = new FrameLayout(getContext());
        // The empty listener consumes taps so they do nothing.
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        rootLayout.setBackgroundColor(Color.TRANSPARENT);
        FrameLayout.LayoutParams rootLayoutParams = new FrameLayout.LayoutParams(screenWidth, screenHeight);
        setContentView(rootLayout, rootLayoutParams);
    }

    protected void initWindow() {
        final Window window = getWindow();
        int flag = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        window.setFlags(flag, flag);
        window.getDecorView().setPadding(0, getY(),0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        if(Build.VERSION.SDK_INT>=28)
        {
            WindowManager.LayoutParams cutoutLp = window.getAttributes();
            cutoutLp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(cutoutLp);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        window.setAttributes(lp);
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The feature request comes before super.onCreate and content setup, because window
        // features must be requested before content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        this.initWindow();
        initView();
    }

}
