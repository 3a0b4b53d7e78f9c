package com.veldezo.listener;

public interface OnBindPhoneListener {
    void onBindResult(boolean bindSuccess);
}
