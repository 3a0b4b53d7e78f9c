/*
 * Shared loading popup with a spinning image, a message and a cancel button that appears only
 * after a few seconds. getInstance creates one instance lazily. Callers set the message and
 * whether cancel may appear, then call show. show marks the dialog live and posts a SHOW message
 * that starts the spin; if cancel is allowed, it also starts a one-second tick that reveals the
 * button on its fifth pass. close stops the spin, marks the dialog dismissed so pending ticks die
 * out, and hands off to doDismiss. doDismiss dismisses only while the owning Activity is alive,
 * then clears the shared instance.
 */
package com.veldezo.zendanix.sdk.base.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.base.share.SdkThemeColors;
import com.veldezo.zendanix.sdk.base.util.DrawableUtils;
import com.veldezo.zendanix.sdk.base.util.ImageUtil;
import com.veldezo.zendanix.sdk.base.view.ProgressView;

public class NewLoadingProgressDialog extends BaseDialog implements ProgressView{

    private static volatile NewLoadingProgressDialog instance;
    private Context context;
    private Button cancelBtn;
    private ImageView imageView;
    private TextView textView;

    private String content;
    private boolean showCancel;

    /**
     * Distinct message codes: WHAT drives the cancel countdown on handler, while SHOW and CLEAR
     * start and stop the spin on controlHandler.
     */
    private final int WHAT = 20180419;
    private final int SHOW = 20180420;
    private final int CLEAR = 20180421;
    /**
     * Number of countdown ticks since show; reset to 0 when a tick finds the dialog already
     * dismissed.
     */
    private int time = 0;
    /**
     * Starts true, so close before any show returns early and no tick runs; show sets it to false
     * and close sets it back.
     */
    private boolean hasDismiss = true;

