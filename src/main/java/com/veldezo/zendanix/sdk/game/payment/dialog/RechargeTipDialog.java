/*
 * Shows a modal telling the player that recharging is unavailable, built in code with one of two
 * layouts chosen by a model value kept in local storage. In both layouts the confirm button
 * reports the request as invalid to PayManager and then closes the dialog. A contact link is added
 * only when the current payment parameters have customer service set to "1" or "3". Tapping that
 * link passes code 22 and the activity to PayManager's callback and leaves the dialog open.
 */
package com.veldezo.zendanix.sdk.game.payment.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.base.dialog.BaseDialog;
import com.veldezo.zendanix.sdk.base.share.LocalStorageMain;
import com.veldezo.zendanix.sdk.base.share.SdkThemeColors;
import com.veldezo.zendanix.sdk.game.payment.PayManager;
import com.veldezo.zendanix.sdk.game.payment.crypto.AppConstants;
import com.veldezo.zendanix.sdk.game.payment.crypto.DrawableUtil;

public class RechargeTipDialog extends BaseDialog {

	/**
	 * Kept for the contact callback, and for the dip conversions and the button in the second
	 * layout.
	 */
	private Activity activity;
	private Button confirmButton;

	public RechargeTipDialog(Activity activity) {
		super(activity);
		this.activity = activity;
	}

