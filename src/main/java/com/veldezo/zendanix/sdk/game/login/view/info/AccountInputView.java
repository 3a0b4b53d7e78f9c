/*
 * Builds a single-line account entry row inside a RelativeLayout. The row has a left label
 * carrying a theme-dependent user icon, a transparent EditText capped at MAX_LENGTH characters, an
 * optional clickable right icon, and either a caller-supplied background or a 1dp grey underline.
 * Constructors store ivSize before calling initView, which creates and wires every child in one
 * pass. Field clicks, focus changes and text edits, and clicks on the right icon, go to whichever
 * listener the setters installed when the event fires; with no listener the event does nothing.
 * The field's enabled state and whether the icon is attached depend on the login parameter
 * activateCode and the stored "_is_activate" flag.
 */
package com.veldezo.zendanix.sdk.game.login.view.info;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.base.share.LocalStorageMain;
import com.veldezo.zendanix.sdk.base.share.SdkThemeColors;
import com.veldezo.zendanix.sdk.base.util.DebugLog;
import com.veldezo.zendanix.sdk.base.util.DrawableUtils;
import com.veldezo.zendanix.sdk.game.login.LoginManager;

public class AccountInputView extends RelativeLayout {
    /**
     * Enforced through an InputFilter.LengthFilter, so typed or pasted text past 20 characters is
     * cut off, and so is text passed to setAccount.
     */
    private static final int MAX_LENGTH = 20;

    private EditText etAccount;
    private ImageView rightIcon;

    private OnAccountActionListener accountListener;
    private OnAccountSwitchListener switchListener;
    private OnInputFocusListener focusListener;
    private OnInputTextListener textListener;
    /**
     * Edge length in pixels for the label icon; 0, which constructors that don't take it leave in
     * place, or any negative value falls back to 16dp.
     */
    private int ivSize;

    /**
     * 创建AccountInputView
     * @param context
     * @param background 背景Drawable，如果为null，则以1dp灰色下划线为背景
     */
    public AccountInputView(Context context, Drawable background) {
        super(context);
        initView(context, background, null);
    }

    /**
     * 创建AccountInputView
     * @param context
     * @param background 背景Drawable，如果为null，则以1dp灰色下划线为背景
     * @param rightIcon 右侧图片，可以为null
     */
    public AccountInputView(Context context, Drawable background, ImageView rightIcon) {
        super(context);
        initView(context, background, rightIcon);
    }

    /**
     * 创建AccountInputView
     * @param context
     * @param background 背景Drawable，如果为null，则以1dp灰色下划线为背景
     * @param rightIcon 右侧图片，可以为null
     */
    public AccountInputView(Context context, Drawable background, ImageView rightIcon, int ivSize) {
        super(context);
        this.ivSize = ivSize;
        initView(context, background, rightIcon);
    }

