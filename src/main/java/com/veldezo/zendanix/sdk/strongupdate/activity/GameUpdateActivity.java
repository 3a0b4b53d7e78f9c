/*
 * Runs a forced app update screen: it first shows a tips view, checks the network type when the
 * user taps update, and on Wi-Fi (or after the user confirms mobile data) starts a download
 * through the DownloadManager singleton keyed by url. Download results come back as messages on
 * downloadHandler, which updates the progress bar and button text, starts the installer on
 * completion, or shows a fail view with a retry button. The flags downloading, dialogShowing,
 * completeHandled and errorHandled are shared by these paths and decide which callbacks still act.
 * A connectivity receiver lives from the end of onCreate to onDestroy.
 */
package com.veldezo.zendanix.sdk.strongupdate.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.veldezo.entity.SDKInitInfo;
import com.veldezo.zendanix.sdk.base.activity.BaseActivity;
import com.veldezo.zendanix.sdk.base.share.LocalStorageMain;
import com.veldezo.zendanix.sdk.base.share.SdkThemeColors;
import com.veldezo.zendanix.sdk.base.util.DebugLog;
import com.veldezo.zendanix.sdk.base.util.DeviceInfo2;
import com.veldezo.zendanix.sdk.base.util.DrawableUtils;
import com.veldezo.zendanix.sdk.base.util.ToastUtils;
import com.veldezo.zendanix.sdk.strongupdate.dialog.DownloadProgressView;
import com.veldezo.zendanix.sdk.strongupdate.dialog.UpdateErrorView;
import com.veldezo.zendanix.sdk.strongupdate.dialog.UpdateNoticeView;
import com.veldezo.zendanix.sdk.strongupdate.dialog.UpdateTipsView;
import com.veldezo.zendanix.sdk.strongupdate.download.DownloadManager;
import com.veldezo.zendanix.sdk.strongupdate.download.DownloadPathUtil;
import com.veldezo.zendanix.sdk.strongupdate.download.NetworkBroadcastReceiver;
import com.veldezo.zendanix.sdk.strongupdate.download.ProgressInfo;
import com.veldezo.zendanix.sdk.strongupdate.manager.ApkInstaller;

import java.io.File;
import java.util.ArrayList;

public class GameUpdateActivity  extends BaseActivity {
    public String TAG = "GameUpdateActivity";
    private Context context;
    private UpdateNoticeView downloadView;
    private UpdateTipsView interactView;
    private ImageView logoView;
    private RelativeLayout rootLayout;
    private RelativeLayout contentLayout;
    private int width;
    private int height;
    private NetworkBroadcastReceiver networkReceiver;
    private ApkInstaller.InstallListener installListener;
    private Button actionButton;
    private UpdateErrorView failView;
    private String tips;
    private ArrayList<String> interactTips;
    private boolean isLandscape;
    private String url = "";
    /**
     * True only while the download view is current; showDownloadView sets it and showInteractView
     * clears it, and the handler drops every code but 1001 while it is false.
     */
    private boolean downloading = false;
    /**
     * Set while the install-failure dialog is up so that connection changes do not restart the
     * download underneath it.
     */
    private boolean dialogShowing = false;
    /**
     * Each of these two lets a completion or an error act once per task; startDownload2 resets
     * both just before adding a task.
     */
    private boolean completeHandled = false;
    private boolean errorHandled = false;
    /**
     * Last percentage shown, kept so onWindowFocusChanged can reapply it to the progress bar.
     */
    private float progress;
    private DownloadProgressView progressView;
    private String type;
    private AlertDialog alertDialog;
    /**
     * Static, so one value is shared by every instance and stays after the activity is destroyed.
     */
    private static SDKInitInfo sdkInitInfo;
    /**
     * The no-argument Handler binds to the looper of the thread building the activity, the main
     * thread, so handleMessage may touch views directly. Every message must carry a ProgressInfo
     * in obj, because its sizes are read before the code is looked at.
     */
    private Handler downloadHandler = new Handler(){
        // 1 下载完成，2 下载进度，3 下载出错，4 下载暂停，5 连接超时，1001 wifi 重连，1002 非 wifi 重连
        @Override
        public void handleMessage(Message msg) {
            final int what = msg.what;
            final ProgressInfo progressInfo = (ProgressInfo)msg.obj;
            final long totalSize = progressInfo.getTotalSize();
            final long downloadSize = progressInfo.getDownloadSize();
            // Code 1001 still passes while the tips view is shown, so onConnectionChanged can at
            // least close a pending mobile-data dialog.
            if(!downloading && what != 1001) {
                DebugLog.toLog("收到下载回调 code=" + what + "，但是不在下载进度界面");
                return;
            }
            switch (what) {
                case 2:
                    // Zero or unknown sizes are skipped so the bar never jumps back to 0% on an
                    // empty report.
                    if(totalSize > 0 && downloadSize > 0){
                        GameUpdateActivity.this.updateProgress(downloadSize, totalSize, false);
                    }
                    break;
                case 3:
                    if(errorHandled) {
                        return;
                    }
                    errorHandled = true;
                    handleDownloadError(what);
                    break;
                case 1:
                    if(completeHandled) {
                        return;
                    }
                    completeHandled = true;
                    onDownloadComplete(downloadSize, totalSize, true);
                    break;
                case 4:
                    DebugLog.toLog("收到下载暂停");
                    break;
                case 5:
                    String error_msg = "SOCKET_TIMEOUT_EXCEPTION 连接超时，需要主动重连";
                    DebugLog.toLog(error_msg);
                    onConnectionChanged(what);
                    break;
                case 1001:
                    String error_msg1 = "收到wifi重连通知";
                    DebugLog.toLog(error_msg1);
                    onConnectionChanged(what);
                    break;
                case 1002:
                    String error_msg2 = "收到非wifi重连通知";
                    DebugLog.toLog(error_msg2);
                    onConnectionChanged(what);
                    break;
                default:
                    String error_msg3 = "收到下载过程 遇到其他情况code=" + what;
                    DebugLog.toLog(error_msg3);
            }
        }
    };

