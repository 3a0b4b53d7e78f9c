/*
 * Receives callbacks from the WeChat Open SDK. onCreate builds an IWXAPI with the app id taken
 * from the login parameters, and both the launching intent and any later intent go to
 * handleIntent, which calls back onReq or onResp. Type 1 authorization responses are routed by
 * their state string either to login through LoginActivity or to account binding through
 * ThirdPartyAccountBinder. Type 26 business-view responses report a payment result to the floating
 * menu's WebView through a JavaScript call. The bind branches return before finish(), passing this
 * activity to the binder; the other paths end with finish().
 */
package com.veldezo.zendanix.sdk.game.login.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.veldezo.zendanix.sdk.base.util.DebugLog;
import com.veldezo.zendanix.sdk.base.util.ToastUtils;
import com.veldezo.zendanix.sdk.game.floatview.FloatBoxManager;
import com.veldezo.zendanix.sdk.game.floatview.center.view.SimpleWebView;
import com.veldezo.zendanix.sdk.game.floatview.home.FloatHomeDialog;
import com.veldezo.zendanix.sdk.game.login.LoginManager;
import com.veldezo.zendanix.sdk.game.login.util.ThirdPartyAccountBinder;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessView;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信回调
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Created in onCreate; onNewIntent depends on it already existing.
     */
    private IWXAPI wxApi;
    /**
     * Captured in onCreate so the login and bind calls receive the same app id that the API was
     * created with.
     */
    private String wxAppId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The inline assignment stores the app id while the API is created; the last argument
        // turns off the SDK's signature check.
        wxApi = WXAPIFactory.createWXAPI(this, wxAppId = LoginManager.getInstance(getApplicationContext()).getLoginParam(getApplicationContext()).wxAppId, false);
        // Any exception from parsing the launching intent is only printed, so no callback follows
        // for it.
        try {
            Intent intent = getIntent();
            wxApi.handleIntent(intent, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent() calls return this newer intent rather than the one
        // that first started the activity.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        // Incoming requests are not acted on; the activity just closes.
        req.getType();
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        DebugLog.toLogInside("resp.errCode=" + resp.errCode + ", type=" + resp.getType());
        // 1: 授权登录
        if (resp.getType() == 1) {
            // The cast relies on type 1 being the SDK's authorization command, whose responses are
            // SendAuth.Resp.
            SendAuth.Resp authResp = (SendAuth.Resp) resp;
            String loginState = authResp.state;
            DebugLog.toLogInside("authResp.state=" + authResp.state);
            String loginCode = authResp.code;
            DebugLog.toLogInside("authResp.code received");

            // The state string tells which flow started the authorization; any other state skips
            // both branches and reaches the final finish().
            if ("wx_login_req_state".equals(loginState)) {
                // A nonzero errCode means the user cancelled or was denied; when errStr is empty,
                // a default failure message is shown instead.
                if (resp.errCode != 0) {
                    String errorMsg = resp.errStr;
                    if (TextUtils.isEmpty(errorMsg)) {
                        errorMsg = "登录失败";
                    }
                    if (LoginActivity.instance != null) {
                        LoginActivity.instance.showWxLoginError(errorMsg, false);
                    }

                    finish();
                    return;
                }

                // If the login screen is gone, the code is dropped and the activity simply
                // finishes.
                if (LoginActivity.instance != null) {
                    // 如果用户用微信登录，就走微信登录流程
                    LoginActivity.instance.startWxLogin(loginCode, wxAppId, "1", false);
                }
            } else if ("sdk_bind_wx_req_state".equals(loginState) ||
                    "cp_bind_wx_req_state".equals(loginState)) {
                if (resp.errCode != 0) {
                    String errorMsg = resp.errStr;
                    if (TextUtils.isEmpty(errorMsg)) {
                        errorMsg = "绑定失败";
                    }

                    // On a failed bind, the state is passed along so the binder can tell the
                    // SDK-side bind from the game-side bind.
                    ThirdPartyAccountBinder.handleBindFailure(WXEntryActivity.this, getApplicationContext(), loginState, errorMsg);

                    return;
                }

                // The one-time auth code and the app id go to the binder, which exchanges them to
                // link the account.
                ThirdPartyAccountBinder.bindWeChatAccount(WXEntryActivity.this, loginCode, wxAppId, loginState);
                return;
            }
        }

        // 26: 打开业务视图（收款）
        if (resp.getType() == 26) {
            // A failure is shown as a toast and no result is pushed to the web page.
            if (resp.errCode != 0) {
                String errorMsg = resp.errStr;
                if (TextUtils.isEmpty(errorMsg)) {
                    errorMsg = "收款失败";
                }
                ToastUtils.toast(WXEntryActivity.this, errorMsg);
                finish();
                return;
            }

            // Each object in the chain may be missing; if any one is null, the result is not
            // delivered and the activity just finishes.
            FloatHomeDialog homeDialog = FloatBoxManager.getInstance(getApplicationContext()).mainMenuDialog;
            if (homeDialog != null) {
                SimpleWebView simpleWebView = homeDialog.getWebView();
                if (simpleWebView != null) {
                    WebView webView = simpleWebView.getWebView();
                    if (webView != null) {
                        try {
                            WXOpenBusinessView.Resp wxResp = (WXOpenBusinessView.Resp) resp;
                            if (DebugLog.enableInnerDebug) {
                                String openId = wxResp.openId;
                                String extMsg = wxResp.extMsg;
                                String errStr = wxResp.errStr;
                                String businessType = wxResp.businessType;
                                String fmt = String.format("openid=%s\nextMsg=%s\nerrStr=%s\nbusinessType=%s",
                                        openId, extMsg, errStr, businessType);
                                DebugLog.toLogInside("" + fmt);
                            }
                            // extMsg is parsed as JSON; when the "result" key is missing it counts
                            // as "fail", and malformed JSON is caught below.
                            JSONObject object = new JSONObject(wxResp.extMsg);
                            String result = object.optString("result", "fail");

                            // Maps the result to the code the page expects: "success" gives 1,
                            // "cancel" gives 3, and "fail" or any unrecognized value gives 2.
                            int flag = 2;
                            if ("success".equals(result)) {
                                flag = 1;
                            } else if ("fail".equals(result)) {
                                flag = 2;
                            } else if ("cancel".equals(result)) {
                                flag = 3;
                            }

                            DebugLog.toLogInside("call javascript:updatePayResultBySDK() " + flag);
                            // A javascript: URL runs updatePayResultBySDK in the loaded page, for
                            // example updatePayResultBySDK(1) after a successful payment.
                            webView.loadUrl("javascript:updatePayResultBySDK(" + flag + ")");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        // Reached by login-state responses, unrecognized states and every response type other than
        // 26 that is not a bind.
        finish();
    }
}
