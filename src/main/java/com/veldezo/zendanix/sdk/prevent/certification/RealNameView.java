/*
 * Builds a real-name form in code that takes a person's name and an 18-character ID number, then
 * submits them through CmdVerifyRealName. The constructor runs initView, which adds the header
 * from addTitle and then, through initInputs, the inputs, bubble tip, confirm button,
 * switch-account row and text links. Which variant is built depends on the shared
 * PreventManager.preventParams flags read at that moment. Listeners on the two inputs keep flags
 * that enable or grey the button, and a tap on it runs local checks in onCertifyClick and then
 * verifyRealName, whose reply stores a masked copy of the data in UserInfoManager and reports the
 * outcome through Callback, possibly after an image-code retry. Most user actions are also logged
 * through TjUtils under the "sdk_user_real" key.
 */
package com.veldezo.zendanix.sdk.prevent.certification;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.base.bean.UserInfo;
import com.veldezo.zendanix.sdk.base.callback.OnDialogCloseListener;
import com.veldezo.zendanix.sdk.base.callback.StringCallback;
import com.veldezo.zendanix.sdk.base.cmd.BaseRequestCommand;
import com.veldezo.zendanix.sdk.base.cmd.CommonParams;
import com.veldezo.zendanix.sdk.base.crypto.AesCipher;
import com.veldezo.zendanix.sdk.base.http.LoadCallback;
import com.veldezo.zendanix.sdk.base.share.TjUtils;
import com.veldezo.zendanix.sdk.base.share.UserInfoManager;
import com.veldezo.zendanix.sdk.base.util.CommonUtils;
import com.veldezo.zendanix.sdk.base.util.DebugLog;
import com.veldezo.zendanix.sdk.base.util.DrawableUtils;
import com.veldezo.zendanix.sdk.base.util.ToastUtils;
import com.veldezo.zendanix.sdk.base.view.BubbleView;
import com.veldezo.zendanix.sdk.base.view.DialogTitleView;
import com.veldezo.zendanix.sdk.base.view.ImageVerifyCodeDialog;
import com.veldezo.zendanix.sdk.prevent.PreventManager;
import com.veldezo.zendanix.sdk.prevent.cmd.CmdVerifyRealName;

/**
 * The layout is built once, during construction, so later changes to preventParams do not alter a
 * view that already exists.
 */
public class RealNameView extends RelativeLayout implements View.OnClickListener {
	/**
	 * Outcomes reported to the host: onCertifySuccess for a verified or still-pending reply,
	 * onCertifyFail for a rejected one, onClose or onSkip for the close control depending on mode,
	 * onSwitchAccount from the switch row, and onForeignPlayerHelp from the contact link in the
	 * foreign-player tip.
	 */
	public interface Callback {
		void onCertifySuccess();

		void onCertifyFail();

		void onClose();

		void onSwitchAccount();

		void onSkip();

		void onForeignPlayerHelp();

	}

	/**
	 * Set by the caller. Mode 2 makes the close control call onClose and hides the switch-account
	 * row, while modes 1 and 4 let skipRealName "2" hide the close control. Every other mode
	 * closes through onSkip.
	 */
	private int mode;
	private Callback callback;
	private Context context;
	/**
	 * Receives "CERTIFICATION_DETAIL_VIEW" when the agreement link is tapped, so setNavigator must
	 * have been called before that link can be used.
	 */
	private StringCallback navigator;
	private NameInputView nameInput;
	private IdCardInputView idInput;
	/**
	 * Hint shown under the ID field while its text is not exactly 18 characters. It uses INVISIBLE
	 * rather than GONE, so its space is always reserved.
	 */
	private BubbleView bubbleTip;

	private LinearLayout contentLayout;

	private ImageView switchIcon;
	private TextView switchText;
	private Button confirmButton;
	/**
	 * Track which input currently has focus, so onCertifyClick knows which field's soft keyboard
	 * to hide.
	 */
	private boolean nameFocused, idFocused;

	public RealNameView(Context paramContext, int paramMode,
			Callback paramCallback) {
		super(paramContext);
		this.context = paramContext;
		this.mode = paramMode;
		this.callback = paramCallback;

		initView();
	}

