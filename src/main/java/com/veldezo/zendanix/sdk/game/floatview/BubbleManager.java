/*
 * Shows queued notification bubbles next to the floating ball and polls the server for new ones.
 * startWork saves the context and skips the fetch if the user silenced bubbles today or the main
 * menu is open. Otherwise it requests the queue, turns each nonzero entry into a MenuAction, hands
 * the list to scheduleBubbles, and starts pollTimer, whose ticks call fetchBubbles to refresh the
 * queue. scheduleBubbles uses bubbleTimer to attach one bubble every five seconds to the bound
 * FloatViewController, so bindFloatView must run before any fetch succeeds. The paused flag, set
 * by onPause and cleared by onResume, blocks both fetching and display.
 */
package com.veldezo.zendanix.sdk.game.floatview;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.veldezo.zendanix.sdk.base.cmd.BaseRequestCommand;
import com.veldezo.zendanix.sdk.base.cmd.CommonParams;
import com.veldezo.zendanix.sdk.base.dialog.DialogManager;
import com.veldezo.zendanix.sdk.base.http.LoadCallback;
import com.veldezo.zendanix.sdk.base.share.LocalStorageMain;
import com.veldezo.zendanix.sdk.base.share.UserInfoManager;
import com.veldezo.zendanix.sdk.base.util.CommonUtils;
import com.veldezo.zendanix.sdk.base.util.DebugLog;
import com.veldezo.zendanix.sdk.game.floatview.bean.MenuAction;
import com.veldezo.zendanix.sdk.game.floatview.cmd.CmdMessageBubble;
import com.veldezo.zendanix.sdk.game.floatview.cmd.CmdMessageRemoveBubble;
import com.veldezo.zendanix.sdk.game.floatview.home.FloatHomeDialog;
import com.veldezo.zendanix.sdk.game.floatview.control.FloatViewController;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 气泡管理
 */
public class BubbleManager {

    /**
     * Single shared instance, created lazily by getInstance and reused afterwards.
     */
    private static BubbleManager instance;
    /**
     * Set by startWork and fetchBubbles; the poll task and removeBubble reuse it, so one of those
     * two must have run first.
     */
    private Context context;
    /**
     * Drives the one-every-five-seconds display; scheduleBubbles replaces it with a fresh Timer on
     * each run.
     */
    private Timer bubbleTimer = new Timer();
    /**
     * Cancelled by stopPolling, by startPolling before it restarts, or by its own task once
     * today's suppression key matches; release leaves it running.
     */
    private Timer pollTimer; // 定时拉取timer
    private FloatViewController floatView;

    /**
     * Holds whatever setCurrentBubble last stored; null until then.
     */
    private MenuAction currentBubble;

    /**
     * True between onPause and onResume; fetchBubbles and scheduleBubbles return early while it is
     * set.
     */
    private boolean paused = false;

    private BubbleManager() {
    }

    /**
     * Created by showDelayed on the calling thread so that release can drop its pending show; null
     * until showDelayed runs.
     */
    private Handler handler;

    public static BubbleManager getInstance() {
        if (instance == null) {
            instance = new BubbleManager();
        }

        return instance;
    }

    /**
     * Stops further fetches but leaves alone any bubbles already being shown by bubbleTimer.
     */
    public void stopPolling() {
        if (pollTimer != null) {
            pollTimer.cancel();
        }
    }

    /**
     * Returns the singleton so that setup calls can chain.
     */
    public BubbleManager bindFloatView(FloatViewController floatView) {
        this.floatView = floatView;
        return BubbleManager.getInstance();
    }

    public MenuAction getCurrentBubble() {
        return currentBubble;
    }

    /**
     * 创建气泡
     */
    public MenuAction createBubble(String type, CmdMessageBubble.BubbleInfo info) {

        // Copies the four server fields as they are; num is the count the callers test for being
        // greater than zero before calling this.
        String tips = info.tips;
        String url = info.url;
        String id = info.id;
        int num = info.num;


        return new MenuAction(type, tips, url, id, num);
    }

