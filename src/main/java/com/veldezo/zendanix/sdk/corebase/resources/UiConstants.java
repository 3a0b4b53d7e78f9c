package com.veldezo.zendanix.sdk.corebase.resources;

/**
 * ui constants used in sdk.
 */
public class UiConstants {

    /**
     * loading texts constants.
     */
    public static class LoadingMessages {

        /**
         * loading message
         */
        public static final String loadingText = "加载中...";

        /**
         * request message
         */
        public static final String requestingText = "请求中...";
    }


    /**
     * int value color constants.
     */
    public static class Colors {

        /**
         * white color with "FFFFFFFF"
         */
        public static final int white = 0xFFFFFFFF;

        /**
         * light gray color with "FFF5F5F5"
         */
        public static final int lightGray = 0xFFF5F5F5;
    }


    /**
     * image file names for progress views.
     */
    public static class ProgressImages {

        /**
         * background used in progress view
         */
        public static final String progressBackgroundImage = "zendanix_login_progress_bg_new_corebase.9.png";
    }


    /**
     * image file names for loading views.
     */
    public static class LoadingImages {

        /**
         * loading image
         */
        public static final String loadingImage = "zendanix_login_loading_new_corebase.png";
    }
}
