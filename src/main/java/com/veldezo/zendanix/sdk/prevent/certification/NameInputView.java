/*
 * Provides a row for entering a name, laid out like the identity-number row. It has a
 * theme-dependent icon on the left, a single-line EditText padded past the icon, and either a
 * supplied background or a 1-dip divider underneath. After each edit has been applied, the full
 * current text is reported to the optional TextListener, and focus changes go to the optional
 * FocusListener. The IME action is Next, so the keyboard offers to move on to the following field
 * instead of closing.
 */
package com.veldezo.zendanix.sdk.prevent.certification;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.base.share.SdkThemeColors;
import com.veldezo.zendanix.sdk.base.util.DrawableUtils;

import java.util.regex.Pattern;

public class NameInputView extends RelativeLayout {
	private EditText nameEdit;
	private FocusListener focusListener;
	private TextListener textListener;
	private TextView iconLabel;
	/**
	 * Keeps only characters in the CJK ideograph range U+4E00 to U+9FA5 and the middle dot, then
	 * trims the result. For example, "Li 李·明!" becomes "李·明".
	 */
	private String sanitizeName(String original) {
		return Pattern.compile("[^\u4e00-\u9fa5·]").matcher(original).replaceAll("").trim();
	}

	public void setName(String name){
		nameEdit.setText(name);
	}
	public EditText getNameEdit(){
		return nameEdit;
	}

	public void setFocusListener(FocusListener focusListener) {
		this.focusListener = focusListener;
	}

	public void setTextListener(TextListener textListener) {
		this.textListener = textListener;
	}

	public String getName() {
		return nameEdit.getText().toString();
	}

	protected void init(Context context,Drawable baseDrawable) {
		iconLabel = new TextView(context);
		LayoutParams params = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(ALIGN_PARENT_LEFT);
		params.addRule(CENTER_VERTICAL);
		iconLabel.setPadding(DrawableUtils.getDip(context, 20), 0, 0, 0);
		// Theme type 0 selects the default account icon and any other value selects the alternate
		// asset. The explicit 20-dip bounds are what setCompoundDrawables uses to draw it.
		Drawable drawable = DrawableUtils.getBitmapDrawable(SdkThemeColors.typeThemeColors == 0 ?
				"zendanix_sdk_account_icon.png":"zendanix_sdk_account_other_icon.png");
		drawable.setBounds(0, 0, DrawableUtils.getDip(getContext(), 20), DrawableUtils.getDip(getContext(), 20));
		iconLabel.setCompoundDrawables(drawable,null,null,null);
		addView(iconLabel,params);

		nameEdit = new EditText(context);
		// The divider's BELOW rule looks up this id 22, so the two values must stay in step.
		nameEdit.setId(22);
		LayoutParams lineParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, DrawableUtils.getDip(context, 30));
		lineParams.addRule(ALIGN_PARENT_RIGHT);
		lineParams.addRule(CENTER_VERTICAL);
		nameEdit.setPadding(DrawableUtils.getDip(context, 50), 0, 0, 0);
		nameEdit.setBackgroundColor(Color.TRANSPARENT);
		// IME_FLAG_NO_EXTRACT_UI keeps editing inside this field instead of in a full-screen
		// extracted editor, for example in landscape.
		nameEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		nameEdit.setHint("请输入您的姓名");
		nameEdit.setContentDescription("certification-edit-name");
		nameEdit.setHintTextColor(0xffaaaaaa);
		nameEdit.setTextColor(Color.DKGRAY);
		nameEdit.setSingleLine();
		nameEdit.setTextSize(12);
		nameEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if(textListener != null) {
					textListener.onTextChanged(s.toString());
				}
			}
		});
		nameEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(focusListener != null){
					focusListener.onFocusChange(hasFocus);
				}
			}
		});
		addView(nameEdit, lineParams);
		// A supplied drawable becomes the row background and no divider is added. With null, a
		// grey 1-dip line sits below the view with id 22.
		if(baseDrawable != null){
			setBackground(baseDrawable);
		}else {
			View divider = new View(context);
			LayoutParams dividerLayouParams = new LayoutParams(LayoutParams.MATCH_PARENT,DrawableUtils.getDip(context, 1));
			dividerLayouParams.addRule(RelativeLayout.BELOW,22);
			divider.setBackgroundColor(0xffc1c1c1);
			addView(divider,dividerLayouParams);
		}

	}

	public NameInputView(Context context,Drawable baseDrawable) {
		super(context);
		init(context,baseDrawable);
	}

	public interface FocusListener {
		void onFocusChange(boolean hasFocusChanged);
	}

	public interface TextListener{
		void onTextChanged(String text);
	}

	public void setHint(String hint) {
		nameEdit.setHint(hint);
	}

	public void setTextColor(int color) {
		nameEdit.setTextColor(color);
	}
	public void setTextSize(float size) {
		nameEdit.setTextSize(size);
	}
}
