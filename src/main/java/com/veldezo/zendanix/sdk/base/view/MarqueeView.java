/*
 * Shows one line of text either statically, centered in a small TextView, or as an endless
 * horizontal marquee. In marquee mode the first layout pass moves the sole TextView child into a
 * ScrollView and sets its text again, which fires a TextWatcher. The first watcher pass pads the
 * text with spaces, doubles it and sets it back. The nested pass that this setText triggers builds
 * a TranslateAnimation spanning one copy's width. Each animation end schedules the same animation
 * again after mAnimationPause and reports the running count to MarqueeRotationListener. Content
 * and optional underline and colour spans come in through setContent.
 */
package com.veldezo.zendanix.sdk.base.view;

import android.content.Context;
import android.graphics.Paint;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.base.share.SdkThemeColors;

public class MarqueeView extends LinearLayout {

	/**
	 * Milliseconds of animation per pixel moved; the duration is distance × this value.
	 */
	private static final int DEFAULT_SPEED = 10; // 移动速度
	/**
	 * Delay in milliseconds before each run starts; 0 restarts immediately.
	 */
	private static final int DEFAULT_ANIMATION_PAUSE = 0; // 暂停时间

	private Animation mMoveTextOut = null; // 动画
	private Paint mPaint; // 画笔
	private int mSpeed = DEFAULT_SPEED; // 速度
	private int mAnimationPause = DEFAULT_ANIMATION_PAUSE; // 停留时间
	private Interpolator mInterpolator = new LinearInterpolator(); // 插入器
	private TextView mTextField; // 滚动显示内容的TextView
	private TextView contentView; // 显示内容的TextView
	private ScrollView mScrollView; // 承载滚动TextView的容器

	private Context context; // 上下文对象
	/**
	 * Fixed at construction; when false the ScrollView is never built, nothing animates, and the
	 * text watcher returns early.
	 */
	private boolean marqueeable; // 是否走字方式显示内容
	/**
	 * Padding unit appended repeatedly to the text so that each copy is wider than the view.
	 */
	private String interval = " "; // 滚动内容的间隔
	private String stringOfItem = ""; // 一个item的字符
	private float widthOfItem = 0; // 一个item的长度
	private String stringOfTextView = ""; // TextView中的字符
	private float widthOfTextView; // TextView的长度
	/**
	 * Translation offsets in pixels, recomputed by prepareAnimation from the current text and view
	 * width.
	 */
	private float startXOfOut = 0; // Out动画的起始值
	private float endXOfOut = 0; // Out动画的结束值

	/**
	 * Span settings from setContent; the watcher reapplies them to both copies of the doubled
	 * marquee text.
	 */
	private boolean needSign;
	private int startIndex;
	private int endIndex;
	private int signColor;

	// 动画开始
	private Runnable mAnimationStartRunnable;

	/**
	 * Incremented after each completed pass and never reset here, so it counts every pass since
	 * construction.
	 */
	private int rotationCount; // 当前为此滚动内容的第几次迭代
	private MarqueeRotationListener marqueeRotationListener; // 滚动回调接口对象

	public MarqueeView(Context context, boolean marqueeable, MarqueeRotationListener marqueeRotationListener) {
		super(context);
		this.context = context;
		this.marqueeable = marqueeable;
		this.marqueeRotationListener = marqueeRotationListener;
		init(context);
	}

	private void addTextView(Context context) {
		contentView = new TextView(context);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		contentView.setSingleLine(true);
		contentView.setGravity(Gravity.CENTER);
		contentView.setTextSize(10);
		contentView.setTextColor(SdkThemeColors.getViewBgColor());
		addView(contentView, lp);
	}

	private void expandTextView() {
		ViewGroup.LayoutParams lp = mTextField.getLayoutParams();
		// The (int) cast drops the fraction, and the 5 px of slack covers it so the doubled string
		// fits on one line, wider than the view itself.
		lp.width = (int) widthOfTextView + 5;
		mTextField.setLayoutParams(lp);
	}

