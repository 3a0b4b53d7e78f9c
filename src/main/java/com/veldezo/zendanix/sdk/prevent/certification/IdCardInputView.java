/*
 * Provides a row for entering an identity number. The row holds a theme-dependent icon on the
 * left, a single-line EditText limited to 18 characters, and either a background the caller
 * supplies or a 1-dip divider underneath. A SpaceFormatWatcher on the EditText places width spans
 * at fixed positions so the characters look grouped, and after each edit it forwards the full text
 * to the optional TextListener. Focus changes go to the optional FocusListener. Both listener
 * fields are read on each event, so they can be set at any time.
 */
package com.veldezo.zendanix.sdk.prevent.certification;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.base.share.SdkThemeColors;
import com.veldezo.zendanix.sdk.base.util.DebugLog;
import com.veldezo.zendanix.sdk.base.util.DrawableUtils;
import com.veldezo.zendanix.sdk.base.util.TextWidthSpan;

import java.util.regex.Pattern;

public class IdCardInputView extends RelativeLayout {
	private EditText idEdit;
	private TextListener textListener;
	private FocusListener focusListener;
	private TextView iconLabel;

	/**
	 * Text of up to 17 characters has every non-digit removed; the {0,17} quantifier only matches
	 * runs of them. From 18 characters on, X and x are also kept. For example, "11010X1990" (10
	 * characters) becomes "110101990".
	 */
	private String sanitizeId(String raw) {
		String regex = raw.length() <= 17 ? "[^0-9]{0,17}" : "[^0-9Xx]";
		return Pattern.compile(regex).matcher(raw).replaceAll("").trim();
	}

	public void setIdNumber(String idNumber) {
		idEdit.setText(idNumber);
	}

	public void setFocusListener(FocusListener focusListener) {
		this.focusListener = focusListener;
	}
	public void setTextListener(TextListener textListener) {
		this.textListener = textListener;
	}
	public EditText getIdEdit(){
		return idEdit;
	}

