package com.veldezo.zendanix.sdk.game.floatview;

import android.content.Context;

import com.veldezo.zendanix.sdk.base.cmd.CommonParams;
import com.veldezo.zendanix.sdk.base.http.LoadCallback;
import com.veldezo.zendanix.sdk.base.share.UserInfoManager;
import com.veldezo.zendanix.sdk.base.util.CommonUtils;
import com.veldezo.zendanix.sdk.base.util.DebugLog;
import com.veldezo.zendanix.sdk.game.floatview.cmd.CmdWhetherShowRedPoint;

public class RedPointManager implements LoadCallback {
	private static Context context;

	public static int giftCount;
	public static int newsCount;
	public static int walletCount;
	public static int activityCount;
	public static int systemMessageCount;
	public static int imCount;
	public static int welfareCount;
	public static int reserveCount;
	public static int withdrawCount;

	public static boolean hasRedPoint(String tabName) {
		// 礼包
		if ("gift_package".equals(tabName)) {
			return (giftCount > 0);
		}
		if ("wallets".equals(tabName)) {
			return (walletCount > 0);
		}
		if ("activitys".equals(tabName)) {
			return (activityCount > 0);
		}
		if ("customer_service".equals(tabName)) {
			return (imCount > 0);
		}
		if ("articles_and_games".equals(tabName)) {
			return (newsCount > 0);
		}
		if ("messages".equals(tabName)) {
			return (systemMessageCount > 0);
		}
		if ("game_community_switch".equals(tabName)) {

		}
		return false;
	}

	public void handleRedPointResults(CmdWhetherShowRedPoint.Results results, String desc) {
		if (results.data != null) {
			giftCount = results.data.gift;
			walletCount = results.data.wallet;
			activityCount = results.data.activity;
			systemMessageCount = results.data.system;
			newsCount = results.data.news;
			imCount = results.data.im;
			welfareCount = results.data.welfare;
			withdrawCount = results.data.wd;
			if (giftCount > 0 || walletCount > 0 || activityCount > 0 || systemMessageCount > 0 || newsCount > 0
					|| imCount > 0 || welfareCount > 0 || reserveCount > 0 || withdrawCount > 0) {
				try {
					FloatBoxManager.getInstance(context).updateBubbleState();
					FloatBoxManager.getInstance(context).refreshBox();
					FloatBoxManager.getInstance(context).refreshMenuItems();
					FloatBoxManager.getInstance(context).setMainMenuSelection(imCount);
					return;
				} catch (Exception e) {
					e.printStackTrace();
					DebugLog.toLog("FloatBox尚未初始化，在初始化后会自动显示红点提示");
				}
			}
		}
		
		try {
			FloatBoxManager.getInstance(context).showIfCertified();
			FloatBoxManager.getInstance(context).refreshMenuItems();
			FloatBoxManager.getInstance(context).setMainMenuSelection(imCount);
		} catch (Exception e) {
			e.printStackTrace();
			DebugLog.toLog("FloatBox尚未初始化");
		}
	}

	public static void updateRedPointForType(int type) {
		switch (type) {
		case 1:
			giftCount = 0;
			break;
		case 2:
			systemMessageCount = 0;
			break;
		case 3:
			newsCount = 0;
			break;
		case 4:
			welfareCount = 0;
			break;
		case 5:
			walletCount = 0;
			break;
		case 6:
			activityCount = 0;
			break;
		case 7:
			imCount = 0;
			break;
		case 8:
			reserveCount = 0;
			break;
		case 9:
			withdrawCount = 0;
			break;
		}
		if (giftCount <= 0 && walletCount <= 0 && activityCount <= 0 && systemMessageCount <= 0 && newsCount <= 0
				&& imCount <= 0 && welfareCount <= 0 && reserveCount <= 0 && withdrawCount <= 0) {
			DebugLog.toLogInside("refreshRedPoint hideRedPointOne type = " + type);
			try {
				FloatBoxManager.getInstance(context).showIfCertified();
				FloatBoxManager.getInstance(context).refreshMenuItems();
			} catch (Exception e) {
				e.printStackTrace();
				DebugLog.toLog("FloatBox尚未初始化");
			}
		} else {
			DebugLog.toLogInside("refreshRedPoint showRedPoint type = " + type);
			try {
				FloatBoxManager.getInstance(context).updateBubbleState();
				FloatBoxManager.getInstance(context).refreshBox();
				FloatBoxManager.getInstance(context).refreshMenuItems();
			} catch (Exception e) {
				e.printStackTrace();
				DebugLog.toLog("FloatBox尚未初始化，在初始化后会自动显示红点提示");
			}
		}
	}

	public void requestRedPoint(Context context) {
		RedPointManager.context = context;
		CmdWhetherShowRedPoint.Params params = new CmdWhetherShowRedPoint.Params();
		CommonUtils.copyFields(CommonParams.create(RedPointManager.context), params);
		params.coreUser = UserInfoManager.getUserInfo(RedPointManager.context).getCoreUser();
		params.sessionId = UserInfoManager.getUserInfo(RedPointManager.context).getSessionId();
		params.roleId = FloatBoxManager.getParam(context).roleId;
		new CmdWhetherShowRedPoint().execute(RedPointManager.context, params, this);
	}

	@Override
	public void onFailure(int code, String desc, String data) {

	}

	@Override
	public void onSuccess(Object o, String desc) {
		CmdWhetherShowRedPoint.Results results = (CmdWhetherShowRedPoint.Results) o;
		handleRedPointResults(results, desc);
	}
}
