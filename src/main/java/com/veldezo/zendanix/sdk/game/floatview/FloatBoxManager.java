/*
 * Keeps one process-wide manager for the game's floating ball, its message bubble and its main
 * menu dialog. setupFloatBox stores the static SDKFloatBoxParam and starts asynchronous loads of
 * icons, background and menu items into it. The static onResume and onPause show or hide the ball
 * through resumeFloat and pauseFloat, and showing it also creates the bubble popup 600 ms later
 * and requests drainage data. Once enableTimer has been called, a daemon Timer started by
 * FloatView state changes and BubbleManager callbacks polls every 3 s and posts to a main-thread
 * Handler that slides an idle ball to the edge.
 */
package com.veldezo.zendanix.sdk.game.floatview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldezo.zendanix.sdk.base.cmd.BaseRequestCommand;
import com.veldezo.zendanix.sdk.base.cmd.CommonParams;
import com.veldezo.zendanix.sdk.base.http.BitmapLoader;
import com.veldezo.zendanix.sdk.base.http.GifLoader;
import com.veldezo.zendanix.sdk.base.http.LoadCallback;
import com.veldezo.zendanix.sdk.base.share.LocalStorageMain;
import com.veldezo.zendanix.sdk.base.share.UserInfoManager;
import com.veldezo.zendanix.sdk.base.util.CommonUtils;
import com.veldezo.zendanix.sdk.base.util.DebugLog;
import com.veldezo.zendanix.sdk.base.util.ToastUtils;
import com.veldezo.zendanix.sdk.game.GameSdkManager;
import com.veldezo.zendanix.sdk.game.floatview.bean.MenuAction;
import com.veldezo.zendanix.sdk.game.floatview.bean.MenuItemBean;
import com.veldezo.zendanix.sdk.game.floatview.cmd.CmdDrainageFromFloat;
import com.veldezo.zendanix.sdk.game.floatview.home.FloatHomeDialog;
import com.veldezo.zendanix.sdk.game.floatview.control.FloatViewController;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import pl.droidsonroids.gif.GifDrawable;

/**
 * Registers itself as the FloatView's click and state listener, so taps open the main menu and
 * mode changes start or stop the idle timer.
 */
