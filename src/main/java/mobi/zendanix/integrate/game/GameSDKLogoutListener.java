package mobi.zendanix.integrate.game;

/**
 * 登出结果
 */
public interface GameSDKLogoutListener {

	/** 登出成功 */
	public void onLogoutSuccess();

	/** 登出失败 */
	public void onLogoutFailed(int code, String msg);
}
