/*
 * Builds a white card that shows the signed-in user's login account, real name and ID card number,
 * with a verification icon in its top-right corner. The constructor lays out the child views once
 * in initView, then calls refreshInfo. refreshInfo fills the three value fields from
 * UserInfoManager and picks the icon image. Callers can call refreshInfo again later to show
 * updated user data without rebuilding the layout.
 */
package com.veldezo.zendanix.sdk.game.floatview.widget;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.base.share.UserInfoManager;
import com.veldezo.zendanix.sdk.base.util.DrawableUtils;

/**
 * 账户信息 View
 */

public class AccountInfoView extends RelativeLayout {

    /**
     * Used to build the child views and for the UserInfoManager lookups that refreshInfo repeats
     * on every call.
     */
    private Context context;
    private TextView accountText, realNameText, idCardText;
    // 认证状态图标
    private ImageView identifyIcon;
    /**
     * Stored from the constructor, but refreshInfo takes its own flag as an argument, and the icon
     * follows that argument rather than this field.
     */
    private boolean verified;

    public AccountInfoView(Context context, boolean verified) {
        super(context);
        this.context = context;
        this.verified = verified;
        // initView must run first: refreshInfo writes into accountText, realNameText, idCardText
        // and identifyIcon, which exist only after initView has created them.
        initView();
        refreshInfo(this.verified);
    }

    private void initView() {
        // Rounded white box with a thin light-grey border. The 40dp top padding leaves space above
        // the first row, and the fixed 180dp height bounds the card.
        RelativeLayout accountContainer = new RelativeLayout(context);
        accountContainer.setBackground(DrawableUtils.draw(context,
                Color.WHITE, 10, 0xFFF2F2F2, DrawableUtils.getDip(context, 0.5f)));

        LinearLayout.LayoutParams rl_params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DrawableUtils.getDip(context, 180));
        rl_params.setMargins(DrawableUtils.getDip(context, 10), 0, DrawableUtils.getDip(context, 10), 0);
        accountContainer.setPadding(DrawableUtils.getDip(context, 10), DrawableUtils.getDip(context, 40),
                DrawableUtils.getDip(context, 10), 0);
        addView(accountContainer, rl_params);


        TextView accountLable = new TextView(context);
        RelativeLayout.LayoutParams lable_params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // Two ideographic spaces (U+3000) pad each two-character label to the width of the
        // four-character ID card label. All three labels end at the same x position, so the value
        // column lines up on every row.
        accountLable.setText("账\u3000\u3000号：");
        accountLable.setTextColor(Color.DKGRAY);
        accountLable.setTextSize(16);
        // The ids here and below exist only so RelativeLayout rules can refer to these views. They
        // must stay distinct within accountContainer, or the BELOW and RIGHT_OF rules resolve
        // against the wrong view.
        accountLable.setId(0x99);
        lable_params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lable_params.setMargins(0, 0, 0, DrawableUtils.getDip(context, 15));
        accountContainer.addView(accountLable, lable_params);

        TextView realNameLable = new TextView(context);
        realNameLable.setId(0x101);
        RelativeLayout.LayoutParams lable1_params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        realNameLable.setText("姓\u3000\u3000名：");
        realNameLable.setTextColor(Color.DKGRAY);
        realNameLable.setTextSize(16);
        // Labels stack vertically, each below the previous one with a 15dp bottom margin. The
        // value views use the same margins, so each label stays level with its value.
        lable1_params.addRule(RelativeLayout.BELOW, accountLable.getId());
        lable1_params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lable1_params.setMargins(0, 0, 0, DrawableUtils.getDip(context, 15));
        accountContainer.addView(realNameLable, lable1_params);

        TextView idCardLable = new TextView(context);
        idCardLable.setId(0x103);
        RelativeLayout.LayoutParams lable2_params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        idCardLable.setText("身份证号：");
        idCardLable.setTextColor(Color.DKGRAY);
        idCardLable.setTextSize(16);
        lable2_params.addRule(RelativeLayout.BELOW, realNameLable.getId());
        lable2_params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lable2_params.setMargins(0, 0, 0, DrawableUtils.getDip(context, 10));
        accountContainer.addView(idCardLable, lable2_params);


