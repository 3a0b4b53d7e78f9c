/*
 * Builds a personal-center dialog for the floating ball: a scrollable list of setting rows, each
 * of which opens a follow-up flow. The flows cover account linking, switching accounts, customer
 * service, password, phone bind or unbind, an optional game record, real-name verification, the
 * three agreement pages and account cancellation. initView reads the cached user from
 * UserInfoManager and the theme type from SdkThemeColors to pick each row's icon, title, subtitle
 * and red dot, then makes this dialog the click listener of every row. onClick dispatches by
 * comparing the clicked view with the stored row fields. Child dialogs report back through
 * callbacks that change those same row fields in place, so a row shows its new state without the
 * list being rebuilt.
 */
package com.veldezo.zendanix.sdk.game.floatview.home;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.base.dialog.ChooseTipsDialog;
import com.veldezo.zendanix.sdk.base.dialog.FullDialog;
import com.veldezo.zendanix.sdk.base.share.LocalStorageMain;
import com.veldezo.zendanix.sdk.base.share.SdkThemeColors;
import com.veldezo.zendanix.sdk.base.share.TjUtils;
import com.veldezo.zendanix.sdk.base.share.UserInfoManager;
import com.veldezo.zendanix.sdk.base.util.DebugLog;
import com.veldezo.zendanix.sdk.base.util.DrawableUtils;
import com.veldezo.zendanix.sdk.base.util.PackageIdResolver;
import com.veldezo.zendanix.sdk.base.util.ToastUtils;
import com.veldezo.zendanix.sdk.base.view.DialogTitleView;
import com.veldezo.zendanix.sdk.game.floatview.BubbleManager;
import com.veldezo.zendanix.sdk.game.floatview.FloatBoxManager;
import com.veldezo.zendanix.sdk.game.floatview.FloatBoxUtils;
import com.veldezo.zendanix.sdk.game.floatview.SettingItemView;
import com.veldezo.zendanix.sdk.game.floatview.bean.MenuAction;
import com.veldezo.zendanix.sdk.game.floatview.center.dialog.ExitConfirmDialog;
import com.veldezo.zendanix.sdk.game.floatview.center.dialog.VideoWebDialog;
import com.veldezo.zendanix.sdk.prevent.PreventManager;
import com.veldezo.zendanix.sdk.prevent.dialog.RealNameValidationDialog;

/**
 * Every row field is assigned in initView, so onClick and the child-dialog callbacks rely on
 * initView having run. gameRecordItem stays null when the game-record switch is off, and its
 * branch in onClick then never matches.
 */
public class PersonalCenterDialog extends FullDialog implements View.OnClickListener {

    /**
     * 账号信息
     */
    private SettingItemView accountItem;
    /**
     * 账号切换
     */
    private SettingItemView switchAccountItem;
    /**
     * 联系客服
     */
    private SettingItemView contactServiceItem;
    /**
     * 修改密码
     */
    private SettingItemView passwordItem;
    /**
     * 绑定手机
     */
    private SettingItemView phoneItem;
    /**
     * 游戏记录
     */
    private SettingItemView gameRecordItem;
    /**
     * 实名认证
     */
    private SettingItemView realNameItem;
    /**
     * 用户协议
     */
    private SettingItemView agreementItem;
    /**
     * 隐私政策
     */
    private SettingItemView privacyItem;
    /**
     * 第三方信息共享清单
     */
    private SettingItemView thirdPartyItem;
    /**
     * 账号注销
     */
    private SettingItemView logoutItem;

    /**
     * 联系客服消息数量
     */
    private int contactCount;

    /**
     * contactCount is the number of pending customer-service messages. Any value above zero shows
     * the red dot on the contact row, so 3 shows it and 0 hides it. The count drops to 0 the first
     * time that row is tapped.
     */
    public PersonalCenterDialog(Context context, int contactCount) {
        super(context);
        this.contactCount = contactCount;
    }

