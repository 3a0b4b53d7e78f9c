package mobi.zendanix.integrate.game;

/**
 * 防沉迷查询结果
 */
public interface GameSDKPreventAddictionListener {

	/** true: 未成年(受防沉迷限制) */
	public void onResult(boolean flag);
}
