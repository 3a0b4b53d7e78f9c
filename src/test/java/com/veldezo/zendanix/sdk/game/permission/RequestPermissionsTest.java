package com.veldezo.zendanix.sdk.game.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import com.veldezo.zendanix.sdk.base.share.LocalStorageMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The permission screen asks each permission in turn under its explaining overlay. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RequestPermissionsTest {

    /** Phone state granted already: only storage is asked; a refusal is remembered and the screen closes with its code. */
    @Test
    public void asksWhatIsMissingAndRemembersARefusal() {
        Application app = org.robolectric.RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        RequestPermissionsActivity screen = Robolectric.buildActivity(RequestPermissionsActivity.class).setup().get();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);

        screen.onRequestPermissionsResult(RequestPermissionsActivity.REQUEST_CODE,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{-1});
        assertEquals("true", LocalStorageMain.getInstance(screen).getString("cancellation_authority_grant"));
        assertEquals(RequestPermissionsActivity.REQUEST_CODE, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
    }
}
