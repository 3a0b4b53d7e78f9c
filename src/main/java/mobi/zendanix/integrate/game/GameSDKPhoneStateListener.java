package mobi.zendanix.integrate.game;

/** 
 * 查询手机号绑定状态相关请求回调
 */
public interface GameSDKPhoneStateListener {

	/** 
	 * 请求成功回调
	 *
	 * @param status: true 表示指定手机号已被绑定; false 表示指定手机号暂无人绑定
	 */
	public void onSuccess(boolean status);

	/** 
	 * 请求失败回调
	 */ 
	public void onFailed(String message);

}
