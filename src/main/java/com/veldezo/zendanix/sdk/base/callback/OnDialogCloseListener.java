package com.veldezo.zendanix.sdk.base.callback;

public interface OnDialogCloseListener {
	void onClose();
}
