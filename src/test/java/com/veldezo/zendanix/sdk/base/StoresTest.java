package com.veldezo.zendanix.sdk.base;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.veldezo.zendanix.sdk.base.share.LocalStorageMain;
import com.veldezo.zendanix.sdk.base.util.AccountStore;
import com.veldezo.zendanix.sdk.base.util.LoginInfoStore;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The encrypted account store and login-info store, read back as a new start would read them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StoresTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void accountsSurviveARestartNewestFirst() throws Exception {
        AccountStore store = AccountStore.getInstance();
        store.addAccount(context, "alice", "pw1");
        store.addAccount(context, "bob", "pw2");
        store.addAccount(context, "alice", "pw3");
        for (int i = 0; i < 200 && !LocalStorageMain.getInstance(context).getString("save_user_list").contains("]"); i++) {
            Thread.sleep(10);
        }
        Thread.sleep(100);
        store.destroy();

        List<Map<String, String>> list = AccountStore.getInstance().getAccountList(context);
        assertEquals(2, list.size());
        assertEquals("alice", list.get(0).get("name"));
        assertEquals("pw3", list.get(0).get("password"));
        assertEquals("bob", list.get(1).get("name"));
    }

    /** skd_model 3 saves under mini_save_phone; loading must read the same key. */
    @Test
    public void loginInfoRoundTripInMiniModel() {
        LocalStorageMain.getInstance(context).putInt("skd_model", 3);
        LoginInfoStore.saveLoginInfo(context, "13700000031", "auth-31");
        Map<String, String> info = LoginInfoStore.loadLoginInfo(context);
        assertEquals("13700000031", info.get("phone"));
        assertEquals("auth-31", info.get("loginAuth"));
    }
}
