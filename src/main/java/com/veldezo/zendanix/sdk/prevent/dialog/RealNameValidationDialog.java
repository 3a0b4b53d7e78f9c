/*
 * A single shared dialog that hosts the real-name flow. getInstance creates it on demand, the
 * caller sets the show type and listeners, and show builds the content. RealNameView and
 * CertificationRuleView ask for each other through onResult, which swaps them inside
 * contentLayout. The outcome callbacks go to the caller's ResultListener or open a
 * RealNameFailDialog. Every dismiss notifies the close listener and drops the shared instance, so
 * the next getInstance builds a fresh dialog.
 */
package com.veldezo.zendanix.sdk.prevent.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.veldezo.zendanix.sdk.base.callback.StringCallback;
import com.veldezo.zendanix.sdk.base.dialog.BaseDialog;
import com.veldezo.zendanix.sdk.base.share.TjUtils;
import com.veldezo.zendanix.sdk.base.share.UserInfoManager;
import com.veldezo.zendanix.sdk.base.util.DebugLog;
import com.veldezo.zendanix.sdk.base.util.DrawableUtils;
import com.veldezo.zendanix.sdk.prevent.PreventManager;
import com.veldezo.zendanix.sdk.prevent.certification.CertificationRuleView;
import com.veldezo.zendanix.sdk.prevent.certification.RealNameView;

public class RealNameValidationDialog extends BaseDialog implements StringCallback{

    private LinearLayout contentLayout;

    private Context context;
    /**
     * Cleared by dismiss, so a dismissed dialog is never handed out again.
     */
    private static RealNameValidationDialog instance;
    private CloseListener closeListener;
    private ResultListener resultListener;

    private int showType;

    private RealNameValidationDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Double-checked creation; when an instance already exists, the passed context is ignored and
     * the existing one is returned.
     */
    public static RealNameValidationDialog getInstance(Context context) {
        if (instance == null) {
            synchronized (RealNameValidationDialog.class) {
                if (instance == null) {
                    instance = new RealNameValidationDialog(context);
                }
            }
        }
        return instance;
    }

    public static void destroyInstance(){
        instance = null;
    }

    public void setResultListener(ResultListener resultListener){
        this.resultListener = resultListener;
    }

