/*
 * Returns theme colors chosen by the shared static typeThemeColors: the value 5 selects one
 * palette, and any other value, including the default 0, selects the other. Each getter reads the
 * field at call time, so changing it affects later calls.
 */
package com.veldezo.zendanix.sdk.corebase.share;

/**
 * Description:  先写死  后期优化
 */

public class SdkThemeColors {

    /**
     * Mutable global with no synchronization. Only the value 5 is tested by the getters.
     */
    public static int typeThemeColors;   //设置不同风格的背景色

    private static final String FLOATPOINT = "floatpoint";
    private static final String FLOATLEFT = "floatleft";
    private static final String FLOATRIGHT = "floatright";
    private static final String FLOATUSER = "floatuser";
    private static final String FLOAHELP = "floathelp";
    private static final String NOWPAY = "nowpay";
    private static final String ALIPAY = "alipay";

    public static int getViewBgColor() {
        //未选中背景颜色 (棕黄边框色)
        //typeThemeColors == 5 绿色缤纷
        return typeThemeColors == 5 ? 0xff34c083 : 0xffffb136;

    }

    public static int getViewTranslucentBgColor() {//未选中半透明背景颜色
        //typeThemeColors == 5 绿色缤纷
        return typeThemeColors == 5 ? 0x5534c083 : 0x55ffb136;

    }

    public static int getTextColor() {
        //未选中字体颜色
        //typeThemeColors == 5 绿色缤纷
        return typeThemeColors == 5 ? 0xff34c083 : 0xffffb136;

    }

    public static int getViewTranslucentTextColor() {
        //未选中半透明字体颜色
        //typeThemeColors == 5 绿色缤纷
        return typeThemeColors == 5 ? 0x8834c083 : 0xccffb136;

    }

    /**
     * Same palette choice as the int getters, but as a six-digit hex string with no leading hash
     * or alpha part.
     */
    public static String getColor() {
        //typeThemeColors == 5 绿色缤纷
        return typeThemeColors == 5 ? "34C083" : "ffb136";
    }
}
