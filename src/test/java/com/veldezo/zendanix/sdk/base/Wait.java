package com.veldezo.zendanix.sdk.base;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.atomic.AtomicReference;

/** Runs the main looper until a background request has delivered its callback. */
public final class Wait {
    private Wait() {
    }

    public static <T> T until(AtomicReference<T> box) throws InterruptedException {
        for (int i = 0; i < 1000 && box.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return box.get();
    }
}
