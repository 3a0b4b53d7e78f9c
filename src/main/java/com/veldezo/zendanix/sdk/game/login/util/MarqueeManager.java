/*
 * Shows a scrolling notice bar (FloatAdvertisementView) for a MarqueeInfo and counts its finished
 * rounds. After the configured rounds or a user close, it waits marqueeInterval milliseconds on a
 * pausable countdown and then shows the bar again. The view, timer and info live in static fields
 * and the flags in the singleton, so one marquee cycle is active at a time. Per-day close counts
 * are kept in LocalStorageMain under a date_user_id key and stop the bar from reappearing once the
 * day's limit is reached. stop and reStart pause and resume the cycle, persisting leftover rounds
 * so an interrupted showing resumes with only the rounds still owed; clear resets everything.
 */
package com.veldezo.zendanix.sdk.game.login.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.veldezo.zendanix.sdk.base.share.LocalStorageMain;
import com.veldezo.zendanix.sdk.base.share.TjUtils;
import com.veldezo.zendanix.sdk.base.share.UserInfoManager;
import com.veldezo.zendanix.sdk.base.util.DebugLog;
import com.veldezo.zendanix.sdk.base.util.PackageIdResolver;
import com.veldezo.zendanix.sdk.base.util.PausableCountDownTimer;
import com.veldezo.zendanix.sdk.base.view.FloatAdvertisementView;
import com.veldezo.zendanix.sdk.base.view.MarqueeView;
import com.veldezo.zendanix.sdk.game.login.util.bean.MarqueeInfo;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 跑马灯的管理类
 *
 */
public class MarqueeManager {
	private static MarqueeManager instance;
	private static FloatAdvertisementView floatAdvertisementView;
	// 跑马灯间隔显示的倒计时
	private static PausableCountDownTimer countdownTimer;
	// 跑马灯说明
	private static MarqueeInfo marqueeInfo;
	// 默认当前运行状态
	private boolean running = true;
	// 屏幕是否横向
	private boolean isLandscapeMode;
	// 是否显示广告位，默认不显示
	private boolean showRadio;
	// 是否带导航栏,默认不显示
	private boolean navigationShow;
	// 是否被中断
	private boolean interrupted = false;
	// 剩余滚动圈数
	private int remainingRotations = 0;
	// 倒计时间隔毫秒数
	public static final int DEFAULT_DELAY_MILLIS = 5000;
	/**
	 * Gives keys that change once per calendar day, such as <date>_<user>_<id>, so each new day
	 * starts its close count at 0.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd");

	public static MarqueeManager getInstance() {
		if (null == instance) {
			synchronized (MarqueeManager.class) {
				if (null == instance) {
					instance = new MarqueeManager();
				}
			}
		}
		return instance;
	}
	
	/**
     * 获取本地保存的今日跑马灯关闭次数
     */
	public int getTodayCount(Context context, String userName, String id) {
		// Returns 0 when nothing is stored for today, as on the first close of the day.
		String key = sdf.format(Calendar.getInstance().getTime()) + "_" + userName + "_" + id;
		return LocalStorageMain.getInstance(context).getInt(key, 0);
	}
	
	/**
     * 保存本地跑马灯今日关闭次数
     */
	public void saveTodayCount(Context context, String userName, String id, int count) {
		String key = sdf.format(Calendar.getInstance().getTime()) + "_" + userName + "_" + id;
		LocalStorageMain.getInstance(context).putInt(key, count);
		
		// 清除历史数据
		Calendar calendar = Calendar.getInstance();
		// 设置为前一天
		calendar.add(Calendar.DATE, -1);
		// Only the previous day's key is removed, so keys this method wrote two or more days
		// earlier are not cleared here.
		String lastKey = sdf.format(calendar.getTime()) + "_" + userName + "_" + id;
		LocalStorageMain.getInstance(context).clear(lastKey);
	}
	
	/**
     * 开始跑马灯倒计时任务
     * 
     * millisInFuture 剩余总的时间间隔
     * countDownInterval 倒计时间隔
     * callback 回调
     */
	public void startCountdown(long millisInFuture, int countDownInterval, final MarqueeFinishCallback callback) {
		// The previous timer is cancelled and replaced, so later stop, resume and cancel calls act
		// only on the newest countdown.
		if (null != countdownTimer) {
			countdownTimer.cancel();
			countdownTimer = null;
		}
		
		// millisInFuture is the total wait and countDownInterval the tick spacing; onTick does
		// nothing and only onFinish drives the cycle.
		countdownTimer = new PausableCountDownTimer(millisInFuture, countDownInterval) {
            
            @Override
			public void onTick(long millisUntilFinished) {
			}
            
            @Override
            public void onFinish() {
            	DebugLog.toLogInside("跑马灯延后显示倒计时完成");
				// The timer reference is dropped before the callback runs, so reStart sees no
				// pending countdown and a countdown started by the callback is left alone.
				if (null != countdownTimer) {
					countdownTimer.cancel();
					countdownTimer = null;
				}
				
				if (null != callback) {
					callback.finish();
				}
            }
		}.start();
	}
	
