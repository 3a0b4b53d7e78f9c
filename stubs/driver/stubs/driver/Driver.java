/*
 * The host's part of the start command (stand-in for a phone): runs a program's launcher activity under
 * Robolectric with the stand-in server running, prints what is on the screen (the texts and clickable views of
 * every window: activities, dialogs and views added to the WindowManager), toasts and log lines, and reads
 * typed lines from standard input:
 *   tap TEXT | tap #id | tap @N   tap the view with that text (or id, or the Nth clickable view without
 *                            text, as numbered on the screen), or its clickable parent; a link inside a
 *                            text; a view that reads its own touches gets a finger down and up
 *   type N TEXT | type #id TEXT   type TEXT into input field N (as numbered on the screen) or with that id
 *   drag @N|TEXT DX DY       a finger down on the view, moved DX, DY pixels, then up (the float ball)
 *   grant | deny             answer the permission prompt the app is showing
 *   back                     press the back key in the focused window (the topmost one that takes keys)
 *   wait MS                  let MS milliseconds pass (background work, timers)
 *   screen                   print the screen again
 *   quit                     end (so does the end of the input)
 */
package stubs.driver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import stubs.server.StandInServer;

public class Driver {

    /** Log tags of the Android host itself, left out of the output. */
    private static final java.util.Set<String> FRAMEWORK_TAGS = new java.util.HashSet<>(java.util.Arrays.asList(
            "LifecycleMonitor", "OverlayConfig", "WindowOnBackDispatcher", "ActivityThread", "Choreographer",
            "ViewRootImpl", "InputMethodManager", "ResourcesManager", "AppCompatDelegate", "ImeTracker"));

    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /** Each open activity's intent and the activity that started it (its result goes back there). */
    private final java.util.Map<Activity, Intent> requests = new java.util.HashMap<>();
    private final java.util.Map<Activity, Activity> callers = new java.util.HashMap<>();
    private final List<EditText> fields = new ArrayList<>();
    private final List<View> unnamed = new ArrayList<>();
    private int toastsShown;
    private Object permissionAsked;
    private int logsShown;

