/*
 * Reports the outcome of an SMS code request: success, failure with a message, or an image check.
 */
package mobi.zendanix.integrate.game;

public interface GameSDKSmsListener {
	
	/** 
	 * 获取手机短信验证码成功
	 */
	public void onSuccess();

	/** 
	 * 获取手机短信验证码失败
	 */ 
	public void onFailed(String message);
	
	/**
	 * 需要进行图形验证
	 */
	public void onImageVerify(String captch_url);
}
