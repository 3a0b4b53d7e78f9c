/*
 * Defines three public int request codes, 301 through 303, for shared use.
 */
package com.veldezo.zendanix.sdk.corebase.resources;

/**
 * request codes
 */
public class RequestCodes {

    public static final int stepOne = 301;

    public static final int stepTwo = 302;

    public static final int stepThree = 303;

}
