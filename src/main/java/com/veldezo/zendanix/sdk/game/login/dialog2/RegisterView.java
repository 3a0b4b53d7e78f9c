/*
 * Builds the account-and-password registration form: an account field with a dice icon, a password
 * field, three hint bubbles, an agreement checkbox, an "enter game" button and a row of bottom
 * links for one-tap login and SMS registration. Text listeners on both fields recompute
 * accountValid and passwordValid, and updateRegisterButton reads those flags to enable or grey out
 * the button. Views are stacked in one RelativeLayout through fixed sibling ids: 152 try-recommend
 * bubble, 68 account, 69 password, 70 button, 264 agreement. The class also supplies the base
 * layout's hooks for the agreement check, the image verification code retry and the extra request
 * parameter.
 */
package com.veldezo.zendanix.sdk.game.login.dialog2;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.base.callback.OnDialogCloseListener;
import com.veldezo.zendanix.sdk.base.share.LocalStorageMain;
import com.veldezo.zendanix.sdk.base.share.SdkThemeColors;
import com.veldezo.zendanix.sdk.base.share.TjUtils;
import com.veldezo.zendanix.sdk.base.util.CommonUtils;
import com.veldezo.zendanix.sdk.base.util.DebugLog;
import com.veldezo.zendanix.sdk.base.util.DrawableUtils;
import com.veldezo.zendanix.sdk.base.util.ToastUtils;
import com.veldezo.zendanix.sdk.base.view.BubbleView;
import com.veldezo.zendanix.sdk.base.view.ImageVerifyCodeDialog;
import com.veldezo.zendanix.sdk.base.view.PasswordInputView;
import com.veldezo.zendanix.sdk.base.view.TitleBar;
import com.veldezo.zendanix.sdk.game.login.LoginManager;
import com.veldezo.zendanix.sdk.game.login.dialog.AgreementDialog;
import com.veldezo.zendanix.sdk.game.login.view.info.AccountInputView;
import com.veldezo.zendanix.sdk.game.login.view.info.AgreementCheckBox;

public class RegisterView extends BaseRegisterLayout implements OnClickListener {
	private AccountInputView accountInput;
	private BubbleView recommendBubble;
	private BubbleView tryRecommendBubble;
	private PasswordInputView passwordInput;
	private BubbleView passwordHintBubble;
	private Button registerButton;
	/**
	 * Read from storage in initContent. Heights and derived sizes scale from it; for example 40 px
	 * gives an input size of 40 / 13.33 * 6.67 ≈ 20 and an account bottom margin of 6 * (40 /
	 * 13.33) ≈ 18.
	 */
	private int inputHeight;
	private ImageVerifyCodeDialog verifyCodeDialog;
	/**
	 * Null until the image code dialog reports a code, reset to "" when that dialog closes, and
	 * handed out by getExtraParam.
	 */
	private String verifyCode;
	private ImageView diceIcon;
	/**
	 * Separate from the base class's listener field; it only receives the SMS-registration link
	 * click.
	 */
	private SmsRegisterListener listener2;
	private AgreementDialog agreementDialog;
	private AgreementCheckBox agreementView;
	/**
	 * Set on the first focus of either input and cleared by clearInputFocused; no other code in
	 * this class reads it.
	 */
	private boolean inputFocused;

	public RegisterView(Context context) {
		super(context);
	}

