/*
 * Builds a password row as a RelativeLayout with three parts: a theme-dependent lock icon at the
 * left, a transparent EditText spanning the width, and an eye ImageView at the right. Padding
 * keeps the typed text clear of the icon and the eye. The eye shows only while the field has text,
 * and tapping it flips isPasswordHide and reapplies the display through setEyeState. Focus changes
 * and text changes are forwarded to optional listeners. A background drawable passed in replaces
 * the default 1 dip grey line under the field.
 */
package com.veldezo.zendanix.sdk.base.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.base.share.SdkThemeColors;
import com.veldezo.zendanix.sdk.base.util.DrawableUtils;

public class PasswordInputView extends RelativeLayout {

	public interface OnEditTextFocusChangeListener{
		public void onFocusChange(boolean isFocus);
	}
	public interface OnTextChangeListener{
		public void onTextChanged(String text);
	}
	private EditText etPassword;
	private OnEditTextFocusChangeListener onEditTextFocusChangeListener;
	private OnTextChangeListener onTextChangeListener;
	
	/**
	 * Pixel size for the lock icon bounds; 0, as left by constructors that don't take it, means 16
	 * dip.
	 */
	private int ivSize;
	
	/**
	 * 输入密码的"眼睛"图案的图片
	 */
	private ImageView ivEye;
	/**
	 * true: 掩码显示, false: 明文显示
	 */
	private boolean isPasswordHide;
	/**
	 * Once set by hideEyeIcon it is never cleared, and the text watcher then returns early, so the
	 * eye stays hidden and onTextChangeListener is no longer called.
	 */
	private boolean hideEyeIcon;

	public PasswordInputView(Context context, Drawable drawable) {
		super(context);
		init(context, drawable);
	}
	
	public PasswordInputView(Context context, Drawable drawable, int ivSize) {
		super(context);
		this.ivSize = ivSize;
		init(context, drawable);
	}