	private void init(Context context) {
		mPaint = new Paint();
		mPaint.setAntiAlias(true); // 去锯齿
		mPaint.setStrokeWidth(1);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mInterpolator = new LinearInterpolator();
		addTextView(context);
	}

	private void initView(Context context) {
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER_VERTICAL;
		mScrollView = new ScrollView(context);

		// Child 0 is a TextView here because onLayout replaces any other child with contentView
		// before calling this.
		mTextField = (TextView) getChildAt(0);
		// The TextView must be detached first, since a view can have only one parent before it is
		// added to the ScrollView.
		removeView(mTextField);
		mTextField.setTextSize(16);

		mScrollView.addView(mTextField, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mTextField.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (!marqueeable) {
					return;
				}
				// Hidden while the padded text is built; the outer pass makes it visible again
				// after the nested pass triggered by setText has returned.
				mTextField.setVisibility(View.INVISIBLE);
				String textString = s.toString();
				// A new text takes this branch and ends with setText, which re-enters this watcher
				// with exactly stringOfTextView; that nested call takes the else branch and starts
				// the animation.
				if (!stringOfTextView.equals(s.toString())) {
					mPaint.setTextSize(mTextField.getTextSize());
					mPaint.setTypeface(mTextField.getTypeface());
					// Enough spaces to span the view plus five more: a 300 px view and a 4 px
					// space give 300/4 + 5 = 80 appended spaces.
					int iNum = (int) (getMeasuredWidth() / mPaint.measureText(interval)) + 5;
					for (int i = 0; i < iNum; i++) {
						textString += interval;
					}
					stringOfItem = textString;
					widthOfItem = mPaint.measureText(stringOfItem);
					stringOfTextView = stringOfItem;
					widthOfTextView = widthOfItem;
					// Two identical copies let the text shift left by one copy's width and then
					// jump back with no visible seam.
					stringOfTextView += stringOfItem;
					widthOfTextView = mPaint.measureText(stringOfTextView);
					SpannableString spannableString = new SpannableString(stringOfTextView);
					if (needSign) {
						UnderlineSpan underlineSpan = new UnderlineSpan();
						spannableString.setSpan(underlineSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						// Second-copy spans are offset by one item's length so the same characters
						// are marked in both copies; startIndex and endIndex must lie within the
						// original text, or setSpan throws.
						spannableString.setSpan(new UnderlineSpan(), startIndex + stringOfItem.length(), endIndex + stringOfItem.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

						ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(signColor);
						spannableString.setSpan(foregroundColorSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						spannableString.setSpan(new ForegroundColorSpan(signColor), startIndex + stringOfItem.length(), endIndex + stringOfItem.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}

					mTextField.setText(spannableString);
					mTextField.setVisibility(View.VISIBLE);
				} else {
					// Cancels any pending or running pass before a new animation is built, so
					// restarting after new content does not stack animations.
					reset();
					prepareAnimation();
					expandTextView(); // 扩展TextView
					// Posted so the start runs only after the current text change and layout
					// finish.
					post(new Runnable() {
						public void run() {
							startMarquee();
						}
					});
				}

			}
		});
		addView(mScrollView, lp);
	}

	private void prepareAnimation() {
		mPaint.setTextSize(mTextField.getTextSize());
		mPaint.setTypeface(mTextField.getTypeface());
		// Measures the doubled string, so this is twice the item width.
		float distanceToEnd = mPaint.measureText(mTextField.getText().toString()); // 获取滚动文本的长度
		float distanceToEndOfView = getMeasuredWidth(); // MarqueeView的宽度
		// 计算Out动画的起始和结束X值
		startXOfOut = -(distanceToEnd - distanceToEndOfView) % widthOfItem;
		endXOfOut = -distanceToEnd + distanceToEndOfView;
		// The cast applies before the multiply: a 500 px move at speed 10 gives 5000 ms.
		int duration = (int) Math.abs(startXOfOut - endXOfOut) * mSpeed; // 依据速度计算动画时间
		// 设置out动画
		mMoveTextOut = new TranslateAnimation(startXOfOut, endXOfOut, 0, 0); // 往负数向左移动，超出视图渲染不出
		mMoveTextOut.setDuration(duration);
		mMoveTextOut.setInterpolator(mInterpolator);
		// Holds the last frame on screen until the next run replaces it.
		mMoveTextOut.setFillAfter(true);

		// 设置out动画的监听器
		mMoveTextOut.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {
				// Re-arms the same Animation object after the pause, so the marquee loops until
				// reset removes the pending start and clears the animation.
				startTextFieldAnimation(); // 开始动画
				rotationCount++; // 迭代次数+1
				if (marqueeRotationListener != null) {
					marqueeRotationListener.onRotationFinish(rotationCount); // 回调方法
				}
			}
		});
	}