	/**
     * 显示跑马灯
     * 
     * context activity上下文
     * isLandscape 是否是横屏
     * showRadio 是否显示广告条
     * navigationShow 是否带导航栏
     * info 跑马灯消息对象
     */
	public void showMarquee(final Context context, final boolean isLandscape, final boolean showRadio, final boolean navigationShow, final MarqueeInfo info) {
		DebugLog.toLogInside("开始显示跑马灯");
		this.isLandscapeMode = isLandscape;
		this.showRadio = showRadio;
		this.navigationShow = navigationShow;
		this.marqueeInfo = info;
		
		// The listener passed to the constructor handles the close action, which is logged as the
		// close-button click; taps on the bar's content get their own listener below.
		this.floatAdvertisementView = new FloatAdvertisementView(context, isLandscape, showRadio, true, info.content, -1, false, 0, 0, 0, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The bar is removed and interrupted is cleared, because a user close ends the
				// current showing rather than pausing it.
				MarqueeManager.this.destroy();
				MarqueeManager.this.interrupted = false;
				
				TjUtils.clickActionEvent(context, "sdk_news_ticker", "点击关闭跑马灯按钮");
				
				// Example: with colseCountInToday 3 and a stored count of 2 this becomes 3, is
				// saved, and the return below ends reappearances for today. A stored count of 0
				// gives 1, which schedules another showing after marqueeInterval ms.
				int clickByUserName = MarqueeManager.this.getTodayCount(context, UserInfoManager.getUserInfo(context).getCoreUser(), info.id) + 1;
				MarqueeManager.this.saveTodayCount(context, UserInfoManager.getUserInfo(context).getCoreUser(), info.id, clickByUserName);
				if (clickByUserName >= info.colseCountInToday) {
					return;
				}
				
				DebugLog.toLogInside("执行间隔显示倒计时");
				MarqueeManager.this.startCountdown(info.marqueeInterval, MarqueeManager.DEFAULT_DELAY_MILLIS, new MarqueeFinishCallback() {
					
					@Override
					public void finish() {
						// The bar is shown again with the same arguments this call captured.
						MarqueeManager.this.showMarquee(context, isLandscape, showRadio, navigationShow, info);
					}
				});
			}
		});
		floatAdvertisementView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A content tap opens info.url with a token; when no url is configured, only a
				// failure event is logged.
				if (!TextUtils.isEmpty(info.url)) {
					TjUtils.clickActionEvent(context, "sdk_news_ticker", "点击“跑马灯内容”");
					
					PackageIdResolver.openUrlWithToken(context, info.url);
				} else {
					TjUtils.clickActionEventFailure(context, "sdk_news_ticker", "点击“跑马灯内容”", "跑马灯跳转链接未配置");
				}
			}
		});
		floatAdvertisementView.setMarqueeRotationListener(new MarqueeView.MarqueeRotationListener() {
            
            @Override
            public void onRotationFinish(int rotationCount) {
            	if (null == info) {
            		return;
            	}
            	
            	// Rounds left are normally rotationCount minus rounds done, e.g. 5 − 2 = 3. After
            	// an interruption the base is the persisted leftover instead, e.g. 3 saved and 1
            	// done leaves 2. A stored value of -1 or 0 falls back to info.rotationCount.
            	if (MarqueeManager.this.interrupted) {
            		int surplusCount = LocalStorageMain.getInstance(context).getInt("marquee_interrupt_surplus_count", -1);
            		MarqueeManager.this.remainingRotations = (surplusCount > 0 ? surplusCount : info.rotationCount) - rotationCount;
            	} else {
            		MarqueeManager.this.remainingRotations = info.rotationCount - rotationCount;
            	}
            	
            	// Once no rounds are owed, the interruption marker and the persisted leftover are
            	// reset, with -1 meaning none.
            	if (MarqueeManager.this.remainingRotations <= 0) {
            		MarqueeManager.this.interrupted = false;
            		LocalStorageMain.getInstance(context).putInt("marquee_interrupt_surplus_count", -1);
            	}
            	
            	// 如果停止跑马灯计时，那么不执行重复显示倒计时
            	if (!MarqueeManager.this.running) {
            		// While stopped, leftover rounds are persisted and interrupted is set, so
            		// reStart shows the bar again at once for only those rounds.
            		if (MarqueeManager.this.remainingRotations > 0) {
            			MarqueeManager.this.interrupted = true;
            			LocalStorageMain.getInstance(context).putInt("marquee_interrupt_surplus_count", MarqueeManager.this.remainingRotations);
            		}
                    return;
                }
				
				// When all rounds finish while running, the bar closes and reappears after
				// marqueeInterval ms with a full rotationCount.
				if (MarqueeManager.this.remainingRotations <= 0) {
					MarqueeManager.this.destroy();
					
					DebugLog.toLogInside("倒计时间隔时长，再次显示");
					MarqueeManager.this.startCountdown(info.marqueeInterval, MarqueeManager.DEFAULT_DELAY_MILLIS, new MarqueeFinishCallback() {
						
						@Override
						public void finish() {
							MarqueeManager.this.remainingRotations = info.rotationCount;
							
							MarqueeManager.this.showMarquee(context, isLandscape, showRadio, navigationShow, info);
						}
					});
				}
            }
        });
		// 设置跑马灯条可点击
		floatAdvertisementView.setOnClickable(true);
		// 跑马灯需要判断是否带导航栏
		FloatAdvertisementView.setNavigationIsShow(navigationShow);
		// 显示跑马灯
		floatAdvertisementView.show();
		
		// A resumed interrupted showing is not reported as a new view.
		if (!interrupted) {
			TjUtils.showViewEvent(context, "跑马灯消息");
		}
	}
	
	/**
     * 清除数据
     * 
     * context 上下文
     */
	public void clear(Context context) {
		// The timer is cancelled first so no pending callback re-shows the bar after the reset;
		// running returns to true.
		if (null != countdownTimer) {
			countdownTimer.cancel();
			countdownTimer = null;
		}
		destroy();
		marqueeInfo = null;
		running = true;
		interrupted = false;
		remainingRotations = 0;
	}
	
	/**
	 * 销毁跑马灯View
	 */
	public void destroy() {
		// Does nothing when no view is shown, so it may be called more than once.
		if (null != floatAdvertisementView) {
			floatAdvertisementView.close();
			floatAdvertisementView = null;
		}
	}
	
	/**
     * 重启执行
     * 
     * context 上下文
     */
	public void reStart(final Context context) {
		DebugLog.toLogInside("重启执行跑马灯倒计时");
		running = true;
		
		if (null != countdownTimer) {
			// A paused timer is resumed before the info check, so its pending re-show still
			// happens.
			countdownTimer.resume();
		}
		
		if (null == marqueeInfo) {
			return;
		}
		
		// If the showing was interrupted with rounds left, the bar is shown now. Otherwise a fresh
		// countdown starts only when none is pending and today's close limit has not been reached.
		if (remainingRotations > 0 && interrupted) {
			showMarquee(context, isLandscapeMode, showRadio, navigationShow, marqueeInfo);
		} else {
			if (null == countdownTimer) {
				int clickByUserName = getTodayCount(context, UserInfoManager.getUserInfo(context).getCoreUser(), marqueeInfo.id);
				if (clickByUserName >= marqueeInfo.colseCountInToday) {
					return;
				}
				
				startCountdown(marqueeInfo.marqueeInterval, MarqueeManager.DEFAULT_DELAY_MILLIS, new MarqueeFinishCallback() {
					
					@Override
					public void finish() {
						// Restores the full round count before the new showing.
						MarqueeManager.this.remainingRotations = marqueeInfo.rotationCount;
						MarqueeManager.this.showMarquee(context, isLandscapeMode, showRadio, navigationShow, marqueeInfo);
					}
				});
			}
		}
	}
	
	/**
     * 暂停跑马灯倒计时
     * 
     * context 上下文
     */
	public void stop(Context context) {
		DebugLog.toLogInside("暂停执行跑马灯倒计时");
		// With running false, the rotation listener persists leftover rounds instead of scheduling
		// a re-show. The timer is paused rather than cancelled, so reStart can resume it.
		running = false;
		
		if (null != countdownTimer) {
			countdownTimer.stop();
		}
		
		destroy();
	}
	
	/**
	 * 跑马灯倒计时结束回调
	 *
	 */
	public interface MarqueeFinishCallback {
		
		/**
	     * 倒计时结束
	     */
		public void finish();
	}
}
