/*
 * Shows an init-failure notice with a header, a message line and two stacked buttons, "重试" and
 * "退出游戏", whose actions come from listeners handed in by the caller. initView reads
 * reTryOnClickListener and exitListener once, when it builds the buttons, so setRetryListener and
 * setExitListener must be called before it runs. A listener that is still null at that point
 * leaves its button with no action. Button colors depend on the stored skd_model value and on
 * SdkThemeColors.
 */
package com.veldezo.zendanix.sdk.game.init.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.base.dialog.BaseDialog;
import com.veldezo.zendanix.sdk.base.share.LocalStorageMain;
import com.veldezo.zendanix.sdk.base.share.SdkThemeColors;
import com.veldezo.zendanix.sdk.base.util.DrawableUtils;

public class InitFailDialog extends BaseDialog {
	/**
	 * Attached to the retry button only inside initView; replacing it afterwards does not reach
	 * the button.
	 */
	private View.OnClickListener reTryOnClickListener;
	private View.OnClickListener exitListener;
	private Context context;

	public InitFailDialog(Context context) {
		super(context);
		this.context = context;
	}

	public void setRetryListener(View.OnClickListener retryListener) {
		this.reTryOnClickListener = retryListener;
	}

	public void setExitListener(View.OnClickListener exitListener) {
		this.exitListener = exitListener;
	}

	@Override
	protected void initView() {

		LinearLayout linearLayout = new LinearLayout(getContext());
		linearLayout.setBackgroundColor(Color.TRANSPARENT);
		// The transparent outer layout and the white resultLayout share the same 300 by 250 dip
		// size, so the white box fills the outer one.
		LayoutParams layoutParams = new LayoutParams(
				DrawableUtils.getDip(getContext(), 300),
				DrawableUtils.getDip(getContext(), 250));
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		linearLayout.setGravity(Gravity.CENTER);
		linearLayout.setLayoutParams(layoutParams);
		setContentView(linearLayout);

		LinearLayout resultLayout = new LinearLayout(context);
		resultLayout.setBackground(DrawableUtils.draw(context, Color.WHITE, 10));
		LayoutParams layoutResultPar = new LayoutParams(
				DrawableUtils.getDip(context, 300),
				DrawableUtils.getDip(context, 250));
		resultLayout.setOrientation(LinearLayout.VERTICAL);
		resultLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		resultLayout.setLayoutParams(layoutResultPar);
		linearLayout.addView(resultLayout);

		// 设置标题内容
		View resultTopView;
		LayoutParams igvViewPar;
		// Theme type 5 shows the title as text; any other theme shows the logo image, both in the
		// same 236 by 44 dip slot.
		if (SdkThemeColors.typeThemeColors == 5) {
			TextView textView = new TextView(context);
			resultTopView = textView;
			igvViewPar = new LayoutParams(DrawableUtils.getDip(context, 236),
					DrawableUtils.getDip(context, 44));
			textView.setGravity(Gravity.CENTER);
			textView.setText("提示");
			textView.setTextSize(20);
			textView.setTextColor(SdkThemeColors.getTextColor());
		} else {
			ImageView imageView = new ImageView(context);
			resultTopView = imageView;
			imageView.setImageDrawable(DrawableUtils
					.getBitmapDrawable("logo_login_201606.png"));
			igvViewPar = new LayoutParams(DrawableUtils.getDip(context, 236),
					DrawableUtils.getDip(context, 44));
			imageView.setPadding(DrawableUtils.getDip(context, 8),
					DrawableUtils.getDip(context, 8),
					DrawableUtils.getDip(context, 8),
					DrawableUtils.getDip(context, 8));
		}
		resultLayout.addView(resultTopView, igvViewPar);

		// 设置文本内容
		TextView resultTextView = new TextView(context);
		// Height 0 with weight 1 gives the message whatever the column leaves: 250 minus the 44
		// header, the 40 retry button and the 40 exit button with its 14 and 20 margins is 92 dip.
		LayoutParams layoutTextViewPar = new LayoutParams(
				LayoutParams.MATCH_PARENT, 0, 1);
		resultTextView.setText("初始化失败，请检查网络");
		resultTextView.setTextSize(16);
		resultTextView.setTextColor(0xFF333333);
		resultTextView.setGravity(Gravity.CENTER);
		resultLayout.addView(resultTextView, layoutTextViewPar);

		Button resultBtn = new Button(context);
		resultBtn.setPadding(0, 0, 0, 0);
		// Read once per initView, with 1 as the default when the key is missing; values 2 and 3
		// switch both buttons to fixed colors, and every other value uses the theme colors.
		int skdModel = LocalStorageMain.getInstance(context).getInt(
				"skd_model", 1);
		if (2 == skdModel || 3 == skdModel) {
			resultBtn.setBackground(DrawableUtils.draw(getContext(),
					Color.LTGRAY, 20));
		} else {
			resultBtn.setBackground(DrawableUtils.draw(getContext(),
					SdkThemeColors.getViewBgColor(), 20));
		}
		resultBtn.setTextColor(Color.WHITE);
		LayoutParams layoutBtnPar = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				DrawableUtils.getDip(context, 40));
		layoutBtnPar.setMargins(DrawableUtils.getDip(context, 20), 0,
				DrawableUtils.getDip(context, 20), 0);
		// 设置重试按钮
		resultBtn.setText("重试");
		resultBtn.getPaint().setFakeBoldText(false);
		resultBtn.setOnClickListener(reTryOnClickListener);
		resultLayout.addView(resultBtn, layoutBtnPar);

		Button exitBtn = new Button(context);
		exitBtn.setPadding(0, 0, 0, 0);
		// Uses the same skd_model test as the retry button, so the two buttons always change style
		// together.
		if (2 == skdModel || 3 == skdModel) {
			exitBtn.setBackground(DrawableUtils.draw(getContext(), Color.WHITE,
					20, 0xFF34C083, 1));
			exitBtn.setTextColor(0xFF34C083);

		} else {
			exitBtn.setBackground(DrawableUtils.draw(getContext(), Color.WHITE,
					20, SdkThemeColors.getViewBgColor(), 1));
			exitBtn.setTextColor(SdkThemeColors.getTextColor());
		}
		LayoutParams layoutBtnExitPar = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				DrawableUtils.getDip(context, 40));
		layoutBtnExitPar.setMargins(DrawableUtils.getDip(context, 20), DrawableUtils.getDip(context, 14),
				DrawableUtils.getDip(context, 20), DrawableUtils.getDip(context, 20));

		// 设置退出按钮
		exitBtn.setText("退出游戏");
		exitBtn.setTextSize(16);
		// exitListener receives only the view click; this class does not dismiss the dialog when
		// either button is pressed.
		exitBtn.setOnClickListener(exitListener);
		resultLayout.addView(exitBtn, layoutBtnExitPar);

	}
}