	/**
	 * Adds a centred, full-width line of notice text whose characters 1 to 6 form a link. Span end
	 * 7 is exclusive, and flag 34 is SPAN_EXCLUSIVE_INCLUSIVE. LinkMovementMethod is what lets the
	 * ClickableSpan receive taps, and highlight colour 0 stops the tapped span from being shaded.
	 */
	private void addAgreementTip(Context paramContext,
			LinearLayout paramLinearLayout, int paramInt) {
		TextView localTextView = new TextView(paramContext);
		SpannableString localSpannableString = new SpannableString(
				"按国家相关规定，游戏用户需进行实名认证。");
		localSpannableString.setSpan(new ClickableSpan() {
			public void onClick(View paramView) {
				RealNameView.this.navigator
						.onResult("CERTIFICATION_DETAIL_VIEW");
			}

			public void updateDrawState(TextPaint paramTextPaint) {
				paramTextPaint.setColor(paramTextPaint.linkColor);
				paramTextPaint.setUnderlineText(false);
			}
		}, 1, 7, 34);
		localSpannableString.setSpan(
				new ForegroundColorSpan(-20170), 1, 7, 34);
		localTextView.setText(localSpannableString);
		localTextView.setMovementMethod(LinkMovementMethod.getInstance());
		localTextView.setTextSize(paramInt);
		// Grey text when ml is "2" and white otherwise, matching whichever header variant addTitle
		// built on the same flag.
		if ("2".equals(PreventManager.preventParams.ml))
			localTextView.setTextColor(-7829368);
		else
			localTextView.setTextColor(-1);

		localTextView.setHighlightColor(0);
		localTextView.setGravity(17);
		paramLinearLayout.addView(localTextView, new LinearLayout.LayoutParams(
				-1, -2));
	}

	/**
	 * Adds the tip only when customerService is "1" or "3"; otherwise nothing is added. The span
	 * 18 to 22 covers the last four characters of the 22-character message, and tapping them calls
	 * Callback.onForeignPlayerHelp.
	 */
	private void addForeignTip(Context paramContext,
			LinearLayout paramLinearLayout, int paramInt) {
		if (("1".equals(PreventManager.preventParams.customerService))
				|| ("3".equals(PreventManager.preventParams.customerService))) {
			TextView localTextView = new TextView(paramContext);
			SpannableString localSpannableString = new SpannableString(
					"非中国大陆地区玩家，无法认证等问题请联系客服");

			localSpannableString.setSpan(new ClickableSpan() {
				public void onClick(View paramView) {
					RealNameView.this.callback.onForeignPlayerHelp();
				}

				public void updateDrawState(TextPaint paramTextPaint) {
					paramTextPaint.setColor(paramTextPaint.linkColor);
					paramTextPaint.setUnderlineText(false);
				}
			}, 18, 22, 34);
			localSpannableString.setSpan(
					new ForegroundColorSpan(-20170), 18, 22, 34);
			localTextView.setText(localSpannableString);
			localTextView.setMovementMethod(LinkMovementMethod.getInstance());
			localTextView.setTextSize(paramInt);
			if ("2".equals(PreventManager.preventParams.ml))
				localTextView.setTextColor(-7829368);
			else
				localTextView.setTextColor(-1);

			localTextView.setHighlightColor(0);
			localTextView.setGravity(17);
			paramLinearLayout.addView(localTextView,
					new LinearLayout.LayoutParams(-1, -2));
		}
	}

	/**
	 * Shared by both header variants. It logs the tap before onCloseClick chooses between onClose
	 * and onSkip.
	 */
	private View.OnClickListener closeListener = new View.OnClickListener() {
		public void onClick(View paramView) {
			TjUtils.clickActionEvent(RealNameView.this.context,
					"sdk_user_real", "点击关闭");

			RealNameView.this.onCloseClick();
		}
	};
	/**
	 * Set by the input listeners: hasName when the name is non-empty, hasValidId when the ID text
	 * has exactly 18 characters. Both must be true for updateButtonState to enable the button.
	 */
	private boolean hasName;
	private boolean hasValidId;

	/**
	 * Sets interacted on the first focus of either input; any later call returns at once.
	 */
	private void markInteracted() {
		if (interacted)
			return;
		interacted = true;

	}

	private boolean interacted;

