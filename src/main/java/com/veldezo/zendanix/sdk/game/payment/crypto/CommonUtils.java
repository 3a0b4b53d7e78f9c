/*
 * Static helpers for launching system intents, parsing numbers, joining parameters, validating
 * user input and reading process and screen facts. The launch helpers all go through
 * startActivity, which sets FLAG_ACTIVITY_NEW_TASK whenever the Context is not an Activity. The
 * validators return booleans, and isIDNumber also sets an error message on the EditText it checks.
 * No method keeps state between calls.
 */
package com.veldezo.zendanix.sdk.game.payment.crypto;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.EditText;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtils{

    /**
     * 启动activity
     */
    public static void startActivity(Context context, Intent intent) {
        // A null context is ignored silently. A non-Activity context needs FLAG_ACTIVITY_NEW_TASK
        // to start an activity outside an existing task, and setFlags replaces any flags already
        // on the intent rather than adding to them.
        if (context == null) {
            return;
        }
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 启动拨号
     */
    public static void startPhone(Context context, String number) {
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call.
        Uri uri = Uri.parse("tel:" + number);
        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
        // addFlags keeps any other flags, but startActivity then calls setFlags for the same
        // non-Activity case, so the final intent carries only FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        startActivity(context, intent);
    }

    /**
     * 启动QQ
     */
    public static void startQQ(Context context, String qq) {
        // Both catch blocks print the stack trace and show the same toast;
        // ActivityNotFoundException covers a device where no app handles the URI.
        try {
            String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq + "&version=1";
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            startActivity(context, intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            ToastUtil.toast(context, "你的QQ不是最新版本，无法打开窗口");
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.toast(context, "你的QQ不是最新版本，无法打开窗口");
        }
    }

    /**
     * 启动 web
     */
    public static void openWeb(Context context, String url) {
        // No handler check is made here, so a URL that no app can open throws
        // ActivityNotFoundException to the caller.
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(context, intent);
    }

    /**
     * 转换为int，失败时为0
     */
    public static int toInt(String str) {
        // Returns 0 for null, empty, non-numeric or out-of-range input, so a result of 0 cannot be
        // told apart from a failed parse.
        int num = 0;
        try {
            num = Integer.parseInt(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return num;
    }

    public static int parseInt(String str){
        // Like toInt, but the failure value is -1 and nothing is logged; the input "-1" also
        // returns -1.
        int i = -1;
        try{
            i = Integer.parseInt(str);
        }catch(Exception e){
        }
        return i;
    }

    /**
     * Joins the entries as key=value pairs separated by &, in the map's iteration order and with
     * no URL encoding; a null value appears as the text null. For example, {a=1, b=2} iterated in
     * that order gives "a=1&b=2".
     */
    public static String map2HttpParams(Map<String, String> params){
        StringBuffer sb = new StringBuffer();
        Set<Entry<String, String>> entrySet = params.entrySet();
        Iterator<Entry<String, String>> iterator = entrySet.iterator();
        while(iterator.hasNext()) {
            Entry<String, String> entry = iterator.next();
            String key = entry.getKey();
            String value = entry.getValue();

            String p = key + "=" + value + "&";
            sb.append(p);
        }
        int length = sb.length();

        String string ;
        // Each entry adds at least two characters, so the buffer is empty or longer than one; only
        // the trailing & is removed, and an empty map yields an empty string.
        if (length > 1) {
            string = sb.substring(0, length - 1);
        }else{
            string = sb.toString();
        }

        return string;
    }

    /**
     * True only if every character lies in the range U+4E00 to U+9FA5; an empty string returns
     * true.
     */
    public static boolean isGB2312 (String str) {
        for (int i = 0; i < str.length(); i++) {
            String bb = str.substring(i, i + 1);
            if (!Pattern.matches("[\u4e00-\u9fa5]", bb)) {
                return false;
            }
        }
        return true;
    }


    /**
     * 验证输入的身份证号是否合法
     */
    public static boolean isIDNumber (EditText idET) {
        String id = idET.getText ().toString ();
        if (id.equals ("")) {
            idET.setError ("请输入您的身份证号");
            return false;
        }
        // Accepts 18-character IDs whose year starts with 18, 19 or 20 and whose last character is
        // a digit or X, or 15-digit IDs with a two-digit year. Month and day are checked by shape
        // only, so 02-31 passes.
        boolean status = id.matches ("(^[1-9]\\d{5}(18|19|20)\\d{2}((0[1-9])" +
                "|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}[0-9Xx]$)" +
                "|(^[1-9]\\d{5}\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])" +
                "|10|20|30|31)\\d{3}$)");
        if (status) {
            // Only 18-character IDs get the checksum; a matching 15-digit ID skips it and returns
            // true.
            if (id.length () == 18) {
                try {
                    char[] charArray = id.toCharArray ();
                    //前十七位加权因子
                    int[] idCardWi = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
                    //这是除以11后，可能产生的11位余数对应的验证码
                    String[] idCardY = {"1", "0", "X", "9", "8", "7", "6", "5", "4", "3", "2"};
                    // The first 17 digits are multiplied by their weights and summed, and the sum
                    // mod 11 indexes the expected last character. For example, a sum of 253 gives
                    // 253 % 11 = 0, so the last character must be 1.
                    int sum = 0;
                    for (int i = 0; i < idCardWi.length; i++) {
                        int current = Integer.parseInt (String.valueOf (charArray[i]));
                        int count = current * idCardWi[i];
                        sum += count;
                    }
                    char idCardLast = charArray[17];
                    int idCardMod = sum % 11;
                    // The comparison ignores case, so a lowercase x is accepted as X.
                    if (idCardY[idCardMod].toUpperCase ().equals (String.valueOf (idCardLast).toUpperCase ())) {
                        return true;
                    } else {
                        idET.setError ("身份证号码错误,请确认是否输入有误");
                        return false;
                    }
                } catch (Exception e) {
                    e.printStackTrace ();
                    idET.setError ("该身份证号码校验异常:" + id);
                    return false;
                }
            }
        } else {
            // Reached only when the pattern fails. The branches below just choose a more specific
            // error message, and every path returns false.
            SimpleDateFormat sdf = new SimpleDateFormat ("yyyy-MM-dd");
            if (id.length () != 15 && id.length () != 18) {
                idET.setError ("身份证号码必须为15或18位数字（最后一位可以为X）");
                return false;
            }
            String dateStr;
            if (id.length () == 15) {
                // A 15-digit ID carries a two-digit year that is read as 19xx; for example,
                // characters 6 to 11 reading 800101 give 1980-01-01.
                dateStr = "19" + id.substring (6, 8) + "-" + id.substring (8,
                        10) + "-" + id.substring (10, 12);
                try {
                    // SimpleDateFormat is lenient by default, so 1980-02-30 parses to 1980-03-01.
                    // Formatting the result again and comparing it with the input rejects such
                    // rolled-over dates.
                    Date parse = sdf.parse (dateStr);
                    String format = sdf.format (parse);
                    boolean dateIsLegal = format.equals (dateStr);
                    if (!dateIsLegal) {
                        idET.setError ("出生日期非法！");
                        return false;
                    }
                    if (new Date ().before (parse)) {
                        idET.setError ("出生日期不能在今天之后！");
                        return false;
                    }
                } catch (ParseException e) {
                    idET.setError ("出生日期非法！");
                    return false;
                }
            } else if (id.length () == 18) {
                dateStr = id.substring (6, 10) + "-" + id.substring (10, 12) + "-" +
                         id.substring (12, 14);
                try {
                    Date parse = sdf.parse (dateStr);
                    String format = sdf.format (parse);
                    boolean dateIsLegal = format.equals (dateStr);
                    if (!dateIsLegal) {
                        idET.setError ("出生日期非法！");
                        return false;
                    }
                    if (new Date ().before (parse)) {
                        idET.setError ("出生日期不能在今天之后！");
                        return false;
                    }
                } catch (ParseException e) {
                    idET.setError ("出生日期非法！");
                    return false;
                }
            } else {
                idET.setError ("身份证号码位数不正确，请确认！");
                return false;
            }
            // The date looked valid but the pattern still failed, so a generic error is set and
            // false is returned.
            idET.setError ("身份证号不合法，请确认！");
        }
        return status;
    }

    /**
     * 检测是否是字母開頭
     */
    public static boolean check(String edt) {
        // Only an ASCII letter counts as the first character; null or empty input returns false.
        if (TextUtils.isEmpty (edt)) {
            return false;
        }

        char c = edt.charAt (0);
        if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
            return true;
        }

        return false;
    }

    /**
     * 11位手机号码
     */
    public static boolean isMobileNO (String mobiles) {
        // Checks only the leading 1 and the length of 11, not that the other characters are
        // digits; null input throws NullPointerException.
        return mobiles.startsWith ("1") && mobiles.length () == 11;
    }

    /**
     * 验证用户名是否合法
     */
    public static boolean checkUserName(String account){
        // Requires one or more ASCII letters or digits, so an empty account fails.
        Pattern pattern = Pattern.compile("([a-z]|[A-Z]|[0-9])+");
        Matcher matcher = pattern.matcher(account);
        return matcher.matches();
    }

    /**
     * 不存在中文字符
     */
    public static boolean checkChineseName(String text){
        // Matches when there is at least one character and every character lies outside U+4E00 to
        // U+9FA5; an empty string returns false.
        Pattern pattern = Pattern.compile("([^\u4e00-\\u9fa5])+");
        Matcher matcher = pattern.matcher(text);
        return matcher.matches();
    }

    /**
     * 获取app进程的名字
     *
     * @param context 上下文对象
     */
    public static String getAppProcessName (Context context) {
        // Compares this process's pid with each running process and returns an empty string when
        // none matches.
        int pid = android.os.Process.myPid ();

        ActivityManager am = (ActivityManager) context.getSystemService (Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses ()) {
            if (info.pid == pid) {
                return info.processName;
            }
        }

        return "";
    }

    //判断是否是平板电脑
    public static boolean isPad(Context context) {
        //获取屏幕尺寸类别
        int tagSize = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;

        // The LARGE and XLARGE size classes count as a tablet; SMALL, NORMAL and UNDEFINED do not.
        return tagSize >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Rejects null data and a null or empty charset up front; an unknown charset name falls back
     * to the platform default charset instead of throwing.
     */
    public static byte[] getBytes (final String data, final String charset) {
        if (data == null) {
            throw new IllegalArgumentException ("data may not be null");
        }
        if (charset == null || charset.length () == 0) {
            throw new IllegalArgumentException ("charset may not be null or empty");
        }
        try {
            return data.getBytes (charset);
        } catch (UnsupportedEncodingException e) {
            return data.getBytes ();
        }
    }

    /**
     * Copies each field declared on srcObj's class into desObj, and does so only when desObj's
     * class directly extends srcObj's class. Each value is cast to String, so the first non-null
     * value of another type throws; the exception is printed and the remaining fields are skipped.
     */
    public static void copyFields(Object srcObj,Object desObj){
        if(desObj.getClass().getSuperclass() != srcObj.getClass()){
            return;
        }
        Field[] fields = srcObj.getClass().getDeclaredFields();
        try {
            for(int i = 0;i < fields.length;i++){
                Field field = fields[i];
                field.setAccessible(true);
                field.set(desObj, (String)field.get(srcObj));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 是否为整数
     */
    public static boolean isInteger(String str) {
        // Matches an optional sign followed by zero or more digits, so an empty string, "+" and
        // "-" also match, and there is no range check.
        Pattern pattern = Pattern.compile("^[-\\+]?[\\d]*$");
        return pattern.matcher(str).matches();
    }

    /**
     * 获取当前时间
     */
    public static String getNowTime(){
        // Formats the current moment in the device's default time zone with a 24-hour clock, to
        // the second.
        long time = System.currentTimeMillis();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(time);
        return dateFormat.format(date);
    }
}
