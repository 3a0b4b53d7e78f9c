/*
 * Builds the password-login screen as one RelativeLayout whose children are placed by numeric ids:
 * 2 is the account input, 3 the password input, 9 the login button, 265 the agreement checkbox and
 * 274 the forget-password link. initContent picks one of two layouts. When the stored "skd_model"
 * is 3 and a WeChat app id is set, it shows the agreement, a WeChat login button and the app's
 * name and icon. Otherwise it shows the account and password inputs, agreement, forget-password
 * link, login button, flash/SMS login row and a hidden dropdown list of saved accounts. A login
 * button click goes through checkAgreement before the inherited onLoginClick runs, and the links
 * report to the inherited callback.
 */
package com.veldezo.zendanix.sdk.game.login.dialog2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.base.share.LocalStorageMain;
import com.veldezo.zendanix.sdk.base.share.SdkThemeColors;
import com.veldezo.zendanix.sdk.base.share.TjUtils;
import com.veldezo.zendanix.sdk.base.util.DebugLog;
import com.veldezo.zendanix.sdk.base.util.DrawableUtils;
import com.veldezo.zendanix.sdk.base.view.TitleBar;
import com.veldezo.zendanix.sdk.game.login.LoginManager;
import com.veldezo.zendanix.sdk.game.login.dialog.AgreementDialog;
import com.veldezo.zendanix.sdk.game.login.view.info.AccountInputView;
import com.veldezo.zendanix.sdk.game.login.view.info.AgreementCheckBox;
import com.veldezo.zendanix.sdk.game.login.view.info.PasswordInputView2;

/**
 * <p>Description: 密码登录布局 <br/></p>
 */
public class PasswordLoginView extends AccountLoginLayout implements OnClickListener {

	private AccountInputView accountInput; // 账号输入

	private ListView accountList; // 账号列表

	private PasswordInputView2 passwordInput; // 密码输入

	private AgreementCheckBox agreementCheckView;

	private Button loginButton; // 登录按钮

	private int inputViewHeight;

	public PasswordLoginView(Context context) {
		super(context);
	}

	@Override
	protected View initContent() {
		LocalStorageMain storage = LocalStorageMain.getInstance(context);
		// The value defaults to 1 when nothing is stored, so the WeChat layout needs an explicit 3
		// and, on the next line, a non-empty wxAppId as well.
		boolean isMasterSDK = storage.getInt("skd_model", 1) == 3;
		isMasterSDK = isMasterSDK && !TextUtils.isEmpty(LoginManager.getInstance(context).getLoginParam(context).wxAppId);

		// This stored height (0 if absent) is the height of the inputs and buttons. The inputs
		// also get (int)(height / 13.33 * 6.67), about half of it; for example, 120 gives 60.
		inputViewHeight = LocalStorageMain.getInstance(context).getInt("input_view_height", 0);
		DebugLog.toLogInside("PasswordLoginView inputViewHeight = " + inputViewHeight);
		RelativeLayout wrapLayout = new RelativeLayout(context);
		wrapLayout.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		// The content is centered only in the account/password layout; in the WeChat layout the
		// children position themselves against the bottom-aligned agreement.
		if (!isMasterSDK) {
			wrapLayout.setGravity(Gravity.CENTER);
		}
		if (!isMasterSDK) {
			// 账号输入
			addAccountInput(context, wrapLayout);
			// 密码输入
			addPasswordInput(context, wrapLayout);
		}

		// 协议
		agreementCheckView = new AgreementCheckBox(context);
		// Id 265 is the anchor for the stack above it: the forget link (or the WeChat button) sits
		// ABOVE 265, and the login button sits above the link.
		agreementCheckView.setId(265);
		RelativeLayout.LayoutParams protoLP = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		// The agreement is pinned to the bottom, so the whole lower stack grows upward from here.
		protoLP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		if (!isMasterSDK) {
			protoLP.setMargins(0, DrawableUtils.getDip(context, 5), 0,
					DrawableUtils.getDip(context, 4));
		} else {
			protoLP.setMargins(0, 0, 0, DrawableUtils.getDip(context, 20));
		}
		wrapLayout.addView(agreementCheckView, protoLP);
		if (isMasterSDK) {
			// 微信一键登录
			addWechatLoginButton(context, wrapLayout);
			// Placed ABOVE id 9, so it must follow addWechatLoginButton, which assigns that id.
			addAppInfo(context, wrapLayout);
		} else {
			// 忘记密码
			addForgetPasswordLink(context, wrapLayout);
			// 登录按钮
			addLoginButton(context, wrapLayout);
			// 本机一键登录
			addOneKeyLoginRow(context, wrapLayout);
			// 账号列表
			addAccountList(context, wrapLayout);
		}
		return wrapLayout;
	}