public class FloatBoxManager implements
		FloatView.OnFloatClickListener, FloatView.OnStateChangeListener {

	/**
	 * Created lazily by getInstance and set back to null by destroy, after which the next
	 * getInstance builds a fresh manager.
	 */
	private static FloatBoxManager instance;

	/**
	 * Shared configuration; the loaders below write their decoded drawables and background bitmap
	 * into this object.
	 */
	public static SDKFloatBoxParam boxParam;

	private FloatBubbleView bubbleView;

	private FloatView floatBox;

	private Context context;

	/**
	 * Static list parsed from local storage by loadMenuItems, passed to the main menu dialog and
	 * cleared by destroy.
	 */
	private static ArrayList<MenuItemBean> menuItems;

	private String mainTitle;

	private String subTitle;

	private String url;

	/**
	 * Read by pauseFloat and by the timer task: while it is showing, the ball is neither hidden
	 * nor counted as idle.
	 */
	public FloatHomeDialog mainMenuDialog;
	
	/**
	 * True from the moment resumeFloat shows the ball until pauseFloat hides it; startTimer does
	 * nothing while it is false.
	 */
	private boolean isShow = false;
	
	/**
	 * Set together with timerTask by startTimer and cleared together by stopTimer; a cancelled
	 * Timer cannot be scheduled again, so each start builds a new one.
	 */
	private Timer timer;
	
	private TimerTask timerTask;
	
	/**
	 * Idle time in milliseconds that must pass since both the last activity and the ball's last
	 * mode change before it half-hides.
	 */
	public static final int idleTimeout = 1000 * 15;
	
	/**
	 * Poll interval in milliseconds, so half-hiding can happen up to 3 s after the timeout has
	 * been reached.
	 */
	public static final int timerPeriod = 1000 * 3;
	
	/**
	 * Reset by every startTimer call and by each poll that finds the main menu open.
	 */
	private long lastActiveTime = System.currentTimeMillis();
	
	public static final int msgHalfHide = 0x001;

	/**
	 * Remembers a welfareOfficer value of "1" so fetchDrainageData can restore it after switching
	 * it to "2".
	 */
	private String welfareOfficerValue;
	
	/**
	 * Set only by enableTimer; until then startTimer returns at once.
	 */
	private boolean timerEnabled = false;
	
	/**
	 * Bound to the main looper because the timer task runs on the Timer's own thread, and the view
	 * must be changed on the UI thread.
	 */
	private Handler halfHideHandler = new Handler(Looper.getMainLooper()){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what == msgHalfHide){
				// The ball may already be gone by the time the posted message is handled.
				if (floatBox == null) {
					return;
				}
				floatBox.slideOutFromEdge();
			}
		}
	};
	
	private FloatBoxManager(Context context) {
		this.context = context;
	}

	/**
	 * When no param is stored, returns a new default object without keeping it, so values written
	 * through it persist only after setParam has run.
	 */
	public static SDKFloatBoxParam getParam(Context context) {
		if (boxParam != null) {
			return boxParam;
		}
		return new SDKFloatBoxParam();
	}

	/**
	 * Double-checked lazy creation; only the first caller's context is kept, until resumeFloat
	 * replaces it.
	 */
	public static FloatBoxManager getInstance(Context context) {
		if (instance == null) {
			synchronized (FloatBoxManager.class) {
				if (instance == null) {
					instance = new FloatBoxManager(context);
				}
			}
		}
		return instance;
	}

	/**
	 * A null param is replaced by a default one, so boxParam is never null right after this call.
	 */
	public static void setParam(Context context, SDKFloatBoxParam param) {
		if (param == null) {
			param = new SDKFloatBoxParam();
		}
		boxParam = param;

	}

	/**
	 * Blanks the account, drops the shared param and menu list, closes the ball and stops the
	 * timer before releasing the singleton.
	 */
	public static void destroy(Context context) {
		if (getParam(context) != null) {
			getParam(context).account = "";
		}
		boxParam = null;
		menuItems = null;
		if (instance != null) {
			if (instance.floatBox != null) {
				instance.floatBox.close();
			}
			instance.stopTimer();
			instance = null;
		}
	}

	private void loadBallIcon(final Context context) {
		final String ballIcon = getParam(context).ballIcon;
		if (TextUtils.isEmpty(ballIcon)) {
			return;
		}
		// The loader is chosen by an exact lower- or upper-case suffix: "ball.png" uses
		// BitmapLoader, "ball.gif" uses GifLoader, and "ball.Png" or "ball.jpg" loads nothing.
		if (ballIcon.endsWith(".png") || ballIcon.endsWith(".PNG")) {
			new BitmapLoader().load(
					GameSdkManager.getInstance().getActivity(), ballIcon, null,
					new LoadCallback() {

						public void onBitmapLoaded(Bitmap ballIconBitmap,
								String iconUrl) {
							if (ballIconBitmap != null) {
								// The one bitmap is wrapped in two separate BitmapDrawable
								// objects, one for the ball icon and one for the user icon.
								BitmapDrawable bitmapDrawable = new BitmapDrawable(
										context.getResources(), ballIconBitmap);
								getParam(context).ballIconBitmapDrawable = bitmapDrawable;
								getParam(context).userIconBitmapDrawable = new BitmapDrawable(
										context.getResources(), ballIconBitmap);
							}
						}

						public void onFailure(int flag, String message,
								String tag) {

						}

						@Override
						public void onSuccess(Object bitmap, String tag) {
							this.onBitmapLoaded((Bitmap) bitmap, tag);
						}

					});
		} else if (ballIcon.endsWith(".gif") || ballIcon.endsWith(".GIF")) {
			// Each GIF field gets its own load of the same URL and is skipped when already filled,
			// so running setup again does not reload it.
			if (getParam(context).ballIconGifDrawable == null) {
				GifLoader gifLoader1 = new GifLoader();
				gifLoader1.load(GameSdkManager.getInstance().getActivity(),
						ballIcon, null, new LoadCallback() {

							public void onGifLoaded(GifDrawable gifDrawable,
									String tag) {
								if (gifDrawable != null) {
									getParam(context).ballIconGifDrawable = gifDrawable;
								}
							}

							public void onFailure(int flag, String message,
									String tag) {
								DebugLog.toLog("ballIconGifDrawable get fail");
							}

							@Override
							public void onSuccess(Object gif, String tag) {
								this.onGifLoaded((GifDrawable) gif, tag);
							}
						});
			}
			if (getParam(context).userIconGifDrawable == null) {
				GifLoader gifLoader2 = new GifLoader();
				gifLoader2.load(GameSdkManager.getInstance().getActivity(),
						ballIcon, null, new LoadCallback() {

							public void onGifLoaded(GifDrawable gifDrawable,
									String tag) {
								if (gifDrawable != null) {
									getParam(context).userIconGifDrawable = gifDrawable;
								}
							}

							public void onFailure(int flag, String message,
									String tag) {
								DebugLog.toLog("ballIconGifDrawable get fail");
							}

							@Override
							public void onSuccess(Object gif, String tag) {
								onGifLoaded((GifDrawable) gif, tag);
							}
						});
			}
		}
	}

	private void loadBallIconRed(final Context context) {
		final String ballIconRed = getParam(context).ballIconRed;
		if (TextUtils.isEmpty(ballIconRed)) {
			return;
		}
		// Same suffix rules as loadBallIcon, but the GIF branch has no null check and loads again
		// on every call.
		if (ballIconRed.endsWith(".png") || ballIconRed.endsWith(".PNG")) {
			
			new BitmapLoader().load(
					GameSdkManager.getInstance().getActivity(), ballIconRed, null,
					new LoadCallback() {

						public void onBitmapLoaded(Bitmap ballIconRedBitmap, String iconUrl) {
							if (ballIconRedBitmap != null) {
								BitmapDrawable bitmapDrawable = new BitmapDrawable(
										context.getResources(), ballIconRedBitmap);
								getParam(context).ballIconRedBitmapDrawable = bitmapDrawable;
							}
						}

						public void onFailure(int flag, String message,
								String tag) {

						}

						@Override
						public void onSuccess(Object bitmap, String tag) {
							this.onBitmapLoaded((Bitmap) bitmap, tag);
						}

					});
		} else if (ballIconRed.endsWith(".gif") || ballIconRed.endsWith(".GIF")) {
			GifLoader gifLoader1 = new GifLoader();
			gifLoader1.load(GameSdkManager.getInstance().getActivity(), ballIconRed, null,
					new LoadCallback() {

						public void onGifLoaded(GifDrawable gifDrawable,
								String tag) {
							if (gifDrawable != null) {
								getParam(context).ballIconRedGifDrawable = gifDrawable;
							}
						}

						public void onFailure(int flag, String message,
								String tag) {
							DebugLog.toLog("ballIconRedGifDrawable get fail");
						}

						@Override
						public void onSuccess(Object gif, String tag) {
							this.onGifLoaded((GifDrawable) gif, tag);
						}
					});
		}
	}

	private void loadTopViewBackground(final Context context) {
		final String topViewBackGroundPicUrl = getParam(context).topViewBackGround;
		if (TextUtils.isEmpty(topViewBackGroundPicUrl)) {
			return;
		}
		// Loaded as a plain bitmap whatever the suffix is, and stored only when decoding succeeds.
		new BitmapLoader().load(GameSdkManager.getInstance()
				.getActivity(), topViewBackGroundPicUrl, null, new LoadCallback() {
			
			public void onBitmapLoaded(Bitmap topViewBackGroundBitmap, String tag) {
				if (topViewBackGroundBitmap != null) {
					getParam(context).topViewBackGroundBitmap = topViewBackGroundBitmap;
				}
			}

			@Override
			public void onFailure(int failureCode, String message, String url) {
				
			}

			@Override
			public void onSuccess(Object bitmap, String url) {
				this.onBitmapLoaded((Bitmap) bitmap, url);
			}

		});
	}

	private void loadMenuItems(final Context context) {
		// Starts empty, so a missing or empty stored string gives an empty menu.
		ArrayList<MenuItemBean> menuItemBeans = new ArrayList<MenuItemBean>();
		LocalStorageMain storage = LocalStorageMain.getInstance(context);
		// The stored value is a JSON array of MenuItemBean, parsed with Gson.
		String iTemrStr = storage.getString("float_menu_items");
		if (!TextUtils.isEmpty(iTemrStr)) {
			Gson gson = new Gson();
			menuItemBeans = gson.fromJson(iTemrStr,
					new TypeToken<ArrayList<MenuItemBean>>() {
					}.getType());
		}

		// A shallow copy: both lists hold the same MenuItemBean objects, so an icon set on an item
		// is visible through menuItems even if the replace below fails.
		menuItems = new ArrayList<MenuItemBean>(menuItemBeans);

		for (int i = 0; i < menuItemBeans.size(); i++) {
			final MenuItemBean item = menuItemBeans.get(i);
			// The captured index puts each item back at its original position, because icons
			// arrive asynchronously and in any order.
			final int index = i;
			// The context is cast to Activity, so setupFloatBox must be given an Activity.
			new BitmapLoader().load((Activity) context, item.icon, null,
					new LoadCallback() {


				public void onBitmapLoaded(Bitmap b, String iconUrl) {
						if (b != null) {
							try {
								item.iconBitmap = b;
								// Throws if menuItems has been cleared or shortened in the
								// meantime; the catch keeps the callback from failing.
								menuItems.remove(index);
								menuItems.add(index, item);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}

					public void onFailure(int flag, String message,
							String tag) {
						DebugLog.toLog(message);
					}

					@Override
					public void onSuccess(Object bitmap, String tag) {
						this.onBitmapLoaded((Bitmap) bitmap, tag);
					}

				});
		}

	}

	private void initFloatBox(Context context) {
		createFloatBox(context);
	}

	private void createFloatBox(Context context) {
		if (floatBox != null) {
			return;
		}
		floatBox = new FloatView(context);
		floatBox.setClickListener(this);
		floatBox.setStateListener(this);
	}

	private void fetchDrainageData(final Context context) {
		CmdDrainageFromFloat.Params params = new CmdDrainageFromFloat.Params();
		// The common request fields are copied in first, then the signed-in user's core id and
		// session are added.
		CommonUtils.copyFields(CommonParams.create(context), params);
		params.coreUser = UserInfoManager.getUserInfo(context).getCoreUser();
		params.sessionId = UserInfoManager.getUserInfo(context).getSessionId();

		BaseRequestCommand<CommonParams, CmdDrainageFromFloat.Results> cmd = new CmdDrainageFromFloat();
		// Runs quietly in the background; the progress tip is set but not shown while the progress
		// view is off.
		cmd.setShowProgressView(false);
		cmd.setProgressTips("加载中...");
		cmd.execute(context, params, new LoadCallback() {
			
			@Override
			public void onSuccess(Object r, String tag) {
				this.handleResults((CmdDrainageFromFloat.Results) r, tag);
			}

			public void onFailure(int flag, String message, String tag) {
				
			}

			public void handleResults(CmdDrainageFromFloat.Results r, String data) {
				DebugLog.toLogInside("CmdDrainageFromFloat result = "
						+ r.toString());
				// Only a response with code "0" and a data object updates these fields; any other
				// result keeps the previous values.
				if ("0".equals(r.code) && r.data != null) {
					mainTitle = r.data.mainTitle;
					subTitle = r.data.subTitle;
					url = r.data.url;
					
					// Example: with the param at "1" and an empty welfareOfficerUrl, the param
					// becomes "2" and "1" is remembered; a later response with a URL while the
					// param is "2" sets it back to "1".
					if("1".equals(getParam(context).welfareOfficer)){
						welfareOfficerValue = getParam(context).welfareOfficer;
						if(TextUtils.isEmpty(r.data.welfareOfficerUrl)){
							getParam(context).welfareOfficer = "2";
						}
					} else {
						if("1".equals(welfareOfficerValue)){
							if(!TextUtils.isEmpty(r.data.welfareOfficerUrl)){
								getParam(context).welfareOfficer = "1";
							}
						}
					}
				}
			}
		});
	}

	private void resumeFloat(Context context) {
		DebugLog.toLog("resume = ");
		// Keeps the latest context, so the bubble, the drainage request and the timer use the
		// screen that was resumed last.
		this.context = context;
		initFloatBox(context);
		// Prevents showing the ball twice when onResume repeats without a pause in between.
		if (!isShow) {
			showBox2();
			isShow = true;
		}
	}

	private void pauseFloat(Context context) {
		// A pause while the main menu is showing leaves the ball and the bubbles untouched.
		if (mainMenuDialog != null && mainMenuDialog.isShowing()) {
			return;
		}

		if (isShow) {
			hideBox();
			isShow = false;
			BubbleManager.getInstance().onPause();
		}
	}
	
	/**
	 * Does nothing while the account is an empty string or before the singleton exists.
	 */
	public static void onPause(Context context) {
		if (getParam(context) == null) {
			return;
		}
		if ("".equals(getParam(context).account)) {
			return;
		}
		if(instance != null){
			instance.pauseFloat(context);
		}
	}
	
	public static void onResume(Context context) {
		if (getParam(context) == null) {
			return;
		}
		if ("".equals(getParam(context).account)) {
			return;
		}
		if(instance != null){
			instance.resumeFloat(context);
		}
		// Bubble work resumes even when no manager instance exists.
		BubbleManager.getInstance().onResume();
	}
	
	public void enableTimer() {
		timerEnabled = true;
	}
	
	/**
	 * Acts only when both are set, and clears them so the next startTimer builds a fresh Timer.
	 */
	public void stopTimer(){
		if (timer != null && timerTask != null){			
			timerTask.cancel();
			timer.cancel();
			timer.purge();
			timerTask = null;
			timer = null;
		}
	}

	public void showBox2() {
		DebugLog.toLog("showBox()");
		if (floatBox != null) {
			floatBox.show();
			// The handler uses the calling thread's looper. The bubble popup is built 600 ms after
			// the ball, and until then the bindEvents callbacks return early because bubbleView is
			// null.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					bubbleView = new FloatBubbleView(context);
					// The stored context must be an Activity here.
					FloatBoxUtils.showBubble((Activity) context);
				}
			}, 600);

			// Every show refreshes the drainage titles and URL.
			fetchDrainageData(context);
		}
	}

	public void hideBox() {
		if (floatBox != null) {
			floatBox.close();
		}
		if (bubbleView != null) {
			// The bubble queue is released before the popup is closed.
			BubbleManager.getInstance().release();
			bubbleView.close();

		}
	}
	
	public void refreshBox() {
		if (floatBox != null) {
			floatBox.disableFloat();
		}
	}
	
	public void updateBubbleState(){
		// Modes 4 and 5 are the edge states handled in onStateChanged; floatBox must already exist
		// because it is not checked for null.
		if(floatBox.getMode() == 4 || floatBox.getMode() == 5 ){
			floatBox.restoreFloatState();
		}
	}
	
	public void refreshMenuItems(){
		
		// Requires menuItems to be loaded; each labelled item takes its red-point flag from
		// RedPointManager, and an open dialog is updated with the list.
		for (MenuItemBean item : menuItems) {
			if (!TextUtils.isEmpty(item.label)) {
				item.showRedPoint = RedPointManager.hasRedPoint(item.label);
			}
		}
		if(mainMenuDialog != null && mainMenuDialog.isShowing()){
			mainMenuDialog.setEntries(menuItems);
		}
	}
	
	public void showIfCertified(){
		// The ball is re-enabled only when notCertifition is false.
		if(getParam(context).notCertifition){
			return ;
		}
		if (floatBox != null) {
			floatBox.enableFloat();
		}
	}

	@Override
	public void onFloatClick() {
		openMainMenu(context, floatBox);
	}

	public void collapseBox() {
		if (floatBox != null) {
			floatBox.resetLocation();
		}
	}

	public void openMainMenu(Context context, final FloatView floatBox) {
		// This local shadows the url field filled by fetchDrainageData; the dialog is given
		// floatWebviewUrl.
		String url = getParam(context).floatWebviewUrl;

		if (menuItems != null) {
			DebugLog.toLogInside("skip2FloatView menuItemBeans size = "
					+ menuItems.size());
		}

		
		// Pending bubbles are released before the menu opens.
		BubbleManager.getInstance().release();

		// A non-empty core user id counts as logged in; without one, only a toast is shown.
		if (!TextUtils.isEmpty(UserInfoManager.getUserInfo(context)
				.getCoreUser())) {
			mainMenuDialog = new FloatHomeDialog(context, menuItems, url);
			// The orientation flag defaults to portrait, and the dialog goes full screen only in
			// portrait.
			boolean isLandspace = LocalStorageMain.getInstance(context).getBoolean("sdk_is_landspace",false);
			mainMenuDialog.setLandscapeMode(isLandspace);
			mainMenuDialog.isFullScreen(!isLandspace);
			DebugLog.toLogInside("mainMenuDialog.isFullScreen = " + !isLandspace);
			mainMenuDialog.show();
			// Red-point refresh failures are caught, so the menu that is already shown stays open.
			try {
				//更新红点
				RedPointManager redPointManager = new RedPointManager();
				redPointManager.requestRedPoint(context);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			ToastUtils.toast(context, "您还未登录示例帐号,请先登录.");
		}

	}

	public void setupFloatBox(Context context,
			SDKFloatBoxParam sdkFloatBoxParam) {
		// Must come first, because each loader reads its URL through getParam; the loads finish
		// asynchronously, possibly after the ball is already shown.
		setParam(context, sdkFloatBoxParam);
		loadBallIcon(context);
		loadBallIconRed(context);
		loadTopViewBackground(context);
		loadMenuItems(context);
	}

	public void setMainMenuSelection(int index) {
		if (mainMenuDialog != null && mainMenuDialog.isShowing()) {
			// The index is forwarded unchanged, and only while the dialog is showing.
			mainMenuDialog.setRedDotCount(index);
		}
	}

	/**
	 * Any other transition leaves the timer as it is.
	 */
	@Override
	public void onStateChanged(int lastMode, int mode) {
		// Leaving mode 4 or 5 (the ball comes back from the edge) starts the timer, and entering
		// either mode (the ball has slid out) stops it.
		if (lastMode == 4 || lastMode == 5) {
			startTimer();
		} else if (mode == 4 || mode == 5) {
			stopTimer();
		}
	}

	public void bindEvents(final Activity activity) {
		// Both attach and close switch to the UI thread with runOnUiThread before they touch any
		// view.
		BubbleManager.getInstance().bindFloatView(new FloatViewController() {

			@Override
			public void attach(final MenuAction action) {
				if (bubbleView == null){
					return;
				}
				activity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						// Brings the ball back from the edge and stops idle counting before the
						// bubble is shown beside it.
						FloatBoxManager.this.updateBubbleState();
						FloatBoxManager.this.stopTimer();
						BubbleManager.getInstance().showDelayed(activity, bubbleView, floatBox, action);
					}
				});
				
			}

			@Override
			public void close() {
				if (bubbleView == null){
					return;
				}
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						bubbleView.dismiss();
					}
				});
			}

			@Override
			public void end() {
				// Once the bubble sequence ends, idle counting starts again.
				FloatBoxManager.this.startTimer();
			}

		}).startWork(context);
	}

	/**
	 * Dropping the dialog lets pauseFloat hide the ball again and lets the timer count idle time.
	 */
	public void logout() {
		mainMenuDialog = null;
	}

	public void hideAfterDelay(Context context) {
		if (floatBox != null) {
			// Asks the ball to refresh after 10 000 ms.
			floatBox.scheduleRefresh(context, 10000);
		}
	}
	
	public void startTimer() {
		if (timerEnabled == false){
			return;
		}
		if (!isShow) {
			return;
		}
		// lastActiveTime is reset before the running check, so each call counts as activity even
		// when the timer is already running.
		lastActiveTime = System.currentTimeMillis();
		if (timer != null && timerTask != null){
			return;
		}
		// A daemon timer, so its thread does not keep the JVM alive.
		timer = new Timer(true);
		timerTask = new TimerTask() {
			public void run() {
				if (floatBox == null) {
					return;
				}
				if (floatBox.isShow()) {
					long currentTime = System.currentTimeMillis();
					// Looked up through the singleton on each poll, so a dialog opened after the
					// timer started is still seen.
					FloatHomeDialog mainMenuDialog = FloatBoxManager.getInstance(context).mainMenuDialog;
					if (mainMenuDialog != null && mainMenuDialog.isShowing()) {
						lastActiveTime = System.currentTimeMillis();
						return ;
					}
					
					// Example: last activity at 0 s and last mode change at 5 s; the poll at 18 s
					// sees 18 s and 13 s and waits, and the poll at 21 s sees 21 s and 16 s, both
					// over 15 s, and posts msgHalfHide.
					if ( currentTime - lastActiveTime > idleTimeout &&
							currentTime - floatBox.getModeTime() > idleTimeout){
						DebugLog.toLog("自动进入半隐藏");
						halfHideHandler.sendEmptyMessage(msgHalfHide);
					}
				}
			}
		};
		DebugLog.toLog("floatbox--timer--schedule");
		// The first poll runs at once, then every timerPeriod.
		timer.schedule(timerTask, 0, timerPeriod);
	}

}
