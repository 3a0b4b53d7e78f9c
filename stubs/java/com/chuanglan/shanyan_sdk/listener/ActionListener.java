/*
 * Stand-in for the Shanyan (chuanglan) one-key login SDK, which no package registry serves.
 * Only the members the SDK calls. It answers that one-key login is unavailable on this device.
 */
package com.chuanglan.shanyan_sdk.listener;

public interface ActionListener {
    void ActionListner(int type, int status, String result);
}
