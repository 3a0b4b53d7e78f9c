/* Stand-in for the tengtren SDK's result listener (vendor SDK). */
package com.tengtren.api.listener;

import com.tengtren.api.dto.RespParams;

public interface PayResultListener {
    void onPayResult(RespParams respParams);
}
