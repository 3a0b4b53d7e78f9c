/*
 * Enforces play-time and spending limits for the current user, holding its state in a singleton
 * and static fields shared by every call. implementUpLoad uses the switches in
 * PreventManager.preventParams and a stored adult flag to decide whether to report saved play
 * time. uploadTime sends that report, and its reply sets the guest mode, order limits and server
 * time and may start a countdown or show a blocking dialog. countDownStart re-reports after each
 * ten minutes of counting and shows a floating warning near the end. Separately,
 * realNameStatusCheck polls the verification status through one-shot timers. The lifecycle hooks
 * stop, reStart and clear pause, resume or cancel the countdown, and stop and clear save the
 * elapsed time per user for the next implementUpLoad.
 */
package com.veldezo.zendanix.sdk.prevent;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.veldezo.zendanix.sdk.base.bean.UserInfo;
import com.veldezo.zendanix.sdk.base.cmd.CommonParams;
import com.veldezo.zendanix.sdk.base.http.LoadCallback;
import com.veldezo.zendanix.sdk.base.share.LocalStorageMain;
import com.veldezo.zendanix.sdk.base.share.UserInfoManager;
import com.veldezo.zendanix.sdk.base.util.CommonUtils;
import com.veldezo.zendanix.sdk.base.util.DebugLog;
import com.veldezo.zendanix.sdk.base.util.PausableCountDownTimer;
import com.veldezo.zendanix.sdk.base.view.FloatAdvertisementView;
import com.veldezo.zendanix.sdk.prevent.cmd.CmdCheckUserInfo;
import com.veldezo.zendanix.sdk.prevent.cmd.CmdUpLoadOnlineTime;
import com.veldezo.zendanix.sdk.prevent.dialog.RealNameFailDialog;
import com.veldezo.zendanix.sdk.prevent.dialog.RealNameValidationDialog;
import com.veldezo.zendanix.sdk.prevent.dialog.TipsDialog;

public class CountDownUtils {
	private static CountDownUtils instance = null;

	/**
	 * Countdown of the remaining allowed play time, in milliseconds; countDownStart cancels and
	 * replaces it, so at most one runs.
	 */
	private static PausableCountDownTimer preventTimer;
	private FloatAdvertisementView floatAdvertisementView;
	private TipsDialog preventAddictionTipsDialog;
	private static PausableCountDownTimer realNameStatusPollingTimer;
	/**
	 * Seconds the polling timer runs before the next status check; realNameStatusCheck resets it
	 * to 60 when passed 0.
	 */
	private int realNameStatusPollTime = 60; // 查询时间
	/**
	 * Tick period in seconds for the polling timer; the timer's onTick is empty, so this doesn't
	 * change when the next check happens. While verification is in progress, the server reply
	 * overwrites it.
	 */
	private int realNameStatusInterval = 3; // 查询间隔
	/**
	 * Set from isRealName in every accepted upload reply; forced false when the switches are off
	 * or the stored adult flag is 1.
	 */
	public static boolean guestMode = true; // 游客模式
	/**
	 * -1 means no single-order limit; checkPaymentLimitForShowTips compares only values above -1.
	 */
	private static int singleOrder = -1; // 单笔消费额度
	private static int surplusOrder = -1; // 当月剩余额度
	/**
	 * Only value 1 makes checkPaymentLimitForShowTips apply its checks, unless the caller forces
	 * them with bool.
	 */
	private static int orderStatus; // 订单校验状态
	/**
	 * Reset by each countDownStart, so every new countdown can show its warning once.
	 */
	private boolean show30, show10; // 30分钟、10分钟提示是否已显示
	private static String durationCue; // 游戏时长提示语
	private static String lastServerTime; // 最近一次上传的服务器时间
	/**
	 * Milliseconds counted so far in the current countdown, saved by saveCountDownInfo and
	 * reported in seconds by implementUpLoad.
	 */
	private static long differTime; // 本次已计时时长

	/**
	 * Retries happen while this stays below 3, so after the first failure at most two retries
	 * follow; only implementUpLoad resets it.
	 */
	private int reUploadTime;// 上传游戏时间失败重试次数

	/**
	 * Creates the shared instance on first use; the second null check inside the lock keeps two
	 * threads that both passed the first check from each creating one.
	 */
	public static CountDownUtils getInstance() {
		if (null == instance) {
			synchronized (CountDownUtils.class) {
				if (instance == null) {
					instance = new CountDownUtils();
				}
			}
		}
		return instance;
	}

