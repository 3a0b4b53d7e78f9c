/*
 * A WebView for payment pages. loadPostData and loadWithHeaders store the URL plus a body or
 * headers, then call initView, which configures settings and picks how to load. A non-null header
 * map wins, then an empty body means a GET, and anything else means a POST. The fields persist
 * across calls, so after loadWithHeaders, a later loadPostData on the same instance still loads
 * with the old headers.
 */
package com.veldezo.zendanix.sdk.game.payment.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.veldezo.zendanix.sdk.base.util.DebugLog;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class SdkWebView extends WebView
{
    private String url;
    private String postData;
    private Map<String, String> map;

    private Context context;

    public SdkWebView(Context context)
    {
        super(context);
        this.context = context;
    }

    public SdkWebView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
    }

    public void loadPostData(String url, String postData)
    {
        this.url = url;
        this.postData = postData;
        initView();
    }

    public void loadWithHeaders(String url, Map<String, String> map)
    {
        this.url = url;
        this.map = map;
        initView();
    }

    private void initView()
    {
        // A plain WebViewClient keeps link navigation inside this view instead of handing it to an
        // external app.
        setWebViewClient(new WebViewClient());

        // 清掉历史跟缓存
        clearCache(true);
        clearHistory();

        getSettings().setJavaScriptEnabled(true);
        getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        getSettings().setSavePassword(false);

        getSettings().setAllowFileAccess(false);

        DebugLog.toLogInside("SdkNormalWebView userAgentString = " + getSettings().getUserAgentString());

        // Removes these named JavaScript interfaces in case the platform registered them, since
        // JavaScript is enabled above.
        removeJavascriptInterface("searchBoxJavaBridge_");
        removeJavascriptInterface("accessibility");
        removeJavascriptInterface("accessibilityTraversal");
        // Together with clearCache, this makes every load go to the network.
        getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        getSettings().setDomStorageEnabled(true);
        getSettings().setDatabaseEnabled(false);
        getSettings().setAppCacheEnabled(false);

        // Download requests are only logged; nothing is saved.
        setDownloadListener(new DownloadLogListener());

        if (map != null)
        {
            loadUrl(url, map);
        } else if (TextUtils.isEmpty(postData))
        {
            loadUrl(url);
        } else
        {
            // Unless a charset named "BASE64" exists, getBytes falls back to the default charset,
            // so the body is sent as postData's own characters.
            postUrl(url, getBytes(postData, "BASE64"));
        }
    }

    /**
     * Null data, or a null or empty charset, throws IllegalArgumentException before any encoding
     * is tried.
     */
    public static byte[] getBytes(String data, String charset)
    {
        if (data == null)
        {
            throw new IllegalArgumentException("data may not be null");
        }

        if (charset == null || charset.length() == 0)
        {
            throw new IllegalArgumentException("charset may not be null or empty");
        }

        try
        {
            return data.getBytes(charset);
        } catch (UnsupportedEncodingException e)
        {
            // An unknown charset name silently falls back to the platform default instead of
            // failing.
            return data.getBytes();
        }
    }

    private class DownloadLogListener implements DownloadListener
    {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength)
        {
            DebugLog.toLogInside("onDownloadStart url " + url);
        }
    }
}
