package com.veldezo.zendanix.sdk.game.splash;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.base.dialog.BaseDialog;
import com.veldezo.zendanix.sdk.base.share.SdkThemeColors;
import com.veldezo.zendanix.sdk.base.util.DrawableUtils;

/**
 * 闪屏页加载失败（无网络或协议请求失败）弹窗：重试 / 退出
 */
public class LoadFailDialog extends BaseDialog {

    private static LoadFailDialog instance;
    private Activity activity;
    private View.OnClickListener retryListener;
    private View.OnClickListener exitListener;

    private LoadFailDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public static LoadFailDialog getInstance(Activity activity) {
        if (instance == null) {
            synchronized (LoadFailDialog.class) {
                if (instance == null) {
                    instance = new LoadFailDialog(activity);
                }
            }
        }
        return instance;
    }

    public static void destroyInstance() {
        instance = null;
    }

    public void setParams(Activity activity, View.OnClickListener retryListener, View.OnClickListener exitListener) {
        this.activity = activity;
        this.retryListener = retryListener;
        this.exitListener = exitListener;
    }

    @Override
    public void onBackPressed() {
        // 只能通过按钮继续
    }

    @Override
    protected void initView() {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setBackground(DrawableUtils.draw(activity, Color.WHITE, 10));
        root.setPadding(DrawableUtils.getDip(activity, 20), DrawableUtils.getDip(activity, 10),
                DrawableUtils.getDip(activity, 20), DrawableUtils.getDip(activity, 12));
        setContentView(root, new ViewGroup.LayoutParams(DrawableUtils.getDip(activity, 300), ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView title = new TextView(activity);
        title.setGravity(Gravity.CENTER);
        title.setText("提示");
        title.setTextSize(20f);
        title.setTextColor(SdkThemeColors.getTextColor());
        root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DrawableUtils.getDip(activity, 44)));

        TextView body = new TextView(activity);
        body.setText("网络连接失败，请检查网络后重试");
        body.setTextSize(16);
        body.setTextColor(0xff333333);
        root.addView(body, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        Button retry = new Button(activity);
        retry.setText("重试");
        retry.setTextColor(Color.WHITE);
        retry.setBackground(DrawableUtils.draw(activity, SdkThemeColors.getViewBgColor(), 20));
        retry.setOnClickListener(retryListener);
        LinearLayout.LayoutParams retryParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DrawableUtils.getDip(activity, 40));
        retryParams.topMargin = DrawableUtils.getDip(activity, 10);
        root.addView(retry, retryParams);

        Button exit = new Button(activity);
        exit.setText("退出");
        exit.setTextColor(SdkThemeColors.getTextColor());
        exit.setBackground(DrawableUtils.draw(activity, Color.WHITE, 20, SdkThemeColors.getViewBgColor(), 1.0f));
        exit.setOnClickListener(exitListener);
        LinearLayout.LayoutParams exitParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DrawableUtils.getDip(activity, 40));
        exitParams.topMargin = DrawableUtils.getDip(activity, 10);
        root.addView(exit, exitParams);
    }
}