	/**
	 * 调用计时方法
	 * 
	 * @param context
	 */
	public void implementUpLoad(final Activity context) {
		DebugLog.toLog("implementUpLoad");
		reUploadTime = 0;
		// 游客开关、未成年开关或限额开关打开时进行校验，并清除当前计时
		if ((guestMode && "1".equals(PreventManager.preventParams.guestSwitch))
				|| (!guestMode && "1".equals(PreventManager.preventParams.minorSwitch))
				|| "1".equals(PreventManager.preventParams.paymentLimitSwitch)) {
			// clear runs first because it saves the running countdown's elapsed time, which the
			// stored-info read below then picks up and reports.
			clear(context);
			DebugLog.toLog("_IsAdult = "
					+ LocalStorageMain.getInstance(context).getInt(
							UserInfoManager.getUserInfo(context).getCoreUser()
									+ "_IsAdult", 0));
			// A stored adult flag of 1 ends here with no upload, and the user is no longer treated
			// as a guest.
			if (LocalStorageMain
					.getInstance(context)
					.getInt(UserInfoManager.getUserInfo(context).getCoreUser()
							+ "_IsAdult", 0) == 1) {
				guestMode = false;
				return;
			}
			// 获取本地sp中存的最后一次的差值和服务器时间
			CountDownInfo localTimeInfo = LocalStorageMain.getInstance(context)
					.getObject(
							UserInfoManager.getUserInfo(context).getCoreUser()
									+ "_CountDownInfoNew",
							CountDownInfo.class);
			// With nothing stored, the upload sends 0 seconds and an empty server time.
			long localDifferTime = 0;
			String localTime = "";
			if (localTimeInfo != null) {
				// 如果本地存着上次最后的时长，则取出上次游戏总时长上传
				if (localTimeInfo.differTime != 0) {
					// The stored value is in milliseconds; integer division turns 125400 into 125
					// seconds.
					localDifferTime = localTimeInfo.differTime / 1000;
				}

				if (!TextUtils.isEmpty(localTimeInfo.serverTime)) {
					localTime = localTimeInfo.serverTime;
				}
			}
			uploadTime(context, localDifferTime, localTime);
		} else {
			// With every switch off, no upload or countdown happens.
			guestMode = false;
		}
	}

	/**
	 * 上传游戏时长。 得到时间后进行计时和控制
	 * 
	 * @param context
	 * @param onlineDuration
	 *            游戏总时长
	 * @param serviceTime
	 *            服务器时间
	 */
	public void uploadTime(final Activity context, final long onlineDuration,
			final String serviceTime) {
		// Passes skip30Show false, so the reply may start a countdown or show a tips dialog.
		uploadTime(context, onlineDuration, serviceTime, false);
	}