    /**
     * Constructors used for XML inflation pass no background and no icon, so the view gets the
     * grey underline, no right icon and the 16dp default icon size.
     */
    public AccountInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, null, null);
    }

    public AccountInputView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, null, null);
    }

    /**
     * Children are added in the order label, field, optional icon, then underline; the underline's
     * BELOW rule names the field's id, so the field must carry that id by the time the line is
     * laid out.
     */
    protected void initView(Context context, Drawable background, ImageView rightIcon) {
        this.rightIcon = rightIcon;

        TextView accountLabel = new TextView(context);
        LayoutParams labelParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        labelParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        labelParams.addRule(RelativeLayout.CENTER_VERTICAL);
        accountLabel.setPadding(DrawableUtils.getDip(context, 20), 0,0,0);
        // typeThemeColors 0 selects the default account icon, and any other value selects the
        // alternate one.
        Drawable avatar_d = DrawableUtils.getBitmapDrawable(SdkThemeColors.typeThemeColors == 0 ?
                "zendanix_sdk_account_icon.png" : "zendanix_sdk_account_other_icon.png");
        // setCompoundDrawables draws the drawable at its current bounds, so bounds must be set
        // first or the icon will not show at the intended size.
        if (ivSize > 0){
            avatar_d.setBounds(0, 0, ivSize, ivSize);
        } else {
            avatar_d.setBounds(0, 0, DrawableUtils.getDip(getContext(), 16), DrawableUtils.getDip(getContext(), 16));
        }
        accountLabel.setCompoundDrawables(avatar_d, null, null, null);
        addView(accountLabel, labelParams);

        etAccount = new EditText(context);
        // Id 80 is the anchor for the underline's BELOW rule below; changing it means changing
        // that rule too.
        etAccount.setId(80);
        LayoutParams accountParams = new LayoutParams(LayoutParams.MATCH_PARENT,DrawableUtils.getDip(context, 30));
        accountParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        accountParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // The 50dp left padding keeps typed text clear of the label, which is 20dp of padding plus
        // a 16dp icon by default; the 30dp right padding reserves space at the end.
        etAccount.setPadding(DrawableUtils.getDip(context, 50),0,DrawableUtils.getDip(context, 30),0);
        etAccount.setBackgroundColor(Color.TRANSPARENT);
        etAccount.setInputType(InputType.TYPE_CLASS_TEXT);

        // IME_ACTION_NEXT makes the keyboard offer Next rather than Done, and NO_FULLSCREEN keeps
        // the keyboard's fullscreen extract mode off in landscape.
        etAccount.setImeOptions(EditorInfo.IME_FLAG_NO_FULLSCREEN | EditorInfo.IME_ACTION_NEXT);
        etAccount.setHint("6-20位字母、数字,首位为字母");
        etAccount.setHintTextColor(0xffaaaaaa);
        etAccount.setTextColor(0xFF444444);
        etAccount.setTextSize(12);
        etAccount.setSingleLine();

        etAccount.setFilters(new InputFilter[] { new InputFilter.LengthFilter(MAX_LENGTH) });
        etAccount.setContentDescription("edit-account");

        etAccount.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if(null != accountListener){
                    accountListener.onInputClick();
                }
            }
        });

        etAccount.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs once per edit and passes the whole current text rather than the change,
                // including edits made by setAccount.
                String text = s.toString();
                if(null != textListener){
                    textListener.onTextChanged(text);
                }
                DebugLog.toLogInside("etAccount.getSelectionStart()" + etAccount.getSelectionStart());
            }
        });

        etAccount.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(null != focusListener){
                    focusListener.onFocusChange(hasFocus);
                }
            }
        });

        // The field is disabled only when activateCode is "1" and the stored "_is_activate" flag
        // is true; setAccount can still fill it in that case.
        if("1".equals(LoginManager.getInstance(context).getLoginParam(context).activateCode)&&LocalStorageMain.getInstance(context).getBoolean("_is_activate", false)) etAccount.setEnabled(false);
        addView(etAccount, accountParams);

        if(null != rightIcon){
            rightIcon.setId(145);
            rightIcon.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if(null != accountListener){
                        accountListener.onIconClick();
                    }
                }
            });
            // The icon is attached only when activateCode is "2" or the "_is_activate" flag is
            // false; otherwise it is wired but never added, so its click never fires. For example,
            // activateCode "1" with the flag true leaves it out.
            if(!"2".equals(LoginManager.getInstance(context).getLoginParam(context).activateCode)&&LocalStorageMain.getInstance(context).getBoolean("_is_activate", false)){//激活模式直接隐藏切换
            }else addView(rightIcon);
        }

        // A non-null background replaces the underline entirely; the two are never both used.
        if(background != null)
            setBackground(background);
        else{
            View bottomLine = new View(context);
            LayoutParams linesParams = new LayoutParams(LayoutParams.MATCH_PARENT, DrawableUtils.getDip(context, 1));
            linesParams.addRule(RelativeLayout.BELOW, 80);
            bottomLine.setBackgroundColor(0xFFc1c1c1);
            addView(bottomLine, linesParams);
        }
    }


    public void setAccountListener(OnAccountActionListener accountListener) {
        this.accountListener = accountListener;
    }

    public void setSwitchListener(OnAccountSwitchListener switchListener) {
        this.switchListener = switchListener;
    }

    public void setFocusListener(OnInputFocusListener focusListener) {
        this.focusListener = focusListener;
    }

    public void setTextListener(OnInputTextListener textListener) {
        this.textListener = textListener;
    }

    public String getAccount(){
        String u = etAccount.getText().toString();
        return u;
    }

    /**
     * user must be non-null and at most MAX_LENGTH long: the length filter trims longer text, and
     * setSelection(user.length()) would then point past its end. The cursor is placed after the
     * last character.
     */
    public void setAccount(String user){
        etAccount.setText(user);
        etAccount.setSelection(user.length());
    }

    public void setHint(String hint){
        etAccount.setHint(hint);
    }

    public void setTextColor(int color){
        etAccount.setTextColor(color);
    }

    public interface OnAccountActionListener{
        void onIconClick();
        void onInputClick();
    }

    public interface OnInputTextListener{
        void onTextChanged(String text);
    }

    public interface OnAccountSwitchListener{
        void onAccountSelected();
    }

    public interface OnInputFocusListener{
        void onFocusChange(boolean hasFocus);
    }
}
