/*
 * Runs one request per call: execute serializes the parameter, picks a URL from the subclass's
 * getUrl, sends it through HttpTask and turns the text reply into R via parseResponse. If the
 * first attempt fails or can't be parsed, and no failover timestamp is stored for that base URL,
 * doRequest retries once against the alternate base. When that retry succeeds it stores the
 * current time, so for the next 300000 ms (five minutes) resolveUrl sends requests straight to the
 * alternate. These timestamps live in LocalStorageMain, keyed per base URL and shared by every
 * command; a URL_MODE value there can first swap each base for another group.
 */
package com.veldezo.zendanix.sdk.corebase.cmd;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.Network;
import android.os.Environment;

import com.google.gson.Gson;
import com.veldezo.zendanix.sdk.corebase.network.HttpTask;
import com.veldezo.zendanix.sdk.corebase.network.ResultCallback;
import com.veldezo.zendanix.sdk.base.dialog.NewLoadingProgressDialog;
import com.veldezo.zendanix.sdk.corebase.resources.config.ApiUrls;
import com.veldezo.zendanix.sdk.corebase.resources.config.CacheTimeKeys;
import com.veldezo.zendanix.sdk.corebase.resources.config.ConfigKeys;
import com.veldezo.zendanix.sdk.corebase.share.LocalStorageMain;
import com.veldezo.zendanix.sdk.corebase.util.DeviceInfo2;

import java.io.File;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 全功能命令实现：
 * <p>
 * <li>返回数据自动解析</li>
 * <li>自动显示等待框</li>
 * <li>请求失败自动切换地址</li>
 */
public abstract class BaseCommand<P, R> implements Command<P, R> {

    /**
     * Read once when the class loads: true if a regular file named debug exists at the root of
     * external storage, so changing that file only counts after the process restarts.
     */
    private static boolean debugMode = new File(Environment.getExternalStorageDirectory() + "/debug").isFile();
    /**
     * Request timeout in milliseconds, used when no positive timeout has been set.
     */
    private static final long DEFAULT_TIMEOUT = 10000L;

    /**
     * Sent as the task's extra on the first attempt and handed back with the no-network failure.
     */
    private String tag;
    private long timeout;
    private boolean showLoading;
    private String loadingMessage;
    private Network network;

    /**
     * Set only by execute(Context, P, ResultCallback). The two-argument execute and all URL
     * helpers read it, so that overload must run first.
     */
    private Context context;

    /**
     * 返回命令对应的请求地址
     */
    protected abstract String getUrl();

