/*
 * A horizontal row holding one payment-method icon, chosen by matching the PayWayInfo name. A name
 * containing the WeChat keyword, containing the Alipay keyword, or equal to either UPMP name picks
 * its icon; any other name falls back to the WeChat icon. The three-argument constructor stores
 * its inputs before init builds the icon. The one-argument constructor skips init, which leaves
 * iconView null, so setChecked then records only the flag. setChecked switches between the plain
 * and _selected icons, and isChecked reports the last flag set.
 */
package com.veldezo.zendanix.sdk.game.payment.ui;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.veldezo.zendanix.sdk.base.share.LocalStorageMain;
import com.veldezo.zendanix.sdk.game.payment.crypto.AppConstants.ConfigKeys;
import com.veldezo.zendanix.sdk.game.payment.crypto.AppConstants.PayStrings;
import com.veldezo.zendanix.sdk.game.payment.crypto.DrawableUtil;
import com.veldezo.zendanix.sdk.game.payment.model.PayWayInfo;

public class PayMethodView extends LinearLayout
{
	private PayWayInfo payMethod;
	private boolean selected;
	private ImageView iconView ;
	private Context context ;
	private boolean showRight ;

	public PayMethodView(Context context)
	{
		super(context);
	}

	public PayMethodView(Context context, PayWayInfo payMethod,
			boolean showRight)
	{
		super(context);
		this.context = context;
		this.payMethod = payMethod;
		this.showRight = showRight ;
		init();
	}

	private void init()
	{
		setOrientation(HORIZONTAL);
		// Despite the name, showRight true aligns the icon to the left and false to the right.
		if(showRight)
		{
			setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		}else
		{
			setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		}
		// Only left padding (10dp) is applied.
		this.setPadding(DrawableUtil.getDip(getContext(), 10), 0, 0, 0);

		iconView = new ImageView(context);

		// This default stays for names that match none of the checks below.
		String iconName = "icon_wechat_pay.png";
		// The keyword checks run first, so a name containing both keywords gets the WeChat icon.
		if (payMethod.getName().contains(PayStrings.WECHAT_KEYWORD))
		{
			iconName = "icon_wechat_pay.png";
		} else if (payMethod.getName().contains(PayStrings.ALIPAY_KEYWORD))
		{
			iconName = "icon_alipay_pay.png";
		} else if (PayStrings.UPMP_NAME.equals(payMethod.getName())
				|| PayStrings.UPMP_ALT_NAME.equals(payMethod.getName()))
		{
			// 银联
			iconName = "icon_upmp_pay.png";
		}

		// The icon has a fixed size of 130 by 50 dp, converted to pixels for the current screen.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				DrawableUtil.getDip(getContext(), 130),
				DrawableUtil.getDip(getContext(), 50));
		iconView.setImageDrawable(DrawableUtil.getBitmapDrawable(iconName));
		this.addView(iconView, lp);
	}

	public void setChecked(boolean selected)
	{
		// When no value is stored the default is 1, which keeps the plain _selected icon.
		int skdModel = LocalStorageMain.getInstance(context).getInt(ConfigKeys.SKD_MODEL, 1);
		if (iconView != null)
		{
			if (selected)
			{
				String iconName = "icon_wechat_pay_selected.png";
				if (payMethod.getName().contains(PayStrings.WECHAT_KEYWORD))
				{
					iconName = "icon_wechat_pay_selected.png";
				} else if (payMethod.getName().contains(PayStrings.ALIPAY_KEYWORD))
				{
					iconName = "icon_alipay_pay_selected.png";
				} else if (PayStrings.UPMP_NAME.equals(payMethod.getName())
						|| PayStrings.UPMP_ALT_NAME.equals(payMethod.getName()))
				{
					iconName = "icon_upmp_pay_selected.png";
				}

				if (skdModel != 1)
				{
					// For example, "icon_alipay_pay_selected.png" becomes
					// "icon_alipay_pay_selected_out.png".
					iconName = iconName.replace(".png", "_out.png");
				}

				iconView.setImageDrawable(DrawableUtil.getBitmapDrawable(iconName));
				// The content description is set only while selected and is cleared to empty on
				// deselect.
				iconView.setContentDescription(payMethod.getPayWay() + "-image-selected");
			} else
			{
				// Mirrors the choice made in init; the _out suffix is never applied to unselected
				// icons.
				String iconName = "icon_wechat_pay.png";
				if (payMethod.getName().contains(PayStrings.WECHAT_KEYWORD))
				{
					iconName = "icon_wechat_pay.png";
				} else if (payMethod.getName().contains(PayStrings.ALIPAY_KEYWORD))
				{
					iconName = "icon_alipay_pay.png";
				} else if (PayStrings.UPMP_NAME.equals(payMethod.getName())
						|| PayStrings.UPMP_ALT_NAME.equals(payMethod.getName()))
				{
					iconName = "icon_upmp_pay.png";
				}

				iconView.setImageDrawable(DrawableUtil.getBitmapDrawable(iconName));
				iconView.setContentDescription("");
			}
		}

		// The flag is stored even when iconView is null, so isChecked still reflects the last
		// call.
		this.selected = selected;
	}

	public PayWayInfo getPayMethod()
	{
		return payMethod;
	}

	public boolean isChecked()
	{
		return selected;
	}
}
