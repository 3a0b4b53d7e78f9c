package com.veldezo.zendanix.sdk.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.base.cmd.BaseRequestCommand;
import com.veldezo.zendanix.sdk.base.dialog.ChooseTipsDialog;
import com.veldezo.zendanix.sdk.base.dialog.DialogManager;
import com.veldezo.zendanix.sdk.base.dialog.NetWorkUnAvailableTipsDialog;
import com.veldezo.zendanix.sdk.base.dialog.NewLoadingProgressDialog;
import com.veldezo.zendanix.sdk.base.http.LoadCallback;
import com.veldezo.zendanix.sdk.base.view.ImageVerifyCodeDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.server.BaseRoutes;
import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DialogsTest {

    private Activity activity;

    @Before
    public void setUp() {
        StandInServer.start();
        DialogManager.getInstance().clearDialog();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends View> T find(Dialog dialog, Class<T> type, String text) {
        List<View> todo = new ArrayList<>(Collections.singletonList(dialog.getWindow().getDecorView()));
        while (!todo.isEmpty()) {
            View v = todo.remove(0);
            if (type.isInstance(v) && (text == null || text.equals(String.valueOf(((TextView) v).getText()))
                    || (v instanceof EditText && text.equals(String.valueOf(((EditText) v).getHint()))))) {
                return type.cast(v);
            }
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                    todo.add(((ViewGroup) v).getChildAt(i));
                }
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " '" + text + "'");
    }

    /** Shown dialogs are registered by class; dismissAll closes each one and empties the registry. */
    @Test
    public void tipsDialogButtonsAndDismissAll() {
        List<String> clicks = new ArrayList<>();
        ChooseTipsDialog tips = new ChooseTipsDialog(activity).setTips("确定退出吗？")
                .setLeftBtn("取消").setLeftOnClickListener(v -> clicks.add("left"))
                .setRightBtn("确定").setRightOnClickListener(v -> clicks.add("right"));
        tips.show();
        NetWorkUnAvailableTipsDialog net = NetWorkUnAvailableTipsDialog.getInstance(activity);
        net.setParams(activity, v -> clicks.add("retry"), v -> clicks.add("settings"));
        net.show();
        idle();
        assertEquals(2, DialogManager.getInstance().getDialogSize());

        find(tips, TextView.class, "确定").performClick();
        find(net, TextView.class, "重新加载").performClick();
        find(net, TextView.class, "授权网络").performClick();
        net.onBackPressed();
        assertEquals("[right, retry, settings]", clicks.toString());
        assertTrue(net.isShowing());

        DialogManager.getInstance().dismissAllDialog();
        idle();
        assertFalse(tips.isShowing() || net.isShowing());
        assertEquals(0, DialogManager.getInstance().getDialogSize());
        net.destroyDialog();
        assertNotSame(net, NetWorkUnAvailableTipsDialog.getInstance(activity));
    }

    /** A command with the spinner shows it while the request is open and closes it on the answer. */
    @Test
    public void loadingDialogSpansTheRequest() throws Exception {
        CountDownLatch release = new CountDownLatch(1);
        StandInServer.route("/v3/base_slow", req -> {
            release.await(5, TimeUnit.SECONDS);
            return BaseRoutes.reply(req, "0", "ok", null);
        });
        BaseRequestCommand<Map<String, String>, BaseRequestCommand.ResponseStatus> cmd =
                new BaseRequestCommand<Map<String, String>, BaseRequestCommand.ResponseStatus>() {
                    @Override
                    protected String getUrl() {
                        return "https://api.main-one.example/v3/base_slow";
                    }
                };
        cmd.setShowProgressView(true);
        AtomicReference<Object> box = new AtomicReference<>();
        cmd.execute(activity, Collections.singletonMap("k", "v"), new LoadCallback<BaseRequestCommand.ResponseStatus>() {
            @Override
            public void onSuccess(BaseRequestCommand.ResponseStatus r, String passthrough) {
                box.set(r.code);
            }

            @Override
            public void onFailure(int error, String msg, String passthrough) {
                box.set(error + msg);
            }
        });
        idle();
        NewLoadingProgressDialog spinner = NewLoadingProgressDialog.getInstance(activity);
        assertTrue(spinner.isShowing());
        release.countDown();
        assertEquals("0", Wait.until(box));
        assertFalse(spinner.isShowing());
    }

    /** The captcha dialog fetches the image through its command; an empty entry only prompts. */
    @Test
    public void imageVerifyCodeDialogFetchesTheCaptchaAndPassesTheEntry() throws Exception {
        String phone = "13800000051";
        AtomicReference<String> verified = new AtomicReference<>();
        List<String> notes = new ArrayList<>();
        ImageVerifyCodeDialog dialog = new ImageVerifyCodeDialog(activity, phone, "0");
        dialog.setVerifyImageCodeListener(new ImageVerifyCodeDialog.VerifyImageCodeListener() {
            @Override
            public void verify(String code) {
                verified.set(code);
            }

            @Override
            public void notify(String message) {
                notes.add(message);
            }
        });
        dialog.show();
        EditText input = find(dialog, EditText.class, "输入右图验证码");
        ImageView image = (ImageView) ((ViewGroup) input.getParent()).getChildAt(1);
        Wait.until(() -> image.getDrawable() != null, 0);
        String issued = BaseRoutes.imageCodeFor(phone);
        assertNotNull(issued);

        TextView ok = find(dialog, TextView.class, "确定");
        ok.performClick();
        assertEquals("[请输入图片验证码]", notes.toString());
        input.setText(issued);
        ok.performClick();
        assertEquals(issued, verified.get());
    }
}
