/*
 * Fetches a pop-up shown after login: Data holds a title, a link with its link_taxomony string,
 * and an ImageData object mapped from image_url_arr.
 */
package com.veldezo.zendanix.sdk.game.login.cmd;

import com.google.gson.annotations.SerializedName;
import com.veldezo.zendanix.sdk.base.cmd.BaseRequestCommand;
import com.veldezo.zendanix.sdk.base.cmd.CommonParams;

public class CmdLoginPop extends BaseRequestCommand<CommonParams, CmdLoginPop.Results> {

    @Override
    protected String getUrl() {
        return "https://api.game-service.example/service_api_v2/entry/push/login_pop";
    }

    public static class Results extends BaseRequestCommand.ResponseStatus {
        public Data data;
    }

    public static class Params extends CommonParams {
        @SerializedName("core_user")
        public String coreUser;
        @SerializedName("session_id")
        public String sessionId;
    }

    public static class Data {
        @SerializedName("image_url_arr")
        public ImageData imageUrlArr;
        public String link;
        @SerializedName("link_taxomony")
        public String linkTaxomony;
        public String title;
    }

    /**
     * image_url_arr is read as a JSON object, not an array, and only its image_url_img_0 entry is
     * mapped, so any other keys inside it are dropped during parsing.
     */
    public static class ImageData {

        @SerializedName("image_url_img_0")
        public String imageUrlImg;
    }
}
