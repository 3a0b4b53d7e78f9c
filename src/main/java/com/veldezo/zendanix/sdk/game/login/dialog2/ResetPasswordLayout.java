/*
 * Builds a reset-password form with phone, SMS code and new-password fields plus a submit button,
 * and hands the collected values to a ResetCallback. Each field's text listener updates one
 * validity flag and calls updateSubmitButton, which colors the button with the theme only when all
 * three flags hold. Asking for a code goes through handleSmsRequest, which throttles and checks
 * the phone before requestSmsCode calls the server; a failed reply naming this screen's service
 * opens an image-code dialog whose answer re-enters requestSmsCode. Submitting is throttled to
 * once a second and rechecks the inputs before calling submit. Both actions log success or failure
 * events under the same tracking key.
 */
package com.veldezo.zendanix.sdk.game.login.dialog2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.base.cmd.CmdSmsResult;
import com.veldezo.zendanix.sdk.base.callback.OnDialogCloseListener;
import com.veldezo.zendanix.sdk.base.http.LoadCallback;
import com.veldezo.zendanix.sdk.base.share.SdkThemeColors;
import com.veldezo.zendanix.sdk.base.share.TjUtils;
import com.veldezo.zendanix.sdk.base.util.CommonUtils;
import com.veldezo.zendanix.sdk.base.util.DrawableUtils;
import com.veldezo.zendanix.sdk.base.util.PackageIdResolver;
import com.veldezo.zendanix.sdk.base.util.ToastUtils;
import com.veldezo.zendanix.sdk.base.view.DialogCommonLayout;
import com.veldezo.zendanix.sdk.base.view.ImageVerifyCodeDialog;
import com.veldezo.zendanix.sdk.base.view.PasswordInputView;
import com.veldezo.zendanix.sdk.base.view.PhoneInputView;
import com.veldezo.zendanix.sdk.base.view.SMSInputView;
import com.veldezo.zendanix.sdk.base.view.TitleBar;

/**
 * 重置密码
 */
