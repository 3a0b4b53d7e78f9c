/*
 * Shows a prompt card asking the player to bind a phone number or a game account, depending on the
 * type passed in. initView sizes the card from the screen and the stored landscape flag. It then
 * places a title image, a close icon, a centered icon, a message with a bold opening and a bind
 * button. Every vertical offset derives from one scale factor, so the parts keep their
 * proportions. The close icon is handled by this class's onClick, while the bind button goes
 * straight to the caller's listener.
 */
package com.veldezo.zendanix.sdk.game.login.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.base.dialog.BaseDialog;
import com.veldezo.zendanix.sdk.base.share.LocalStorageMain;
import com.veldezo.zendanix.sdk.base.share.SdkThemeColors;
import com.veldezo.zendanix.sdk.base.util.DeviceInfo2;
import com.veldezo.zendanix.sdk.base.util.DrawableUtils;

public class BindHintDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Only PHONE_TYPE is tested; any other value, ACCOUNT_TYPE included, gets the account images
     * and text.
     */
    public static final int PHONE_TYPE = 1;
    public static final int ACCOUNT_TYPE = 2;

    private Context context;
    private int type;
    private ImageView ivClose;
    private View.OnClickListener clickListener;
    private Button bindButton;

    /**
     * The context must be an Activity, because initView casts it to read the screen size.
     */
    public BindHintDialog(Context context, int type, View.OnClickListener clickListener) {
        super(context);
        this.context = context;
        this.type = type;
        this.clickListener = clickListener;
    }

    @Override
    protected void initView() {
        super.initView();
        initWindowConfig();

        // Stored shared height used for the bind button; it is 0 when the key was never stored.
        int mHeight = LocalStorageMain.getInstance(context).getInt("input_view_height", 0);

        RelativeLayout containerView = new RelativeLayout(getContext());
        containerView.setBackgroundColor(Color.TRANSPARENT);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        containerView.setLayoutParams(params);
        llMain.addView(containerView);

        boolean isLandspace = LocalStorageMain.getInstance(getContext()).getBoolean("sdk_is_landspace", false);
        // The card width is 80% of the screen height when the stored flag says landscape,
        // otherwise 80% of the screen width. The height keeps a 111.33 : 116.33 ratio. Example: a
        // width of 1080 gives width 864 and height (int)(864 / 111.33 * 116.33) = 902.
        int width = (int) ((isLandspace ? DeviceInfo2.getScreenHeight((Activity) context) : DeviceInfo2.getScreenWidth((Activity) context)) * 0.8);
        int height = (int) (width / 111.33 * 116.33);
        int dip24 = DrawableUtils.getDip(context, 24);


        RelativeLayout rootView = new RelativeLayout(context);
        rootView.setBackground(DrawableUtils.draw(context, Color.WHITE, 12));
        containerView.addView(rootView, new LinearLayout.LayoutParams(width, height));

        ImageView titleView = new ImageView(context);
        titleView.setBackground(DrawableUtils.getBitmapDrawable(type == PHONE_TYPE ? "bind_phone_title_bg.png" : "bind_account_title_bg.png"));
        // Vertical offsets are scaled from a 317-unit reference height. With height 902 the scale
        // is about 2.845, so the title image is 367 px tall, the icon sits 170 px down, the text
        // 421 px down, and the button 59 px above the bottom.
        float scale = height / 317f;
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (129 * scale));
        rootView.addView(titleView, titleParams);

        //关闭按钮
        ivClose = new ImageView(context);
        ivClose.setImageDrawable(DrawableUtils.getBitmapDrawable("zendanix_sdk_close_white_icon.png"));
        ivClose.setPadding(DrawableUtils.getDip(context, 10), DrawableUtils.getDip(context, 10),
                DrawableUtils.getDip(context, 10), DrawableUtils.getDip(context, 10));
        ivClose.setOnClickListener(this);
        RelativeLayout.LayoutParams rightIconParams = new RelativeLayout.LayoutParams(DrawableUtils.getDip(context, 40),
                DrawableUtils.getDip(context, 40));
        rightIconParams.setMargins(0, DrawableUtils.getDip(context, 6), DrawableUtils.getDip(context, 6), 0);
        rightIconParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rootView.addView(ivClose, rightIconParams);


        ImageView iconView = new ImageView(context);
        iconView.setImageDrawable(DrawableUtils.getBitmapDrawable(type == PHONE_TYPE ? "bind_phone_login_icon.png" : "bind_account_login_icon.png"));
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(DrawableUtils.getDip(context, 74),
                DrawableUtils.getDip(context, 74));
        iconParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        iconParams.setMargins(0, (int) (60 * scale), 0, 0);
        rootView.addView(iconView, iconParams);

        String message = type == PHONE_TYPE ? "绑定手机号码有助于提升账号安全等级，登录、充值更放心！还有机会领取游戏礼包和会员积分哦~" : "绑定游戏账号有助于提升账号安全等级，登录、充值更放心！";
        SpannableString spanMessage = new SpannableString(message);
        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
        // Bolds the first six characters of whichever message was picked; both messages are longer
        // than six characters.
        spanMessage.setSpan(boldSpan, 0, 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        TextView textView = new TextView(context);
        textView.setTextColor(0xFF353535);
        // Lets clickable spans in the text respond to taps, and highlight color 0 removes the tap
        // highlight.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(0);
        textView.setText(spanMessage);
        textView.setTextSize(15);
        RelativeLayout.LayoutParams tvParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tvParams.setMargins(dip24, (int) (148 * scale), dip24, 0);
        rootView.addView(textView, tvParams);

        bindButton = new Button(context);
        bindButton.setBackground(DrawableUtils.draw(getContext(), SdkThemeColors.getViewBgColor(), mHeight));
        bindButton.setPadding(0, 0, 0, 0);
        bindButton.setTextSize(16);
        bindButton.setText("去绑定");
        bindButton.setTextColor(Color.WHITE);
        bindButton.setGravity(Gravity.CENTER);
        // Bind clicks go to the caller's listener; this dialog does not dismiss itself on that
        // click.
        bindButton.setOnClickListener(clickListener);
        RelativeLayout.LayoutParams btnParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mHeight);
        btnParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        btnParams.setMargins(DrawableUtils.getDip(context, 60), 0, DrawableUtils.getDip(context, 60), (int) (21 * scale));
        rootView.addView(bindButton, btnParams);

    }

    @Override
    public void onClick(View v) {
        // Only the close icon is handled here.
        if (v == ivClose) {
            dismiss();
        }
    }
}
