/*
 * Holds one menu action as five public fields, type, tips, url, id and num, with a getter and
 * setter for each; fields and accessors read and write the same storage, and nothing validates or
 * copies the values.
 */
package com.veldezo.zendanix.sdk.game.floatview.bean;

public class MenuAction {
    public String type;
    public String tips;
    public String url;
    public String id;
    public int num;

    /**
     * All five values are required at construction; there is no empty constructor.
     */
    public MenuAction(String type, String tips, String url, String id, int num) {
        this.type = type;
        this.tips = tips;
        this.url = url;
        this.id = id;
        this.num = num;
    }

    public String getTips() {
        return tips;
    }

    public int getNum() {
        return num;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
