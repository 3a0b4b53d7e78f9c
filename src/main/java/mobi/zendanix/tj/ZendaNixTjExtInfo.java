/*
 * Holds one mutable set of role, server, currency, crash, user-action, order and report-result
 * values for a single record. Callers fill it through setters or, for the public fields, by direct
 * assignment, and read it back through getters. No setter validates or converts anything: each
 * stores its argument as given, null included, and each getter returns the stored field. The class
 * is Serializable, and every field is a String or a primitive with no transient modifier, so
 * default Java serialization carries all of them, private ones too. toString renders every field
 * on one line for logs.
 */
package mobi.zendanix.tj;

import java.io.Serializable;

/**
 * A new instance has every String null, every int and long 0, and reportNewRule false.
 * enableReportMedia is the only field that starts true, so code that builds one of these and never
 * touches that flag gets true back.
 */
public class ZendaNixTjExtInfo implements Serializable {
    /**
     * Fields from here through csdkOrder are public, so callers may assign them directly. The
     * matching setters do nothing beyond the assignment, so both routes leave the object in the
     * same state and neither checks the value.
     */
    public String vip;
    public String castleRank;
    public String level;
    /**
     * targetLevel is an int while level is a String, and nothing here keeps the two in step; for
     * example, setLevel("12") leaves targetLevel at 0.
     */
    public int targetLevel;
    public String roleName;
    public String roleId;
    /**
     * serverName and serverId are stored separately and never checked against each other.
     */
    public String serverName;
    public String serverId;
    public String roleType;
    /**
     * These time values are longs, whereas roleLoginTime, onlineTime, payTime and the other times
     * further down are Strings. The class never converts between the two forms, so a caller moving
     * a value across must do it itself.
     */
    public long roleCreateTime;
    public long levelChangeTime;
    /**
     * coin and totalCoin are stored independently: setting coin does not add to totalCoin, and no
     * rule here keeps totalCoin at or above coin.
     */
    public long coin;
    public long coinTime;
    public long totalCoin;
    /**
     * money is an int, so it holds at most 2147483647 and a long amount must be narrowed by the
     * caller before setMoney. The report amounts further down are Strings stored without parsing.
     */
    public int money;
    public String sociaty;
    public String extInfo;
    public String key;
    public String content;
    public String onlineTime;
    public String accout;
    /**
     * appId is a String here, whereas ZendaNixTjGameInfo keeps its game id as an int.
     */
    public String appId;
    /**
     * networkType is a free String; nothing here restricts it to a set of values.
     */
    public String networkType;

    public String csdkLogin;
    public String csdkOrder;
    /**
     * From interfaceType onward the fields are private, so only their accessors, toString and
     * serialization reach them.
     */
    private String interfaceType;

    /**
     * crashContent and crashType are Strings stored without truncation, so a long crash text is
     * kept, serialized and printed by toString in full.
     */
    private String crashContent;
    private String crashType;
    private String roleLoginTime;
    private String gameVersion;
    /**
     * userActionEventID and userActionResult default to 0, so a reader cannot tell an unset value
     * from one set to 0 on purpose.
     */
    private int userActionEventID;
    private int userActionResult;
    private String userActionReason;
    private String userActionPageName;
    private String userActionName;
    private String userActionEventName;
    /**
     * The user-action number and the start and end times are kept as Strings; nothing compares
     * start with end or checks that the number is numeric.
     */
    private String userActionEventNumber;
    private String userActionEventStartTime;
    private String userActionEventEndTime;
    /**
     * tjReceiveEventNumber and tjReceiveTime are plain Strings set only through their setters;
     * nothing here fills them when the object is built.
     */
    private String tjReceiveEventNumber;
    private String tjReceiveTime;
    /**
     * orderId is a String kept apart from csdkOrder; the class does not link or compare the two.
     */
    private String orderId;
    /**
     * Defaults to true, and only setEnableReportMedia(false) turns it off. A deserialized object
     * carries whatever value was written to the stream.
     */
    private boolean enableReportMedia = true;
    //命中规则id
    private String ruleId;
    //上报状态
    private int reportStatus;
    //事件id
    private String reportEvent;
    //上报原因
    private String reportReason;
    //上报数据
    private String reportAllData;
    //订单类型
    private String reportType;
    //规则id
    private String reportRuleId;
    //规则名称
    private String reportRuleName;
    //应上报金额
    private String moneyReport;
    //实际上报金额
    private String moneyActualy;
    /**
     * moneyOther, like moneyReport and moneyActualy, is a String stored as given. None of the
     * three is parsed or compared here, so this class does not notice if they disagree.
     */
    private String moneyOther;
    //事件发生时间
    private String payTime;
    //支付结果
    private String payResult;
    //事件上报时间
    private String reportTime;
    /**
     * Starts false; it is set with setReportNewRule and read with isReportNewRule, the boolean
     * getter form also used for enableReportMedia.
     */
    private boolean reportNewRule;

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getCastleRank() {
        return castleRank;
    }

