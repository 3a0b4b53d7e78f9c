package com.veldezo.zendanix.sdk.corebase;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.veldezo.zendanix.sdk.corebase";
  public static final String BUILD_TYPE = "release";
}
