/*
 * Holds fixed storage keys, a key prefix and an activation event name as public string constants.
 */
package mobi.zendanix.tj.online;

public class TjConstants {

	/** 保存设备id的key */
	public static final String STRING_DEVICE_ID = "device_id";

	public static final String START_KEY = "start";

	public static final String RUN_KEY = "run";

	public static final String ONLINE_TIME_PREFIX = "online_time_";

	/** 激活事件 */
	public static final String ACTIVATE_EVENT = "tj_event_activate";

}
