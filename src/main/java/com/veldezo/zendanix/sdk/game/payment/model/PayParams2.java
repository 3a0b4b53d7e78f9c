package com.veldezo.zendanix.sdk.game.payment.model;

import java.io.Serializable;
import java.util.List;

/**
 * 打开支付界面的参数，由 PayManager 填写，经 Intent 交给 PayActivity
 */
public class PayParams2 implements Serializable {
    private static final long serialVersionUID = 1L;

    private String deviceId;
    private int packageId;
    private int gameId;
    private String gameName;
    private String roleName;
    private String serverName;
    private String serverId;
    private String cpOrderId;
    private int amount;
    private int ratio;
    private String coinName;
    /** 金额是否可修改 */
    private boolean flag;
    private List<PayWayInfo> payChannels;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getPackageId() {
        return packageId;
    }

    public void setPackageId(int packageId) {
        this.packageId = packageId;
    }

    public int getGameId() {
        return gameId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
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

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public int getRequestAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getRatio() {
        return ratio;
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    public String getCoinName() {
        return coinName;
    }

    public void setCoinName(String coinName) {
        this.coinName = coinName;
    }

    public boolean isAmountSelectable() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public List<PayWayInfo> getPayWayInfoList() {
        return payChannels;
    }

    public void setPayChannels(List<PayWayInfo> payChannels) {
        this.payChannels = payChannels;
    }
}
