package mobi.zendanix.tj.util;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * 日期比较（yyyy-MM-dd）
 */
public class DateUtil {

    private static long daysBetween(String from, String to) throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        long diff = format.parse(to).getTime() - format.parse(from).getTime();
        return Math.round(diff / (double) TimeUnit.DAYS.toMillis(1));
    }

    /** to 是 from 的次日 */
    public static boolean isNextDay(String from, String to) throws Exception {
        return daysBetween(from, to) == 1;
    }

    /** to 是 from 的七天后 */
    public static boolean isWeekLater(String from, String to) throws Exception {
        return daysBetween(from, to) == 7;
    }
}