	/**
	 * With skip30Show true, the reply still updates the shared state and the adult flag, but no
	 * countdown starts and no tips are shown; onFinish relies on this after showing its own
	 * dialog.
	 */
	public void uploadTime(final Activity context, final long onlineDuration,
			final String serviceTime, final boolean skip30Show) {
		CmdUpLoadOnlineTime.Params params = new CmdUpLoadOnlineTime.Params();

		// Shared request fields are copied first; the user- and company-specific values below are
		// then set on params.
		CommonUtils.copyFields(CommonParams.create(context), params);
		params.coreUser = UserInfoManager.getUserInfo(context).getCoreUser();
		params.sessionId = UserInfoManager.getUserInfo(context).getSessionId();
		params.onlineDuration = onlineDuration;
		params.companyId = PreventManager.preventParams.companyId; // 公司id
		params.serverTime = serviceTime; // 服务器时间

		// Both a request failure and a reply with a code other than "0", or with no data, lead to
		// retryUpload.
		new CmdUpLoadOnlineTime().execute(context, params,
				new LoadCallback<CmdUpLoadOnlineTime.Results>() {

					@Override
					public void onSuccess(CmdUpLoadOnlineTime.Results result,
							String requestFlag) {
						handleResult(result, requestFlag);
					}

					@Override
					public void onFailure(int code, String errorMessage,
							String requestFlag) {
						retryUpload();
					}

					private void retryUpload() {
						reUploadTime += 1;
						if (reUploadTime < 3) {
							// Waits 5 seconds on a new thread, then repeats the same upload
							// through the three-argument overload, so a retry always runs with
							// skip30Show false.
							new Thread() {
								public void run() {
									try {
										sleep(5000);
										uploadTime(context, onlineDuration,
												serviceTime);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
								};
							}.start();
						}
					}

					public void handleResult(CmdUpLoadOnlineTime.Results result,
							String comment) {
						if (!"0".equals(result.code) || null == result.data) {
							retryUpload();
							return;
						}
						// These values replace the shared state used by later uploads, the tips
						// dialogs and payment checks; lastServerTime is what the next upload and
						// saveCountDownInfo send back.
						lastServerTime = result.data.serviceTime;
						durationCue = result.data.durationCue;
						singleOrder = result.data.singleOrder;
						surplusOrder = result.data.surplusOrder;
						orderStatus = result.data.orderStatus;
						// isRealName 1 means verified; any other value makes the user a guest.
						guestMode = result.data.isRealName == 1 ? false : true;
						// 游客开关且游客模式，或者未成年开关且实名认证模式
						if ((guestMode && "1".equals(PreventManager.preventParams.guestSwitch))
								|| (!guestMode && "1".equals(PreventManager.preventParams.minorSwitch))) {
							// The adult flag is stored only when the current mode's switch is on;
							// with only the payment-limit switch on, the reply just updates the
							// limits.
							LocalStorageMain.getInstance(context).putInt(
									UserInfoManager.getUserInfo(context)
											.getCoreUser()
											+ "_IsAdult",
									result.data.isAdult);
							// An adult reply cancels any countdown and tips and starts nothing
							// new.
							if (result.data.isAdult == 1) {
								clear(context);
								return;
							}
							if (skip30Show) {
								return;
							}
							if (result.data.isOpen == 1) { // 开启防沉迷开关
								// 剩余防沉迷时间大于0则计时
								if (result.data.surplusDuration > 0) {
									// Seconds become milliseconds, ticking every 5 s; for example,
									// surplusDuration 3600 gives a 3,600,000 ms countdown.
									countDownStart(context,
											result.data.surplusDuration * 1000,
											5 * 1000);
								} else {
									// No time left means an immediate blocking dialog instead of a
									// countdown.
									if (guestMode) {
										showGuestTips(context);
									} else {
										showUnderAgeTips(context);
									}
								}
							}
						}
					}
				});
	}

	/**
	 * 计时器
	 * 
	 * @param context
	 * @param startTime
	 *            总时长
	 * @param tick
	 *            时间间隔
	 */
	public void countDownStart(final Activity context, final long startTime,
			final int tick) {
		show30 = false;
		show10 = false;
		// Cancelling first keeps an older countdown from firing ticks or its finish alongside the
		// new one.
		if (null != preventTimer) {
			preventTimer.cancel();
			preventTimer = null;
		}
		preventTimer = new PausableCountDownTimer(startTime, tick) {
			@Override
			public void onTick(long millisUntilFinished) {
				// 差值 与第一次计时时相同
				differTime = startTime - millisUntilFinished;
				// 已计时超过10分钟则停止计时并上传时长
				if (differTime > 600000) {
					// Once more than 600,000 ms have been counted, the timer stops and uploads the
					// elapsed seconds, and the reply restarts the countdown from the server's
					// remaining time. For example, with a 3,600,000 ms start, a tick at 2,995,000
					// ms left gives differTime 605,000 and uploads 605 seconds.
					preventTimer.cancel();
					uploadTime(context, (startTime - millisUntilFinished) / 1000, lastServerTime);
				} else {
					// 游客模式剩余10分钟时显示提示，show10 防止重复显示
					if (guestMode) {
						// This needs a start above 600,000 ms, at most 600,000 ms left, and the
						// warning not yet shown. Because ticks past 600,000 ms of counting upload
						// instead, only a countdown that started between 10 and 20 minutes reaches
						// the warning, usually one restarted by an earlier upload.
						if (startTime <= 600000
								|| millisUntilFinished > 600000 || show10) {
							return;
						}
						show10 = true;
						// Created once and reused by later countdowns and branches.
						if (null == floatAdvertisementView) {
							floatAdvertisementView = new FloatAdvertisementView(
									context,
									PreventManager.preventParams.isLandscape);
						}
						floatAdvertisementView
								.setContent(
										"根据国家相关规定，请您进行实名认证，否则将在十分钟后退出游戏",
										true,
										13,
										17,
										-65536);
						// Tapping opens the real-name dialog; on success the floating view closes
						// and the host is told it was hidden.
						floatAdvertisementView
								.setOnClickListener(new View.OnClickListener() {
									public void onClick(View v) {
										PreventManager
												.showRealNameDialog(
														context,
														new RealNameValidationDialog.ResultListener() {

															@Override
															public void onVerify() {
																PreventManager.preventParams.gameCallback
																		.onRealNameVerify();
															}

															@Override
															public void onClose() {
																PreventManager.preventParams.floatViewListener
																		.onShow();
															}

															@Override
															public void onSuccess() {
																floatAdvertisementView
																		.close();
																PreventManager.preventParams.floatViewListener
																		.onHide();
															}
														},
														3);
									}
								});
						floatAdvertisementView.setOnClickable(true);
					} else {
						// As with the guest warning, only a countdown that started between 30 and
						// 40 minutes can get here before a 10-minute upload restarts it.
						if (startTime <= 1800000
								|| millisUntilFinished > 1800000 || show30) {
							return;
						}
						show30 = true;
						if (null == floatAdvertisementView) {
							floatAdvertisementView = new FloatAdvertisementView(
									context,
									PreventManager.preventParams.isLandscape);
						}
						floatAdvertisementView
								.setContent("根据防沉迷相关规定，您今天剩余游戏时间为30分钟",
										false, 0, 0, 0);
						floatAdvertisementView.setOnClickable(false);
					}
					// Both branches apply the current navigation state before showing the view.
					FloatAdvertisementView.setNavigationIsShow(PreventManager.navigationShow);
					floatAdvertisementView.show();
				}
			}

			@Override
			public void onFinish() {
				// Any exception from the dialog is caught, so the final upload below still runs.
				try {
					if (guestMode) {
						showGuestTips(context);
					} else {
						showUnderAgeTips(context);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Reports the countdown's full length with skip30Show true, so the reply refreshes
				// state without starting another countdown or dialog.
				uploadTime(context, startTime / 1000,
						lastServerTime,true);
				// Dropping the reference makes stop, reStart and clear skip this finished timer.
				if (null != preventTimer) {
					preventTimer.cancel();
					preventTimer = null;
				}
			}
		}.start();
	}

	/**
	 * 查询用户实名认证状态
	 * 
	 * @param context
	 */
	public void realNameStatusCheck(final Context context, int pollTime) {
		DebugLog.toLogInside("------realNameStatusCheck----");
		if ("1".equals(PreventManager.preventParams.skipRealName)) {
			return;
		}
		if (TextUtils.isEmpty(UserInfoManager.getUserInfo(context)
				.getCoreUser())) {
			return;
		}
		// The timer started after this check waits this many seconds before checking again.
		realNameStatusPollTime = pollTime == 0 ? 60 : pollTime;
		CmdCheckUserInfo.Params params = new CmdCheckUserInfo.Params();
		CommonUtils.copyFields(CommonParams.create(context), params);

		params.coreUser = UserInfoManager.getUserInfo(context).getCoreUser();
		params.sessionId = UserInfoManager.getUserInfo(context).getSessionId();

		new CmdCheckUserInfo().execute(context, params,
				new LoadCallback<CmdCheckUserInfo.Results>() {

					@Override
					public void onSuccess(CmdCheckUserInfo.Results result,
							String errorMessage) {
						handleResult(result, errorMessage);
					}

					@Override
					public void onFailure(int code, String errorMessage,
							String requestFlag) {
						// A request failure schedules another check after realNameStatusPollTime
						// seconds.
						startRealNameStatusPolling(context,
								realNameStatusPollTime, realNameStatusInterval);
					}

					private void handleResult(CmdCheckUserInfo.Results result, String errorMessage) {
						if ("0".equals(result.code) && result.data != null) {
							UserInfo info = UserInfoManager
									.getUserInfo(context);
							if (TextUtils.isEmpty(info.getCoreUser())) {
								return;
							}
							DebugLog.toLogInside("result.data.isVerified = "
									+ result.data.isVerified);
							info.setIsVerified(result.data.isVerified);
							UserInfoManager.setUserInfo(context, info);
							// "real_name_certifying" polls again with the server's interval,
							// "real_name_fail" shows a dialog and starts no new timer, and
							// "real_name_success" cancels polling. Any other status polls again
							// with the current interval.
							if ("real_name_certifying"
									.equals(result.data.isVerified)) {
								realNameStatusInterval = result.data.interval;
								startRealNameStatusPolling(context,
										realNameStatusPollTime,
										realNameStatusInterval);
							} else if ("real_name_fail"
									.equals(result.data.isVerified)) {
								boolean authImTips = UserInfoManager
										.getUserInfo(context).getAuthImTips();
								new RealNameFailDialog(context, authImTips,
										null, 3)
										.show();
							} else if ("real_name_success"
									.equals(result.data.isVerified)) {
								clearPollingTimer();
							} else {
								startRealNameStatusPolling(context,
										realNameStatusPollTime,
										realNameStatusInterval);
							}
						} else {
							startRealNameStatusPolling(context,
									realNameStatusPollTime,
									realNameStatusInterval);
						}
					}
				});
	}

	/**
	 * 实名认证状态轮询计时器
	 * 
	 * @param context
	 * @param startTime
	 *            总时长 秒
	 * @param tick
	 *            时间间隔 秒
	 */
	private void startRealNameStatusPolling(final Context context,
			int startTime, int tick) {
		// Cancelling first keeps only one polling timer alive.
		clearPollingTimer();

		if (TextUtils.isEmpty(UserInfoManager.getUserInfo(context)
				.getCoreUser())) {
			return;
		}
		// Seconds become milliseconds: with 60 and 3, the timer runs 60,000 ms, ticking every
		// 3,000 ms, and the next check happens when it finishes.
		realNameStatusPollingTimer = new PausableCountDownTimer(
				startTime * 1000, tick * 1000) {
			@Override
			public void onTick(long millisUntilFinished) {

			}

			@Override
			public void onFinish() {
				realNameStatusCheck(context, realNameStatusPollTime);
				clearPollingTimer();
			}
		}.start();
	}

	/**
	 * 根据订单额度，在账号未实名认证或未成年时显示对应的提示
	 * 
	 * @param context
	 * @param money
	 *            订单金额
	 * @param bool
	 *            是否忽略订单校验状态
	 * @return 是否显示了提示
	 */
	public boolean checkPaymentLimitForShowTips(final Context context,
			int money, boolean bool) {
		// 联系客服
		View.OnClickListener contactListener = new View.OnClickListener() {
			// Shared by the guest dialog and both limit dialogs as the customer-service action.
			@Override
			public void onClick(View v) {
				PreventManager.preventParams.serviceShowable.show();
			}
		};
		// 游客模式
		if (guestMode) {
			// 无需校验订单时直接返回
			if (orderStatus != 1 && !bool) {
				return false;
			}
			// Guests get this blocking dialog whatever the amount, once checking applies through
			// orderStatus 1 or bool true.
			preventAddictionTipsDialog = new TipsDialog(
					context,
					"根据国家相关规定，未实名认证的用户，无法创建订单。",
					"联系客服",
					contactListener,
					true,
					"实名认证",
					true,
					"返回游戏",
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							PreventManager
									.showRealNameDialog(
											(Activity) context,
											new RealNameValidationDialog.ResultListener() {

												@Override
												public void onVerify() {
													PreventManager.preventParams.gameCallback
															.onRealNameVerify();
												}

												@Override
												public void onClose() {
													PreventManager.preventParams.floatViewListener
															.onShow();
												}

												@Override
												public void onSuccess() {
													preventAddictionTipsDialog
															.dismiss();
													PreventManager.preventParams.floatViewListener
															.onHide();
												}
											},
											3);
						}
					}, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							preventAddictionTipsDialog.dismiss();
						}
					});
		} else {
			// 限额开关未开启、已成年或无需校验订单时直接返回
			if (!"1".equals(PreventManager.preventParams.paymentLimitSwitch)
					|| LocalStorageMain.getInstance(context).getInt(
							UserInfoManager.getUserInfo(context).getCoreUser()
									+ "_IsAdult", 0) != 0
					|| (orderStatus != 1 && !bool)) {
				// Non-guests pass when the limit switch is off, the stored adult flag is not 0, or
				// checking doesn't apply.
				return false;
			}
			// 有单笔限额 满足大于条件
			if (singleOrder > -1 && money > singleOrder) {
				// The single-order limit is tested first: with singleOrder 50, surplusOrder 200
				// and money 100, this dialog shows. With money 30 and surplusOrder 20, the monthly
				// dialog below shows instead.
				preventAddictionTipsDialog = new TipsDialog(
						context,
						"根据国家相关规定，您的单笔订单金额已超过最高限额，无法创建订单。\n\n当前单笔订单额度："
								+ singleOrder + "元。", "联系客服", contactListener,
						true, "返回游戏", false, "", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								preventAddictionTipsDialog.dismiss();
							}
						}, null);
				// 有当月剩余 满足大于条件
			} else if (surplusOrder > -1 && money > surplusOrder) {
				preventAddictionTipsDialog = new TipsDialog(
						context,
						"根据国家相关规定，您当月的订单金额已超过最高限额，无法创建订单。\n\n当前单笔订单额度："
								+ singleOrder + "元，当月剩余充值额度："
								+ surplusOrder + "元。", "联系客服", contactListener,
						true, "返回游戏", false, "", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								preventAddictionTipsDialog.dismiss();
							}
						}, null);
			} else {
				// An amount within both limits shows nothing and returns false.
				return false;
			}
		}
		// Reached only from branches that built a dialog, so true means the order was blocked with
		// a tip.
		preventAddictionTipsDialog.show();
		return true;
	}

	/**
	 * 游客模式弹窗
	 */
	public void showGuestTips(final Context context) {
		// The second button exits the game; only a successful real-name verification dismisses the
		// dialog.
		preventAddictionTipsDialog = new TipsDialog(context,
				"根据国家相关规定，玩家需实名认证，如未完成实名认证，无法正常登录游戏。", true,
				"实名认证", true, "退出游戏", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						PreventManager.showRealNameDialog((Activity) context, new RealNameValidationDialog.ResultListener() {

							@Override
							public void onVerify() {
								PreventManager.preventParams.gameCallback.onRealNameVerify();
							}

							@Override
							public void onClose() {
								PreventManager.preventParams.floatViewListener.onShow();
							}

							@Override
							public void onSuccess() {
								preventAddictionTipsDialog.dismiss();
								PreventManager.preventParams.floatViewListener.onHide();
							}
						}, 3);
					}
				}, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						PreventManager.preventParams.gameCallback.exitGame();
					}
				});
		preventAddictionTipsDialog.show();
	}

	/**
	 * 不是游客模式且未成年时弹窗
	 */
	public void showUnderAgeTips(final Context context) {
		// durationCue from the last upload reply is appended when present.
		preventAddictionTipsDialog = new TipsDialog(context, "根据国家相关规定，您当前无法登录游戏。"
				+ (null == durationCue ? "" : durationCue), true, "退出游戏", false,
				"", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						PreventManager.preventParams.gameCallback.exitGame();
					}
				}, null);
		preventAddictionTipsDialog.show();
	}

	// 生命周期
	public void stop(final Context context) {
		// Pauses the countdown and saves the elapsed time for a later implementUpLoad to report;
		// the polling timer is only paused.
		if (null != preventTimer) {
			preventTimer.stop();
			saveCountDownInfo(context);
		}
		if (null != realNameStatusPollingTimer) {
			realNameStatusPollingTimer.stop();
		}
	}

	/**
	 * Resumes paused timers without uploading; a countdown cancelled by clear stays gone.
	 */
	public void reStart(final Context context) {
		if (null != preventTimer) {
			preventTimer.resume();
		}
		if (null != realNameStatusPollingTimer) {
			realNameStatusPollingTimer.resume();
		}
	}

	/**
	 * Cancels and saves the countdown and hides the floating view and dialog, but leaves the
	 * polling timer running.
	 */
	public void clear(final Context context) {
		if (null != preventTimer) {
			preventTimer.cancel();
			preventTimer = null;
			saveCountDownInfo(context);
		}
		if (null != floatAdvertisementView) {
			floatAdvertisementView.close();
		}
		if (null != preventAddictionTipsDialog
				&& preventAddictionTipsDialog.isShowing()) {
			preventAddictionTipsDialog.dismiss();
		}
	}

	/**
	 * 清除实名认证状态轮询计时器
	 */
	public void clearPollingTimer() {
		if (null != realNameStatusPollingTimer) {
			realNameStatusPollingTimer.cancel();
			realNameStatusPollingTimer = null;
		}
	}

	/**
	 * 保存已计时时长和服务器时间至sp中
	 * @param context
	 */
	private void saveCountDownInfo(Context context) {
		CountDownInfo info = new CountDownInfo();
		info.serverTime = lastServerTime; // 上次请求之后的最新时间
		info.differTime = differTime; // 已经游玩的时间

		// Saved under a per-user key only when a user id exists, so a later account reads its own
		// value.
		if (null != UserInfoManager.getUserInfo(context).getCoreUser()) {
			LocalStorageMain
					.getInstance(context)
					.putObject(
							UserInfoManager.getUserInfo(context).getCoreUser()
									+ "_CountDownInfoNew", info);
		}
	}
}