	/**
	 * Hides the soft keyboard of whichever input has focus. It then rejects the submit with a
	 * toast and a failure log, checking in this order: an empty name, a name CommonUtils.isGB2312
	 * rejects, an ID containing a character outside [0-9Xx], and a submission already pending
	 * review. Only when all checks pass is verifyRealName called, with an empty image code for the
	 * first attempt.
	 */
	private void onCertifyClick() {
		if (idFocused) {
			InputMethodManager localInputMethodManager = (InputMethodManager) idInput
					.getIdEdit().getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (localInputMethodManager != null)
				localInputMethodManager.hideSoftInputFromWindow(idInput
						.getIdEdit().getWindowToken(), 0);
		}
		if (nameFocused) {
			InputMethodManager localInputMethodManager = (InputMethodManager) nameInput
					.getNameEdit().getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (localInputMethodManager != null)
				localInputMethodManager.hideSoftInputFromWindow(nameInput
						.getNameEdit().getWindowToken(), 0);
		}
		if (TextUtils.isEmpty(nameInput.getName())) {
			ToastUtils.toast(getContext(), "请输入您的姓名");
			TjUtils.clickActionEventFailure(context, "sdk_user_real",
					"点击立即认证", "请输入您的姓名");
			return;
		}
		if (!CommonUtils.isGB2312(nameInput.getName())) {
			ToastUtils.toast(getContext(), "请输入您的真实姓名");
			TjUtils.clickActionEventFailure(context, "sdk_user_real",
					"点击立即认证", "请输入您的真实姓名");
			return;
		}
		if (!CommonUtils.matchesEachChar(idInput.getIdNumber(), "[0-9Xx]")) {
			ToastUtils.toast(getContext(), "请输入有效的身份证号");
			TjUtils.clickActionEventFailure(context, "sdk_user_real",
					"点击立即认证", "请输入有效的身份证号");
			return;
		}
		// Blocks a second submit while certifying status 1 is on and the stored user already holds
		// "real_name_certifying" from an earlier reply.
		if ((PreventManager.preventParams.realNameCertifyingStatus == 1)
				&& ("real_name_certifying".equals(UserInfoManager.getUserInfo(
						getContext()).getIsVerified()))) {
			ToastUtils.toast(getContext(), "实名信息认证中");
			TjUtils.clickActionEventFailure(context, "sdk_user_real",
					"点击立即认证", "实名信息认证中");
			return;
		}

		verifyRealName(getContext(), "");
	}

	/**
	 * Mode 2 closes through onClose; any other mode goes through onSkip.
	 */
	private void onCloseClick() {
		if (this.mode == 2)
			this.callback.onClose();
		else
			this.callback.onSkip();
	}

