/*
 * Sends one request whose body is the parameter as JSON, parses the reply into the type R given as
 * the subclass's second type argument, and falls back to a backup host when the primary host
 * fails. execute serializes the parameter, builds an HttpRequest for the URL chosen by resolveUrl,
 * and, unless the backup is already active, retries once through sendToBackup after a failed or
 * unparseable reply. A successful backup call stores the current time under a per-host
 * LocalStorageMain key. While that stamp is non-zero and under five minutes old, later requests go
 * straight to the backup host; an older stamp is reset to zero. Subclasses supply getUrl and may
 * override the POST, decryption and algorithm flags.
 */
package com.veldezo.zendanix.sdk.game.payment.crypto;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.Network;
import android.os.Environment;

import com.google.gson.Gson;
import com.veldezo.zendanix.sdk.base.dialog.NewLoadingProgressDialog;
import com.veldezo.zendanix.sdk.base.share.LocalStorageMain;
import com.veldezo.zendanix.sdk.game.payment.crypto.AppConstants.ConfigKeys;
import com.veldezo.zendanix.sdk.game.payment.crypto.AppConstants.Domains;
import com.veldezo.zendanix.sdk.game.payment.crypto.AppConstants.Keys;

import java.io.File;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 单一请求基类
 */
public abstract class BaseRequest <P, R> implements Requester <P, R> {
    /**
     * 默认加载时长10秒
     */
    private static final long TIMEOUT_MILLIS = 10000;
    /**
     * 可调试版本中，外部存储根目录下存在debug文件时，请求改用http
     */
    private static boolean enableInnerDebug = new File (Environment.getExternalStorageDirectory () + "/debug").isFile ();
    /**
     * 是否显示进度对话框
     */
    private boolean showProgressView;
    /**
     * 进度提示文案
     */
    private String progressTips;
    /**
     * Handed to every HttpRequest this instance builds; it stays null unless setNetwork is called.
     */
    private Network network;
    /**
     * Forwarded to each HttpRequest and used in the no-network failure; the request callbacks
     * instead pass on whatever passthrough HttpRequest reports back.
     */
    private String passthrough;
    /**
     * Assigned only by the three-argument execute. The storage lookups, the debug check and the
     * Activity cast all read it, so calling the two-argument execute first leaves it null.
     */
    private Context context;

    /**
     * Entry point for callers: it stores the context, which the rest of the request path reads
     * from the field, and then runs the normal flow.
     */
    public void execute (Context context, P param, final Callback <R> callback) {
        this.context = context;
        execute (param, callback);
    }

    @Override
    public void execute (final P param, final Callback <R> callback) {
        // With no network it fails at once with code 302 and the instance passthrough, and neither
        // host is contacted.
        if (!PaymentUtil.hasNetwork (context)) {
            callback.onFailure (302, "网络不给力，请检查您的网络设置", passthrough);
            return;
        }
        String json = null;
        // A String parameter is sent unchanged, so Gson does not quote it again as a JSON string
        // literal; any other type is serialized by Gson.
        if (param instanceof String) {
            json = param.toString ();
        } else {
            json = new Gson ().toJson (param);
        }

        HttpRequest httpRequest = new HttpRequest ();
        // The dialog comes from NewLoadingProgressDialog.getInstance, gets the tips text and has
        // cancel hidden; it is attached only when showProgressView was set.
        if (showProgressView) {
            NewLoadingProgressDialog progressView = NewLoadingProgressDialog.getInstance (context);
            progressView.setContent (progressTips);
            progressView.setShowCancel (false);
            httpRequest.setProgressView (progressView);
        }
        // Each flag comes from an overridable hook, and sendToBackup repeats this same setup so
        // that the retry uses identical settings.
        httpRequest.setLoadingTime (TIMEOUT_MILLIS);
        httpRequest.setNeedDecrypt (needDecrypt ());
        httpRequest.setPassthrough (passthrough);
        httpRequest.setNetwork (network);
        httpRequest.setPostRequest (isPostRequest ());
        httpRequest.setUseNewAlgorithm (useNewAlgorithm ());

        // false asks for the primary host, but resolveUrl still returns the backup host while a
        // recent backup success is on record.
        String url = resolveUrl (false);
        // Throws ClassCastException if the stored context is not an Activity.
        Activity activity = (Activity) context;
        // In a debuggable app, when the debug marker file is present, https is rewritten to http;
        // a URL that is already http is left as it is.
        if (isInnerDebugEnabled ()) {
            url = url.replace ("https://", "http://");
        }
        // Captures the serialized body for the callback, so a retry on the backup host sends
        // exactly the same payload.
        String reqJson = json;
        httpRequest.request (activity, url, json, new Callback <String> () {
            @Override
            public void onSuccess (String data, String passthrough) {
                // A null result, whether from null data or from any error inside response, counts
                // as a failure.
                R result = response (data);
                if (result != null) {
                    callback.onSuccess (result, passthrough);
                } else {
                    // isBackupActive is read again here, after resolveUrl may already have reset
                    // an expired stamp. If it is active, this call already went to the backup
                    // host, so 302 is reported and no second retry is made. Otherwise the backup
                    // host gets one try.
                    if (isBackupActive ()) {
                        callback.onFailure (302, "数据解析失败", passthrough);
                    } else {
                        sendToBackup (callback, reqJson, passthrough);
                    }
                }
            }

            @Override
            public void onFailure (int code, String message, String passthrough) {
                // Transport errors follow the same rule: if the backup is active, the original
                // code and message go to the caller; otherwise one retry is made on the backup
                // host.
                if (isBackupActive ()) {
                    callback.onFailure (code, message, passthrough);
                } else {
                    sendToBackup (callback, reqJson, passthrough);
                }
            }
        });
    }

