/*
 * Requests the phone-state and external-storage permissions one at a time from an empty activity,
 * showing a PermissionDialog that explains each one while the system prompt is up.
 * requestNextPermission advances permissionIndex, skips permissions already granted, and otherwise
 * shows the explanation and sends the system request. onRequestPermissionsResult calls back into
 * it until the index passes the end of the list. The activity then closes the dialog, records in
 * storage when any permission is still missing, and finishes with REQUEST_CODE as its result code.
 */
package com.veldezo.zendanix.sdk.game.permission;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.veldezo.zendanix.sdk.base.activity.BaseActivity;
import com.veldezo.zendanix.sdk.base.share.LocalStorageMain;
import com.veldezo.zendanix.sdk.base.util.DebugLog;
import com.veldezo.zendanix.sdk.base.util.ThreadHelper;
import com.veldezo.zendanix.sdk.base.util.BackgroundWatcher;

import mobi.zendanix.support.PermissionUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestPermissionsActivity extends BaseActivity {

  /**
   * The same value serves as the request code for the permission call and as the result code
   * passed to setResult.
   */
  public static final int REQUEST_CODE = 9999;
//  用于申请的权限组,如果有特殊说明情加，在此处添加其他权限即可
  private static final String[] PERMISSIONS = new String[]{Manifest.permission.READ_PHONE_STATE,
      Manifest.permission.WRITE_EXTERNAL_STORAGE};
  //  权限使用说明
  private static final String[] PERMISSION_DESCRIPTIONS = new String[]{
      "读取设备唯一标识，用于保护账号安全", "实现游戏资源、账号信息的缓存和使用"};

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    LinearLayout rootView = new LinearLayout(this);
    rootView.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
    setContentView(rootView);
    requestNextPermission();
  }

  /**
   * Back does nothing here, so the activity ends only through finishWithResult.
   */
  @Override
  public void onBackPressed() {

  }

  /**
   * Read from the "data_sm" JSON in storage; only "1" selects the landscape dialog layout.
   */
  private String screenOrientation;
  private PermissionDialog dialog;

  private void requestNextPermission() {
    // The post-increment leaves permissionIndex pointing at the next entry, so the current
    // description sits at permissionIndex - 1. Callers must make sure the index is still within
    // PERMISSIONS.
    String permission[] = new String[]{PERMISSIONS[permissionIndex++]};
    if (PermissionUtils.checkPermissions(permission, this)) {
      DebugLog.toLog("Permissions " + permission[0] + " is Granted!");
      // Granted permissions are passed over without any dialog; if every one is granted, the
      // activity finishes at once.
      if (permissionIndex < PERMISSIONS.length) {
        DebugLog.toLog("check2RequestPermissons 2 ");
        requestNextPermission();
      } else {
        finishWithResult();
      }
    } else {
      // The dialog is created for the first missing permission only; later ones just swap its tips
      // text.
      if (dialog == null) {
        LocalStorageMain storage = LocalStorageMain.getInstance(this);
        String dataContent = storage.getString("data_sm");
        try {
          JSONObject jsonObject = new JSONObject(dataContent);
          screenOrientation = jsonObject.optString("screenOrientation");
        } catch (JSONException e) {
          e.printStackTrace();
        }
        dialog = new PermissionDialog(this, "1".equals(screenOrientation), "权限说明",
            PERMISSION_DESCRIPTIONS[permissionIndex - 1]);

      } else {
        dialog.setTips(PERMISSION_DESCRIPTIONS[permissionIndex - 1]);
      }
      dialog.show();
      DebugLog.toLog("Permissions " + permission[0] + " is NOT Granted!");
      PermissionUtils.requestPermissions(this, permission, REQUEST_CODE);
      ThreadHelper.getInstance()
          .postDelayed(
              new Runnable() {
                @Override
                public void run() {
                  BackgroundWatcher.getInstance().cancel();
                }
              },
              30L);
    }
  }

  /**
   * Starts at 0 and points at the next permission to check.
   */
  private int permissionIndex;

  private void finishWithResult() {
    setResult(REQUEST_CODE);
    finish();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Any result carrying REQUEST_CODE finishes the activity, and super is not called.
    if (requestCode == REQUEST_CODE) {
      finishWithResult();
    }
  }

  @Override
  public void onRequestPermissionsResult(
      int requestCode, String[] permissions, int[] grantResults) {
    if (requestCode == REQUEST_CODE) {
      // A denial does not stop the loop; each result moves on to the next permission until the
      // list is used up.
      if (permissionIndex >= PERMISSIONS.length) {
        if (dialog != null) {
          dialog.close();
        }
        // All permissions are checked again, and the "cancellation_authority_grant" flag is set
        // when any is still missing; nothing here clears it.
        if (!PermissionUtils.checkPermissions(PERMISSIONS, this)) {
          LocalStorageMain storage = LocalStorageMain.getInstance(this);
          storage.putString("cancellation_authority_grant", "true");
        }
        finishWithResult();
      } else {
        requestNextPermission();
      }
    }
  }
}