    /**
     * Decides whether to show the list now and, if so, runs it through bubbleTimer. The checks run
     * in order: main menu showing, paused, any other dialog open, empty list; all except paused
     * also call floatView.end(). The list is consumed in place, so each caller passes a fresh one.
     */
    private void scheduleBubbles(final List<MenuAction> bubbles) {

        FloatHomeDialog mainMenu = FloatBoxManager.getInstance(context).mainMenuDialog;
        // 如果主菜单正在显示，不显示气泡
        if (mainMenu != null && mainMenu.isShowing()) {
            floatView.end();
            return;
        }

        // 已暂停，不显示气泡
        if (paused) {
            return;
        }

        // 如果有其他dialog打开，不显示气泡
        if (DialogManager.getInstance().getDialogSize() > 0) {
            floatView.end();
            return;
        }
        // 数据为空，不显示气泡
        if (bubbles.size() == 0) {
            // An empty list ends here only when a timer exists; with bubbleTimer null it falls
            // through and the task below ends on its first tick.
            if (bubbleTimer != null) {
                bubbleTimer.cancel();
                floatView.end();
                return;
            }
        }

        if (bubbleTimer != null) {
            bubbleTimer.cancel();
            bubbleTimer = null;
        }
        // A cancelled java.util.Timer throws IllegalStateException on schedule, so each run gets a
        // new one. Doing this also drops any bubbles still queued from the previous fetch.
        bubbleTimer = new Timer();

        // 每5秒依次显示一个气泡
        bubbleTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                // Runs on the Timer's own thread, first at 0 ms and then every 5000 ms, and each
                // tick closes the previous bubble before attaching the next. Example: three
                // bubbles show at 0, 5 and 10 s; the tick at 15 s finds the list empty, closes,
                // cancels and ends.
                floatView.close();
                if (bubbles.size() > 0) {
                    floatView.attach(bubbles.get(0));
                    bubbles.remove(0);
                } else {
                    floatView.close();
                    bubbleTimer.cancel();
                    floatView.end();
                }
            }
        }, 0, 1000 * 5);

    }

    /**
     * 定时拉取气泡
     */

    public void startPolling(long delay, long delayTime) {
        // Replaces any running poll timer so that only one polling loop exists; delay and
        // delayTime are in milliseconds, as java.util.Timer.schedule takes them.
        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer = null;
        }
        pollTimer = new Timer();
        pollTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The key is the yyyy-MM-dd day followed by the core user id, the same string
                // BubbleView2 writes when its hide icon is tapped. A match means this user
                // silenced bubbles today, so polling stops for good instead of skipping one tick.
                String currentDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date()).toString();
                if (LocalStorageMain.getInstance(context).getString("float_bubble_show_day", "").equals(currentDate + UserInfoManager.getUserInfo(context).getCoreUser())) {
                    pollTimer.cancel();
                    return;
                }
                // An open main menu skips just this tick; the next tick tries again.
                FloatHomeDialog mainMenu = FloatBoxManager.getInstance(context).mainMenuDialog;
                // 如果主菜单正在显示，不重新拉取数据
                if (mainMenu != null && mainMenu.isShowing()) {
                    return;
                }
                fetchBubbles(context);
            }
        }, delay, delayTime);
    }

    /**
     * Shows the bubble 700 ms later through a Handler bound to the calling thread's Looper, so the
     * caller needs a thread that has one. release cancels the show if it has not fired yet.
     */
    public void showDelayed(Activity activity, final FloatBubbleView bubble, final FloatView view, final MenuAction action) {
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                bubble.showBubble(view, action);
            }
        }, 700);
    }

    /**
     * Asks the server to drop the bubble matching the action's type and id. The result is only
     * logged, and no local state changes either way.
     */
    public void removeBubble(final MenuAction action) {
        DebugLog.toLog("call removeBubbleEvent ...");
        CmdMessageRemoveBubble.Params params = new CmdMessageRemoveBubble.Params();
        CommonParams cmdParams = CommonParams.create(context);
        CommonUtils.copyFields(cmdParams, params);

        params.coreUser = UserInfoManager.getUserInfo(context).getCoreUser();
        params.sessionId = UserInfoManager.getUserInfo(context).getSessionId();
        params.type = action.type;
        params.id = action.id;

        BaseRequestCommand<CommonParams, CmdMessageRemoveBubble.Results> cmd = new CmdMessageRemoveBubble();
        cmd.setShowProgressView(false);
        cmd.setProgressTips("加载中...");
        cmd.execute(context, params, new LoadCallback() {

            public void handleResult(CmdMessageRemoveBubble.Results results, String error) {

                // Only a code of "0" with non-null data counts as success; anything else is logged
                // with the server code.
                if ("0".equals(results.code) && results.data != null) {
                    DebugLog.toLog("bubble remove");
                } else {

                    DebugLog.toLog("bubble onFailure:" + results.code);
                }
            }

            @Override
            public void onSuccess(Object obj, String msg) {
                handleResult((CmdMessageRemoveBubble.Results) obj, msg);
            }

            @Override
            public void onFailure(int code, String error, String message) {
                DebugLog.toLog("bubble onFailure:" + error);
            }

        });
    }

    public void setCurrentBubble(MenuAction action) {
        currentBubble = action;
    }

    /**
     * 拉取气泡
     */
    public void startWork(final Context context) {
        DebugLog.toLog("doStartWork");
        // Saved for the poll task and removeBubble, which have no context of their own.
        this.context = context;
        // 今天已选择不再提醒时不拉取
        String currentDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date()).toString();
        // This is the same-day, same-user suppression key the poll task checks; a match skips the
        // whole fetch, so no polling starts.
        if (LocalStorageMain.getInstance(context).getString("float_bubble_show_day", "").equals(currentDate + UserInfoManager.getUserInfo(context).getCoreUser())) {
            return;
        }
        // 如果主菜单正在显示，不重新拉取数据
        FloatHomeDialog mainMenu = FloatBoxManager.getInstance(context).mainMenuDialog;
        if (mainMenu != null && mainMenu.isShowing()) {
            return;
        }
        CmdMessageBubble.Params params = new CmdMessageBubble.Params();
        CommonParams cmdParams = CommonParams.create(context);
        CommonUtils.copyFields(cmdParams, params);

        params.coreUser = UserInfoManager.getUserInfo(context).getCoreUser();
        params.sessionId = UserInfoManager.getUserInfo(context).getSessionId();
        // Type "1" marks this first fetch; the timed refresh in fetchBubbles sends "2".
        params.type = "1";

        BaseRequestCommand<CommonParams, CmdMessageBubble.Results> cmd = new CmdMessageBubble();
        cmd.setShowProgressView(false);
        cmd.setProgressTips("加载中...");
        cmd.execute(context, params, new LoadCallback() {

            public void handleResult(CmdMessageBubble.Results results, String error) {
                try {
                    if ("0".equals(results.code) && results.data != null) {

                        // Queue slots are checked in a fixed order (wallet, coin, level, point,
                        // coupon, gift, im, wd), which is also the order they are shown. A slot
                        // whose num is zero or less is left out, and a null slot throws, which the
                        // catch below turns into a log line.
                        List<MenuAction> bubbles = new ArrayList<>();
                        if (results.data.queue != null) {
                            if (results.data.queue.wallet.num > 0) {
                                bubbles.add(createBubble("wallet", results.data.queue.wallet));
                            }
                            if (results.data.queue.coin.num > 0) {
                                bubbles.add(createBubble("coin", results.data.queue.coin));
                            }
                            if (results.data.queue.level.num > 0) {
                                bubbles.add(createBubble("level", results.data.queue.level));
                            }
                            if (results.data.queue.point.num > 0) {
                                bubbles.add(createBubble("point", results.data.queue.point));
                            }
                            if (results.data.queue.coupon.num > 0) {
                                bubbles.add(createBubble("coupon", results.data.queue.coupon));
                            }
                            if (results.data.queue.gift.num > 0) {
                                bubbles.add(createBubble("gift", results.data.queue.gift));
                            }
                            if (results.data.queue.im.num > 0) {
                                bubbles.add(createBubble("im", results.data.queue.im));
                            }
                            if (results.data.queue.wd.num > 0) {
                                bubbles.add(createBubble("wd", results.data.queue.wd));
                            }
                        }
                        scheduleBubbles(bubbles);
                        // interval is in seconds: 30 becomes 30000 ms for both the first delay and
                        // the period. Polling starts only after a successful first fetch.
                        startPolling(results.data.interval * 1000, results.data.interval * 1000);
                    } else {
                        DebugLog.toLog("气泡信息：报错" + results.code);
                    }
                } catch (Exception e) {
                    DebugLog.toLog("bubble data exception");
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccess(Object obj, String msg) {
                handleResult((CmdMessageBubble.Results) obj, msg);
            }

            @Override
            public void onFailure(int code, String error, String message) {
                DebugLog.toLog("气泡信息：onFailure" + error);
            }

        });

    }

    /**
     * Timed refresh called by the poll task. Unlike startWork it does not itself check the
     * suppression key or the main menu, and it never restarts polling, so the interval from the
     * first response stays in effect.
     */
    public void fetchBubbles(final Context context) {
        this.context = context;
        // 已暂停，不执行拉取操作
        if (paused) {
            return;
        }
        CmdMessageBubble.Params params = new CmdMessageBubble.Params();
        CommonParams cmdParams = CommonParams.create(context);
        CommonUtils.copyFields(cmdParams, params);

        params.coreUser = UserInfoManager.getUserInfo(context).getCoreUser();
        params.sessionId = UserInfoManager.getUserInfo(context).getSessionId();
        params.type = "2";

        BaseRequestCommand<CommonParams, CmdMessageBubble.Results> cmd = new CmdMessageBubble();
        cmd.setShowProgressView(false);
        cmd.setProgressTips("加载中...");
        cmd.execute(context, params, new LoadCallback() {

            public void handleResult(CmdMessageBubble.Results results, String error) {
                try {
                    if ("0".equals(results.code) && results.data != null) {
                        List<MenuAction> bubbles = new ArrayList<>();

                        if (results.data.queue != null) {
                            if (results.data.queue.wallet.num > 0) {
                                bubbles.add(createBubble("wallet", results.data.queue.wallet));
                            }
                            if (results.data.queue.coin.num > 0) {
                                bubbles.add(createBubble("coin", results.data.queue.coin));
                            }
                            if (results.data.queue.level.num > 0) {
                                bubbles.add(createBubble("level", results.data.queue.level));
                            }
                            if (results.data.queue.point.num > 0) {
                                bubbles.add(createBubble("point", results.data.queue.point));
                            }
                            if (results.data.queue.coupon.num > 0) {
                                bubbles.add(createBubble("coupon", results.data.queue.coupon));
                            }
                            if (results.data.queue.gift.num > 0) {
                                bubbles.add(createBubble("gift", results.data.queue.gift));
                            }
                            if (results.data.queue.im.num > 0) {
                                bubbles.add(createBubble("im", results.data.queue.im));
                            }
                            if (results.data.queue.wd.num > 0) {
                                bubbles.add(createBubble("wd", results.data.queue.wd));
                            }
                        }

                        // A new list here replaces whatever bubbleTimer was still showing.
                        scheduleBubbles(bubbles);
                    } else {
                        DebugLog.toLog("bubble onFailure:" + results.code);
                    }
                } catch (Exception e) {
                    DebugLog.toLog("bubble data exception");
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccess(Object obj, String msg) {
                handleResult((CmdMessageBubble.Results) obj, msg);
            }

            @Override
            public void onFailure(int code, String error, String message) {
                DebugLog.toLog("bubble onFailure:" + error);
            }

        });

    }

    /**
     * Hides the current bubble and stops the display first, then blocks later fetches; the poll
     * timer keeps ticking, but each fetch returns early.
     */
    public void onPause() {
        release();
        paused = true; // 停止拉取
    }

    /**
     * Only clears the flag: nothing here fetches or schedules, so bubbles return on the next poll
     * tick.
     */
    public void onResume() {
        paused = false;
    }

    /**
     * Closes the current bubble, stops the five-second display and drops a pending showDelayed.
     * Polling is untouched, so new bubbles can arrive on the next tick unless paused.
     */
    public void release() {
        if (floatView != null) {
            floatView.close();
        }
        bubbleTimer.cancel();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

}