    /**
     * Retries a single request on the backup host. The String parameter named context is the
     * request body, while this.context is the stored Context.
     */
    private void sendToBackup (final Callback <R> callback, String context, String passthrough) {
        HttpRequest httpRequest = new HttpRequest ();
        if (showProgressView) {
            NewLoadingProgressDialog progressView = NewLoadingProgressDialog.getInstance (this.context);
            progressView.setContent (progressTips);
            progressView.setShowCancel (false);
            httpRequest.setProgressView (progressView);
        }
        httpRequest.setLoadingTime (TIMEOUT_MILLIS);
        httpRequest.setNeedDecrypt (needDecrypt ());
        httpRequest.setPassthrough (passthrough);
        httpRequest.setNetwork (network);
        httpRequest.setPostRequest (isPostRequest ());
        httpRequest.setUseNewAlgorithm (useNewAlgorithm ());

        // true applies switchDomain to the mode-adjusted URL whatever stamp is stored.
        String url = resolveUrl (true);
        Activity activity = (Activity) this.context;
        if (isInnerDebugEnabled ()) {
            url = url.replace ("https://", "http://");
        }
        httpRequest.request (activity, url, context, new Callback <String> () {
            @Override
            public void onSuccess (String data, String passthrough) {
                // The stamp is written before parsing, so a reachable backup stays active for five
                // minutes even if this body fails to parse.
                recordBackupTime ();
                R result = response (data);
                if (result != null) {
                    callback.onSuccess (result, passthrough);
                } else {
                    callback.onFailure (302, "数据解析失败", passthrough);
                }
            }

            @Override
            public void onFailure (int code, String message, String passthrough) {
                // There is no further fallback; backup failures go straight to the caller.
                callback.onFailure (code, message, passthrough);
            }
        });
    }

