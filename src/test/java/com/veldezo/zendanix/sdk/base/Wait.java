package com.veldezo.zendanix.sdk.base;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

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

    /**
     * Runs the main looper until done holds, moving its clock on by stepMs between looks
     * (0: only what is due; a countdown wants whole seconds); fails after 40 s of wall time.
     */
    public static void until(BooleanSupplier done, long stepMs) {
        long end = System.currentTimeMillis() + 40000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMs));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets answers still on the way land (in this test, not in the next one's set-up): ms of wall time, the main looper run all along. */
    public static void drain(int ms) throws InterruptedException {
        for (int i = 0; i < ms / 20; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