	/**
	 * Builds the request from CommonParams plus the user's core id, the ID number, the name, the
	 * realName setting sent as isVerified, service "7" and paramVerifyCode. It signs the request
	 * with the MD5 of core user, ID number and name followed by a fixed suffix, so the signed
	 * values are the same ones placed in the fields. The call shows a progress view with a loading
	 * time of 100000.
	 */
	private void verifyRealName(final Context paramContext,
			final String paramVerifyCode) {
		CmdVerifyRealName.Params localParams = new CmdVerifyRealName.Params();
		CommonUtils.copyFields(CommonParams.create(paramContext), localParams);
		localParams.coreUser = UserInfoManager.getUserInfo(paramContext)
				.getCoreUser();
		localParams.idNum = idInput.getIdNumber();
		localParams.userRealName = nameInput.getName();
		localParams.isVerified = PreventManager.preventParams.realName;
		localParams.sign = AesCipher.md5(UserInfoManager.getUserInfo(
				paramContext).getCoreUser()
				+ idInput.getIdNumber()
				+ nameInput.getName() + "SIGN_SALT_PLACEHOLDER");
		localParams.service = "7";
		localParams.verifyImageCode = paramVerifyCode;

		BaseRequestCommand<CmdVerifyRealName.Params, CmdVerifyRealName.Results> localBaseRequestCommand = new CmdVerifyRealName();
		localBaseRequestCommand.setLoadingTime(100000L);
		localBaseRequestCommand.setShowProgressView(true);
		localBaseRequestCommand.setProgressTips("加载中...");
		localBaseRequestCommand
				.execute(
						paramContext,
						localParams,
						new LoadCallback() {
							// Errors only toast and log. Callback is not told, so the form stays
							// open for another attempt.
							public void onFailure(int code,
									String message,
									String detail) {
								ToastUtils.toast(paramContext,
										message);
								TjUtils.clickActionEventFailure(paramContext,
										"sdk_user_real", "点击立即认证",
										message);
							}

							public void onSuccess(
									Object result,
									String message) {
								CmdVerifyRealName.Results results = (CmdVerifyRealName.Results) result;
								// Code "0" with non-null data means the request was accepted;
								// data.isVerified then says whether the name passed, failed or is
								// pending.
								if ("0".equals(results.code)
										&& results.data != null) {
									// Worked example: "ABCD" has length 4, so j runs over 1 and 2,
									// giving "**" and then "A**D"; "AB" takes the else branch and
									// becomes "A*".
									String maskedName = "";
									StringBuilder localStringBuilder = new StringBuilder(
											nameInput.getName());
									int i = localStringBuilder.length();
									// keep first and last character and mask the rest; short names keep only the first
									if (i >= 3) {
										for (int j = 1; j < i - 1; ++j)
											maskedName = maskedName + "*";
										maskedName = localStringBuilder
												.replace(1, i - 1,
														maskedName)
												.toString();
									} else {
										maskedName = localStringBuilder
												.substring(0, 1) + "*";
									}
									UserInfo localUserInfo = UserInfoManager
											.getUserInfo(paramContext);
									localUserInfo.setRealName(maskedName);
									// Keeps the first four and last four characters of an
									// 18-character ID, so "12345678901234567X" becomes
									// "1234**********567X". StringBuilder.replace throws if the
									// text is shorter than four characters.
									String maskedId = new StringBuilder(idInput
											.getIdNumber()).replace(4, 14,
											"**********").toString();
									localUserInfo
											.setIdentificationCard(maskedId);

									DebugLog.toLogInside(
											"result.data.isVerified = "
													+ results.data.isVerified);
									// Stores the server's state before any callback runs, so the
									// pending check in onCertifyClick sees "real_name_certifying"
									// on the next tap.
									localUserInfo
											.setIsVerified(results.data.isVerified);
									UserInfoManager.setUserInfo(paramContext,
											localUserInfo);

									// Only "real_name_success" is logged as a success; pending and
									// failed replies both go to the failure log with the server
									// message.
									if ("real_name_success".equals(results.data.isVerified))
										TjUtils.clickActionEvent(paramContext,
												"sdk_user_real",
												"点击立即认证");
									else
										TjUtils.clickActionEventFailure(
												paramContext,
												"sdk_user_real",
												"点击立即认证",
												results.message);

									// With certifying status 1 the view only toasts the pending
									// notice and calls no callback, whatever isVerified says, so
									// it stays on screen.
									if (PreventManager.preventParams.realNameCertifyingStatus == 1) {
										ToastUtils.toast(RealNameView.this.getContext(), "实名信息认证中");
									} else if ("real_name_fail".equals(results.data.isVerified)) {
										// A rejected name reports onCertifyFail and leaves the
										// form open.
										callback.onCertifyFail();

									} else {
										// A pending result first starts status polling with the
										// stored poll time, which needs paramContext to be an
										// Activity for the cast. It then falls through to
										// onCertifySuccess exactly like a pass.
										if ("real_name_certifying"
												.equals(results.data.isVerified))
											PreventManager
													.startRealNameStatusCheck(
															(Activity) paramContext,
															UserInfoManager
																	.getUserInfo(
																			paramContext)
																	.getPollTime());

										callback.onCertifySuccess();
									}
								} else if ((results.data != null)
										&& ("7"
												.equals(results.data.service))) {
									// Service "7" in the reply asks for an image code, and the
									// toast differs between a first attempt with no code and a
									// wrong code. The dialog's verify dismisses it and calls
									// verifyRealName again with the typed code and the inputs'
									// current text. This loop repeats until the server stops
									// asking or the user closes the dialog, which is only logged.
									if (TextUtils.isEmpty(paramVerifyCode)) {
										ToastUtils
												.toast(paramContext, "请输入图片验证码");
									} else {
										ToastUtils.toast(paramContext,
												"验证失败，请输入正确验证码");
									}
									final ImageVerifyCodeDialog localImageVerifyCodeDialog = new ImageVerifyCodeDialog(
											paramContext, "", "7");
									localImageVerifyCodeDialog
											.setVerifyImageCodeListener(new ImageVerifyCodeDialog.VerifyImageCodeListener() {
												public void notify(
														String tip) {
													ToastUtils
															.toast(paramContext,
																	tip);
												}

												public void verify(
														String imageCode) {
													localImageVerifyCodeDialog
															.dismiss();
													verifyRealName(paramContext,
															imageCode);
												}

											});
									localImageVerifyCodeDialog
											.setOnDialogCloseCallBack(new OnDialogCloseListener() {
												public void onClose() {
													TjUtils.clickActionEventFailure(
															paramContext,
															"sdk_user_real",
															"点击立即认证",
															"拒绝进行图片验证码校验");
												}
											});

									localImageVerifyCodeDialog.show();
								} else {
									// Any other reply, including code "0" with null data, toasts
									// and logs the server message.
									ToastUtils.toast(paramContext,
											results.message);
									TjUtils.clickActionEventFailure(
											paramContext,
											"sdk_user_real", "点击立即认证",
											results.message);
								}
							}

						});
	}