	@Override
	protected void initView() {
		LinearLayout l = new LinearLayout(getContext());
		l.setBackgroundColor(Color.TRANSPARENT);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		l.setOrientation(LinearLayout.HORIZONTAL);
		l.setLayoutParams(lp);
		setContentView(l);
		// A missing value reads as 1, so the first layout is the default; any other stored value
		// picks the compact second layout.
		int model = LocalStorageMain.getInstance(activity).getInt(
				AppConstants.ConfigKeys.SKD_MODEL, 1);
		if (model == 1) {
			// The outer 330x280 dp box carries the rounded white background and centres a 320x270
			// dp white panel inside it, leaving a 5dp white rim on each side.
			LinearLayout m = new LinearLayout(getContext());
			m.setLayoutParams(new LinearLayout.LayoutParams(
					DrawableUtil.getDip(getContext(), 330),
					DrawableUtil.getDip(getContext(), 280)));
			m.setBackgroundDrawable(DrawableUtil.draw(getContext(),
					Color.WHITE, 8));
			m.setGravity(Gravity.CENTER);
			l.addView(m);

			LinearLayout bla = new LinearLayout(getContext());
			LinearLayout.LayoutParams bp = new LinearLayout.LayoutParams(
					DrawableUtil.getDip(getContext(), 320),
					DrawableUtil.getDip(getContext(), 270));
			bla.setBackgroundColor(Color.WHITE);
			bla.setOrientation(LinearLayout.VERTICAL);
			int normal = DrawableUtil.getDip(getContext(), 15);
			// normal is 15dp, giving 30dp of padding left and right and 15dp top and bottom.
			bla.setPadding(normal * 2, normal, 2 * normal, normal);
			bla.setLayoutParams(bp);
			m.addView(bla);

			int small = DrawableUtil.getDip(getContext(), 5);
			RelativeLayout bl = new RelativeLayout(getContext());
			bl.setLayoutParams(new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			bla.addView(bl);
			TextView tv = new TextView(getContext());
			tv.setText("无法充值");
			tv.setTextColor(Color.BLACK);
			tv.getPaint().setFakeBoldText(true);
			tv.setTextSize(22);
			ViewGroup.LayoutParams lp1 = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			((RelativeLayout.LayoutParams) lp1)
					.addRule(RelativeLayout.CENTER_IN_PARENT);

			tv.setLayoutParams(lp1);
			tv.setGravity(Gravity.CENTER);
			bl.addView(tv);

			// Fixed 130dp band between the title and the button, with the message centred inside
			// it.
			RelativeLayout bl2 = new RelativeLayout(getContext());
			ViewGroup.LayoutParams lp2 = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					DrawableUtil.getDip(getContext(), 130));
			((RelativeLayout.LayoutParams) lp2)
					.addRule(RelativeLayout.CENTER_IN_PARENT);
			bl2.setLayoutParams(lp2);
			bla.addView(bl2);

			TextView tx = new TextView(getContext());

			ViewGroup.LayoutParams lp3 = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			((RelativeLayout.LayoutParams) lp3)
					.addRule(RelativeLayout.CENTER_IN_PARENT);

			tx.setText("抱歉，游戏暂时不开放充值");
			tx.setTextSize(21);
			tx.setTextColor(Color.BLACK);
			bl2.addView(tx, lp3);

			confirmButton = new Button(getContext());
			confirmButton
					.setBackgroundDrawable(DrawableUtil.draw(getContext(),
							SdkThemeColors.getViewBgColor(), 4));
			LinearLayout.LayoutParams blp2 = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					DrawableUtil.getDip(getContext(), 45));
			confirmButton.setLayoutParams(blp2);
			confirmButton.setPadding(0, 0, 0, 0);
			confirmButton.setText(AppConstants.PayStrings.CONFIRM);
			confirmButton.setGravity(Gravity.CENTER);
			confirmButton.setTextSize(18);
			confirmButton.setTextColor(Color.WHITE);
			confirmButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// onInvalidRequest runs before dismiss, so PayManager is told before the
					// dialog closes.
					PayManager.getInstance().onInvalidRequest();
					dismiss();
				}
			});
			bla.addView(confirmButton);

			// Checked once, when the view is built, against PayManager's current parameters; any
			// other value, including null, adds no link.
			if ("1".equals(PayManager.getInstance().currentParams.customerService)
					|| "3".equals(PayManager.getInstance().currentParams.customerService)) {
				TextView tipText = new TextView(getContext());
				LayoutParams lp4 = new LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				tipText.setGravity(Gravity.CENTER_VERTICAL);
				// small is 5dp, so the link sits 10dp below the button with 5dp beneath it.
				lp4.setMargins(0, small * 2, 0, small);
				tipText.setLayoutParams(lp4);
				tipText.setText(AppConstants.PayStrings.CONTACT_SERVICE);
				tipText.setTextColor(SdkThemeColors.getViewBgColor());
				tipText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
				bla.addView(tipText);
				tipText.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The dialog stays open after this call; only the confirm button dismisses
						// it.
						PayManager.getInstance().callback.onCallback(
								22, null, activity);
					}
				});
			}
		} else {
			// Compact 300x200 dp rounded box with its children stacked vertically and centred.
			LinearLayout bl = new LinearLayout(getContext());
			bl.setLayoutParams(new LinearLayout.LayoutParams(
					DrawableUtil.getDip(getContext(), 300),
					DrawableUtil.getDip(getContext(), 200)));
			bl.setBackgroundDrawable(DrawableUtil.draw(getContext(),
					Color.WHITE, 8));
			bl.setGravity(Gravity.CENTER);
			bl.setOrientation(LinearLayout.VERTICAL);
			l.addView(bl);

			TextView tv = new TextView(getContext());
			tv.setText("无法充值");
			tv.setTextColor(Color.BLACK);
			tv.getPaint().setFakeBoldText(true);
			tv.setTextSize(18);
			// Title and message both use height 0, with weights 1 and 2, so they share the height
			// left after the button and link in a 1:2 ratio; the title also gets a 16dp top
			// margin.
			LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, 0, 1.0f);
			lp1.setMargins(0, DrawableUtil.getDip(getContext(), 16), 0, 0);
			tv.setLayoutParams(lp1);
			tv.setGravity(Gravity.CENTER);
			bl.addView(tv);

			TextView tx = new TextView(getContext());
			LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, 0, 2.0f);

			tx.setText("抱歉，游戏暂时不开放充值");
			tx.setTextSize(18);
			tx.setTextColor(Color.BLACK);
			tx.setGravity(Gravity.CENTER);
			bl.addView(tx, lp2);

			confirmButton = new Button(activity);
			confirmButton.setBackground(DrawableUtil.draw(getContext(),
					SdkThemeColors.getViewBgColor(), 4));
			LinearLayout.LayoutParams blp2 = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT,
					DrawableUtil.getDip(getContext(), 36));
			// MATCH_PARENT width minus 80dp margins on each side leaves the button 140dp wide in
			// the 300dp box; this 10dp bottom margin stays only when the contact link follows.
			blp2.setMargins(DrawableUtil.getDip(activity, 80), 0,
					DrawableUtil.getDip(activity, 80),
					DrawableUtil.getDip(activity, 10));

			confirmButton.setLayoutParams(blp2);
			confirmButton.setText(AppConstants.PayStrings.CONFIRM);
			confirmButton.setTextColor(Color.WHITE);
			confirmButton.setTextSize(16);
			confirmButton.setGravity(Gravity.CENTER);
			confirmButton.setPadding(0, 0, 0, 0);
			confirmButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					PayManager.getInstance().onInvalidRequest();
					dismiss();
				}
			});
			bl.addView(confirmButton);

			if ("1".equals(PayManager.getInstance().currentParams.customerService)
					|| "3".equals(PayManager.getInstance().currentParams.customerService)) {
				TextView tv1 = new TextView(getContext());
				LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				// A 20dp bottom margin keeps the link away from the box's lower edge.
				lp3.setMargins(0, 0, 0, DrawableUtil.getDip(getContext(), 20));
				tv1.setLayoutParams(lp3);
				tv1.setGravity(Gravity.CENTER);
				tv1.setText(AppConstants.PayStrings.CONTACT_SERVICE);
				tv1.setTextColor(SdkThemeColors.getViewBgColor());
				tv1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
				bl.addView(tv1);
				tv1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						PayManager.getInstance().callback.onCallback(
								22, null, activity);
					}
				});
			} else {
				// no contact link below: give the button a larger bottom margin
				blp2.setMargins(DrawableUtil.getDip(getContext(), 80), 0,
						DrawableUtil.getDip(getContext(), 80),
						DrawableUtil.getDip(getContext(), 30));
				// Setting the same params object again makes the button pick up the new 30dp
				// bottom margin.
				confirmButton.setLayoutParams(blp2);
			}
		}
	}
}
