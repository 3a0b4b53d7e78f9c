/*
 * Serializable holder for one payment method's display data: an id, a name, a channel code, a mark
 * number, an icon and a rank, each read and written through plain getters and setters.
 */
package com.veldezo.zendanix.sdk.game.payment.model;

import java.io.Serializable;

public class PayWayInfo implements Serializable {
    private String payId;
    private String name;
    private String payWay;
    private int mark;
    private String icon;
    private int rank;

    /**
     * Leaves every field at its default, with null strings and zero numbers.
     */
    public PayWayInfo() {
    }

    /**
     * Leaves payId null and rank at 0, so set those afterwards through their setters when they are
     * needed.
     */
    public PayWayInfo(String name, String payWay, int mark, String icon) {
        this.name = name;
        this.payWay = payWay;
        this.mark = mark;
        this.icon = icon;
    }

    public String getPayId() {
        return payId;
    }

    public void setPayId(String payId) {
        this.payId = payId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPayWay() {
        return payWay;
    }

    public void setPayWay(String payWay) {
        this.payWay = payWay;
    }

    public int getMark() {
        return mark;
    }

    public void setMark(int mark) {
        this.mark = mark;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    /**
     * Quotes each string field and prints unset ones as null, so a missing payId or icon shows up
     * literally in the text.
     */
    @Override
    public String toString() {
        return "PayWayInfo{" +
                "payId='" + payId + '\'' +
                ", name='" + name + '\'' +
                ", payWay='" + payWay + '\'' +
                ", mark=" + mark +
                ", icon='" + icon + '\'' +
                ", rank=" + rank +
                '}';
    }
}