	@Override
	protected TitleBar initTitleBar() {
		// Returns null, so this layout supplies no TitleBar.
		return null;
	}

	/**
	 * 账号输入
	 *
	 * @param context	上下文
	 * @param layout	布局
	 */
	private void addAccountInput(final Context context, RelativeLayout layout) {
		// The dropdown arrow is handed to AccountInputView, and taps on it come back through
		// onIconClick below.
		ImageView iconView = new ImageView(context);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				DrawableUtils.getDip(context, 30),
				DrawableUtils.getDip(context, 30));
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		lp.addRule(RelativeLayout.CENTER_VERTICAL);
		lp.setMargins(0, 0, DrawableUtils.getDip(context, 10), 0);
		iconView.setLayoutParams(lp);
		iconView.setPadding(DrawableUtils.getDip(context, 10),
				DrawableUtils.getDip(context, 10),
				DrawableUtils.getDip(context, 10),
				DrawableUtils.getDip(context, 10));
		iconView.setImageDrawable(DrawableUtils
				.getBitmapDrawable("dropdown_btn_normal.png"));
		accountInput = new AccountInputView(context,
				DrawableUtils.draw(context, 0xfff0f0f0, inputViewHeight), iconView, (int) (inputViewHeight / 13.33 * 6.67));
		// Id 2 is referenced by the password input and the account list, which both use BELOW 2.
		accountInput.setId(2);
		if (SdkThemeColors.typeThemeColors == 5) {
			accountInput.setHint("账号/手机号");
		} else {
			accountInput.setHint("示例账号/手机号");
		}
		accountInput.setGravity(RelativeLayout.CENTER_VERTICAL);
		// Choosing another saved account clears the password, so the previous account's password
		// is not sent with the new one.
		accountInput.setSwitchListener(new AccountInputView.OnAccountSwitchListener() {

			@Override
			public void onAccountSelected() {
				passwordInput.setPassword("");
			}
		});
		accountInput.setTextListener(new AccountInputView.OnInputTextListener() {

			@Override
			public void onTextChanged(String text) {
				// Emptying the account field also clears the password; any other text change
				// leaves it as it is.
				if (TextUtils.isEmpty(text)) {
					passwordInput.setPassword("");
				}
			}
		});
		accountInput.setAccountListener(new AccountInputView.OnAccountActionListener() {

			@Override
			public void onInputClick() {
				// accountList is assigned later by addAccountList, but these listeners only run on
				// user taps, after initContent has finished.
				if (accountList.getVisibility() == View.VISIBLE) {
					accountList.setVisibility(View.GONE);
				}
			}

			@Override
			public void onIconClick() {
				if (accountList.getVisibility() == View.GONE) {
					// The list is refilled through the inherited setupAccountList each time it
					// opens, so it shows the current saved accounts.
					setupAccountList(accountList);
					accountList.setVisibility(View.VISIBLE);
				} else {
					accountList.setVisibility(View.GONE);
				}
			}

		});
		accountInput.setFocusListener(new AccountInputView.OnInputFocusListener() {

			@Override
			public void onFocusChange(boolean isFocus) {
				if(isFocus) {
					// A focus gain is recorded as an analytics click event; losing focus records
					// nothing.
					TjUtils.clickActionEvent(context, "sdk_user_login", "点击账号输入框");
				}
			}
		});
		RelativeLayout.LayoutParams accountLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				inputViewHeight);
		accountLP.addRule(RelativeLayout.CENTER_HORIZONTAL);
		accountLP.setMargins(0, DrawableUtils.getDip(context, 14), 0, 0);
		layout.addView(accountInput, accountLP);
	}

	/**
	 * 密码输入
	 *
	 * @param context	上下文
	 * @param layout	布局
	 */
	private void addPasswordInput(final Context context, RelativeLayout layout) {
		passwordInput = new PasswordInputView2(context,
				DrawableUtils.draw(context, 0xfff0f0f0,
						DrawableUtils.getDip(context, 22)), false, (int) (inputViewHeight / 13.33 * 6.67));
		passwordInput.setId(3);
		passwordInput.setPasswordListener(new PasswordInputView2.OnPasswordFocusListener() {

			@Override
			public void onFocusChange(boolean isFocus) {
				if(isFocus) {
					TjUtils.clickActionEvent(context, "sdk_user_login", "点击密码输入框");
				}
			}
		});
		RelativeLayout.LayoutParams passwordLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				inputViewHeight);
		passwordLP.addRule(RelativeLayout.BELOW, 2);
		passwordLP.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// Top gap below the account input is (int)(height / 13.33 * 4.0), for example 120 gives
		// 36. An extra 10dp is added unless registration is "1" and the model is not 3. The model
		// can still be 3 here when wxAppId is empty.
		if (LocalStorageMain.getInstance(context).getInt("skd_model", 1) != 3 &&
				"1".equals(LoginManager.getInstance(context).getLoginParam(context).register)) {
			passwordLP.setMargins(0, (int) (inputViewHeight / 13.33 * 4.0), 0, 0);
		} else {
			passwordLP.setMargins(0, (int) (inputViewHeight / 13.33 * 4.0) + DrawableUtils.getDip(context, 10), 0, 0);
		}
		layout.addView(passwordInput, passwordLP);
	}

	private void addForgetPasswordLink(final Context context, RelativeLayout layout) {
		String linkWord = "忘记密码?";
		SpannableString linkText = new SpannableString(linkWord);
		// The span passes the account currently typed to onForgetPassword, so that flow receives
		// it, or "" when the field is absent.
		ClickableSpan linkSpan = new ClickableSpan() {

			@Override
			public void onClick(View widget) {
				DebugLog.toLogInside("onClick  : " + "忘记密码?");
				TjUtils.clickActionEvent(context, "sdk_user_login", "点击忘记密码");
				if (callback != null) {
					callback.onForgetPassword(getLoginAccount());
				}
			}

		};
		linkText.setSpan(linkSpan, 0, linkWord.length(),
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		linkText.setSpan(
				new ForegroundColorSpan(SdkThemeColors.getTextColor()), 0,
				linkWord.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		TextView linkView = new TextView(context);
		linkView.setId(274);
		linkView.setText(linkText);
		// LinkMovementMethod is what routes taps to the ClickableSpan; a transparent highlight
		// hides the press color on the text.
		linkView.setMovementMethod(LinkMovementMethod.getInstance());
		linkView.setHighlightColor(Color.TRANSPARENT);
		linkView.setTextColor(SdkThemeColors.getTextColor());
		linkView.setTextSize(12);
		RelativeLayout.LayoutParams linkLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Sitting ABOVE 265 puts the link between the login button (ABOVE 274) and the agreement.
		linkLP.addRule(RelativeLayout.ABOVE, 265);
		linkLP.addRule(RelativeLayout.CENTER_HORIZONTAL);
		linkLP.setMargins(0, DrawableUtils.getDip(context, 8), 0, 0);
		layout.addView(linkView, linkLP);
		// With activation code "1" and a stored activated flag, the link is made INVISIBLE rather
		// than GONE, so it keeps its space and the login button stays in place.
		if ("1".equals(LoginManager.getInstance(context).getLoginParam(context).activateCode)
				&& LocalStorageMain.getInstance(context).getBoolean("_is_activate", false)) {
			linkView.setVisibility(View.INVISIBLE);
		}
	}

	private void addOneKeyLoginRow(final Context context, RelativeLayout layout) {
		LinearLayout rowLayout = new LinearLayout(context);
		rowLayout.setOrientation(LinearLayout.HORIZONTAL);
		rowLayout.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams rowLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		// The row fills the whole gap between the password input (3) and the login button (9), and
		// its center gravity puts the links in the middle of that gap.
		rowLP.addRule(RelativeLayout.BELOW, 3);
		rowLP.addRule(RelativeLayout.ABOVE, 9);
		layout.addView(rowLayout, rowLP);
		// The empty row is already added before this early return, so the space between the
		// password input and the button stays the same.
		if("1".equals(LoginManager.getInstance(context).getLoginParam(context).activateCode)
				&& LocalStorageMain.getInstance(context).getBoolean("_is_activate", false)) {
			return;
		}
		// With model 3 (possible here when wxAppId is empty) neither link is added. Otherwise the
		// SMS link always appears, and the flash link with a divider appears before it only when a
		// flash app id is stored and flashLogin is "1".
		if (LocalStorageMain.getInstance(context).getInt("skd_model", 1) != 3) {
			if (!TextUtils.isEmpty(LocalStorageMain.getInstance(context).getString("flash_app_id"))
					&& "1".equals(LoginManager.getInstance(context).getLoginParam(context).flashLogin)) {
				String linkWord = "本机一键登录";
				SpannableString linkText = new SpannableString(linkWord);
				ClickableSpan linkSpan = new ClickableSpan() {

					@Override
					public void onClick(View widget) {
						DebugLog.toLogInside("onClick  : " + "本机一键登录");
						TjUtils.clickActionEvent(context, "sdk_user_login", "点击本机一键登录");
						if (callback != null) {
							// The callback receives a fallback message to show if flash login does
							// not succeed.
							callback.onFlashLogin("一键登录失败，请在当前页登录");
						}
					}

				};
				linkText.setSpan(linkSpan, 0, linkWord.length(),
						Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				linkText.setSpan(
						new ForegroundColorSpan(SdkThemeColors.getTextColor()), 0,
						linkWord.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				TextView linkView = new TextView(context);
				linkView.setText(linkText);
				linkView.setMovementMethod(LinkMovementMethod.getInstance());
				linkView.setHighlightColor(Color.TRANSPARENT);
				linkView.setTextColor(SdkThemeColors.getTextColor());
				linkView.setTextSize(12);
				LinearLayout.LayoutParams linkParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				rowLayout.addView(linkView, linkParams);
				// 竖分割线
				TextView divide = new TextView(context);
				divide.setTextColor(SdkThemeColors.getTextColor());
				divide.setBackgroundColor(SdkThemeColors.getViewBgColor());
				LinearLayout.LayoutParams divideParams = new LinearLayout.LayoutParams(
						DrawableUtils.getDip(context, 1),
						DrawableUtils.getDip(context, 8));
				divideParams.setMargins(DrawableUtils.getDip(context, 10), 0,
						DrawableUtils.getDip(context, 10), 0);
				rowLayout.addView(divide, divideParams);
			}
			String linkWord = "短信验证登录";
			SpannableString linkText = new SpannableString(linkWord);
			ClickableSpan linkSpan = new ClickableSpan() {

				@Override
				public void onClick(View widget) {
					TjUtils.clickActionEvent(context, "sdk_user_login", "点击“手机号登录”按钮");
					if (callback != null) {
						// Taps are logged first, then forwarded only if a callback is set.
						callback.onSmsLogin();
					}
				}

			};
			linkText.setSpan(linkSpan, 0, linkWord.length(),
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			linkText.setSpan(
					new ForegroundColorSpan(SdkThemeColors.getTextColor()), 0,
					linkWord.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			TextView linkView = new TextView(context);
			linkView.setText(linkText);
			linkView.setMovementMethod(LinkMovementMethod.getInstance());
			linkView.setHighlightColor(Color.TRANSPARENT);
			linkView.setTextColor(SdkThemeColors.getTextColor());
			linkView.setTextSize(12);
			LinearLayout.LayoutParams linkParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			rowLayout.addView(linkView, linkParams);
		}
	}

	private void addAppInfo(Context context, RelativeLayout layout) {
		TextView labelView = new TextView(context);
		labelView.setTextColor(Color.BLACK);
		labelView.setTextSize(14);
		labelView.setGravity(Gravity.CENTER);
		PackageManager pm = context.getPackageManager();
		String pkgName = context.getPackageName();
		// If the label lookup throws, appName stays "" and the label shows only the icon.
		String appName = "";
		try {
			appName = pm.getApplicationLabel(pm.getApplicationInfo(pkgName,
					0)).toString();
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		labelView.setText(appName);
		try {
			Drawable appIcon = context.getPackageManager().getApplicationIcon(
					context.getPackageName());
			int padTop = DrawableUtils.getDip(context, 72);
			// setCompoundDrawables draws nothing unless bounds are set, so the icon is sized here
			// to a 72dp square placed above the text.
			appIcon.setBounds(0, 0, padTop, padTop);
			labelView.setCompoundDrawablePadding(DrawableUtils.getDip(context,
					4));
			labelView.setCompoundDrawables(null, appIcon, null, null);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		RelativeLayout.LayoutParams linkParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// In the WeChat layout the app info sits above the WeChat button (id 9).
		linkParams.addRule(RelativeLayout.ABOVE, 9);
		layout.addView(labelView, linkParams);
	}

	private void addAccountList(Context context, RelativeLayout layout) {
		accountList = new ListView(context);
		// Rounded only at the bottom corners, so it reads as an extension of the input above it.
		accountList.setBackground(DrawableUtils.draw(context, 0xfff0f0f0, 0, 0,
				10, 10));
		accountList.setPadding(DrawableUtils.getDip(context, 20), 0,
				DrawableUtils.getDip(context, 20), 0);
		accountList.setElevation(DrawableUtils.getDip(context, 2));
		// Shadow colors can only be set from API 28; older devices keep the default shadow.
		if(Build.VERSION.SDK_INT >= 28){
			accountList.setOutlineAmbientShadowColor(Color.GRAY);
			accountList.setOutlineSpotShadowColor(Color.GRAY);
		}
		accountList.setCacheColorHint(0xffeeeced);
		accountList.setVerticalScrollBarEnabled(false);
		// Starts hidden; onIconClick and onInputClick on the account input toggle it.
		accountList.setVisibility(View.GONE);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, DrawableUtils.getDip(context, 90));
		// The -4dp top margin tucks the list slightly under the account input (BELOW 2). Because
		// it is added last it is drawn over the password input and links when opened.
		lp.setMargins(DrawableUtils.getDip(context, 20),
				-DrawableUtils.getDip(context, 4), DrawableUtils.getDip(context, 20), 0);
		lp.addRule(RelativeLayout.BELOW, 2);
		layout.addView(accountList, lp);
	}

	/**
	 * 添加登录按钮的布局
	 */
	private void addLoginButton(final Context context, RelativeLayout layout) {
		loginButton = new Button(context);
		loginButton.setBackground(DrawableUtils.draw(getContext(),
				SdkThemeColors.getViewBgColor(), 20));
		loginButton.setTextColor(0xffffffff);
		loginButton.setPadding(0, 0, 0, 0);
		loginButton.setText("登录");
		loginButton.setTextSize(14);
		// Clicks reach this class's onClick, which matches on the loginButton field.
		loginButton.setOnClickListener(this);
		loginButton.setContentDescription("btn-login");
		// Id 9 anchors the flash/SMS row (ABOVE 9) in this layout.
		loginButton.setId(9);
		RelativeLayout.LayoutParams loginLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				inputViewHeight);
		// ABOVE 274 keeps the button directly over the forget link, even when that link is
		// INVISIBLE.
		loginLP.addRule(RelativeLayout.ABOVE, 274);
		layout.addView(loginButton, loginLP);
	}

	private void addWechatLoginButton(Context context, RelativeLayout layout) {
		String buttonWord = "登录 微信一键登录";
		SpannableString linkText = new SpannableString(buttonWord);
		BitmapDrawable icon = (BitmapDrawable) DrawableUtils.getBitmapDrawable("wx_login_icon.png");
		// The ImageSpan covers characters 0–2, the word "登录", so the button shows a 20dp WeChat
		// icon followed by " 微信一键登录".
		linkText.setSpan(new ImageSpan(context, DrawableUtils.scaleBitmap(
						icon.getBitmap(), DrawableUtils.getDip(getContext(), 20), DrawableUtils.getDip(getContext(), 20))),
				0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		linkText.setSpan(new ForegroundColorSpan(Color.WHITE),
				0, buttonWord.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		loginButton = new Button(context);
		loginButton.setBackground(DrawableUtils.draw(getContext(),
				SdkThemeColors.getViewBgColor(), 20));
		loginButton.setGravity(Gravity.CENTER);
		loginButton.setTextColor(0xffffffff);
		loginButton.setPadding(0, 0, 0, 0);
		loginButton.setText(linkText);
		loginButton.setTextSize(14);
		loginButton.setOnClickListener(this);
		loginButton.setContentDescription("btn-login");
		// The same id 9 and click handling as the password layout's button, so onClick and
		// checkAgreement serve both layouts unchanged.
		loginButton.setId(9);
		RelativeLayout.LayoutParams loginLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				inputViewHeight);
		// This button sits directly above the agreement, with 30dp above and below, and the app
		// info sits above it.
		loginLP.addRule(RelativeLayout.ABOVE, 265);
		loginLP.setMargins(0, DrawableUtils.getDip(context, 30), 0, DrawableUtils.getDip(context, 30));
		layout.addView(loginButton, loginLP);
	}

	@Override
	public void onClick(View v) {
		if (v == loginButton) { // 登录确认
			// Login runs here only if the agreement is already checked; otherwise it can still
			// start from the dialog's confirm button.
			if (checkAgreement()) {
				onLoginClick();
			}
		}
	}

	protected boolean checkAgreement() {
		// When the box is unchecked, the dialog is shown and false is returned. The actual login
		// then depends on the user's choice in the dialog.
		if (agreementCheckView != null && !agreementCheckView.isChecked()) {
			if (agreementDialog == null) {
				// The dialog is built once and reused. Its first button dismisses it and logs a
				// failed login click; its second ticks the agreement and starts the login.
				agreementDialog = new AgreementDialog(context,
						new OnClickListener() {

							@Override
							public void onClick(View v) {
								agreementDialog.dismiss();
								TjUtils.clickActionEventFailure(context, "sdk_user_login", "点击“登录”按钮", "未同意用户协议或隐私政策");
							}
						}, new OnClickListener() {

							@Override
							public void onClick(View v) {
								agreementDialog.dismiss();
								agreementCheckView.setChecked(true);
								onLoginClick();
							}
						});
			}
			agreementDialog.show();
		}
		// agreementCheckView is created in initContent in both layouts, so it is set by the time a
		// click arrives here.
		return agreementCheckView.isChecked();
	}

	/**
	 * Created lazily by checkAgreement and kept for later prompts.
	 */
	private AgreementDialog agreementDialog;

	@Override
	public String getLoginAccount() {
		// In the WeChat layout there is no account input, so "" is returned instead.
		return accountInput != null ? accountInput.getAccount() : "";
	}

	@Override
	public void setLoginAccount(String account) {
		accountInput.setAccount(account);
	}

	@Override
	public String getPassword() {
		// The same null rule as getLoginAccount: "" when the password input was never built.
		return passwordInput != null ? passwordInput.getPassword() : "";
	}

	@Override
	public void setPassword(String password) {
		passwordInput.setPassword(password);
	}

}
