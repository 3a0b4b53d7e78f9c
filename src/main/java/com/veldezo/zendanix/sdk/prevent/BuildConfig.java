package com.veldezo.zendanix.sdk.prevent;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.veldezo.zendanix.sdk.prevent";
  public static final String BUILD_TYPE = "release";
}
