/*
 * Handles a small set of numeric extension commands for an Android activity, and provides helpers
 * that read app metadata and asset files. u7Init must run first. It stores the activity that every
 * other method uses and, when that activity also implements IUnityPlayer, keeps it for messages to
 * the game. extFunc maps code 5001 to an app restart, 5003 to writing text to the clipboard and
 * 5002 to reading it back. One lazily created instance is shared, and readAssetsFileBytes reuses a
 * single instance-wide buffer on every call.
 */
package com.melraria.helper;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Bundle;

import com.melraria.core.MelraRiaProxy;
import com.melraria.core.base.IComponent;
import com.melraria.core.base.IUnityPlayer;
import com.melraria.util.MelraRiaLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ExtFuncHelper implements IComponent {

    private static ExtFuncHelper _instance;

    private Activity activity;
    /**
     * Scratch buffer of 1,024,000 bytes used by readAssetsFileBytes. It only holds one chunk at a
     * time, so larger assets are copied over several passes.
     */
    private byte[] buf = new byte[1024 * 1000];
    /**
     * Null unless the activity passed to u7Init implements IUnityPlayer; UnitySendMessage checks
     * for that.
     */
    IUnityPlayer unityPlayer;

    public static ExtFuncHelper getInstance() {
        if (_instance == null) {
            _instance = new ExtFuncHelper();
        }
        return _instance;
    }


    @Override
    public void u7Init(Activity activity, Bundle savedInstanceState) {
        this.activity = activity;
        if (activity instanceof IUnityPlayer) {
            this.unityPlayer = (IUnityPlayer) activity;
        }
    }


    /**
     * Starts this package's own launch intent with FLAG_ACTIVITY_CLEAR_TOP on a new thread and
     * then kills the current process, so the app comes back in a new process. Meanwhile finish()
     * on the calling thread closes the current activity.
     */
    public void doRestart(final int Ntime) {

        new Thread() {
            @Override
            public void run() {

                Intent intent = activity.getBaseContext().getPackageManager()
                        .getLaunchIntentForPackage(activity.getBaseContext().getPackageName());
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }.start();
        activity.finish();
    }


    public void extFunc(int code, String jsonStr) {
        // Codes other than 5001, 5002 and 5003 do nothing here.
        if (5001 == code) {
            // Blank or whitespace-only data gives 0. Otherwise the untrimmed string must parse as
            // an int, so " 5" or non-numeric text throws NumberFormatException to the caller.
            int Ntime = "".equals(jsonStr.trim()) ? 0 : Integer.valueOf(jsonStr);
            doRestart(Ntime);
        } else if (5003 == code) {
            setClipboard(jsonStr);
        } else if (5002 == code) {
            getClipboard();
        }
    }

    /**
     * Forwards only when a Unity player was captured in u7Init; otherwise the message is dropped.
     */
    private void UnitySendMessage(String gameObj, String funcName, String msg) {
        if (null != unityPlayer) {
            unityPlayer.UnitySendMessage(gameObj, funcName, msg);
        }
    }

    private void setClipboard(String jsonData) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip gets a null label, and the given string becomes the clipboard text exactly as
        // passed.
        ClipData clipData = ClipData.newPlainText(null, jsonData);
        clipboard.setPrimaryClip(clipData);
    }

    /**
     * Only the first clip item is read, and the result is reported through MelraRiaProxy.onResult
     * with code 5002. Nothing is reported when the clipboard is empty.
     */
    private void getClipboard() {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = clipboard.getPrimaryClip();
        if (null != clipData && clipData.getItemCount() > 0) {
            ClipData.Item item = clipData.getItemAt(0);
            // A first item without text still produces a report, with a null payload.
            String jsonData = null == item.getText() ? null : item.getText().toString();
            MelraRiaProxy.onResult(5002, jsonData);
        }
    }


    /**
     * Reads a string from this app's manifest meta-data bundle. It returns "" when the package
     * lookup fails, and null when the key is missing or not a string, as Bundle.getString does.
     */
    public String getMetaString(String key) {
        String value = "";
        try {
            ApplicationInfo info = activity.getPackageManager().getApplicationInfo(
                    activity.getPackageName(),
                    PackageManager.GET_META_DATA);
            value = info.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return value;
    }


    /**
     * 从assets目录下读取文本内容
     */
    public String getAssetsStr(String filename) {
        // A jar-style path such as "jar:file:/x.apk!/assets/cfg/a.txt" is cut to the part after
        // the first "assets/", here "cfg/a.txt", which is the relative form AssetManager.open
        // takes.
        if (filename.startsWith("jar")) {
            filename = filename.split("assets/")[1];
        }
        AssetManager assetManager = activity.getAssets();

        String result = "";

        // 通过管理器打开文件并读取
        try {
            InputStream is = assetManager.open(filename);
            // The asset is read with a single read of available() bytes and decoded with the
            // platform default charset.
            int len = is.available();
            byte[] buffer = new byte[len];
            is.read(buffer, 0, len);
            is.close();
            return new String(buffer);
        } catch (IOException e) {
            // On any IOException the message is logged and the empty result below is returned.
            MelraRiaLog.e("assets", e.getMessage());
        }

        return result;
    }


    /**
     * Unlike getAssetsStr, this takes the AssetManager from the caller and reports failure as
     * null. The stream is copied through the shared buf until read returns -1.
     */
    public byte[] readAssetsFileBytes(AssetManager asset, String filename) {
        if (filename.startsWith("jar")) {
            filename = filename.split("assets/")[1];
        }
        InputStream InputStream;
        try {
            InputStream = asset.open(filename);
        } catch (IOException e1) {
            return null;
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            int len = -1;
            while ((len = InputStream.read(buf)) != -1) {
                byteArrayOutputStream.write(buf, 0, len);
            }
            byteArrayOutputStream.close();
            InputStream.close();
        } catch (IOException e) {
            return null;
        }

        return byteArrayOutputStream.toByteArray();
    }

}
