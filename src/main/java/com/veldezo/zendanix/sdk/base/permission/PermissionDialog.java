package com.veldezo.zendanix.sdk.base.permission;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.base.share.LocalStorageMain;

import mobi.zendanix.sdk.util.MetricUtil;

/**
 * Dialog shown after permissions were denied. It offers to open the app settings or to cancel.
 * Without a cancel listener, cancelling also finishes the host activity.
 */
public class PermissionDialog extends Dialog {
   private final Activity activity;
   private String[] deniedPermissions;
   private CancelListener cancelListener;
   
   public PermissionDialog(Activity activity, String[] deniedPermissions) {
      super(activity);
      this.activity = activity;
      this.deniedPermissions = deniedPermissions;
      // initDialog must run first. It calls requestFeature, which Android only accepts before
      // setContentView, and initView calls setContentView.
      initDialog();
      initView(activity);
   }

   private void dismissAndFinish() {
      dismiss();
      activity.finish();
   }
   
   private void initDialog() {
      Window window = getWindow();
      if (window == null) {
         return;
      }
      window.setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      // A transparent window background leaves only the white wrapper visible.
      window.setBackgroundDrawableResource(android.R.color.transparent);
      window.requestFeature(Window.FEATURE_NO_TITLE);
      window.setGravity(Gravity.CENTER);
      WindowManager.LayoutParams lp = window.getAttributes();
      // This is an assignment, so every flag already on the window is replaced by FLAG_FULLSCREEN
      // alone.
      lp.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
      lp.x = 0;
      lp.y = 0;
      window.setAttributes(lp);
      // Outside touches cannot dismiss the dialog. The back key still cancels it, because
      // setCancelable is never changed.
      setCanceledOnTouchOutside(false);
   }

   private void initView(final Context context) {
      LinearLayout wrapper = new LinearLayout(context);
      wrapper.setOrientation(LinearLayout.VERTICAL);
      wrapper.setBackgroundColor(Color.WHITE);
      wrapper.setPadding(MetricUtil.getDip(context, 20), MetricUtil.getDip(context, 20), MetricUtil.getDip(context, 20), MetricUtil.getDip(context, 20));

      int width = MetricUtil.getDip(context, 350);
      // The width is fixed at MetricUtil.getDip(context, 350) and the height follows the content.
      setContentView(wrapper, new LinearLayout.LayoutParams(width, LayoutParams.WRAP_CONTENT));
      
      //标题
      TextView title = new TextView(context);
      title.setTextSize(18f);
      title.setText("提示");
      title.setTextColor(Color.BLACK);
      LinearLayout.LayoutParams titleLP = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
      titleLP.setMargins(0, 0, 0, MetricUtil.getDip(context, 12));
      wrapper.addView(title, titleLP);
      
      //提示
      TextView message = new TextView(context);
      message.setGravity(Gravity.CENTER_VERTICAL);
      message.setText("你已选择拒绝获取权限，如果需要更改请前往设置页面中手动更改。");
      message.setTextSize(16f);
      message.setTextColor(Color.BLACK);
      LinearLayout.LayoutParams messageLP = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
      messageLP.setMargins(0, 0, 0, MetricUtil.getDip(context, 18));
      wrapper.addView(message, messageLP);

      //添加按钮
      LinearLayout buttons = new LinearLayout(context);
      buttons.setOrientation(LinearLayout.HORIZONTAL);
      buttons.setGravity(Gravity.RIGHT);
      LinearLayout.LayoutParams buttonsLP = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
      wrapper.addView(buttons, buttonsLP);

      //取消按钮
      TextView cancel = new TextView(context);
      cancel.setGravity(Gravity.CENTER);
      cancel.setText("取消");
      cancel.setTextSize(16f);
      cancel.setTextColor(0xff888888);
      cancel.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            // The refusal is stored before either branch runs, so it is recorded whether or not a
            // listener is set.
            LocalStorageMain.getInstance(context).putString("cancellation_authority_grant", "true");
            // With a listener, only the dialog closes and the caller decides what follows. Without
            // one, the activity is finished as well.
            if (cancelListener != null) {
               dismiss();
               cancelListener.onCancel();
            } else {
               dismissAndFinish();
            }
         }
      });
      // Both buttons share a fixed height of getDip(context, 20).
      LinearLayout.LayoutParams okLP = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, MetricUtil.getDip(context, 20));
      buttons.addView(cancel, okLP);

      //前往按钮
      TextView go = new TextView(context);
      go.setGravity(Gravity.CENTER);
      go.setText("更改设置");
      go.setTextSize(16f);
      go.setTextColor(0xff14b114);
      // This button only dismisses the dialog and opens the settings screen. The activity is not
      // finished.
      go.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            dismiss();
            AppSettingsLauncher.openAppSettings(activity);
         }
      });
      // A new params object is created so the side margins apply only to this button, not to
      // cancel.
      okLP = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, MetricUtil.getDip(context, 20));
      okLP.setMargins(MetricUtil.getDip(context, 30), 0, MetricUtil.getDip(context, 10), 0);
      buttons.addView(go, okLP);
   }
   
   /**
    * Set this before the user taps cancel. If it is left null, cancel finishes the activity.
    */
   public void setCancelListener(CancelListener cancelListener) {
      this.cancelListener = cancelListener;
   }
   
   public interface CancelListener {
      void onCancel();
   }
}
