/*
 * Persists a phone number and a login credential, each AES-encrypted with AES_KEY and
 * Base64-encoded. They are kept in a LocalStorageMain JSON entry whose key depends on "skd_model".
 * Below API 30, when storage permission is granted, they also go to a comma-separated "phoneInfo"
 * file in a model-specific folder on external storage. loadLoginInfo reads the file first and then
 * lets the stored JSON override it. When the stored entry is empty, a phone found in the file is
 * copied back through saveLoginInfo.
 */
package com.veldezo.zendanix.sdk.base.util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.veldezo.zendanix.sdk.base.crypto.AesCipher;
import com.veldezo.zendanix.sdk.base.share.LocalStorageMain;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LoginInfoStore {
    /**
     * The one key for every encrypt and decrypt here; the file and the stored JSON can only be
     * read back with the same key.
     */
    public static final String AES_KEY = "REPLACE_WITH_AES_KEY";

    /**
     * Returns a map that may hold "phone" and "loginAuth", and is empty when neither source has
     * data. Decryption or parse failures are only logged, and any values already read stay in the
     * map.
     */
    public static Map<String, String> loadLoginInfo(Context context) {
        int model = LocalStorageMain.getInstance(context).getInt("skd_model", 1);
        String folderName = "zendanix";
        if(model == 2) {
            folderName = "chuanjians";
        } else if (model == 3){
            folderName = "miniprogram";
        }
        Map<String, String> loginInfo = new HashMap<>();
        if (isExternalStorageMounted() && PackageIdResolver.hasStoragePermission(context)) {
            if (Build.VERSION.SDK_INT < 30) {
                String path = Environment.getExternalStorageDirectory().getAbsolutePath();
                File file = new File(path + File.separator + folderName + File.separator + "phoneInfo");
                if (file.exists()) {
                    try {
                        FileReader fr = new FileReader(file);
                        BufferedReader br = new BufferedReader(fr);
                        String content = "";
                        // Each line overwrites the previous values, so the last line wins. A line
                        // without a comma throws on infos[1], which the catch below handles.
                        // writeLoginInfoToFile always leaves exactly one line.
                        while ((content = br.readLine()) != null) {
                            String[] infos = content.split(",");
                            loginInfo.put("phone", AesCipher.aesDecryptWithBase64(AES_KEY, infos[0]));
                            loginInfo.put("loginAuth", AesCipher.aesDecryptWithBase64(AES_KEY, infos[1]));
                        }
                        fr.close();
                        br.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    DebugLog.toLog("！file.exists() ");
                }
            }
        }
        String result = "";
        if (model == 2) {
            result = LocalStorageMain.getInstance(context).getString("cj_save_phone");
        } else if (model == 3) {
            result = LocalStorageMain.getInstance(context).getString("mini_save_phone");
        } else {
            result = LocalStorageMain.getInstance(context).getString("save_phone");
        }

        // When nothing is stored, a phone recovered from the file is saved back through
        // saveLoginInfo, which also rewrites the file.
        if (TextUtils.isEmpty(result)) {
            if(!TextUtils.isEmpty(loginInfo.get("phone")))saveLoginInfo(context, loginInfo.get("phone"), loginInfo.get("loginAuth"));
            return loginInfo;
        }
        try {
            JSONObject jobj = new JSONObject(result);
            loginInfo.put("phone", AesCipher.aesDecryptWithBase64(AES_KEY, jobj.optString("phone")));
            loginInfo.put("loginAuth", AesCipher.aesDecryptWithBase64(AES_KEY, jobj.optString("loginAuth")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return loginInfo;
    }

    /**
     * Does nothing when phone is empty. The stored key depends on the model: 2 uses
     * "cj_save_phone", 3 uses "mini_save_phone", and anything else uses "save_phone". A JSON or
     * encryption failure skips the storage write, but the file mirror below API 30 still runs when
     * permission is granted.
     */
    public static void saveLoginInfo(Context context, String phone, String loginAuth) {
        if(TextUtils.isEmpty(phone)) {
            return;
        }
        try {
            JSONObject jobj = new JSONObject();
            jobj.put("phone", AesCipher.aesEncryptWithBase64(AES_KEY, phone));
            jobj.put("loginAuth", AesCipher.aesEncryptWithBase64(AES_KEY, loginAuth));
            int model = LocalStorageMain.getInstance(context).getInt("skd_model", 1);
            if(model == 2) {
                LocalStorageMain.getInstance(context).putString("cj_save_phone", jobj.toString());
            } else if(model == 3) {
                LocalStorageMain.getInstance(context).putString("mini_save_phone", jobj.toString());
            } else {
                LocalStorageMain.getInstance(context).putString("save_phone", jobj.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (PackageIdResolver.hasStoragePermission(context)) {
            if (Build.VERSION.SDK_INT < 30) {
                writeLoginInfoToFile(context, phone, loginAuth);
            }
        }
    }

    private static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Replaces the whole content of phoneInfo with one UTF-8 line. The empty FileWriter write
     * truncates the file, and the append stream then adds the line, which together amount to an
     * overwrite. Only logs when external storage is not mounted; it does not check permissions
     * itself.
     */
    public static void writeLoginInfoToFile(Context context, String doublePhone, String loginAuth) {
        int model = LocalStorageMain.getInstance(context).getInt("skd_model", 1);
        String folderName = "zendanix";
        if(model == 2) {
            folderName = "chuanjians";
        } else if (model == 3){
            folderName = "miniprogram";
        }
        if (isExternalStorageMounted()) {
            try {
                String path = Environment.getExternalStorageDirectory().getAbsolutePath();
                File file = new File(path
                        + File.separator + folderName + File.separator + "phoneInfo");
                File dir = file.getParentFile();
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                if (!file.exists()) {
                    file.createNewFile();
                }
                FileWriter fileWriter = new FileWriter(file);
                fileWriter.write("");
                fileWriter.close();
                FileOutputStream fos = new FileOutputStream(file, true);
                // !!!注意，如果为 new FileOutputStream(file),每次写入时，都是以覆盖的方法写入到文件中
                byte[] bytes;
                String content;
                String enPhone = AesCipher.aesEncryptWithBase64(AES_KEY, doublePhone);
                String enLoginAuth = AesCipher.aesEncryptWithBase64(AES_KEY, loginAuth);
                // Standard Base64 output contains no comma, so loadLoginInfo's split(",")
                // separates the two fields unambiguously.
                content = enPhone + "," + enLoginAuth + "\n";
                bytes = new String(content).getBytes("UTF-8");
                fos.write(bytes);
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            DebugLog.toLog("!CardExist  ");
        }
    }
}