	/**
	 * Uses one fill colour when enabled and another when disabled. The corner value is 10 in the
	 * ml "1" landscape two-column layout and 20 otherwise. setClickable(false) stops taps from
	 * reaching onCertifyClick while either field is incomplete.
	 */
	private void updateButtonState(Context paramContext) {
		if ((this.hasName) && (this.hasValidId)) {
			this.confirmButton.setClickable(true);
			if (("1".equals(PreventManager.preventParams.ml))
					&& (PreventManager.preventParams.isLandscape))
				this.confirmButton.setBackground(DrawableUtils.draw(
						paramContext, -20170, 10));
			else
				this.confirmButton.setBackground(DrawableUtils.draw(
						paramContext, -20170, 20));
		} else {
			this.confirmButton.setClickable(false);
			if (("1".equals(PreventManager.preventParams.ml))
					&& (PreventManager.preventParams.isLandscape))
				this.confirmButton.setBackground(DrawableUtils.draw(
						paramContext, -3355444, 10));
			else
				this.confirmButton.setBackground(DrawableUtils.draw(
						paramContext, -3355444, 20));
		}
	}

	public void setNavigator(StringCallback paramStringCallback) {
		this.navigator = paramStringCallback;
	}

	/**
	 * When ml is "2", adds a DialogTitleView 50dp tall. Otherwise it sets the container's
	 * background to an orientation-specific image and adds a 128dp header holding a close icon
	 * and, when PreventManager.realNameDescBitmap is loaded, a 160 by 76dp picture. In both
	 * variants the close control is GONE for modes 1 and 4 when skipRealName is "2".
	 */
	protected void addTitle(Context paramContext,
			LinearLayout paramLinearLayout) {
		if ("2".equals(PreventManager.preventParams.ml)) {
			DialogTitleView localDialogTitleView = new DialogTitleView(
					paramContext, "实名认证", this.closeListener);

			if (((this.mode == 1) || (this.mode == 4))
					&& ("2".equals(PreventManager.preventParams.skipRealName)))
				localDialogTitleView.getIvClose().setVisibility(8);

			paramLinearLayout.addView(localDialogTitleView,
					new LinearLayout.LayoutParams(-1, DrawableUtils.getDip(
							paramContext, 50.0F)));
		} else {
			String str1 = "zendanix_sdk_real_name_portrait_bg.png";
			if (PreventManager.preventParams.isLandscape) {
				str1 = "zendanix_sdk_real_name_landscape_bg.png";
			}

			// Replaces the rounded background that initView set on the same container.
			paramLinearLayout
					.setBackground(DrawableUtils.getBitmapDrawable(str1));

			RelativeLayout localRelativeLayout = new RelativeLayout(
					paramContext);
			paramLinearLayout.addView(localRelativeLayout,
					new LinearLayout.LayoutParams(-1, DrawableUtils.getDip(
							paramContext, 128.0F)));

			ImageView localImageView = new ImageView(paramContext);
			localImageView.setImageDrawable(DrawableUtils
					.getBitmapDrawable("zendanix_sdk_close_icon.png"));
			localImageView.setPadding(DrawableUtils.getDip(paramContext, 10.0F),
					DrawableUtils.getDip(paramContext, 10.0F),
					DrawableUtils.getDip(paramContext, 10.0F),
					DrawableUtils.getDip(paramContext, 10.0F));
			localImageView.setOnClickListener(this.closeListener);
			RelativeLayout.LayoutParams localLayoutParams1 = new RelativeLayout.LayoutParams(
					DrawableUtils.getDip(paramContext, 40.0F),
					DrawableUtils.getDip(paramContext, 40.0F));
			// Rule 11 is ALIGN_PARENT_RIGHT, pinning the 40dp icon to the header's right edge. The
			// 10dp padding on each side makes the touch area larger than the image.
			localLayoutParams1.addRule(11);
			localRelativeLayout.addView(localImageView, localLayoutParams1);

			if (((this.mode == 1) || (this.mode == 4))
					&& ("2".equals(PreventManager.preventParams.skipRealName)))
				localImageView.setVisibility(8);

			if (PreventManager.realNameDescBitmap != null) {
				ImageView localImageView2 = new ImageView(paramContext);

				localImageView2.setBackground(new BitmapDrawable(Resources
						.getSystem(), PreventManager.realNameDescBitmap));
				localImageView2.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

				RelativeLayout.LayoutParams localLayoutParams2 = new RelativeLayout.LayoutParams(
						DrawableUtils.getDip(paramContext, 160.0F),
						DrawableUtils.getDip(paramContext, 76.0F));

				// Rule 14 is CENTER_HORIZONTAL; the 16dp top margin drops the picture below the
				// header's top edge.
				localLayoutParams2.addRule(14);
				localLayoutParams2.setMargins(0, DrawableUtils.getDip(
						paramContext, 16.0F), 0, 0);
				localRelativeLayout.addView(localImageView2, localLayoutParams2);
			}
		}
	}

