package com.veldezo.zendanix.sdk.corebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;

import com.veldezo.zendanix.sdk.base.Wait;
import com.veldezo.zendanix.sdk.corebase.resources.config;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.server.BaseRoutes;
import stubs.server.StandInServer;

/** Bind a phone without the SDK's screens (the corebase command stack) against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BindPhoneSDKManagerTest {

    private Activity activity;
    private BindPhoneSDKManager manager;

    @Before
    public void setUp() {
        StandInServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        manager = BindPhoneSDKManager.getInstance(activity);
    }

    private OnSmsListener sms(AtomicReference<Object> box) {
        return new OnSmsListener() {
            public void onSuccess() { box.set("sent"); }
            public void onImageVerify(String msg) { box.set("image:" + msg); }
            public void onFailed(String msg) { box.set("failed:" + msg); }
        };
    }

    private Object getSms(String phone, String imageCode) throws Exception {
        AtomicReference<Object> box = new AtomicReference<>();
        manager.getSMS(activity, phone, imageCode, sms(box));
        return Wait.until(box);
    }

    /** SMS, the repeated SMS that needs the image captcha, the captcha, then SMS with its code. */
    @Test
    public void repeatedSmsGoesThroughImageCaptcha() throws Exception {
        String phone = "13900000021";
        assertEquals("sent", getSms(phone, ""));
        assertEquals("image:" + config.Strings.X, getSms(phone, ""));
        assertEquals("image:" + config.Strings.Y, getSms(phone, "0000"));

        AtomicReference<Object> image = new AtomicReference<>();
        manager.getImageBitmap(activity, phone, new OnImageBitmapListener() {
            public void onSuccess(Bitmap bitmap) { image.set(bitmap); }
            public void onFailed(String msg) { image.set(msg); }
        });
        assertTrue(Wait.until(image) instanceof Bitmap);
        assertEquals("sent", getSms(phone, BaseRoutes.imageCodeFor(phone)));
        assertEquals("failed:" + config.Strings.V, getSms("2390000002", ""));
    }

    /** Bind with a wrong then the right SMS code; the "is a phone bound" query follows the binding. */
    @Test
    public void bindPhoneThenQuery() throws Exception {
        String phone = "13900000022";
        manager.setCoreUser("core-22");
        manager.setSessionId("session-22");
        assertEquals(Boolean.FALSE, hasBindPhone());
        assertEquals("sent", getSms(phone, ""));

        assertEquals("failed:验证码错误", bind(phone, "000000x"));
        assertEquals("ok:13900***022", bind(phone, BaseRoutes.smsCodeSentTo(phone)));
        assertEquals(phone, BaseRoutes.boundPhone("core-22"));
        assertEquals(Boolean.TRUE, hasBindPhone());
    }

    private Object bind(String phone, String code) throws Exception {
        AtomicReference<Object> box = new AtomicReference<>();
        manager.bindPhoneWithoutUi(activity, "", phone, code, new OnBindPhoneWithoutUiListener() {
            public void onSuccess(String shown) { box.set("ok:" + shown); }
            public void onFailed(String msg) { box.set("failed:" + msg); }
        });
        return Wait.until(box);
    }

    private Object hasBindPhone() throws Exception {
        AtomicReference<Object> box = new AtomicReference<>();
        manager.hasBindPhone(activity, "", new OnPhoneStateListener() {
            public void onSuccess(boolean bound) { box.set(bound); }
            public void onFailed(String msg) { box.set(msg); }
        });
        assertNotNull(Wait.until(box));
        return box.get();
    }
}
