/*
 * Builds a password entry row: a left label with a theme-dependent icon, a masked transparent
 * EditText, an optional "找回密码" button on the right, and either a caller-supplied background or a
 * 1dp grey underline. Constructors set ivSize before initView builds and wires every child in one
 * pass. Focus changes and forgot-button taps go to the listeners installed through the setters,
 * and do nothing when no listener is set. Whether the field is enabled and whether the button is
 * attached depend on the login parameter activateCode and the stored "_is_activate" flag.
 */
package com.veldezo.zendanix.sdk.game.login.view.info;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.base.share.LocalStorageMain;
import com.veldezo.zendanix.sdk.base.share.SdkThemeColors;
import com.veldezo.zendanix.sdk.base.util.DrawableUtils;
import com.veldezo.zendanix.sdk.game.login.LoginManager;

public class PasswordInputView2 extends RelativeLayout {

    private EditText etPassword;

    private OnPasswordFocusListener passwordListener;
    private OnForgotPasswordListener forgotListener;
    /**
     * Icon edge length in pixels; 0, left by the three-argument constructor, or any negative value
     * falls back to 16dp.
     */
    private int ivSize;

    /**
     * 创建PasswordInputView2
     * @param context
     * @param background 背景Drawable，如果为null，则以1dp灰色下划线为背景
     * @param hasForgot 是否有忘记密码
     */
    public PasswordInputView2(Context context, Drawable background, boolean hasForgot) {
        super(context);
        initView(context, background, hasForgot);
    }

    /**
     * 创建PasswordInputView2
     * @param context
     * @param background 背景Drawable，如果为null，则以1dp灰色下划线为背景
     */
    public PasswordInputView2(Context context, Drawable background, boolean hasForgot, int ivSize) {
        super(context);
        this.ivSize = ivSize;
        initView(context, background, hasForgot);
    }

    protected void initView(Context context, Drawable background, boolean hasForgot) {
        TextView pwdLabel = new TextView(context);
        RelativeLayout.LayoutParams pwdLabelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        pwdLabelParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        pwdLabelParams.addRule(RelativeLayout.CENTER_VERTICAL);
        pwdLabel.setPadding(DrawableUtils.getDip(context, 20), 0, 0, 0);
        // typeThemeColors 0 selects the default icon and any other value the alternate one; if the
        // drawable is null, the label is still added but without an icon.
        Drawable pwd_d = DrawableUtils.getBitmapDrawable(SdkThemeColors.typeThemeColors == 0 ?
                "zendanix_sdk_password_icon.png" : "zendanix_sdk_password_other_icon.png");
        if (null != pwd_d){
            if (ivSize > 0){
                pwd_d.setBounds(0, 0, ivSize, ivSize);
            } else {
                pwd_d.setBounds(0, 0, DrawableUtils.getDip(getContext(), 16), DrawableUtils.getDip(getContext(), 16));
            }
            pwdLabel.setCompoundDrawables(pwd_d, null, null, null);
        }
        addView(pwdLabel, pwdLabelParams);

        etPassword = new EditText(context);
        // Id 81 is the anchor for the underline's BELOW rule; changing it means changing that rule
        // too.
        etPassword.setId(81);
        etPassword.setPadding(DrawableUtils.getDip(context, 50),0,DrawableUtils.getDip(context, 30),0);
        etPassword.setBackgroundColor(Color.TRANSPARENT);
        // The password variation needs the text class alongside it; together they mask the
        // characters and tell keyboards that this is a password field.
        etPassword.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);

        // The keyboard offers Done rather than Next, and NO_FULLSCREEN keeps the fullscreen
        // extract mode off in landscape.
        etPassword.setImeOptions(EditorInfo.IME_FLAG_NO_FULLSCREEN | EditorInfo.IME_ACTION_DONE);
        etPassword.setHint("6-20位的密码");
        etPassword.setHintTextColor(0xffaaaaaa);
        etPassword.setTextColor(0xFF444444);
        etPassword.setTextSize(12);
        etPassword.setContentDescription("edit-password");

        etPassword.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(null != passwordListener){
                    passwordListener.onFocusChange(hasFocus);
                }
            }
        });

        RelativeLayout.LayoutParams pwdParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT
                , DrawableUtils.getDip(context, 30));
        // The field spans the full width, and the forgot button is added after it, so the button
        // draws on top at the right end over the field's 30dp right padding.
        pwdParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        pwdParams.addRule(RelativeLayout.CENTER_VERTICAL);

        // The field is disabled only when activateCode is "1" and the stored "_is_activate" flag
        // is true; setPassword can still fill it then.
        if("1".equals(LoginManager.getInstance(context).getLoginParam(context).activateCode)&&LocalStorageMain.getInstance(context).getBoolean("_is_activate", false)) etPassword.setEnabled(false);
        addView(etPassword, pwdParams);

        // The button needs hasForgot to be true and is attached only when activateCode is not "1",
        // whatever the flag says. For example, hasForgot true with activateCode "1" builds and
        // wires the button but never adds it, so onForgotClick never fires.
        if(hasForgot){
            Button headView = new Button(context);
            headView.setBackground(DrawableUtils.getBitmapDrawable("find_pwd_bg.png"));
            headView.setPadding(0,0,0,0);
            headView.setText("找回密码");
            headView.setTextColor(Color.argb(0xff, 0x8f,0x8f,0x8f));
            headView.setTextSize(10);
            headView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if(null != forgotListener){
                        forgotListener.onForgotClick();
                    }
                }
            });
            headView.setGravity(Gravity.CENTER);
            // The button is 56dp by 22dp, vertically centered, and sits 10dp in from the right
            // edge.
            RelativeLayout.LayoutParams forgotParams = new RelativeLayout.LayoutParams(DrawableUtils.getDip(context, 56)
                    , DrawableUtils.getDip(context, 22));
            forgotParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            forgotParams.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
            forgotParams.setMargins(0,0,DrawableUtils.getDip(context, 10),0);
            if(!"1".equals(LoginManager.getInstance(context).getLoginParam(context).activateCode)) addView(headView, forgotParams);
        }

        // A non-null background replaces the underline entirely; the two are never both used.
        if(background != null)
            setBackground(background);
        else{
            TextView bottomLine = new TextView(context);
            bottomLine.setBackgroundColor(0xFFc1c1c1);
            RelativeLayout.LayoutParams linesParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DrawableUtils.getDip(context, 1));
            linesParams.addRule(RelativeLayout.BELOW, 81);
            addView(bottomLine, linesParams);
        }
    }


    public void setPasswordListener(OnPasswordFocusListener passwordListener) {
        this.passwordListener = passwordListener;
    }

    public void setForgotListener(OnForgotPasswordListener forgotListener) {
        this.forgotListener = forgotListener;
    }

    /**
     * Returns the field's text exactly as typed, with no trimming; an empty field gives an empty
     * string.
     */
    public String getPassword(){
        String user = null;
        user = etPassword.getText().toString();
        return user;
    }

    /**
     * password must be non-null because its length is read; the cursor is placed after the last
     * character.
     */
    public void setPassword(String password){
        etPassword.setText(password);
        etPassword.setSelection(password.length());
    }

    public interface OnPasswordFocusListener{
        void onFocusChange(boolean hasFocus);
    }

    public interface OnForgotPasswordListener{
        void onForgotClick();
    }
}
