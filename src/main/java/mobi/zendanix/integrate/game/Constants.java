package mobi.zendanix.integrate.game;

import com.veldezo.zendanix.sdk.game.StateCodes;

/**
 * 游戏接入常量：角色事件类型、屏幕方向与游戏/分包ID
 */
public class Constants {

	/** 创建角色 */
	public static final String ROLE_TYPE_CREATE_ROLE = StateCodes.RoleType.ROLE_CREATE;

	/** 进入服务器 */
	public static final String ROLE_TYPE_ENTER_SERVER = StateCodes.RoleType.ROLE_LOGIN;

	/** 角色升级 */
	public static final String ROLE_TYPE_LEVEL_UP = StateCodes.RoleType.ROLE_LEVEL_UP;

	/** 城堡(建筑)等级排行 */
	public static final String ROLE_TYPE_CASTLE_RANK = StateCodes.RoleType.BUILDING_LEVEL_UP;

	/** 屏幕方向：1 竖屏，2 横屏，4 自动 */
	public static int SCREENT_ORIENT = 1;

	/** data.sm 中的游戏ID */
	public static int ZENDANIX_GAME_ID = 0;

	/** data.sm 中的分包ID */
	public static int ZENDANIX_PACKET_ID = 0;
}
