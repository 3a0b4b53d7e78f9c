/*
 * Records uncaught exceptions for the SDK. When uncaughtException is called, it turns the stack
 * trace into text and appends it, with a millisecond timestamp, to a per-day file under the app's
 * external files directory. It then prunes day files older than six days, reports the crash with
 * the identifiers given to init, and hands the exception to the handler set by setDefaultHandler.
 * A single instance is shared, and init and setDefaultHandler must run before a crash, because
 * uncaughtException reads those fields when it fires.
 */
package com.veldezo.zendanix.sdk.base.util;

import android.content.Context;

import com.veldezo.zendanix.sdk.base.share.TjUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /** CrashHandler实例 */
    private static CrashHandler instance;
    /**
     * Context from the first getInstance call, used to find the log folder and passed along with
     * the crash report.
     */
    private Context context;

    private String sdkId = "";
    private String appName = "";
    private String appKey;
    private String channel;
    private int gameId;
    private String version;
    // 防止崩溃递归，由于程序崩溃后调用mDefaultHandler.uncaughtException(thread,
    // ex)又会触发一次崩溃这样会循环崩溃
    private boolean handlingCrash = false;
    /**
     * 系统默认的UncaughtException处理类
     */
    private Thread.UncaughtExceptionHandler defaultHandler;

    /**
     * 保证只有一个CrashHandler实例
     *
     * @param context
     */
    private CrashHandler(Context context) {
        this.context = context;
    }

    /**
     * 获取CrashHandler实例 ,单例模式
     */
    public static CrashHandler getInstance(Context context) {
        // Double-checked creation: only the first caller's context is stored, and later calls
        // return the same instance and ignore their argument.
        if (instance == null) {
            synchronized (CrashHandler.class) {
                if (instance == null) {
                    instance = new CrashHandler(context);
                }
            }
        }
        return instance;
    }

    /**
     * 初始化
     */
    public void init(String sdkId, String appName, int gameId, String appKey, String channel, String version) {
        // Values are only stored here and read when a crash is reported. Before init, sdkId and
        // appName are empty strings, the other strings null and gameId 0.
        this.sdkId = sdkId;
        this.appName = appName;
        this.gameId = gameId;
        this.appKey = appKey;
        this.channel = channel;
        this.version = version;
    }

    /**
     * Receives every handled exception after the local log and the report, so the usual crash
     * handling still runs.
     */
    public void setDefaultHandler(Thread.UncaughtExceptionHandler handler) {
        this.defaultHandler = handler;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // The flag is never cleared, so only the first exception is logged and passed on; later
        // calls return at once.
        if (handlingCrash) {
            return;
        }
        handlingCrash = true;
        StringWriter sWriter = new StringWriter();
        PrintWriter pWriter = new PrintWriter(sWriter);
        ex.printStackTrace(pWriter);
        pWriter.close();
        String error = sWriter.toString();
        DebugLog.toLogInside("uncaughtException :" + error);
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        Calendar c1 = Calendar.getInstance();
        Date now = c1.getTime();
        // 日志文件夹
        String logFolderPath = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "log-log";
        // One file per calendar day, named by the day pattern, with each entry prefixed by the
        // full timestamp. Two crashes on the same day land in the same file, separated by a blank
        // line.
        writeLog(logFolderPath + File.separator + day.format(now), sdf.format(now) + ":\n" + error + "\n\n");
        // Must come after both timestamps are formatted, because deleteOldLogs moves c1 back six
        // days in place.
        deleteOldLogs(logFolderPath, c1);
        TjUtils.tjUncaughtExceptionInfo(context, appName, appKey, sdkId, gameId, channel, version, thread, ex);

        // Called last so the log file and the report are written before the exception is passed
        // on.
        defaultHandler.uncaughtException(thread, ex);
    }

    public static boolean writeLog(String filePath, String content) {
        DebugLog.toLogInside("log path :" + filePath);
        FileOutputStream fos = null;
        boolean result = false;
        try {
            File newFile = new File(filePath);
            File parent = newFile.getParentFile();
            if (!parent.exists()) {
                parent.mkdirs();
            }
            // An existing file is opened in append mode; a missing one is created and written from
            // the start. Returns false if any step throws.
            boolean needHeader = newFile.exists();
            if (!needHeader) {
                // 生成新文件
                newFile.createNewFile(); // 创建新文件
            }
            fos = new FileOutputStream(newFile, needHeader);
            fos.write(content.getBytes());
            fos.flush();

            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    public static void deleteOldLogs(String pathStr, Calendar c1) {
        File dir = new File(pathStr);
        if (!dir.exists()) {
            return;
        }
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        // The cutoff is six days before c1, and the caller's Calendar is changed. Names use
        // yyyy-MM-dd, so string order matches date order. Files named before the cutoff are
        // deleted, leaving today's file plus the six previous days' files, seven in all.
        c1.add(Calendar.DATE, -6);
        Date date2 = c1.getTime();
        String compareFormat = day.format(date2);
        File files[] = dir.listFiles();
        for (File file : files) {
            if (file.getName().compareTo(compareFormat) < 0) {
                file.delete();
            }
        }
    }

}
