package com.veldezo.zendanix.sdk.base.share;

public interface ViewCloseCallback {
	void onClose();
}
