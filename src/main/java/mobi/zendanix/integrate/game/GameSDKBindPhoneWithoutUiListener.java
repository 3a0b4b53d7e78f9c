package mobi.zendanix.integrate.game;

/** 
 * 无UI绑定手机请求回调接口
 */
public interface GameSDKBindPhoneWithoutUiListener {
	/** 
	 * 绑定手机成功回调
	 */
	public void onSuccess();

	/** 
	 * 绑定手机失败回调
	 */ 
	public void onFailed(String message);
	
}
