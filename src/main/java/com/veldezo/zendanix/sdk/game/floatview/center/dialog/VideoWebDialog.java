/*
 * Shows a web page in a full-screen dialog with a title bar, and takes over when the page's HTML
 * video goes full screen. In full screen the video view is placed in a black container over the
 * window's decor view. The dialog then polls the page through the JavaScript functions videoInfo,
 * videoPlaying and videoMuted, builds overlay control bars that slide away after five seconds, and
 * sends play, pause, mute and seek commands back as javascript: URLs. Between polls, progress is
 * estimated locally by a 250 ms tick. Leaving full screen removes the container, bars and timers
 * and requests portrait orientation.
 */
package com.veldezo.zendanix.sdk.game.floatview.center.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.base.callback.OnDialogCloseListener;
import com.veldezo.zendanix.sdk.base.callback.OnWebFinishListener;
import com.veldezo.zendanix.sdk.base.dialog.FullDialog;
import com.veldezo.zendanix.sdk.base.util.DebugLog;
import com.veldezo.zendanix.sdk.base.util.DeviceInfo2;
import com.veldezo.zendanix.sdk.base.util.DrawableUtils;
import com.veldezo.zendanix.sdk.base.util.PausableCountDownTimer;
import com.veldezo.zendanix.sdk.base.util.ThreadHelper;
import com.veldezo.zendanix.sdk.base.view.DialogTitleView;
import com.veldezo.zendanix.sdk.base.view.ProgressWebView;
import com.veldezo.zendanix.sdk.game.floatview.center.view.SimpleWebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网页对话框，支持网页视频全屏播放控制
 */
public class VideoWebDialog extends FullDialog implements View.OnClickListener {
	
	/**
	 * What identifies the self-rescheduling tick handled by progressHandler; removeMessages with
	 * this code stops the local progress estimate.
	 */
	private static final int MSG_PROGRESS_UPDATE = 300;//进度更新消息
	
	private static final int ANIMATION_DURATION = 300;
	
	/**
	 * Control bars slide out this long after the last interaction unless the hide timer is reset
	 * or cancelled.
	 */
	private static final int HIDE_DELAY_MS = 5 * 1000;//隐藏工具条延时
	/**
	 * Matches the 0.25-second step added to currentTime on each tick, so the estimate advances in
	 * real time.
	 */
	private static final int UPDATE_INTERVAL_MS = 250;//刷新间隔
	private static final int SLIDE_DURATION = 300;
	
	/**
	 * 标题
	 */
	private String title;
	/**
	 * 界面标题View
	 */
	private DialogTitleView titleView;
	
	/**
	 * 显示链接的控件
	 */
	private SimpleWebView webView;
	
	/**
	 * 网页地址
	 */
	private String url;
	
	/**
	 * Called before dismissing on the close paths, and on back press in place of the default back
	 * handling.
	 */
	private OnDialogCloseListener onDialogCloseCallBack;
	
	/**
	 * 是否显示返回按钮
	 */
	private boolean showBack;
	
	/**
	 * Set from the page's videoPlaying() result and flipped by the play button; the tick only
	 * repaints progress while this is true.
	 */
	private boolean playing;//是否正在播放中
	private boolean muted;//是否静音
	/**
	 * True while the user drags the seek bar, so ticks do not overwrite the thumb position the
	 * user is choosing.
	 */
	private boolean seeking;//是否正在拖动进度
	private double videoDuration;//视频总时长（秒）
	/**
	 * Estimated locally between polls, so it may drift from the page's real position until the
	 * next videoInfo() query corrects it.
	 */
	private double currentTime;//当前播放位置（秒）
	
	
	private int videoWidth;//视频宽度
	private int videoHeight;//视频高度
	/**
	 * Chooses which screen dimension places the bottom bar and which edge of each bar gets
	 * padding.
	 */
	private boolean landscapeVideo = true;//是否是横向的视频：视频宽度>视频高度为true；false为竖向视频
	
	/**
	 * Non-null exactly while a full-screen video is shown; callbacks test it to ignore results
	 * that arrive after full screen has ended.
	 */
	private FrameLayout fullscreenContainer;//全屏容器
	private WebChromeClient.CustomViewCallback customViewCallback;
	
