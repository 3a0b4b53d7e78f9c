package com.veldezo;

public class SdkVersion {
    public static final String VERSION = "1.1.6";
}