    /**
     * Progress is bytesDownload / mFileSize * 100, e.g. 512 of 2048 bytes gives 25.0, shown as
     * "25" because the "0" pattern drops decimals; a size of 0 gives 0 instead of dividing by
     * zero. With install true the label is then replaced and the button's click starts the
     * installer.
     */
    private void updateProgress(final long bytesDownload, final long mFileSize, boolean install) {
        progress = mFileSize == 0 ? 0 : (float) (bytesDownload) / mFileSize * 100;
        final String p = new java.text.DecimalFormat("0").format(progress);
        progressView.updateProgress(progress);
        String text = "使劲更新中···" + "<font color=\"#" + SdkThemeColors.getColor() + "\">" + " " + p + "%</font>";
        actionButton.setText(Html.fromHtml(text));
        if (install) {
            DebugLog.toLog("下载完成：" + p + "%");
            actionButton.setText("立即安装");
            actionButton.setTextColor(Color.WHITE);
            actionButton.setBackground(DrawableUtils.draw(context, SdkThemeColors.getViewBgColor(), 20));
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showInstallDialog();
                }
            });
        }
    }

    /**
     * The task is cancelled first so the manager no longer holds one for this url, then the bar is
     * filled and the button turned into an install button. The installer is launched only when
     * install is true; onCreate passes false so a finished file waits for a tap.
     */
    private void onDownloadComplete(final long mBytesDL, final long mFileSize, final boolean install) {
        DebugLog.toLogInside("completeDownload mBytesDL = " + mBytesDL);
        DebugLog.toLogInside("completeDownload mFileSize = " + mFileSize);
        DebugLog.toLogInside("completeDownload install = " + install);
        DownloadManager.getInstance().cancelTask(url);
        updateProgress(mBytesDL, mFileSize, true);
        if (install) {
            showInstallDialog();
        }
    }

    /**
     * Offers a retry after the installer reports a failure; "否" returns to a fresh tips view and
     * "是" clears the bar and runs the network check again. The dialog cannot be cancelled, and it
     * is not shown once the activity is finishing.
     */
    private void showErrorDialog(int code, String msg) {
        dialogShowing = true;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(msg);
        builder.setPositiveButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                dialogShowing = false;
                showInteractView(GameUpdateActivity.this);
            }
        });
        builder.setNegativeButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                dialogShowing = false;
                resetProgress();
                checkToDownload(false);
            }
        });
        builder.setCancelable(false);
        if (!isFinishing())
            builder.show();
    }

    public static void setSdkInitInfo(SDKInitInfo sdkInitInfo) {
        GameUpdateActivity.sdkInitInfo = sdkInitInfo;
    }

    /**
     * Listens for CONNECTIVITY_ACTION broadcasts for as long as the activity lives; onDestroy
     * undoes it.
     */
    private void registerNetworkReceiver() {
        networkReceiver = new NetworkBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, filter);
    }

    private void unregisterNetworkReceiver() {
        if (networkReceiver != null)
            unregisterReceiver(networkReceiver);
    }

    /**
     * The notice view is built once and then only toggled visible; its button and progress bar are
     * captured at creation, so this must run before updateProgress or resetProgress, which use
     * them.
     */
    private void showDownloadView() {
        downloading = true;
        if (downloadView != null) {
            if (interactView != null)
                interactView.setVisibility(View.GONE);
            downloadView.setVisibility(View.VISIBLE);
        } else {
            downloadView = new UpdateNoticeView(context, width, interactTips);
            if (interactView != null)
                interactView.setVisibility(View.GONE);
            contentLayout.addView(downloadView);

            actionButton = downloadView.getActionButton();
            progressView = downloadView.getProgressView();
        }
    }


    /**
     * 开始或继续下载，已下载完成的直接安装
     */
    private void startDownload2() {
        DebugLog.toLog("startDownload()");
        boolean download = true;
        String path = DownloadPathUtil.getApkFilePath(GameUpdateActivity.this, url);
        File downloadFile = new File(path);
        boolean fileExist = downloadFile.exists();
        // A missing file also clears the stored download record, so the new task starts from
        // nothing rather than resuming.
        if (!fileExist) {
            ApkInstaller.resetDownload(GameUpdateActivity.this);
            DebugLog.toLog("不存在文件，重新下载");
        } else if (DownloadPathUtil.enabled) {
            DebugLog.toLog("存在文件，但有新版本，重新下载");
        } else if (ApkInstaller.loadDownloadCode(context) == 1) {

            DebugLog.toLog("下载完成的，直接安装");
            long fileSize = downloadFile.length();
            onDownloadComplete(fileSize, fileSize, true);
            download = false;
        } else {
            DebugLog.toLog("下载未完成的，继续下载");
        }

        if (download) {
            DebugLog.toLog("允许添加任务");
            //  初始化状态重置
            completeHandled = false;
            errorHandled = false;
            DownloadManager.getInstance().addTask(context, url, downloadHandler);
        }
    }

    private void showInstallDialog() {
        // One listener is created and reused across install attempts.
        if (installListener == null) {
            installListener = new ApkInstaller.InstallListener() {
                @Override
                public void onFail(int code, String msg) {
                    // The stored download record is cleared on failure, so the next attempt
                    // through startDownload2 downloads again instead of reinstalling the same
                    // file.
                    ApkInstaller.resetDownload(GameUpdateActivity.this);
                    showErrorDialog(code, msg);
                }

                @Override
                public void onSuccess() {
                    dialogShowing = false;
                    DebugLog.toLog("成功弹出安装界面");
                }
            };
        }
        ApkInstaller.installApk(GameUpdateActivity.this, url, installListener);
    }


    private void cancelDownload() {
        DebugLog.toLog("取消下载");
        DownloadManager.getInstance().cancelTask(url);
    }

    /**
     * Only the bar is zeroed; the button text keeps its old value until the next progress message.
     */
    private void resetProgress() {
        progressView.updateProgress(0);
    }

    /**
     * Empty, so the back key never closes the screen; the only exit shown is the later button of
     * type "2".
     */
    @Override
    public void onBackPressed() {
    }

    private void initView(Context context) {
        LinearLayout contentView = new LinearLayout(context);
        contentView.setOrientation(LinearLayout.VERTICAL);
        contentView.setGravity(Gravity.CENTER);
        contentView.setBackgroundColor(Color.TRANSPARENT);
        setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        rootLayout = new RelativeLayout(context);
        rootLayout.setGravity(Gravity.CENTER_HORIZONTAL);

        // The card is 80% of the screen height in landscape or of the screen width in portrait,
        // with height kept at 83/79.5 of width: a width of 800 gives 800 / 79.5 * 83 = 835.2,
        // stored as 835.
        double w = 0.8;
        if (isLandscape) {
            width = (int) (DeviceInfo2.getScreenHeight(this) * w);
        } else {
            width = (int) (DeviceInfo2.getScreenWidth(this) * w);
        }
        double h = width / 79.5;
        height = (int) (h * 83);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
        contentView.addView(rootLayout, layoutParams);

        DebugLog.toLogInside("wight  = " + width);
        DebugLog.toLogInside("height  = " + height);

        // For a height of 835 the logo gets 835 * 22 / 83 = 221 px; the white card starts 221 / 3
        // = 73 px down and is padded by 146 px, so its content begins at 219 px, just under the
        // logo that overlaps its top.
        int logoHeight = (int) (height * 22.0 / 83);
        DebugLog.toLogInside("logoHeight  = " + logoHeight);

        contentLayout = new RelativeLayout(context);
        contentLayout.setGravity(Gravity.CENTER);
        contentLayout.setPadding(0,  2 * (logoHeight / 3), 0, 0);
        contentLayout.setBackground(DrawableUtils.draw(context, Color.WHITE, 10));
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height - logoHeight / 3);
        lp.setMargins(0, logoHeight / 3, 0, 0);
        rootLayout.addView(contentLayout, lp);

        // A stored "skd_model" of 1, the default when unset, picks the first logo image; any other
        // value picks the second.
        int skd_model = LocalStorageMain.getInstance(context).getInt("skd_model", 1);
        logoView = new ImageView(context);
        LinearLayout.LayoutParams logoParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, logoHeight);
        logoView.setBackground(DrawableUtils.getBitmapDrawable(skd_model == 1 ? "update_apk_logo.png" : "update_apk_logo2.png"));
        // The logo is added after the card so it is drawn over the card's top edge.
        rootLayout.addView(logoView, logoParams);
    }

    /**
     * Reacts to a timeout (5) or a reconnect (1001, 1002) by resuming the download. Nothing
     * happens once an error was handled, while the install-failure dialog is up, or when the
     * stored code already marks the download as finished.
     */
    private void onConnectionChanged(int code) {
        if (errorHandled) {
            return;
        }

        if (dialogShowing) {
            return;
        }

        final int downloadCode = ApkInstaller.loadDownloadCode(context);
        if (downloadCode == 1) {
            return;
        }

        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
            DebugLog.toLog("connectedToDownload 关闭非WIFI下载提示框");
        }

        // 0 是无网络，1 是 wifi
        int connect_type = DeviceInfo2.getNetworkType(context);
        if (connect_type == 0) {
            DebugLog.toLog("无网络连接，无法下载");
            // The no-network toast is shown only for a timeout during a download, not for every
            // connectivity broadcast.
            if (downloading && code == 5) {
                ToastUtils.toast(this, "无网络连接，无法下载");
            }
            return;
        }
        if (connect_type == 1) {
            if (downloading) {
                startDownload2();
            }
        } else {
            // Passes false because the download view is already showing, so "是" only restarts the
            // task.
            if (downloading)
                showMobileDataDialog(false);
        }
    }

    /**
     * Cancels the task, then for codes 5 and 3 shows a toast and the fail view; any other code
     * only cancels. Finally the bar and button text go back to 0%.
     */
    private void handleDownloadError(int code) {
        DownloadManager.getInstance().cancelTask(url);
        //  网络不给力
        String error_message = "";
        boolean showToast = false;
        if (code == 5) {
            error_message = "网络不给力，请检查网络连接";
            showToast = true;
        } else if (code == 3) {
            error_message = "服务器配置错误，请联系客服";
            showToast = true;
        }

        if(showToast) {
            DebugLog.toLog(error_message);
            ToastUtils.toast(GameUpdateActivity.this, error_message);
            showFailView(this);
        }

        updateProgress(0, 0, false);
    }

    /**
     * checkDownload says whether the mobile-data dialog must also bring up the download view when
     * confirmed; it is forced to false when that view is already current.
     */
    private void checkToDownload(boolean checkDownload) {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
            DebugLog.toLog("checkToDownload 关闭非WIFI下载提示框");
        }

        // 0 是无网络，1 是 wifi
        int connect_type = DeviceInfo2.getNetworkType(GameUpdateActivity.this);
        if (connect_type == 0) {
            DebugLog.toLog("无网络连接，无法下载");
            ToastUtils.toast(GameUpdateActivity.this, "无网络连接，无法下载");
            return;
        }

        // On Wi-Fi the download view is shown only if it is not current, then the download starts
        // or resumes at once.
        if (connect_type == 1) {
            if (!downloading)
                showDownloadView();
            startDownload2();
        } else
            showMobileDataDialog(downloading ? false : checkDownload);
    }

    private void showMobileDataDialog(final boolean checkDownload) {
        // Only one mobile-data dialog is kept; a second request while it shows is dropped.
        if (alertDialog != null && alertDialog.isShowing()) {
            DebugLog.toLog("downloadAlertDialog.isShowing true");
            return;
        }

        // No dialog is offered when the manager cannot take a new task, which avoids asking to
        // start a download that is already running.
        if (!DownloadManager.getInstance().canSubmitTask()) {
            DebugLog.toLog("task is running, should not show downloadAlertDialog");
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("当前不是Wi-Fi连接，继续下载？");
        // "否" only closes the dialog and leaves the current view as it is.
        builder.setPositiveButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.setNegativeButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                if (checkDownload)
                    showDownloadView();
                startDownload2();
            }
        });
        builder.setCancelable(false);
        alertDialog = builder.show();
    }

    /**
     * Leaving the download view clears downloading so later download callbacks are ignored. Each
     * call adds a new tips view to contentLayout on top of any earlier ones, and its update button
     * runs the full network check.
     */
    private void showInteractView(Context context) {
        downloading = false;
        interactView = new UpdateTipsView(context, width, tips, type);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        contentLayout.addView(interactView, lp);

        interactView.getUpdateButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkToDownload(true);
            }
        });

        // Only type "2" wires the later button to close the activity; for other types that button
        // gets no listener here.
        if ("2".equals(type)) {
            interactView.getLaterButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    /**
     * The fail view is built once; later calls hide the download view and show it again. Retry
     * hides it, returns to the download view and runs the network check again.
     */
    private void showFailView(Context context) {
        if (failView != null) {
            if (downloadView != null)
                downloadView.setVisibility(View.GONE);
            failView.setVisibility(View.VISIBLE);
        } else {
            failView = new UpdateErrorView(context, width);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            contentLayout.addView(failView, lp);

            failView.getRetryButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    failView.setVisibility(View.GONE);
                    showDownloadView();
                    checkToDownload(true);
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        context = this;
        // The sub-directory must be set before the first getApkFilePath call below so every path
        // for this url points to the same file.
        DownloadPathUtil.subDir = "zendanix/" + getPackageName() + "/apk";
        isLandscape = getIntent().getBooleanExtra("isLandscape", true);
        tips = getIntent().getStringExtra("update_tips");
        interactTips = getIntent().getStringArrayListExtra("update_interact_tips");
        type = getIntent().getStringExtra("type");
        DebugLog.toLog("isLandscape   =" + isLandscape);
        url = getIntent().getStringExtra("url");
        // Orientation is requested before super.onCreate; any exception from it is printed and
        // ignored so the screen still opens.
        try {
            if (isLandscape) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onCreate(savedInstanceState);

        initView(context);

        String path = DownloadPathUtil.getApkFilePath(context, url);
        File downloadFile = new File(path);
        boolean fileExist = downloadFile.exists();
        // The same tests as startDownload2: only an existing file, no new version flag and a
        // stored code of 1 skip the tips view. Then 1 of 1 byte gives 100% and an install button
        // without launching the installer.
        if (!fileExist || DownloadPathUtil.enabled || ApkInstaller.loadDownloadCode(context) != 1) {
            showInteractView(this);
        } else {
            showDownloadView();
            long fileSize = downloadFile.length();
            DebugLog.toLogInside("DownloadInfo.FINISH");
            onDownloadComplete(1, 1, false);
        }

        // Registered last, after the views exist, since connectivity callbacks use them.
        registerNetworkReceiver();
    }

    @Override
    protected void onDestroy() {
        // Exceptions from teardown, such as unregistering a receiver that is not registered, are
        // printed rather than thrown.
        try {
            super.onDestroy();
            unregisterNetworkReceiver();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // When focus returns, for example after the installer or a dialog, the saved percentage is
        // applied again so the bar matches the last update.
        if (progressView != null && hasFocus) {
            progressView.updateProgress(progress);
        }
    }
}
