/*
 * Builds a single phone-number input row: a left icon label, a transparent numeric EditText capped
 * at 11 characters, and a divider. The divider is either a supplied drawable used as the row
 * background or a 1dp grey line under the field. The constructor stores the optional icon size and
 * then runs init. init wires the field to a text watcher that lays width spans over the digits for
 * a 3-4-4 look, plus focus and editor-action hooks. Each hook forwards to an optional listener
 * given through the setters, and a null listener mutes that event. The watcher inserts no
 * separator characters, so getPhone returns the field text as entered.
 */
package com.veldezo.zendanix.sdk.base.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.base.share.SdkThemeColors;
import com.veldezo.zendanix.sdk.base.util.DebugLog;
import com.veldezo.zendanix.sdk.base.util.DrawableUtils;
import com.veldezo.zendanix.sdk.base.util.TextWidthSpan;

public class PhoneInputView extends RelativeLayout {

    private EditText etPhone;
    private TextView loginAccountLabel;
    private OnEditTextActionListener onEditTextActionListener;
    private OnEditTextFocusChangeListener onEditTextFocusChangeListener;
    private OnTextChangeListener onTextChangeListener;
    /**
     * Icon edge in pixels; the two-argument constructor leaves it at 0, which makes init fall back
     * to a 16dp square.
     */
    private int ivSize;

    /**
     * Enforced through a LengthFilter, so typing, pasting or setPhone past 11 characters is cut
     * off at 11.
     */
    private static final int MAX_LENGTH = 11;

    private static final String SPAN_STR = " ";

    public PhoneInputView(Context context, Drawable line, int ivSize) {
        super(context);
        // Assigned before init because init reads it when sizing the icon.
        this.ivSize = ivSize;
        init(context, line);
    }

    public PhoneInputView(Context context, Drawable line) {
        super(context);
        init(context, line);
    }

    public String getPhone() {
        return etPhone.getText().toString();
    }