    public void setCloseListener(CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    /**
     * Match-parent params shared by whichever view onResult puts into contentLayout; set in
     * initView.
     */
    private ViewGroup.LayoutParams contentParams = null;

    @Override
    public void onResult(String message) {
        // Message strings from the child views pick the page. The rule page is created once and
        // kept, while the verify page is recreated only if missing; either way, contentLayout
        // holds just one child.
        if (message.equals("CERTIFICATION_DETAIL_VIEW")){
            if (certificationRuleView == null){
                certificationRuleView = new CertificationRuleView(context);
                certificationRuleView.setCallback(this);
            }
            contentLayout.removeAllViews();
            contentLayout.addView(certificationRuleView,contentParams);
        }
        if (message.equals("CERTIFICATION_VERIFY_VIEW")){
            if (realNameView == null){
                realNameView = new RealNameView(context,showType,verifyCallback);
                realNameView.setNavigator(this);
            }
            contentLayout.removeAllViews();
            contentLayout.addView(realNameView,contentParams);
        }
    }

    private RealNameView realNameView;

    private CertificationRuleView certificationRuleView;

    private RealNameView.Callback verifyCallback = new RealNameView.Callback() {

        @Override
        public void onSwitchAccount() {
            dismiss();
            // Types 1 and 3 let the caller handle the account switch through onVerify. Type 4
            // shows a SwitchAccountDialog instead, and other types only close.
            if((showType == 1 || showType == 3) && resultListener !=null){
                resultListener.onVerify();
            } else if (showType == 4) {
                // 登录后延迟弹出时已在游戏中，提示退出游戏重新进入
                new SwitchAccountDialog(context).show();
            }
        }

        @Override
        public void onCertifySuccess() {
            // The listener hears of success before dismiss runs the close listener.
            if(resultListener !=null){
                resultListener.onSuccess();
            }
            dismiss();
        }

        @Override
        public void onCertifyFail() {
            // This dismiss also clears the shared instance before the failure dialog opens, so a
            // retry from it gets a new validation dialog.
            dismiss();

            RealNameFailDialog realNameFailDialog = null;
            if(null!=closeListener){
                realNameFailDialog = new RealNameFailDialog(context, UserInfoManager.getUserInfo(context).getAuthImTips(),
                        resultListener, showType,closeListener);
            }else{
                realNameFailDialog = new RealNameFailDialog(context, UserInfoManager.getUserInfo(context).getAuthImTips(),
                        resultListener, showType);
            }
            realNameFailDialog.show();
        }

        @Override
        public void onSkip() {
            if(resultListener !=null){
                resultListener.onClose();
            }
            dismiss();
        }

        @Override
        public void onForeignPlayerHelp() {
            PreventManager.preventParams.serviceShowable.show();
        }

        @Override
        public void onClose() {
            dismiss();
        }
    };

    @Override
    public void dismiss() {
        // Order matters: the window is dismissed, then the close listener runs, then the shared
        // instance is dropped.
        super.dismiss();
        if(closeListener != null){
            closeListener.onDismiss();
        }
        destroyInstance();
    }


    @Override
    protected void initView() {
        super.initView();
        initWindowConfig();
        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams layoutParams = null;
        // Size choice: layoutType "2" always gives 300 by 300 dip; otherwise landscape gives 378
        // wide by 280 high and portrait gives 300 by 378.
        if("2".equals(PreventManager.preventParams.layoutType)){
            layoutParams = new LinearLayout.LayoutParams(DrawableUtils.getDip(context, 300), DrawableUtils.getDip(context, 300));
        }else if(PreventManager.preventParams.isLandscape){
            //横屏，宽大于高
            layoutParams = new LinearLayout.LayoutParams(DrawableUtils.getDip(context, 378), DrawableUtils.getDip(context, 280));
        }else{
            //竖屏，高大于宽
            layoutParams = new LinearLayout.LayoutParams(DrawableUtils.getDip(context, 300), DrawableUtils.getDip(context, 378));
        }

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        llMain.addView(contentLayout, layoutParams);
        contentParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The verify page is shown first; the rule page appears only through onResult.
        realNameView = new RealNameView(context,showType,verifyCallback);
        realNameView.setNavigator(this);
        contentLayout.addView(realNameView, contentParams);
        DebugLog.toLog("RealNameValidationDialog initView showType = " + showType);
    }

    @Override
    public void onBackPressed() {
        //屏蔽返回键
    }

    @Override
    public void show() {
        super.show();
        DebugLog.toLog("RealNameValidationDialog show showType = " + showType);
        TjUtils.showViewEvent(context, "实名弹窗");
    }

    @Override
    protected void softInputHide(int height) {
        if (contentLayout != null) {
            contentLayout.setTranslationY(0);
        }
    }

    @Override
    protected void softInputShow(int height) {
        if (contentLayout != null) {
            ViewGroup.LayoutParams params = contentLayout.getLayoutParams();
            int layoutHeight = params.height;
            // Lifts the panel only as far as the keyboard overlaps it. Example: screenHeight 1920
            // and panel height 1134 give a gap of 393; an 800-high keyboard with focus moves the
            // panel by -407, while a 300-high one leaves it at 0.
            int gap = (screenHeight - layoutHeight) / 2;
            if (gap < height && hasFocus) {
                contentLayout.setTranslationY(gap - height);
            } else {
                contentLayout.setTranslationY(0);
            }
        }
    }

    /**
     * Must be set before the content is built, since initView passes showType to RealNameView.
     */
    public void setShowType(int showType) {
        this.showType = showType;
        DebugLog.toLog("RealNameValidationDialog showType = "+showType);
        DebugLog.toLog("RealNameValidationDialog = "+this);

    }

    /**
     * onClose reports a skipped or unneeded dialog, onSuccess a verified user, and onVerify an
     * account switch for show types 1 and 3.
     */
    public interface ResultListener{
        void onClose();

        void onSuccess();

        void onVerify();
    }

    public interface CloseListener{
        void onDismiss();
    }
}