        accountText = new TextView(context);
        accountText.setId(0x100);
        // This first text is written again by refreshInfo right after construction.
        accountText.setText(UserInfoManager.getUserInfo(context).getLoginAccount());
        accountText.setTextColor(Color.DKGRAY);
        accountText.setTextSize(16);
        LayoutParams account_params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        account_params.setMargins(DrawableUtils.getDip(context, 10), 0, 0, DrawableUtils.getDip(context, 15));
        account_params.addRule(RelativeLayout.RIGHT_OF, accountLable.getId());
        accountContainer.addView(accountText, account_params);


        realNameText = new TextView(context);
        realNameText.setId(0x102);
        realNameText.setText(UserInfoManager.getUserInfo(context).getRealName());
        realNameText.setTextColor(Color.DKGRAY);
        realNameText.setTextSize(16);
        LayoutParams real_name_params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams
                .WRAP_CONTENT);
        real_name_params.setMargins(DrawableUtils.getDip(context, 10), 0, 0, DrawableUtils.getDip(context, 15));
        real_name_params.addRule(RelativeLayout.RIGHT_OF, realNameLable.getId());
        // Each value sits right of its own label and below the previous value. Equal 16sp text and
        // equal bottom margins keep the value rows in step with the label rows.
        real_name_params.addRule(RelativeLayout.BELOW, accountText.getId());
        accountContainer.addView(realNameText, real_name_params);


        idCardText = new TextView(context);
        // idCardText gets no id because no other view is positioned relative to it.
        idCardText.setText(UserInfoManager.getUserInfo(context).getIdentificationCard());
        idCardText.setTextColor(Color.DKGRAY);
        idCardText.setTextSize(16);
        LayoutParams idcard_params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams
                .WRAP_CONTENT);
        idcard_params.setMargins(DrawableUtils.getDip(context, 10), 0, 0, 0);
        idcard_params.addRule(RelativeLayout.RIGHT_OF, idCardLable.getId());
        idcard_params.addRule(RelativeLayout.BELOW, realNameText.getId());
        accountContainer.addView(idCardText, idcard_params);

        identifyIcon = new ImageView(context);
        RelativeLayout.LayoutParams fail_bg_params = new RelativeLayout.LayoutParams(DrawableUtils.getDip(context,
                75), DrawableUtils.getDip(context, 75));
        accountContainer.addView(identifyIcon, fail_bg_params);
        // The rule is added to the same params object the icon already holds, so it still applies
        // when the container lays out. This pins the 75dp icon to the right edge inside the
        // container's padding.
        fail_bg_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    }

    /**
     * 刷新用户信息
     */
    public void refreshInfo(boolean verified) {
        // Every field is re-read from UserInfoManager on each call, so calling this after the
        // stored user info changes updates what is shown.
        accountText.setText(UserInfoManager.getUserInfo(context).getLoginAccount());
        realNameText.setText(UserInfoManager.getUserInfo(context).getRealName());
        idCardText.setText(UserInfoManager.getUserInfo(context).getIdentificationCard());
        if ("real_name_success".equals(UserInfoManager.getUserInfo(context).getIsVerified())
                || "real_name_certifying".equals(UserInfoManager.getUserInfo(context).getIsVerified())) {//成功或者认证中
        } else if ("real_name_fail".equals(UserInfoManager.getUserInfo(context).getIsVerified())) {//认证失败
        }

        // The icon image depends only on the argument: true shows the success image and false the
        // failure image.
        if (verified) {
            identifyIcon.setBackground(DrawableUtils.getBitmapDrawable("float_identify_success_icon.png"));
        } else {
            identifyIcon.setBackground(DrawableUtils.getBitmapDrawable("float_identify_fail_icon.png"));
        }
    }
}