public class ResetPasswordLayout extends DialogCommonLayout implements
		View.OnClickListener {

	/**
	 * Fixed view ids given to the submit button and the password field.
	 */
	protected static final int BUTTON_ID = 20;
	protected static final int PASSWORD_ID = 69;

	/**
	 * Copies of the field values taken at submit time and passed to the callback.
	 */
	private String phoneNumber = "";
	private String verifyCode = "";
	private String password = "";

	/**
	 * Set by the text listeners; all three must be true for the button to turn theme-colored and
	 * for onClick to act.
	 */
	private boolean phoneValid = false;
	private boolean smsValid = false;
	private boolean passwordValid = false;

	private Button submitButton;
	private PhoneInputView phoneInput;
	private SMSInputView smsInput;
	private PasswordInputView passwordInput;

	/**
	 * Times of the last accepted SMS request and submit, used for the one-second throttles; the
	 * zero start lets the first tap through.
	 */
	private long lastSmsTime = 0;
	private long lastSubmitTime = 0;
	/**
	 * Service type sent with each code request and compared with the service in a failed reply to
	 * decide whether image verification is needed.
	 */
	private int service = 3;

	private ResetCallback callback;

	public ResetPasswordLayout(Context context) {
		super(context);
	}

	/**
	 * Sends the code request for the current phone with code as the image answer, empty on the
	 * first try; time is the tap time from handleSmsRequest and is folded into the tracking string
	 * passed last.
	 */
	private void requestSmsCode(final String code, final long time,
			final boolean needFocus) {
		PackageIdResolver.requestSmsCode(context, 0, service, "", "", "",
				phoneInput.getPhone(), code, new LoadCallback() {

					@Override
					public void onSuccess(Object result, String message) {
						// Casts the result to the SMS reply type and handles it in onResult below.
						onResult((CmdSmsResult.Results) result, message);
					}

					@Override
					public void onFailure(int error, String message,
							String extra) {
						ToastUtils.toast(context, message);
						TjUtils.clickActionEventFailure(context,
								"sdk_login_retrieve_password", "点击“获取验证码”按钮",
								message);
					}

					public void onResult(CmdSmsResult.Results results, String message) {

						// Code "0" means success: focus moves to the code field when asked, and
						// the countdown starts, which makes handleSmsRequest ignore further taps
						// until it ends.
						if ("0".equals(results.code)) {
							if (needFocus && smsInput.getEtSMS() != null) {
								smsInput.getEtSMS().requestFocus();
							}
							smsInput.startCountDown();
							ToastUtils.toast(getContext(), results.message);
							TjUtils.clickActionEvent(context,
									"sdk_login_retrieve_password",
									"点击“获取验证码”按钮");
						} else if (results.data != null
								&& String.valueOf(service).equals(
										results.data.service)) {
							// A failed reply whose data.service equals this screen's service, e.g.
							// "3", asks for an image code; the toast depends on whether an image
							// code was already sent.
							ToastUtils.toast(
									context,
									TextUtils.isEmpty(code) ? "请输入图片验证码"
											: "验证失败，请输入正确验证码");
							final ImageVerifyCodeDialog dialog = new ImageVerifyCodeDialog(
									context, phoneInput.getPhone(),
									results.data.service);
							dialog.setVerifyImageCodeListener(new ImageVerifyCodeDialog.VerifyImageCodeListener() {
								@Override
								public void verify(String code) {
									dialog.dismiss();
									// Retries with the entered image code, keeping the original
									// time and focus flag, so the loop repeats until success,
									// another error, or the dialog is closed.
									requestSmsCode(code, time, needFocus);
								}

								@Override
								public void notify(String text) {
									ToastUtils.toast(context, text);
								}
							});
							dialog.setOnDialogCloseCallBack(new OnDialogCloseListener() {
								@Override
								public void onClose() {
									// Closing the dialog without answering is logged as a refused
									// image check.
									TjUtils.clickActionEventFailure(context,
											"sdk_login_retrieve_password",
											"点击“获取验证码”按钮", "拒绝进行图片验证码校验");
								}
							});
							dialog.show();
						} else {
							// Any other failure just shows the server message and logs it.
							ToastUtils.toast(context, results.message);
							TjUtils.clickActionEventFailure(context,
									"sdk_login_retrieve_password",
									"点击“获取验证码”按钮", results.message);
						}

					}
				}, TjUtils.combinationString(context, time));

	}

	private void addPhoneInput(final Context context, LinearLayout parent) {
		// 22dip corner radius on a light gray fill, the same as the other two fields.
		int radius = DrawableUtils.getDip(context, 22.0f);
		Drawable inputBg = DrawableUtils.draw(context, 0xfff0f0f0, radius);
		phoneInput = new PhoneInputView(context, inputBg);
		phoneInput.setGravity(15);
		phoneInput.setTextSize(12.0f);

		phoneInput
				.setOnEditTextActionListener(new PhoneInputView.OnEditTextActionListener() {
					@Override
					public void onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// The keyboard action on the phone field requests a code and moves focus
						// to the code field on success.
						handleSmsRequest(true);
					}
				});
		phoneInput
				.setOnTextChangeListener(new PhoneInputView.OnTextChangeListener() {
					@Override
					public void onTextChanged(String text) {
						// Rechecked on every change, so editing to an invalid number grays the
						// button again.
						phoneValid = CommonUtils.isMobileNO(text);
						updateSubmitButton(context);
					}
				});
		phoneInput
				.setOnEditTextFocusChangeListener(new PhoneInputView.OnEditTextFocusChangeListener() {
					@Override
					public void onFocusChange(boolean hasFocus) {
						if (hasFocus) {
							TjUtils.clickActionEvent(context,
									"sdk_login_retrieve_password", "点击手机号输入框");
						}
					}
				});

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, DrawableUtils.getDip(context,
						44.0f));

		parent.addView(phoneInput, params);
	}

	private boolean isValidPassword(String password) {

		// Accepts 6 to 20 characters drawn only from letters, digits and the listed ASCII symbols;
		// "abc123" passes, "abc 123" fails on the space and "abc12" on length.
		if (password.length() < 6 || password.length() > 20) {
			return false;
		}

		if (password.matches("[A-Za-z0-9`~!@#$%^&*()_\\-+={}|\\[\\]\\\\:]+")) {
			return true;
		} else {
			return false;
		}
	}

	private void addSmsInput(final Context context, LinearLayout parent) {
		int radius = DrawableUtils.getDip(context, 22.0f);
		Drawable inputBg = DrawableUtils.draw(context, 0xfff0f0f0, radius);
		smsInput = new SMSInputView(context, inputBg, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The send button inside the code field requests a code without moving focus.
				handleSmsRequest(false);
			}
		});
		smsInput.setGravity(15);
		smsInput.setTextSize(12.0f);

		smsInput.setOnTextChangeListener(new SMSInputView.OnTextChangeListener() {
			@Override
			public void onTextChanged(String text) {
				// Any text of four or more characters counts; the content is not checked to be
				// digits.
				smsValid = text.length() >= 4;
				updateSubmitButton(context);
			}
		});
		smsInput.setOnEditTextFocusChangeListener(new SMSInputView.OnEditTextFocusChangeListener() {
			@Override
			public void onFocusChange(boolean hasFocus) {
				if (hasFocus) {
					TjUtils.clickActionEvent(context,
							"sdk_login_retrieve_password", "点击验证码输入框");
				}
			}
		});
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, DrawableUtils.getDip(context,
						44.0f));
		// 16dip gap above the code field; the password field uses the same gap.
		params.setMargins(0, DrawableUtils.getDip(context, 16.0f), 0, 0);
		parent.addView(smsInput, params);

	}

	private void addPasswordInput(final Context context, LinearLayout parent) {
		int radius = DrawableUtils.getDip(context, 22.0f);
		Drawable inputBg = DrawableUtils.draw(context, 0xfff0f0f0, radius);

		passwordInput = new PasswordInputView(context, inputBg);
		passwordInput.setId(PASSWORD_ID);
		passwordInput.setGravity(15);

		passwordInput
				.setOnTextChangeListener(new PasswordInputView.OnTextChangeListener() {
					@Override
					public void onTextChanged(String text) {
						passwordValid = isValidPassword(text);
						updateSubmitButton(context);

					}
				});

		passwordInput
				.setOnEditTextFocusChangeListener(new PasswordInputView.OnEditTextFocusChangeListener() {
					@Override
					public void onFocusChange(boolean hasFocus) {
						if (hasFocus) {
							TjUtils.clickActionEvent(context,
									"sdk_login_retrieve_password", "点击密码输入框");
						}
					}
				});

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, DrawableUtils.getDip(context,
						44.0f));
		params.setMargins(0, DrawableUtils.getDip(context, 16.0f), 0, 0);
		parent.addView(passwordInput, params);
	}

	private void handleSmsRequest(boolean needFocus) {
		// Taps are ignored while the resend countdown runs.
		if (smsInput.isCountDown()) {
			return;
		}

		long now = System.currentTimeMillis();
		// lastSmsTime is updated before the phone checks, so even a rejected tap blocks another
		// within 1000ms; e.g. taps at 0ms and 600ms show the too-frequent message for the second.
		if (now - lastSmsTime < 1000) {
			ToastUtils.toast(context, "请勿频繁操作");
			TjUtils.clickActionEventFailure(context,
					"sdk_login_retrieve_password", "点击“获取验证码”按钮", "请勿频繁操作");
			return;
		} else {
			lastSmsTime = now;
		}

		// Only emptiness and an 11-character length are checked here; a 10-character entry is
		// rejected as badly formatted.
		String account = phoneInput.getPhone();
		if (TextUtils.isEmpty(account)) {
			ToastUtils.toast(context, "手机号不能为空");
			TjUtils.clickActionEventFailure(context,
					"sdk_login_retrieve_password", "点击“获取验证码”按钮", "手机号不能为空");
			return;
		} else if (account.length() != 11) {
			ToastUtils.toast(context, "手机号格式不正确");
			TjUtils.clickActionEventFailure(context,
					"sdk_login_retrieve_password", "点击“获取验证码”按钮", "未输入正确的手机号");
			return;
		}

		// The first attempt sends no image code; now becomes the request time.
		requestSmsCode("", now, needFocus);

	}

	/**
	 * Receives the submitted values; requestTime is the tap time that passed the throttle.
	 */
	public interface ResetCallback {
		void submit(String phone, String password, String verifyCode,
				long requestTime);
	}

	private void updateSubmitButton(Context context) {
		// Called after every field change; the button is clickable and theme-colored only when all
		// three flags hold, otherwise light gray and not clickable.
		if (smsValid && phoneValid && passwordValid) {
			submitButton.setClickable(true);
			submitButton.setBackground(DrawableUtils.draw(getContext(),
					SdkThemeColors.getViewBgColor(), 20));
		} else {
			submitButton.setClickable(false);
			submitButton.setBackground(DrawableUtils.draw(getContext(),
					Color.LTGRAY, 20));
		}
	}

	public void setCallback(ResetCallback callback) {
		this.callback = callback;
	}

	@Override
	protected View initContent() {
		LinearLayout linear = new LinearLayout(context);
		linear.setOrientation(LinearLayout.VERTICAL);
		linear.setGravity(Gravity.CENTER);
		linear.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		{
			// 输入拦1
			addPhoneInput(context, linear);
		}
		{
			// 输入拦2
			addSmsInput(context, linear);
		}
		{
			// 输入拦3
			addPasswordInput(context, linear);
		}
		{
			// 提交修改
			submitButton = new Button(context);
			submitButton.setId(BUTTON_ID);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, DrawableUtils.getDip(
							context, 40.0f));
			params.setMargins(0, DrawableUtils.getDip(context, 30.0f), 0,
					DrawableUtils.getDip(context, 20.0f));
			submitButton.setText("重置并登录");
			submitButton.setTextSize(14);
			submitButton.setTextColor(0xffffffff);
			submitButton.setOnClickListener(this);
			submitButton.setPadding(0, 0, 0, 0);
			// Initial gray state, matching the three flags that all start false.
			submitButton.setBackground(DrawableUtils.draw(getContext(),
					Color.LTGRAY, 20));
			linear.addView(submitButton, params);
		}
		return linear;
	}

	@Override
	public void onClick(View view) {
		if (view == submitButton) {
			// Flags are rechecked here, so a tap while any field is invalid does nothing.
			if (smsValid && phoneValid && passwordValid) {
				long now = System.currentTimeMillis();
				String msg = "";

				// Same one-second throttle as code requests; lastSubmitTime is set even when the
				// checks below then fail.
				if (now - lastSubmitTime < 1000) {
					msg = "请勿频繁操作";
					ToastUtils.toast(context, msg);
					TjUtils.clickActionEventFailure(context,
							"sdk_login_retrieve_password", "点击“重置并登录”按钮", msg);
					return;
				}

				lastSubmitTime = now;

				phoneNumber = phoneInput.getPhone();
				verifyCode = smsInput.getSMS();
				password = passwordInput.getPassword();

				// Re-reads the fields and checks them in order; the first failing check sets the
				// message, and only a full pass calls submit and returns without logging a
				// failure.
				if (TextUtils.isEmpty(verifyCode)) {
					msg = "请输入4位数字的验证码";
				} else if (TextUtils.isEmpty(password)) {
					msg = "请输入密码";
				} else if (password.length() < 6 || password.length() > 20) {
					msg = "密码格式错误";
				} else if (!password.matches("[A-Za-z0-9`~!@#$%^&*()_\\-+={}|\\[\\]\\\\:]+")) {
					msg = "密码不能包含英文半角` ~ ! @ # $ % ^ & * ( ) _ + - = { } | [ ] \\ : 以外的符号";
				} else {
					if (callback != null) {
						callback.submit(phoneNumber, password, verifyCode, now);
					}
					return;
				}

				// Shared by every failing branch above.
				ToastUtils.toast(context, msg);
				TjUtils.clickActionEventFailure(context,
						"sdk_login_retrieve_password", "点击“重置并登录”按钮", msg);
			}
		}
	}

	@Override
	protected TitleBar initTitleBar() {
		// Returns null rather than a title bar object.
		return null;
	}

}
