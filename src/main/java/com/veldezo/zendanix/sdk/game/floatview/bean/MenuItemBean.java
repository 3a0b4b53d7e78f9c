package com.veldezo.zendanix.sdk.game.floatview.bean;

import android.graphics.Bitmap;

/**
 * 浮标菜单数据
 */
public class MenuItemBean {
    public String label;
    public String name;
    public String icon;
    /**
     * This is null until an icon is loaded. MenuAdapter stores the downloaded bitmap here so later
     * binds use it instead of loading again. Transient: Gson reads the items from stored JSON and
     * never fills a Bitmap from it.
     */
    public transient Bitmap iconBitmap;
    public String url;
    public boolean showRedPoint;

    @Override
    public String toString() {
        return "MenuItemBean{" +
                "label='" + label + '\'' +
                ", name='" + name + '\'' +
                ", icon='" + icon + '\'' +
                ", iconBitmap=" + iconBitmap +
                ", url='" + url + '\'' +
                ", showRedPoint=" + showRedPoint +
                '}';
    }
}
