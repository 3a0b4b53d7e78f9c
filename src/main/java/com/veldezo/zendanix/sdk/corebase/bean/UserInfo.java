/*
 * Holds an account's profile and login-session state as a mutable serializable bean: identity,
 * session and result fields, contact and verification details, currency and membership values, and
 * a few server-driven UI flags. Almost every accessor stores or returns a single field. The
 * exceptions are getLoginAccount, which prefers a non-empty showUser over loginAccount,
 * getLoginPhone, which returns the raw loginAccount, and getWybDollars, which returns its int as a
 * String. Five fields are public, so they can be written directly as well as through their
 * setters. toString joins every field into one string.
 */
package com.veldezo.zendanix.sdk.corebase.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class UserInfo implements Serializable {
    /**
     * user id
     */
    private int userId;

    /**
     * login account
     */
    private String loginAccount;

    /**
     * login session id
     */
    private String sessionId;

    /**
     * result code
     */
    private String code;

    /**
     * response message
     */
    private String message;

    /**
     * mobile phone number
     */
    @Deprecated
    private String phone;

    private String nickname;

    /**
     * Stored as an int but read back through getWybDollars as a String, while setWybDollars takes
     * an int; for example, 120 is stored and then read as "120".
     */
    private int wybDollars;

    /**
     * credit of score
     */
    @Deprecated
    private int score;
    /**
     * Held as a String rather than a number, so any amount parsing is left to the caller.
     */
    private String vouchers;// 代金券

    private String headIcon;
    private String realName;//真实姓名
    private String identificationCard;// 身份证
    private String qq;

    /**
     * user state
     */
    private int state;
    private String exp;
    private int sex;// 性别
    private int level;
    private String openId;
    private String coreUser;
    private String deviceCode;

    private String loginAuth;
    /**
     * Read by both getNeedContact and isNeedContact, which return the same value.
     */
    private boolean needContact;// 是否需要联系方式
    private String coinPassword;
    private String bbsId;
    private String mobile;//手机号码
    private boolean forceRelationPhoneNumber;//是否强制绑定手机
    private boolean showBindDialog;// 是否显示绑定提示框
    /**
     * When non-empty, this value replaces loginAccount as the result of getLoginAccount.
     */
    private String showUser;
    /**
     * A String flag rather than a boolean, and it is never parsed here.
     */
    private String isRegister;// 是否注册
    private String email;
    private String doubtableId;
    private String doubtable;
    private String memberLevel;
    private String memberPin;
    private String memberPoint;

    private int service;
    /**
     * An int with no unit conversion or expiry check in this class.
     */
    private int verifyExpire;// 验证过期时间

    /**
     * Public, so it can be assigned directly as well as through setIsVerified; both paths write
     * the same field.
     */
    public String isVerified;// 是否已验证

    /**
     * 接口轮询时间间隔。
     */
    public int pollTime = 60;
    /**
     * 是否提醒开启im功能
     */
    public boolean authImTips;//是否弹提示框

    /** 充值次数 */
    public int payTimes;

    /** 充值总额 */
    public int payAmount;

    /**
     * Leaves ints at 0, strings at null and booleans at false, except pollTime, which keeps its
     * initializer value of 60.
     */
    public UserInfo() {
    }

    /**
     * Sets only the user id and the login account; every other field starts as it would with the
     * no-argument constructor.
     */
    public UserInfo(int id, String account) {
        userId = id;
        loginAccount = account;
    }

    /**
     * The boolean getter uses the get prefix, and it reads the same public field that callers may
     * also assign directly.
     */
    public boolean getAuthImTips() {
        return authImTips;
    }

    public String getBbsId() {
        return bbsId;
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
     * TextUtils.isEmpty treats both null and "" as empty. With showUser "Player1" and loginAccount
     * "user01", the result is "Player1"; with showUser null or "", it is "user01".
     */
    public String getLoginAccount() {
        return (TextUtils.isEmpty(showUser) ? loginAccount : showUser);
    }

    public String getLoginAuth() {
        return loginAuth;
    }

    /**
     * Returns loginAccount unchanged and ignores showUser, so it can differ from getLoginAccount
     * once showUser is set.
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
     * Returns 60 unless setPollTime or a direct write to the public field has changed it; this
     * class does not fix the unit.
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

    /**
     * The score field is marked deprecated but is still readable and writable through this getter
     * and setScore.
     */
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
     * String.valueOf of an int never yields null, so an unset balance reads as "0" rather than
     * null.
     */
    public String getWybDollars() {
        return String.valueOf(wybDollars);
    }

    /**
     * Duplicates getNeedContact so that both the get and the is naming styles resolve to the same
     * field.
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

    public void setBbsId(String bbs_id) {
        this.bbsId = bbs_id;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCoinPassword(String coin_password) {
        this.coinPassword = coin_password;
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
     * Changes what getLoginAccount returns only while showUser is empty, but it always changes
     * what getLoginPhone returns.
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
     * Stores any value, including 0 or a negative number, with no range check.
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
     * Setting this back to null or "" makes getLoginAccount fall back to loginAccount again.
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

    public void setWybDollars(int wybDollars) {
        this.wybDollars = wybDollars;
    }

    @Override
    public String toString() {
        // Reads each field directly rather than through its getter, so loginAccount appears raw
        // even when showUser is set. The deprecated phone field has no getter or setter, so this
        // is the only method in the class that reads it.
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
                "', verifyExpire=" + verifyExpire +
                "', isVerified='" + isVerified + '\'' +
                ", pollTime=" + pollTime +
                "', authImTips=" + authImTips +
                "', payTimes=" + payTimes +
                "', payAmount=" + payAmount +
                "'}";
    }
}