    /**
     * Chooses the verification flow from the cached status. For "un_real_name" it opens
     * PreventManager's real-name dialog with the argument 2. For any other status except
     * "real_name_certifying" it opens RealNameDialog with this dialog passed in. While the status
     * is "real_name_certifying" a tap does nothing. Both flows re-read the status through
     * refreshRealNameStatus when they are dismissed.
     */
    private void verifyRealName() {
        if ("un_real_name".equals(UserInfoManager.getUserInfo(context).getIsVerified())) {
            PreventManager.showRealNameDialog((Activity)context, new RealNameValidationDialog
                    .ResultListener() {

                // onVerify and onClose are left empty; only success and dismissal change the row.
                @Override
                public void onVerify() {

                }

                @Override
                public void onClose() {

                }

                @Override
                public void onSuccess() {
                    // Marks the row verified at once without reading the cache. The dismiss
                    // callback then re-reads the cached status and can replace this label.
                    realNameItem.setRedDotVisible(false);
                    realNameItem.setSubTitle("认证成功");
                }
            }, 2, new RealNameValidationDialog.CloseListener() {
                @Override
                public void onDismiss() {
                    refreshRealNameStatus();
                }
            });
        } else if (!"real_name_certifying".equals
                (UserInfoManager.getUserInfo(context).getIsVerified())) {
            new RealNameDialog(context, this, new RealNameValidationDialog.CloseListener() {
                @Override
                public void onDismiss() {
                    refreshRealNameStatus();
                }
            }).show();
        }
    }

    /**
     * Maps the cached status to a subtitle and a red-dot flag, the same way initView does, so keep
     * the two in step. For example, "real_name_fail" gives "认证失败" with the dot on, and
     * "real_name_certifying" gives "认证中" with the dot off. "un_real_name" gives an empty subtitle
     * with the dot on. Any value not listed is shown as it is, with the dot on.
     */
    private void refreshRealNameStatus() {
        String isVerified = UserInfoManager.getUserInfo(context).isVerified;
        boolean isRedDotVisible = false;
        if (isVerified.equals("real_name_success")) {
            isVerified = "认证成功";
        } else if (isVerified.equals("real_name_fail")) {
            isVerified = "认证失败";

            isRedDotVisible = true;
        } else if (isVerified.equals("real_name_certifying")) {
            isVerified = "认证中";
        } else {
            if (isVerified.equals("un_real_name")) {
                isVerified = "";
            }
            isRedDotVisible = true;
        }

        realNameItem.setRedDotVisible(isRedDotVisible);
        realNameItem.setSubTitle(isVerified);
    }

