package mobi.zendanix.integrate.game;

/**
 * 游戏事件上报信息
 */
public class EventInfo {

	private int cpGameId;
	private String eventName;
	private String eventTime;
	private String userId;
	private String roleId;
	private String gameServerId;
	private String ip;
	private String language;
	private String hotfixVersion;
	private String cpGameVersion;
	private String gameKey;
	/** 扩展信息(JSON文本) */
	private String extInfo;

	public int getCpGameId() {
		return cpGameId;
	}

	public void setCpGameId(int cpGameId) {
		this.cpGameId = cpGameId;
	}

	public String getEventName() {
		return eventName;
	}

	public void setEventName(String eventName) {
		this.eventName = eventName;
	}

	public String getEventTime() {
		return eventTime;
	}

	public void setEventTime(String eventTime) {
		this.eventTime = eventTime;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getGameServerId() {
		return gameServerId;
	}

	public void setGameServerId(String gameServerId) {
		this.gameServerId = gameServerId;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getHotfixVersion() {
		return hotfixVersion;
	}

	public void setHotfixVersion(String hotfixVersion) {
		this.hotfixVersion = hotfixVersion;
	}

	public String getCpGameVerson() {
		return cpGameVersion;
	}

	public void setCpGameVersion(String cpGameVersion) {
		this.cpGameVersion = cpGameVersion;
	}

	public String getGameKey() {
		return gameKey;
	}

	public void setGameKey(String gameKey) {
		this.gameKey = gameKey;
	}

	public String getExtInfo() {
		return extInfo;
	}

	public void setExtInfo(String extInfo) {
		this.extInfo = extInfo;
	}

	@Override
	public String toString() {
		return "EventInfo{cpGameId=" + cpGameId + ", eventName=" + eventName + ", eventTime=" + eventTime
				+ ", userId=" + userId + ", roleId=" + roleId + ", gameServerId=" + gameServerId
				+ ", ip=" + ip + ", language=" + language + ", hotfixVersion=" + hotfixVersion
				+ ", cpGameVersion=" + cpGameVersion + ", gameKey=" + gameKey + ", extInfo=" + extInfo + "}";
	}
}
