/*
 * Shows a full-screen password-recovery dialog with two tabs: a phone reset form and a panel for
 * account appeal and customer service. initView builds a title, the tab bar and a container that
 * holds one panel at a time; tab clicks recolor the tabs and swap the panel in that container.
 * Submitting the reset form sends a CmdFindPassword request, and a result code of "0" dismisses
 * the dialog and passes account, password, code and token to WebLoginCallback. Clicks are also
 * logged as tracking events, and the keyboard handlers lift the root by 160 dp while the input has
 * focus.
 */
package com.veldezo.zendanix.sdk.game.login.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.base.cmd.BaseRequestCommand;
import com.veldezo.zendanix.sdk.base.cmd.CommonParams;
import com.veldezo.zendanix.sdk.base.dialog.FullDialog;
import com.veldezo.zendanix.sdk.base.http.LoadCallback;
import com.veldezo.zendanix.sdk.base.share.SdkThemeColors;
import com.veldezo.zendanix.sdk.base.share.TjUtils;
import com.veldezo.zendanix.sdk.base.util.CommonUtils;
import com.veldezo.zendanix.sdk.base.util.DebugLog;
import com.veldezo.zendanix.sdk.base.util.DrawableUtils;
import com.veldezo.zendanix.sdk.base.util.PackageIdResolver;
import com.veldezo.zendanix.sdk.base.util.ToastUtils;
import com.veldezo.zendanix.sdk.base.view.DialogTitleView;
import com.veldezo.zendanix.sdk.game.login.LoginManager;
import com.veldezo.zendanix.sdk.game.login.cmd.CmdFindPassword;
import com.veldezo.zendanix.sdk.game.login.dialog2.ResetPasswordLayout;
import com.veldezo.zendanix.sdk.game.login.dialog2.SettingsRowView;

public class WebLoginDialog extends FullDialog implements OnClickListener {
    /**
     * Called after a successful reset; token is the passthrough string the request carried, not a
     * field of the results.
     */
    public interface WebLoginCallback {
        void onResetSuccess(String account,String pwd,String verifyCode,String token);
    }

    private Context context;
    private WebLoginCallback callback;

    private TextView phoneTab;
    private TextView otherTab;
    private LinearLayout switchContainer;
    /**
     * One set of match-parent params shared by both panels each time they are swapped in.
     */
    private LinearLayout.LayoutParams contentParams;
    /**
     * 50 dp, set at the start of initView; addTabs and switchContainer read it, so it must be
     * assigned before either runs.
     */
    private int horizontalPadding;
    private ResetPasswordLayout resetLayout;
    private RelativeLayout appealContainer;
    private SettingsRowView appealRow;
    private LinearLayout serviceLayout;

    public WebLoginDialog(Context context, String url) {
        super(context);
        this.context=context;
    }

    /**
     * The clicked tab gets the theme colour with white text and the other gets white with gray
     * text; the radius arguments are mirrored between the two tabs. A view that is neither tab
     * changes nothing.
     */
    private void updateTabSelection(View target) {
        if (target == phoneTab) {
            phoneTab.setTextColor(Color.WHITE);
            phoneTab.setBackground(DrawableUtils.draw(context, SdkThemeColors.getViewBgColor(), DrawableUtils.getDip(context, 13), 0, DrawableUtils.getDip(context, 13), 0));
            if (null != otherTab) {
                otherTab.setTextColor(Color.GRAY);
                otherTab.setBackground(DrawableUtils.draw(context, Color.WHITE, 0, DrawableUtils.getDip(context, 13), 0, DrawableUtils.getDip(context, 13)));
            }
        }
        if (target == otherTab) {
            otherTab.setTextColor(Color.WHITE);
            otherTab.setBackground(DrawableUtils.draw(context, SdkThemeColors.getViewBgColor(), 0, DrawableUtils.getDip(context, 13), 0, DrawableUtils.getDip(context, 13)));
            if (null != phoneTab) {
                phoneTab.setTextColor(Color.GRAY);
                phoneTab.setBackground(DrawableUtils.draw(context, Color.WHITE, DrawableUtils.getDip(context, 13), 0, DrawableUtils.getDip(context, 13), 0));
            }
        }
    }

