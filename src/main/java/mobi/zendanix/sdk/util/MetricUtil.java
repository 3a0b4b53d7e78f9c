package mobi.zendanix.sdk.util;

import android.content.Context;

/**
 * 尺寸换算
 */
public class MetricUtil {

	/** dp -> px, rounded */
	public static int getDip(Context context, int dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
