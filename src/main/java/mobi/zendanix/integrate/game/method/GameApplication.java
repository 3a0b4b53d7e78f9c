/*
 * Application subclass that reports SDK version and channel label by asking the GameMethod
 * singleton, created with this application on first use. The version gains the branch version in
 * parentheses only when that branch version is non-empty.
 */
package mobi.zendanix.integrate.game.method;

import android.text.TextUtils;

public class GameApplication extends com.veldezo.zendanix.sdk.app.GameApplication {
    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public String getRhSdkVersion() {
        if (TextUtils.isEmpty(GameMethod.getInstance(GameApplication.this).getZendanixBranchVersion())) {
            return GameMethod.getInstance(GameApplication.this).getZendanixVersion();
        } else {
            return GameMethod.getInstance(GameApplication.this).getZendanixVersion() + "(" + GameMethod.getInstance(GameApplication.this).getZendanixBranchVersion() + ")";
        }
    }

    @Override
    public String getChannelLabel() {
        return GameMethod.getInstance(GameApplication.this).getInnerChannelLabel();
    }
}
