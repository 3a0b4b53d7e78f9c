package com.veldezo.zendanix.sdk.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Finds a view on screen by its text. */
public final class Views {
    private Views() {
    }

    /** The first TextView under root whose text is this one (or, when exact is false, holds it); null if none. */
    public static TextView byText(View root, String text, boolean exact) {
        if (root instanceof TextView) {
            String s = ((TextView) root).getText().toString();
            if (exact ? s.equals(text) : s.contains(text)) {
                return (TextView) root;
            }
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = byText(((ViewGroup) root).getChildAt(i), text, exact);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
