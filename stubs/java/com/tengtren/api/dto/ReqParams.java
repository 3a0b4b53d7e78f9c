/* Stand-in for the tengtren SDK's pay request (vendor SDK): the fields the SDK sets. */
package com.tengtren.api.dto;

public class ReqParams {
    public String orderNo;
    public String payData;
    public String payType;
    public String payChannel;
}
