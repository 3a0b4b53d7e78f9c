/*
 * Holds one user's account, session, profile, balance and verification data as a mutable,
 * Java-serializable bean. Instances start from a no-arg constructor or one taking only id and
 * account, and are then filled field by field through setters. Most fields are private behind
 * plain getters and setters, but five are public and can also be written directly, bypassing their
 * setters. Two getters do more than return a field: the account getter falls back between two
 * fields, and the balance getter turns an int into text. toString dumps every field in declaration
 * order.
 */
package com.veldezo.zendanix.sdk.base.bean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * Declares no serialVersionUID, so Java serialization derives one from the class shape. Adding,
 * removing or retyping a field changes it, and instances written before the change will then fail
 * to deserialize.
 */
public class UserInfo implements Serializable {
    /**
     * Primitive, so an unset id reads as 0, not null.
     */
    private int userId;
    private String loginAccount;
    private String sessionId;
    private String code;
    private String message;
    @Deprecated
    private String phone;//手机号

    private String nickname;
    /**
     * Kept as an int here, but getWybDollars returns it as a String, so callers see a different
     * type from the setter's.
     */
    private int wybDollars;//玩易币
    /**
     * Marked deprecated, yet getScore and setScore still read and write it, so it stays part of
     * the bean's API and serialized form.
     */
    @Deprecated
    private int score;//已废弃

    private String vouchers;//玩易劵
    private String headIcon;//头像
    private String realName;
    private String identificationCard;
    private String qq;
    /**
     * An int with no range check in its setter; 0 is the value before anything is set.
     */
    private int state;//实名认证状态
    private String exp;//经验值
    private int sex;//性别
    private int level;//用户等级
    private String openId;//openId
    private String channelOpenid;//渠道对应的openId
    private String coreUser;//登录用户
    private String deviceCode;
    private String loginAuth;//登录凭据
    private boolean needContact;//是否需要填写联系方式
    private String coinPassword;//兑币密码
    private String bbsId;//论坛Id
    private String mobile;//手机号码
    private boolean forceRelationPhoneNumber;//是否强制绑定手机号
    private boolean showBindDialog;//绑定手机号弹窗的显示标识
    /**
     * When non-empty, this replaces loginAccount in getLoginAccount; getShowUser and toString
     * still expose it as stored.
     */
    private String showUser;//用于显示的账号

    private String isRegister;
    private String email;//邮箱
    private String doubtableId;//是否可疑用户Id
    private String doubtable;//是否可疑用户
    private String memberLevel;
    private String memberPin;
    private String memberPoint;
    private int service;//是否是客服
    private int verifyExpire;//身份证是否过期
    /**
     * This field and the four below are public, so code can change them without their setters;
     * both paths write the same field.
     */
    public String isVerified;// 实名认证是否是本人
    /**
     * This default is applied by both constructors. Java deserialization restores whatever value
     * was stored instead.
     */
    public int pollTime = 60;//轮询时间
    public boolean authImTips;//IM禁用提示标识
    public int payTimes;//充值次数
    public int payAmount;//充值金额

    /**
     * Leaves every field at its Java default (0, false or null) except pollTime, which starts at
     * 60.
     */
    public UserInfo(){}

    /**
     * Sets only the id and account; all profile, session and flag fields keep their defaults until
     * their setters are called.
     */
    public UserInfo(int userId , String loginAccount){
        this.userId = userId;
        this.loginAccount = loginAccount;
    }

    /**
     * Uses a get prefix for a boolean, unlike isShowBindDialog, so bean tools that expect is-style
     * names may not match it.
     */
    public boolean getAuthImTips() {
        return authImTips;
    }

    public String getBbsId() {
        return bbsId;
    }

    public String getChannelOpenid() {
        return channelOpenid;
    }

    public String getCode() {
        return code;
    }

    public String getCoinPassword() {
        return coinPassword;
    }