	/**
	 * Created lazily on entering full screen and set to null by stopTimers, so every use checks
	 * for null first.
	 */
	private PausableCountDownTimer hideTimer;
	
	/**
	 * Runs on the main looper, so the posts to views below also run on the UI thread.
	 */
	private Handler progressHandler = new Handler(Looper.getMainLooper()){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if(msg.what == MSG_PROGRESS_UPDATE){
				// Each tick assumes a quarter second of playback; for example, 40 ticks move a
				// position of 10.0 to 20.0.
				currentTime += 0.25;//250毫秒更新一次
				// Wraps to zero at the end, so a finished video shows full remaining time instead
				// of a negative count.
				if(currentTime >= videoDuration){//播放完毕，恢复进度
					currentTime = 0;
				}
				if(progressBar != null && !seeking && playing){
					progressBar.post(new Runnable() {
						@Override
						public void run() {
							progressBar.setProgress(calcProgress(videoDuration, currentTime));
						}
					});
				}
				if(timeText != null && !seeking && playing){
					timeText.post(new Runnable() {
						@Override
						public void run() {
							timeText.setText(formatTime(videoDuration - currentTime));
						}
					});
				}
				// Reschedules itself, so ticking continues until some path calls removeMessages.
				progressHandler.sendEmptyMessageDelayed(MSG_PROGRESS_UPDATE, UPDATE_INTERVAL_MS);//进度定时更新
			}else if(msg.what == MSG_PROGRESS_UPDATE){
				queryVideoInfo(UPDATE_INTERVAL_MS);
			}
		}
		
	};
	
	/**
	 * 构造方法
	 * @param context 上下文对象
	 * @param title 标题
	 * @param url web链接
	 */
	public VideoWebDialog(Context context, String title, String url) {
		// Delegates with the back button disabled.
		this(context, title, url, false);
	}
	
	/**
	 * 构造方法
	 * @param context 上下文对象
	 * @param title 标题
	 * @param url web链接
	 * @param showBackBtn 是否显示返回按钮
	 */
	public VideoWebDialog(Context context, String title, String url, boolean showBackBtn) {
		super(context);
		this.title = title;
		this.url = url;
		this.showBack = showBackBtn;
	}
	
	@Override
	protected void initView() {
		super.initView();

		// A vertical column holding the 50 dp title bar above the web view.
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		content.addView(layout, params);
		
		//header
		titleView = new DialogTitleView(context, title, showBack, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The close button notifies the listener first, then always dismisses the dialog.
				if(onDialogCloseCallBack != null){
					onDialogCloseCallBack.onClose();
				}
				VideoWebDialog.this.dismiss();
				
			}
			
		});
		titleView.setOnBackClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The back button walks the page history first and closes the dialog only when
				// there is nothing to go back to.
				ProgressWebView webView = VideoWebDialog.this.webView.getWebView();
				if(webView != null && webView.canGoBack()){
					webView.goBack();
				}else {
					if(onDialogCloseCallBack != null){
						onDialogCloseCallBack.onClose();
					}
					VideoWebDialog.this.dismiss();
				}
			}
		});
		// With back navigation enabled the arrow starts hidden and is shown later by
		// setGoBackEnabled once the page has history.
		if(showBack){
			titleView.getIvBack().setVisibility(View.INVISIBLE);
		}
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DrawableUtils.getDip(context, 50));
		layout.addView(titleView, params1);
		
		//webview
		DebugLog.toLogInside("WebviewDialog url = " + url);
		webView = new SimpleWebView((Activity) context, url);
		webView.setFinishListener(new OnWebFinishListener() {

			@Override
			public void onFinish() {
				if(onDialogCloseCallBack != null){
					onDialogCloseCallBack.onClose();
				}
				VideoWebDialog.this.dismiss();
				
			}
			
		});
		// Keeps the title text and back arrow in step with the page as it navigates.
		webView.setNavigationListener(new SimpleWebView.NavigationListener() {
			
			@Override
			public void setTitle(String title) {
				titleView.getTvTitle().setText(title);
			}
			
			@Override
			public void setGoBackEnabled(boolean goBackEnabled) {
				if(showBack){
					titleView.getIvBack().setVisibility(goBackEnabled ? View.VISIBLE : View.INVISIBLE);
				}
			}
		});
		webView.setOnVideoFullscreenListener(new ProgressWebView.OnVideoFullscreenListener() {
			
			@Override
			public void onShowCustomView(View view,
					WebChromeClient.CustomViewCallback callback) {
				// Only one full-screen view is kept; a second request is released at once through
				// its own callback.
				if(fullscreenContainer != null){//保护判断：已经有全屏容器了，直接返回；
					callback.onCustomViewHidden();
					return;
				}
				if (hideTimer == null) {
					// A 10 ms tick interval with an empty onTick, so only onFinish matters; it
					// slides both bars off-screen and marks them GONE.
					hideTimer = new PausableCountDownTimer(HIDE_DELAY_MS, 10) {
						@Override
						public void onFinish() {
							int barHeight = DrawableUtils.getDip(context, 32);
							if (topBar != null) {
								topBar.startAnimation(createToTopAnimation(barHeight, ANIMATION_DURATION));
								topBar.setVisibility(View.GONE);
							}
							if (bottomBar != null) {
								bottomBar.startAnimation(createToBottomAnimation(barHeight, ANIMATION_DURATION));
								bottomBar.setVisibility(View.GONE);
							}
						}

						@Override
						public void onTick(long millisUntilFinished) {}
					};
				} else {
					// A leftover timer from an earlier session is cancelled so the countdown
					// restarts from the full five seconds.
					hideTimer.cancel();
				}
				hideTimer.start();//定时隐藏工具条
				fullscreenContainer = new FrameLayout(context);
				fullscreenContainer.setBackgroundColor(Color.BLACK);
				customViewCallback = callback;
				// The video view goes in first, so the tap-catching layer and the control bars
				// added later lie on top of it.
				fullscreenContainer.addView(view);
				//点击全屏区域时弹出工具条
				LinearLayout clickLayout = new LinearLayout(context);
				// A tap re-shows the bars only when they exist and are hidden, and any tap
				// restarts the hide countdown.
				clickLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(topBar != null && topBar.getVisibility() != View.VISIBLE){
							int barHeight = DrawableUtils.getDip(context, 32);
							if (topBar != null) {
								topBar.setVisibility(View.VISIBLE);
								topBar.startAnimation(createFromTopAnimation(barHeight, ANIMATION_DURATION));
							}
							if (bottomBar != null) {
								bottomBar.setVisibility(View.VISIBLE);
								bottomBar.startAnimation(createFromBottomAnimation(barHeight, ANIMATION_DURATION));
							}
						}
						resetHideTimer();
					}
				});
				fullscreenContainer.addView(clickLayout, new LayoutParams(-1, -1));
				((FrameLayout)getWindow().getDecorView()).addView(fullscreenContainer);
				// Bars are not built here; they are built once the first videoInfo() result
				// arrives about 100 ms later.
				queryVideoInfo(100);//延时查询视频信息
			}
			
			@Override
			public void onHideCustomView() {
				// Guards against a second hide call after the container is already gone.
				if(fullscreenContainer == null){
					return;//已经隐藏，直接返回
				}
				FrameLayout decorView = (FrameLayout) VideoWebDialog.this.getWindow().getDecorView();
				if(context instanceof Activity){
					((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}
				// Order matters: the container is detached and nulled before the callback fires,
				// so late videoInfo() results see null and stop.
				fullscreenContainer.removeAllViews();
				decorView.removeView(fullscreenContainer);
				fullscreenContainer = null;
				customViewCallback.onCustomViewHidden();
				customViewCallback = null;
				//关闭工具条
				removeControlBars();
				// Stops the auto-hide countdown and the progress tick so neither touches the bars
				// that were just dropped.
				stopTimers();
			}
		});
		// Height 0 with weight 1 lets the web view fill whatever the title bar leaves.
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
		params2.weight = 1;
		if(isLandscapeMode){
			params2.setMargins(DrawableUtils.getDip(context, 20), 0, DrawableUtils.getDip(context, 20), 0);
		}
		layout.addView(webView, params2);
	}
	
	@Override
	protected void initWindow() {
		super.initWindow();
		// HTML5 video in a WebView needs a hardware-accelerated window.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
	}
	
	@Override
	public void onBackPressed() {
		
		// Timers stop on every back press, including one that only leaves full screen.
		stopTimers();
		// In full screen, back only releases the video view and keeps the dialog open.
		if(fullscreenContainer != null && customViewCallback != null){
			customViewCallback.onCustomViewHidden();
			return;
		}
		// With back navigation enabled the hardware back key does nothing further here.
		if(showBack) return;
		// When a close listener is set it replaces the default handling, so the dialog itself is
		// not dismissed on this path.
		if(onDialogCloseCallBack != null){
			onDialogCloseCallBack.onClose();
		}else {
			super.onBackPressed();
		}
	}
	
	//==============视频控制条=======================
	
	private LinearLayout topBar;//顶部横条
	private ImageView ivBack;//返回按钮
	private LinearLayout bottomBar;//底部横条
	private ImageView playButton;
	private ImageView muteButton;
	private SeekBar progressBar;
	private TextView timeText;
	private ImageView fullscreenButton;
	
	
	/**
	 * Builds the bars only once per full-screen session; removeControlBars nulls topBar so the
	 * next session builds them again. Needs fullscreenContainer to be non-null, which the caller
	 * in queryVideoInfo checks first.
	 */
	private void createControlBars(){
		if(topBar != null){
			return;
		}
		final int barHeight = DrawableUtils.getDip(context, 32);
		
		topBar = new LinearLayout(context);
		topBar.setOrientation(LinearLayout.HORIZONTAL);
		topBar.setBackgroundColor(0x66000000);//横条背景
		topBar.setVisibility(View.VISIBLE);
		topBar.startAnimation(createFromTopAnimation(barHeight, SLIDE_DURATION));
		// Portrait video pads the top edge and landscape video pads the left edge, using the value
		// from getY.
		if(!landscapeVideo){
			topBar.setPadding(0, -getY(), 0, 0);
		}else {
			topBar.setPadding(-getY(), 0, 0, 0);
		}
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, barHeight);
		fullscreenContainer.addView(topBar, layoutParams);
		
		//返回按钮
		ivBack = new ImageView(context);
		ivBack.setImageDrawable(DrawableUtils.getBitmapDrawable("go_back2.png"));
		ivBack.setPadding(DrawableUtils.getDip(context, 6), DrawableUtils.getDip(context, 6), DrawableUtils.getDip(context, 6), DrawableUtils.getDip(context, 6));
		ivBack.setOnClickListener(this);
		LinearLayout.LayoutParams ivBackLayoutParams = new LinearLayout.LayoutParams(barHeight, barHeight);
		topBar.addView(ivBack, ivBackLayoutParams);
		
		bottomBar = new LinearLayout(context);
		bottomBar.setOrientation(LinearLayout.HORIZONTAL);
		bottomBar.setGravity(Gravity.CENTER_VERTICAL);
		bottomBar.setBackgroundColor(0x66000000);//横条背景
		bottomBar.setVisibility(View.VISIBLE);
		bottomBar.startAnimation(createFromBottomAnimation(barHeight, SLIDE_DURATION));
		// Only landscape video pads the bottom bar on both sides.
		bottomBar.setPadding(landscapeVideo ? -getY() : 0, 0, landscapeVideo ? -getY() : 0, 0);
		fullscreenContainer.addView(bottomBar);
		
		FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, barHeight);
		int screenHeight;
		// For landscape video the screen width is used as the available height.
		if(landscapeVideo){//横向播放布局
			screenHeight = DeviceInfo2.getScreenWidth((Activity) context);
		}else {
			screenHeight = DeviceInfo2.getScreenHeight((Activity) context);
		}
		// The top margin pins the bar to the bottom edge; for example, a 1080 px extent with a 96
		// px bar gives a 984 px margin.
		layoutParams2.setMargins(0, screenHeight - barHeight, 0, 0);
		bottomBar.setLayoutParams(layoutParams2);
		
		//播放/暂停
		playButton = new ImageView(context);
		// Starts with the icon for the playing state; the videoPlaying() result corrects it once
		// it arrives.
		playButton.setImageDrawable(DrawableUtils.getBitmapDrawable("video_stop_icon.png"));
		playButton.setPadding(DrawableUtils.getDip(context, 6), DrawableUtils.getDip(context, 6), DrawableUtils.getDip(context, 6), DrawableUtils.getDip(context, 6));
		playButton.setOnClickListener(this);
		LinearLayout.LayoutParams playLayoutParams = new LinearLayout.LayoutParams(barHeight, barHeight);
		bottomBar.addView(playButton, playLayoutParams);
		//静音/播放声音
		muteButton = new ImageView(context);
		muteButton.setImageDrawable(DrawableUtils.getBitmapDrawable("video_sound_close_icon.png"));
		muteButton.setPadding(DrawableUtils.getDip(context, 6), DrawableUtils.getDip(context, 6), DrawableUtils.getDip(context, 6), DrawableUtils.getDip(context, 6));
		muteButton.setOnClickListener(this);
		LinearLayout.LayoutParams muteLayoutParams = new LinearLayout.LayoutParams(barHeight, barHeight);
		muteLayoutParams.setMargins(DrawableUtils.getDip(context, 10), 0, DrawableUtils.getDip(context, 20), 0);
		bottomBar.addView(muteButton, muteLayoutParams);
		
		//进度条
		progressBar = new SeekBar(context);
		// Progress is kept in percent, matching calcProgress and the seek conversion.
		progressBar.setMax(100);
		progressBar.setPadding(DrawableUtils.getDip(context, 5), 0, DrawableUtils.getDip(context, 5), 0);
		//设置拖动按钮样式
		GradientDrawable thumbDrawable = new GradientDrawable();
		thumbDrawable.setColor(Color.WHITE);
		thumbDrawable.setSize(DrawableUtils.getDip(context, 10), DrawableUtils.getDip(context, 10));
		thumbDrawable.setCornerRadius(DrawableUtils.getDip(context,10));
		progressBar.setThumb(thumbDrawable);
		int bgColor = 0xFF444444;//弱灰色
		int secondaryColor = 0;
		int progressColor = 0xFFFFFFFF;//白色
		LayerDrawable layerDrawable = createProgressDrawable(bgColor, secondaryColor, progressColor);
		progressBar.setProgressDrawable(layerDrawable);
		progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			// Last position reported while dragging, read when the drag ends.
			private int progress;
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				this.progress = progress;
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				// Dragging pauses both the hide countdown and the tick so the bars stay put and
				// the thumb is not moved back.
				seeking = true;
				if(hideTimer != null){
					hideTimer.cancel();
				}
				progressHandler.removeMessages(MSG_PROGRESS_UPDATE);
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				seeking = false;
				if(hideTimer != null){
					hideTimer.start();
				}
				// Converts percent to seconds; for example, 40 on a 120-second video gives 48.0,
				// passed to the page's videoTimeUpdate.
				double seekPos = progress / 100.0 * videoDuration;
				webView.getWebView().loadUrl("javascript:videoTimeUpdate(" + seekPos + ")");//设置指定播放位置
				// Re-syncs with the page after the seek, which also restarts the tick.
				queryVideoInfo(UPDATE_INTERVAL_MS);
			}
		});
		LinearLayout.LayoutParams progressLayoutParams = new LinearLayout.LayoutParams(0, DrawableUtils.getDip(context, 20), 1);
		bottomBar.addView(progressBar, progressLayoutParams);
		
		//时间显示
		timeText = new TextView(context);
		timeText.setText("0:00");
		timeText.setTextColor(Color.WHITE);
		LinearLayout.LayoutParams timeLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		timeLayoutParams.setMargins(DrawableUtils.getDip(context, 20), 0, DrawableUtils.getDip(context, 10), 0);
		bottomBar.addView(timeText, timeLayoutParams);
		//退出全屏按钮
		fullscreenButton = new ImageView(context);
		fullscreenButton.setImageDrawable(DrawableUtils.getBitmapDrawable("video_exit_full_screen_icon.png"));
		fullscreenButton.setPadding(DrawableUtils.getDip(context, 6), DrawableUtils.getDip(context, 6), DrawableUtils.getDip(context, 6), DrawableUtils.getDip(context, 6));
		fullscreenButton.setOnClickListener(this);
		LinearLayout.LayoutParams fullscreanLayoutParams = new LinearLayout.LayoutParams(barHeight, barHeight);
		bottomBar.addView(fullscreenButton, fullscreanLayoutParams);
	}
	
	/**
	 * Three layers: a full-width background, then buffered and played layers wrapped in
	 * ClipDrawable, which shows only the left part set by the seek bar's level.
	 */
	private LayerDrawable createProgressDrawable(int bgColor, int secondaryColor, int progressColor){
		Drawable[] layers = new Drawable[3];
		//背景
		GradientDrawable bgDrawable = new GradientDrawable();
		bgDrawable.setShape(GradientDrawable.RECTANGLE);
		bgDrawable.setColor(bgColor);
		bgDrawable.setSize(1, DrawableUtils.dipToPx(context, 1));
		bgDrawable.setCornerRadius(DrawableUtils.dipToPx(context, 1.5f));
		layers[0] = bgDrawable;
		//缓冲进度
		GradientDrawable secondaryDrawable = new GradientDrawable();
		secondaryDrawable.setShape(GradientDrawable.RECTANGLE);
		secondaryDrawable.setColor(secondaryColor);
		secondaryDrawable.setSize(1, DrawableUtils.dipToPx(context, 1));
		secondaryDrawable.setCornerRadius(DrawableUtils.dipToPx(context,1.5f));
		layers[1] = new ClipDrawable(secondaryDrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL);
		//进度
		GradientDrawable progressDrawable = new GradientDrawable();
		progressDrawable.setShape(GradientDrawable.RECTANGLE);
		progressDrawable.setColor(progressColor);
		progressDrawable.setSize(1, DrawableUtils.dipToPx(context, 1));
		progressDrawable.setCornerRadius(DrawableUtils.dipToPx(context,1.5f));
		layers[2] = new ClipDrawable(progressDrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL);
		
		LayerDrawable layerDrawable = new LayerDrawable(layers);
		// Per-layer height and gravity need API 23; on older versions each layer fills the seek
		// bar's full bounds.
		if(Build.VERSION.SDK_INT >= 23){
			layerDrawable.setLayerHeight(0, DrawableUtils.dipToPx(context, 3));
			layerDrawable.setLayerHeight(1, DrawableUtils.dipToPx(context, 3));
			layerDrawable.setLayerHeight(2, DrawableUtils.dipToPx(context, 3));
			layerDrawable.setLayerGravity(0, Gravity.CENTER_VERTICAL);
			layerDrawable.setLayerGravity(1, Gravity.CENTER_VERTICAL);
			layerDrawable.setLayerGravity(2, Gravity.CENTER_VERTICAL);
		}
		return layerDrawable;
	}
	
	
	/**
	 * 查询视频信息
	 * @param delay 延时查询
	 */
	private void queryVideoInfo(long delay){
		// Runs after the delay, and only on API 19 or later, where evaluateJavascript exists; on
		// older versions nothing is queried.
		ThreadHelper.getInstance().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				if(Build.VERSION.SDK_INT >= 19){
					webView.getWebView().evaluateJavascript("javascript:videoInfo()", new ValueCallback<String>() {
						@Override
						public void onReceiveValue(String value) {
							DebugLog.toLogInside("videoInfo value = " + value);
							// Results that arrive after full screen has ended are dropped.
							if(fullscreenContainer == null){
								return;
							}
							if(!TextUtils.isEmpty(value)){
								try {
									// Fields missing from the JSON become 0 for the sizes and NaN
									// for the times, as optInt and optDouble return.
									JSONObject obj = new JSONObject(value);
									videoWidth = obj.optInt("width");
									videoHeight = obj.optInt("height");
									videoDuration = obj.optDouble("duration");
									currentTime = obj.optDouble("currentTime");
									// A video wider than tall rotates the activity to landscape;
									// otherwise only the flag changes and the orientation is left
									// as is.
									if(videoHeight < videoWidth){
										if (context instanceof Activity) {
											((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
										}
										landscapeVideo = true;
									}else {
										landscapeVideo = false;
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
								// Runs even after a JSON parse failure, using whatever values were
								// held before.
								createControlBars();
								if(progressBar != null){
									progressBar.post(new Runnable(){
										@Override
										public void run() {
											progressBar.setProgress(calcProgress(videoDuration, currentTime));
										}
									});
								}
								if(timeText != null){
									timeText.post(new Runnable() {
										@Override
										public void run() {
											timeText.setText(formatTime(videoDuration - currentTime));
										}
									});
								}
								
								// The playing state sets the icon and restarts the tick, dropping
								// any queued tick so only one chain runs.
								webView.getWebView().evaluateJavascript("javascript:videoPlaying()", new ValueCallback<String>() {

									@Override
									public void onReceiveValue(String value) {
										DebugLog.toLogInside("videoPlaying value = " + value);
										if(value.equals("true")){
											playing = true;
											playButton.setImageDrawable(DrawableUtils.getBitmapDrawable("video_stop_icon.png"));
										}else {
											playing = false;
											playButton.setImageDrawable(DrawableUtils.getBitmapDrawable("video_start_icon.png"));
										}
										progressHandler.removeMessages(MSG_PROGRESS_UPDATE);
										progressHandler.sendEmptyMessageDelayed(MSG_PROGRESS_UPDATE, UPDATE_INTERVAL_MS);
									}
								});
								// Syncs the mute icon to the page; the sound-off icon means the
								// video is muted.
								webView.getWebView().evaluateJavascript("javascript:videoMuted()", new ValueCallback<String>() {

									@Override
									public void onReceiveValue(String value) {
										DebugLog.toLogInside("videoMuted value = " + value);
										if(value.equals("true")){
											muted = true;
											muteButton.setImageDrawable(DrawableUtils.getBitmapDrawable("video_sound_close_icon.png"));
										}else {
											muted = false;
											muteButton.setImageDrawable(DrawableUtils.getBitmapDrawable("video_sound_open_icon.png"));
										}
									}
								});
								
							}else {
								// An empty result still keeps the local tick going.
								progressHandler.removeMessages(MSG_PROGRESS_UPDATE);
								progressHandler.sendEmptyMessageDelayed(MSG_PROGRESS_UPDATE, UPDATE_INTERVAL_MS);
							}
						}
					});
				}
			}
		}, delay);
	}
	
	/**
	 * Nulling hideTimer makes the next full-screen entry build a fresh one.
	 */
	private void stopTimers(){
		if(hideTimer != null){
			hideTimer.cancel();
			hideTimer = null;
		}
		if(progressHandler != null){
			progressHandler.removeMessages(MSG_PROGRESS_UPDATE);
		}
	}
	
	/**
	 * Clears every bar reference so the null checks in the tick and callbacks skip the old views.
	 */
	private void removeControlBars(){
		if(topBar != null){
			topBar.removeAllViews();
		}
		topBar = null;
		ivBack = null;
		if(bottomBar != null){
			bottomBar.removeAllViews();
		}
		bottomBar = null;
		playButton = null;
		muteButton = null;
		progressBar = null;
		timeText = null;
		fullscreenButton = null;
	}
	
	/**
	 * Does nothing after stopTimers has nulled the timer.
	 */
	private void resetHideTimer(){
		if(hideTimer != null){
			hideTimer.cancel();
			hideTimer.start();
		}
	}
	
	/**
	 * Formats remaining time with a leading minus. The fields are whole hours within a day, whole
	 * minutes within the hour and seconds within the minute; for example, 125 gives "-2:5", 45
	 * gives "-0:45" and 7 gives "-0:07".
	 */
	private String formatTime(double seconds){
		int day = (int)(seconds % (24 * 60 * 60) / 3600);
		int hour = (int)(seconds % 3600 / 60);
		int minute = (int)(seconds % 60);
		if(day > 0){
			return "-" + day + ":" + hour + ":" + minute;
		}else if(hour > 0){
			return "-" + hour + ":" + minute;
		}else {
			if(minute < 10){
				return "-0:0" + minute;
			}else {
				return "-0:" + minute;
			}
		}
	}
	
	/**
	 * Slides in from one offset above the resting place.
	 */
	private Animation createFromTopAnimation(int offset, long duration){
		Animation animation = new TranslateAnimation(0, 0, -offset, 0);
		animation.setDuration(duration);
		return animation;
	}
	
	/**
	 * Fill-after keeps the bar drawn at its end position, off the top, once the animation ends.
	 */
	private Animation createToTopAnimation(int offset, long duration){
		Animation animation = new TranslateAnimation(0, 0, 0, -offset);
		animation.setDuration(duration);
		animation.setFillBefore(false);
		animation.setFillAfter(true);
		return animation;
	}
	
	private Animation createFromBottomAnimation(int offset, long duration){
		Animation animation = new TranslateAnimation(0, 0, offset, 0);
		animation.setDuration(duration);
		return animation;
	}
	
	/**
	 * Slides down by offset and stays there through fill-after.
	 */
	private Animation createToBottomAnimation(int offset, long duration){
		Animation animation = new TranslateAnimation(0, 0, 0, offset);
		animation.setDuration(duration);
		animation.setFillBefore(false);
		animation.setFillAfter(true);
		return animation;
	}
	
	/**
	 * Percent of the total that has played, truncated; for example, 30 of 120 seconds gives 25.
	 */
	private int calcProgress(double totalTime, double currentTime){
		return (int)(currentTime / totalTime * 100.0);
	}
	
	/**
	 * titleView is assigned in initView, so this needs initView to have run; it replaces the
	 * history-aware back handler.
	 */
	public void setOnBackClickListener2(View.OnClickListener listener){
		titleView.setOnBackClickListener(listener);
	}
	
	@Override
	public void onClick(View v) {
		// The bar's back arrow and exit button both go through onBackPressed, which leaves full
		// screen.
		if(v == ivBack){//返回按键
			this.onBackPressed();
		}
		if(v == playButton){//播放按钮
			if(playing){//播放中，点击会暂停
				playButton.setImageDrawable(DrawableUtils.getBitmapDrawable("video_start_icon.png"));
				// Pausing stops the local tick at once; playing re-queries the page with no delay,
				// and that query restarts the tick.
				webView.getWebView().loadUrl("javascript:videoPause()");//暂停
				progressHandler.removeMessages(MSG_PROGRESS_UPDATE);
			}else {//暂停中，点击会播放
				playButton.setImageDrawable(DrawableUtils.getBitmapDrawable("video_stop_icon.png"));
				webView.getWebView().loadUrl("javascript:videoPlay()");//播放
				queryVideoInfo(0);
			}
			// The flag flips after the command, so it reflects the state just requested rather
			// than one confirmed by the page.
			this.playing = !this.playing;
			resetHideTimer();
		}
		if(v == muteButton){//静音按钮
			if(muted){//静音中，点击会播放声音
				muteButton.setImageDrawable(DrawableUtils.getBitmapDrawable("video_sound_open_icon.png"));
				// Same pattern as play: the icon and flag flip at once without waiting for the
				// page to confirm.
				webView.getWebView().loadUrl("javascript:videoMuted(false)");
			}else {//声音播放中
				muteButton.setImageDrawable(DrawableUtils.getBitmapDrawable("video_sound_close_icon.png"));
				webView.getWebView().loadUrl("javascript:videoMuted(true)");
			}
			this.muted = !this.muted;
			resetHideTimer();
		}
		if(v == fullscreenButton){//退出全屏按钮
			this.onBackPressed();
		}
		
	}
	
	public void setOnDialogCloseCallBack(OnDialogCloseListener onDialogCloseCallBack) {
		this.onDialogCloseCallBack = onDialogCloseCallBack;
	}
}
