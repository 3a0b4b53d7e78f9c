package mobi.zendanix.tj.online;

public interface OnlineListener {
	
	/**
	 * 每分钟计时回调
	 * @param second 每次计时器滴答的秒数
	 */
	public void onShortTick(long second);
	
	/**
	 * 每10分钟计时回调
	 */
	public void onLongTick(long second);

}
