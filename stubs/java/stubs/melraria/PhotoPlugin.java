/*
 * Stand-in for the photo plug-in (camera/album picker and photo download, result codes 15/16)
 * that melraria_config names under plugins_photo. No camera here: the results carry no path.
 */
package stubs.melraria;

import android.app.Activity;
import android.os.Bundle;

import com.melraria.core.MelraRiaProxy;
import com.melraria.core.base.IPhoto;

import org.json.JSONException;
import org.json.JSONObject;

public class PhotoPlugin implements IPhoto {

    @Override
    public void u7Init(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void takePhoto(int type, String fileName) {
        MelraRiaProxy.onResult(15, json("file", fileName));
    }

    @Override
    public void downPhoto(String url) {
        MelraRiaProxy.onResult(16, json("url", url));
    }

    private static String json(String key, String value) {
        try {
            return new JSONObject().put(key, value).put("path", "").toString();
        } catch (JSONException e) {
            return "{}";
        }
    }
}