	private void startTextFieldAnimation() {
		// 延迟mAnimationPause毫秒后触发动画
		mAnimationStartRunnable = new Runnable() {
			public void run() {
				if (mTextField != null) {
					mTextField.startAnimation(mMoveTextOut);
				}
			}
		};
		// 延时跑动画
		postDelayed(mAnimationStartRunnable, mAnimationPause);
	}

	/**
	 * 获取滚动内容控件
	 */
	public TextView getContentView() {
		// In marquee mode this is normally the TextView moved into the ScrollView, so text set on
		// it restarts the marquee through the watcher.
		return contentView;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);

		// Exactly one child is required; initView swaps the TextView for the ScrollView, which
		// keeps the count at one.
		if (getChildCount() == 0 || getChildCount() > 1) {
			throw new RuntimeException("MarqueeView must have exactly one child element.");
		}
		// Have not made the TextView yet
		if (changed && mTextField == null && marqueeable) {
			final View child = getChildAt(0);
			// Make sure we moved a TextView into position
			if (!(child instanceof TextView)) {
				removeView(child);
				addTextView(context);
			}
			initView(getContext());
			// Setting the same text fires afterTextChanged, which starts the two-pass padding and
			// animation.
			mTextField.setText(mTextField.getText()); // Trigger the text watcher to run marquee
		}
	}

	/**
	 * 滚动控件：关闭动画
	 */
	public void reset() {
		// Null until the first start has been posted; before that there is nothing to cancel.
		if (mAnimationStartRunnable == null) {
			return;
		}
		removeCallbacks(mAnimationStartRunnable);
		mTextField.clearAnimation();
		mMoveTextOut.reset();
		invalidate();
	}

	/**
	 * 初始化滚动内容
	 * 
	 * @param text
	 *            滚动文本
	 */
	public void setContent(String text, boolean needSign, int startIndex, int endIndex, int signColor) {
		// Stored before setText because, in marquee mode, setting the text fires the watcher,
		// which reads these fields.
		this.needSign = needSign;
		this.startIndex = startIndex;
		this.endIndex = endIndex;
		this.signColor = signColor;
		if (contentView != null) {
			SpannableString spannableString = new SpannableString(text);
			// Only the single original range is marked here; the marquee watcher adds the second
			// copy's spans itself from the stored fields.
			if (needSign) {
				UnderlineSpan underlineSpan = new UnderlineSpan();
				spannableString.setSpan(underlineSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(signColor);
				spannableString.setSpan(foregroundColorSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			contentView.setText(spannableString);
		}
	}

	/**
	 * 开始走字效果
	 */
	public void startMarquee() {
		// Does nothing in static mode; in marquee mode it reuses the mMoveTextOut built by
		// prepareAnimation.
		if (marqueeable) {
			startTextFieldAnimation();
		}

	}

	/**
	 * 滚动回调接口
	 */
	public interface MarqueeRotationListener {
		/**
		 * Receives the total number of completed passes, starting at 1.
		 */
		public void onRotationFinish(int rotationCount);
	}
}
