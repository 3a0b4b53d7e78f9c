/*
 * Stand-in for the speech plug-in (iFlytek speech recognition / playback, result code 10) that
 * melraria_config names under plugins_speech. No recogniser here: stop reports an empty text.
 */
package stubs.melraria;

import android.app.Activity;
import android.os.Bundle;

import com.melraria.core.MelraRiaProxy;
import com.melraria.core.base.ISpeech;
import com.melraria.util.MelraRiaLog;

public class SpeechPlugin implements ISpeech {
    private boolean listening;

    @Override
    public void u7Init(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void start(String url) {
        listening = true;
        MelraRiaLog.d("SpeechPlugin", "start " + url);
    }

    @Override
    public void stop() {
        if (listening) {
            listening = false;
            MelraRiaProxy.onResult(10, "{\"text\":\"\"}");
        }
    }

    @Override
    public void cancel() {
        listening = false;
        MelraRiaLog.d("SpeechPlugin", "cancel");
    }

    @Override
    public void playWav(String url) {
        MelraRiaLog.d("SpeechPlugin", "playWav " + url);
    }
}
