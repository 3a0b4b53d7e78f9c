/*
 * Builds the content of a dialog that lists read-only package and device details under a title
 * bar. The base layout calls initContent to get a vertical LinearLayout: a 40dp title view, then
 * ten text rows. The rows draw on login parameters from LoginManager, the app process name, a
 * cached DeviceInfo, a tablet check and android.os.Build. Clicking the title view is passed on to
 * the ClickListener given to the constructor, which is the only link back to the caller.
 */
package com.veldezo.zendanix.sdk.game.login.dialog2;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.base.bean.DeviceInfo;
import com.veldezo.zendanix.sdk.base.share.LocalStorageMain;
import com.veldezo.zendanix.sdk.base.util.CommonUtils;
import com.veldezo.zendanix.sdk.base.util.DrawableUtils;
import com.veldezo.zendanix.sdk.base.view.DialogCommonLayout;
import com.veldezo.zendanix.sdk.base.view.DialogTitleView;
import com.veldezo.zendanix.sdk.base.view.TitleBar;
import com.veldezo.zendanix.sdk.game.login.LoginManager;

import mobi.zendanix.sdk.util.RandomGenerator;

public class PackageInfoDialog extends DialogCommonLayout {

	/**
	 * Callback the owner supplies; it runs when the title view's click handler fires, with no
	 * arguments.
	 */
	public interface ClickListener {
		public void onClick();
	}

	/**
	 * May be null; it is checked on each click rather than in the constructor, so passing null
	 * just makes the title click do nothing.
	 */
	private ClickListener listener;
	public PackageInfoDialog(final Context context,
			final ClickListener listener) {
		super(context);
		this.listener = listener;
	}

