/*
 * Drives an account-and-password login form. The constructor either switches to WeChat mode or
 * fills in the first stored account, and it may start polling the clipboard for a copied game
 * account. A match shows a confirm dialog that can fill both fields, and any answer to it records
 * that the one-time clipboard check is done. A history list lets the user pick or delete saved
 * records. The login button throttles taps, checks the fields that subclasses supply through the
 * abstract accessors, and passes the result to the LoginCallback.
 */
package com.veldezo.zendanix.sdk.game.login.dialog2;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.veldezo.zendanix.sdk.base.share.LocalStorageMain;
import com.veldezo.zendanix.sdk.base.share.TjUtils;
import com.veldezo.zendanix.sdk.base.util.AccountStore;
import com.veldezo.zendanix.sdk.base.util.DebugLog;
import com.veldezo.zendanix.sdk.base.util.ToastUtils;
import com.veldezo.zendanix.sdk.base.view.DialogCommonLayout;
import com.veldezo.zendanix.sdk.game.login.LoginManager;
import com.veldezo.zendanix.sdk.game.login.adapter.SelectionListAdapter;
import com.veldezo.zendanix.sdk.game.login.dialog.TwoButtonDialog;
import com.veldezo.zendanix.sdk.game.login.util.LoginStorage;

import java.util.List;
import java.util.Map;

/**
 * 账号密码登录布局
 */
public abstract class AccountLoginLayout extends DialogCommonLayout implements View.OnClickListener {

    /**
     * Time of the last accepted login tap, compared against the current time in onLoginClick.
     */
    private long lastClickTime = 0;
    /**
     * Stays true until the dialog is shown or a check throws; the polling runnable reposts itself
     * only while it is true.
     */
    private boolean clipboardChecking = true;
    private TwoButtonDialog confirmDialog;
    private Runnable runnable;
    /**
     * Fixed in the constructor; when true, the account prefill and clipboard polling are skipped,
     * and a login tap only calls onWeChatLogin.
     */
    private boolean weChatLogin = false;
    private final int initialDelay = 300;
    private final int pollInterval = 1000;
    private Map<String, String> cachedAccount = null;

    protected LoginCallback callback;

    public AccountLoginLayout(Context context) {
        super(context);
        // WeChat mode needs both sdk model 3 (read as 1 when unset) and a non-empty wxAppId.
        if (LocalStorageMain.getInstance(context).getInt("skd_model", 1) == 3 && !TextUtils.isEmpty(LoginManager.getInstance(context).getLoginParam(context).wxAppId)) {
            weChatLogin = true;
        }
        if (!weChatLogin) {
            restoreCachedAccount();
            scheduleClipboardCheck();
        }
    }

    private void restoreCachedAccount() {
        cachedAccount = AccountStore.getInstance().getFirstAccount(context);
        if (cachedAccount != null) {
            setLoginAccount(cachedAccount.get("name"));
            setPassword(cachedAccount.get("password"));
        }
    }

