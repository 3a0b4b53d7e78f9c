package mobi.zendanix.integrate.game;

/**
 * SDK初始化结果
 */
public interface GameSDKInitListener {

	/** 初始化成功 */
	public void onInitSuccess();

	/** 初始化失败 */
	public void onInitFailed(int code, String msg);
}