	@Override
	protected View initContent() {
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));

		DialogTitleView titleBarView = new DialogTitleView(context, "包体信息",
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (listener != null)
							listener.onClick();
					}

				});
		LinearLayout.LayoutParams titleBarParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				DrawableUtils.getDip(context, 40));
		root.addView(titleBarView, titleBarParams);
		int top = DrawableUtils.getDip(context, 20);
		// A 50dp left indent shared by every row; each row also has weight 1, so rows split the
		// height left after the 40dp title equally.
		int dip = DrawableUtils.getDip(context, 50);
		
		TextView textview2 = new TextView(context);
		LinearLayout.LayoutParams para2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT,1);
		para2.setMargins(dip, 0, 0, 0);
		
		textview2.setGravity(15);
		textview2.setTextSize(14);
		textview2.setText("SDK版本 : 4.6.10");
		textview2.setTextColor(0xff353535);
		root.addView(textview2,para2);
		

		TextView textview3 = new TextView(context);
		LinearLayout.LayoutParams para3 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT,1);
		para3.setMargins(dip, 0, 0, 0);
		
		textview3.setGravity(15);
		textview3.setTextSize(14);
		// Each row fetches the login parameters again through
		// LoginManager.getInstance(context).getLoginParam(context) instead of reading one shared
		// copy.
		textview3.setText("游戏名称 : "+LoginManager.getInstance(context).getLoginParam(context).gameName);
		textview3.setTextColor(0xff353535);
		root.addView(textview3,para3);
		
		TextView textview4 = new TextView(context);
		LinearLayout.LayoutParams para4 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT,1);
		para4.setMargins(dip, 0, 0, 0);
		
		textview4.setGravity(15);
		textview4.setTextSize(14);
		textview4.setText("SFZ : "+LoginManager.getInstance(context).getLoginParam(context).sfz);
		textview4.setTextColor(0xff353535);
		root.addView(textview4,para4);
		
		TextView textview5 = new TextView(context);
		LinearLayout.LayoutParams para5 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT,1);
		para5.setMargins(dip, 0, 0, 0);
		
		textview5.setGravity(15);
		textview5.setTextSize(14);
		textview5.setText("ID : "+LoginManager.getInstance(context).getLoginParam(context).gameId);
		textview5.setTextColor(0xff353535);
		root.addView(textview5,para5);
		
		TextView textview6 = new TextView(context);
		LinearLayout.LayoutParams para6 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT,1);
		para6.setMargins(dip, 0, 0, 0);
		
		textview6.setGravity(15);
		textview6.setTextSize(14);
		// The text is the packetId, the letter H, then the result of getRandomNumber(8), joined in
		// that order.
		textview6.setText("BH : "+LoginManager.getInstance(context).getLoginParam(context).packetId
				+"H"+RandomGenerator.getRandomNumber(8));
		textview6.setTextColor(0xff353535);
		root.addView(textview6,para6);
		
		TextView textview7 = new TextView(context);
		LinearLayout.LayoutParams para7 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT,1);
		para7.setMargins(dip, 0, 0, 0);
		
		textview7.setGravity(15);
		textview7.setTextSize(14);
		// String.replace drops every "com." in the name, not just a leading one, so
		// "com.example.game" becomes "example.game". Two random lowercase segments of 6 and 4
		// characters are then added, each after a dot.
		String s = CommonUtils.getAppProcessName(context);
		textview7.setText("BM : "+s.replace("com.", "")+"."+RandomGenerator.getRandomStringInLowerCase(6)
				+"."+RandomGenerator.getRandomStringInLowerCase(4));
		textview7.setTextColor(0xff353535);
		root.addView(textview7,para7);
		
		TextView textview8 = new TextView(context);
		LinearLayout.LayoutParams para8 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT,1);
		para8.setMargins(dip, 0, 0, 0);
		
		textview8.setGravity(15);
		textview8.setTextSize(14);
		
		// Reads the DeviceInfo cached under the key "device_info". A null result, meaning nothing
		// is stored or it could not be read, picks the no-permission text below.
		DeviceInfo device = LocalStorageMain.getInstance(context).getObject("device_info", DeviceInfo.class);
		if(device == null){
			textview8.setText("网络环境 : 无权限获取网络类型");
		}else{
			// Network type 1 shows WIFI, 0 shows no network, and any other value, for example 2 or
			// -1, falls through to mobile network.
			if(device.getNetworkType() == 1){
				textview8.setText("网络环境 : WIFI");
			}else if(device.getNetworkType() == 0){
				textview8.setText("网络环境 : 无网络");
			}else{
				textview8.setText("网络环境 : 移动网络");
			}
		}
		
		textview8.setTextColor(0xff353535);
		root.addView(textview8,para8);
		
		TextView textview9 = new TextView(context);
		LinearLayout.LayoutParams para9 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT,1);
		para9.setMargins(dip, 0, 0, 0);
		
		textview9.setGravity(15);
		textview9.setTextSize(14);
		
		// The device type row shows one of two fixed labels, tablet or phone, based on
		// CommonUtils.isPad.
		if(CommonUtils.isPad(context)){
			textview9.setText("设备类型 : 平板电脑");
		}else{
			textview9.setText("设备类型 : 手机");
		}
		
		textview9.setTextColor(0xff353535);
		root.addView(textview9,para9);
		
		TextView textview10 = new TextView(context);
		LinearLayout.LayoutParams para10 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT,1);
		para10.setMargins(dip, 0, 0, 0);
		
		textview10.setGravity(15);
		textview10.setTextSize(14);
		textview10.setText("设备型号 : "+Build.MODEL);
		textview10.setTextColor(0xff353535);
		root.addView(textview10,para10);
		
		TextView textview11 = new TextView(context);
		LinearLayout.LayoutParams para11 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT,1);
		// Only this last row adds a 10dp bottom margin, which spaces it from the bottom of the
		// root layout.
		para11.setMargins(dip, 0, 0, DrawableUtils.getDip(context, 10));
		
		textview11.setGravity(15);
		textview11.setTextSize(14);
		textview11.setText("系统版本 : "+Build.VERSION.RELEASE);
		textview11.setTextColor(0xff353535);
		root.addView(textview11,para11);
		
		return root;
	}

	/**
	 * Returns no TitleBar; the dialog's title is the DialogTitleView added at the top of
	 * initContent.
	 */
	@Override
	protected TitleBar initTitleBar() {
		return null;
	}

}
