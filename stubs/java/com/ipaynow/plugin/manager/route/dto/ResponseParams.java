/* Stand-in for the ipaynow plug-in's result (vendor SDK): the fields the SDK reads. */
package com.ipaynow.plugin.manager.route.dto;

public class ResponseParams {
    /** "00" paid, "01" failed, "02" cancelled, "03" unknown */
    public String respCode;
    public String errorCode;
    public String respMsg;
}