    public void setCastleRank(String castleRank) {
        this.castleRank = castleRank;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public int getTargetLevel() {
        return targetLevel;
    }

    public void setTargetLevel(int targetLevel) {
        this.targetLevel = targetLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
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

    public long getCoin() {
        return coin;
    }

    public void setCoin(long coin) {
        this.coin = coin;
    }

    public long getCoinTime() {
        return coinTime;
    }

    public void setCoinTime(long coinTime) {
        this.coinTime = coinTime;
    }

    public long getTotalCoin() {
        return totalCoin;
    }

    public void setTotalCoin(long totalCoin) {
        this.totalCoin = totalCoin;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public String getSociaty() {
        return sociaty;
    }

    public void setSociaty(String sociaty) {
        this.sociaty = sociaty;
    }

    public String getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getOnlineTime() {
        return onlineTime;
    }

    public void setOnlineTime(String onlineTime) {
        this.onlineTime = onlineTime;
    }

    /**
     * The accessor names follow the field spelling exactly, so getAccout and setAccout must change
     * together with the field and its label in toString.
     */
    public String getAccout() {
        return accout;
    }

    public void setAccout(String accout) {
        this.accout = accout;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getNetworkType() {
        return networkType;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public String getCsdkLogin() {
        return csdkLogin;
    }

    public void setCsdkLogin(String csdkLogin) {
        this.csdkLogin = csdkLogin;
    }

    public String getCsdkOrder() {
        return csdkOrder;
    }

    public void setCsdkOrder(String csdkOrder) {
        this.csdkOrder = csdkOrder;
    }

    public String getInterfaceType() {
        return interfaceType;
    }

    public void setInterfaceType(String interfaceType) {
        this.interfaceType = interfaceType;
    }

    public String getCrashContent() {
        return crashContent;
    }

    public void setCrashContent(String crashContent) {
        this.crashContent = crashContent;
    }

    public String getCrashType() {
        return crashType;
    }

    public void setCrashType(String crashType) {
        this.crashType = crashType;
    }

    public String getRoleLoginTime() {
        return roleLoginTime;
    }

    public void setRoleLoginTime(String roleLoginTime) {
        this.roleLoginTime = roleLoginTime;
    }

    public String getGameVersion() {
        return gameVersion;
    }

    public void setGameVersion(String gameVersion) {
        this.gameVersion = gameVersion;
    }

    public int getUserActionEventID() {
        return userActionEventID;
    }

    public void setUserActionEventID(int userActionEventID) {
        this.userActionEventID = userActionEventID;
    }

    public int getUserActionResult() {
        return userActionResult;
    }

    public void setUserActionResult(int userActionResult) {
        this.userActionResult = userActionResult;
    }

    public String getUserActionReason() {
        return userActionReason;
    }

    public void setUserActionReason(String userActionReason) {
        this.userActionReason = userActionReason;
    }

    public String getUserActionPageName() {
        return userActionPageName;
    }

    public void setUserActionPageName(String userActionPageName) {
        this.userActionPageName = userActionPageName;
    }

    public String getUserActionName() {
        return userActionName;
    }

    public void setUserActionName(String userActionName) {
        this.userActionName = userActionName;
    }

    public String getUserActionEventName() {
        return userActionEventName;
    }

    public void setUserActionEventName(String userActionEventName) {
        this.userActionEventName = userActionEventName;
    }

    public String getUserActionEventNumber() {
        return userActionEventNumber;
    }

    public void setUserActionEventNumber(String userActionEventNumber) {
        this.userActionEventNumber = userActionEventNumber;
    }

    public String getUserActionEventStartTime() {
        return userActionEventStartTime;
    }

    public void setUserActionEventStartTime(String userActionEventStartTime) {
        this.userActionEventStartTime = userActionEventStartTime;
    }

    public String getUserActionEventEndTime() {
        return userActionEventEndTime;
    }

    public void setUserActionEventEndTime(String userActionEventEndTime) {
        this.userActionEventEndTime = userActionEventEndTime;
    }

    public String getTjReceiveEventNumber() {
        return tjReceiveEventNumber;
    }

    public void setTjReceiveEventNumber(String tjReceiveEventNumber) {
        this.tjReceiveEventNumber = tjReceiveEventNumber;
    }

    public String getTjReceiveTime() {
        return tjReceiveTime;
    }

    public void setTjReceiveTime(String tjReceiveTime) {
        this.tjReceiveTime = tjReceiveTime;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * Returns true on a fresh instance because of the field initializer, unlike reportNewRule,
     * which starts false.
     */
    public boolean isEnableReportMedia() {
        return enableReportMedia;
    }

    public void setEnableReportMedia(boolean enableReportMedia) {
        this.enableReportMedia = enableReportMedia;
    }

    public String getRuleId() {
        return ruleId;
    }

    public void setRuleId(String ruleId) {
        this.ruleId = ruleId;
    }

    /**
     * Returns 0 until setReportStatus is called, which cannot be told apart from a status that was
     * really set to 0.
     */
    public int getReportStatus() {
        return reportStatus;
    }

    public void setReportStatus(int reportStatus) {
        this.reportStatus = reportStatus;
    }

    public String getReportEvent() {
        return reportEvent;
    }

    public void setReportEvent(String reportEvent) {
        this.reportEvent = reportEvent;
    }

    public String getReportReason() {
        return reportReason;
    }

    public void setReportReason(String reportReason) {
        this.reportReason = reportReason;
    }

    public String getReportAllData() {
        return reportAllData;
    }

    public void setReportAllData(String reportAllData) {
        this.reportAllData = reportAllData;
    }

    public String getReportType() {
        return reportType;
    }

    public void setReportType(String reportType) {
        this.reportType = reportType;
    }

    public String getReportRuleId() {
        return reportRuleId;
    }

    public void setReportRuleId(String reportRuleId) {
        this.reportRuleId = reportRuleId;
    }

    public String getReportRuleName() {
        return reportRuleName;
    }

    public void setReportRuleName(String reportRuleName) {
        this.reportRuleName = reportRuleName;
    }

    public String getMoneyReport() {
        return moneyReport;
    }

    public void setMoneyReport(String moneyReport) {
        this.moneyReport = moneyReport;
    }

    public String getMoneyActualy() {
        return moneyActualy;
    }

    public void setMoneyActualy(String moneyActualy) {
        this.moneyActualy = moneyActualy;
    }

    public String getMoneyOther() {
        return moneyOther;
    }

    public void setMoneyOther(String moneyOther) {
        this.moneyOther = moneyOther;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public String getPayResult() {
        return payResult;
    }

    public void setPayResult(String payResult) {
        this.payResult = payResult;
    }

    public String getReportTime() {
        return reportTime;
    }

    public void setReportTime(String reportTime) {
        this.reportTime = reportTime;
    }

    public boolean isReportNewRule() {
        return reportNewRule;
    }

    public void setReportNewRule(boolean reportNewRule) {
        this.reportNewRule = reportNewRule;
    }

    /**
     * Every field appears once, in declaration order. Strings are wrapped in single quotes and
     * numbers and booleans are not, so a null String prints as 'null' and looks the same as the
     * text null. For a fresh object with only vip set to "3", the output begins
     * ZendaNixTjExtInfo{vip='3', castleRank='null', level='null', targetLevel=0 and later shows
     * enableReportMedia=true.
     */
    @Override
    public String toString() {
        // Values are concatenated raw, without escaping, so a value that itself contains a quote
        // or ", " cannot be split back out of the line reliably.
        return "ZendaNixTjExtInfo{" +
                "vip='" + vip + '\'' +
                ", castleRank='" + castleRank + '\'' +
                ", level='" + level + '\'' +
                ", targetLevel=" + targetLevel +
                ", roleName='" + roleName + '\'' +
                ", roleId='" + roleId + '\'' +
                ", serverName='" + serverName + '\'' +
                ", serverId='" + serverId + '\'' +
                ", roleType='" + roleType + '\'' +
                ", roleCreateTime=" + roleCreateTime +
                ", levelChangeTime=" + levelChangeTime +
                ", coin=" + coin +
                ", coinTime=" + coinTime +
                ", totalCoin=" + totalCoin +
                ", money=" + money +
                ", sociaty='" + sociaty + '\'' +
                ", extInfo='" + extInfo + '\'' +
                ", key='" + key + '\'' +
                ", content='" + content + '\'' +
                ", onlineTime='" + onlineTime + '\'' +
                ", accout='" + accout + '\'' +
                ", appId='" + appId + '\'' +
                ", networkType='" + networkType + '\'' +
                ", csdkLogin='" + csdkLogin + '\'' +
                ", csdkOrder='" + csdkOrder + '\'' +
                ", interfaceType='" + interfaceType + '\'' +
                ", crashContent='" + crashContent + '\'' +
                ", crashType='" + crashType + '\'' +
                ", roleLoginTime='" + roleLoginTime + '\'' +
                ", gameVersion='" + gameVersion + '\'' +
                ", userActionEventID=" + userActionEventID +
                ", userActionResult=" + userActionResult +
                ", userActionReason='" + userActionReason + '\'' +
                ", userActionPageName='" + userActionPageName + '\'' +
                ", userActionName='" + userActionName + '\'' +
                ", userActionEventName='" + userActionEventName + '\'' +
                ", userActionEventNumber='" + userActionEventNumber + '\'' +
                ", userActionEventStartTime='" + userActionEventStartTime + '\'' +
                ", userActionEventEndTime='" + userActionEventEndTime + '\'' +
                ", tjReceiveEventNumber='" + tjReceiveEventNumber + '\'' +
                ", tjReceiveTime='" + tjReceiveTime + '\'' +
                ", orderId='" + orderId + '\'' +
                ", enableReportMedia=" + enableReportMedia +
                ", ruleId='" + ruleId + '\'' +
                ", reportStatus=" + reportStatus +
                ", reportEvent='" + reportEvent + '\'' +
                ", reportReason='" + reportReason + '\'' +
                ", reportAllData='" + reportAllData + '\'' +
                ", reportType='" + reportType + '\'' +
                ", reportRuleId='" + reportRuleId + '\'' +
                ", reportRuleName='" + reportRuleName + '\'' +
                ", moneyReport='" + moneyReport + '\'' +
                ", moneyActualy='" + moneyActualy + '\'' +
                ", moneyOther='" + moneyOther + '\'' +
                ", payTime='" + payTime + '\'' +
                ", payResult='" + payResult + '\'' +
                ", reportTime='" + reportTime + '\'' +
                ", reportNewRule=" + reportNewRule +
                '}';
    }
}
