/*
 * Abstract base for image-code views: subclasses supply the typed code and the ImageView, and
 * resetImageVerifyCode requests a new image through ResponseCmdGetVerifyCode and shows it.
 * setCoreUser and setSessionId must be called before resetImageVerifyCode for those values to go
 * into the request.
 */
package com.veldezo.zendanix.sdk.base.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.veldezo.zendanix.sdk.base.cmd.CommonParams;
import com.veldezo.zendanix.sdk.base.cmd.ResponseCmdGetVerifyCode;
import com.veldezo.zendanix.sdk.base.http.LoadCallback;
import com.veldezo.zendanix.sdk.base.util.CommonUtils;
import com.veldezo.zendanix.sdk.base.util.ImageUtil;
import com.veldezo.zendanix.sdk.base.util.ToastUtils;

public abstract class ImageVerifyCodeBaseView extends RelativeLayout{

    public ImageVerifyCodeBaseView(Context context) {
        super(context);
    }
    public ImageVerifyCodeBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public ImageVerifyCodeBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public abstract String getCode();

    protected abstract ImageView getImageView();

    protected String phone;

    protected String service;

    protected String coreUser;

    protected String sessionId;

    /**
     * Common parameters are copied first, so the service, user, session and phone set after them
     * take precedence. User and session are added only when coreUser is non-empty, and phone only
     * when it is non-empty.
     */
    public void resetImageVerifyCode(String phone, String service){
        this.phone = phone;
        this.service = service;
        ResponseCmdGetVerifyCode.Params params = new ResponseCmdGetVerifyCode.Params();
        CommonUtils.copyFields(CommonParams.create(getContext()), params);
        params.service = service;
            if (!TextUtils.isEmpty(coreUser)){
                params.coreUser = coreUser;
            }
            if (!TextUtils.isEmpty(coreUser)){
                params.sessionId = sessionId;
            }
        if (!TextUtils.isEmpty(phone)){
            params.phone = phone;
        }
        new ResponseCmdGetVerifyCode().execute(getContext(), params ,new LoadCallback<String>() {
            @Override
            public void onSuccess(String data, String target) {
                ImageView imageView = ImageVerifyCodeBaseView.this.getImageView();
                // A null image view or null data leaves the old image in place. The data-URL
                // prefix is stripped before base64 decoding, and a string without it is decoded as
                // is.
                if (imageView != null && data != null){
                    imageView.setImageBitmap(ImageUtil.decodeBase64Image(data.replace("data:image/png;base64,","")));
                }
            }
            @Override
            public void onFailure(int resultCode, String resultMsg, String target) {
                // Failures show the server's message as a toast and keep the current image.
                ToastUtils.toast(ImageVerifyCodeBaseView.this.getContext(),resultMsg);
            }
        });
    }



    public void setCoreUser(String coreUser) {
        this.coreUser = coreUser;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }


}