    /**
     * Builds a 34 dp row holding a raised, rounded white bar with two equal tabs, phone first and
     * selected by default.
     */
    private void addTabs(LinearLayout parent) {
        LinearLayout tabParent = new LinearLayout(context);
        tabParent.setOrientation(LinearLayout.HORIZONTAL);
        parent.addView(tabParent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DrawableUtils.getDip(context, 34)));
        LinearLayout tabLayout = new LinearLayout(context);
        tabLayout.setOrientation(LinearLayout.HORIZONTAL);
        tabLayout.setBackground(DrawableUtils.draw(context, Color.WHITE, 13));

        // API 28 and above gets a 4 dp elevation with gray shadow colours (those setters need API
        // 28); older versions get 2 dp with the default shadow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            tabLayout.setElevation(DrawableUtils.getDip(context, 4));
            tabLayout.setOutlineAmbientShadowColor(Color.GRAY);
            tabLayout.setOutlineSpotShadowColor(Color.GRAY);
        } else {
            tabLayout.setElevation(DrawableUtils.getDip(context, 2));
        }

        // 26 dp bar plus 4 dp top and 4 dp bottom margin equals the 34 dp of tabParent.
        LinearLayout.LayoutParams tabLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DrawableUtils.getDip(context, 26));
        tabLayoutParams.setMargins(horizontalPadding, DrawableUtils.getDip(context, 4), horizontalPadding, DrawableUtils.getDip(context, 4));
        tabParent.addView(tabLayout, tabLayoutParams);

        phoneTab = new TextView(context);
        phoneTab.setGravity(Gravity.CENTER);
        phoneTab.setText("通过手机号找回");
        phoneTab.setTextSize(13);
        phoneTab.setTextColor(Color.WHITE);
        phoneTab.setOnClickListener(this);
        phoneTab.setContentDescription("text-account-login");
        phoneTab.setBackground(DrawableUtils.draw(context, SdkThemeColors.getViewBgColor(), DrawableUtils.getDip(context, 13), 0, DrawableUtils.getDip(context, 13), 0));
        // Width 0 with weight 1 for both tabs splits the bar into two equal halves.
        LinearLayout.LayoutParams accountTextParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        tabLayout.addView(phoneTab, accountTextParams);

        otherTab = new TextView(context);
        otherTab.setGravity(Gravity.CENTER);
        otherTab.setText("其他方式找回");
        otherTab.setTextSize(13);
        otherTab.setTextColor(Color.GRAY);
        otherTab.setOnClickListener(this);
        otherTab.setContentDescription("text-phone-login");
        otherTab.setBackground(DrawableUtils.draw(context, Color.WHITE, 0, DrawableUtils.getDip(context, 13), 0, DrawableUtils.getDip(context, 13)));
        LinearLayout.LayoutParams phoneTextParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        tabLayout.addView(otherTab, phoneTextParams);
    }

    /**
     * removeAllViews comes first because a view can have only one parent; re-adding the same
     * instances also keeps whatever they contain between switches.
     */
    private void showOtherView() {
        switchContainer.removeAllViews();
        switchContainer.addView(appealContainer, contentParams);
    }

    private void showPhoneView() {
        switchContainer.removeAllViews();
        switchContainer.addView(resetLayout, contentParams);
    }

    /**
     * May be set at any time before a reset succeeds; if it stays null, success only dismisses the
     * dialog.
     */
    public void setCallback(WebLoginCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void initView() {
        // The parent's initView supplies the content and root views used below.
        super.initView();
        horizontalPadding = DrawableUtils.getDip(context,50);

        ScrollView scrollView = new ScrollView(context);
        scrollView.setVerticalScrollBarEnabled(false);
        FrameLayout.LayoutParams scrollParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        content.addView(scrollView, scrollParams);

        LinearLayout ll = new LinearLayout(getContext());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setGravity(Gravity.CENTER);
        scrollView.addView(ll, lp);

        // The title's close action dismisses the dialog and records a tracking event.
        DialogTitleView titleView = new DialogTitleView(context, "找回密码", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                TjUtils.clickActionEvent(context,"sdk_login_retrieve_password","点击关闭按钮");
            }
        });
        ll.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DrawableUtils.getDip(context, 50)));

        // Called only after horizontalPadding is set, because the tab margins use it.
        addTabs(ll);

        switchContainer=new LinearLayout(context);
        switchContainer.setOrientation(LinearLayout.VERTICAL);
        switchContainer.setPadding(horizontalPadding,0,horizontalPadding,0);
        // Height 0 with weight 1 makes the panel area fill the height left below the title and
        // tabs, with a 20 dp gap above it.
        LinearLayout.LayoutParams switchParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,0, 1);
        switchParams.setMargins(0,DrawableUtils.getDip(context,20),0,0);
        ll.addView(switchContainer,switchParams);

        resetLayout = new ResetPasswordLayout(context);
        resetLayout.setCallback(new ResetPasswordLayout.ResetCallback() {
            @Override
            public void submit(final String loginAccount, final String password,final String verifyCode, final long loginData) {
                CmdFindPassword.Params содержание = new CmdFindPassword.Params();
                // Common parameters are copied in first, then the request-specific fields
                // overwrite or add to them.
                CommonUtils.copyFields(CommonParams.create(context), содержание);
                содержание.password = password;
                содержание.verifyCode = verifyCode;
                содержание.loginAccount = loginAccount;
                содержание.type="1";

                BaseRequestCommand<CmdFindPassword.Params, CmdFindPassword.Results> cmd = new CmdFindPassword();
                cmd.setShowProgressView(true);
                cmd.setProgressTips("加载中...");
                // The passthrough built here comes back as the second argument of onSuccess and
                // onFailure.
                cmd.setPassthrough(TjUtils.combinationString(context,loginData));
                cmd.execute(context, содержание, new LoadCallback() {
                    public void handleResults(CmdFindPassword.Results results,String token) {
                        // "0" means the reset succeeded; any other code shows the server message
                        // as a toast and logs a failure event.
                        if ("0".equals(results.code)) {
                            dismiss();
                            if (callback != null) {
                                callback.onResetSuccess(loginAccount,password,verifyCode,token);
                            }
                        } else {
                            ToastUtils.toast(context, results.message);
                            TjUtils.clickActionEventFailure(context,"sdk_login_retrieve_password","点击“重置并登录”按钮",results.message);
                        }
                    }

                    @Override
                    public void onFailure(int errCode, String msg, String passthrough) {
                        ToastUtils.toast(context, msg);
                        TjUtils.clickActionEventFailure(context,"sdk_login_retrieve_password","点击“重置并登录”按钮",msg);
                    }

                    @Override
                    public void onSuccess(Object results, String passthrough) {
                        // Passes the passthrough string on as the token handed to the callback.
                        handleResults((CmdFindPassword.Results) results, passthrough);
                    }
                });
            }
        });
        contentParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        // The phone form starts in the container, matching the phone tab's initial selected
        // colours.
        switchContainer.addView(resetLayout,contentParams);

        appealContainer=new RelativeLayout(context);
        appealRow=new SettingsRowView(context,"zendanix_sdk_appeal_icon.png","账号申诉");
        appealRow.setBackground(DrawableUtils.draw(context,0xfff0f0f0,DrawableUtils.getDip(context,20)));
        appealRow.setOnClickListener(this);
        // Appeal row is 40 dp tall and sits 50 dp below the top of its panel.
        RelativeLayout.LayoutParams appealParams=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,DrawableUtils.getDip(context,40));
        appealParams.setMargins(0,DrawableUtils.getDip(context,50),0,0);
        appealContainer.addView(appealRow,appealParams);

        serviceLayout=new LinearLayout(context);
        serviceLayout.setOrientation(LinearLayout.HORIZONTAL);
        serviceLayout.setGravity(Gravity.CENTER);
        serviceLayout.setOnClickListener(this);
        RelativeLayout.LayoutParams serviceParams=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        serviceParams.setMargins(0,DrawableUtils.getDip(context,180),0,0);
        // Aligned to the panel bottom; the 180 dp top margin keeps it at least that far below the
        // top of the panel.
        serviceParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        appealContainer.addView(serviceLayout,serviceParams);

        TextView serviceTips=new TextView(context);
        serviceTips.setText("如有疑问，请");
        serviceTips.setTextColor(Color.GRAY);
        serviceTips.setTextSize(12);
        LinearLayout.LayoutParams tipsParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        serviceLayout.addView(serviceTips,tipsParams);

        // The customer-service icon appears only when the theme type is 0; other themes show just
        // the two texts.
        if (SdkThemeColors.typeThemeColors==0) {
            ImageView serviceLogo = new ImageView(context);
            serviceLogo.setImageDrawable(DrawableUtils.getBitmapDrawable("zendanix_sdk_customer_service_icon.png"));
            LinearLayout.LayoutParams logoParams = new LinearLayout.LayoutParams(DrawableUtils.getDip(context, 16), DrawableUtils.getDip(context, 16));
            serviceLayout.addView(serviceLogo, logoParams);
        }

        TextView serviceTexts=new TextView(context);
        serviceTexts.setText("联系客服");
        serviceTexts.setTextColor(SdkThemeColors.getTextColor());
        serviceTexts.setTextSize(12);
        LinearLayout.LayoutParams textsParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        serviceLayout.addView(serviceTexts,textsParams);
    }

    @Override
    public void onBackPressed() {
        dismiss();
    }

    @Override
    public void onClick(View v) {
        // Runs on every click; for the appeal row or service link neither tab matches, so tab
        // colours stay as they are.
        updateTabSelection(v);
        if (v==phoneTab) {
            TjUtils.clickActionEvent(context,"sdk_login_retrieve_password","点击“通过手机号找回”按钮");
            showPhoneView();
        }
        if (v==otherTab) {
            TjUtils.clickActionEvent(context,"sdk_login_retrieve_password","点击“其他方式找回”按钮");
            showOtherView();
        }
        if (v==appealRow) {
            TjUtils.clickActionEvent(context,"sdk_login_retrieve_password","点击“账号申诉”按钮");
            String url = "https://api.vendor.example/appeal/index.html";
            // With inner debug on, the appeal page is opened over http instead of https.
            if (DebugLog.enableInnerDebug) {
                url = url.replace("https://", "http://");
            } else {
                url = url.replace("https://", "https://");
            }
            // The type=1 query is appended after the scheme is chosen and before the URL is opened
            // with a token.
            url=url+"?type=1";
            PackageIdResolver.openUrlWithToken(context, url);
        }
        if (v==serviceLayout) {
            TjUtils.clickActionEvent(context,"sdk_login_retrieve_password","点击“联系客服”按钮");
            // Opens the online service centre held in the login parameters of LoginManager.
            LoginManager.getInstance(context).getLoginParam(context).onShowOnlineServiceCenter.show();
        }
    }

    @Override
    protected void softInputHide(int softInputHeight) {
        if (null != root) {
            root.setTranslationY(0);
        }
    }

    @Override
    protected void softInputShow(int softInputHeight) {
        if (null != root) {
            DebugLog.toLog("FindPasswordDialog  softInputShow hasFocus = " + hasFocus);
            // Lifts the root 160 dp only while hasFocus is true; otherwise it resets to 0 even
            // though the keyboard is showing.
            if (hasFocus) {
                root.setTranslationY(-DrawableUtils.getDip(context, 160));
            } else {
                root.setTranslationY(0);
            }
        }
    }
}