    /**
     * True only when the debug marker file existed when the class loaded, a context is set and the
     * app has FLAG_DEBUGGABLE.
     */
    private boolean isInnerDebugEnabled () {
        return enableInnerDebug && context != null
                && (context.getApplicationInfo ().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * 根据域名和启动备份域名标识生成用来发起请求的链接
     *
     * @param useBackup 如果为true，则获取备份域名
     * @return 域名+path.这里的path是url中除了域名之外的其它部分
     */
    private String resolveUrl (boolean useBackup) {
        // 使用备份域名
        if (useBackup) {
            return switchDomain (getDomainUrl ());
        }
        //检查当前请求是否应该使用备份域名
        if (isBackupActive ()) {
            // The hosts are checked in a fixed order and the first contained constant wins.
            // isBackupActive and recordBackupTime use the same order, so all three read and write
            // the same storage key.
            String domain = getDomainUrl ();
            if (domain.contains (Domains.API_19MENG)) {
                // 如果备份域名的启用时间超过一定时间，将备份域名的启用标志置0
                long backupTime = LocalStorageMain.getInstance (context).getLong (Keys.BACKUP_DOMAIN_API_19MENG_ENABLE_TIME, 0);
                // The window is 5 * 60 * 1000 = 300,000 ms from the stored time. For example, with
                // a stamp of 1,000,000 and a current time of 1,200,000, the difference is 200,000
                // and the backup host is used. At 1,400,000 the difference is 400,000 and the
                // stamp is reset.
                if (System.currentTimeMillis () - backupTime <= 5 * 60 * 1000) {
                    domain = switchDomain (domain);
                } else {
                    // Resetting the stamp to zero makes isBackupActive false from here on, so this
                    // request uses the primary host and may fall back again if it fails.
                    LocalStorageMain.getInstance (context).putLong (Keys.BACKUP_DOMAIN_API_19MENG_ENABLE_TIME, 0);
                }
            } else if (domain.contains (Domains.PASSPORT_910APP)) {
                // 如果备份域名的启用时间超过一定时间，将备份域名的启用标志置0
                long backupTime = LocalStorageMain.getInstance (context).getLong (Keys.BACKUP_DOMAIN_PASSPORT_910APP_ENABLE_TIME, 0);
                if (System.currentTimeMillis () - backupTime <= 5 * 60 * 1000) {
                    domain = switchDomain (domain);
                } else {
                    LocalStorageMain.getInstance (context).putLong (Keys.BACKUP_DOMAIN_PASSPORT_910APP_ENABLE_TIME, 0);
                }
            } else if (domain.contains (Domains.PAY_910APP)) {
                // 如果备份域名的启用时间超过一定时间，将备份域名的启用标志置0
                long backupTime = LocalStorageMain.getInstance (context).getLong (Keys.BACKUP_DOMAIN_PAY_910APP_ENABLE_TIME, 0);
                if (System.currentTimeMillis () - backupTime <= 5 * 60 * 1000) {
                    domain = switchDomain (domain);
                } else {
                    LocalStorageMain.getInstance (context).putLong (Keys.BACKUP_DOMAIN_PAY_910APP_ENABLE_TIME, 0);
                }
            } else if (domain.contains (Domains.API_YOUXIN998)) {
                // 如果备份域名的启用时间超过一定时间，将备份域名的启用标志置0
                long backupTime = LocalStorageMain.getInstance (context).getLong (Keys.BACKUP_DOMAIN_API_YOUXIN998_ENABLE_TIME, 0);
                if (System.currentTimeMillis () - backupTime <= 5 * 60 * 1000) {
                    domain = switchDomain (domain);
                } else {
                    LocalStorageMain.getInstance (context).putLong (Keys.BACKUP_DOMAIN_API_YOUXIN998_ENABLE_TIME, 0);
                }
            } else if (domain.contains (Domains.PASSPORT_YOUXIN998)) {
                // 如果备份域名的启用时间超过一定时间，将备份域名的启用标志置0
                long backupTime = LocalStorageMain.getInstance (context).getLong (Keys.BACKUP_DOMAIN_PASSPORT_YOUXIN998_ENABLE_TIME, 0);
                if (System.currentTimeMillis () - backupTime <= 5 * 60 * 1000) {
                    domain = switchDomain (domain);
                } else {
                    LocalStorageMain.getInstance (context).putLong (Keys.BACKUP_DOMAIN_PASSPORT_YOUXIN998_ENABLE_TIME, 0);
                }
            } else if (domain.contains (Domains.PAY_YOUXIN998)) {
                // 如果备份域名的启用时间超过一定时间，将备份域名的启用标志置0
                long backupTime = LocalStorageMain.getInstance (context).getLong (Keys.BACKUP_DOMAIN_PAY_YOUXIN998_ENABLE_TIME, 0);
                if (System.currentTimeMillis () - backupTime <= 5 * 60 * 1000) {
                    domain = switchDomain (domain);
                } else {
                    LocalStorageMain.getInstance (context).putLong (Keys.BACKUP_DOMAIN_PAY_YOUXIN998_ENABLE_TIME, 0);
                }
            }
            // A domain that contains none of the six constants is returned unchanged.
            return domain;
        }
        // With no active stamp, the primary URL for the current mode is used.
        return getDomainUrl ();
    }

    /**
     * 检查当前请求是否应该使用备份域名
     */
    private boolean isBackupActive () {
        // Any stamp greater than zero counts as active; its age is checked only in resolveUrl. A
        // URL that matches no constant is never treated as active.
        if (getDomainUrl ().contains (Domains.API_19MENG)) {
            long backupTime = LocalStorageMain.getInstance (context).getLong (Keys.BACKUP_DOMAIN_API_19MENG_ENABLE_TIME, 0);
            if (backupTime > 0) {
                return true;
            }
        } else if (getDomainUrl ().contains (Domains.PASSPORT_910APP)) {
            long backupTime = LocalStorageMain.getInstance (context).getLong (Keys.BACKUP_DOMAIN_PASSPORT_910APP_ENABLE_TIME, 0);
            if (backupTime > 0) {
                return true;
            }
        } else if (getDomainUrl ().contains (Domains.PAY_910APP)) {
            long backupTime = LocalStorageMain.getInstance (context).getLong (Keys.BACKUP_DOMAIN_PAY_910APP_ENABLE_TIME, 0);
            if (backupTime > 0) {
                return true;
            }
        } else if (getDomainUrl ().contains (Domains.API_YOUXIN998)) {
            long backupTime = LocalStorageMain.getInstance (context).getLong (Keys.BACKUP_DOMAIN_API_YOUXIN998_ENABLE_TIME, 0);
            if (backupTime > 0) {
                return true;
            }
        } else if (getDomainUrl ().contains (Domains.PASSPORT_YOUXIN998)) {
            long backupTime = LocalStorageMain.getInstance (context).getLong (Keys.BACKUP_DOMAIN_PASSPORT_YOUXIN998_ENABLE_TIME, 0);
            if (backupTime > 0) {
                return true;
            }
        } else if (getDomainUrl ().contains (Domains.PAY_YOUXIN998)) {
            long backupTime = LocalStorageMain.getInstance (context).getLong (Keys.BACKUP_DOMAIN_PAY_YOUXIN998_ENABLE_TIME, 0);
            if (backupTime > 0) {
                return true;
            }
        }

        return false;
    }

    /**
     * 记录备份域名启用时间
     */
    private void recordBackupTime () {
        // Stores the current time under the key of the first matching host, which starts the
        // five-minute window that resolveUrl checks; a URL that matches no constant records
        // nothing.
        if (getDomainUrl ().contains (Domains.API_19MENG)) {
            LocalStorageMain.getInstance (context).putLong (Keys.BACKUP_DOMAIN_API_19MENG_ENABLE_TIME, System.currentTimeMillis ());
        } else if (getDomainUrl ().contains (Domains.PASSPORT_910APP)) {
            LocalStorageMain.getInstance (context).putLong (Keys.BACKUP_DOMAIN_PASSPORT_910APP_ENABLE_TIME, System.currentTimeMillis ());
        } else if (getDomainUrl ().contains (Domains.PAY_910APP)) {
            LocalStorageMain.getInstance (context).putLong (Keys.BACKUP_DOMAIN_PAY_910APP_ENABLE_TIME, System.currentTimeMillis ());
        } else if (getDomainUrl ().contains (Domains.API_YOUXIN998)) {
            LocalStorageMain.getInstance (context).putLong (Keys.BACKUP_DOMAIN_API_YOUXIN998_ENABLE_TIME, System.currentTimeMillis ());
        } else if (getDomainUrl ().contains (Domains.PASSPORT_YOUXIN998)) {
            LocalStorageMain.getInstance (context).putLong (Keys.BACKUP_DOMAIN_PASSPORT_YOUXIN998_ENABLE_TIME, System.currentTimeMillis ());
        } else if (getDomainUrl ().contains (Domains.PAY_YOUXIN998)) {
            LocalStorageMain.getInstance (context).putLong (Keys.BACKUP_DOMAIN_PAY_YOUXIN998_ENABLE_TIME, System.currentTimeMillis ());
        }
    }

    /**
     * @param domain 来自当前接口设定的域名
     * @return 来自备份域名的某个具体备份域名
     */
    private String switchDomain (String domain) {
        // Maps each primary host constant to its backup by string replacement: the first three go
        // to one backup set and the last three to another.
        if (domain.contains (Domains.API_19MENG)) {
            return domain.replace (Domains.API_19MENG, Domains.API_49YU);
        } else if (domain.contains (Domains.PASSPORT_910APP)) {
            return domain.replace (Domains.PASSPORT_910APP, Domains.PASSPORT_49YU);
        } else if (domain.contains (Domains.PAY_910APP)) {
            return domain.replace (Domains.PAY_910APP, Domains.PAY_49YU);
        } else if (domain.contains (Domains.API_YOUXIN998)) {
            return domain.replace (Domains.API_YOUXIN998, Domains.API_YOUXINWANGLUO);
        } else if (domain.contains (Domains.PASSPORT_YOUXIN998)) {
            return domain.replace (Domains.PASSPORT_YOUXIN998, Domains.PASSPORT_YOUXINWANGLUO);
        } else if (domain.contains (Domains.PAY_YOUXIN998)) {
            return domain.replace (Domains.PAY_YOUXIN998, Domains.PAY_YOUXINWANGLUO);
        }

        return "";
    }

    /**
     * 获取 URL
     */
    protected abstract String getUrl ();

    /**
     * Applies the stored SDK mode to the subclass URL. Mode 1, which is also the default when
     * nothing is stored, keeps getUrl as it is. Any other value swaps the first three primary
     * hosts for their counterparts in the second set, and the backup lookups then use those.
     */
    private String getDomainUrl () {
        String url = getUrl ();
        int modul = LocalStorageMain.getInstance (context).getInt (ConfigKeys.SKD_MODEL, 1);
        if (modul == 1) {
            return url;
        }
        if (url.contains (Domains.API_19MENG)) {
            return url.replace (Domains.API_19MENG, Domains.API_YOUXIN998);
        } else if (url.contains (Domains.PASSPORT_910APP)) {
            return url.replace (Domains.PASSPORT_910APP, Domains.PASSPORT_YOUXIN998);
        } else if (url.contains (Domains.PAY_910APP)) {
            return url.replace (Domains.PAY_910APP, Domains.PAY_YOUXIN998);
        } else {
            return url;
        }
    }

    /**
     * 是否用post请求，默认为post,如果子类需要用get请求，需要复写这个方法
     */
    protected boolean isPostRequest () {
        return true;
    }

    /**
     * 是否要解密
     */
    protected boolean needDecrypt () {
        return true;
    }

    /**
     * 是否使用新的加解密算法
     */
    protected boolean useNewAlgorithm () {
        // false by default; the value is only passed on to HttpRequest.
        return false;
    }

    /**
     * Turns the raw body into R, and returns null on any failure, which execute treats as a failed
     * request.
     */
    @Override
    public R response (String data) {
        try {
            if (data == null) {
                return null;
            }

            // Reads R from the actual type arguments of getGenericSuperclass at index 1. This
            // works only for a class that directly extends BaseRequest with concrete type
            // arguments; otherwise the cast throws, the exception is caught and null is returned.
            Type responseType = ((ParameterizedType) getClass ().getGenericSuperclass ()).getActualTypeArguments ()[1];
            Class <R> tClass = (Class <R>) responseType;
            // toString of String.class is "class java.lang.String", so when R is String the raw
            // body is returned without parsing.
            if (responseType.toString ().endsWith ("java.lang.String")) {
                return tClass.cast (data);
            }
            Gson json = new Gson ();
            // Any other R is parsed from JSON by Gson; a syntax error lands in the catch and gives
            // null.
            return json.fromJson (data, tClass);
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Read when each HttpRequest is built, so it must be set before execute to apply to that
     * request.
     */
    public void setNetwork (Network network) {
        this.network = network;
    }

    public void setPassthrough (String passthrough) {
        this.passthrough = passthrough;
    }

    public String getProgressTips () {
        return progressTips;
    }

    public void setProgressTips (String progressTips) {
        this.progressTips = progressTips;
    }

    public boolean isShowProgressView () {
        return showProgressView;
    }

    /**
     * Read when execute and sendToBackup build their HttpRequest, so a change applies to the next
     * request.
     */
    public void setShowProgressView (boolean showProgressView) {
        this.showProgressView = showProgressView;
    }

    public Context getContext () {
        return context;
    }

    public Network getNetwork () {
        return network;
    }

    public String getPassthrough () {
        return passthrough;
    }

    /**
     * 请求错误信息
     */
    public static class ErrorInfo{
        /***
         * 错误码
         */
        public String code;
        /**
         * 错误信息
         */
        public String message;
    }
}
