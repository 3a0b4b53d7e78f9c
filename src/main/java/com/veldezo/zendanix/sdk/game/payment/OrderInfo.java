/*
 * Serializable holder for one order's details: device, user and role, game and server, payment
 * channel ids, card and voucher data, currency ratio and amount. Every field is private and
 * reached only through a plain getter and setter that store and return the value with no checks,
 * so null strings and zero or negative numbers are kept as given. Fields that were never set read
 * as null, 0, 0.0f or false.
 */
package com.veldezo.zendanix.sdk.game.payment;

import java.io.Serializable;

/**
 * 订单基本信息
 */
public class OrderInfo implements Serializable {

    /**
     * 设备唯一标识码
     */
    private String deviceId;

    /**
     * 角色名称
     */
    private String roleName;

    /**
     * 游戏区服
     */
    private String serviceArea;

    /**
     * 用户帐号id
     */
    private String userId;

    /**
     * 二次支付票据
     */
    private String sessionId;

    /**
     * Reached through isRevisable and setRevisable, and false until set.
     */
    private boolean revisable;

    /**
     * 代金券号
     */
    private String awardCode;

    /**
     * 充值卡密码
     */
    private String cardPassword;

    /**
     * 充值卡号码
     */
    private String cardNumber;

    /**
     * 游戏名称
     */
    private String gameName;

    /**
     * packet id
     */
    private String packetId;

    /**
     * 支付类型 payId
     */
    private String payId;

    /**
     * 支付方式id
     */
    private String payWay;

    /**
     * 游戏id
     */
    private String gameId;

    /**
     * cp充值订单号
     */
    private String cpOrderId;

    /**
     * 货币名称
     */
    private String coinName;

    /**
     * 1rmb=x金币
     */
    private int ratio;

    /**
     * 游戏区服id
     */
    private int gameServerId;

    /**
     * 充值金额
     */
    private float totalFee;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getPacketId() {
        return packetId;
    }

    public void setPacketId(String packetId) {
        this.packetId = packetId;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getPayId() {
        return payId;
    }

    public void setPayId(String payId) {
        this.payId = payId;
    }

    public String getPayWay() {
        return payWay;
    }

    public void setPayWay(String payWay) {
        this.payWay = payWay;
    }

    /**
     * Stored as an int, unlike the other ids in this class, which are strings.
     */
    public int getGameServerId() {
        return gameServerId;
    }

    public void setGameServerId(int gameServerId) {
        this.gameServerId = gameServerId;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    /**
     * The amount is a float, so a value such as 0.1 is kept as the nearest binary float, not
     * exactly.
     */
    public float getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(float totalFee) {
        this.totalFee = totalFee;
    }

    /**
     * An int, so a fractional coin rate cannot be stored; it is 0 when never set.
     */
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

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCardPassword() {
        return cardPassword;
    }

    public void setCardPassword(String cardPassword) {
        this.cardPassword = cardPassword;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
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

    public String getServiceArea() {
        return serviceArea;
    }

    public void setServiceArea(String serviceArea) {
        this.serviceArea = serviceArea;
    }

    /**
     * Returned exactly as last set, or null if setSessionId was never called.
     */
    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public boolean isRevisable() {
        return revisable;
    }

    public void setRevisable(boolean revisable) {
        this.revisable = revisable;
    }

    public String getAwardCode() {
        return awardCode;
    }

    public void setAwardCode(String awardCode) {
        this.awardCode = awardCode;
    }
}