    /**
     * 处理手机绑定逻辑
     */
    private void handlePhoneBinding() {
        // Logs the cached mobile before branching, so the log shows which branch was taken.
        DebugLog.toLogInside("base缓存的手机：" + UserInfoManager.getUserInfo(getContext()).getMobile());
        // TextUtils.isEmpty treats both null and "" as not bound, so either one opens the bind
        // dialog.
        if (TextUtils.isEmpty(UserInfoManager.getUserInfo(getContext()).getMobile())) {
            // 未绑定手机，显示绑定对话框
            BindPhoneDialog bindPhoneDialog = new BindPhoneDialog(context, new BindPhoneDialog.OnBindSuccessListener() {
                @Override
                public void onBindSuccess() {
                    // 绑定成功后更新按钮状态
                    phoneItem.setTitle("解绑手机");
                }
            });
            bindPhoneDialog.show();

        } else {
            // When the account still needs linking, unbinding is refused and the user is offered
            // the linking flow instead.
            if(UserInfoManager.getUserInfo(getContext()).getNeedContact()){
                // 账号需要关联时不能解绑，提示去关联账号
                ChooseTipsDialog tipsDialog2 = new ChooseTipsDialog(context);
                // The left button only closes the prompt. The right button opens BindAccountDialog
                // and leaves the prompt open underneath it.
                tipsDialog2.setLeftBtn("取消").setRightBtn("去关联").setTips("当前账号未关联示例平台账号，暂时无法解绑手机")
                        .setLeftOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tipsDialog2.dismiss();
                    }
                }).setRightOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BindAccountDialog bindAccountDialog = new BindAccountDialog(context);
                        bindAccountDialog.setCallback(new BindAccountDialog.BindCallback() {
                            @Override
                            public void onSuccess() {
                                // The prompt closes only when linking succeeds, so a cancelled or
                                // failed link leaves it on screen.
                                tipsDialog2.dismiss();
                            }
                        });
                        bindAccountDialog.show();
                    }
                }).show();
            }else{
                // 已绑定手机，显示解绑对话框
                UnbindPhoneDialog unbindPhoneDialog = new UnbindPhoneDialog(context, new UnbindPhoneDialog.OnUnbindListener() {
                    @Override
                    public void onUnbindSuccess() {
                        // 解绑成功后更新按钮状态
                        phoneItem.setTitle("绑定手机");
                    }
                });
                unbindPhoneDialog.show();
            }
        }

    }

    @Override
    protected void initView() {
        // Everything built below is added to the inherited content container.
        super.initView();

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams outerLayoutParams = new LinearLayout.LayoutParams(ViewGroup
                .LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        content.addView(linearLayout, outerLayoutParams);

        DialogTitleView dialogTitleView = new DialogTitleView(context, "个人中心", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        LinearLayout.LayoutParams dialogTitleParams = new LinearLayout.LayoutParams(ViewGroup
                .LayoutParams.MATCH_PARENT, DrawableUtils.getDip(context, 50));
        linearLayout.addView(dialogTitleView, dialogTitleParams);

        ScrollView scrollView = new ScrollView(context);
        scrollView.setVerticalScrollBarEnabled(false);
        scrollView.setOverScrollMode(ScrollView.OVER_SCROLL_NEVER);
        // The scroll view gets a 10dp right inset. In landscape the inner layout adds another
        // 10dp, giving 20dp in total.
        scrollView.setPadding(0, 0, DrawableUtils.getDip(context, 10), 0);
        linearLayout.addView(scrollView, new LinearLayout.LayoutParams(ViewGroup
                .LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout contentLayout = new LinearLayout(context);
        LinearLayout.LayoutParams contentLayoutParams = new LinearLayout.LayoutParams(ViewGroup
                .LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        if (isLandscapeMode) {
            contentLayout.setPadding(0, 0, DrawableUtils.getDip(context, 10), 0);
        }
        scrollView.addView(contentLayout, contentLayoutParams);

        // Theme type 0 picks the default icon file and any other value picks the "other" variant.
        // Every row below repeats this choice.
        String accountIconName = SdkThemeColors.typeThemeColors == 0 ? "zendanix_sdk_account_icon.png" :
                "zendanix_sdk_account_other_icon.png";
        accountItem = new SettingItemView(context, this, false).setIcon(accountIconName).setTitle("我的账号").setSubTitle
                (UserInfoManager.getUserInfo(context).getLoginAccount());
        // The arrow is shown only when the account needs linking, which is the only case where
        // onClick acts on a tap of this row.
        if(UserInfoManager.getUserInfo(context).getNeedContact()){
            accountItem.setArrowVisible(true);
        }else{
            accountItem.setArrowVisible(false);
        }
        contentLayout.addView(accountItem);
        String accountSwitchIagName = SdkThemeColors.typeThemeColors == 0 ? "zendanix_sdk_account_switch_icon.png" :
                "zendanix_sdk_account_switch_other_icon.png";
        switchAccountItem = new SettingItemView(context, this, true).setIcon(accountSwitchIagName).setTitle("账号切换");
        contentLayout.addView(switchAccountItem);
        String contactServiceName = SdkThemeColors.typeThemeColors == 0 ?
                "zendanix_sdk_contact_service_icon.png" : "zendanix_sdk_contact_service_other_icon"
                + ".png";
        contactServiceItem = new SettingItemView(context, this, false).setIcon(contactServiceName).setTitle
                ("联系客服").setRedDotVisible(contactCount > 0);
        contentLayout.addView(contactServiceItem);
        String passwordName = SdkThemeColors.typeThemeColors == 0 ? "zendanix_sdk_password_icon.png" :
                "zendanix_sdk_password_other_icon.png";
        passwordItem = new SettingItemView(context, this, false).setIcon(passwordName).setTitle("修改密码");
        contentLayout.addView(passwordItem);

        // 检查是否已绑定手机
        String mobile = UserInfoManager.getUserInfo(context).getMobile();
        // The title is chosen once here from the cached mobile. After that, only the bind and
        // unbind callbacks change it.
        String phoneText = TextUtils.isEmpty(mobile) ? "绑定手机" : "解绑手机";
        String phoneIconName = SdkThemeColors.typeThemeColors == 0 ?
                "zendanix_sdk_phone_icon.png" :
                "zendanix_sdk_phone_other_icon.png";
        phoneItem = new SettingItemView(context, this, false)
                .setIcon(phoneIconName)
                .setTitle(phoneText);
        contentLayout.addView(phoneItem);

        // 游戏记录
        String isRecord = FloatBoxManager.getParam(context).gameRecord;
        // The row exists only when the float-box parameter is exactly "1". Any other value leaves
        // gameRecordItem null and the row absent.
        if (isRecord.equals("1")) {
            String gameRecordIconName = SdkThemeColors.typeThemeColors == 0 ?
                    "float_center_game_record_icon.png" :
                    "float_center_game_record_other_icon.png";
            gameRecordItem = new SettingItemView(context, this, true)
                    .setIcon(gameRecordIconName)
                    .setTitle("游戏记录");
            // Its listener is set here because the bulk registration further down leaves this
            // optional row out.
            gameRecordItem.setOnClickListener(this);
            contentLayout.addView(gameRecordItem);
        }

        String isVerified = UserInfoManager.getUserInfo(context).isVerified;
        boolean isRedDotVisible = false;
        if (isVerified.equals("real_name_success")) {
            isVerified = "认证成功";
        } else if (isVerified.equals("real_name_fail")) {
            isVerified = "认证失败";
            isRedDotVisible = true;
        } else if (isVerified.equals("real_name_certifying")) {
            isVerified = "认证中";
        } else {
            if (isVerified.equals("un_real_name")) {
                isVerified = "";
            }
            isRedDotVisible = true;
        }
        String realNameIconName = SdkThemeColors.typeThemeColors == 0 ? "zendanix_sdk_id_card_no_icon" +
                ".png" : "zendanix_sdk_id_card_no_other_icon.png";
        realNameItem = new SettingItemView(context, this, false).setIcon(realNameIconName)
                .setTitle("实名认证").setSubTitle(isVerified).setRedDotVisible(isRedDotVisible);
        contentLayout.addView(realNameItem);

        // 协议和政策条目，放在实名认证下方
        String agreementIconName = SdkThemeColors.typeThemeColors == 0 ?
                "float_center_agreement_icon.png" :
                "float_center_agreement_other_icon.png";
        agreementItem = new SettingItemView(context, this, false)
                .setIcon(agreementIconName)
                .setTitle("用户协议");
        contentLayout.addView(agreementItem);

        String privacyIconName = SdkThemeColors.typeThemeColors == 0 ?
                "float_center_privacy_icon.png" :
                "float_center_privacy_other_icon.png";
        privacyItem = new SettingItemView(context, this, false)
                .setIcon(privacyIconName)
                .setTitle("隐私政策");
        contentLayout.addView(privacyItem);

        // This row reuses the privacy policy icon.
        thirdPartyItem = new SettingItemView(context, this,
                true)
                .setIcon(privacyIconName)
                .setTitle("第三方信息共享清单");
        contentLayout.addView(thirdPartyItem);

        String logoutName = SdkThemeColors.typeThemeColors == 0 ? "float_center_logout_icon.png" :
                "float_center_logout_other_icon.png";
        logoutItem = new SettingItemView(context, this, false).setIcon(logoutName).setTitle("账号注销");
        contentLayout.addView(logoutItem);

        // 备案号展示
        final String recordNumber = LocalStorageMain.getInstance(getContext()).getString
                ("miit_record_number");
        // The footer with the record number is added only when a non-empty value is stored under
        // "miit_record_number".
        if (!TextUtils.isEmpty(recordNumber)) {
            TextView recordNumberView = new TextView(context);
            recordNumberView.setGravity(Gravity.CENTER);
            recordNumberView.setTextSize(14);
            recordNumberView.setText(recordNumber);
            // A tap copies the record number to the clipboard and shows a toast. It then opens the
            // URL stored under "miit_url", but only if that URL is non-empty.
            recordNumberView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = LocalStorageMain.getInstance(getContext()).getString("miit_url");
                    ClipboardManager cm = (ClipboardManager) context.getSystemService(Context
                            .CLIPBOARD_SERVICE);
                    ClipData mClipData = ClipData.newPlainText("text", recordNumber);
                    cm.setPrimaryClip(mClipData);
                    ToastUtils.toast(context, "已复制到剪贴板");
                    if (!TextUtils.isEmpty(url)) {
                        PackageIdResolver.openUrlWithToken(context, url);
                    }
                }
            });

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup
                    .LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, DrawableUtils.getDip(context, 20), 0, DrawableUtils.getDip
                    (context, 20));

            contentLayout.addView
                    (recordNumberView, params);
        }

        // Listeners are attached after every row is built, so onClick never runs against a row
        // field that has not been assigned.
        accountItem.setOnClickListener(this);
        switchAccountItem.setOnClickListener(this);
        contactServiceItem.setOnClickListener(this);
        passwordItem.setOnClickListener(this);
        phoneItem.setOnClickListener(this);
        realNameItem.setOnClickListener(this);
        agreementItem.setOnClickListener(this);
        privacyItem.setOnClickListener(this);
        thirdPartyItem.setOnClickListener(this);
        logoutItem.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Rows are matched by reference. A new row needs its own branch here, or its taps are
        // ignored.
        if ((v == accountItem)) {
            if(UserInfoManager.getUserInfo(getContext()).getNeedContact()) {
                // When the account needs no linking, tapping this row does nothing.
                new BindAccountDialog(context).show();
            }
        } else if (v == switchAccountItem) {
            // Switching accounts goes through an exit confirmation, which is handed this dialog
            // through setDialog.
            ExitConfirmDialog exitConfirmDialog = new ExitConfirmDialog((Activity) context);
            exitConfirmDialog.setDialog(this);
            exitConfirmDialog.show();
        } else if (v == contactServiceItem) {
            // The badge state is cleared before customer service opens. The local dot and count
            // reset first, then FloatBoxManager receives the zero count, then any current bubble
            // is removed. An exception anywhere in these steps is printed and swallowed, so
            // customer service still opens below.
            try {
                contactServiceItem.setRedDotVisible(false);
                contactCount = 0;
                FloatBoxManager
                        .getInstance(context)
                        .setMainMenuSelection(contactCount);

                FloatBoxManager
                        .getInstance(context)
                        .showIfCertified();

                MenuAction tempCurrentBubble = BubbleManager.getInstance().getCurrentBubble();
                if (null != tempCurrentBubble) {
                    //更新浮动球
                    BubbleManager.getInstance().removeBubble(tempCurrentBubble);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            FloatBoxUtils.showCustomerService((Activity) context);
        } else if (v == passwordItem) {
            new PayPasswordDialog(context).show();
        } else if (v == phoneItem) {
            handlePhoneBinding();
        } else if (v == gameRecordItem) {
            String url;

            // Theme type 5 selects a different host for the game-record page, and every other
            // theme uses the default.
            if (SdkThemeColors.typeThemeColors == 5) {
                url = "https://passport.partner.example/phone/gamerecord.html";
            } else {
                url = "https://api.sdkvendor.example/phone/sdk4/#/gamerecord";
            }

            // The page opens in a web dialog that is not full screen.
            VideoWebDialog videoWebDialog = new VideoWebDialog(context, "游戏记录", url);
            videoWebDialog.isFullScreen(false);
            videoWebDialog.show();
        } else if (v == realNameItem) {
            verifyRealName();
        } else if (v == agreementItem) {
            // The three document rows open URLs taken from FloatBoxManager's boxParam.
            FloatBoxUtils.openPage(context, "用户协议", FloatBoxManager.getInstance(context)
                    .boxParam.userAgreementUrl);
        } else if (v == privacyItem) {
            FloatBoxUtils.openPage(context, "隐私政策", FloatBoxManager.getInstance(context)
                    .boxParam.policyUrl);
        } else if (v == thirdPartyItem) {
            FloatBoxUtils.openPage(context, "第三方信息共享清单", FloatBoxManager.getInstance(context)
                    .boxParam.thirdPartyList);
        } else if (v == logoutItem) {
            String url;

            // Account cancellation uses the same theme-5 host switch as the game-record page.
            if (SdkThemeColors.typeThemeColors == 5) {
                url = "https://api.partner.example/phone/sdk4/#/logout";
            } else {
                url = "https://api.sdkvendor.example/phone/sdk4/#/logout";
            }

            VideoWebDialog videoWebDialog = new VideoWebDialog(context, "账号注销", url);
            videoWebDialog.isFullScreen(false);
            videoWebDialog.show();
        }
    }

    /**
     * Each call to show records a view event after the dialog is shown, so reopening the dialog
     * records the event again.
     */
    @Override
    public void show() {
        super.show();

        TjUtils.showViewEvent(context, "悬浮球个人中心");
    }
}
