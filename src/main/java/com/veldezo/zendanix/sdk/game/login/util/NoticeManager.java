/*
 * Keeps notice-related values in LocalStorageMain: the login count, the remaining display time and
 * the cached notice text. It also runs one pausable countdown whose remaining time is copied into
 * a static field on every tick. stop pauses the timer and clear cancels it, and both persist that
 * copied remainder as the play time, so a later countdown can start from getNoticePlayTime instead
 * of the full span. reStart only resumes a timer that still exists, so after clear it does nothing
 * until startCountdown is called again.
 */
package com.veldezo.zendanix.sdk.game.login.util;

import android.content.Context;

import com.veldezo.zendanix.sdk.base.share.LocalStorageMain;
import com.veldezo.zendanix.sdk.base.util.PausableCountDownTimer;

/**
 * 公告管理类
 *
 */
public class NoticeManager {
	private static NoticeManager instance;
	// 记录公告显示倒计时剩余的时间
	private static long remainingMillis;
	// 公告显示的倒计时
	private static PausableCountDownTimer countdownTimer;
	
	// 登录之后第几次显示公告
	public static int getNoticeLoginCount(Context context) {
		// Returns 0 when no count has been saved.
		return LocalStorageMain.getInstance(context).getInt("sm_notice_login_count", 0);
	}
	
	// 保存登录之后第几次显示公告
	public static void saveNoticeLoginCount(Context context, int loginCount) {
		LocalStorageMain.getInstance(context).putInt("sm_notice_login_count", loginCount);
	}
	
	// 公告时间记载
	public static long getNoticePlayTime(Context context) {
		// Returns 0L when nothing has been saved; otherwise it holds the remaining milliseconds
		// written by stop or clear.
		return LocalStorageMain.getInstance(context).getLong("sm_notice_play_time", 0L);
	}
	
	// 公告时间记载
	public static void saveNoticePlayTime(Context context, long playTime) {
		LocalStorageMain.getInstance(context).putLong("sm_notice_play_time", playTime);
	}
	
	// 公告内容
	public static String getNoticeResult(Context context) {
		return LocalStorageMain.getInstance(context).getString("sm_notice_result");
	}
	
	public static void saveNoticeResult(Context context, String result) {
		// 非null才进行存储
		if (null != result) {
			// A null result leaves the previously cached text in place.
			LocalStorageMain.getInstance(context).putString("sm_notice_result", result);
		}
	}
	
	public static NoticeManager getInstance() {
		if (null == instance) {
			synchronized (NoticeManager.class) {
				if (null == instance) {
					instance = new NoticeManager();
				}
			}
		}
		return instance;
	}
	
	/**
     * 开始公告显示倒计时
     * 
     * millisInFuture 倒计时剩余总的时间间隔
     * countDownInterval 毫秒数
     * callback 回调
     */
	public void startCountdown(long millisInFuture, int countDownInterval, final NoticeFinishCallback callback) {
		// Only one countdown is kept: an existing one is cancelled before being replaced.
		if (null != countdownTimer) {
			countdownTimer.cancel();
			countdownTimer = null;
		}
		
		countdownTimer = new PausableCountDownTimer(millisInFuture, countDownInterval) {
            
            @Override
			public void onTick(long millisUntilFinished) {
            	// Copies progress so stop and clear can persist it; until a new countdown's first
            	// tick, it keeps the last value written.
            	remainingMillis = millisUntilFinished;
			}
            
            @Override
            public void onFinish() {
            	// Zero is recorded as the remainder once the countdown finishes.
            	remainingMillis = 0;
            	
            	if (null != callback) {
    				callback.finish();
    			}
            	
            	if (null != countdownTimer) {
            		countdownTimer.cancel();
            		countdownTimer = null;
				}
            }
		}.start();
	}
	
	/**
     * 清除数据
     * 
     * context 上下文
     */
	public void clear(Context context) {
		// Saves only when a timer existed; with no timer, the stored play time is left untouched.
		if (null != countdownTimer) {
			countdownTimer.cancel();
			countdownTimer = null;
			
			// 存储剩余多少时间未显示
			saveNoticePlayTime(context, remainingMillis);
		}
	}
	
	/**
     * 重启执行
     * 
     * context 上下文
     */
	public void reStart(Context context) {
		if (null != countdownTimer) {
			countdownTimer.resume();
		}
	}
	
	/**
     * 暂停公告倒计时
     * 
     * context 上下文
     */
	public void stop(Context context) {
		if (null != countdownTimer) {
			// The timer stays paused and the remainder is saved, e.g. a 10000 ms countdown whose
			// last tick reported 6000 stores 6000.
			countdownTimer.stop();
			
			// 存储剩余多少时间未显示
			saveNoticePlayTime(context, remainingMillis);
		}
	}
	
	/**
	 * 公告显示结束回调
	 *
	 */
	public interface NoticeFinishCallback {
		
		/**
	     * 倒计时结束
	     */
		public void finish();
	}
}