	/**
	 * Order matters here: the header is added first so it sits on top, and contentLayout must
	 * exist before initInputs fills it. contentLayout has height 0 with weight 1, so it takes
	 * whatever height the header leaves.
	 */
	protected void initView() {
		LinearLayout localLinearLayout = new LinearLayout(this.context);
		localLinearLayout.setOrientation(1);

		RelativeLayout.LayoutParams localLayoutParams1 = new RelativeLayout.LayoutParams(
				-1, -1);

		localLinearLayout
				.setBackground(DrawableUtils.draw(this.context, -1, 16));
		addView(localLinearLayout, localLayoutParams1);

		addTitle(this.context, localLinearLayout);

		this.contentLayout = new LinearLayout(this.context);
		this.contentLayout.setOrientation(1);

		this.contentLayout.setPadding(DrawableUtils.getDip(this.context, 24.0F),
				0, DrawableUtils.getDip(this.context, 24.0F), 0);

		LinearLayout.LayoutParams localLayoutParams2 = new LinearLayout.LayoutParams(
				-1, 0, 1.0F);
		localLinearLayout.addView(this.contentLayout, localLayoutParams2);

		initInputs(this.context);
	}

	/**
	 * Only the switch icon and switch text register this view as their listener. Taps on any other
	 * view are ignored.
	 */
	public void onClick(View paramView) {
		if ((paramView == this.switchIcon) || (paramView == this.switchText)) {
			TjUtils.clickActionEvent(context, "sdk_user_real", "点击切换账号");

			this.callback.onSwitchAccount();
		}
	}

