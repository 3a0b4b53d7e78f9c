/*
 * Builds a verification-code input row: a left icon label, a digits-only EditText, a
 * CountDownButton labelled to request a code, and a divider. The divider is either a supplied
 * drawable used as the row background or a 1dp grey line. init attaches the click listener passed
 * to the constructor to the button. Pressing the button does not start the countdown; callers do
 * that through startCountDown. Text and focus changes are forwarded to optional listeners, and the
 * maximum code length is read once from local storage when the view is built.
 */
package com.veldezo.zendanix.sdk.base.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.base.share.LocalStorageMain;
import com.veldezo.zendanix.sdk.base.share.SdkThemeColors;
import com.veldezo.zendanix.sdk.base.util.DrawableUtils;

public class SMSInputView extends RelativeLayout {

    private EditText etSMS;
    private TextView smsLabel;
    private CountDownButton sendBtn;
    private OnEditTextFocusChangeListener onEditTextFocusChangeListener;
    private OnTextChangeListener onTextChangeListener;
    /**
     * Icon edge in pixels; the shorter constructor leaves it at 0, which makes init use a 16dp
     * square.
     */
    private int ivSize;
    private OnClickListener onBtnSendSMSClickListener;

    public SMSInputView(Context context, Drawable line, int ivSize, OnClickListener onBtnSendSMSClickListener) {
        super(context);
        // Both fields are assigned before init, which reads them to size the icon and wire the
        // button.
        this.ivSize = ivSize;
        this.onBtnSendSMSClickListener = onBtnSendSMSClickListener;
        init(context, line);
    }

    public SMSInputView(Context context, Drawable line, OnClickListener onBtnSendSMSClickListener) {
        super(context);
        this.onBtnSendSMSClickListener = onBtnSendSMSClickListener;
        init(context, line);
    }

    /**
     * Exposes the field itself, letting callers change it beyond what the setters here offer.
     */
    public EditText getEtSMS() {
        return etSMS;
    }

    public String getSMS() {
        return etSMS.getText().toString();
    }

    public CountDownButton getSendBtn() {
        return sendBtn;
    }

