/*
 * Describes one in-game event: a game id, an event name and time, client details, user, role and
 * server ids, and free extra info, plus four fixed values that have no setters. Every settable
 * field is stored as given with no checks, and toString prints them all for logs.
 */
package mobi.zendanix.tj;

import java.io.Serializable;

/**
 * Payload for ZendaNixTjSdk.tjGameEvent. An empty or null eventName makes the SDK log and drop the
 * event before it reaches TjFacade.
 */
public class ZendaNixTjGameInfo implements Serializable {

	/**
	 * These four final values have no setters, so every instance reports the same category, access
	 * mode, access sign and platform id through its getters and toString, whatever the caller
	 * sets.
	 */
	private final String category = "cp_api";
	private final String eventAccess = "realtime";
	private final String eventAccessSign = "sm_sdk";
	private final int platformId = 101;

	/**
	 * cpGameId is an int that defaults to 0 when never set; the event time is a String stored
	 * without parsing.
	 */
	private int cpGameId;
	private String eventName;
	private String eventTime;
	private String ip;
	private String language;
	private String cpGameVersion;
	private String hotfixVersion;

	/**
	 * User, role, server and key ids are Strings that may stay null; nothing in this class
	 * requires them to be set.
	 */
	private String smUserId;
	private String roleId;
	private String gameServer;
	private String gameKey;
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

	public String getCpGameVersion() {
		return cpGameVersion;
	}

	public void setCpGameVersion(String cpGameVersion) {
		this.cpGameVersion = cpGameVersion;
	}

	public String getHotfixVersion() {
		return hotfixVersion;
	}

	public void setHotfixVersion(String hotfixVersion) {
		this.hotfixVersion = hotfixVersion;
	}

	public String getSmUserId() {
		return smUserId;
	}

	public void setSmUserId(String smUserId) {
		this.smUserId = smUserId;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getGameServer() {
		return gameServer;
	}

	public void setGameServer(String gameServer) {
		this.gameServer = gameServer;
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

	public String getCategory() {
		return category;
	}

	public String getEventAccess() {
		return eventAccess;
	}

	public String getEventAccessSign() {
		return eventAccessSign;
	}

	public int getPlatformId() {
		return platformId;
	}

	@Override
	public String toString() {
		// Prints the fixed values after hotfixVersion rather than in declaration order. With only
		// eventName set to "login", the output begins ZendaNixTjGameInfo{cpGameId=0,
		// eventName='login', eventTime='null'.
		return "ZendaNixTjGameInfo{" + "cpGameId=" + cpGameId
				+ ", eventName='" + eventName + '\'' + ", eventTime='"
				+ eventTime + '\'' + ", ip='" + ip + '\'' + ", language='"
				+ language + '\'' + ", cpGameVersion='" + cpGameVersion + '\''
				+ ", hotfixVersion='" + hotfixVersion + '\'' + ", eventAccess='"
				+ eventAccess + '\'' + ", eventAccessSign='" + eventAccessSign
				+ '\'' + ", category='" + category + '\'' + ", platformId="
				+ platformId + ", smUserId='" + smUserId + '\'' + ", roleId='"
				+ roleId + '\'' + ", gameServer='" + gameServer + '\''
				+ ", gameKey='" + gameKey + '\'' + ", extInfo='" + extInfo
				+ '\'' + '}';
	}
}
