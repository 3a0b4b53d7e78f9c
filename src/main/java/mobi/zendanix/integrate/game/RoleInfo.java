package mobi.zendanix.integrate.game;

/**
 * 角色信息
 */
public class RoleInfo {

	/** 渠道账号ID */
	private String openId;

	/** 角色ID */
	private String roleId;

	/** 角色名称 */
	private String roleName;

	/** 服务器ID */
	private String areaId;

	/** 服务器名称 */
	private String area;

	/** 行会、门派 */
	private String sociaty;

	/** VIP等级 */
	private String vip;

	/** 角色等级 */
	private String level;

	/** 游戏币数量 */
	private long totalCoin;

	/** 角色事件类型，取 Constants 中的常量 */
	private String roleType;

	/** 角色创建时间(秒) */
	private long roleCreateTime;

	/** 角色升级时间(秒) */
	private long levelChangeTime;

	/** 城堡(建筑)等级 */
	private String castleRank;

	public String getOpenId() {
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getAreaId() {
		return areaId;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getSociaty() {
		return sociaty;
	}

	public void setSociaty(String sociaty) {
		this.sociaty = sociaty;
	}

	public String getVip() {
		return vip;
	}

	public void setVip(String vip) {
		this.vip = vip;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public long getTotalCoin() {
		return totalCoin;
	}

	public void setTotalCoin(long totalCoin) {
		this.totalCoin = totalCoin;
	}

	public String getRoleType() {
		return roleType;
	}

	public void setRoleType(String roleType) {
		this.roleType = roleType;
	}

	public long getRoleCreateTime() {
		return roleCreateTime;
	}

	public void setRoleCreateTime(long roleCreateTime) {
		this.roleCreateTime = roleCreateTime;
	}

	public long getLevelChangeTime() {
		return levelChangeTime;
	}

	public void setLevelChangeTime(long levelChangeTime) {
		this.levelChangeTime = levelChangeTime;
	}

	public String getCastleRank() {
		return castleRank;
	}

	public void setCastleRank(String castleRank) {
		this.castleRank = castleRank;
	}

	@Override
	public String toString() {
		return "RoleInfo{openId=" + openId + ", roleId=" + roleId + ", roleName=" + roleName
				+ ", areaId=" + areaId + ", area=" + area + ", sociaty=" + sociaty + ", vip=" + vip
				+ ", level=" + level + ", totalCoin=" + totalCoin + ", roleType=" + roleType
				+ ", roleCreateTime=" + roleCreateTime + ", levelChangeTime=" + levelChangeTime
				+ ", castleRank=" + castleRank + "}";
	}
}
