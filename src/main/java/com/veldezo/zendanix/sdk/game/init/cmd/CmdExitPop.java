/*
 * Describes the request for the exit-pop advertising data: getUrl gives the fixed endpoint, and
 * the reply maps through the Gson SerializedName keys into Results. Results holds one Data, which
 * nests an ImageData.
 */
package com.veldezo.zendanix.sdk.game.init.cmd;

import com.google.gson.annotations.SerializedName;
import com.veldezo.zendanix.sdk.base.cmd.BaseRequestCommand;
import com.veldezo.zendanix.sdk.base.cmd.CommonParams;

/**
 * 描述:退出时弹出广告图片相关接口
 */
public class CmdExitPop extends BaseRequestCommand<CommonParams, CmdExitPop.Results> {
    @Override
    protected String getUrl() {
        return "https://api.sdk-service.example/service_api_v2/entry/push/exit_pop";
    }

    public static class Results extends BaseRequestCommand.ResponseStatus {
        public Data data;
    }

    public static class Data {
        @SerializedName("ad_class_id")
        public String adClassId;

        @SerializedName("image_url_arr")
        public ImageData imageUrlArr;

        public String link;

        @SerializedName("link_taxomony")
        public String linkTaxomony;

        public String title;
    }

    public static class ImageData {
        /**
         * Only the image_url_img_0 key of image_url_arr is mapped, so Gson ignores any other image
         * keys in that object.
         */
        @SerializedName("image_url_img_0")
        public String imageUrlImg;
    }
}
