/*
 * Tracks the current user and the user chosen for reporting statistics, both in static fields
 * backed by LocalStorageMain. A cached account list is stored as one string of openId=coreUser
 * pairs joined by "&", converted by list2String and string2List. getCacheUser prefers the cached
 * account matching cpOpenId, then the first cached account, then the current user, and getCpOpenId
 * fills cpOpenId from that choice once.
 */
package com.veldezo.zendanix.sdk.base.share;

import android.content.Context;
import android.text.TextUtils;

import com.veldezo.zendanix.sdk.base.bean.UserInfo;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UserInfoManager {
    
    /**
     * Holds the last user set through setUserInfo; getUserInfo does not fill it from storage.
     */
    public static UserInfo userInfo;
    
    /**
     * *****************************
     *     选择上报统计数据使用的子账号：
     *     1.获取缓存中所有的用户
     *     2.如果cpOpenId在缓存列表当中，返回对应的用户
     *     3.否则返回缓存中的第一个用户
     *     4.没有缓存时返回当前用户
     * *****************************
     * @param context
     * @return
     */
    public static UserInfo getCacheUser(Context context) {
        // An empty or absent cache string falls back to the current user.
        String cacheStr = LocalStorageMain.getInstance(context).getString("user_openid_and_coreuser_caches");
        if (!TextUtils.isEmpty(cacheStr)) {
            ArrayList<UserInfo> userInfos = string2List(cacheStr);
            if (userInfos.size() == 0) {
                return getUserInfo(context);
            }
            
            // Matching uses cpOpenId as already set; when it is empty, the first cached entry is
            // returned.
            if (!TextUtils.isEmpty(cpOpenId)) {
                for (UserInfo info : userInfos) {
                    if (info.getOpenId().equals(cpOpenId)) {
                        return info;
                    }
                }
            }
            
            return userInfos.get(0);
        }
        return getUserInfo(context);
    }
    
    /**
     * *****************************
     *     cpOpenId
     * *****************************
     */
    public static String cpOpenId;
    public static String getCpOpenId(Context context) {
        if (TextUtils.isEmpty(cpOpenId)) {
            // Filled once; later calls return the cached value until it is reassigned, even if the
            // cache changes.
            cpOpenId = getCacheUser(context).getOpenId();
        }
        return cpOpenId;
    }

    public static UserInfo getUserInfo(Context context) {
        // Memory first, then storage; a stored user is returned without being cached in memory,
        // and a missing one yields a new empty UserInfo each time.
        if (userInfo != null) {
            return userInfo;
        }
        UserInfo storedInfo = LocalStorageMain.getInstance(context).getObject("user_info", UserInfo.class);
        if (storedInfo != null) {
            return storedInfo;
        }
        return new UserInfo();
    }
    
    
    public static void setUserInfo(Context context, UserInfo info) {
        // A null user is replaced by an empty UserInfo, so memory and storage never hold null.
        if (info == null) {
            info = new UserInfo();
        }
        userInfo = info;
        LocalStorageMain.getInstance(context).putObject("user_info", userInfo);
    }
    
    
    private static final String LIST_SPLIT = "&";
    private static final String LIST_SPLIT2 = "=";
    public static String list2String(ArrayList<UserInfo> cacheList) {
        StringBuffer buffer = new StringBuffer();
        for (UserInfo info : cacheList) {
            buffer.append(info.getOpenId() + LIST_SPLIT2 + info.getCoreUser() + LIST_SPLIT);
        }
        if (buffer.length() == 0) {
            return "";
        }
        // Drops the trailing "&"; for example [(a,1),(b,2)] gives "a=1&b=2", and an empty list
        // gives "".
        return buffer.substring(0, buffer.length() - 1);
    }
    
    public static ArrayList<UserInfo> string2List(String cacheStr) {
        String[] strings = cacheStr.split(LIST_SPLIT);
        ArrayList<UserInfo> cacheList = new ArrayList<>();
        for (String str : strings) {
            // A limit of -1 keeps trailing empty parts, so "a=" gives an empty core user; an entry
            // without "=" makes split[1] throw.
            String[] split = str.split(LIST_SPLIT2, -1);
            UserInfo info = new UserInfo();
            info.setOpenId(split[0]);
            info.setCoreUser(split[1]);
            cacheList.add(info);
        }
        return cacheList;
    }


    /**
     * 订单实际到账金额
     */
    public static Map<String, String> orderRealAmountMap = new ConcurrentHashMap<>();

}
