package com.veldezo.zendanix.sdk.game.payment.crypto;

import android.content.Context;

import com.veldezo.zendanix.sdk.base.util.DeviceInfo2;
import com.veldezo.zendanix.sdk.base.util.PackageIdResolver;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付请求辅助
 */
public class PaymentUtil {

	public static boolean hasNetwork(Context context) {
		return DeviceInfo2.hasNetwork(context);
	}

	/**
	 * 下单参数：订单基础数据的副本 + 下单字段 (PackageIdResolver.fillOrderParams) + 商品 id 与名称。
	 * 副本使共享的 orderBaseData 不被改写。
	 */
	public static JSONObject fillPayParams(Context context, JSONObject base, String coreUser, String payId,
			String pyVersion, String cpOpenId, String amount, String cpOrderId, String serverId,
			String productId, String productName) {
		JSONObject order;
		try {
			order = base == null ? new JSONObject() : new JSONObject(base.toString());
			PackageIdResolver.fillOrderParams(context, order, coreUser, payId, pyVersion, cpOpenId, amount,
					cpOrderId, serverId);
			order.put("product_id", productId);
			order.put("product_name", productName);
		} catch (JSONException e) {
			e.printStackTrace();
			order = new JSONObject();
		}
		return order;
	}
}