    public String getCoreUser() {
        return coreUser;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public String getDoubtable() {
        return doubtable;
    }

    public String getDoubtableId() {
        return doubtableId;
    }

    public String getEmail() {
        return email;
    }

    public String getExp() {
        return exp;
    }

    public boolean getForceRelationPhoneNumber() {
        return forceRelationPhoneNumber;
    }

    public String getHeadIcon() {
        return headIcon;
    }

    public String getIdentificationCard() {
        return identificationCard;
    }

    public String getIsRegister() {
        return isRegister;
    }

    public String getIsVerified() {
        return isVerified;
    }

    public int getLevel() {
        return level;
    }

    /**
     * Returns showUser unless TextUtils.isEmpty reports it null or zero-length, and otherwise
     * returns loginAccount. For example, with showUser "" and loginAccount "u100" the result is
     * "u100", but with showUser "Player" it is "Player". So after setLoginAccount("u100") this
     * getter can still return another value.
     */
    public String getLoginAccount() {
        return TextUtils.isEmpty(showUser) ? loginAccount : showUser;
    }

    public String getLoginAuth() {
        return loginAuth;
    }

    /**
     * Returns the stored loginAccount directly, skipping the showUser fallback that
     * getLoginAccount applies.
     */
    public String getLoginPhone() {
        return loginAccount;
    }

    public String getMemberLevel() {
        return memberLevel;
    }

    public String getMemberPin() {
        return memberPin;
    }

    public String getMemberPoint() {
        return memberPoint;
    }

    public String getMessage() {
        return message;
    }

    public String getMobile() {
        return mobile;
    }

    /**
     * Reads the same field as isNeedContact; both names return the same value.
     */
    public boolean getNeedContact() {
        return needContact;
    }

    public String getNickname() {
        return nickname;
    }

    public String getOpenId() {
        return openId;
    }

    public int getPayAmount() {
        return payAmount;
    }

    public int getPayTimes() {
        return payTimes;
    }

    /**
     * Returns 60 unless setPollTime or direct field access changed it.
     */
    public int getPollTime() {
        return pollTime;
    }

    public String getQq() {
        return qq;
    }

    public String getRealName() {
        return realName;
    }

    public int getScore() {
        return score;
    }

    public int getService() {
        return service;
    }

    public String getSessionId() {
        return sessionId;
    }

    public int getSex() {
        return sex;
    }

    /**
     * Returns the raw field, which can be null or empty; getLoginAccount is the accessor that
     * falls back to loginAccount.
     */
    public String getShowUser() {
        return showUser;
    }

    public int getState() {
        return state;
    }

    public int getUserId() {
        return userId;
    }

    public int getVerifyExpire() {
        return verifyExpire;
    }

    public String getVouchers() {
        return vouchers;
    }

    /**
     * String.valueOf on an int never returns null. An unset balance gives "0", and a stored 150
     * gives "150".
     */
    public String getWybDollars() {
        return String.valueOf(wybDollars);
    }

    /**
     * Same value as getNeedContact; both accessors exist side by side.
     */
    public boolean isNeedContact() {
        return needContact;
    }

    public boolean isShowBindDialog() {
        return showBindDialog;
    }

    public void setAuthImTips(boolean authImTips) {
        this.authImTips = authImTips;
    }

    public void setBbsId(String bbsId) {
        this.bbsId = bbsId;
    }

    public void setChannelOpenid(String channelOpenid) {
        this.channelOpenid = channelOpenid;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCoinPassword(String coinPassword) {
        this.coinPassword = coinPassword;
    }

    public void setCoreUser(String coreUser) {
        this.coreUser = coreUser;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public void setDoubtable(String doubtable) {
        this.doubtable = doubtable;
    }

    public void setDoubtableId(String doubtableId) {
        this.doubtableId = doubtableId;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setExp(String exp) {
        this.exp = exp;
    }

    public void setForceRelationPhoneNumber(boolean forceRelationPhoneNumber) {
        this.forceRelationPhoneNumber = forceRelationPhoneNumber;
    }

    public void setHeadIcon(String headIcon) {
        this.headIcon = headIcon;
    }

    public void setIdentificationCard(String identificationCard) {
        this.identificationCard = identificationCard;
    }

    public void setIsRegister(String isRegister) {
        this.isRegister = isRegister;
    }

    public void setIsVerified(String isVerified) {
        this.isVerified = isVerified;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * Writes the raw account only. getLoginAccount returns it only while showUser is null or
     * empty.
     */
    public void setLoginAccount(String loginAccount) {
        this.loginAccount = loginAccount;
    }

    public void setLoginAuth(String loginAuth) {
        this.loginAuth = loginAuth;
    }

    public void setMemberLevel(String memberLevel) {
        this.memberLevel = memberLevel;
    }

    public void setMemberPin(String memberPin) {
        this.memberPin = memberPin;
    }

    public void setMemberPoint(String memberPoint) {
        this.memberPoint = memberPoint;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNeedContact(boolean needContact) {
        this.needContact = needContact;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setPayAmount(int payAmount) {
        this.payAmount = payAmount;
    }

    public void setPayTimes(int payTimes) {
        this.payTimes = payTimes;
    }

    /**
     * Stores the value with no check, so 0 or a negative number is kept as given.
     */
    public void setPollTime(int pollTime) {
        this.pollTime = pollTime;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setService(int service) {
        this.service = service;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setShowBindDialog(boolean showBindDialog) {
        this.showBindDialog = showBindDialog;
    }

    /**
     * Setting this to a non-empty string changes what getLoginAccount returns. Setting it to null
     * or "" restores the loginAccount fallback.
     */
    public void setShowUser(String showUser) {
        this.showUser = showUser;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setVerifyExpire(int verifyExpire) {
        this.verifyExpire = verifyExpire;
    }

    public void setVouchers(String vouchers) {
        this.vouchers = vouchers;
    }

    /**
     * Takes an int while getWybDollars returns text, so a value read back must be parsed to
     * round-trip through this setter.
     */
    public void setWybDollars(int wybDollars) {
        this.wybDollars = wybDollars;
    }


    /**
     * Lists every field in declaration order, including ones with no accessor. String fields are
     * wrapped in single quotes, so a null prints as 'null'.
     */
    @Override
    public String toString() {
        // Prints loginAccount and showUser as stored rather than the value getLoginAccount picks,
        // and prints wybDollars as the raw int.
        return "UserInfo{" +
                "userId=" + userId +
                ", loginAccount='" + loginAccount + '\'' +
                ", sessionId='" + sessionId + '\'' +
                ", code='" + code + '\'' +
                ", message='" + message + '\'' +
                ", phone='" + phone + '\'' +
                ", nickname='" + nickname + '\'' +
                ", wybDollars=" + wybDollars +
                ", score=" + score +
                ", vouchers='" + vouchers + '\'' +
                ", headIcon='" + headIcon + '\'' +
                ", realName='" + realName + '\'' +
                ", identificationCard='" + identificationCard + '\'' +
                ", qq='" + qq + '\'' +
                ", state=" + state +
                ", exp='" + exp + '\'' +
                ", sex=" + sex +
                ", level=" + level +
                ", openId='" + openId + '\'' +
                ", channelOpenid='" + channelOpenid + '\'' +
                ", coreUser='" + coreUser + '\'' +
                ", deviceCode='" + deviceCode + '\'' +
                ", loginAuth='" + loginAuth + '\'' +
                ", needContact=" + needContact +
                ", coinPassword='" + coinPassword + '\'' +
                ", bbsId='" + bbsId + '\'' +
                ", mobile='" + mobile + '\'' +
                ", forceRelationPhoneNumber=" + forceRelationPhoneNumber +
                ", showBindDialog=" + showBindDialog +
                ", showUser='" + showUser + '\'' +
                ", isRegister='" + isRegister + '\'' +
                ", email='" + email + '\'' +
                ", doubtableId='" + doubtableId + '\'' +
                ", doubtable='" + doubtable + '\'' +
                ", memberLevel='" + memberLevel + '\'' +
                ", memberPin='" + memberPin + '\'' +
                ", memberPoint='" + memberPoint + '\'' +
                ", service=" + service +
                ", verifyExpire=" + verifyExpire +
                ", isVerified='" + isVerified + '\'' +
                ", pollTime=" + pollTime +
                ", authImTips=" + authImTips +
                ", payTimes=" + payTimes +
                ", payAmount=" + payAmount +
                '}';
    }
}
