package com.veldezo.zendanix.sdk.app;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import com.veldezo.zendanix.sdk.base.crypto.AesCipher;
import com.veldezo.zendanix.sdk.base.share.LocalStorageMain;
import com.veldezo.zendanix.sdk.base.share.SdkThemeColors;
import com.veldezo.zendanix.sdk.base.share.TjUtils;
import com.veldezo.zendanix.sdk.base.util.ActivityLifecycleListener;
import com.veldezo.zendanix.sdk.base.util.CrashHandler;
import com.veldezo.zendanix.sdk.base.util.DebugLog;
import com.veldezo.zendanix.sdk.base.util.FileUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

public class GameApplication extends Application {
  private String sdkId = "";
  private String channelId = "";

  private int sdkModel = 1;

  public static Application mApplication;

  private void setupCrashHandler() {
    if (Build.VERSION.SDK_INT >= 26) {
      try {
        Method getPreHandle = Thread.class.getDeclaredMethod("getUncaughtExceptionPreHandler");
        Thread.UncaughtExceptionHandler defaultHandle = (Thread.UncaughtExceptionHandler) getPreHandle.invoke(null);
        CrashHandler customHandle = CrashHandler.getInstance(this);
        customHandle.init(sdkId, channelId, sdkModel, "4.6.10", getRhSdkVersion(), getChannelLabel());
        customHandle.setDefaultHandler(defaultHandle);
        Field preHandleField = Thread.class.getDeclaredField("uncaughtExceptionPreHandler");
        preHandleField.setAccessible(true);
        preHandleField.set(null, customHandle);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  private void unlockHiddenApi() {
    if (Build.VERSION.SDK_INT >= 28) {
      if (Build.VERSION.SDK_INT >= 30) {
        try {
          Class packageParserPackageClazz = Class.forName("android.content.pm.PackageParser$Package");
          Constructor constructor = packageParserPackageClazz.getDeclaredConstructor(String.class);
          constructor.setAccessible(true);

          Class activityThreadClazz = Class.forName("android.app.ActivityThread");
          Method currentActivityThreadMethod = activityThreadClazz.getDeclaredMethod("currentActivityThread");
          currentActivityThreadMethod.setAccessible(true);

          Object activityThread = currentActivityThreadMethod.invoke(null);
          Field mHiddenApiWarningShown = activityThreadClazz.getDeclaredField("mHiddenApiWarningShown");
          mHiddenApiWarningShown.setAccessible(true);
          mHiddenApiWarningShown.setBoolean(activityThread, true);

        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
  }

  public static String getProcessName() {
    try {
      File file = new File("/proc/" + android.os.Process.myPid() + "/" + "cmdline");
      BufferedReader reader = new BufferedReader(new FileReader(file));
      String name = reader.readLine().trim();
      reader.close();
      return name;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  private void init(Context appContext) {
    LocalStorageMain.getInstance(this).putInt("skd_model", sdkModel);
    if (2 == sdkModel || 3 == sdkModel) {
      SdkThemeColors.typeThemeColors = 5;
    }
    TjUtils.tjCreate(appContext, channelId, "4.6.10", sdkId, sdkModel, getRhSdkVersion(), getChannelLabel());
  }

  @Override
  protected void attachBaseContext(Context base) {
    super.attachBaseContext(base);
    String dataJSONtext = FileUtils.readAssetAsString(this, "data.sm");
    String dataSM = AesCipher.decrypt(dataJSONtext);
    DebugLog.toLogInside("data.sm = " + dataSM);
    LocalStorageMain.getInstance(this).putString("data_sm", dataSM);
    try {
      JSONObject dataOBJ = new JSONObject(dataSM);
      sdkId = dataOBJ.optString("SDK_IDENTIFY");
      channelId = dataOBJ.optString("CHANNEL_ID");
      sdkModel = dataOBJ.optInt("SDK_MODEL", 1);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    setupCrashHandler();
  }

  public String getChannelLabel() {
    return "";
  }

  @Override
  public Resources getResources() {
    Resources res = super.getResources();
    if (null != res) {
      Configuration config = res.getConfiguration();
      if (null != config && config.fontScale != 1.0F) {
        config.fontScale = 1.0F;
        res.updateConfiguration(config, res.getDisplayMetrics());
      }
    }
    return res;
  }

  public String getRhSdkVersion() {
    return "";
  }

  @Override
  public void onCreate() {
    super.onCreate();
    String processName = getProcessName();
    if (getPackageName().equals(processName)) {
      mApplication = this;
      registerActivityLifecycleCallbacks(new ActivityLifecycleListener());
      init(this);
    }
    unlockHiddenApi();
  }
}