    /**
     * Both handlers use the no-argument constructor, so they run on the looper of the thread that
     * creates the dialog.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == WHAT){
                if(hasDismiss){
                    time = 0;
                    return;
                }
                // Trace: show sends the first tick at once (time 1), then one follows each second.
                // The fifth tick, about four seconds after show, makes cancel visible and stops
                // rescheduling.
                time ++;

                if(time >= 5){ //计满5次后才显示取消按钮
                    cancelBtn.setVisibility(View.VISIBLE);
                }else{
                    handler.sendEmptyMessageDelayed(WHAT,1000);
                }
            }
        }
    };

    /**
     * Spin start and stop are queued here, so they run on a later pass of the loop rather than
     * inside show or close.
     */
    private Handler controlHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == SHOW){
                onShowAnimation();
            }else if(msg.what == CLEAR){
                onCloseAnimation();
            }
        }
    };

    private NewLoadingProgressDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * volatile lets the instance published inside the lock be seen by other threads; the context
     * matters only on first creation.
     */
    public static NewLoadingProgressDialog getInstance(Context context){
        if(instance == null){
            synchronized (NewLoadingProgressDialog.class){
                if(instance == null){
                    instance = new NewLoadingProgressDialog(context);
                }
            }
        }
        return instance;
    }

    private void onCloseAnimation() {

        if(imageView != null) {
            imageView.clearAnimation();
        }
    }

    private void onShowAnimation() {

        if(imageView != null){
            // Each SHOW reloads the image and attaches a fresh rotation: one full turn around the
            // centre every 1000 ms, repeating forever at constant speed.
            Drawable drawable = DrawableUtils.getBitmapDrawable("zendanix_login_loading_new.png");
            ImageUtil.setImage(imageView, drawable);
            RotateAnimation rotateAnimation = new RotateAnimation(0f,360f,Animation.RELATIVE_TO_SELF,
                    0.5f,Animation.RELATIVE_TO_SELF,0.5f);
            rotateAnimation.setRepeatCount(Animation.INFINITE);
            rotateAnimation.setDuration(1000);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            imageView.setAnimation(rotateAnimation);
        }
    }

    /**
     * Empty, so the back key does nothing while loading.
     */
    @Override
    public void onBackPressed() {
    }
    @Override
    protected void initView() {
        LinearLayout parentLayout = new LinearLayout(context);
        parentLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams parentLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        parentLayout.setLayoutParams(parentLp);
        parentLayout.setGravity(Gravity.CENTER);
        parentLayout.setMinimumWidth(DrawableUtils.getDip(context, 200));
        parentLayout.setMinimumHeight(DrawableUtils.getDip(context, 200));
        parentLayout.setBackground(DrawableUtils.getNinePatchDrawable(context,"zendanix_login_progress_bg_new.9.png"));
        setContentView(parentLayout);

        LinearLayout.LayoutParams ivLp = new LinearLayout.LayoutParams(DrawableUtils.getDip(context, 80),DrawableUtils.getDip(context, 80));
        ivLp.bottomMargin = DrawableUtils.getDip(context, 10);
        imageView = new ImageView(context);
        imageView.setLayoutParams(ivLp);
        parentLayout.addView(imageView);


        textView = new TextView(context);
        LinearLayout.LayoutParams textViewLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        textView.setTextColor(0xfff5f5f5);
        textView.setTextSize(14);
        // content may still be null here; show sets the text again each time the dialog appears.
        textView.setText(content);
        parentLayout.addView(textView,textViewLp);

        cancelBtn = new Button(context);
        cancelBtn.setPadding(0, 0, 0, 0);
        cancelBtn.setBackground(DrawableUtils.draw(getContext(), SdkThemeColors.getViewBgColor(),4));
        LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(DrawableUtils.getDip(context, 80),
                DrawableUtils.getDip(context, 26));
        btnParams.setMargins(0, DrawableUtils.getDip(getContext(), 10), 0, 0);
        cancelBtn.setText("取消");
        cancelBtn.setTextSize(12f);
        cancelBtn.setTextColor(-1);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        // INVISIBLE rather than GONE keeps the button's space, so the popup does not change size
        // when the button appears.
        cancelBtn.setVisibility(View.INVISIBLE);
        parentLayout.addView(cancelBtn, btnParams);
    }

    public void setContent(String content){
        this.content = content;
    }

    public void setShowCancel(boolean showCancel) {
        this.showCancel = showCancel;
    }

    @Override
    public void close() {
        // This guard makes repeated close calls, or a close before show, do nothing.
        if(hasDismiss){
            return;
        }
        controlHandler.sendEmptyMessage(CLEAR);
        cancelBtn.setVisibility(View.INVISIBLE);
        // Setting this before doDismiss also ends a pending countdown tick, which resets time when
        // it fires.
        hasDismiss = true;
        doDismiss();
    }

    /**
     * Acts on the static instance rather than on this object. The dialog context is unwrapped to
     * its base; if that is an Activity that is finishing, or from API 17 destroyed, dismiss is
     * skipped. Any non-null instance is cleared, so the next getInstance builds a new dialog;
     * exceptions are printed and swallowed.
     */
    public void doDismiss() {
        try{
            if(instance != null) {
                if(instance.isShowing()){
                    Context context = ((ContextWrapper) instance.getContext()).getBaseContext();
                    if (context instanceof Activity) {//Activity销毁了，不能dismiss，否则会Activity报错
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            if (!((Activity) context).isFinishing() && !((Activity) context).isDestroyed()) {
                                instance.dismiss();
                            }
                        } else {
                            if (!((Activity) context).isFinishing()) {
                                instance.dismiss();
                            }
                        }
                    }else{
                        instance.dismiss();
                    }
                }
                instance = null;
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void show() {
        if(!isShowing()){
            // Shows only when the base context is an Activity that is not finishing; otherwise
            // nothing happens and hasDismiss stays true.
            Context context = ((ContextWrapper) getContext()).getBaseContext();
            if(context instanceof Activity && !((Activity)context).isFinishing()){
                super.show();
                hasDismiss = false;
                controlHandler.sendEmptyMessage(SHOW);
                // Refreshes the message, so a setContent call made after initView still shows.
                textView.setText(content);
                // Without showCancel no tick is sent, and the cancel button stays hidden.
                if(showCancel){
                   handler.sendEmptyMessage(WHAT);
                }
            }
        }
    }
}
