/*
 * Lays out the image-code form. An inner RelativeLayout, padded 30dp at the sides and 20dp at the
 * bottom, holds an OK button pinned to the bottom, an ImageVerifyCodeSeparatedView 30dp below the
 * top and 50dp high, and a refresh link under its right end. The OK button and the entry's
 * keyboard action both go through veriftCode to the verify listener. The refresh link and
 * resetImageVerifyCode both fetch a new image through the entry view, adding the signed-in user's
 * coreUser and sessionId when present.
 */
package com.veldezo.zendanix.sdk.base.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.base.bean.UserInfo;
import com.veldezo.zendanix.sdk.base.share.SdkThemeColors;
import com.veldezo.zendanix.sdk.base.share.UserInfoManager;
import com.veldezo.zendanix.sdk.base.share.ViewCloseCallback;
import com.veldezo.zendanix.sdk.base.util.DrawableUtils;

public class ImageVerifyCodeLayout extends RelativeLayout
    implements View.OnClickListener {

    private ImageVerifyCodeSeparatedView imageVerifyCodeLayout;

    private Button okButton;

    private TextView resetText;

    private String phoneNumber;
    private String service;
    private String buttonText;
    private Context context;


    /**
     * Builds no children and leaves phone, service and context unset; only the four-argument
     * constructor calls init.
     */
    public ImageVerifyCodeLayout(Context context) {
        super(context);
    }

    public ImageVerifyCodeLayout(Context context, String phoneNumber, String service, String buttonText) {
        super(context);
        this.context = context;
        this.phoneNumber = phoneNumber;
        this.service = service;
        this.buttonText = buttonText;
        init(context);
    }

    private void init(Context context) {
        RelativeLayout relativeLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams rectangleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        rectangleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        relativeLayout.setPadding(DrawableUtils.getDip(context, 30), 0, DrawableUtils.getDip(context, 30), DrawableUtils.getDip(context, 20));
        addView(relativeLayout, rectangleParams);

        okButton = new Button(context);
        RelativeLayout.LayoutParams okButtonParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DrawableUtils.getDip(context, 40));
        okButton.setPadding(0, 0 , 0, 0);
        okButton.setBackground(DrawableUtils.draw(getContext(), SdkThemeColors.getViewBgColor(), 20));
        okButtonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        okButton.setText(buttonText);
        okButton.setTextSize(12);
        okButton.setTextColor(Color.WHITE);
        okButton.setOnClickListener(this);
        relativeLayout.addView(okButton, okButtonParams);



        imageVerifyCodeLayout = new ImageVerifyCodeSeparatedView(context);
        imageVerifyCodeLayout.setGravity(Gravity.CENTER_VERTICAL);
        // The id lets resetText be placed BELOW this view, since RelativeLayout rules refer to
        // siblings by id.
        imageVerifyCodeLayout.setId(147);
        // The keyboard action submits exactly like the OK button.
        imageVerifyCodeLayout.setOnEditTextActionListener(new ImageVerifyCodeSeparatedView.OnEditTextActionListener() {
            @Override
            public void onEditorAction(TextView v, int actionId, KeyEvent event) {
                veriftCode();
            }
        });
        RelativeLayout.LayoutParams imageVerifyCodeNoRadiusLayoutParams = new LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT , DrawableUtils.getDip(context, 50));
        imageVerifyCodeNoRadiusLayoutParams.setMargins(0, DrawableUtils.getDip(context, 30), 0, 0);
        relativeLayout.addView(imageVerifyCodeLayout, imageVerifyCodeNoRadiusLayoutParams);




        resetText = new TextView(context);
        resetText.setText("看不清?换一张");
        resetText.setTextSize(14);
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        textParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        textParams.addRule(RelativeLayout.BELOW,imageVerifyCodeLayout.getId());
        textParams.setMargins(0,0,DrawableUtils.getDip(context, 10),0);
        resetText.setOnClickListener(this);
        relativeLayout.addView(resetText, textParams);
    }

    /**
     * An empty or null code sends a prompt through notify and skips verify; with no listener set,
     * nothing happens either way.
     */
    private void veriftCode(){
        String mCode = imageVerifyCodeLayout.getCode();
        if (TextUtils.isEmpty(mCode)) {
            if (verifyImageCodeListener != null){
                verifyImageCodeListener.notify("请输入图片验证码");
            }
            return;
        }
        if (verifyImageCodeListener != null){
            verifyImageCodeListener.verify(mCode);
        }
    }

    /**
     * Shared by the OK button and the refresh text; clicks from any other view are ignored.
     */
    @Override
    public void onClick(View v) {
        if (v == okButton) {
            veriftCode();
        }
        if (v == resetText){

            resetImageVerifyCode();
        }
    }



    private ImageVerifyCodeDialog.VerifyImageCodeListener verifyImageCodeListener;

    private ViewCloseCallback viewCloseCallback;

    /**
     * coreUser and sessionId are passed only when the stored user has a coreUser. Otherwise the
     * entry view keeps whatever it was given on an earlier call, since nothing clears it.
     */
    public void resetImageVerifyCode(){
        UserInfo userInfo = UserInfoManager.getUserInfo(context);
        if (!TextUtils.isEmpty(userInfo.getCoreUser())){
            imageVerifyCodeLayout.setCoreUser(userInfo.getCoreUser());
            imageVerifyCodeLayout.setSessionId(userInfo.getSessionId());
        }
        imageVerifyCodeLayout.resetImageVerifyCode(phoneNumber, service);
    }


    /**
     * Read on every submit, so it can be replaced at any time.
     */
    public void setVerifyImageCodeListener(ImageVerifyCodeDialog.VerifyImageCodeListener verifyImageCodeListener) {
        this.verifyImageCodeListener = verifyImageCodeListener;
    }

    public void setViewCloseCallback(ViewCloseCallback viewCloseCallback){
        this.viewCloseCallback = viewCloseCallback;
    }

}
