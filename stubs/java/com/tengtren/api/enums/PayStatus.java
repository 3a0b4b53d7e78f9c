/* Stand-in for the tengtren SDK's pay status (vendor SDK). */
package com.tengtren.api.enums;

public enum PayStatus {
    SUCCESS, CANCEL, FAIL, UNKNOWN
}
