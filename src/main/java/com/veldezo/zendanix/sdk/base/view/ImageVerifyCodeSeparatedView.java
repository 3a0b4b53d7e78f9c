/*
 * Lays out a captcha row on the inherited base view: a single-line text field pinned left (130×40
 * dip) and a code image pinned right (120×40 dip). The base class reaches the image through
 * getImageView and the typed answer through getCode, while a tap on the image calls the inherited
 * resetImageVerifyCode with the inherited phone and service values. Done presses on the keyboard
 * are forwarded to an optional OnEditTextActionListener.
 */
package com.veldezo.zendanix.sdk.base.view;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.base.util.DebugLog;
import com.veldezo.zendanix.sdk.base.util.DrawableUtils;

/**
 * 图形验证码, 左侧为输入框, 右侧为验证码图片.
 */
public class ImageVerifyCodeSeparatedView extends ImageVerifyCodeBaseView {

	// 输入验证码 EditText 响应事件监听器
	public interface OnEditTextActionListener {
		/**
		 * Invoked only when the keyboard reports IME_ACTION_DONE; other action ids never reach it.
		 */
		void onEditorAction(TextView v, int actionId, KeyEvent event);
	}

	private EditText etImgVerifyCode; // 输入图形验证码
	private ImageView ivCode; // 图形验证码图片
	private OnEditTextActionListener onEditTextActionListener;

	public ImageVerifyCodeSeparatedView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		etImgVerifyCode = new EditText(context);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(DrawableUtils.getDip(context, 130), DrawableUtils.getDip(context, 40));
		lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		etImgVerifyCode.setBackgroundDrawable(DrawableUtils.getNinePatchDrawable(context, "edit_text.9.png"));
		etImgVerifyCode.setPadding(DrawableUtils.getDip(context, 10), 0, 0, 0);
		// IME_FLAG_NO_FULLSCREEN keeps the keyboard from switching to its full-screen extract
		// editor, so the captcha image stays visible while typing.
		etImgVerifyCode.setImeOptions(EditorInfo.IME_ACTION_DONE | EditorInfo.IME_FLAG_NO_FULLSCREEN);
		etImgVerifyCode.setInputType(EditorInfo.TYPE_CLASS_TEXT);
		etImgVerifyCode.setSingleLine();
		etImgVerifyCode.setHint("输入右图验证码");
		etImgVerifyCode.setHintTextColor(0xffaaaaaa);
		etImgVerifyCode.setTextSize(14);
		etImgVerifyCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				DebugLog.toLogInside("actionId = " + actionId);
				if (onEditTextActionListener != null && actionId == EditorInfo.IME_ACTION_DONE) {
					onEditTextActionListener.onEditorAction(v, actionId, event);
				}
				// Returning true marks every editor action as consumed, including ones that were
				// not forwarded, so the framework's default handling for them does not run.
				return true;
			}
		});
		addView(etImgVerifyCode, lp);

		ivCode = new ImageView(context);
		ivCode.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// phone and service are read at tap time, so the values currently held by the base
				// view are the ones used.
				resetImageVerifyCode(phone, service);
			}
		});
		RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(DrawableUtils.getDip(context, 120), DrawableUtils.getDip(context, 40));
		lp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		addView(ivCode, lp2);
	}

	@Override
	public String getCode() {
		// Returns the text exactly as typed, with no trimming; an empty field gives an empty
		// string.
		return etImgVerifyCode.getText().toString();
	}

	@Override
	protected ImageView getImageView() {
		return ivCode;
	}

	public void setOnEditTextActionListener(OnEditTextActionListener onEditTextActionListener) {
		this.onEditTextActionListener = onEditTextActionListener;
	}

}