	/**
	 * In the ml "1" landscape case, contentLayout turns horizontal with an input column of weight
	 * 3 and a button column of weight 1, splitting the width 3:1. Otherwise everything stacks
	 * vertically in contentLayout. The null checks on inputColumn and buttonColumn below choose
	 * the parent and margins for each child.
	 */
	protected void initInputs(final Context paramContext) {
		LinearLayout inputColumn = null;
		LinearLayout buttonColumn = null;
		if (("1".equals(PreventManager.preventParams.ml))
				&& (PreventManager.preventParams.isLandscape)) {
			this.contentLayout.setOrientation(0);

			inputColumn = new LinearLayout(paramContext);
			inputColumn.setOrientation(1);

			LinearLayout.LayoutParams localLayoutParams1 = new LinearLayout.LayoutParams(
					0, -1, 3.0F);
			localLayoutParams1.setMargins(0, 0,
					DrawableUtils.getDip(paramContext, 12.0F), 0);
			this.contentLayout.addView(inputColumn, localLayoutParams1);

			buttonColumn = new LinearLayout(paramContext);
			buttonColumn.setOrientation(1);
			buttonColumn.setGravity(5);

			LinearLayout.LayoutParams localLayoutParams2 = new LinearLayout.LayoutParams(
					0, -1, 1.0F);
			this.contentLayout.addView(buttonColumn, localLayoutParams2);
		} else {
			this.contentLayout.setOrientation(1);
		}

		GradientDrawable nameBackground;
		if ("2".equals(PreventManager.preventParams.ml))
			nameBackground = DrawableUtils.draw(paramContext, -986896,
					DrawableUtils.getDip(paramContext, 22.0F));
		else
			nameBackground = DrawableUtils.draw(paramContext, -1,
					DrawableUtils.getDip(paramContext, 22.0F));

		this.nameInput = new NameInputView(paramContext, nameBackground);
		this.nameInput.setGravity(15);
		this.nameInput.setTextListener(new NameInputView.TextListener() {
			public void onTextChanged(String text) {
				// One character is enough here; the content of the name is checked only by
				// onCertifyClick.
				RealNameView.this.hasName = (text.length() > 0);
				RealNameView.this.updateButtonState(paramContext);
			}
		});
		this.nameInput.setFocusListener(new NameInputView.FocusListener() {
			public void onFocusChange(boolean hasFocus) {
				RealNameView.this.nameFocused = hasFocus;
				if (hasFocus) {
					TjUtils.clickActionEvent(paramContext,
							"sdk_user_real", "点击姓名输入框");

					RealNameView.this.markInteracted();
				}
			}
		});
		LinearLayout.LayoutParams localLayoutParams3 = new LinearLayout.LayoutParams(
				-1, DrawableUtils.getDip(paramContext, 44.0F));
		if (inputColumn != null) {
			inputColumn.addView(this.nameInput,
					localLayoutParams3);
		} else {
			localLayoutParams3.setMargins(0,
					DrawableUtils.getDip(paramContext, 6.0F), 0, 0);
			this.contentLayout.addView(this.nameInput, localLayoutParams3);
		}

		GradientDrawable idBackground;
		if ("2".equals(PreventManager.preventParams.ml))
			idBackground = DrawableUtils.draw(paramContext, -986896,
					DrawableUtils.getDip(paramContext, 22.0F));
		else
			idBackground = DrawableUtils.draw(paramContext, -1,
					DrawableUtils.getDip(paramContext, 22.0F));

		this.idInput = new IdCardInputView(paramContext, idBackground);
		this.idInput.setGravity(15);
		this.idInput.setTextListener(new IdCardInputView.TextListener() {
			public void onTextChanged(String text) {
				// Only length is checked while typing; the characters are checked on submit. At
				// exactly 18 characters the bubble hides and the text takes its normal colour. Any
				// other length, checked on every change, shows the bubble and turns the text red.
				RealNameView.this.hasValidId = (text.length() == 18);
				if (RealNameView.this.hasValidId) {
					RealNameView.this.bubbleTip.setVisibility(4);
					RealNameView.this.idInput.setTextColor(-12303292);
				} else {
					RealNameView.this.bubbleTip.setVisibility(0);
					RealNameView.this.idInput.setTextColor(-65536);
				}

				RealNameView.this.updateButtonState(paramContext);
			}
		});
		this.idInput.setFocusListener(new IdCardInputView.FocusListener() {
			public void onFocusChange(boolean hasFocus) {
				RealNameView.this.idFocused = hasFocus;
				if (hasFocus) {
					TjUtils.clickActionEvent(paramContext,
							"sdk_user_real", "点击身份证输入框");

					RealNameView.this.markInteracted();
				}
			}
		});
		localLayoutParams3 = new LinearLayout.LayoutParams(-1,
				DrawableUtils.getDip(paramContext, 44.0F));
		if (inputColumn != null) {
			localLayoutParams3.setMargins(0,
					DrawableUtils.getDip(paramContext, 8.0F), 0, 0);
			inputColumn.addView(this.idInput,
					localLayoutParams3);
		} else {
			localLayoutParams3.setMargins(0,
					DrawableUtils.getDip(paramContext, 12.0F), 0, 0);
			this.contentLayout.addView(this.idInput, localLayoutParams3);
		}
		this.bubbleTip = new BubbleView(paramContext, -4399,
				DrawableUtils.getDip(paramContext, 4.0F), -4399, 0,
				DrawableUtils.getDip(paramContext, 4.0F), 1,
				DrawableUtils.getDip(paramContext, -40.0F),
				DrawableUtils.getDip(paramContext, 6.0F),
				DrawableUtils.getDip(paramContext, 3.0F),
				DrawableUtils.getDip(paramContext, 6.0F),
				DrawableUtils.getDip(paramContext, 3.0F), -7829368);
		this.bubbleTip.setText("请正确填写18位身份证号");
		this.bubbleTip.setTextSize(10.0F);
		localLayoutParams3 = new LinearLayout.LayoutParams(-2, -2);
		if (inputColumn != null) {
			localLayoutParams3.setMargins(
					DrawableUtils.getDip(paramContext, 8.0F), 0, 0, 0);
			inputColumn.addView(this.bubbleTip,
					localLayoutParams3);
		} else {
			localLayoutParams3
					.setMargins(DrawableUtils.getDip(paramContext, 8.0F), 0,
							0, DrawableUtils.getDip(paramContext, 4.0F));
			this.contentLayout.addView(this.bubbleTip, localLayoutParams3);
		}

		// Starts hidden, so an untouched form shows no error until the ID text first changes.
		this.bubbleTip.setVisibility(4);

		this.confirmButton = new Button(paramContext);
		this.confirmButton.setId(96);
		this.confirmButton.setGravity(17);
		this.confirmButton.setPadding(0, 0, 0, 0);
		this.confirmButton.setTextColor(-1);
		this.confirmButton.setText("立即认证");
		this.confirmButton.setContentDescription("certification-btn-sure");
		this.confirmButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				RealNameView.this.onCertifyClick();
			}
		});
		if (buttonColumn != null) {
			this.confirmButton.setPadding(
					DrawableUtils.getDip(paramContext, 16.0F), 0,
					DrawableUtils.getDip(paramContext, 16.0F), 0);
			localLayoutParams3 = new LinearLayout.LayoutParams(
					DrawableUtils.getDip(paramContext, 70.0F),
					DrawableUtils.getDip(paramContext, 70.0F));
			localLayoutParams3.setMargins(0,
					DrawableUtils.getDip(paramContext, 14.0F), 0,
					DrawableUtils.getDip(paramContext, 38.0F));
			buttonColumn.addView(this.confirmButton,
					localLayoutParams3);
		} else {
			localLayoutParams3 = new LinearLayout.LayoutParams(-1,
					DrawableUtils.getDip(paramContext, 40.0F));
			this.contentLayout.addView(this.confirmButton, localLayoutParams3);
		}

		// Must run after the button exists. With both flags still false, the button starts
		// disabled and grey.
		updateButtonState(paramContext);

		LinearLayout localLinearLayout = new LinearLayout(paramContext);
		localLinearLayout.setOrientation(0);
		localLinearLayout.setGravity(21);

		LinearLayout.LayoutParams localLayoutParams4 = new LinearLayout.LayoutParams(
				-1, -2);
		if (buttonColumn != null)
			localLayoutParams4.setMargins(0,
					DrawableUtils.getDip(paramContext, 2.0F), 0,
					DrawableUtils.getDip(paramContext, 8.0F));
		else {
			localLayoutParams4.setMargins(0,
					DrawableUtils.getDip(paramContext, 8.0F), 0,
					DrawableUtils.getDip(paramContext, 8.0F));

			// In the vertical layout, reusing buttonColumn appends the switch row to contentLayout
			// after the button.
			buttonColumn = this.contentLayout;
		}

		buttonColumn.addView(localLinearLayout,
				localLayoutParams4);
		// INVISIBLE keeps the row's space, so hiding it in mode 2 or when mn is "2" does not shift
		// the tips below.
		if (this.mode == 2)
			localLinearLayout.setVisibility(4);

		if ("2".equals(PreventManager.preventParams.mn))
			localLinearLayout.setVisibility(4);

		this.switchIcon = new ImageView(paramContext);
		this.switchIcon.setOnClickListener(this);

		if ("2".equals(PreventManager.preventParams.ml))
			this.switchIcon
					.setImageDrawable(DrawableUtils
							.getBitmapDrawable("zendanix_sdk_switch_gray_icon.png"));
		else {
			this.switchIcon
					.setImageDrawable(DrawableUtils
							.getBitmapDrawable("zendanix_sdk_switch_white_icon.png"));
		}

		LinearLayout.LayoutParams localLayoutParams5 = new LinearLayout.LayoutParams(
				DrawableUtils.getDip(paramContext, 20.0F),
				DrawableUtils.getDip(paramContext, 20.0F));

		localLinearLayout.addView(this.switchIcon, localLayoutParams5);

		this.switchText = new TextView(paramContext);
		this.switchText.setOnClickListener(this);
		this.switchText.setText("切换账号");

		if ("2".equals(PreventManager.preventParams.ml))
			this.switchText.setTextColor(-6710887);
		else
			this.switchText.setTextColor(-1);

		this.switchText.setTextSize(12.0F);
		LinearLayout.LayoutParams localLayoutParams6 = new LinearLayout.LayoutParams(
				-2, -2);
		localLinearLayout.addView(this.switchText, localLayoutParams6);

		// In the two-column layout the tips go into the input column at text size 10; otherwise
		// they go under the switch row at size 11. addForeignTip may add nothing.
		if (inputColumn != null) {
			addAgreementTip(paramContext, inputColumn, 10);

			addForeignTip(paramContext, inputColumn, 10);
		} else {
			addAgreementTip(paramContext, this.contentLayout, 11);

			addForeignTip(paramContext, this.contentLayout, 11);
		}
	}
}