	/**
	 * Fills the band between the password input (id 69) and the register button (id 70) with a
	 * centred horizontal row of text links.
	 */
	private void addBottomLinks(RelativeLayout container) {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		lp.addRule(RelativeLayout.BELOW, 69);
		lp.addRule(RelativeLayout.ABOVE, 70);
		container.addView(layout, lp);
		// The one-tap link and its divider appear only when a non-empty flash_app_id is stored and
		// the login parameter flashLogin is exactly "1".
		if (!TextUtils.isEmpty(LocalStorageMain.getInstance(context).getString("flash_app_id"))) {
			if ("1".equals(LoginManager.getInstance(context).getLoginParam(context).flashLogin)) {
				SpannableString string = new SpannableString("本机一键登录");
				ClickableSpan cs = new ClickableSpan() {
					@Override
					public void onClick(View widget) {
						DebugLog.toLogInside("onClick  : 本机一键登录");
						TjUtils.clickActionEvent(context, "sdk_user_key_reg", "点击本机一键登录");
						if (listener != null) {
							listener.onFlashLogin("一键登录失败，请在当前页注册");
						}
					}
				};
				// Both spans cover indices 0 to 6, the whole six-character label; a shorter label
				// would make setSpan throw IndexOutOfBoundsException.
				string.setSpan(cs, 0, 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				string.setSpan(new ForegroundColorSpan(SdkThemeColors.getTextColor()), 0, 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				TextView shortMsgReg = new TextView(context);
				shortMsgReg.setText(string);
				// LinkMovementMethod is what routes taps to the ClickableSpan; the transparent
				// highlight hides the pressed-state background.
				shortMsgReg.setMovementMethod(LinkMovementMethod.getInstance());
				shortMsgReg.setHighlightColor(Color.TRANSPARENT);
				shortMsgReg.setTextColor(SdkThemeColors.getTextColor());
				shortMsgReg.setTextSize(12);
				layout.addView(shortMsgReg, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				// Despite its name this is a 1 x 8 dip coloured bar used as a divider between the
				// two links; it shows no text.
				TextView accountTv = new TextView(context);
				accountTv.setTextColor(SdkThemeColors.getTextColor());
				accountTv.setBackgroundColor(SdkThemeColors.getViewBgColor());
				LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(DrawableUtils.getDip(context, 1), DrawableUtils.getDip(context, 8));
				lp1.setMargins(DrawableUtils.getDip(context, 10), 0, DrawableUtils.getDip(context, 10), 0);
				layout.addView(accountTv, lp1);
			}
		}
		SpannableString string = new SpannableString("短信验证注册");
		ClickableSpan cs = new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				if (listener2 != null) {
					listener2.onSmsRegister();
				}
			}
		};
		string.setSpan(cs, 0, 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		string.setSpan(new ForegroundColorSpan(SdkThemeColors.getTextColor()), 0, 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		TextView shortMsgReg = new TextView(context);
		// Same link setup as above; this link is always added, so the row holds either one link or
		// two links with the divider.
		shortMsgReg.setMovementMethod(LinkMovementMethod.getInstance());
		shortMsgReg.setHighlightColor(Color.TRANSPARENT);
		shortMsgReg.setTextColor(SdkThemeColors.getTextColor());
		shortMsgReg.setTextSize(12);
		shortMsgReg.setGravity(Gravity.CENTER);
		shortMsgReg.setText(string);
		layout.addView(shortMsgReg, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	private void markInputFocused() {
		if (inputFocused) {
			return;
		}
		inputFocused = true;
	}

	/**
	 * Accepts 6 to 20 characters where each character is a letter, a digit or one of the listed
	 * ASCII symbols. For example "abc123" passes, "abc12" fails on length and "abc 123" fails
	 * because a space is not in the set.
	 */
	private boolean isPasswordValid(String password) {
		if (password.length() < 6 || password.length() > 20) {
			return false;
		}
		if (!password.matches("[A-Za-z0-9`~!@#$%^&*()_\\-+={}|\\[\\]\\\\:]+")) {
			return false;
		}
		return true;
	}

	/**
	 * Requires a length of 6 to 20, then both CommonUtils checks must return true.
	 */
	private boolean isAccountValid(String account) {
		if (account.length() < 6 || account.length() > 20) {
			return false;
		}
		if (!CommonUtils.check(account)) {
			return false;
		}
		if (!CommonUtils.checkUserName(account)) {
			return false;
		}
		return true;
	}

	/**
	 * Id 70 is the anchor the bottom links sit above; the button itself sits directly above the
	 * agreement checkbox (id 264).
	 */
	private void addRegisterButton(Context context, RelativeLayout container) {
		registerButton = new Button(context);
		registerButton.setBackground(DrawableUtils.draw(getContext(), Color.LTGRAY, 20));
		registerButton.setTextColor(Color.WHITE);
		registerButton.setTextSize(14);
		registerButton.setId(70);
		registerButton.setPadding(0, 0, 0, 0);
		registerButton.setText("进入游戏");
		registerButton.setOnClickListener(this);
		// Overrides the grey background set above whenever both fields are already valid.
		updateRegisterButton(context);
		registerButton.setContentDescription("btn-register");
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, inputHeight);
		lp.addRule(RelativeLayout.ABOVE, 264);
		container.addView(registerButton, lp);
	}

	/**
	 * Written only by the two text listeners and read by updateRegisterButton; both must be true
	 * for the button to become clickable.
	 */
	private boolean accountValid = false, passwordValid = false;

	private void addAccountInput(final Context context, RelativeLayout container) {
		diceIcon = new ImageView(context);
		RelativeLayout.LayoutParams alp = new RelativeLayout.LayoutParams(DrawableUtils.getDip(context, 30), DrawableUtils.getDip(context, 30));
		alp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		alp.addRule(RelativeLayout.CENTER_VERTICAL);
		alp.setMargins(0, 0, DrawableUtils.getDip(context, 10), 0);
		diceIcon.setLayoutParams(alp);
		int padding = DrawableUtils.getDip(context, 4);
		diceIcon.setPadding(padding, padding, padding, padding);
		diceIcon.setImageDrawable(DrawableUtils.getBitmapDrawable("zendanix_sdk_dice_icon.png"));
		// The last argument is derived from inputHeight at about half its value, the same as for
		// the password input.
		accountInput = new AccountInputView(context, DrawableUtils.draw(context, 0xFFF0F0F0, DrawableUtils.getDip(context, 18)), diceIcon, (int) (inputHeight / 13.33 * 6.67));
		accountInput.setId(68);
		accountInput.setGravity(15);
		accountInput.setHint("6-20位的账号");
		accountInput.setSwitchListener(new AccountInputView.OnAccountSwitchListener() {
			@Override
			public void onAccountSelected() {
				// Choosing a saved account clears the password so the previous entry never carries
				// over to another account.
				passwordInput.setPassword("");
			}
		});
		accountInput.setTextListener(new AccountInputView.OnInputTextListener() {
			@Override
			public void onTextChanged(String account) {
				// An empty account resets the state: the error bubble is hidden and the dice icon
				// and "try system recommendation" bubble return.
				if (TextUtils.isEmpty(account)) {
					accountValid = false;
					passwordInput.setPassword("");
					recommendBubble.setVisibility(View.INVISIBLE);
					diceIcon.setVisibility(View.VISIBLE);
					tryRecommendBubble.setVisibility(View.VISIBLE);
				} else {
					accountValid = isAccountValid(account);
					if (accountValid) {
						diceIcon.setVisibility(View.GONE);
						// Hides the bubble only when it shows the format error, so the
						// "recommended account" message stays visible after a valid edit.
						if ("6-20位字母或数字，首位为字母".equals(recommendBubble.getText())) {
							recommendBubble.setVisibility(View.INVISIBLE);
						}
						accountInput.setTextColor(Color.DKGRAY);
					} else {
						accountInput.setTextColor(Color.RED);
						recommendBubble.setText("6-20位字母或数字，首位为字母");
						recommendBubble.setVisibility(View.VISIBLE);
						diceIcon.setVisibility(View.VISIBLE);
					}
					tryRecommendBubble.setVisibility(View.INVISIBLE);
				}
				// Every keystroke re-evaluates the button, so it greys out as soon as either field
				// becomes invalid.
				updateRegisterButton(context);
			}
		});
		accountInput.setAccountListener(new AccountInputView.OnAccountActionListener() {
			@Override
			public void onIconClick() {
				if (listener != null) {
					// Tapping the dice icon hands account recommendation to the base listener.
					listener.onRecommendAccount();
				}
			}

			@Override
			public void onInputClick() {

			}
		});
		accountInput.setFocusListener(new AccountInputView.OnInputFocusListener() {
			@Override
			public void onFocusChange(boolean hasFocus) {
				if (hasFocus) {
					markInputFocused();
					TjUtils.clickActionEvent(context, "sdk_user_key_reg", "点击账号输入框");
				}
			}
		});
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, inputHeight);
		lp.setMargins(0, 0, 0, (int) (6 * (inputHeight / 13.33)));
		// Sits below the try-recommend bubble (id 152); the password input in turn anchors below
		// this view's id 68.
		lp.addRule(RelativeLayout.BELOW, 152);
		container.addView(accountInput, lp);
	}

	private void addPasswordInput(final Context context, RelativeLayout container) {
		// Unlike the account field, the background corner radius here is inputHeight rather than
		// 18 dip.
		passwordInput = new PasswordInputView(context, DrawableUtils.draw(context, 0xFFF0F0F0, inputHeight), (int) (inputHeight / 13.33 * 6.67));
		passwordInput.setId(69);
		RelativeLayout.LayoutParams pipl = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, inputHeight);
		pipl.addRule(RelativeLayout.BELOW, 68);
		passwordInput.setGravity(15);
		passwordInput.setOnTextChangeListener(new PasswordInputView.OnTextChangeListener() {
			@Override
			public void onTextChanged(String text) {
				// An empty password counts as invalid but shows no warning, so a cleared field
				// does not look like an error.
				if (TextUtils.isEmpty(text)) {
					passwordValid = false;
					passwordHintBubble.setVisibility(View.INVISIBLE);
				} else {
					passwordValid = isPasswordValid(text);
					if (!passwordValid) {
						passwordHintBubble.setText("请输入6-20位密码，不含特殊符号");
						passwordHintBubble.setVisibility(View.VISIBLE);
					} else {
						passwordHintBubble.setVisibility(View.INVISIBLE);
					}
				}
				updateRegisterButton(context);
			}
		});
		passwordInput.setOnEditTextFocusChangeListener(new PasswordInputView.OnEditTextFocusChangeListener() {
			@Override
			public void onFocusChange(boolean hasFocus) {
				if (hasFocus) {
					markInputFocused();
					TjUtils.clickActionEvent(context, "sdk_user_key_reg", "点击密码输入框");
				}
			}
		});
		container.addView(passwordInput, pipl);
	}

	/**
	 * The null check matters because listeners may fire before addRegisterButton has created the
	 * button. Enabled uses the theme colour, disabled uses light grey.
	 */
	private void updateRegisterButton(Context context) {
		if (registerButton != null) {
			if (accountValid && passwordValid) {
				registerButton.setClickable(true);
				registerButton.setBackground(DrawableUtils.draw(context, SdkThemeColors.getViewBgColor(), 20));
			} else {
				registerButton.setClickable(false);
				registerButton.setBackground(DrawableUtils.draw(context, Color.LTGRAY, 20));
			}
		}
	}

	@Override
	protected BaseRegisterLayout.ResultCallback createCallback() {
		return new BaseRegisterLayout.ResultCallback() {
			@Override
			public void onResult(String national) {
				if (TextUtils.isEmpty(verifyCode)) {
					ToastUtils.toast(context, "请输入图片验证码");
				} else {
					ToastUtils.toast(context, "验证失败，请输入正确验证码");
				}
				verifyCodeDialog = new ImageVerifyCodeDialog(context, null, "6");
				verifyCodeDialog.setVerifyImageCodeListener(new ImageVerifyCodeDialog.VerifyImageCodeListener() {
					@Override
					public void notify(String msg) {
						ToastUtils.toast(context, msg);
					}

					@Override
					public void verify(String currentVerifyCode) {
						// On a confirmed code the dialog closes, the code is stored for
						// getExtraParam and registration is resubmitted, which can loop back here
						// if the code is rejected again.
						verifyCodeDialog.dismiss();
						verifyCode = currentVerifyCode;
						submitRegister();
					}
				});
				// 验证码弹窗关闭时清空验证码
				verifyCodeDialog.setOnDialogCloseCallBack(new OnDialogCloseListener() {
					@Override
					public void onClose() {
						// Clearing the code means the next submission carries "" and triggers the
						// "please enter code" prompt again; the close is also logged as a refused
						// verification.
						verifyCode = "";
						TjUtils.clickActionEventFailure(context, "sdk_user_key_reg", "点击“进入游戏”按钮", "拒绝进行图片验证码校验");
					}
				});
				verifyCodeDialog.show();
			}
		};
	}

	@Override
	protected boolean canRegister() {
		if (agreementView != null && !agreementView.isChecked()) {
			if (agreementDialog == null) {
				agreementDialog = new AgreementDialog(context, new OnClickListener() {
					@Override
					public void onClick(View v) {
						agreementDialog.dismiss();
						TjUtils.clickActionEventFailure(context, "sdk_user_key_reg", "点击“进入游戏”按钮", "未同意用户协议或隐私政策");
					}
				}, new OnClickListener() {
					@Override
					public void onClick(View v) {
						agreementDialog.dismiss();
						agreementView.setChecked(true);
						submitRegister();
					}
				});
			}
			agreementDialog.show();
		}
		return agreementView.isChecked();
	}

	public void setListener(SmsRegisterListener l) {
		listener2 = l;
	}

	public void clearInputFocused() {
		inputFocused = false;
	}

	@Override
	protected String getExtraParam() {
		return verifyCode;
	}

	@Override
	protected TitleBar initTitleBar() {
		return null;
	}

	@Override
	public String getLoginAccount() {
		// Returns "" before initContent has created the inputs.
		return accountInput != null ? accountInput.getAccount() : "";
	}

	@Override
	public String getPassword() {
		return passwordInput != null ? passwordInput.getPassword() : "";
	}

	@Override
	protected View initContent() {
		// A stored value of 0, the default, yields zero-height inputs and button and zero derived
		// sizes.
		inputHeight = LocalStorageMain.getInstance(context).getInt("input_view_height", 0);
		RelativeLayout container = new RelativeLayout(context);
		container.setPadding(0, DrawableUtils.getDip(context, 2), 0, 0);
		LinearLayout.LayoutParams rllp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		container.setLayoutParams(rllp);
		recommendBubble = new BubbleView(context, 0xFFFFEED1, DrawableUtils.getDip(context, 4), 0xFFFFEED1, Color.TRANSPARENT, DrawableUtils.getDip(context, 4), 2,
				DrawableUtils.getDip(context, -56), DrawableUtils.getDip(context, 6), DrawableUtils.getDip(context, 3), DrawableUtils.getDip(context, 6), DrawableUtils.getDip(context, 3), Color.GRAY);
		recommendBubble.setText("已为您推荐账号，下次自动登录");
		recommendBubble.setTextSize(10);
		RelativeLayout.LayoutParams rblp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rblp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		rblp.setMargins(DrawableUtils.getDip(context, 8), 0, 0, 0);
		container.addView(recommendBubble, rblp);
		// Hidden until setLoginAccount fills in a recommended account or an invalid account needs
		// the format message.
		recommendBubble.setVisibility(View.INVISIBLE);
		// 系统推荐提示
		tryRecommendBubble = new BubbleView(context, 0xFFFFEED1, DrawableUtils.getDip(context, 4), 0xFFFFEED1, Color.TRANSPARENT, DrawableUtils.getDip(context, 4), 2,
				DrawableUtils.getDip(context, 24), DrawableUtils.getDip(context, 6), DrawableUtils.getDip(context, 3), DrawableUtils.getDip(context, 6), DrawableUtils.getDip(context, 3), Color.GRAY);
		// Id 152 is the anchor that places the account input beneath this bubble; with no vertical
		// rule it stays at the top.
		tryRecommendBubble.setId(152);
		tryRecommendBubble.setText("试试系统推荐？");
		tryRecommendBubble.setTextSize(10);
		tryRecommendBubble.setGravity(Gravity.CENTER);
		rblp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rblp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rblp.setMargins(0, 0, DrawableUtils.getDip(context, 8), 0);
		container.addView(tryRecommendBubble, rblp);

		addAccountInput(context, container);
		addPasswordInput(context, container);
		passwordHintBubble = new BubbleView(context, 0xFFFFEED1, DrawableUtils.getDip(context, 4), 0xFFFFEED1, Color.TRANSPARENT, DrawableUtils.getDip(context, 4), 2,
				DrawableUtils.getDip(context, -62), DrawableUtils.getDip(context, 6), DrawableUtils.getDip(context, 3), DrawableUtils.getDip(context, 6), DrawableUtils.getDip(context, 3), Color.GRAY);
		passwordHintBubble.setText("请输入6-20位密码，不含特殊符号");
		passwordHintBubble.setTextSize(10);
		rblp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Floats directly above the password input (id 69) and appears only while a non-empty
		// password fails validation.
		rblp.addRule(RelativeLayout.ABOVE, 69);
		rblp.setMargins(DrawableUtils.getDip(context, 8), 0, 0, 0);
		container.addView(passwordHintBubble, rblp);

		agreementView = new AgreementCheckBox(context);
		agreementView.setId(264);
		rblp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Anchored to the bottom edge; the register button is placed above it through id 264.
		rblp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		rblp.setMargins(0, DrawableUtils.getDip(context, 5), 0, DrawableUtils.getDip(context, 4));
		container.addView(agreementView, rblp);

		addRegisterButton(context, container);
		addBottomLinks(container);
		return container;
	}

	@Override
	public void onClick(View v) {
		// This view listens only on the register button, so any other sender is ignored.
		if (v == registerButton) {
			submitRegister();
		}
	}

	@Override
	public void setLoginAccount(String account) {
		// Requires initContent to have run first; it shows the "recommended account, auto login
		// next time" message alongside the filled-in account.
		accountInput.setAccount(account);
		recommendBubble.setText("已为您推荐账号，下次自动登录");
		recommendBubble.setVisibility(View.VISIBLE);
	}

	@Override
	public void setPassword(String password) {
		passwordInput.setPassword(password);
	}

	/**
	 * Implemented by the owner of this view to switch to SMS-code registration when the bottom
	 * link is tapped.
	 */
	public interface SmsRegisterListener {
		void onSmsRegister();
	}

}
