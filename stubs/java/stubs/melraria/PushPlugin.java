/*
 * Stand-in for the push plug-in (a push SDK, codes 9001-9005) that melraria_config names under
 * plugins_push. Bind reports 9004 with the account, get-token reports 9003 with a token made
 * from the package name; unregister only logs.
 */
package stubs.melraria;

import android.app.Activity;
import android.os.Bundle;

import com.melraria.core.MelraRiaProxy;
import com.melraria.core.U7Code;
import com.melraria.core.base.IPush;
import com.melraria.util.MelraRiaLog;

import java.util.UUID;

public class PushPlugin implements IPush {
    private String token;

    @Override
    public void u7Init(Activity activity, Bundle savedInstanceState) {
        token = UUID.nameUUIDFromBytes(activity.getPackageName().getBytes()).toString();
    }

    @Override
    public void extFunc(int funcId, String params) {
        if (funcId == U7Code.PUSH_BIND_ACCOUNT) {
            MelraRiaProxy.onResult(U7Code.PUSH_BIND_ACCOUNT_SUC, params);
        } else if (funcId == U7Code.PUSH_GET_TOKEN) {
            MelraRiaProxy.onResult(U7Code.PUSH_GET_TOKEN, token);
        } else {
            MelraRiaLog.d("PushPlugin", "extFunc " + funcId + " " + params);
        }
    }
}