    protected void init(Context context, Drawable line) {
        smsLabel = new TextView(context);
        LayoutParams pSMSLabel = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        pSMSLabel.addRule(ALIGN_PARENT_LEFT);
        pSMSLabel.addRule(CENTER_VERTICAL);
        smsLabel.setPadding(DrawableUtils.getDip(context, 20), 0, 0, 0);
        // Theme flag 0 picks the default icon asset and any other value the alternative; bounds
        // are set below because setCompoundDrawables draws at the drawable's own bounds.
        Drawable drawable = DrawableUtils.getBitmapDrawable((SdkThemeColors.typeThemeColors == 0 ? "zendanix_sdk_sms_icon.png" : "zendanix_sdk_sms_other_icon.png"));
        if (ivSize > 0) {
            drawable.setBounds(0, 0, ivSize, ivSize);
        } else {
            drawable.setBounds(0, 0, DrawableUtils.getDip(getContext(), 16), DrawableUtils.getDip(getContext(), 16));
        }
        smsLabel.setCompoundDrawables(drawable, null, null, null);
        addView(smsLabel, pSMSLabel);

        etSMS = new EditText(context);
        // A fixed id is needed so the fallback divider's BELOW rule can anchor to this field.
        etSMS.setId(22);
        LayoutParams pEtSMS = new LayoutParams(LayoutParams.MATCH_PARENT, DrawableUtils.getDip(context, 30));
        pEtSMS.addRule(ALIGN_PARENT_RIGHT);
        pEtSMS.addRule(CENTER_VERTICAL);
        // The field spans the full width, so padding on both sides pulls the text in from the icon
        // on the left and from the send button on the right.
        etSMS.setPadding(DrawableUtils.getDip(context, 50), 0, DrawableUtils.getDip(context, 50), 0);
        etSMS.setBackgroundColor(Color.TRANSPARENT);
        etSMS.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_DONE);
        etSMS.setHint("请输入短信验证码");
        // Restricts keyed input to the ten digits.
        etSMS.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        etSMS.setHintTextColor(0xffaaaaaa);
        etSMS.setTextColor(0xff444444);
        // Read only here with a default of 4, so a later change to the stored value does not
        // affect a row already built; with 6 stored, a seventh digit is dropped.
        int length = LocalStorageMain.getInstance(context).getInt("sms_verify_code_length", 4);
        etSMS.setFilters(new InputFilter[] {new InputFilter.LengthFilter(length)});
        etSMS.setSingleLine();
        etSMS.setContentDescription("edit-sms");
        etSMS.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Forwards the complete text after each edit, not just the changed range.
                if (onTextChangeListener != null) {
                    onTextChangeListener.onTextChanged(s.toString());
                }
            }
        });
        etSMS.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (onEditTextFocusChangeListener != null) {
                    onEditTextFocusChangeListener.onFocusChange(hasFocus);
                }
            }
        });
        addView(etSMS, pEtSMS);
        sendBtn = new CountDownButton(getContext(), "获取验证码", 60);
        // The same call is made twice so the normal and counting states each get their own
        // background drawable.
        sendBtn.setNormalAndCountDownBackgroundDrawable(DrawableUtils.draw(context, 0, 0), DrawableUtils.draw
                (context, 0, 0));
        // A 70x20dp button pinned 10dp from the right edge and vertically centred, overlaying the
        // right end of the field.
        LayoutParams pSMSBtn = new LayoutParams(DrawableUtils.getDip(context, 70), DrawableUtils.getDip(context,
                20));
        pSMSBtn.setMargins(0, 0, DrawableUtils.getDip(context, 10), 0);
        pSMSBtn.addRule(ALIGN_PARENT_RIGHT);
        pSMSBtn.addRule(CENTER_VERTICAL);
        sendBtn.setGravity(Gravity.CENTER);
        sendBtn.setTextColor(SdkThemeColors.getTextColor());
        sendBtn.setTextSize(12);
        // Clicks go straight to the constructor's listener; this view adds no handling of its own.
        sendBtn.setOnClickListener(onBtnSendSMSClickListener);
        addView(sendBtn, pSMSBtn);

        /************************* Divider Line *************************/
        if (line != null) {
            // A supplied drawable becomes the background of the whole row and replaces the
            // separate line view.
            setBackground(line);
        } else {
            View lineView = new View(context);
            LayoutParams pLine = new LayoutParams(LayoutParams.MATCH_PARENT, DrawableUtils.getDip(context, 1));
            pLine.addRule(BELOW, etSMS.getId());
            lineView.setBackgroundColor(0xffc1c1c1);
            addView(lineView, pLine);
        }
        /************************* Divider Line *************************/

    }

    public boolean isCountDown() {
        // Reads a static flag on CountDownButton, so it reflects state shared by that class rather
        // than this row's button alone.
        return CountDownButton.isCountDown;
    }

    public void setHint(String hint) {
        etSMS.setHint(hint);
    }

    public void setOnEditTextFocusChangeListener(OnEditTextFocusChangeListener onEditTextFocusChangeListener) {
        this.onEditTextFocusChangeListener = onEditTextFocusChangeListener;
    }

    public void setOnTextChangeListener(OnTextChangeListener onTextChangeListener) {
        this.onTextChangeListener = onTextChangeListener;
    }

    public void setSMS(String sms) {
        // The text passes through the length filter, so a code longer than the stored length is
        // truncated.
        etSMS.setText(sms);
    }

    public void setTextColor(int color) {
        etSMS.setTextColor(color);
    }

    public void setTextSize(float size) {
        etSMS.setTextSize(size);
    }

    public void startCountDown() {
        // Starts sendBtn's countdown; clicking the button does not do this by itself.
        sendBtn.start();
    }

    public interface OnEditTextFocusChangeListener {

        public void onFocusChange(boolean hasFocus);

    }

    public interface OnTextChangeListener {

        public void onTextChanged(String text);

    }

}
