/*
 * Performs HTTP GET and POST requests with the HttpRequest library, running each request inside an
 * AsyncTask. Every public method waits on its task with get(), so it returns only after the
 * request has finished. The methods that return a String give null on any failure, after logging
 * it. httpGet uses the nested HttpGet task and passes its inputs as execute arguments, while
 * httpGetAsync and httpPost build anonymous tasks that capture their arguments.
 */
package com.melraria.network;

import android.os.AsyncTask;

import com.github.kevinsawicki.http.HttpRequest;
import com.melraria.util.MelraRiaLog;

import java.util.function.Consumer;

public class HttpHelper {

    public static String httpGet(String url) {
        try {
            String result = new HttpGet().execute(url).get();
            return result;
        } catch (Exception e) {
            MelraRiaLog.e("Http.get", e.getMessage());
        }
        return null;
    }

    public static String httpGet(String url, String params) {
        try {
            // With two execute arguments, HttpGet writes params as the request body through
            // send(); the one-argument overload sends no body.
            String result = new HttpGet().execute(url, params).get();
            return result;
        } catch (Exception e) {
            MelraRiaLog.e("Http.get", e.getMessage());
        }
        return null;
    }


    /**
     * execute().get() waits for the background work, so func has already run on the AsyncTask
     * worker thread before this method returns. When the request throws, func is never called.
     */
    public static void httpGetAsync(final String url, final Consumer<String> func) {
        try {

            AsyncTask<String, Void, String> httpGet = new AsyncTask<String, Void, String>() {
                @Override
                protected String doInBackground(String... strings) {
                    try {
                        String result = HttpRequest.get(url).body();
                        func.accept(result);
                    } catch (Exception e) {
                        MelraRiaLog.e("Http.getAsync", e.getMessage());
                    }
                    return null;
                }
            };
            httpGet.execute().get();
        } catch (Exception e) {
            MelraRiaLog.e("Http.getAsync", e.getMessage());
        }

    }


    public static String httpPost(final String url) {
        // Passes encode=true, which tells HttpRequest.post to encode the URL before connecting.
        return httpPost(url, true);
    }

    public static String httpPost(final String url, final boolean encode) {
        try {
            AsyncTask<String, Void, String> httpPost = new AsyncTask<String, Void, String>() {
                @Override
                protected String doInBackground(String... strings) {                    
                    try {
                        String result = HttpRequest.post(url, encode).body();
                        return result;
                    } catch (Exception e) {
                        MelraRiaLog.e("Http.httpPost", e.getMessage());
                    }
                    return null;
                }
            };

            String result = httpPost.execute().get();
            return result;
        } catch (Exception e) {
            MelraRiaLog.e("Http.httpPost", e.getMessage());
        }

        return null;
    }



    /**
     * Treats params[0] as the URL and, only when exactly two params are given, params[1] as the
     * body. It catches Throwable, so any error ends as a logged null result.
     */
    static class HttpGet extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            try {
                String responseBody = "";
                if(params.length==2){
                    responseBody = HttpRequest.get(params[0]).send(params[1]).body();
                }else{
                    responseBody = HttpRequest.get(params[0]).body();
                }
                return responseBody;
            } catch (Throwable e) {
                MelraRiaLog.e("HttpGet:", e.getMessage());
            }
            return null;
        }
    }


}
