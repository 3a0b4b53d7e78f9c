/*
 * Hosts one ProgressWebView that loads the given URL as soon as the view is built, and exposes a
 * JavaScript bridge named game_sdk_bridge. Through that bridge the page can read account, game and
 * SDK data, open dialogs, use the clipboard and crypto helpers, and launch outside apps. Bridge
 * methods run on the WebView's JavaScript thread, so any method that touches views or dialogs
 * posts its work through activity.runOnUiThread. The host sets a finish listener and a navigation
 * listener, which bridge calls invoke later. clearWebView destroys the web view and nulls the
 * field, after which the null-checked public methods do nothing.
 */
package com.veldezo.zendanix.sdk.game.floatview.center.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.veldezo.zendanix.sdk.base.callback.OnWebFinishListener;
import com.veldezo.zendanix.sdk.base.cmd.CommonParams;
import com.veldezo.zendanix.sdk.base.crypto.AesCipher;
import com.veldezo.zendanix.sdk.base.share.LocalStorageMain;
import com.veldezo.zendanix.sdk.base.share.UserInfoManager;
import com.veldezo.zendanix.sdk.base.util.AccountStore;
import com.veldezo.zendanix.sdk.base.util.CommonUtils;
import com.veldezo.zendanix.sdk.base.util.DebugLog;
import com.veldezo.zendanix.sdk.base.util.ImageUtil;
import com.veldezo.zendanix.sdk.base.util.LoginInfoStore;
import com.veldezo.zendanix.sdk.base.util.PackageIdResolver;
import com.veldezo.zendanix.sdk.base.util.ToastUtils;
import com.veldezo.zendanix.sdk.base.view.ProgressWebView;
import com.veldezo.zendanix.sdk.game.floatview.FloatBoxManager;
import com.veldezo.zendanix.sdk.game.floatview.FloatBoxUtils;
import com.veldezo.zendanix.sdk.game.floatview.RedPointManager;
import com.veldezo.zendanix.sdk.game.floatview.center.dialog.VideoWebDialog;
import com.veldezo.zendanix.sdk.game.floatview.home.BindPhoneDialog;
import com.veldezo.zendanix.sdk.game.login.LoginManager;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessView;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class SimpleWebView extends RelativeLayout implements View.OnClickListener {


    private Button homeButton;

    /**
     * The only child view. It is created in initWebView and set to null by clearWebView, which is
     * why most public methods check it for null before use.
     */
    private ProgressWebView webView;
    /**
     * Read once, in initWebView, to choose the first page to load.
     */
    private String url;
    private Activity activity;
    /**
     * Called when the page invokes go_back(true); while it is unset, that call has no effect.
     */
    private OnWebFinishListener finishListener;

    /**
     * Receives the page title and back-button visibility that the page pushes through setTopTitle
     * and controlGoBack; those updates are dropped while this is null.
     */
    private NavigationListener navigationListener;

    //=================================================================================

    public SimpleWebView(final Activity activity, String url) {
        // activity and url must be assigned before initWebView runs, because it reads both fields.
        super(activity);
        this.activity = activity;
        this.url = url;
        initWebView(activity, null);
    }

    public SimpleWebView(final Activity activity, String url, WebViewClient webViewClient) {
        super(activity);
        this.activity = activity;
        this.url = url;
        initWebView(activity, webViewClient);
    }

    /**
     * Creates the web view, installs the client and bridge, applies settings, attaches the view
     * and only then loads the URL, so the bridge already exists when the first page's scripts run.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView(Context context, WebViewClient webViewClient) {

        webView = new ProgressWebView(activity);
        webView.setActivity(activity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        webView.setVerticalScrollBarEnabled(false);

        if (webViewClient != null)
            webView.setWebViewClient(webViewClient);
        else
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    DebugLog.toLogInside("SimpleWebView shouldOverrideUrlLoading url = " + url);
                    //对微信的跳转的处理
                    if (url.startsWith("weixin://")) {
                        try {
                            Uri uri = Uri.parse(url);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            activity.startActivity(intent);
                            return true;
                        } catch (Exception e) {
                            // If no activity handles the intent, startActivity throws; a toast
                            // asks the user to install WeChat and the WebView is left to handle
                            // the URL.
                            e.printStackTrace();
                            ToastUtils.toast(activity, "跳转微信失败，请先安装微信");
                            return false;
                        }
                    } else {
                        return false;
                    }
                }
            });//重写WebViewClient

        // Page scripts reach the JSObject methods under this name, for example
        // game_sdk_bridge.getUserInfo().
        webView.addJavascriptInterface(new JSObject(), "game_sdk_bridge");
        webView.getSettings().setJavaScriptEnabled(true);//支持js
        //允许混合内容  大于21
        if (Build.VERSION.SDK_INT >= 21) {
            // Lets HTTPS pages load HTTP subresources; setMixedContentMode exists only from API
            // 21.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        //禁用WebView强制黑暗模式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Both Exception and Throwable are caught, so a device whose WebView lacks these
            // dark-mode methods at runtime still finishes initialisation.
            try {
                webView.getSettings().setForceDark(WebSettings.FORCE_DARK_OFF);
                webView.setForceDarkAllowed(false);
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        addView(webView, params);
        String replaceUrl = url.replace("https://", DebugLog.enableInnerDebug ? "http://" : "https://");
        webView.loadUrl(replaceUrl);
    }


    /**
     * 绑定手机号弹窗
     */
    private void showBindPhoneDialog() {
        // The dialog is shown only when the stored user has no mobile number; if one exists, this
        // method does nothing.
        String phone = UserInfoManager.getUserInfo(getContext()).getMobile();
        //如果手机号不存在
        if (TextUtils.isEmpty(phone)) {
            BindPhoneDialog phoneDialog = new BindPhoneDialog(activity, new BindPhoneDialog.OnBindSuccessListener() {
                @Override
                public void onBindSuccess() {
                    // After a successful bind, the page's getBindResult() function is called so
                    // the page can refresh. The null check covers clearWebView having run while
                    // the dialog was open.
                    if (webView != null) {
                        DebugLog.toLogInside("bindPhone getBindResult = ");
                        webView.loadUrl("javascript:getBindResult()");
                    }
                }
            });
            phoneDialog.show();
        }
    }

    private void copyToClipboard(String key) {
        // 将文本内容放到系统剪贴板里。
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Replaces whatever is currently on the system clipboard, using the fixed label "text".
        cm.setPrimaryClip(ClipData.newPlainText("text", key));
    }

    //=================================================================================

    public ProgressWebView getWebView() {
        // Returns null after clearWebView.
        return webView;
    }

    public void setFinishListener(OnWebFinishListener finishListener) {
        this.finishListener = finishListener;
    }

    public void setNavigationListener(NavigationListener navigationListener) {
        this.navigationListener = navigationListener;
    }

    public void clearWebView() {
        DebugLog.toLogInside("call clearWebView");
        if (webView != null) {
            try {
                // A blank page is loaded first to stop the current content before the view is
                // detached and destroyed. The field is nulled even if one of these steps throws,
                // so a second call does nothing.
                webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
                removeView(webView);
                webView.destroy();
                DebugLog.toLogInside("clearWebView");
            } catch (Exception e) {
                e.printStackTrace();
            }
            webView = null;
        }
    }

    public boolean canGoBack() {
        if (webView != null) {
            // Reports the WebView's own history; it is false once the view has been cleared.
            return webView.canGoBack();
        } else {
            return false;
        }
    }

    public void goBack() {
        if (webView != null) {
            // Does not use native history. It calls the page's goback() function and leaves the
            // decision to the page, which may in turn call the go_back bridge method.
            webView.loadUrl("javascript:goback()");
        }
    }

    public void loadUrlDirect(String url) {
        // Unlike loadUrl, this has no null check, so it must not be called after clearWebView.
        webView.loadUrl(url);
    }

    public void loadUrl(String url) {
        if (webView != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == homeButton) {
            // Opens the portal URL through PackageIdResolver when homeButton is the clicked view.
            PackageIdResolver.openUrlWithToken(activity, "https://www.game-portal.example/");
        }
    }

    public void reload() {
        if (webView != null) {
            webView.reload();
        }
    }

    public void setMcEventListener(ProgressWebView.McEventListener listener) {
        if (webView != null) {
            // Takes effect only while the web view exists, so it must be called before
            // clearWebView.
            webView.setMcEventListener(listener);
        }
    }

    public void setOnVideoFullscreenListener(ProgressWebView.OnVideoFullscreenListener listener) {
        if (webView != null) {
            // Same rule as setMcEventListener: if called after clearWebView, the listener is
            // silently not attached.
            webView.setOnVideoFullscreenListener(listener);
        }
    }

    //=================================================================================

    public class JSObject {

        /**
         * 界面跳转
         *
         * @param type 为1时弹出绑定手机号弹窗
         */
        @JavascriptInterface
        public void openView(final int type) {
            // Only type 1 has an effect, opening the bind-phone dialog; any other value does
            // nothing. The dialog is created on the UI thread.
            DebugLog.toLogInside("openView type = " + type);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (type == 1) {
                        showBindPhoneDialog();
                    }
                }
            });
        }

        /**
         * 返回上一页
         *
         * @param goMain
         */
        @JavascriptInterface
        public void go_back(boolean goMain) {
            // true notifies the finish listener; false steps back in the WebView's native history,
            // or does nothing if there is no history.
            if (goMain) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (finishListener != null) {
                            finishListener.onFinish();
                        }
                    }
                });
            } else {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (webView.canGoBack()) {
                            webView.goBack();
                        }
                    }
                });
            }
        }

        /**
         * 关闭当前界面
         */
        @JavascriptInterface
        public void close_current_activity() {
            // Finishes the whole host activity, whereas go_back(true) only notifies the finish
            // listener.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.finish();
                }
            });
        }

        @JavascriptInterface
        public String get_cache_phone() {
            String phone = LoginInfoStore.loadLoginInfo(activity).get("phone");
            // Returns an empty string instead of null when no phone number is stored, so the page
            // always receives a string.
            if (TextUtils.isEmpty(phone)) {
                phone = "";
            }
            return phone;
        }

        @JavascriptInterface
        public String getUserInfo() {
            // Chooses identity data from one of three sources, in order: the logged-in user if a
            // core user exists, else the stored temporary user, else a newly generated guest that
            // is saved immediately so later calls return the same ids.
            JSONObject jsonObject = new JSONObject();
            try {
                if (TextUtils.isEmpty(UserInfoManager.getUserInfo(activity).getCoreUser())) {
                    String temporary_user_info = LocalStorageMain.getInstance(activity).getString("emporary_user_info");
                    if (TextUtils.isEmpty(temporary_user_info)) {
                        //不存在则创建
                        String core_user = "ageust_" + AccountStore.randomString(11) + System.currentTimeMillis();
                        String session_id = "asession_" + AccountStore.randomString(11);
                        jsonObject.put("core_user", core_user);
                        jsonObject.put("session_id", session_id);
                        AccountStore.saveTemporaryUserInfo(activity, "", core_user, session_id);
                    } else {
                        // If the stored text is not valid JSON, the JSONException is caught below
                        // and whatever was put so far is returned, possibly "{}".
                        JSONObject temporaryJson = new JSONObject(temporary_user_info);
                        jsonObject.put("game_account", temporaryJson.optString("game_account"));
                        jsonObject.put("core_user", temporaryJson.optString("core_user"));
                        jsonObject.put("session_id", temporaryJson.optString("session_id"));
                    }
                } else {
                    jsonObject.put("game_account", UserInfoManager.getUserInfo(activity).getLoginAccount());
                    jsonObject.put("core_user", UserInfoManager.getUserInfo(activity).getCoreUser());
                    jsonObject.put("session_id", UserInfoManager.getUserInfo(activity).getSessionId());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            DebugLog.toLogInside("getUserInfo return ===============" + jsonObject.toString());
            return jsonObject.toString();
        }

        /**
         * 获取游戏配置值
         */
        @JavascriptInterface
        public int getSdkModel() {
            DebugLog.toLogInside("SimpleWebView getSdkModel");
            // Defaults to 1 when nothing is stored, and a stored 3 is reported as 2, so the stored
            // values 1, 2 and 3 reach the page as 1, 2 and 2; other values pass through unchanged.
            int skd_model = LocalStorageMain.getInstance(activity).getInt("skd_model", 1);
            if (skd_model == 3) {
                skd_model = 2;
            }
            return skd_model;
        }

        @JavascriptInterface
        public String getCustomerServiceTye() {
            DebugLog.toLogInside("SimpleWebView getCustomerServiceTye");
            String customerService;
            // Maps the configured value "3" to "2" and "2" to "0"; anything else, including null,
            // becomes "1".
            if ("3".equals(FloatBoxManager.getParam(activity).customerService)) {
                customerService = "2";
            } else if ("2".equals(FloatBoxManager.getParam(activity).customerService)) {
                customerService = "0";
            } else {
                customerService = "1";
            }
            return customerService;
        }

        /**
         * 图片保存
         *
         * @param picUrl
         */
        @JavascriptInterface
        public void saveImage(final String picUrl) {
            DebugLog.toLogInside("saveImage picUrl = " + picUrl);
            // Runs directly on the bridge thread; nothing is posted to the UI thread here.
            ImageUtil.downloadImage(activity, picUrl);
        }

        /**
         * 保存账号信息
         *
         * @param game_account
         * @param core_user
         * @param session_id
         */
        @JavascriptInterface
        public void save_emporary_user_info(String game_account, String core_user, String session_id) {
            // Writes the temporary identity that getUserInfo reads back when no user is logged in.
            AccountStore.saveTemporaryUserInfo(activity, game_account, core_user, session_id);
        }

        @JavascriptInterface
        public String get_game_role_info() {
            JSONObject jsonObject = new JSONObject();
            try {
                // Each empty or null value is replaced by "" because JSONObject.put with null
                // removes the key; this way all seven keys are always present in the result.
                jsonObject.put("game_account", TextUtils.isEmpty(UserInfoManager.getUserInfo(activity)
                        .getLoginAccount()) ? "" : UserInfoManager.getUserInfo(activity).getLoginAccount());
                jsonObject.put("core_user", TextUtils.isEmpty(UserInfoManager.getUserInfo(activity)
                        .getCoreUser()) ? "" : UserInfoManager.getUserInfo(activity).getCoreUser());
                jsonObject.put("session_id", TextUtils.isEmpty(UserInfoManager.getUserInfo(activity)
                        .getSessionId()) ? "" : UserInfoManager.getUserInfo(activity).getSessionId());
                jsonObject.put("game_name", TextUtils.isEmpty(FloatBoxManager.getParam(activity)
                        .gameName) ? "" : FloatBoxManager.getParam(activity).gameName);
                jsonObject.put("game_server_name", TextUtils.isEmpty(FloatBoxManager.getParam(activity)
                        .serverName) ? "" : FloatBoxManager.getParam(activity).serverName);
                jsonObject.put("game_role_name", TextUtils.isEmpty(FloatBoxManager.getParam(activity)
                        .roleName) ? "" : FloatBoxManager.getParam(activity).roleName);
                jsonObject.put("game_role_id", TextUtils.isEmpty(FloatBoxManager.getParam(activity)
                        .roleId) ? "" : FloatBoxManager.getParam(activity).roleId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            DebugLog.toLogInside("SimpleWebView get_game_role_info = " + jsonObject.toString());
            return jsonObject.toString();
        }

        @JavascriptInterface
        public void tj_user_action(int actionId) {

        }

        @JavascriptInterface
        public void tj_user_action_and_result(int actionId, boolean result, String msg) {

        }

        @JavascriptInterface
        public void tj_user_action_and_result_new(String packageName, int actionId, boolean result, String msg) {

        }

        /**
         * 给 web 的游戏客服联系方式.
         */
        @JavascriptInterface
        public String get_service_contact_information() {
            JSONObject jsonObject = new JSONObject();
            try {
                // Values are put as they are, so any null field leaves its key out of the returned
                // JSON.
                jsonObject.put("service_phone", FloatBoxManager.getParam(activity).servicePhone);
                jsonObject.put("service_qq", FloatBoxManager.getParam(activity).serviceQQ);
                jsonObject.put("service_wechat", FloatBoxManager.getParam(activity).serviceWechat);
                jsonObject.put("service_email", FloatBoxManager.getParam(activity).serviceEmail);
                jsonObject.put("service_time", FloatBoxManager.getParam(activity).serviceTime);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject.toString();
        }

        /**
         * 访问官网的地址.
         */
        @JavascriptInterface
        public void go_to_the_official_website(final String url) {
            DebugLog.toLogInside("go_to_the_official_website url = " + url);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Opened on the UI thread through PackageIdResolver, which attaches a token to
                    // the URL.
                    PackageIdResolver.openUrlWithToken(activity, url);
                }
            });
        }

        /**
         * @param type 红点类型
         */
        @JavascriptInterface
        public void hideRedPoint(int type) {
            DebugLog.toLogInside("hideRedPointOne type = " + type);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Posted to the UI thread because updating red points changes visible views.
                    RedPointManager.updateRedPointForType(type);
                }
            });
        }

        /**
         * 查看红点
         *
         * @return
         */
        @JavascriptInterface
        public boolean showErdPoint() {
            return false;
        }

        @SuppressLint("HardwareIds")
        @JavascriptInterface
        public String getSDKInfo() {
            JSONObject jsonObject = null;
            try {
                // CommonParams is serialised with Gson and parsed back into a JSONObject; the
                // returned text carries the same fields Gson produced.
                String json = new Gson().toJson(CommonParams.create(activity));
                jsonObject = new JSONObject(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            DebugLog.toLogInside("getSDKInfo return ===============" + jsonObject.toString());
            return jsonObject.toString();
        }

        /**
         * 打开在线客服
         *
         * @param type
         */
        @JavascriptInterface
        public void jump_to_online_service_center(String type, String freeGoldType) {
            // Both arguments are ignored; every call opens the same customer-service screen.
            FloatBoxUtils.showCustomerService(activity);
        }

        /**
         * 拨打电话
         *
         * @param phone
         */
        @JavascriptInterface
        public void start_phone(String phone) {
            // Passes the number unchanged to CommonUtils.startPhone, directly on the bridge
            // thread.
            CommonUtils.startPhone(activity, phone);
        }

        /**
         * 展示tips
         *
         * @param msg
         */
        @JavascriptInterface
        public void show_tips(String msg) {
            // Shows the page's message unchanged as a centred toast.
            ToastUtils.showCenterToast(activity, msg);
        }

        /**
         * @param name
         */
        @JavascriptInterface
        public void copy(String name) {
            copyToClipboard(name);
            // Always shows the fixed copied-to-clipboard message; copyAndShowTipsInCenter lets the
            // page supply its own text.
            ToastUtils.showCenterToast(activity, "已复制到剪贴板");
        }

        @JavascriptInterface
        public void copyAndShowTipsInCenter(String name, String msg) {
            copyToClipboard(name);
            // An empty or null msg falls back to the default copied-to-clipboard text.
            ToastUtils.showCenterToast(activity, TextUtils.isEmpty(msg) ? "已复制到剪贴板" : msg);
        }

        @JavascriptInterface
        public String encrypt(boolean isRsa, String content) {
            DebugLog.toLogInside("encrypt postData = " + content);
            String encryptContent;
            // isRsa chooses the RSA-plus-AES scheme; otherwise the random-key scheme is used.
            // decrypt offers the same two branches, selected by the same flag.
            if (isRsa) {
                encryptContent = AesCipher.encryptWithRsaAes(content);
            } else {
                encryptContent = AesCipher.encryptWithRandomKey(content);
            }
            DebugLog.toLogInside("encrypt result = " + encryptContent);
            return encryptContent;
        }

        @JavascriptInterface
        public String decrypt(boolean isRsa, String response) {
            DebugLog.toLogInside("decrypt response = " + response);
            String decryptContent;
            // Mirrors encrypt: true uses the RSA-plus-AES routine and false the random-key
            // routine, and the result is logged before it is returned.
            if (isRsa) {
                decryptContent = AesCipher.decryptWithRsaAes(response);
            } else {
                decryptContent = AesCipher.decryptWithRandomKey(response);
            }
            DebugLog.toLogInside("decrypt result = " + decryptContent);
            return decryptContent;
        }

        @JavascriptInterface
        public void joinQQGroup(String key) {
            DebugLog.toLogInside("joinQQGroup key = " + key);
            Intent intent = new Intent();
            // The key is appended without escaping to an already URL-encoded QR link. If no
            // installed app handles the link, startActivity throws and a toast is shown.
            intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D"
                    + key));
            try {
                activity.startActivity(intent);
            } catch (Exception e) {
                ToastUtils.showCenterToast(activity, "未安装手Q或安装的版本不支持");
            }
        }


        @JavascriptInterface
        public boolean is_landscape() {
            // Read straight from the current FloatBoxManager parameters on every call.
            return FloatBoxManager.getParam(activity).isLandscapeMode;
        }

        /**
         * 打开网页弹窗
         * isForcePortrait 为 true 时直接打开页面
         */
        @JavascriptInterface
        public void show_dialog(final String url, final String title, final boolean isFullScreen, final boolean isLandscapeMode, boolean isForcePortrait) {
            DebugLog.toLogInside("show_dialog2 url = " + url + ", title = " + title + ", isFullScreen = " + isFullScreen + ", isLandscapeMode = " + isLandscapeMode + ", isForcedPortrait = " + isForcePortrait);
            // When isForcePortrait is true, the page opens through FloatBoxUtils.openPage directly
            // on the bridge thread. Otherwise a VideoWebDialog with the full-screen and landscape
            // flags is built and shown on the UI thread.
            if (isForcePortrait) {
                FloatBoxUtils.openPage(activity, title, url);
            } else {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        VideoWebDialog videoWebDialog = new VideoWebDialog(activity, title, url);
                        videoWebDialog.isFullScreen(isFullScreen);
                        videoWebDialog.setLandscapeMode(isLandscapeMode);
                        videoWebDialog.show();
                    }
                });
            }
        }

        @JavascriptInterface
        public void show_dialog(final String url, final String title, final boolean isFullScreen, final boolean isForcePortrait) {
            DebugLog.toLogInside("show_dialog url = " + url + ", title = " + title + ", isFullScreen = " + isFullScreen + ", isForcedPortrait = " + isForcePortrait);
            // Fills in isLandscapeMode from the game's current orientation setting.
            show_dialog(url, title, isFullScreen, is_landscape(), isForcePortrait);
        }

        @JavascriptInterface
        public void show_new_view(final String url, final String title, final boolean isFullScreen) {
            // The isFullScreen argument is ignored: the call always requests full screen and never
            // forced portrait, so it always takes the VideoWebDialog path.
            show_dialog(url, title, true, false);
        }

        @JavascriptInterface
        public void setTopTitle(final String title) {
            DebugLog.toLogInside("setTopTitle title = " + title);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The title is dropped while no navigation listener is set.
                    if (navigationListener != null) {
                        navigationListener.setTitle(title);
                    }
                }
            });
        }

        @JavascriptInterface
        public void controlGoBack(final boolean visible) {
            DebugLog.toLogInside("controlGoBack canGoBack = " + visible);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (navigationListener != null) {
                        // Passes the page's back-button visibility to the host; nothing happens
                        // while no listener is set.
                        navigationListener.setGoBackEnabled(visible);
                    }
                }
            });
        }

        /**
         * 拉起微信商家转账
         *
         * @param wxMchId   商户号
         * @param wxPackage 转账的 package 参数
         */
        @JavascriptInterface
        public void openWXBusiness(final String wxMchId, final String wxPackage) {
            DebugLog.toLogInside("openWXBusiness() wxMchId =" + wxMchId + ",wxPackage=" + wxPackage);
            // With no activity, there is nothing to post the request to, so the call returns
            // early.
            if (activity == null) {
                DebugLog.toLogInside("activity == null, return");
                return;
            }

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final Context context = activity.getApplicationContext();
                    LoginManager splashManager = LoginManager.getInstance(context);
                    String wxAppId = splashManager.getLoginParam(context).wxAppId;
                    IWXAPI wxapi = WXAPIFactory.createWXAPI(context, wxAppId, false);
                    // The request is sent only if the WX API level reported by the installed app
                    // is at least this minimum; otherwise the user is told to upgrade.
                    if (wxapi.getWXAppSupportAPI() >= 620889344) {
                        WXOpenBusinessView.Req req = new WXOpenBusinessView.Req();
                        req.businessType = "requestMerchantTransfer";
                        // Produces mchId=M&appId=A&package=P, with the page's values inserted
                        // without escaping.
                        req.query = String.format("mchId=%s&appId=%s&package=%s", wxMchId, wxAppId, wxPackage);
                        wxapi.sendReq(req);
                    } else {
                        ToastUtils.showCenterToast(context, "微信版本过低，请升级至最新版本");
                    }
                }
            });
        }

        /**
         * 跳转到绑定微信界面
         */

        @JavascriptInterface
        public void bindWXAccount() {
            DebugLog.toLogInside("bindWXAccount()");
            if (activity == null) {
                DebugLog.toLogInside("activity == null, return");
                return;
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final Context context = activity.getApplicationContext();
                    LoginManager splashManager = LoginManager.getInstance(context);
                    String wxAppId = splashManager.getLoginParam(context).wxAppId;
                    IWXAPI wxapi = WXAPIFactory.createWXAPI(context, wxAppId, false);
                    // sendReq only launches the authorisation; no result comes back to this
                    // method.
                    SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = "sdk_bind_wx_req_state";
                    wxapi.sendReq(req);
                }
            });

        }


        @JavascriptInterface
        public String vouchers_init() {
            // Sends the current core user, session and game id together with the fixed values
            // voucher_types "1" and amount 0.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("core_user", UserInfoManager.getUserInfo(activity).getCoreUser());
                jsonObject.put("session_id", UserInfoManager.getUserInfo(activity).getSessionId());
                jsonObject.put("game_id", FloatBoxManager.getParam(activity).gameId);
                jsonObject.put("voucher_types", "1");
                jsonObject.put("amount", 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject.toString();
        }


    }

    /**
     * Implemented by the host so that titles and back-button visibility pushed by the page can
     * update the host's own navigation bar.
     */
    public interface NavigationListener {
        void setTitle(String title);

        void setGoBackEnabled(boolean goBackEnabled);
    }

}
