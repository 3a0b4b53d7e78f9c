/*
 * Builds a full-screen dialog for recovering a password, with a title bar, a two-tab strip and one
 * content area below it. The first tab shows a PasswordChangeView and the second an
 * AppealServiceView. The tab listeners swap which of the two views sits in rootLayout, and the
 * tabOneSelected flag records which one is attached. Opening the second tab requires a bound
 * mobile number; without one, the dialog opens BindPhoneDialog and closes itself. The listeners
 * must be created in initView before the tab strip is built, because the strip takes the listener
 * objects at construction.
 */
package com.veldezo.zendanix.sdk.game.floatview.home;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.veldezo.zendanix.sdk.base.dialog.FullDialog;
import com.veldezo.zendanix.sdk.base.share.UserInfoManager;
import com.veldezo.zendanix.sdk.base.util.DrawableUtils;
import com.veldezo.zendanix.sdk.base.util.ToastUtils;
import com.veldezo.zendanix.sdk.base.view.DialogTabView;
import com.veldezo.zendanix.sdk.base.view.DialogTitleView;
import com.veldezo.zendanix.sdk.game.floatview.widget.AppealServiceView;
import com.veldezo.zendanix.sdk.game.floatview.widget.PasswordChangeView;

public class FindPasswordDialog extends FullDialog {
    private Context context;

    private LinearLayout rootLayout;

    private View.OnClickListener tabOneOnClickListener,tabTwoOnClickListener;

    /**
     * Tracks which content view is attached. Both listeners read and flip this flag, so a view
     * that is already in rootLayout is never added again; Android throws IllegalStateException
     * when a view that has a parent is added.
     */
    private boolean tabOneSelected = true;


    private PasswordChangeView phoneWayView;
    private AppealServiceView otherWayView;

    /**
     * Set to 50dp in initView and reused only as the left and right margin of the tab content.
     */
    private int tabHeight ;
    /**
     * Shared by both content views, so a swapped-in view gets exactly the same layout slot as the
     * one it replaces.
     */
    private LinearLayout.LayoutParams tabContentParams;

    public FindPasswordDialog(Context context) {
        super(context);
        this.context = context;
    }

    private void initTabListeners() {
        tabOneOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the tab that is already shown does nothing.
                if (tabOneSelected) {
                    return;
                }

                tabOneSelected = true;

                rootLayout.removeView(otherWayView);
                // The new view is appended after the tab strip, which is the last fixed child, so
                // it takes the same position the removed view had.
                rootLayout.addView(phoneWayView, tabContentParams);
            }
        };

        // The bound-mobile check runs before the selection check. A missing mobile therefore
        // redirects to BindPhoneDialog even when tab two is already shown, and it closes this
        // dialog.
        tabTwoOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //tips
                // 设置支付密码前，您需要先绑定手机号码
                if(TextUtils.isEmpty(UserInfoManager.getUserInfo(context).getMobile())){
                    ToastUtils.toast(context, "设置支付密码前，您需要先绑定手机号码");

                    BindPhoneDialog dialog = new BindPhoneDialog(context);
                    dialog.show();

                    dismiss();

                    return;
                }

                // The switch happens only when tab one is currently shown.
                if (!tabOneSelected) {
                    return;
                }

                tabOneSelected = false;

                rootLayout.removeView(phoneWayView);
                rootLayout.addView(otherWayView, tabContentParams);
            }
        };
    }

    @Override
    protected void initView() {
        super.initView();

        // Must run before the DialogTabView below is built. Otherwise both listener fields are
        // still null when they are handed to the tab strip.
        initTabListeners();

        rootLayout = new LinearLayout(context);
        LinearLayout.LayoutParams contentLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        content.addView(rootLayout, contentLayoutParams);

        DialogTitleView titleView = new DialogTitleView(context, "找回密码", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DrawableUtils.getDip(context, 50));
        titleLayoutParams.setMargins(0, 0, 0, DrawableUtils.getDip(context, 10));

        rootLayout.addView(titleView, titleLayoutParams);

        tabHeight = DrawableUtils.getDip(context, 50);

        // A height of 0 with weight 1 lets the content view fill whatever vertical space the title
        // and tab strip leave.
        tabContentParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f);
        tabContentParams.setMargins(tabHeight, 0, tabHeight, 0);

        DialogTabView tabView = new DialogTabView(context).setTabOne("通过手机号找回")
                .setTabTwo("其他方式找回")
                .setTabOneOnClickListener(tabOneOnClickListener)
                .setTabTwoOnClickListener(tabTwoOnClickListener);

        LinearLayout.LayoutParams tabLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tabLayoutParams.setMargins(DrawableUtils.getDip(context, 46), 0, DrawableUtils.getDip(context, 46), 0);

        rootLayout.addView(tabView, tabLayoutParams);

        phoneWayView = new PasswordChangeView(context, this);
        otherWayView = new AppealServiceView(context);

        // Tab one's view is attached first, which matches the initial value true of
        // tabOneSelected.
        rootLayout.addView(phoneWayView, tabContentParams);
    }


    @Override
    protected void initWindow() {
        super.initWindow();
        Window window = getWindow();
        // Turns on hardware acceleration for this dialog's window only.
        window.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
    }
}
