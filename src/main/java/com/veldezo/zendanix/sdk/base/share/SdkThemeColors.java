/*
 * Picks the SDK accent color from one shared static switch: when typeThemeColors equals 5, every
 * getter returns the 34C083 shade, and otherwise the ffb136 shade. The shade comes back as a bare
 * hex string or as packed ARGB ints with different alpha bytes.
 */
package com.veldezo.zendanix.sdk.base.share;

public class SdkThemeColors {
	/**
	 * Public and mutable, and read on each getter call, so changing it switches every later color
	 * at once; its default of 0 selects ffb136.
	 */
	public static int typeThemeColors;

	private static final String ALIPAY = "alipay";
	private static final String NOWPAY = "nowpay";
	private static final String FLOATPOINT = "floatpoint";
	private static final String FLOATUSER = "floatuser";
	private static final String FLOAHELP = "floathelp";
	private static final String FLOATLEFT = "floatleft";
	private static final String FLOATRIGHT = "floatright";

	
	public static String getColor() {
		if (5 == typeThemeColors) {
			return "34C083";
		} else {
			return "ffb136";
		}
	}

	public static int getTextColor() {
		if (5 == typeThemeColors) {
			return 0xff34C083;
		} else {
			return 0xffffb136;
		}
	}

	public static int getViewBgColor() {
		if (5 == typeThemeColors) {
			return 0xff34C083;
		}else {
			return 0xffffb136;
		}
	}

	public static int getViewTranslucentBgColor() {
		if (5 == typeThemeColors) {
			return 0x5534C083;
		}else {
			return 0x55ffb136;
		}
	}

	public static int getViewTranslucentTextColor() {
		if (5 == typeThemeColors) {
			return 0x8834C083;
		}else {
			return 0xccffb136;
		}
	}

}