    /**
     * Needs both the debug file and the app's FLAG_DEBUGGABLE bit; a null context turns it off.
     */
    private boolean isDebugMode() {
        return debugMode && context != null && context.getApplicationInfo() != null
                && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * With failOver true, returns the alternate of the selected base. Otherwise, if a timestamp is
     * stored for the selected base, a stamp older than 300000 ms is reset to 0 and the primary URL
     * is used, while a newer one keeps using the alternate. Example: failover stored at t, a call
     * at t+120000 goes to the alternate; a call at t+400000 resets the stamp and tries the primary
     * again. URL_5, URL_6 and URL_7 pair with CACHE_TIME_4, 5 and 6.
     */
    private String resolveUrl(boolean failOver) {
        String url;
        if (failOver) {
            url = getAlternateUrl(selectUrl());
        } else {
            long mCacheTime;
            if (hasValidCache()) {
                url = selectUrl();
                if (url.contains(ApiUrls.URL_1)) {
                    mCacheTime = LocalStorageMain.getInstance(context).getLong(CacheTimeKeys.CACHE_TIME_1, 0);
                    // Resetting here also makes hasValidCache false for this attempt's callbacks,
                    // which lets a failure fall through to doRequest.
                    if (System.currentTimeMillis() - mCacheTime > 300000) {
                        LocalStorageMain.getInstance(context).putLong(CacheTimeKeys.CACHE_TIME_1, 0);
                    } else {
                        url = getAlternateUrl(url);
                    }
                } else if (url.contains(ApiUrls.URL_2)) {
                    mCacheTime = LocalStorageMain.getInstance(context).getLong(CacheTimeKeys.CACHE_TIME_2, 0);
                    if (System.currentTimeMillis() - mCacheTime > 300000) {
                        LocalStorageMain.getInstance(context).putLong(CacheTimeKeys.CACHE_TIME_2, 0);
                    } else {
                        url = getAlternateUrl(url);
                    }
                } else if (url.contains(ApiUrls.URL_3)) {
                    mCacheTime = LocalStorageMain.getInstance(context).getLong(CacheTimeKeys.CACHE_TIME_3, 0);
                    if (System.currentTimeMillis() - mCacheTime > 300000) {
                        LocalStorageMain.getInstance(context).putLong(CacheTimeKeys.CACHE_TIME_3, 0);
                    } else {
                        url = getAlternateUrl(url);
                    }
                } else if (url.contains(ApiUrls.URL_5)) {
                    mCacheTime = LocalStorageMain.getInstance(context).getLong(CacheTimeKeys.CACHE_TIME_4, 0);
                    if (System.currentTimeMillis() - mCacheTime > 300000) {
                        LocalStorageMain.getInstance(context).putLong(CacheTimeKeys.CACHE_TIME_4, 0);
                    } else {
                        url = getAlternateUrl(url);
                    }
                } else if (url.contains(ApiUrls.URL_6)) {
                    mCacheTime = LocalStorageMain.getInstance(context).getLong(CacheTimeKeys.CACHE_TIME_5, 0);
                    if (System.currentTimeMillis() - mCacheTime > 300000) {
                        LocalStorageMain.getInstance(context).putLong(CacheTimeKeys.CACHE_TIME_5, 0);
                    } else {
                        url = getAlternateUrl(url);
                    }
                } else if (url.contains(ApiUrls.URL_7)) {
                    mCacheTime = LocalStorageMain.getInstance(context).getLong(CacheTimeKeys.CACHE_TIME_6, 0);
                    if (System.currentTimeMillis() - mCacheTime > 300000) {
                        LocalStorageMain.getInstance(context).putLong(CacheTimeKeys.CACHE_TIME_6, 0);
                    } else {
                        url = getAlternateUrl(url);
                    }
                }
            } else {
                url = selectUrl();
            }
        }
        return url;
    }

    /**
     * Stamps the current time under the key of the selected primary base, not the alternate that
     * was actually hit, because that is the key resolveUrl and hasValidCache look up. A URL that
     * matches none of the six bases stores nothing.
     */
    private void updateCacheTime() {
        if (selectUrl().contains(ApiUrls.URL_1)) {
            LocalStorageMain.getInstance(context).putLong(CacheTimeKeys.CACHE_TIME_1, System.currentTimeMillis());
        } else if (selectUrl().contains(ApiUrls.URL_2)) {
            LocalStorageMain.getInstance(context).putLong(CacheTimeKeys.CACHE_TIME_2, System.currentTimeMillis());
        } else if (selectUrl().contains(ApiUrls.URL_3)) {
            LocalStorageMain.getInstance(context).putLong(CacheTimeKeys.CACHE_TIME_3, System.currentTimeMillis());
        } else if (selectUrl().contains(ApiUrls.URL_5)) {
            LocalStorageMain.getInstance(context).putLong(CacheTimeKeys.CACHE_TIME_4, System.currentTimeMillis());
        } else if (selectUrl().contains(ApiUrls.URL_6)) {
            LocalStorageMain.getInstance(context).putLong(CacheTimeKeys.CACHE_TIME_5, System.currentTimeMillis());
        } else if (selectUrl().contains(ApiUrls.URL_7)) {
            LocalStorageMain.getInstance(context).putLong(CacheTimeKeys.CACHE_TIME_6, System.currentTimeMillis());
        }
    }

    /**
     * The single failover attempt. It uses the same settings as execute but sends to
     * resolveUrl(true), and passes the extra returned by the first attempt instead of tag. It
     * makes no further retry; its failures go straight to the caller.
     */
    private void doRequest(final ResultCallback<R> callback, final String requestBody, final String extra) {
        HttpTask task = new HttpTask();

        if (showLoading) {
            NewLoadingProgressDialog mProgressDialog = NewLoadingProgressDialog.getInstance(context);
            mProgressDialog.setContent(loadingMessage);
            mProgressDialog.setShowCancel(false);
            task.setProgressView(mProgressDialog);
        }

        String url = resolveUrl(true);

        task.setTimeout(getTimeout());
        // The values of shouldCache, shouldRetry and isCancelable are passed to these HttpTask
        // setters as they stand, in the same order as in execute.
        task.setDecryptResponse(shouldCache());
        task.setExtra(extra);
        task.setNetwork(network);
        task.setPostRequest(shouldRetry());
        task.setSecure(isCancelable());
        task.fetch(
                (Activity) context,
                // 调试模式下将https地址替换为http
                isDebugMode() ? url.replace("https://", "http://") : url,
                requestBody,
                new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String data, String extra) {
                        // Recorded before parsing, so even a reply that can't be parsed keeps
                        // later requests on the alternate for five minutes.
                        updateCacheTime();
                        R result = parseResponse(data);
                        if (result != null) {
                            callback.onSuccess(result, extra);
                        } else {
                            // 302 is also the code execute uses when no network is available.
                            callback.onFailure(302, "数据解析失败", extra);
                        }
                    }

                    @Override
                    public void onFailure(int errorType, String errorMessage, String extra) {
                        callback.onFailure(errorType, errorMessage, extra);
                    }
                }
        );
    }

    /**
     * True only when a positive timestamp is stored for the selected base; 0 (the default and the
     * reset value) or a URL matching no base gives false. Bases are tested in the same order as in
     * resolveUrl, so a URL that contains more than one base name uses the first one that matches.
     */
    private boolean hasValidCache() {
        long mCacheTime = 0;
        if (selectUrl().contains(ApiUrls.URL_1)) {
            mCacheTime = LocalStorageMain.getInstance(context).getLong(CacheTimeKeys.CACHE_TIME_1, 0);
            if (mCacheTime > 0) {
                return true;
            }
        } else if (selectUrl().contains(ApiUrls.URL_2)) {
            mCacheTime = LocalStorageMain.getInstance(context).getLong(CacheTimeKeys.CACHE_TIME_2, 0);
            if (mCacheTime > 0) {
                return true;
            }
        } else if (selectUrl().contains(ApiUrls.URL_3)) {
            mCacheTime = LocalStorageMain.getInstance(context).getLong(CacheTimeKeys.CACHE_TIME_3, 0);
            if (mCacheTime > 0) {
                return true;
            }
        } else if (selectUrl().contains(ApiUrls.URL_5)) {
            mCacheTime = LocalStorageMain.getInstance(context).getLong(CacheTimeKeys.CACHE_TIME_4, 0);
            if (mCacheTime > 0) {
                return true;
            }
        } else if (selectUrl().contains(ApiUrls.URL_6)) {
            mCacheTime = LocalStorageMain.getInstance(context).getLong(CacheTimeKeys.CACHE_TIME_5, 0);
            if (mCacheTime > 0) {
                return true;
            }
        } else if (selectUrl().contains(ApiUrls.URL_7)) {
            mCacheTime = LocalStorageMain.getInstance(context).getLong(CacheTimeKeys.CACHE_TIME_6, 0);
            if (mCacheTime > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * URL模式为2或3时，将地址替换为对应的另一组地址
     */
    private String selectUrl() {
        String url = getUrl();
        // Mode 1 is the default when nothing is stored; any value other than 2 or 3 leaves the URL
        // unchanged.
        int URL_MODE = LocalStorageMain.getInstance(context).getInt(ConfigKeys.URL_MODE, 1);
        if (URL_MODE == 2 || URL_MODE == 3) {
            String oldUrl;
            String newUrl;
            if (url.contains(ApiUrls.URL_1)) {
                oldUrl = ApiUrls.URL_1;
                newUrl = ApiUrls.URL_5;
            } else if (url.contains(ApiUrls.URL_2)) {
                oldUrl = ApiUrls.URL_2;
                newUrl = ApiUrls.URL_6;
            } else if (url.contains(ApiUrls.URL_3)) {
                oldUrl = ApiUrls.URL_3;
                newUrl = ApiUrls.URL_7;
            } else if (url.contains(ApiUrls.URL_4)) {
                oldUrl = ApiUrls.URL_4;
                newUrl = ApiUrls.URL_4_ALT;
            } else {
                return url;
            }
            // Only the first matching base is chosen, but replace swaps every occurrence of it.
            return url.replace(oldUrl, newUrl);
        } else {
            return url;
        }
    }

    /**
     * Maps each known base, primary or mode-swapped, to its own alternate; URL_4, URL_4_ALT and
     * URLs matching no base return an empty string.
     */
    private String getAlternateUrl(String url) {
        String oldUrl;
        String newUrl;
        if (url.contains(ApiUrls.URL_1)) {
            oldUrl = ApiUrls.URL_1;
            newUrl = ApiUrls.URL_1_ALT;
        } else if (url.contains(ApiUrls.URL_2)) {
            oldUrl = ApiUrls.URL_2;
            newUrl = ApiUrls.URL_2_ALT;
        } else if (url.contains(ApiUrls.URL_3)) {
            oldUrl = ApiUrls.URL_3;
            newUrl = ApiUrls.URL_3_ALT;
        } else if (url.contains(ApiUrls.URL_5)) {
            oldUrl = ApiUrls.URL_5;
            newUrl = ApiUrls.URL_5_ALT;
        } else if (url.contains(ApiUrls.URL_6)) {
            oldUrl = ApiUrls.URL_6;
            newUrl = ApiUrls.URL_6_ALT;
        } else if (url.contains(ApiUrls.URL_7)) {
            oldUrl = ApiUrls.URL_7;
            newUrl = ApiUrls.URL_7_ALT;
        } else {
            return "";
        }

        return url.replace(oldUrl, newUrl);
    }

    /**
     * Default false; the value goes to HttpTask.setSecure.
     */
    protected boolean isCancelable() {
        return false;
    }

    /**
     * Default true; the value goes to HttpTask.setPostRequest.
     */
    protected boolean shouldRetry() {
        return true;
    }

    /**
     * Default true; the value goes to HttpTask.setDecryptResponse.
     */
    protected boolean shouldCache() {
        return true;
    }

    /**
     * Example: setTimeout(0) or a negative value gives 10000; setTimeout(3000) gives 3000.
     */
    protected long getTimeout() {
        return timeout <= 0 ? DEFAULT_TIMEOUT : timeout;
    }

    /**
     * Reads R from the runtime class's direct generic superclass, so a subclass must extend
     * BaseCommand directly with concrete type arguments. If it doesn't, or if R is itself
     * parameterized, the casts throw and null is returned. A String R returns the reply unchanged;
     * any other class is built by Gson.
     */
    @Override
    @SuppressWarnings("unchecked")
    public R parseResponse(String result) {
        if (result == null) {
            return null;
        }

        try {
            ParameterizedType parameterizedType = (ParameterizedType) this.getClass()
                    .getGenericSuperclass();
            Type[] types = parameterizedType.getActualTypeArguments();
            Class<R> resultClass = (Class<R>) types[1];

            if (types[1].toString().endsWith("java.lang.String")) {
                return resultClass.cast(result);
            } else {
                return new Gson().fromJson(result, resultClass);
            }
        } catch (Exception e) {
            // Any failure, including bad JSON, is logged and turned into null, which both
            // callbacks treat as a parse failure.
            e.printStackTrace();
        }
        return null;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    /**
     * The context must be an Activity, because fetch receives it cast to one.
     */
    public void execute(Context context, P param, ResultCallback<R> callback) {
        this.context = context;
        execute(param, callback);
    }

    public void setNetwork(Network network) {
        this.network = network;
    }

    @Override
    public void execute(P data, final ResultCallback<R> callback) {
        // Fails fast with tag as the extra and leaves the URL timestamps untouched.
        if (!DeviceInfo2.isNetworkAvailable(this.context)) {
            callback.onFailure(302,
                    "网络不给力，请检查您的网络设置", tag);
            return;
        }

        String requestData = "";
        // A String parameter is sent as it is; anything else, including null, goes through Gson.
        if (data instanceof String) {
            requestData = data.toString();
        } else {
            Gson gson = new Gson();
            requestData = gson.toJson(data);
        }

        // Kept final so the callbacks can resend the same body on failover.
        final String mRequestBody = requestData;
        HttpTask task = new HttpTask();

        if (this.showLoading) {
            NewLoadingProgressDialog mProgressDialog = NewLoadingProgressDialog
                    .getInstance(this.context);
            mProgressDialog.setContent(loadingMessage);
            mProgressDialog.setShowCancel(false);
            task.setProgressView(mProgressDialog);
        }

        String url = resolveUrl(false);

        task.setTimeout(getTimeout());
        task.setDecryptResponse(shouldCache());
        task.setExtra(tag);
        task.setNetwork(network);
        task.setPostRequest(shouldRetry());
        task.setSecure(isCancelable());

        task.fetch(
                (Activity) context,
                // 调试模式下将https地址替换为http
                isDebugMode() ? url.replace("https://", "http://") : url,
                requestData,
                new ResultCallback<String>() {

                    @Override
                    public void onSuccess(String data, String extra) {
                        R result = parseResponse(data);
                        if (result != null) {
                            callback.onSuccess(result, extra);
                        } else {
                            // A stored stamp means this attempt already went to the alternate
                            // within its five-minute window, so the error is reported. Otherwise
                            // the primary failed and one failover attempt is made.
                            if (hasValidCache()) {
                                callback.onFailure(302, "数据解析失败", extra);
                            } else {
                                doRequest(callback, mRequestBody, extra);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int errorType, String errorMessage, String extra) {
                        // Same rule as a parse failure: report if already on the alternate, else
                        // fail over once.
                        if (hasValidCache()) {
                            callback.onFailure(errorType, errorMessage, extra);
                        } else {
                            doRequest(callback, mRequestBody, extra);
                        }
                    }
                });
    }

    // ******************************* Getters and Setters *****************************

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
    }

    public void setLoadingMessage(String loadingMessage) {
        this.loadingMessage = loadingMessage;
    }

    public String getLoadingMessage() {
        return loadingMessage;
    }

    public String getTag() {
        return tag;
    }

    public boolean isShowLoading() {
        return showLoading;
    }

    public Context getContext() {
        return context;
    }

    public Network getNetwork() {
        return network;
    }

    // ****************************** Inner Classes *******************************

    public static class StatusInfo {
        /**
         * Public fields that Gson can fill by name.
         */
        public String code;
        public String message;
    }
}
