package mobi.zendanix.integrate.game;

/**
 * 退出游戏结果
 */
public interface GameSDKExitListener {

	/** 确定退出 */
	public void onExit(int code, String msg);

	/** 取消退出 */
	public void onCancel(int code, String msg);
}
