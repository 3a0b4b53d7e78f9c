package mobi.zendanix.integrate.game;

/**
 * 登录结果
 */
public interface GameSDKLoginListener {

	/** 登录成功 */
	public void onLoginSuccess(UserInfo userInfo);

	/** 登录失败 */
	public void onLoginFailed(int code, String msg);

	/** 取消登录 */
	public void onLoginCancel();
}
