/*
 * Builds a panel with two tap targets inside a RelativeLayout: an appeal row placed 50dp from the
 * top, and a centered help line placed 180dp from the top. This view is the click listener for
 * both. onClick tells them apart by reference. The help line opens the online service center
 * through the login parameters. The appeal row hands an appeal address to
 * PackageIdResolver.openUrlWithToken.
 */
package com.veldezo.zendanix.sdk.game.floatview.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.base.share.SdkThemeColors;
import com.veldezo.zendanix.sdk.base.util.DebugLog;
import com.veldezo.zendanix.sdk.base.util.DrawableUtils;
import com.veldezo.zendanix.sdk.base.util.PackageIdResolver;
import com.veldezo.zendanix.sdk.game.login.LoginManager;
import com.veldezo.zendanix.sdk.game.login.dialog2.SettingsRowView;

/**
 * 账号申诉和客服入口
 *
 */
public class AppealServiceView extends LinearLayout implements View.OnClickListener {

	private Context context;
	/** 账号申诉入口 **/
	private SettingsRowView appealButton;

	private RelativeLayout root;

	private LinearLayout serviceRow;

	public AppealServiceView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	private void initView() {
		root = new RelativeLayout(context);
		root.setPadding(0, 0, 0, 0);
		addView(root);

		// Full-width row, 40dp high, with a light gray background whose corner argument is 20dp.
		appealButton = new SettingsRowView(context, "zendanix_sdk_appeal_icon.png", "账号申诉");
		appealButton.setBackground(DrawableUtils.draw(context, 0xFFF0F0F0, DrawableUtils.getDip(context, 20)));
		appealButton.setOnClickListener(this);
		RelativeLayout.LayoutParams appealButtonParams = new RelativeLayout.LayoutParams(-1,
				DrawableUtils.getDip(context, 40));
		appealButtonParams.setMargins(0, DrawableUtils.getDip(context, 50), 0, 0);
		root.addView(appealButton, appealButtonParams);

		// The whole horizontal row is the click target, so a tap on the prefix text or the icon
		// also opens the service center.
		serviceRow = new LinearLayout(context);
		serviceRow.setOrientation(LinearLayout.HORIZONTAL);
		serviceRow.setGravity(Gravity.CENTER);
		serviceRow.setOnClickListener(this);
		RelativeLayout.LayoutParams serviceRowParams = new RelativeLayout.LayoutParams(-1, -2);
		serviceRowParams.setMargins(0, DrawableUtils.getDip(context, 180), 0, 0);
		root.addView(serviceRow, serviceRowParams);

		TextView serviceFix = new TextView(context);
		serviceFix.setText("如有疑问，请");
		serviceFix.setTextColor(0xFF888888);
		serviceFix.setTextSize(12);
		LinearLayout.LayoutParams serviceFixParams = new LinearLayout.LayoutParams(-2, -2);
		serviceRow.addView(serviceFix, serviceFixParams);

		// 主题类型为0时才显示客服图标
		if (SdkThemeColors.typeThemeColors == 0) {
			ImageView serviceIcon = new ImageView(context);
			serviceIcon.setImageDrawable(DrawableUtils.getBitmapDrawable("zendanix_sdk_customer_service_icon.png"));
			LinearLayout.LayoutParams serviceIconParams = new LinearLayout.LayoutParams(DrawableUtils.getDip(context,
					16), DrawableUtils.getDip(context, 16));
			serviceRow.addView(serviceIcon, serviceIconParams);
		}
		TextView serviceText = new TextView(context);
		serviceText.setText("联系客服");
		serviceText.setTextColor(SdkThemeColors.getTextColor());
		serviceText.setTextSize(12);
		LinearLayout.LayoutParams serviceTextParams = new LinearLayout.LayoutParams(-2, -2);
		serviceRow.addView(serviceText, serviceTextParams);

	}

	@Override
	public void onClick(View v) {
		// Comparing by reference works because initView registers this listener on exactly these
		// two views: serviceRow and appealButton.
		if (v == serviceRow) {
			LoginManager.getInstance(context).getLoginParam(context).onShowOnlineServiceCenter.show();
		} else if (v == appealButton) {
			// When DebugLog.enableInnerDebug is set, the scheme is rewritten to plain http. The
			// query always ends with type=1.
			String appealUrl = "https://api.sdk-vendor.example/appeal/index.html".replace("https://",
					DebugLog.enableInnerDebug ? "http://" : "https://") + "?type=1";
			PackageIdResolver.openUrlWithToken(context, appealUrl);
		}
	}

}
