package mobi.zendanix.sdk.util;

import android.text.TextUtils;

public class StringUtil {

	public static boolean isEmpty(String str) {
		return TextUtils.isEmpty(str);
	}
}
