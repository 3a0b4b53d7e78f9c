/*
 * Runs one HTTP call on a pool thread and reports the result on the given Activity's UI thread.
 * sendRequest shows the optional ProgressView. The worker then validates the url, checks
 * connectivity, sends an encrypted POST or a plain GET, optionally decrypts the reply, and hands
 * it to notifySuccess or notifyFailure. Those post back to the UI thread, close the progress view
 * and call the LoadCallback. The response and error fields are shared between the worker and those
 * UI runnables, and the setters must be called before sendRequest.
 */
package com.veldezo.zendanix.sdk.base.http;

import android.app.Activity;
import android.net.Network;
import android.text.TextUtils;

import com.veldezo.zendanix.sdk.base.crypto.AesCipher;
import com.veldezo.zendanix.sdk.base.share.ThreadPoolManager;
import com.veldezo.zendanix.sdk.base.util.DebugLog;
import com.veldezo.zendanix.sdk.base.util.DeviceInfo2;
import com.veldezo.zendanix.sdk.base.view.ProgressView;

public class HttpRequest {
    /**
     * Written on the worker thread and read in the UI runnables; it is also what a failure passes
     * through when passthrough is enabled.
     */
    private String response = null;
    /**
     * The defaults give an encrypted POST with a decrypted reply.
     */
    private boolean postRequest = true;
    private boolean needDecrypt = true;
    /**
     * Handed to the callback alongside the result; with passthroughEnabled it is replaced by the
     * reply body on success, or by the stored response on failure.
     */
    private String passthroughData;
    private LoadCallback<String> callback;
    private Activity activity;
    private boolean passthroughEnabled;
    private ProgressView progressView;
    private long loadingTime;
    private Network network;
    private boolean useNewAlgorithm;

    private int errorCode;
    private String errorMessage;

    private void notifySuccess(final String data) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (HttpRequest.this.progressView != null) {
                    HttpRequest.this.progressView.close();
                }
                if (HttpRequest.this.passthroughEnabled) {
                    HttpRequest.this.passthroughData = data;
                }
                HttpRequest.this.callback.onSuccess(data, HttpRequest.this.passthroughData);
            }
        });
    }

    private void notifyFailure() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (HttpRequest.this.progressView != null) {
                    HttpRequest.this.progressView.close();
                }
                if (HttpRequest.this.passthroughEnabled) {
                    // On an early failure such as an empty url or no network, this call has not
                    // set response, so it passes whatever response held before, which is null on a
                    // fresh object.
                    HttpRequest.this.passthroughData = HttpRequest.this.response;
                }
                HttpRequest.this.callback.onFailure(HttpRequest.this.errorCode, HttpRequest.this.errorMessage, HttpRequest.this.passthroughData);
            }
        });
    }

    public void sendRequest(final Activity activity, final String url, final String params, LoadCallback<String> callback) {
        this.activity = activity;
        this.callback = callback;
        DebugLog.toLogInside("url = " + url + ", params = " + params);
        if (this.progressView != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    HttpRequest.this.progressView.show();
                }
            });
        }

        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                String requestUrl = url;
                String requestParams = params;

                // Codes: 301 for an empty url, 303 with no network, and 302 for an empty reply or
                // a null result after decryption.
                if (TextUtils.isEmpty(requestUrl)) {
                    errorCode = 301;
                    errorMessage = "\u53c2\u6570\u9519\u8bef\uff01";
                    notifyFailure();
                    return ;
                }

                if (!DeviceInfo2.hasNetwork(activity)) {
                    errorCode = 303;
                    errorMessage = "\u7f51\u7edc\u4e0d\u7ed9\u529b\uff0c\u8bf7\u68c0\u67e5\u60a8\u7684\u7f51\u7edc\u8bbe\u7f6e";
                    notifyFailure();
                    return ;
                }

                // loadingTime is a long cast to int, so values above Integer.MAX_VALUE wrap.
                HttpUtil.setTimeout((int) loadingTime);

                if (HttpRequest.this.postRequest) {
                    // A null params body skips encryption and reaches doPost as null;
                    // useNewAlgorithm selects the RSA/AES routine, otherwise the random-key one.
                    if (requestParams != null) {
                        if (useNewAlgorithm) {
                            requestParams = AesCipher.encryptWithRsaAes(requestParams);
                        } else {
                            requestParams = AesCipher.encryptWithRandomKey(requestParams);
                        }
                        DebugLog.toLogInside("Http Request Post Data Encrypted = " + requestParams);
                    }
                    HttpRequest.this.response = HttpUtil.doPost(requestUrl, requestParams);
                } else if (HttpRequest.this.network != null) {
                    HttpRequest.this.response = HttpUtil.doGetWithNetwork(requestUrl, HttpRequest.this.network);
                } else {
                    HttpRequest.this.response = HttpUtil.doGet(requestUrl);
                }

                DebugLog.toLogInside("Http Response Data = " + HttpRequest.this.response);
                if (TextUtils.isEmpty(HttpRequest.this.response)) {
                    errorCode = 302;
                    errorMessage = "\u670d\u52a1\u5668\u7e41\u5fd9\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5";
                    notifyFailure();
                    return ;
                }

                // Decryption runs only after the empty check, so an empty reply never reaches the
                // cipher.
                if (HttpRequest.this.needDecrypt) {
                    if (useNewAlgorithm) {
                        HttpRequest.this.response = AesCipher.decryptWithRsaAes(HttpRequest.this.response);
                    } else {
                        HttpRequest.this.response = AesCipher.decryptWithRandomKey(HttpRequest.this.response);
                    }
                    DebugLog.toLogInside("Http Response Data Decrypted = " + HttpRequest.this.response);
                }

                // A null result after decryption is handled like an empty reply.
                if (HttpRequest.this.response != null){
                    notifySuccess(HttpRequest.this.response);
                    return ;
                }
                errorCode = 302;
                errorMessage = "\u670d\u52a1\u5668\u7e41\u5fd9\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5";
                notifyFailure();
            }
        });
    }

    public void setPassthroughEnabled(boolean passthroughEnabled) {
        this.passthroughEnabled = passthroughEnabled;
    }

    public long getLoadingTime() {
        return this.loadingTime;
    }

    public void setLoadingTime(long loadingTime) {
        this.loadingTime = loadingTime;
    }

    public void setNeedDecrypt(boolean needDecrypt) {
        this.needDecrypt = needDecrypt;
    }

    public void setNetwork(Network network) {
        this.network = network;
    }

    public void setPassthrough(String passthroughData) {
        this.passthroughData = passthroughData;
    }

    public void setPostRequest(boolean postRequest) {
        this.postRequest = postRequest;
    }

    public void setProgressView(ProgressView progressView) {
        this.progressView = progressView;
    }

    public void setUseNewAlgorithm(boolean newAlgorithm) {
        this.useNewAlgorithm = newAlgorithm;
    }
}
