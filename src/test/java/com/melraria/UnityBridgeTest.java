package com.melraria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.BatteryManager;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerImpl;
import android.widget.EditText;
import android.widget.TextView;

import com.melraria.core.MelraRia;
import com.melraria.core.base.MelraRiaAdapter;
import com.melraria.helper.ExtFuncHelper;
import com.melraria.helper.LuaHelper;
import com.melraria.helper.MelraRiaHelper;
import com.melraria.platform.MelraRiaApplication;
import com.veldezo.zendanix.sdk.base.Views;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import stubs.unity.UnityPlayerActivity;

@RunWith(RobolectricTestRunner.class)
@Config(application = MelraRiaApplication.class)
public class UnityBridgeTest extends BridgeTestBase {

    private static <T extends View> List<T> find(View root, Class<T> type, List<T> out) {
        if (type.isInstance(root)) out.add(type.cast(root));
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) find(((ViewGroup) root).getChildAt(i), type, out);
        }
        return out;
    }

    private static boolean logged(String tag, String msg) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) if (item.msg.equals(msg)) return true;
        return false;
    }

    private static JSONObject data(String unityMsg) throws Exception {
        return new JSONObject(unityMsg).getJSONObject("data");
    }

    @Test
    public void startInitsTheConfiguredPluginAndTellsUnity() throws Exception {
        start();
        assertEquals(1, game.received.size());
        assertEquals("初始化成功", data(last(1)).getString("msg"));

        List<String> heard = new ArrayList<>();
        MelraRia.getInstance().setSdkListener(new MelraRiaAdapter() {
            @Override public void onResultToken(String token) { }
            @Override protected void onSdkInitSuccess(int code, String msg) { heard.add("init " + code); }
            @Override protected void onSdkInitFail(int code, String msg) { heard.add("fail " + code); }
            @Override protected void onSdkSwitchLoginSuccess(int code, String msg) { heard.add("switch " + code); }
            @Override protected void onResult2(int code, String msg) { heard.add("result " + code); }
        });
        for (int code : new int[]{1, 2, 11, 4}) MelraRia.getInstance().onResult(code, "");
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("init 1", "result 1", "fail 2", "result 2", "switch 11", "result 11", "result 4"), heard);
    }

    @Test
    public void loginSendsTheTypedAccountWithConfigAndRemembersIt() throws Exception {
        start();
        LuaHelper.Login();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        find(root, EditText.class, new ArrayList<>()).get(0).setText("alice");
        Views.byText(root, "登录", true).performClick();
        assertFalse(dialog.isShowing());
        JSONObject account = new JSONObject(data(last(4)).getString("msg"));
        assertEquals("alice", account.getString("account"));
        assertEquals(3, account.getInt("channel"));
        assertEquals("tp-standin", account.getString("tpid"));
        assertEquals("1", account.getString("areaId"));

        LuaHelper.Login();
        View again = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("alice", find(again, EditText.class, new ArrayList<>()).get(0).getText().toString());
    }

    @Test
    public void logoutSwitchAndUserCentreReachThePlugin() {
        start();
        LuaHelper.LoginOut();
        LuaHelper.SwitchLogin();
        MelraRiaHelper.getInstance().showUserCenter();
        assertTrue(logged("NoneUserPay", "logout"));
        assertTrue(logged("NoneUserPay", "switchLogin"));
        assertTrue(logged("NoneUserPay", "showUserCenter"));
    }

    @Test
    public void payShowsTheOrderWindowAndItsButtonsCloseIt() {
        start();
        WindowManagerImpl wm = (WindowManagerImpl) game.getSystemService(Context.WINDOW_SERVICE);
        for (String button : new String[]{"确认", "取消"}) {
            LuaHelper.Pay("{\"orderId\":\"o-7\",\"amount\":6,\"waresid\":\"gem_60\",\"productName\":\"60 gems\",\"customInfo\":\"x\"}");
            List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
            View window = views.get(views.size() - 1);
            List<String> texts = new ArrayList<>();
            for (EditText e : find(window, EditText.class, new ArrayList<>())) texts.add(e.getText().toString());
            assertEquals(List.of("o-7", "6", "gem_60", "60 gems", "x"), texts);
            Views.byText(window, button, true).performClick();
            assertFalse(((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews().contains(window));
        }
    }

    @Test
    public void eventDataReachesThePluginWithItsCode() {
        start();
        LuaHelper.SubmitExtendData("{\"code\":3002,\"roleId\":\"r1\",\"roleName\":\"hero\",\"roleLevel\":1,\"serverId\":1}");
        assertTrue(logged("NoneUserPay", "onEventData>3002>"));
    }

    @Test
    public void extFuncHandsTheDataValueToClipboardEmulatorAndGallery() throws Exception {
        start();
        LuaHelper.ExtFunc("{\"code\":5003,\"data\":\"hello\"}");
        ClipboardManager clip = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("hello", clip.getPrimaryClip().getItemAt(0).getText().toString());
        LuaHelper.ExtFunc("{\"code\":5002}");
        assertEquals("hello", data(last(5002)).getString("msg"));
        // text copied from a styled view is a CharSequence, not a String
        SpannableString styled = new SpannableString("styled");
        styled.setSpan(new StyleSpan(Typeface.BOLD), 0, 6, 0);
        clip.setPrimaryClip(ClipData.newPlainText(null, styled));
        LuaHelper.ExtFunc("{\"code\":5002}");
        assertEquals("styled", data(last(5002)).getString("msg"));

        LuaHelper.ExtFunc("{\"code\":4003}");
        assertFalse(data(last(4003)).getBoolean("emulator"));

        File png = new File(game.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        LuaHelper.ExtFunc(new JSONObject().put("code", 4002).put("data", png.getPath()).toString());
        android.content.ContentValues saved = shadowOf(game.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals("shot.png", saved.getAsString(MediaStore.Images.Media.DISPLAY_NAME));
        assertEquals("image/png", saved.getAsString(MediaStore.Images.Media.MIME_TYPE));
        assertTrue(logged("Utils", "savePath2Gallery " + png.getPath() + " -> content://media/external/images/media/1"));
    }

    @Test
    public void extFuncMissingGalleryFileAndBadJsonSendNothing() {
        start();
        LuaHelper.ExtFunc("{\"code\":4002,\"data\":\"/no/such.png\"}");
        LuaHelper.ExtFunc("not json");
        LuaHelper.ExtFunc("{\"code\":5002}");
        assertTrue(shadowOf(game.getContentResolver()).getInsertStatements().isEmpty());
        assertEquals(1, game.received.size());
    }

    @Test
    public void restartRelaunchesTheGameAndEndsTheProcess() throws Exception {
        start();
        ComponentName self = new ComponentName(game, UnityPlayerActivity.class);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // as on the Unity game's phone: its activity is the package's only launcher (not the SDK demo's splash)
        shadowOf(game.getPackageManager()).clearIntentFilterForActivity(
                new ComponentName(game, "com.veldezo.zendanix.sdk.game.splash.SplashActivity"));
        shadowOf(game.getPackageManager()).addActivityIfNotPresent(self);
        shadowOf(game.getPackageManager()).addIntentFilterForActivity(self, launcher);
        LuaHelper.ExtFunc("{\"code\":5001,\"data\":\"\"}");
        assertTrue(game.isFinishing());
        for (int i = 0; i < 100 && !ShadowProcess.wasKilled(android.os.Process.myPid()); i++) Thread.sleep(20);
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        assertEquals(self, shadowOf(game).getNextStartedActivity().getComponent());
    }

    @Test
    public void backKeyRunsThePluginExitAndGameQuitReachesUnity() {
        View decor = start().getWindow().getDecorView();
        decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
        assertTrue(game.isFinishing());
        assertEquals(1, ShadowLog.getLogsForTag("NoneUserPay").stream().filter(i -> i.msg.equals("onExitGame")).count());

        start();
        MelraRiaHelper.getInstance().gameQuit();
        assertTrue(game.isFinishing());
    }

    @Test
    public void queriesAnswerFromConfigDeviceAndAssets() throws Exception {
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 9).putExtra(BatteryManager.EXTRA_SCALE, 10));
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "dev-42");
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100, 20, 10);
        start();
        ShadowLooper.idleMainLooper();
        MelraRiaHelper helper = game.melraRiaHelper();
        assertEquals(90, helper.getBatteryLevel());
        assertEquals("{\"channel\":3,\"platformStr\":\"standin\",\"packId\":1}", helper.getSdkConfig());
        assertEquals("dev-42", helper.getDeivceId());
        assertEquals("2.1.8", helper.getGameVersion());
        assertEquals(10L * ShadowStatFs.BLOCK_SIZE, helper.getFreeSpace());
        assertEquals("game-1001", ExtFuncHelper.getInstance().getMetaString("melraria_game_id"));
        assertTrue(ExtFuncHelper.getInstance().getAssetsStr("jar:file:/game.apk!/assets/melraria_config").contains("u7_channel=3"));
    }

    @Test
    public void speechPhotoAndPushPluginsReportBack() throws Exception {
        start();
        MelraRiaHelper helper = game.melraRiaHelper();
        helper.speech(1, "token-1");
        helper.speech(2, "");
        assertEquals("{\"text\":\"\"}", data(last(10)).getString("msg"));
        helper.takePhoto(1, "head.png");
        assertEquals("head.png", new JSONObject(data(last(15)).getString("msg")).getString("file"));
        LuaHelper.ExtFunc("{\"code\":9003}");
        assertFalse(data(last(9003)).getString("msg").isEmpty());
    }

    @Test
    public void setBrightnessSetsTheWindowsScreenBrightness() {
        start();
        LuaHelper.SetBrightness("0.5");
        ShadowLooper.idleMainLooper();
        assertEquals(0.5f, game.getWindow().getAttributes().screenBrightness, 0f);
    }

    @Test
    public void toastShowsTheText() {
        start().melraRiaHelper().toastText("hi");
        assertEquals("hi", ShadowToast.getTextOfLatestToast());
    }
}
