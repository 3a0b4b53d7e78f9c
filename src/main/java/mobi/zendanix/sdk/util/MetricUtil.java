package mobi.zendanix.sdk.util;

import android.content.Context;

/**
 * dp 转 px
 */
public class MetricUtil {

	public static int getDip(Context context, int dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
