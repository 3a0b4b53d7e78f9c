/*
 * Asks the player to confirm leaving the game, with a prompt text and a row of two buttons built
 * from the items table. initView turns each table row into a bordered cell, keeps the first as
 * backItem and the second as exitItem, and registers the dialog itself as their click listener.
 * onClick tells the cells apart by identity: back dismisses and reports false, while exit calls
 * TjUtils.exit, reports true and then dismisses. The callback is optional; with the one-argument
 * constructor, clicks only dismiss or exit.
 */
package com.veldezo.zendanix.sdk.game.init.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.base.dialog.BaseDialog;
import com.veldezo.zendanix.sdk.base.share.SdkThemeColors;
import com.veldezo.zendanix.sdk.base.share.TjUtils;
import com.veldezo.zendanix.sdk.base.util.DrawableUtils;
import com.veldezo.zendanix.sdk.game.init.GameInit.PopupListener;

public class ExitConfirmDialog extends BaseDialog implements OnClickListener {
	private Context context;
	private LinearLayout backItem, exitItem;
	private PopupListener callback;
	/**
	 * initView reads each row as label at index 1, fill color at index 2 and stroke color at index
	 * 3. Indexes 2 and 3 are cast to Integer, so they must hold int colors or initView throws
	 * ClassCastException. Row order decides which cell becomes backItem and which becomes
	 * exitItem.
	 */
	private Object[][] items = new Object[][] {
			{ "icon_gift.png", "返回", SdkThemeColors.getViewBgColor(),
					SdkThemeColors.getViewBgColor(), },
			{ "icon_game.png", "退出", Color.WHITE, 0xFFDFDFDF }, };
	private TextView textView;

	public ExitConfirmDialog(Context context) {
		super(context);
		this.context = context;
	}

	public ExitConfirmDialog(Context context, PopupListener callback) {
		super(context);
		this.context = context;
		this.callback = callback;

	}