    protected void init(Context context, Drawable line) {
        loginAccountLabel = new TextView(context);
        LayoutParams pIvLabel = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        pIvLabel.addRule(ALIGN_PARENT_LEFT);
        pIvLabel.addRule(CENTER_VERTICAL);
        loginAccountLabel.setPadding(DrawableUtils.getDip(context, 20), 0, 0, 0);
        // Theme flag 0 picks the default icon asset, and any other value picks the alternative
        // one.
        Drawable drawable = DrawableUtils.getBitmapDrawable((SdkThemeColors.typeThemeColors == 0 ? "zendanix_sdk_phone_icon.png" : "zendanix_sdk_phone_other_icon.png"));
        // Bounds must be set here because setCompoundDrawables draws the drawable at its own
        // bounds; without them the icon would not show at the intended size.
        if (ivSize > 0) {
            drawable.setBounds(0, 0, ivSize, ivSize);
        } else {
            drawable.setBounds(0, 0, DrawableUtils.getDip(getContext(), 16), DrawableUtils.getDip(getContext(), 16));
        }
        loginAccountLabel.setCompoundDrawables(drawable, null, null, null);
        addView(loginAccountLabel, pIvLabel);

        etPhone = new EditText(context);
        // A fixed id is needed so the fallback divider's BELOW rule can anchor to this field.
        etPhone.setId(21);
        LayoutParams pEtPhone = new LayoutParams(LayoutParams.MATCH_PARENT, DrawableUtils.getDip(context, 30));
        pEtPhone.addRule(ALIGN_PARENT_RIGHT);
        pEtPhone.addRule(CENTER_VERTICAL);
        // The field spans the full row width, so this 50dp left padding is what keeps typed digits
        // clear of the icon drawn over the same row.
        etPhone.setPadding(DrawableUtils.getDip(context, 50), 0, 0, 0);
        etPhone.setBackgroundColor(Color.TRANSPARENT);
        etPhone.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Requests a Send key on the keyboard and suppresses the full-screen extract editor in
        // landscape.
        etPhone.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_SEND);
        etPhone.setHint("请输入手机号");
        etPhone.setHintTextColor(0xffaaaaaa);
        etPhone.setTextColor(0xff444444);
        etPhone.setSingleLine();
        etPhone.setFilters(new InputFilter[] {new InputFilter.LengthFilter(MAX_LENGTH)});
        etPhone.setContentDescription("login-edit-phone");
        // One span object can sit at only one place in the text, so two separate 6dp instances are
        // built for the two group breaks.
        int spaceWidth = DrawableUtils.getDip(context, 6); //最小的宽度
        final TextWidthSpan spaceSpan = new TextWidthSpan(spaceWidth);
        TextWidthSpan spaceSpan2 = new TextWidthSpan(spaceWidth);
        etPhone.addTextChangedListener(new MyTextWatcher(spaceSpan, spaceSpan2));
        etPhone.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (onEditTextFocusChangeListener != null) {
                    onEditTextFocusChangeListener.onFocusChange(hasFocus);
                }
            }
        });
        etPhone.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                DebugLog.toLogInside("actionId = " + actionId);
                // Only the Send action reaches the listener; other action ids are logged and
                // dropped.
                if (onEditTextActionListener != null && actionId == 4) {
                    /*4 = IME_ACTION_SEND*/
                    onEditTextActionListener.onEditorAction(v, actionId, event);
                }
                // Returning true for every action id, forwarded or not, keeps the framework's
                // default editor-action handling from running.
                return true;
            }
        });
        addView(etPhone, pEtPhone);

        /************************* Divider Line *************************/
        if (line != null) {
            // A supplied drawable becomes the background of the whole row and replaces the
            // separate line view.
            setBackground(line);
        } else {
            View lineView = new View(context);
            LayoutParams pLine = new LayoutParams(LayoutParams.MATCH_PARENT, DrawableUtils.getDip(context, 1));
            pLine.addRule(BELOW, etPhone.getId());
            lineView.setBackgroundColor(0xffc1c1c1);
            addView(lineView, pLine);
        }
        /************************* Divider Line *************************/
    }

    /**
     * Formats purely with spans and never edits characters, so reformatting does not retrigger
     * text callbacks and the stored text stays as typed.
     */
    private class MyTextWatcher implements TextWatcher {

        private TextWidthSpan spaceSpan1;
        private TextWidthSpan spaceSpan2;
        /**
         * Exclusive end index of the later span, which therefore covers the 7th character (index
         * 6).
         */
        private int firstSeparatorIndex = 7; // 获取第一个间隔符所在位置
        /**
         * Exclusive end index of the earlier span, which therefore covers the 3rd character (index
         * 2).
         */
        private int secondSeparatorIndex = 3; // 获取第二个间隔符所在位置

        public MyTextWatcher(TextWidthSpan spaceSpan1, TextWidthSpan spaceSpan2) {
            super();
            this.spaceSpan1 = spaceSpan1;
            this.spaceSpan2 = spaceSpan2;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Only a SpannableStringBuilder is cast and given spans; any other CharSequence is
            // left unformatted.
            if (!(s instanceof SpannableStringBuilder)) {
                return;
            }
            // 3-4-4格式
            SpannableStringBuilder stringBuilder = (SpannableStringBuilder)s;
            // For 13812345678 (length 11, above 7), spaceSpan2 lands on index 6 ('4') and
            // spaceSpan1 on index 2 ('8'), marking the last digit of the 3- and 4-digit groups;
            // for length 5 only the index-2 span is placed.
            if (stringBuilder.length() > this.firstSeparatorIndex) {
                stringBuilder.removeSpan(spaceSpan2);
                stringBuilder.setSpan(spaceSpan2, this.firstSeparatorIndex - 1, this.firstSeparatorIndex,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            } else if (stringBuilder.length() <= this.secondSeparatorIndex) {
                return;
            }
            // Reached for any length of 4 or more; removing the span first keeps this one object
            // attached only at index 2.
            stringBuilder.removeSpan(spaceSpan1);
            stringBuilder.setSpan(spaceSpan1, this.secondSeparatorIndex - 1, this.secondSeparatorIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void afterTextChanged(Editable s) {
            if (onTextChangeListener != null) {
                onTextChangeListener.onTextChanged(s.toString());
            }
        }
    }

    public void setEditTextEnabled(boolean enabled) {
        etPhone.setEnabled(enabled);
    }

    public void setHint(String hint) {
        etPhone.setHint(hint);
    }

    /**
     * The new icon is drawn at its current bounds, so callers must set them first; this padding
     * replaces the 20dp left padding set in init.
     */
    public void setLeftIcon(Drawable icon, int padding) {
        loginAccountLabel.setCompoundDrawables(icon, null, null, null);
        loginAccountLabel.setPadding(padding, 0, 0, 0);
    }

    public void setOnEditTextActionListener(OnEditTextActionListener onEditTextActionListener) {
        this.onEditTextActionListener = onEditTextActionListener;
    }

    public void setOnEditTextFocusChangeListener(OnEditTextFocusChangeListener onEditTextFocusChangeListener) {
        this.onEditTextFocusChangeListener = onEditTextFocusChangeListener;
    }

    public void setOnTextChangeListener(OnTextChangeListener onTextChangeListener) {
        this.onTextChangeListener = onTextChangeListener;
    }

    /**
     * Overwrites all four paddings, leaving top, right and bottom at 0 and replacing the 50dp icon
     * clearance from init.
     */
    public void setPaddingLeft(int paddingLeft) {
        etPhone.setPadding(paddingLeft, 0, 0, 0);
    }

    /**
     * The text passes through the 11-character LengthFilter, and the watcher reformats and
     * notifies just as for typed input.
     */
    public void setPhone(String phone) {
        etPhone.setText(phone);
    }

    public void setTextColor(int color) {
        etPhone.setTextColor(color);
    }

    public void setTextSize(float size) {
        etPhone.setTextSize(size);
    }

    /**
     * Receives only Send actions, with the view, action id and key event exactly as the framework
     * passed them.
     */
    public interface OnEditTextActionListener {

        public void onEditorAction(TextView view, int actionId, KeyEvent event);

    }

    public interface OnEditTextFocusChangeListener {

        public void onFocusChange(boolean hasFocus);

    }

    public interface OnTextChangeListener {

        public void onTextChanged(String text);

    }

}
