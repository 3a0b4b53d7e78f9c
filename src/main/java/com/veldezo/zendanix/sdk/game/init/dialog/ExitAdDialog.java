/*
 * Shows an exit prompt with an ad image on top and two buttons below, built in code by initView
 * from the values passed to the constructor. The left button calls TjUtils.exit, reports true to
 * the PopupListener and dismisses. The right button is handled by onClick, and the branch it takes
 * depends on the button's own text. setBitmap and setAdLink store their value and also update the
 * views once they exist, so they work before or after the dialog is built; setType changes only
 * what later clicks do.
 */
package com.veldezo.zendanix.sdk.game.init.dialog;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.veldezo.zendanix.sdk.base.dialog.BaseDialog;
import com.veldezo.zendanix.sdk.base.share.SdkThemeColors;
import com.veldezo.zendanix.sdk.base.share.TjUtils;
import com.veldezo.zendanix.sdk.base.util.DebugLog;
import com.veldezo.zendanix.sdk.base.util.DrawableUtils;
import com.veldezo.zendanix.sdk.base.util.PackageIdResolver;
import com.veldezo.zendanix.sdk.base.view.CircleCornerImageView;
import com.veldezo.zendanix.sdk.game.floatview.center.dialog.VideoWebDialog;
import com.veldezo.zendanix.sdk.game.init.GameInit.PopupListener;

public class ExitAdDialog extends BaseDialog implements OnClickListener {
	private CircleCornerImageView imageView;
	private LinearLayout.LayoutParams exitParams;
	private LinearLayout.LayoutParams detailsParams;

	private Button exitButton;
	private Button detailsButton;
	private LinearLayout buttonLayout;
	private Activity activity;
	private Bitmap bitmap;
	/**
	 * Empty means there is no ad destination; initView then labels the right button "再玩一会", and a
	 * click on it only dismisses.
	 */
	private String adLink = "";
	private int type;
	private int resultCode;
	private String link = "";
	private String message = "";
	private PopupListener callback;

	public ExitAdDialog(Activity activity, Bitmap bitmap, int type, int resultCode, String link, String message,
			String adLink, PopupListener callback) {
		super(activity);
		this.activity = activity;
		this.bitmap = bitmap;
		this.type = type;
		this.resultCode = resultCode;
		this.link = link;
		this.message = message;
		this.adLink = adLink;
		this.callback = callback;
	}

	/**
	 * Does nothing when adLink is null or empty, so a click in the second branch of onClick with
	 * no link has no effect.
	 */
	private void openLink() {
		if (!TextUtils.isEmpty(adLink)) {
			PackageIdResolver.openUrlWithToken(activity, adLink);
		}
	}

	/**
	 * Before initView has run imageView is null, so the bitmap is only stored and initView picks
	 * it up later; afterwards the image is replaced at once.
	 */
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		if (imageView != null)
			imageView.setImageBitmap(bitmap);
	}

	@Override
	protected void initView() {
		LinearLayout root = new LinearLayout(activity);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackground(DrawableUtils.draw(activity, Color.WHITE, 16));

		// The 240 dip height is the 168 dip image area plus the 72 dip button row added below it.
		final LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams(
				DrawableUtils.getDip(activity, 300),
				DrawableUtils.getDip(activity, 240));

		setContentView(root, rootParams);

		RelativeLayout imageRoot = new RelativeLayout(activity);
		root.addView(imageRoot, new LinearLayout.LayoutParams(DrawableUtils.getDip(activity, 300),
				DrawableUtils.getDip(activity, 168)));

		final int corner = DrawableUtils.getDip(activity, 32);

		imageView = new CircleCornerImageView(activity, corner, corner, 0, 0);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

		RelativeLayout.LayoutParams imageLayoutParams = new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);

		imageRoot.addView(imageView, imageLayoutParams);

		// Without a bitmap the bundled exit_default_image.png is shown instead.
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		} else {
			imageView.setImageDrawable(DrawableUtils.getBitmapDrawable("exit_default_image.png"));
		}

		buttonLayout = new LinearLayout(activity);
		buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
		buttonLayout.setGravity(Gravity.CENTER_VERTICAL);
		buttonLayout.setPadding(DrawableUtils.getDip(activity, 24), 0, DrawableUtils.getDip(activity, 24), 0);

		final LinearLayout.LayoutParams buttonLayoutLayoutParams = new LinearLayout.LayoutParams(
				DrawableUtils.getDip(activity, 300), DrawableUtils.getDip(activity, 72));

		root.addView(buttonLayout, buttonLayoutLayoutParams);

		exitButton = new Button(activity);
		exitButton.setBackground(DrawableUtils.draw(activity, Color.LTGRAY, 20));
		exitButton.setTextColor(Color.WHITE);
		exitButton.setTextSize(16);
		exitButton.setPadding(0, 0, 0, 0);
		exitButton.setText("退出游戏");
		exitButton.setContentDescription("btn-exit");
		exitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				TjUtils.exit(activity);
				if (callback != null)
					callback.onExitResult(true);
				dismiss();
			}
		});
		// Weights 3 and 5 split the free width of the row: 300 minus 24+24 padding minus the 24
		// dip margin of the right button leaves 228 dip, so the exit button gets 85.5 and the
		// right button 142.5.
		exitParams = new LinearLayout.LayoutParams(0, DrawableUtils.getDip(activity, 40), 3);
		buttonLayout.addView(exitButton, exitParams);

		detailsButton = new Button(activity);
		detailsButton.setBackground(DrawableUtils.draw(activity, SdkThemeColors.getViewBgColor(), 20));
		detailsButton.setTextColor(Color.WHITE);
		detailsButton.setTextSize(16);
		detailsButton.setPadding(0, 0, 0, 0);
		detailsButton.setContentDescription("btn-check-details");
		detailsButton.setOnClickListener(this);
		// onClick compares the button text against this exact label, so the strings here, in
		// setAdLink and in onClick must stay identical.
		detailsButton.setText(TextUtils.isEmpty(adLink) ? "再玩一会" : "查看详情");
		detailsParams = new LinearLayout.LayoutParams(0, DrawableUtils.getDip(activity, 40), 5);
		detailsParams.setMargins(DrawableUtils.getDip(activity, 24), 0, 0, 0);
		buttonLayout.addView(detailsButton, detailsParams);
	}

	public void setAdLink(String adLink) {
		this.adLink = adLink;
		// An empty link leaves the label unchanged, so once "查看详情" is shown it stays even if
		// adLink is later cleared.
		if (!TextUtils.isEmpty(adLink) && detailsButton != null) {
			detailsButton.setText("查看详情");
		}
	}

	@Override
	public void onClick(View v) {
		// Only the right button is routed here because the exit button has its own listener;
		// neither branch that opens content dismisses this dialog.
		if (v == detailsButton) {
			if ("查看详情".equals(detailsButton.getText())) {
				DebugLog.toLogInside("backResult = " + resultCode);
				DebugLog.toLogInside("type = " + type);
				DebugLog.toLogInside("adLink = " + adLink);

				// resultCode 2 together with type 6 opens message and link in a full-screen
				// VideoWebDialog instead of the ad link; every other pair goes to openLink.
				if (2 == resultCode && type == 6) {
					VideoWebDialog dialog = new VideoWebDialog(activity, message, link);
					dialog.isFullScreen(true);
					dialog.show();
				} else {
					openLink();
				}
			} else {
				dismiss();
			}
		}
	}

	@Override
	protected boolean setDismissOutside() {
		return true;
	}

	public void setType(int type) {
		this.type = type;
	}

}