	protected void init(Context context,Drawable baseDrawable) {

		iconLabel = new TextView(context);
		LayoutParams params = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(ALIGN_PARENT_LEFT);
		params.addRule(CENTER_VERTICAL);
		iconLabel.setPadding(DrawableUtils.getDip(context, 20), 0, 0, 0);
		// Theme type 0 selects the default icon asset and any other value selects the alternate
		// one. The bounds must be set explicitly, because setCompoundDrawables draws each drawable
		// at its own bounds rather than at its intrinsic size.
		Drawable drawable = DrawableUtils.getBitmapDrawable(SdkThemeColors.typeThemeColors == 0 ?
				"zendanix_sdk_id_card_no_icon.png":"zendanix_sdk_id_card_no_other_icon.png");
		drawable.setBounds(0, 0, DrawableUtils.getDip(getContext(), 20), DrawableUtils.getDip(getContext(), 20));
		iconLabel.setCompoundDrawables(drawable,null,null,null);
		addView(iconLabel,params);

		idEdit = new EditText(context);
		// The divider's BELOW rule refers to this fixed id 22, so the two values must be changed
		// together.
		idEdit.setId(22);
		LayoutParams lineParams = new LayoutParams( LayoutParams.MATCH_PARENT, DrawableUtils.getDip(context, 30));
		lineParams.addRule(ALIGN_PARENT_RIGHT);
		lineParams.addRule(CENTER_VERTICAL);
		// The 50-dip left padding keeps typed text clear of the icon, which shares the left edge
		// with 20-dip padding and a 20-dip image.
		idEdit.setPadding(DrawableUtils.getDip(context, 50), 0, 0, 0);
		idEdit.setBackgroundColor(Color.TRANSPARENT);
		idEdit.setImeOptions(EditorInfo.IME_ACTION_DONE | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		idEdit.setHint("请输入您的身份证号码");
		// The 18-character limit keeps every full-length number past both span positions the
		// watcher uses, 6 and 14.
		idEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
		idEdit.setHintTextColor(0xffaaaaaa);
		idEdit.setTextColor(Color.DKGRAY);
		idEdit.setSingleLine();
		idEdit.setTextSize(12);
		idEdit.setContentDescription("certification-edit-id");
		// 添加自定义间隔
		int spaceSize = DrawableUtils.getDip(context, 6);
		// Two separate span objects of the same 6-dip size are needed. An Editable keeps a given
		// span object at only one range, so a single shared instance could not mark both
		// positions.
		TextWatcher tw = new SpaceFormatWatcher(new TextWidthSpan(spaceSize), new TextWidthSpan(spaceSize));
		idEdit.addTextChangedListener(tw);
		idEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(focusListener != null){
					focusListener.onFocusChange(hasFocus);
				}
			}
		});
		addView(idEdit, lineParams);
		// A supplied drawable becomes the row background and no divider is added. With null, a
		// grey 1-dip line is placed below the view with id 22.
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

	public IdCardInputView(Context context,Drawable drawable) {
		super(context);
		init(context,drawable);
	}

	// 添加自定义间隔类
	private class SpaceFormatWatcher implements TextWatcher {

		private TextWidthSpan spaceSpan1;
		private TextWidthSpan spaceSpan2;

		/**
		 * Both values are used as exclusive end indexes, so each span covers the one character
		 * just before its index: index 13 for firstSeparatorIndex and index 5 for
		 * secondSeparatorIndex.
		 */
		private int firstSeparatorIndex = 14;// 第一个分隔符所处位置
		private int secondSeparatorIndex = 6;// 第"二"个分隔符所处位置

		public SpaceFormatWatcher(TextWidthSpan spaceSpan1,
								  TextWidthSpan spaceSpan2) {
			this.spaceSpan1 = spaceSpan1;
			this.spaceSpan2 = spaceSpan2;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {
			// Spans can only be attached to a mutable SpannableStringBuilder. Any other
			// CharSequence makes the method return without placing spans.
			if (!(s instanceof SpannableStringBuilder)) return;
			SpannableStringBuilder ssb = (SpannableStringBuilder) s;
			// At 15 characters, spaceSpan2 moves to index 13 and spaceSpan1 to index 5. At 10
			// characters only spaceSpan1 is placed, at index 5. At 6 characters or fewer the
			// method returns before touching either span.
			if (ssb.length() > firstSeparatorIndex) {
				DebugLog.toLogInside("22222222");
				ssb.removeSpan(spaceSpan2);// 先清除所有自定义间隔
				ssb.setSpan(spaceSpan2, firstSeparatorIndex - 1,firstSeparatorIndex,Spanned.SPAN_INCLUSIVE_EXCLUSIVE);// 设置自定义间隔
			} else {
				if (ssb.length() <= secondSeparatorIndex) return;
				DebugLog.toLogInside("1111111111");
			}
			ssb.removeSpan(spaceSpan1);// 先清除所有自定义间隔
			ssb.setSpan(spaceSpan1, secondSeparatorIndex - 1,secondSeparatorIndex,Spanned.SPAN_INCLUSIVE_EXCLUSIVE);// 设置自定义间隔
		}

		@Override
		public void afterTextChanged(Editable e) {
			// The listener receives the typed characters only, because the grouping is made with
			// spans and inserts no characters.
			if(textListener != null){
				textListener.onTextChanged(e.toString());
			}
		}
	}


	/**
	 * The visual gaps are spans, not characters, so the returned string needs no stripping before
	 * validation or submission.
	 */
	public String getIdNumber() {
		return idEdit.getText().toString();
	}

	public interface FocusListener {
		void onFocusChange(boolean hasFocusChanged);
	}

	public interface TextListener{
		void onTextChanged(String text);
	}

	public void setHint(String hint) {
		idEdit.setHint(hint);
	}

	public void setTextColor(int color) {
		idEdit.setTextColor(color);
	}
	/**
	 * EditText.setTextSize(float) interprets the value in sp units.
	 */
	public void setTextSize(float size) {
		idEdit.setTextSize(size);
	}
}