	public PasswordInputView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// No drawable is passed here, so the grey underline is drawn instead of a background.
		init(context, null);
	}

	public PasswordInputView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, null);
	}
	
	public void setPasswordHide(boolean passwordHide){
		isPasswordHide = passwordHide;
		setEyeState();
	}

	private void setEyeState(){
		Drawable eye;
		if(isPasswordHide){
			eye=DrawableUtils.getBitmapDrawable("zendanix_sdk_hide_password_icon.png");
			etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
		}else{
			eye=DrawableUtils.getBitmapDrawable("zendanix_sdk_show_password_icon.png");
			// HideReturnsTransformationMethod shows the characters as typed.
			etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		}
		ivEye.setImageDrawable(eye);
		
		// Keeps the caret after the last character whenever the display mode changes.
		etPassword.setSelection(etPassword.getText().length());
	}
	
	/**
	 * 获取密码输入框内容
	 */
	public String getPassword() {
		return etPassword.getText().toString();
	}
	/**
	 * 设置密码输入框内容
	 */
	public void setPassword(String password) {
		etPassword.setText(password);
	}
	
	/**
	 * 设置密码输入框提示文字
	 */
	public void setPasswordHint(String password) {
		etPassword.setHint(password);
	}
	
	public void hideEyeIcon(){
		hideEyeIcon=true;
		// Forces masked display, since the toggle is gone.
		etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
		ivEye.setVisibility(View.GONE);
	}
	
	public void setOnEditTextFocusChangeListener(OnEditTextFocusChangeListener onEditTextFocusChangeListener){
		this.onEditTextFocusChangeListener=onEditTextFocusChangeListener;
	}
	public void setOnTextChangeListener(OnTextChangeListener onTextChangeListener){
		this.onTextChangeListener=onTextChangeListener;
	}
	
	protected void init(final Context context, Drawable drawable) {
		
		TextView mLabelKey=new TextView(context);
		LayoutParams lp_mLabelKey=new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp_mLabelKey.addRule(ALIGN_PARENT_LEFT);
		lp_mLabelKey.addRule(CENTER_VERTICAL);
		mLabelKey.setPadding(DrawableUtils.getDip(context, 20), 0, 0, 0);
		
		Drawable left;
		// Theme type 0 picks one lock icon; any other value picks the alternative.
		if (SdkThemeColors.typeThemeColors == 0) {
			left = DrawableUtils.getBitmapDrawable("zendanix_sdk_password_icon.png");
		}else {
			left = DrawableUtils.getBitmapDrawable("zendanix_sdk_password_other_icon.png");
		}
		// setCompoundDrawables needs explicit bounds, so they are set before attaching; a missing
		// asset leaves the label with no icon.
		if(left!=null){
			if(ivSize > 0){
				left.setBounds(0, 0, ivSize, ivSize);
			}else{
				left.setBounds(0, 0, DrawableUtils.getDip(getContext(), 16), DrawableUtils.getDip(getContext(), 16));
			}
			mLabelKey.setCompoundDrawables(left, null, null, null);
		}
		addView(mLabelKey,lp_mLabelKey);
		
		etPassword = new EditText(context);
		// A fixed id lets the underline's BELOW rule refer to this field.
		etPassword.setId(81);
		etPassword.setPadding(DrawableUtils.getDip(context, 50), 0, DrawableUtils.getDip(context, 30), 0);
		etPassword.setBackgroundColor(Color.TRANSPARENT);
		// setEyeState later replaces the transformation, so the display follows isPasswordHide,
		// which starts false and therefore shows plain text.
		etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		etPassword.setImeOptions(EditorInfo.IME_ACTION_DONE
				| EditorInfo.IME_FLAG_NO_FULLSCREEN);
		// Caps input at 20 characters; the lower bound in the hint is not checked in this view.
		etPassword.setFilters(new InputFilter[] {new InputFilter.LengthFilter(20)});
		etPassword.setHint("6-20位的密码");
		etPassword.setHintTextColor(0xffaaaaaa);
		etPassword.setTextColor(Color.DKGRAY);
		etPassword.setTextSize(12);
		etPassword.setContentDescription("edit-password");
		etPassword.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if(hideEyeIcon){
					return;
				}
				String text=s.toString();
				// The eye shows only while there is text; clearing the field hides it again.
				ivEye.setVisibility(TextUtils.isEmpty(text)?View.GONE:View.VISIBLE);
				if(onTextChangeListener!=null){
					onTextChangeListener.onTextChanged(text);
				}
			}
		});
		etPassword.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(onEditTextFocusChangeListener!=null){
					onEditTextFocusChangeListener.onFocusChange(hasFocus);
				}				
			}
		});
		// The field and the label are both left-aligned and vertically centered, so they overlap,
		// and the field's left padding keeps text off the icon.
		LayoutParams lp_eName = new LayoutParams(LayoutParams.MATCH_PARENT, DrawableUtils.getDip(context, 30));
		lp_eName.addRule(ALIGN_PARENT_LEFT);
		lp_eName.addRule(CENTER_VERTICAL);
		addView(etPassword, lp_eName);
		/* ---密码输入的"眼睛"--- */
		ivEye = new ImageView(context);
		LayoutParams lp_ivEye=new LayoutParams(DrawableUtils.getDip(context, 40), DrawableUtils.getDip(context, 40));
		lp_ivEye.setMargins(0, 0, DrawableUtils.getDip(context, 6), 0);
		lp_ivEye.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
		lp_ivEye.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
		ivEye.setLayoutParams(lp_ivEye);
		ivEye.setVisibility(GONE);
		// Applied once at build time so the icon and transformation match the initial
		// isPasswordHide value of false.
		setEyeState();
		ivEye.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				isPasswordHide=!isPasswordHide;
				setEyeState();
			}
		});
		addView(ivEye);
		if(drawable != null) {
			// A supplied drawable becomes the whole row's background, and no underline is added.
			setBackground(drawable);
		}else
		{			
			TextView mBorderKey=new TextView(context);
			LayoutParams lp_mBorderKey=new LayoutParams(LayoutParams.MATCH_PARENT, DrawableUtils.getDip(context, 1));
			// A 1 dip grey strip placed below the field by its id, acting as the bottom border.
			lp_mBorderKey.addRule(BELOW, etPassword.getId());
			mBorderKey.setBackgroundColor(0xFFC1C1C1);
			addView(mBorderKey,lp_mBorderKey);
		}
	}


}
