/* Stand-in for the tengtren SDK's pay result (vendor SDK): the fields the SDK reads. */
package com.tengtren.api.dto;

import com.tengtren.api.enums.PayStatus;

public class RespParams {
    public PayStatus payStatus;
    public String errorCode;
    public String errorMsg;
}
