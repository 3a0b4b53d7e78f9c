/*
 * Reports the soft keyboard's bottom inset height to an ImeHeightListener. On Android 11 (R) and
 * later, an inset animation callback reports the height on every animation frame. Earlier releases
 * use a global layout listener kept in layoutListener, which removeLayoutListener detaches. Only
 * one pre-R listener is tracked, so a second add replaces the stored reference.
 */
package com.veldezo.zendanix.sdk.base.util;

import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsAnimationCompat;
import androidx.core.view.WindowInsetsCompat;

import java.util.List;

public class WindowInsetsUtil {
    /**
     * Set only on the pre-R path; removeLayoutListener clears it after detaching.
     */
    private static ViewTreeObserver.OnGlobalLayoutListener layoutListener = null;

    public static void removeLayoutListener(Window window) {
        final View rootView = window.getDecorView().getRootView();
        if (rootView == null) return;
        rootView.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
        layoutListener = null;
    }

    public static void addImeInsetsListener(final Window window, final ImeHeightListener listener) {
        final View rootView = window.getDecorView().getRootView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // DISPATCH_MODE_STOP keeps the callback from being passed on to child views.
            // onProgress runs on every animation frame, so the reported height moves gradually
            // between 0 and the full keyboard height.
            ViewCompat.setWindowInsetsAnimationCallback(rootView,
                    new WindowInsetsAnimationCompat.Callback(WindowInsetsAnimationCompat.Callback.DISPATCH_MODE_STOP) {
                        @Override
                        public WindowInsetsCompat onProgress(WindowInsetsCompat insets,
                                                             List<WindowInsetsAnimationCompat> runningAnimations) {
                            int height = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom;
                            listener.onImeHeightChanged(height);
                            return insets;
                        }
                    });

        } else {
            layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Fires on every layout pass, not only on keyboard changes, so the listener
                    // can receive the same height many times.
                    int height = ViewCompat.getRootWindowInsets(rootView).getInsets(WindowInsetsCompat.Type.ime()).bottom;
                    listener.onImeHeightChanged(height);
                }
            };
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
    }

    public interface ImeHeightListener {
        void onImeHeightChanged(int imeHeight);
    }
}
