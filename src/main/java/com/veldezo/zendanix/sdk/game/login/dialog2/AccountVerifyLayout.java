/*
 * Builds the account-verification dialog body: a centered 280dip column with an account field, a
 * button that asks for an SMS code, and an underlined link for users without a bound phone.
 * initContent creates the views and keeps the button, field and link in fields, so onClick can
 * tell which one was tapped. Both taps go to an AccountVerifyCallback set through setCallback;
 * with no callback set, a tap does nothing after validation. setAccount writes into the field that
 * initContent creates, so it must run after the content is built.
 */
package com.veldezo.zendanix.sdk.game.login.dialog2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.base.share.SdkThemeColors;
import com.veldezo.zendanix.sdk.base.util.DrawableUtils;
import com.veldezo.zendanix.sdk.base.util.ToastUtils;
import com.veldezo.zendanix.sdk.base.view.DialogCommonLayout;
import com.veldezo.zendanix.sdk.base.view.DialogTitleBar;
import com.veldezo.zendanix.sdk.base.view.TitleBar;

/**
 * 验证账号界面的布局，包含标题
 */
public class AccountVerifyLayout extends DialogCommonLayout implements
	View.OnClickListener {

    /**
     * Created in initContent; onClick compares the clicked view against these by identity to route
     * each tap.
     */
    private Button smsButton;
    private EditText accountInput;
    private TextView unboundPhoneLink;

    /**
     * Service type passed as the first argument of requestCode whenever the SMS button passes its
     * check.
     */
    public static final int SMS_TYPE = 5;

    /**
     * Optional listener; every use is null-checked, so leaving it unset silently drops both
     * actions.
     */
    private AccountVerifyCallback callback;

    public AccountVerifyLayout(Context context) {
	super(context);
	setupTitle();
    }

    /**
     * Runs from the constructor right after the superclass constructor, setting a 20-unit title
     * with the back icon shown.
     */
    private void setupTitle() {
	setTitle("验证账号");
	setTitleSize(20.0f);
	setBackIconVisible(true);
    }

    public void setCallback(AccountVerifyCallback callback) {
	this.callback = callback;
    }

    @Override
    protected View initContent() {

	// Outer layer that fills the dialog and centers its children, so the 280dip container sits in
	// the middle.
	RelativeLayout contentLayout = new RelativeLayout(context);
	RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
		RelativeLayout.LayoutParams.MATCH_PARENT,
		RelativeLayout.LayoutParams.MATCH_PARENT);
	contentLayout.setGravity(Gravity.CENTER);
	contentLayout.setLayoutParams(params);

	RelativeLayout container = new RelativeLayout(context);

	// The container is 280dip wide and as tall as its parent, matching the 280dip width of every
	// row placed inside it.
	params = new RelativeLayout.LayoutParams(
		DrawableUtils.getDip(context, 280),
		RelativeLayout.LayoutParams.MATCH_PARENT);
	// 位于 id 为 16 的视图之上
	params.addRule(RelativeLayout.ABOVE, 16);
	params.addRule(RelativeLayout.CENTER_HORIZONTAL);
	contentLayout.addView(container, params);

	// Fixed 320x225dip column holding the label row, the input frame and the button row, stacked
	// in that order.
	LinearLayout linear1 = new LinearLayout(context);
	linear1.setLayoutParams(new LinearLayout.LayoutParams(DrawableUtils.getDip(context,
		320), DrawableUtils.getDip(context, 225)));
	linear1.setOrientation(LinearLayout.VERTICAL);
	linear1.setGravity(Gravity.CENTER_HORIZONTAL);
	container.addView(linear1);

	// Base spacing unit of 5dip; the margins below are multiples, e.g. the input frame gets 4*5 =
	// 20dip above and 2*5 = 10dip below.
	int padding = DrawableUtils.getDip(context, 5);

	LinearLayout getResetInfo = new LinearLayout(context);
	params = new RelativeLayout.LayoutParams(DrawableUtils.getDip(context,
		280), RelativeLayout.LayoutParams.WRAP_CONTENT);
	getResetInfo.setOrientation(LinearLayout.HORIZONTAL);
	getResetInfo.setLayoutParams(params);
	getResetInfo.setGravity(Gravity.CENTER_VERTICAL);
	linear1.addView(getResetInfo);
	{
	    // 输入您的账号
	    TextView tv_your_account = new TextView(context);
	    params = new RelativeLayout.LayoutParams(
		    RelativeLayout.LayoutParams.WRAP_CONTENT,
		    RelativeLayout.LayoutParams.WRAP_CONTENT);
	    params.setMargins(2 * padding, 0, 2 * padding, 0);
	    tv_your_account.setLayoutParams(params);
	    tv_your_account.setText("输入您的账号");
	    tv_your_account.setTextColor(Color.BLACK);
	    tv_your_account.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
	    getResetInfo.addView(tv_your_account);
	}
	{
	    // 账号输入框
	    FrameLayout accountInputBackground = new FrameLayout(context);
	    // The frame draws the nine-patch box; the icon and a transparent EditText are layered on
	    // top of it.
	    accountInputBackground.setBackgroundDrawable(DrawableUtils
		    .getNinePatchDrawable(context, "edit_text.9.png"));

	    LinearLayout.LayoutParams inputParams = new LinearLayout.LayoutParams(
		    DrawableUtils.getDip(context, 280), DrawableUtils.getDip(
			    context, 50));
	    inputParams.setMargins(0, 4 * padding, 0, 2 * padding);
	    accountInputBackground.setLayoutParams(inputParams);
	    linear1.addView(accountInputBackground);
	    {
		TextView accountIcon = new TextView(context);
		accountIcon.setLayoutParams(new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.WRAP_CONTENT,
			LinearLayout.LayoutParams.MATCH_PARENT));
		// The icon is inset 5dip and drawn 18dip square, so it ends 5 + 18 = 23dip from the left
		// edge.
		accountIcon.setPadding(DrawableUtils.getDip(context, 5), 0, 0,
			0);
		accountIcon.setGravity(Gravity.CENTER_VERTICAL);
		Drawable drawableAccountIcon = DrawableUtils
			.getBitmapDrawable("zendanix_user_account.png");
		drawableAccountIcon.setBounds(0, 0,
			DrawableUtils.getDip(getContext(), 18),
			DrawableUtils.getDip(getContext(), 18));
		accountIcon.setCompoundDrawables(drawableAccountIcon, null, null,
			null);

		accountInputBackground.addView(accountIcon);

		accountInput = new EditText(context);
		accountInput.setLayoutParams(new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.MATCH_PARENT,
			LinearLayout.LayoutParams.MATCH_PARENT));
		// The 35dip left padding keeps typed text clear of the icon, which ends at 23dip.
		accountInput.setPadding(DrawableUtils.getDip(context, 35), 0, 0,
			0);
		// Transparent so the nine-patch frame behind it shows through.
		accountInput.setBackgroundColor(Color.TRANSPARENT);
		accountInput.setHint("输入6-20位的账号");
		accountInput.setInputType(InputType.TYPE_CLASS_TEXT);
		// No editor-action listener is attached here, so Done only closes the keyboard and does
		// not request a code.
		accountInput.setImeOptions(EditorInfo.IME_ACTION_DONE);

		accountInputBackground.addView(accountInput);
	    }
	}
	{
	    // 获取btn

	    LinearLayout smsBtnBg = new LinearLayout(context);
	    params = new RelativeLayout.LayoutParams(DrawableUtils.getDip(
		    context, 280), DrawableUtils.getDip(context, 50));
	    params.setMargins(0, 2 * padding, 0, 4 * padding);
	    smsBtnBg.setLayoutParams(params);
	    smsBtnBg.setOrientation(LinearLayout.HORIZONTAL);
	    smsBtnBg.setGravity(Gravity.CENTER);
	    linear1.addView(smsBtnBg);
	    {
		// 获取短信验证码按钮
		smsButton = new Button(context);
		// Theme-colored background with corner value 4, set once and never changed afterward.
		smsButton
			.setBackgroundDrawable(DrawableUtils.draw(getContext(),
				SdkThemeColors.getViewBgColor(), 4));
		LinearLayout.LayoutParams btnPreParams = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.MATCH_PARENT, DrawableUtils.getDip(
				context, 40));
		btnPreParams.setMargins(0, 0, 0, 0);
		// Weight 1 with MATCH_PARENT width lets the button fill the whole 280dip row.
		btnPreParams.weight = 1;
		smsButton.setLayoutParams(btnPreParams);
		smsButton.setOnClickListener(this);
		smsButton.setPadding(0, 0, 0, 0);
		smsButton.setText("获取短信验证码");
		smsButton.setTextSize(16);
		smsButton.setTextColor(Color.WHITE);
		smsButton.setGravity(Gravity.CENTER);

		smsBtnBg.addView(smsButton);
	    }
	}
	{
	    LinearLayout unboundPhoneNumber = new LinearLayout(context);
	    params = new RelativeLayout.LayoutParams(DrawableUtils.getDip(
		    context, 280), DrawableUtils.getDip(context, 30));
	    // Pins the link row to the bottom of the container, apart from the column above it.
	    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
	    unboundPhoneNumber.setLayoutParams(params);
	    unboundPhoneNumber.setOrientation(LinearLayout.HORIZONTAL);
	    unboundPhoneNumber.setGravity(Gravity.CENTER_VERTICAL);
	    container.addView(unboundPhoneNumber);
	    {
		unboundPhoneLink = new TextView(context);
		LinearLayout.LayoutParams linkParams = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.WRAP_CONTENT,
			LinearLayout.LayoutParams.WRAP_CONTENT);
		unboundPhoneLink.setLayoutParams(linkParams);
		unboundPhoneLink.setText("未绑定手机？");
		unboundPhoneLink.getPaint().setFakeBoldText(false);
		unboundPhoneLink.setTextColor(Color.BLACK);
		unboundPhoneLink.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		// Underlined text marks it as a link; its tap goes through onClick to onUnboundPhoneClick.
		unboundPhoneLink.getPaint().setUnderlineText(true);
		unboundPhoneLink.setOnClickListener(this);
		unboundPhoneNumber.addView(unboundPhoneLink);
	    }
	}

	return contentLayout;
    }

    @Override
    protected TitleBar initTitleBar() {
	return new DialogTitleBar(context);
    }

    @Override
    public void onClick(View view) {
	if (view == smsButton) {
	    // Only an exact empty string is rejected; a field holding only spaces passes and is sent
	    // unchanged.
	    String acc = accountInput.getText().toString();
	    if (acc.equals("")) {
		ToastUtils.toast(context, "账号不能为空");
		return;
	    }

	    // 获取短信验证码
	    if (callback != null) {
		// Sends SMS_TYPE (5) with the typed account; the 6-20 length shown in the hint is not
		// checked here.
		callback.requestCode(SMS_TYPE, accountInput.getText()
			.toString());
	    }
	} else if (view == unboundPhoneLink) {
	    if (callback != null) {
		callback.onUnboundPhoneClick();
	    }
	}

    }

    // 用于设置输入框的文字
    public void setAccount(String account) {
	// accountInput exists only after initContent has run; calling this earlier would dereference a
	// null field.
	accountInput.setText(account);
    }

    /**
     * Receiver for this layout's two user actions; requestCode gets the service type and the
     * account text.
     */
    public interface AccountVerifyCallback {
	void requestCode(int service, String account);

	void onUnboundPhoneClick();
    }

}