	@Override
	protected void initView() {

		// The outer box is 330 by 180 dip with 5 dip padding on each side, which leaves exactly
		// the 320 by 170 dip of resultLayout.
		int padding = DrawableUtils.getDip(getContext(), 5);
		LinearLayout linearLayout = new LinearLayout(getContext());
		linearLayout.setBackground(DrawableUtils.draw(getContext(), Color.WHITE, 10));
		LayoutParams layoutParams = new LayoutParams(
				DrawableUtils.getDip(getContext(), 330),
				DrawableUtils.getDip(getContext(), 180));
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		linearLayout.setPadding(padding, padding, padding, padding);
		linearLayout.setGravity(Gravity.CENTER);
		linearLayout.setLayoutParams(layoutParams);
		setContentView(linearLayout);

		LinearLayout resultLayout = new LinearLayout(getContext());
		LayoutParams layoutResultPar = new LayoutParams(
				DrawableUtils.getDip(getContext(), 320),
				DrawableUtils.getDip(getContext(), 170));
		resultLayout.setOrientation(LinearLayout.VERTICAL);
		// Inside resultLayout, the 10 dip top padding, the 100 dip prompt, the 34 dip button row
		// and its 10 dip bottom margin add up to 154 dip, plus 10 dip bottom padding makes 164,
		// under the 170 available.
		resultLayout.setPadding(padding * 2, padding * 2, padding * 2, padding * 2);
		resultLayout.setLayoutParams(layoutResultPar);
		linearLayout.addView(resultLayout);

		RelativeLayout layout = new RelativeLayout(getContext());
		LayoutParams layoutTitle = new LayoutParams(LayoutParams.MATCH_PARENT,
				DrawableUtils.getDip(getContext(), 26));
		layoutTitle.setMargins(0, 0, 0, 0);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		layout.setLayoutParams(layoutTitle);

		ImageView igv = new ImageView(getContext());
		igv.setImageDrawable(DrawableUtils.getBitmapDrawable("logo_login_201606.png"));
		RelativeLayout.LayoutParams layoutImgPar = new RelativeLayout.LayoutParams(
				DrawableUtils.getDip(getContext(), 130), LayoutParams.MATCH_PARENT);
		layoutImgPar.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		igv.setVisibility(View.INVISIBLE);
		igv.setLayoutParams(layoutImgPar);

		ImageView closeImageView = new ImageView(getContext());
		RelativeLayout.LayoutParams lpClose = new RelativeLayout.LayoutParams(DrawableUtils.getDip(getContext(), 24), DrawableUtils.getDip(getContext(), 24));
		closeImageView.setPadding(DrawableUtils.getDip(context, 6), DrawableUtils.getDip(context, 4), DrawableUtils.getDip(context, 2), DrawableUtils.getDip(context, 4));
		lpClose.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeImageView.setLayoutParams(lpClose);
		closeImageView.setImageDrawable(DrawableUtils.getBitmapDrawable("icon_close_black1.png"));
		closeImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (callback != null) {
					callback.onExitResult(false);
				}
			}
		});

		textView = new TextView(getContext());
		LayoutParams layoutTextViewPar = new LayoutParams(LayoutParams.MATCH_PARENT, DrawableUtils.getDip(context, 100));
		textView.setGravity(Gravity.CENTER);
		textView.setLayoutParams(layoutTextViewPar);
		// Theme type 5 picks a different wording of the same question.
		if (SdkThemeColors.typeThemeColors == 5) {
			textView.setText("确认退出游戏？");
		} else {
			textView.setText("是否退出游戏？");
		}
		textView.setTextColor(Color.BLACK);
		textView.setTextSize(20);
		resultLayout.addView(textView);

		LinearLayout linearLayoutChild = new LinearLayout(getContext());
		linearLayoutChild.setOrientation(LinearLayout.HORIZONTAL);
		LayoutParams ChildLayout = new LayoutParams(LayoutParams.MATCH_PARENT,
				DrawableUtils.getDip(getContext(), 34));
		linearLayoutChild.setLayoutParams(ChildLayout);
		// The margin is set on the params object already attached above, so it still applies at
		// the next layout pass.
		ChildLayout.setMargins(0, 0, 0, padding * 2);

		resultLayout.addView(linearLayoutChild);

		int tPadding = DrawableUtils.getDip(getContext(), 5);
		for (int i = 0; i < items.length; i++) {
			Object[] itemO = items[i];
			LinearLayout resultLinearLayout = new LinearLayout(getContext());
			resultLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
			LayoutParams remainLayoutPar = new LayoutParams(0,
					LayoutParams.MATCH_PARENT, 1);
			// Every cell but the last gets a right margin of padding * 2, which is 10 dip with 5
			// dip padding, so gaps appear only between cells and the equal weights split the rest.
			if (items.length > i + 1) {
				remainLayoutPar.setMargins(0, 0, padding * 2, 0);
			}
			remainLayoutPar.gravity = Gravity.CENTER;
			resultLinearLayout.setPadding(tPadding, tPadding, tPadding, tPadding);
			resultLinearLayout.setOnClickListener(this);
			resultLinearLayout.setLayoutParams(remainLayoutPar);
			resultLinearLayout.setBackgroundDrawable(DrawableUtils.draw(
					getContext(), (Integer) itemO[2], 4, (Integer) itemO[3], 1));
			resultLinearLayout.setGravity(Gravity.CENTER);
			linearLayoutChild.addView(resultLinearLayout);

			TextView txTextView = new TextView(getContext());
			LayoutParams txParams = new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			txTextView.setLayoutParams(txParams);
			txTextView.setText((String) itemO[1]);

			txTextView.setGravity(Gravity.CENTER);
			txTextView.setTextSize(16);
			txTextView.setBackgroundColor(Color.TRANSPARENT);
			// Text color is chosen by comparing the label, so changing the "返回" label in items
			// also switches that cell to the theme text color.
			if ("返回".equals((String) itemO[1])) {
				txTextView.setTextColor(Color.WHITE);
			} else {
				txTextView.setTextColor(SdkThemeColors.getTextColor());
			}
			resultLinearLayout.addView(txTextView);

			// Rows past index 1 would still be drawn and clickable, but they would match neither
			// field in onClick, so clicking them would do nothing.
			if (i == 0) {
				backItem = resultLinearLayout;
			} else if (i == 1) {
				exitItem = resultLinearLayout;
			}

		}

	}

	@Override
	public void onClick(final View v) {
		// The back path dismisses before notifying, while the exit path notifies first and
		// dismisses last.
		if (v == backItem) {
			dismiss();
			if (callback != null) {
				callback.onExitResult(false);
			}
		} else if (v == exitItem) {
			TjUtils.exit(getContext());
			if (callback != null) {
				callback.onExitResult(true);
			}
			dismiss();
		}
	}

	@Override
	protected boolean setDismissOutside() {
		return true;
	}
}
