package com.veldezo.zendanix.sdk.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.veldezo.zendanix.sdk.base.cmd.BaseRequestCommand;
import com.veldezo.zendanix.sdk.base.cmd.CmdSmsResult;
import com.veldezo.zendanix.sdk.base.http.LoadCallback;
import com.veldezo.zendanix.sdk.base.share.LocalStorageMain;
import com.veldezo.zendanix.sdk.base.util.PackageIdResolver;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.server.BaseRoutes;
import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProtocolTest {

    private Activity activity;

    @Before
    public void setUp() {
        StandInServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static <R> LoadCallback<R> into(AtomicReference<Object> box) {
        return new LoadCallback<R>() {
            @Override
            public void onSuccess(R r, String passthrough) {
                box.set(r);
            }

            @Override
            public void onFailure(int error, String msg, String passthrough) {
                box.set(error + " " + msg);
            }
        };
    }

    /** A real command: params with the common fields, encrypted, posted, the answer decrypted. */
    @Test
    public void smsCommandRoundTrip() throws Exception {
        AtomicReference<Object> first = new AtomicReference<>();
        PackageIdResolver.requestSmsCode(activity, 0, 1, "", "u1", "s1", "13800000011", "", into(first), "p");
        CmdSmsResult.Results ok = (CmdSmsResult.Results) Wait.until(first);
        assertEquals("0", ok.code);
        assertNotNull(BaseRoutes.smsCodeSentTo("13800000011"));
    }

    /** The main host fails, the one retry goes to its backup host and the backup is remembered. */
    @Test
    public void retriesOnceOnTheBackupHost() throws Exception {
        StandInServer.route("/v3/base_probe", req -> req.host.startsWith("api.main-one")
                ? StandInServer.Response.status(500)
                : BaseRoutes.reply(req, "0", req.host, "{\"echo\":\"" + BaseRoutes.readParams(req).optString("k") + "\"}"));
        BaseRequestCommand<Map<String, String>, BaseRequestCommand.ResponseStatus> cmd =
                new BaseRequestCommand<Map<String, String>, BaseRequestCommand.ResponseStatus>() {
                    @Override
                    protected String getUrl() {
                        return "https://api.main-one.example/v3/base_probe";
                    }
                };
        AtomicReference<Object> box = new AtomicReference<>();
        cmd.execute(activity, Collections.singletonMap("k", "v1"), into(box));
        BaseRequestCommand.ResponseStatus res = (BaseRequestCommand.ResponseStatus) Wait.until(box);
        assertEquals("api.backup-one.example", res.message);
        assertTrue(LocalStorageMain.getInstance(activity).getLong("backup_domain_api_19meng_enable_time", 0) > 0);
    }
}
