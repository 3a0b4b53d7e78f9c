/*
 * Keeps one process-wide map from tag to dialog so that open dialogs can be dismissed by tag or
 * all at once. The instance is created lazily with double-checked locking on a volatile field, and
 * every map change runs inside a lock on the map itself. BaseDialog fills the map from onStart and
 * empties it from onStop.
 */
package com.veldezo.zendanix.sdk.base.dialog;

import android.app.Dialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DialogManager {

    private Map<String, Dialog> dialogMap = new HashMap<>();

    private volatile static DialogManager instance;

    private DialogManager() {
    }

    public static DialogManager getInstance() {
        if (instance == null) {
            synchronized (DialogManager.class) {
                if (instance == null) {
                    instance = new DialogManager();
                }
            }
        }
        return instance;
    }

    /**
     * Drops all references without dismissing any dialog.
     */
    public void clearDialog() {
        if (dialogMap != null) {
            synchronized (dialogMap) {
                dialogMap.clear();
            }
        }
    }

    public void dismissAllDialog() {
        try {
            if (dialogMap != null) {
                synchronized (dialogMap) {
                    // Keys are copied first because dismissing a BaseDialog can reach removeDialog
                    // from onStop on the same thread; the lock is reentrant, so that removal would
                    // otherwise change the map during iteration.
                    List<String> list = new ArrayList<String>(
                            dialogMap.keySet());
                    for (int i = 0; i < list.size(); i++) {
                        Dialog dialog = dialogMap.get(list.get(i));
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dismissDialog(String tag) {
        if (tag == null) {
            return;
        }
        if (dialogMap != null) {
            synchronized (dialogMap) {
                Dialog dialog = dialogMap.get(tag);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }
    }

    public int getDialogSize() {
        return dialogMap.size();
    }

    /**
     * Null tags or dialogs are ignored, and an existing tag is overwritten.
     */
    public void putDialog(String tag, Dialog dialog) {
        if (tag == null || dialog == null) {
            return;
        }
        if (dialogMap != null) {
            synchronized (dialogMap) {
                dialogMap.put(tag, dialog);
            }
        }
    }

    public void removeDialog(String tag) {
        if (tag == null) {
            return;
        }
        if (dialogMap != null) {
            synchronized (dialogMap) {
                dialogMap.remove(tag);
            }
        }
    }
}