    private void scheduleClipboardCheck() {
        try {
            // Model 3 is also required here, so with WeChat mode excluded this path runs only when
            // model is 3 but no wxAppId is configured.
            int sdkModel = LocalStorageMain.getInstance(context).getInt("skd_model", 1);
            // The stored first-time flag is cleared only by fillFromClipboard, so polling keeps
            // starting on each construction until the dialog has been answered.
            if (LocalStorageMain.getInstance(context).getBoolean("first_time_check_login_clipboard", true) && sdkModel == 3) {
                runnable = new Runnable() {
                    public void run() {
                        checkClipboardAccount();
                        // After the first run at initialDelay, the check repeats every
                        // pollInterval until clipboardChecking turns false.
                        if (clipboardChecking) {
                            postDelayed(this, pollInterval);
                        }
                    }
                };
                postDelayed(runnable, initialDelay);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void checkClipboardAccount() {
        try {
            String accountText = readClipboardText();
            if (TextUtils.isEmpty(accountText)) return;
            // 剪贴板内容以jw开头且其后6位为数字时视为游戏账号
            final String condition = accountText.trim();
            // Example: "jw123456x" trims to length 9, and substring(2, 8) is "123456", all digits,
            // so it matches; "jw123456" has length 8 and is rejected by the length test.
            if (!TextUtils.isEmpty(condition) && condition.startsWith("jw")
                    && condition.length() > 8
                    && condition.substring(2, 8).matches("\\d+")) {
                // The dialog is built once, so its listeners keep the condition captured at the
                // first match.
                if (confirmDialog == null) {
                    confirmDialog = new TwoButtonDialog(context,
                            "系统识别到您已复制游戏账号，\n将为您快速填充~", "取消", "好的",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    confirmDialog.dismiss();
                                    // An empty value fills nothing but still clears the first-time
                                    // flag.
                                    fillFromClipboard("");
                                }
                            },
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    confirmDialog.dismiss();
                                    // The same trimmed clipboard text goes into both the account
                                    // and the password field.
                                    fillFromClipboard(condition);
                                }
                            });
                    // Cancelling the dialog counts as declining, so the clipboard check is still
                    // marked done.
                    confirmDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            fillFromClipboard("");
                        }
                    });
                }
                confirmDialog.show();
                // Stops further polling once the prompt is shown.
                clipboardChecking = false;
            }
        } catch (Exception e) {
            clipboardChecking = false;
            e.printStackTrace();
        }
    }

    private String readClipboardText() {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null && clipboard.hasPrimaryClip() && clipboard.getPrimaryClip().getItemCount() > 0) {
            // Only the first clip item is read.
            String text = String.valueOf(clipboard.getPrimaryClip().getItemAt(0).getText());
            if (!TextUtils.isEmpty(text)) {
                return text;
            }
        }
        return "";
    }

    /**
     * Fills both fields only for non-empty input, then always stores the first-time flag as false.
     */
    private void fillFromClipboard(String value) {
        try {
            if (!TextUtils.isEmpty(value)) {
                setLoginAccount(value);
                setPassword(value);
                DebugLog.toLogInside("setClipData");
            }
            LocalStorageMain.getInstance(context).putBoolean("first_time_check_login_clipboard", false);
            DebugLog.toLogInside("setClipData end");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 填充历史账号列表，支持选择与删除
     */
    protected void setupAccountList(final ListView listView) {

        // Both listeners share this list, and deletions change it in place so that positions stay
        // in step with the adapter.
        final List<Map<String, String>> records = LoginStorage.getCachedRecords(context);
        final SelectionListAdapter adapter = new SelectionListAdapter(context, records);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setLoginAccount(records.get(position).get("name"));
                setPassword(records.get(position).get("password"));
                listView.setVisibility(View.GONE);
            }
        });

        adapter.setListener(new SelectionListAdapter.OnDeleteListener() {
            @Override
            public void onDelete(int position) {
                // The name is read before records.remove, which would shift positions. The stored
                // login_account and password are cleared whichever row is deleted.
                LoginStorage.removeCachedRecord(context, records.get(position).get("name"));
                LoginStorage.removeStoredValue(context, "login_account");
                LoginStorage.removeStoredValue(context, "password");
                records.remove(position);
                adapter.notifyDataSetChanged();
                // Hides the list once the last record is gone.
                if (records.size() == 0) {
                    listView.setVisibility(View.GONE);
                }
            }
        });
    }

    public void setCallback(LoginCallback callback) {
        this.callback = callback;
    }

    protected void onLoginClick() {
        long time = System.currentTimeMillis();
        // 1秒内重复点击视为频繁操作
        if (time - lastClickTime < 1000) {
            ToastUtils.toast(context, "请勿频繁操作");
            TjUtils.clickActionEventFailure(context, "sdk_user_login", "点击“登录”按钮", "请勿频繁操作");
            return;
        }
        // Set before the field checks, so a tap refused for an empty field still starts a new
        // one-second window.
        lastClickTime = time;
        if (weChatLogin) {
            // With no callback set, login taps do nothing beyond the throttle and the checks.
            if (callback != null) {
                callback.onWeChatLogin();
            }
            return;
        }
        String account = getLoginAccount();
        String password = getPassword();
        if (TextUtils.isEmpty(account)) {
            ToastUtils.toast(getContext(), "请输入帐号");
            TjUtils.clickActionEventFailure(context, "sdk_user_login", "点击“登录”按钮", "请输入帐号");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.toast(getContext(), "请输入密码");
            TjUtils.clickActionEventFailure(context, "sdk_user_login", "点击“登录”按钮", "请输入密码");
            return;
        }
        if (callback != null) {
            // Passes type 0 and a string built from the context and this tap's timestamp.
            callback.onLogin(account, password, 0, TjUtils.combinationString(context, time));
        }
    }

    /**
     * Of these methods, only onWeChatLogin and onLogin are called in this class.
     */
    public interface LoginCallback {
        void onWeChatLogin();
        void onRegisterClick();
        void onForgotPasswordClick();
        void onSwitchAccount();
        void onLogin(String account, String password, int type, String uid);
        void onPhoneLogin(String phone);
        void onGuestLogin(String guestId);
        void onForgetPassword(String account);
        void onFlashLogin(String tips);
        void onSmsLogin();
    }

    /**
     * Subclasses bind these to their input fields; prefill, clipboard fill, history selection and
     * login all go through them.
     */
    public abstract String getLoginAccount();
    public abstract String getPassword();
    public abstract void setLoginAccount(String account);
    public abstract void setPassword(String password);
}
