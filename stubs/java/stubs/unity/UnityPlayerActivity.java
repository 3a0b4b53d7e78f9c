/*
 * Stand-in for the Unity game's activity (Unity's UnityPlayerActivity subclass that a game built
 * with this SDK extends from MmoActivity). Unity is not rebuilt: this plain activity prints each
 * UnitySendMessage it receives as a line "[unity] ...", finishes on GameQuit, and offers one
 * button per LuaHelper call (and per MelraRiaHelper call the game's C# scripts make), each with a
 * field holding its argument, built in code.
 */
package stubs.unity;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.melraria.activity.MmoActivity;
import com.melraria.core.MelraRia;
import com.melraria.core.data.PayParams;
import com.melraria.helper.ExtFuncHelper;
import com.melraria.helper.LuaHelper;
import com.melraria.network.HttpHelper;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayerActivity extends MmoActivity {

    /** Every message Unity received, in order ("GameStage.JavaCallBack {...}"). */
    public final List<String> received = new ArrayList<>();
    private TextView lastView;
    private LinearLayout column;

    /** One scripted call: its button text, its field's hint and default, what it runs. */
    private interface Call {
        String run(String arg);
    }

    @Override
    public void UnitySendMessage(String gameObject, String method, String msg) {
        String line = gameObject + "." + method + " " + msg;
        received.add(line);
        show(line);
    }

    @Override
    public void GameQuit() {
        show("GameQuit");
        finish();
    }

    private void show(String line) {
        System.out.println("[unity] " + line);
        if (lastView != null) {
            lastView.setText(line);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("Unity stand-in (GameStage)");
        column.addView(title);
        lastView = new TextView(this);
        lastView.setText(received.isEmpty() ? "" : received.get(received.size() - 1));
        column.addView(lastView);

        String pay = "{\"orderId\":\"order-1\",\"amount\":6,\"waresid\":\"gem_60\",\"productName\":\"60 gems\","
                + "\"customInfo\":\"cp-ext\",\"roleId\":\"r1\",\"serverId\":1,\"serverIp\":\"s1.melraria.example\",\"serverPort\":9000}";
        String event = "{\"code\":3001,\"roleId\":\"r1\",\"roleName\":\"hero\",\"roleLevel\":1,\"serverId\":1,"
                + "\"serverIp\":\"s1.melraria.example\",\"serverPort\":9000,\"serverName\":\"s1\",\"money\":0,\"roleVip\":\"0\","
                + "\"roleGuild\":\"none\",\"createTime\":\"1700000000\",\"upLevelTime\":\"1700000000\"}";
        add("Login", null, null, a -> { LuaHelper.Login(); return null; });
        add("LoginOut", null, null, a -> { LuaHelper.LoginOut(); return null; });
        add("SwitchLogin", null, null, a -> { LuaHelper.SwitchLogin(); return null; });
        add("Pay", "Pay json", pay, a -> { LuaHelper.Pay(a); return null; });
        add("SubmitExtendData", "SubmitExtendData json", event, a -> { LuaHelper.SubmitExtendData(a); return null; });
        add("ExtFunc", "ExtFunc json", "{\"code\":4003,\"data\":\"\"}", a -> { LuaHelper.ExtFunc(a); return null; });
        add("SetBrightness", "SetBrightness value", "0.5", a -> { LuaHelper.SetBrightness(a); return null; });
        // MelraRiaHelper calls the game's C# makes through MmoActivity.melraRiaHelper()
        add("showUserCenter", null, null, a -> { melraRiaHelper().showUserCenter(); return null; });
        add("gameQuit", null, null, a -> { melraRiaHelper().gameQuit(); return null; });
        add("getGameVersion", null, null, a -> String.valueOf(melraRiaHelper().getGameVersion()));
        add("getSdkConfig", null, null, a -> String.valueOf(melraRiaHelper().getSdkConfig()));
        add("getDeivceId", null, null, a -> String.valueOf(melraRiaHelper().getDeivceId()));
        add("getBatteryLevel", null, null, a -> "" + melraRiaHelper().getBatteryLevel());
        add("getFreeSpace", null, null, a -> "" + melraRiaHelper().getFreeSpace());
        add("getMetaString", "meta-data key", "melraria_game_id", a -> String.valueOf(ExtFuncHelper.getInstance().getMetaString(a)));
        add("getAssetsStr", "asset file", "melraria_config", a -> ExtFuncHelper.getInstance().getAssetsStr(a));
        add("downloadApk", "apk url", "https://u7.melraria.example/u7/update.apk",
                a -> { melraRiaHelper().downloadApk(a); return null; });
        add("speech", "type,token (1 start, 2 stop, else cancel)", "1,token-1", a -> {
            String[] p = a.split(",", 2);
            melraRiaHelper().speech(Integer.parseInt(p[0].trim()), p.length > 1 ? p[1] : "");
            return null;
        });
        add("playAudio", "audio text", "hello", a -> { melraRiaHelper().playAudio(a); return null; });
        add("takePhoto", "type,fileName", "1,head.png", a -> {
            String[] p = a.split(",", 2);
            melraRiaHelper().takePhoto(Integer.parseInt(p[0].trim()), p.length > 1 ? p[1] : "");
            return null;
        });
        add("downPhoto", "photo url", "https://u7.melraria.example/u7/photo.png", a -> { melraRiaHelper().downPhoto(a); return null; });
        add("toastText", "toast text", "hello from Unity", a -> { melraRiaHelper().toastText(a); return null; });
        add("httpGet login", "login params (&k=v)", "&account=player1",
                a -> String.valueOf(HttpHelper.httpGet(MelraRia.getInstance().getSdkParams().getU7LoginUrl(a))));
        add("httpPost order", "order pay json", pay,
                a -> String.valueOf(HttpHelper.httpPost(MelraRia.getInstance().getSdkParams().getU7OrderUrl(PayParams.create(a)), false)));
        add("httpGetAsync notify", "order id", "u7-1", a -> {
            final String[] out = new String[1];
            HttpHelper.httpGetAsync(MelraRia.getInstance().getSdkParams().getU7NotifyUrl("") + "?orderId=" + a,
                    r -> out[0] = r);
            return String.valueOf(out[0]);
        });

        ScrollView scroll = new ScrollView(this);
        scroll.addView(column);
        setContentView(scroll);
    }

    private void add(final String name, String hint, String value, final Call call) {
        final EditText field;
        if (hint != null) {
            field = new EditText(this);
            field.setHint(hint);
            field.setText(value);
            field.setInputType(InputType.TYPE_CLASS_TEXT);
        } else {
            field = null;
        }
        Button button = new Button(this);
        button.setText(name);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String result = call.run(field == null ? null : field.getText().toString());
                if (result != null) {
                    show(name + " -> " + result);
                }
            }
        });
        column.addView(button);
        if (field != null) {
            column.addView(field);
        }
    }
}
