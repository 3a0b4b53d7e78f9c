package mobi.zendanix.integrate.game;

/**
 * 支付结果
 */
public interface GameSDKPaymentListener {

	/** 支付成功 */
	public void onPaySuccess();

	/** 支付失败 */
	public void onPayFailed(int code, String msg);

	/** 取消支付 */
	public void onPayCancel();

	/** 支付已提交，待确认 */
	public void onPayFinished(int code, String msg);
}