    /** Runs the program from {@code launcher} (a class name; null: the manifest's launcher) until "quit". */
    public void run(String launcher) throws Exception {
        // frames come as the clock moves (as on a phone), not at once: an endless animation then only
        // draws, instead of running the clock away
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // the device, as a phone presents it: its ANDROID_ID, the sticky battery state and the free space
        // of its data partition (this machine's disk)
        android.provider.Settings.Secure.putString(app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "5f2d8c01a7e94b36");
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(android.os.BatteryManager.EXTRA_LEVEL, 80).putExtra(android.os.BatteryManager.EXTRA_SCALE, 100));
        java.io.File disk = new java.io.File(".");
        org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getDataDirectory(), blocks(disk.getTotalSpace()),
                blocks(disk.getFreeSpace()), blocks(disk.getUsableSpace()));
        Intent intent;
        if (launcher == null) {
            intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            if (intent == null) {
                throw new IllegalStateException("the manifest names no launcher activity");
            }
        } else {
            intent = new Intent(Intent.ACTION_MAIN).setClassName(app, launcher);
        }
        open(intent);
        settle(4000);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        while (true) {
            printScreen();
            if (stack.isEmpty()) {
                System.out.println("[program ended]");
                break;
            }
            System.out.print("> ");
            System.out.flush();
            String line = in.readLine();
            if (line == null) {
                break;
            }
            line = line.trim();
            if (System.console() == null) {
                System.out.println(line);
            }
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            if (line.equals("quit")) {
                break;
            }
            try {
                if (!command(line)) {
                    System.out.println("? commands: tap TEXT|#id, type N|#id TEXT, drag @N DX DY, grant, deny, back, wait MS, screen, quit");
                }
            } catch (Throwable t) {
                System.out.println("! " + t);
                t.printStackTrace(System.out);
            }
            settle(1000);
        }
        printNews();
    }

    private static int blocks(long bytes) {
        return (int) Math.min(Integer.MAX_VALUE, bytes / org.robolectric.shadows.ShadowStatFs.BLOCK_SIZE);
    }

    private boolean command(String line) throws Exception {
        String[] parts = line.split("\\s+", 2);
        String arg = parts.length > 1 ? parts[1] : "";
        switch (parts[0]) {
            case "tap":
                tap(arg);
                return true;
            case "type":
                String[] a = arg.split("\\s+", 2);
                EditText field = field(a[0]);
                if (field == null) {
                    System.out.println("! no input field " + a[0]);
                } else {
                    field.requestFocus();
                    field.setText(a.length > 1 ? a[1] : "");
                }
                return true;
            case "back":
                View top = focusedRoot();
                if (top != null) {
                    top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                    top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                }
                return true;
            case "grant":
            case "deny":
                answerPermissions(parts[0].equals("grant"));
                return true;
            case "wait":
                settle(Long.parseLong(arg.trim()));
                return true;
            case "drag":
                String[] d = arg.split("\\s+");
                drag(d[0], Float.parseFloat(d[1]), Float.parseFloat(d[2]));
                return true;
            case "screen":
                return true;
            default:
                return false;
        }
    }

    /** The system's permission prompt: the person's answer goes back to the activity that asked. */
    private void answerPermissions(boolean grant) {
        ActivityController<? extends Activity> top = stack.peek();
        ShadowActivity.PermissionsRequest request = top == null ? null : shadowOf(top.get()).getLastRequestedPermission();
        if (request == null || request == permissionAsked) {
            System.out.println("! no permission is being asked for");
            return;
        }
        permissionAsked = request;
        int[] results = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (grant) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        }
        top.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    private void printPermissionPrompt() {
        ActivityController<? extends Activity> top = stack.peek();
        ShadowActivity.PermissionsRequest request = top == null ? null : shadowOf(top.get()).getLastRequestedPermission();
        if (request != null && request != permissionAsked) {
            System.out.println("[permission prompt] " + String.join(", ", request.requestedPermissions) + ": grant or deny");
        }
    }

    // ---- activities --------------------------------------------------------------------------------

    @SuppressWarnings("unchecked")
    private void open(Intent intent) throws ClassNotFoundException {
        ComponentName component = intent.getComponent();
        if (component == null) {
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            if (info == null) {
                System.out.println("! no activity answers " + intent);
                return;
            }
            component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
        }
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(component.getClassName());
        ActivityController<? extends Activity> previous = stack.peek();
        if (previous != null && !previous.get().isFinishing()) {
            previous.pause();
        }
        System.out.println("[activity] start " + cls.getSimpleName());
        Intent explicit = new Intent(intent).setComponent(component);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, explicit).setup();
        requests.put(controller.get(), intent);
        callers.put(controller.get(), previous == null ? null : previous.get());
        if (previous != null && !previous.get().isFinishing()) {
            previous.stop();
        }
        stack.push(controller);
    }

    /** Follows started and finished activities until nothing changes. */
    private void followActivities() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        boolean changed = true;
        while (changed) {
            changed = false;
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                if (next.getComponent() != null
                        && next.getComponent().getPackageName() != null
                        && !next.getComponent().getPackageName().equals(app.getPackageName())) {
                    System.out.println("[activity] outside app asked for: " + next);
                } else if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
                    // the system's prompt: printed with the screen, answered by grant or deny
                    changed = true;
                    continue;
                } else if (next.getComponent() == null && next.getAction() != null
                        && app.getPackageManager().resolveActivity(next, 0) == null) {
                    System.out.println("[activity] no app here answers: " + next);
                } else {
                    open(next);
                }
                changed = true;
            }
            ActivityController<? extends Activity> top = stack.peek();
            if (top != null && (top.get().isFinishing() || top.get().isDestroyed())) {
                System.out.println("[activity] finish " + top.get().getClass().getSimpleName());
                stack.pop();
                if (!top.get().isDestroyed()) {
                    top.pause().stop().destroy();
                }
                ActivityController<? extends Activity> below = stack.peek();
                if (below != null && !below.get().isFinishing()) {
                    below.restart().start();
                    deliverResult(top.get());
                    below.resume();
                } else {
                    deliverResult(top.get());
                }
                changed = true;
            }
        }
    }

    /** As Android does: an activity started for a result (request code 0 or more) hands it to its starter. */
    private void deliverResult(Activity finished) {
        Intent request = requests.remove(finished);
        Activity caller = callers.remove(finished);
        if (caller == null || caller.isFinishing() || caller.isDestroyed()) {
            return;
        }
        Object target = ReflectionHelpers.callInstanceMethod(shadowOf(org.robolectric.shadows.ShadowInstrumentation.getInstrumentation()),
                "getTargetAndRequestCodeForIntent", ReflectionHelpers.ClassParameter.from(Intent.class, request));
        if ((int) ReflectionHelpers.getField(target, "requestCode") >= 0) {
            shadowOf(caller).receiveResult(request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        }
    }

    /** Lets {@code millis} of real and looper time pass, following activities as they change. */
    private void settle(long millis) throws Exception {
        long last = System.currentTimeMillis();
        long end = last + millis;
        do {
            Thread.sleep(25);
            // the looper's clock keeps pace with real time
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
            last = now;
            followActivities();
            printNews();
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
        followActivities();
    }

    // ---- the screen ---------------------------------------------------------------------------------

    @SuppressWarnings("unchecked")
    private List<View> roots() {
        Object global = ReflectionHelpers.callStaticMethod(
                ReflectionHelpers.loadClass(getClass().getClassLoader(), "android.view.WindowManagerGlobal"),
                "getInstance");
        List<View> views = new ArrayList<>((List<View>) ReflectionHelpers.getField(global, "mViews"));
        Activity top = stack.isEmpty() ? null : stack.peek().get();
        // what is on the screen: the top activity's windows and its dialogs, and windows of no activity
        views.removeIf(v -> v.getVisibility() != View.VISIBLE || !v.isAttachedToWindow()
                || activityOf(windowContext(v)) != null && activityOf(windowContext(v)) != top);
        return views;
    }

    /** The context of the window a root view is the decor of (an activity's or a dialog's), else the view's. */
    private static android.content.Context windowContext(View root) {
        if (root.getClass().getName().equals("com.android.internal.policy.DecorView")) {
            Object window = ReflectionHelpers.getField(root, "mWindow");
            if (window instanceof android.view.Window) {
                return ((android.view.Window) window).getContext();
            }
        }
        return root.getContext();
    }

    private static Activity activityOf(android.content.Context context) {
        while (context instanceof android.content.ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** The window that keys go to, as on a phone: the topmost one not flagged FLAG_NOT_FOCUSABLE (the float ball is). */
    private View focusedRoot() {
        List<View> roots = roots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            ViewGroup.LayoutParams lp = roots.get(i).getLayoutParams();
            if (!(lp instanceof android.view.WindowManager.LayoutParams)
                    || (((android.view.WindowManager.LayoutParams) lp).flags & android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) {
                return roots.get(i);
            }
        }
        return null;
    }

    private void printScreen() {
        fields.clear();
        unnamed.clear();
        System.out.println("=== screen" + (stack.isEmpty() ? "" : ": " + stack.peek().get().getClass().getSimpleName()) + " ===");
        printPermissionPrompt();
        for (View root : roots()) {
            Activity of = activityOf(windowContext(root));
            String title = of != null ? of.getClass().getSimpleName() : "";
            android.view.ViewGroup.LayoutParams lp = root.getLayoutParams();
            String at = lp instanceof android.view.WindowManager.LayoutParams && lp.width == ViewGroup.LayoutParams.WRAP_CONTENT
                    ? " at " + ((android.view.WindowManager.LayoutParams) lp).x + "," + ((android.view.WindowManager.LayoutParams) lp).y : "";
            float brightness = lp instanceof android.view.WindowManager.LayoutParams ? ((android.view.WindowManager.LayoutParams) lp).screenBrightness : -1;
            at += brightness >= 0 ? " brightness " + brightness : "";
            System.out.println("[window] " + root.getClass().getSimpleName() + (title.isEmpty() ? "" : " of " + title) + at);
            print(root, "  ");
        }
        printNews();
    }

    private void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = idName(view);
        if (view instanceof EditText) {
            EditText edit = (EditText) view;
            fields.add(edit);
            System.out.println(indent + "[field " + fields.size() + id + "] \"" + edit.getText()
                    + "\"" + (edit.getHint() != null ? " hint \"" + edit.getHint() + "\"" : ""));
        } else if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            View target = clickableOf(view, false);
            boolean clickable = target != null;
            if (text != null && text.length() > 0 || view.isClickable()) {
                String state = view instanceof CompoundButton ? (((CompoundButton) view).isChecked() ? " checked" : " unchecked") : "";
                state += clickable && !target.isEnabled() ? " disabled" : "";
                System.out.println(indent + (clickable ? "[" : "") + "\"" + text + "\"" + (clickable ? id + state + "]" : id));
            }
        } else if (view.isClickable() && !(view instanceof ViewGroup && hasText((ViewGroup) view))) {
            unnamed.add(view);
            System.out.println(indent + "[" + (view instanceof ImageView ? "image" : view.getClass().getSimpleName())
                    + " @" + unnamed.size() + id + "]");
        } else if (view.getClass().getName().endsWith("WebView")) {
            System.out.println(indent + "[web page" + id + "]");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + " ");
            }
        }
    }

    private static boolean hasText(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && ((TextView) child).getText().length() > 0
                    || child instanceof ViewGroup && hasText((ViewGroup) child)) {
                return true;
            }
        }
        return false;
    }

    private static String idName(View view) {
        if (view.getId() == View.NO_ID || view.getId() <= 0) {
            return "";
        }
        if (view.getId() >>> 24 == 0) {
            return " #" + view.getId();
        }
        try {
            return " #" + view.getResources().getResourceEntryName(view.getId());
        } catch (Exception e) {
            return " #" + view.getId();
        }
    }

    private void printNews() {
        int count = ShadowToast.shownToastCount();
        if (count > toastsShown) {
            toastsShown = count;
            CharSequence text = ShadowToast.getTextOfLatestToast();
            System.out.println("[toast] " + (text != null ? text : textOf(ShadowToast.getLatestToast().getView())));
        }
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        for (; logsShown < logs.size(); logsShown++) {
            ShadowLog.LogItem item = logs.get(logsShown);
            if (item.type >= android.util.Log.DEBUG && !FRAMEWORK_TAGS.contains(item.tag)) {
                System.out.println("[log] " + "VVDIWEA".charAt(Math.min(item.type, 7) - 1) + "/" + item.tag + ": " + item.msg
                        + (item.throwable != null ? " (" + item.throwable + ")" : ""));
            }
        }
    }

    private static String textOf(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                out.append(textOf(group.getChildAt(i))).append(' ');
            }
        }
        return out.toString().trim();
    }

    // ---- input --------------------------------------------------------------------------------------

    private EditText field(String which) {
        if (which.startsWith("#")) {
            View view = find(which);
            return view instanceof EditText ? (EditText) view : null;
        }
        try {
            int n = Integer.parseInt(which);
            return n >= 1 && n <= fields.size() ? fields.get(n - 1) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The view that shows this text (or id, or the Nth clickable view without text). */
    private View viewOf(String what) {
        return what.matches("@\\d+") && Integer.parseInt(what.substring(1)) <= unnamed.size()
                ? unnamed.get(Integer.parseInt(what.substring(1)) - 1) : find(what);
    }

    private void tap(String what) {
        View view = viewOf(what);
        if (view == null) {
            System.out.println("! nothing on the screen shows " + what);
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText() instanceof android.text.Spanned) {
            // a link inside a text (短信验证登录, 本机一键登录 ...): its span takes the tap
            android.text.Spanned text = (android.text.Spanned) ((TextView) view).getText();
            android.text.style.ClickableSpan[] links = text.getSpans(0, text.length(), android.text.style.ClickableSpan.class);
            for (android.text.style.ClickableSpan link : links) {
                if (links.length == 1 || text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString().contains(what)) {
                    link.onClick(view);
                    return;
                }
            }
        }
        View target = clickableOf(view);
        if (target != null) {
            target.performClick();
            return;
        }
        View child = view;
        for (ViewParent p = view.getParent(); p instanceof View; child = (View) p, p = p.getParent()) {
            if (p instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) p;
                int position = list.getPositionForView(child);
                list.performItemClick(child, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        // a view that reads its own touches (the float ball): a finger goes down and up at its centre
        if (view.isEnabled() && touch(view, 0, 0)) {
            return;
        }
        System.out.println("! " + what + " is not clickable");
    }

    private void drag(String what, float dx, float dy) {
        View view = viewOf(what);
        if (view == null) {
            System.out.println("! nothing on the screen shows " + what);
        } else if (!touch(view, dx, dy)) {
            System.out.println("! " + what + " takes no touch");
        }
    }

    /** A finger down on the view's centre, moved by (dx, dy) in ten steps, then up; false if the view takes no touch. */
    private static boolean touch(View view, float dx, float dy) {
        long start = android.os.SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        if (!view.dispatchTouchEvent(android.view.MotionEvent.obtain(start, start, android.view.MotionEvent.ACTION_DOWN, x, y, 0))) {
            return false;
        }
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(start, start + 20 * i,
                    android.view.MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10, 0));
        }
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(start, start + 220, android.view.MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        return true;
    }

    private static View clickableOf(View view) {
        return clickableOf(view, true);
    }

    private static View clickableOf(View view, boolean enabledOnly) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.isClickable() && (v.isEnabled() || !enabledOnly) && (v.hasOnClickListeners() || v instanceof CompoundButton)) {
                return v;
            }
        }
        return null;
    }

    /** The topmost visible view showing that text exactly (else containing it), or with that #id. */
    private View find(String what) {
        List<View> roots = roots();
        View partial = null;
        for (int i = roots.size() - 1; i >= 0; i--) {
            List<View> all = new ArrayList<>();
            collect(roots.get(i), all);
            for (View v : all) {
                if (what.startsWith("#")) {
                    if (idName(v).equals(" " + what)) {
                        return v;
                    }
                } else if (v instanceof TextView) {
                    String text = ((TextView) v).getText().toString().trim();
                    if (text.equals(what)) {
                        return v;
                    }
                    if (partial == null && text.contains(what)) {
                        partial = v;
                    }
                }
            }
            if (partial != null) {
                return partial;
            }
        }
        return null;
    }

    private static void collect(View view, List<View> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        out.add(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
