/*
 * Request definition for paging through coupons at the voucher endpoint. Params adds type, page,
 * size and amount to the input, user and session identifiers. The reply's data is a CouponPage
 * holding the coupon list, the total page count and the total number of coupons.
 */
package com.veldezo.zendanix.sdk.game.payment.cmd;

import com.google.gson.annotations.SerializedName;
import com.veldezo.zendanix.sdk.base.cmd.CommonParams;
import com.veldezo.zendanix.sdk.game.payment.crypto.AppConstants;
import com.veldezo.zendanix.sdk.game.payment.crypto.BaseRequest;
import com.veldezo.zendanix.sdk.game.payment.model.Coupon;

import java.util.ArrayList;

public class CmdVoucherInfos extends
		BaseRequest<CmdVoucherInfos.Params, CmdVoucherInfos.Results> {

	public static class Params extends CommonParams {

		@SerializedName("input_id")
		public String inputId;

		@SerializedName("core_user")
		public String coreUser;

		@SerializedName("session_id")
		public String sessionId;
		public String type;
		/**
		 * page is declared as an int while size and amount are strings, so they serialize as a
		 * number and as text respectively.
		 */
		public int page;
		public String size;
		public String amount;

	}

	public static class Results extends ErrorInfo {

		public CouponPage data;
	}

	public static class CouponPage {
		@SerializedName("coupons")
		public ArrayList<Coupon> coupons;

		@SerializedName("total_pages")
		public int totalPages;

		@SerializedName("total_nums")
		public int totalNums;

		/**
		 * Prints the coupon list and totalPages but leaves out totalNums.
		 */
		@Override
		public String toString() {
			return "Data{" +
					"coupons=" + coupons +
					", totalPages=" + totalPages +
					'}';
		}
	}

	@Override
	protected String getUrl() {
		return AppConstants.Domains.VOUCHER;
	}

}
