/*
 * Keeps a remembered list of login names and passwords, held in memory in encrypted form and
 * mirrored to two places: a JSON list in LocalStorageMain under a key chosen by the "skd_model"
 * setting, and, below API 30 with storage permission, a comma-separated text file on external
 * storage. The first read call fills the in-memory list through loadAccounts, which reads the
 * file, drops names recorded for deletion and merges the local JSON list over it. addAccount,
 * removeAccount and mergeAccountList change the list on the caller's thread and then queue
 * syncAccounts on a single-thread executor, so disk writes run one at a time in call order.
 * Getters decrypt each entry into new maps before returning them.
 */
package com.veldezo.zendanix.sdk.base.util;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.veldezo.zendanix.sdk.base.crypto.AesCipher;
import com.veldezo.zendanix.sdk.base.share.LocalStorageMain;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountStore {
    /**
     * Created lazily by getInstance and cleared again by destroy.
     */
    private static AccountStore instance = null;

    /**
     * Holds 36 characters, the digits followed by the lowercase letters, and is read only by
     * randomString.
     */
    private static final char[] HEX_DIGITS = new char[]{
            '0', '1', '2', '3', '4', '5', '6', '7', '8',
            '9', 'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h',
            'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q',
            'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z'
    };

    /**
     * Passed to every AesCipher call, so stored names and passwords can only be read back and
     * matched with the same value they were encrypted with.
     */
    private final static String aesKey = "AES_KEY_PLACEHOLDER";

    /**
     * Each character comes from scaling Math.random(), which lies in [0,1), by 36 and truncating,
     * so the index is always 0 to 35. A length of 0 gives an empty string, and a negative length
     * throws from the StringBuilder constructor.
     */
    public static String randomString(int length) {
        StringBuilder result = new StringBuilder(length);
        for (int i = 0; i < length; ++i) {
            result.append(HEX_DIGITS[(int) (Math.random() * HEX_DIGITS.length)]);
        }
        return result.toString();
    }

    /**
     * A single thread means queued syncAccounts runs never overlap and run in the order they were
     * submitted.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Each entry has "name" and "password" keys holding encrypted values, with index 0 the most
     * recently added account; the getters treat an empty list as not yet loaded.
     */
    private ArrayList<Map<String, String>> accounts = new ArrayList<>();

    private AccountStore() {
    }

    /**
     * The outer check skips the lock once the instance exists, and the inner check stops two
     * threads that both passed the outer check from creating two instances.
     */
    public static AccountStore getInstance() {
        if (instance == null) {
            synchronized (AccountStore.class) {
                if (instance == null) {
                    instance = new AccountStore();
                }
            }
        }
        return instance;
    }

    /**
     * Returns <external storage>/<folder>/userInfo, where model 2 picks "chuanjians", 3 picks
     * "miniprogram" and any other value, including the default 1, picks "zendanix"; it returns
     * null when storage is not mounted, which callers treat as no file.
     */
    private File getUserInfoFile(int model) {
        if (isSdCardMounted()) {
            String sd = Environment.getExternalStorageDirectory().getAbsolutePath();
            if (model==2) {
                return new File(sd + File.separator + "chuanjians" + File.separator + "userInfo");
            } else if (model==3) {
                return new File(sd + File.separator + "miniprogram" + File.separator + "userInfo");
            } else {
                return new File(sd + File.separator + "zendanix" + File.separator + "userInfo");
            }
        }
        return null;
    }

    /**
     * Each line is split on commas, and a line with at least two fields becomes an entry from its
     * first two, so "abc,def" gives name abc and password def, while lines without a comma are
     * skipped. A null or missing file gives an empty list, and a read error is printed and keeps
     * the entries already read.
     */
    private ArrayList<HashMap<String, String>> loadAccountsFromFile(File userFile) {
        ArrayList<HashMap<String, String>> result = new ArrayList<>();
        if (userFile == null || !userFile.exists()) {
            return result;
        }
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(userFile));
            String line;
            while ((line = reader.readLine()) != null) {
                String[] array = line.split(",");
                if (array.length > 1) {
                    HashMap<String, String> item = new HashMap<>();
                    item.put("name", array[0]);
                    item.put("password", array[1]);
                    result.add(item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader!=null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Reads Documents/<folder>/userInfo through MediaStoreUtils, with model 2 using "chuanjians"
     * and every other model "zendanix". When that entry is absent, it creates it, copies any
     * non-empty content found at the older folder/userInfo location under Documents into it, and
     * parses that older content instead. Lines are parsed with the same two-field rule as
     * loadAccountsFromFile.
     */
    private ArrayList<HashMap<String, String>> loadAccountsFromMediaStore(Context context,int model) {

        DebugLog.toLogInside("getAccountListFromMediaStore");

        String folder = "zendanix";
        if (model == 2){
            folder= "chuanjians";
        }

        ArrayList<HashMap<String, String>> resultAccount = new ArrayList<>();
        Uri uri = MediaStoreUtils.queryFileUri(context, "Documents" + File.separator + folder, "userInfo", "");
        String info = null;
        if(uri != null){
            info = MediaStoreUtils.readText(context, uri);
        }else{
            Log.v("MediaStoreTestActivity","不存在则创建");
            Uri newFileUri = MediaStoreUtils.insertFileUri(context, "Documents" + File.separator + folder, "userInfo");
            String oldDataInfo = null;
            Uri oldDataUri = null;
            Log.v("MediaStoreTestActivity","检查是否存在旧数据");
            oldDataUri = MediaStoreUtils.queryFileUri(context, folder, "userInfo", "Documents");
            oldDataInfo = MediaStoreUtils.readText(context, oldDataUri);
            if(!TextUtils.isEmpty(oldDataInfo)){
                Log.v("MediaStoreTestActivity","旧数据不为空，则同步数据");
                MediaStoreUtils.writeText(context, newFileUri, oldDataInfo, false);
            }
            info = oldDataInfo;
        }
        if(info != null){
            String[] lines = info.split("\n");
            for (String line : lines) {
                String[] array = line.split(",");
                if (array.length > 1) {
                    HashMap<String, String> item = new HashMap<>();
                    item.put("name", array[0]);
                    item.put("password", array[1]);
                    resultAccount.add(item);
                }
            }
        }
        return resultAccount;
    }

    /**
     * The storage key follows the same model mapping as saveUserList, so a list saved under one
     * model is read back only under that model.
     */
    private JSONArray getSavedUserList(Context context,int model) {
        /** 获取本地存储的用户信息 */
        String savedUserListJson;
        if (model == 2) {
            savedUserListJson = LocalStorageMain.getInstance(context).getString("cj_save_user_list");
        }else{
            if(model ==3){
                savedUserListJson = LocalStorageMain.getInstance(context).getString("mini_save_user_list");
            }else{
                savedUserListJson = LocalStorageMain.getInstance(context).getString("save_user_list");
            }
        }
        JSONArray savedUserList = null;
        try {
            if (TextUtils.isEmpty(savedUserListJson)) {
                savedUserList = new JSONArray();
            } else {
                savedUserList = new JSONArray(savedUserListJson);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Covers the JSONException path, so callers always receive an array and never null.
        if (savedUserList == null) {
            savedUserList = new JSONArray();
        }
        return savedUserList;
    }

    /**
     * 同步账号到本地文件<br>
     * 删除文件里信息，然后重新写入
     */
    private void syncAccounts(Context context) {
        // The model is read again on each sync, so both stores are rewritten for whichever model
        // is current, replacing their whole content with the in-memory list.
        int model = LocalStorageMain.getInstance(context).getInt("skd_model", 1);

        /** 保存到本地存储 */
        JSONArray savedUserList = new JSONArray();
        // Keeps the order of accounts, so the newest account stays first in the JSON list; an
        // entry that throws JSONException is left out.
        for (Map<String, String> item : accounts) {
            JSONObject jsonUser = new JSONObject();
            try {
                jsonUser.put("name", item.get("name"));
                jsonUser.put("password", item.get("password"));
                savedUserList.put(jsonUser);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        saveUserList(context,model,savedUserList);

        /** 保存到外部存储 */
        boolean hasPre = PackageIdResolver.hasStoragePermission(context);
        if (!hasPre) {
            return;
        }
        if (Build.VERSION.SDK_INT < 30){
            FileWriter fileWriter = null;
            FileOutputStream out = null;
            try {
                File userFile = getUserInfoFile(model);
                if (userFile==null)
                {
                    return;
                }
                // The parent directory is created first, because createNewFile fails when the
                // directory does not exist.
                File parentDir = userFile.getParentFile();
                if (!parentDir.exists()) {
                    parentDir.mkdirs();
                }
                if (!userFile.exists()) {
                    userFile.createNewFile();
                }
                // Opening a FileWriter without append empties the file, and the append-mode stream
                // then writes one line per account, so the file ends up holding exactly the
                // current list.
                fileWriter = new FileWriter(userFile);
                fileWriter.write("");
                out = new FileOutputStream(userFile, true);
                for (Map<String, String> item : accounts) {
                    // Writes the name, a comma, the password and a newline, the same layout that
                    // loadAccountsFromFile splits back into fields.
                    String line = item.get("name") + "," + item.get("password") + "\n";
                    out.write(line.getBytes("UTF-8"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (fileWriter != null) {
                    try {
                        fileWriter.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Uses the same model-to-key mapping as getSavedUserList.
     */
    private void saveUserList(Context context,int model, JSONArray savedUserList) {
        if (model == 2) {
            LocalStorageMain.getInstance(context).putString("cj_save_user_list", savedUserList.toString());
        }else if(model == 3){
            LocalStorageMain.getInstance(context).putString("mini_save_user_list", savedUserList.toString());
        }else{
            LocalStorageMain.getInstance(context).putString("save_user_list", savedUserList.toString());
        }
    }

    /**
     * 保存临时用户信息
     */
    public static void saveTemporaryUserInfo(Activity activity, String game_account, String core_user, String session_id) {
        // Stores the three values as one JSON object under "emporary_user_info"; org.json drops a
        // field whose value is null instead of storing it.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("game_account", game_account);
            jsonObject.put("core_user", core_user);
            jsonObject.put("session_id", session_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LocalStorageMain.getInstance(activity).putString("emporary_user_info", jsonObject.toString());
    }

    /**
     * 保存临时用户信息
     */
    public static void saveTemporaryUserInfo(Context context, String game_account, String core_user, String session_id) {
        // Writes the same key and JSON layout as the Activity overload, so either one overwrites
        // what the other saved.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("game_account", game_account);
            jsonObject.put("core_user", core_user);
            jsonObject.put("session_id", session_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LocalStorageMain.getInstance(context).putString("emporary_user_info", jsonObject.toString());
    }

    /**
     * 添加或删除账号<br>
     * 若isRemove==true 删除账号，若 isRemove==false 添加账号
     */
    private void updateAccount(final Context context, String username, String password, boolean isRemove) {

        // The first entry whose encrypted name matches is removed, and when adding, the new entry
        // goes to index 0, so re-adding an existing account moves it to the front with its new
        // password: [A,B] plus B gives [B,A]. An encryption error returns before anything is
        // queued, so neither store is written.
        try {
            for (int i = 0; i < accounts.size(); i++) {
                Map<String, String> item = accounts.get(i);
                if (item.get("name").equals(AesCipher.aesEncryptWithBase64(aesKey, username))) {
                    accounts.remove(i);
                    break;
                }
            }
            if (!isRemove) {
                Map<String, String> map = new HashMap<>();
                map.put("name", AesCipher.aesEncryptWithBase64(aesKey, username));
                map.put("password", AesCipher.aesEncryptWithBase64(aesKey, password));
                accounts.add(0, map);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        // The sync runs later on the executor thread and writes whatever accounts holds when it
        // runs.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                AccountStore.this.syncAccounts(context);
            }
        });
    }

    /**
     * 合并本地存储+外部存储账号信息
     */
    private void mergeAccounts(Context context, ArrayList<HashMap<String, String>> accounts1, JSONArray accounts2) {
        // accounts1 holds the file entries and accounts2 the local JSON list; names listed
        // comma-separated under "sd_card_not_exit_and_delete_account" are first removed from the
        // file entries by comparing them with the stored name values.
        String sdCardNotExit = LocalStorageMain.getInstance(context).getString("sd_card_not_exit_and_delete_account", "");
        if (!TextUtils.isEmpty(sdCardNotExit)) {
            String[] array = sdCardNotExit.split(",");
            /** 移除已记录为删除的账号 */
            List<Integer> remove_rist = new ArrayList<>();
            for (int i = 0; i < accounts1.size(); i++) {
                for (String value : array) {
                    if (value.equals(accounts1.get(i).get("name"))) {
                        remove_rist.add(i);
                        break;
                    }
                }
            }
            // 从后往前移除，避免下标偏移
            for (int k = remove_rist.size() - 1; k >= 0; k--) {
                // intValue makes this call remove(int) by position; passing the Integer would call
                // remove(Object) and match nothing.
                accounts1.remove(remove_rist.get(k).intValue());
            }
        }

        /** 以本地存储信息为主 */
        for (int i = accounts2.length() - 1; i >= 0; i--) {
            JSONObject object = accounts2.optJSONObject(i);
            String name = object.optString("name");
            String password = object.optString("password");
            boolean isLocalSaved = true;
            for (int j = 0; j < accounts1.size(); j++) {
                HashMap<String, String> hashMap = accounts1.get(j);
                if (hashMap.get("name").equals(name)) {
                    // update to local value
                    hashMap.put("password", password);
                    accounts1.remove(j);
                    accounts1.add(j, hashMap);
                    isLocalSaved = false;
                    break;
                }
            }
            // 如果账号信息不存在于外部存储，则添加本地存储
            if (isLocalSaved && !TextUtils.isEmpty(name)) {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("name", name);
                hashMap.put("password", password);
                accounts1.add(0, hashMap);
            }
        }
    }

    /**
     * The file is read only with storage permission below API 30; otherwise userFile stays null,
     * the file list is empty and the result comes from the local JSON list alone. The merged
     * result replaces the whole in-memory list.
     */
    private void loadAccounts(Context context) {
        DebugLog.toLogInside("getList");
        int model = LocalStorageMain.getInstance(context).getInt("skd_model", 1);

        // 获取本地存储的用户信息
        JSONArray savedUserList = getSavedUserList(context,model);

        // 获取外部存储的用户信息
        File userFile = null;
        boolean hasPre = PackageIdResolver.hasStoragePermission(context);
        if (hasPre && Build.VERSION.SDK_INT < 30) {
            userFile = getUserInfoFile(model);
        }
        ArrayList<HashMap<String, String>> result = loadAccountsFromFile(userFile);

        // 合并本地存储和外部存储用户信息
        mergeAccounts(context, result, savedUserList);

        accounts.clear();
        accounts.addAll(result);
    }

    /**
     * Only the MEDIA_MOUNTED state counts, so read-only or absent storage gives false.
     */
    private boolean isSdCardMounted() {
        String state = Environment.getExternalStorageState();
        return state.equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 功能描述：获取所有账号<br>
     */
    public ArrayList<Map<String, String>> getAccountList(Context context) {
        // While no accounts exist, every call loads again from storage. A decryption error ends
        // the loop, so entries decrypted before it are returned and the rest are left out.
        DebugLog.toLogInside("getAccountList");

        if (accounts.size() == 0) {
            loadAccounts(context);
        }

        ArrayList<Map<String, String>> result = new ArrayList<>();

        try {
            for (Map<String, String> item : accounts) {
                HashMap<String, String> resultItem = new HashMap<>();
                resultItem.put("name", AesCipher.aesDecryptWithBase64(aesKey, item.get("name")));
                resultItem.put("password", AesCipher.aesDecryptWithBase64(aesKey, item.get("password")));
                result.add(resultItem);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Index 0 is the account most recently added through addAccount, or the first in merge order
     * after a load. The method returns null when there are no accounts or decryption fails.
     */
    public Map<String, String> getFirstAccount(Context context) {
        DebugLog.toLogInside("getFirstAccount");

        if (accounts.size() == 0) {
            loadAccounts(context);
        }
        if (accounts.size() == 0) {
            return null;
        }
        Map<String, String> item = accounts.get(0);

        try {
            HashMap<String, String> result = new HashMap<>();
            result.put("name", AesCipher.aesDecryptWithBase64(aesKey, item.get("name")));
            result.put("password", AesCipher.aesDecryptWithBase64(aesKey, item.get("password")));
            return result;

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 功能描述：获取指定账号的信息<br>
     *
     * @param name 需要获取的账号名称
     * @return 获取的账号信息
     */
    public Map<String, String> getAccountInfo(Context context, String name) {
        // Encrypts the requested name and compares it with the stored encrypted names, so no entry
        // needs decrypting until the match is found; it returns null when nothing matches or an
        // error occurs.
        DebugLog.toLogInside("getAccountInfo");

        if (accounts.size() == 0) {
            loadAccounts(context);
        }
        if (accounts.size() == 0) {
            return null;
        }

        try {
            String encryptedName = AesCipher.aesEncryptWithBase64(aesKey, name);
            for (int i = 0; i < accounts.size(); i++) {
                Map<String, String> item = accounts.get(i);
                if (item.get("name").equals(encryptedName)) {
                    HashMap<String, String> result = new HashMap<>();
                    result.put("name", AesCipher.aesDecryptWithBase64(aesKey, item.get("name")));
                    result.put("password", AesCipher.aesDecryptWithBase64(aesKey, item.get("password")));
                    return result;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 功能描述：删除账号操作<br>
     *
     * @param context 上下文
     * @param name    需要删除的账号名称
     */
    public void removeAccount(Context context, String name) {
        // The empty password is never used, because the removal path skips the insert.
        updateAccount(context, name, "", true);
    }

    /**
     * 功能描述：用于保存账号和密码<br>
     *
     * @param context  上下文
     * @param username 需要保存的账号名称
     * @param password 需要保存的账号密码
     */
    public void addAccount(Context context, String username, String password) {
        // Replaces any existing entry with this name and puts the account at the front of the
        // list.
        updateAccount(context, username, password, false);
    }

    /**
     * Names not already stored are appended to the end with an encrypted empty password, and
     * stored entries are left as they are. A name repeated in the input is added once, because the
     * second copy finds the first. An empty input returns before any load or sync, and an error
     * midway still queues a sync of what was added.
     */
    public void mergeAccountList(final Context context, ArrayList<String> accountList) {

        DebugLog.toLogInside("mergeAccountList");

        if (accountList.size() == 0) {
            return;
        }

        if (accounts.size() == 0) {
            loadAccounts(context);
        }

        try {
            for (String cache_account : accountList) {
                Map<String, String> map = new HashMap<>();
                String encryptedName = AesCipher.aesEncryptWithBase64(aesKey, cache_account);
                map.put("name", encryptedName);
                map.put("password", AesCipher.aesEncryptWithBase64(aesKey, ""));

                boolean hasAccount = false;
                for (int i = 0; i < accounts.size(); i++) {
                    Map<String, String> item = accounts.get(i);
                    if (encryptedName.equals(item.get("name"))) {
                        hasAccount = true;
                        break;
                    }
                }

                if (!hasAccount) {
                    DebugLog.toLogInside("mergeAccountList add " + cache_account);
                    accounts.add(map);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        executor.execute(new Runnable() {
            @Override
            public void run() {
                AccountStore.this.syncAccounts(context);
            }
        });
    }

    /**
     * Drops the list and the singleton, so the next getInstance builds a fresh store that loads
     * again from storage.
     */
    public void destroy() {
        if (instance != null) {
            accounts = null;
            instance = null;
        }
    }
}
