/*
 * Carries one report of a role's virtual coin change (the amount, the total and the role and
 * server it belongs to) as the argument to gainGameCoin and consumeGameCoin of
 * GameMethodInterface. Callers fill it through setters. No field is checked or required, so a
 * field left unset stays null or zero. toString renders every field for logging.
 */
package mobi.zendanix.integrate.game;

/** 
 * 虚拟币消耗/获得信息
 */
public class GameCoinInfo {
    /**
     * 角色虚拟币消耗/获得时间
     */
    private long coinTime;

    /**
     * 角色ID
     */
    private String roleId;

    /**
     * 虚拟币消耗/获得数量
     */
    private int coinNumber;
    
    /**
     * 角色虚拟币总量
     */
    private long totalCoin;
    
    /**
     * 角色名
     */
    private String roleName;

    /**
     * 角色等级
     */
    private String roleLevel;

    /**
     * 区服ID
     */
    private String serverId;
    
    /**
     * 区服名
     */
    private String serverName;

    /**
     * 角色所在行会名、角色门派
     */
    private String sociaty;

    /**
     * 扩展信息
     */
    private String extStr;
    
    /**
     * 角色vip等级
     */
    private String vip;
    
    public long getCoinTime() {
        return coinTime;
    }

    public void setCoinTime(long coinTime) {
        this.coinTime = coinTime;
    }
    
    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }
    
    public int getCoinNumber() {
        return coinNumber;
    }

    /**
     * The amount is stored as given, with no sign or range check. It is an int, while the total in
     * setTotalCoin is a long, so a total can hold values that a single amount cannot.
     */
    public void setCoinNumber(int coinNumber) {
        this.coinNumber = coinNumber;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getExtStr() {
        return extStr;
    }

    public void setExtStr(String extStr) {
        this.extStr = extStr;
    }

    public long getTotalCoin() {
        return totalCoin;
    }

    /**
     * Nothing here links this value to coinNumber or adds up earlier amounts; it is stored exactly
     * as the caller sets it.
     */
    public void setTotalCoin(long totalCoin) {
        this.totalCoin = totalCoin;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getServerName() {
    	return serverName;
    }
    	
    public void setServerName(String serverName) {
    	this.serverName = serverName;
    }
  
    public String getSociaty() {
        return sociaty;
    }

    public void setSociaty(String sociaty) {
        this.sociaty = sociaty;
    }


    @Override
    public String toString() {
        // The output lists all eleven fields, with serverName and sociaty moved to the end. String
        // fields are wrapped in single quotes, so an unset one prints as 'null', for example
        // roleId='null'.
        return "GameCoinInfo{" +
                "coinTime=" + coinTime +
                ", roleId='" + roleId + '\'' +
                ", coinNumber=" + coinNumber +
                ", totalCoin=" + totalCoin +
                ", roleName='" + roleName + '\'' +
                ", roleLevel='" + roleLevel + '\'' +
                ", serverId='" + serverId + '\'' +
                ", extStr='" + extStr + '\'' +
                ", vip='" + vip + '\'' +
                ", serverName='" + serverName + '\'' +
                ", sociaty='" + sociaty + '\'' +
                '}';
    }
}
