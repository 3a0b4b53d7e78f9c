package com.veldezo.zendanix.sdk.game.payment;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.veldezo.zendanix.sdk.game.payment";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "1.1.11";
  public static final int VERSION_CODE = 10111;
}
