/*
 * Shows a full-screen dialog for changing the login password or the payment password. In pay mode
 * only the payment pane is shown, and showing the dialog asks the user to bind a mobile number
 * first when none is stored. Otherwise the login pane is shown, with a tab row to switch to the
 * payment pane only when the float box parameter payPassword equals "1"; that switch is refused
 * until a mobile number exists. loginTabSelected records which pane is attached and also picks how
 * far the layout shifts when the keyboard opens.
 */
package com.veldezo.zendanix.sdk.game.floatview.home;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.veldezo.zendanix.sdk.base.dialog.ChooseTipsDialog;
import com.veldezo.zendanix.sdk.base.dialog.FullDialog;
import com.veldezo.zendanix.sdk.base.share.UserInfoManager;
import com.veldezo.zendanix.sdk.base.util.DrawableUtils;
import com.veldezo.zendanix.sdk.base.view.DialogTabView;
import com.veldezo.zendanix.sdk.base.view.DialogTitleView;
import com.veldezo.zendanix.sdk.game.floatview.FloatBoxManager;
import com.veldezo.zendanix.sdk.game.floatview.widget.PayPasswordChangeView;
import com.veldezo.zendanix.sdk.game.floatview.widget.ResetPasswordView;

public class PayPasswordDialog extends FullDialog {
    private boolean payMode;

    private Context context;

    public PayPasswordDialog(Context context) {
        this(context, false);
    }

    public PayPasswordDialog(Context context, boolean payPassword) {
        super(context);

        this.context = context;
        this.payMode = payPassword;
    }

    private DialogTabView tabView;
    private View.OnClickListener tabOneOnClickListener;
    private View.OnClickListener tabTwoOnClickListener;
    private ResetPasswordView loginPane;
    private PayPasswordChangeView payPane;
    /**
     * Starts true and changes only through the tab listeners, so in pay mode, where no tabs exist,
     * it stays true.
     */
    private boolean loginTabSelected = true;
    private LinearLayout contentLayout;
    private LinearLayout.LayoutParams layoutParams;
    private int sideMargin;

    private void initTabListeners() {
        tabOneOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guard matters because adding a view that already has a parent throws
                // IllegalStateException; each pane is removed before the other is added.
                if (!loginTabSelected) {
                    loginTabSelected = true;
                    contentLayout.removeView(payPane);
                    contentLayout.addView(loginPane, layoutParams);
                }
            }
        };
        tabTwoOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a stored mobile the tab switch is cancelled: a prompt offers to open
                // BindPhoneDialog, resetView is called on the tab row, and the shown pane does not
                // change.
                if (TextUtils.isEmpty(UserInfoManager.getUserInfo(context).getMobile())) {
                    final ChooseTipsDialog tipsDialog = new ChooseTipsDialog(context);
                    tipsDialog.setLeftBtn("取消").setRightBtn("去绑定")
                            .setTips("设置支付密码前，您需要先绑定手机号，是否进行绑定？").setLeftOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            tipsDialog.dismiss();
                        }
                    }).setRightOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BindPhoneDialog dialog = new BindPhoneDialog(context);
                            dialog.show();
                            tipsDialog.dismiss();
                        }
                    }).show();
                    tabView.resetView();
                    return;
                }
                if (loginTabSelected) {
                    loginTabSelected = false;
                    contentLayout.removeView(loginPane);
                    contentLayout.addView(payPane, layoutParams);
                }
            }
        };
    }

    /**
     * Kept in a field so the bind-success callback below can dismiss the prompt it was opened
     * from.
     */
    private BindRequiredDialog bindDialog;

    private void promptBindMobile() {
        if (TextUtils.isEmpty(UserInfoManager.getUserInfo(context).getMobile())) {
            bindDialog=new BindRequiredDialog(context,new BindRequiredDialog.BindRequiredListener() {
                @Override
                public void onCancel() {
                    // Cancelling the prompt closes this dialog itself.
                    dismiss();
                }

                @Override
                public void onGoBind() {
                    BindPhoneDialog dialog = new BindPhoneDialog(context, new BindPhoneDialog.OnBindSuccessListener() {
                        @Override
                        public void onBindSuccess() {
                            // After binding, the prompt is dismissed and refreshPhone is called on
                            // the payment pane.
                            bindDialog.dismiss();
                            payPane.refreshPhone();
                        }
                    });
                    dialog.setLandscapeMode(false);
                    dialog.show();
                }
            });
            // Both the prompt and the bind dialog it opens are set to portrait layout.
            bindDialog.setForcedPortrait(true);
            bindDialog.show();
        }
    }

    @Override
    protected void initView() {
        super.initView();

        // The listeners must exist before the tab row is built below, since they are handed to it
        // when it is created.
        initTabListeners();

        contentLayout = new LinearLayout(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        content.addView(contentLayout, params);

        String title = payMode ? "支付密码" : "修改密码";
        DialogTitleView titleView = new DialogTitleView(context, title, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PayPasswordDialog.this.dismiss();
            }
        });
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DrawableUtils.getDip(context, 50));
        titleParams.setMargins(0, 0, 0, DrawableUtils.getDip(context, 10));
        contentLayout.addView(titleView, titleParams);

        // Both panes are created up front though only one is attached, so switching tabs reuses
        // the same instances and keeps what was typed.
        loginPane = new ResetPasswordView(context, this);
        payPane = new PayPasswordChangeView(context, this);
        sideMargin = DrawableUtils.getDip(context, 40);
        // Height 0 with weight 1 lets the attached pane fill the space below the title and tabs;
        // both panes share this one params object with 40dp side margins.
        layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1
        );
        layoutParams.setMargins(sideMargin, 0, sideMargin, 0);
        if (!payMode) {
            FloatBoxManager.getInstance(context);
            // The tab row appears only when payPassword is exactly "1"; any other value, including
            // null, shows the login pane alone.
            if ("1".equals(FloatBoxManager.getParam(context).payPassword)) {
                tabView = new DialogTabView(context).setTabOne("登录密码").setTabTwo("支付密码")
                        .setTabOneOnClickListener(tabOneOnClickListener).setTabTwoOnClickListener(tabTwoOnClickListener);
                LinearLayout.LayoutParams tabParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                tabParams.setMargins(DrawableUtils.getDip(context, 36), 0, DrawableUtils.getDip(context, 36), 0);
                contentLayout.addView(tabView, tabParams);
            }
            contentLayout.addView(loginPane, layoutParams);
        } else {
            contentLayout.addView(payPane, layoutParams);
        }
    }

    @Override
    protected void initWindow() {
        super.initWindow();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
    }

    @Override
    public void show() {
        // The mobile check runs after the dialog is shown, so the prompt opens on top of it.
        super.show();
        if (payMode)
            promptBindMobile();
    }

    @Override
    protected void softInputHide(int keyboardHeight) {
        if (root != null) {
            root.setTranslationY(0);
        }
    }

    @Override
    protected void softInputShow(int keyboardHeight) {
        if (root != null) {
            // With focus, the root moves up 120dp while the login tab is selected and 130dp
            // otherwise; in pay mode the flag stays true, so the shift there is 120dp. Without
            // focus it stays at 0.
            root.setTranslationY(hasFocus ? (loginTabSelected ? -DrawableUtils.getDip(context, 120) : -DrawableUtils.getDip(context, 130)) : 0);
        }
    }
}
