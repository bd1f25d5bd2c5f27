package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Drives the app in Robolectric the way a user and Android would: the launcher activity from the
 * manifest, the activities the app starts created in turn and finished ones destroyed, taps on views
 * by id name or text, typed text, Back, time passing and answers to permission requests. The looper
 * and the app's HTTP callbacks run until the screen settles after each step. Used by the start
 * command ({@link StartRun}) and by the tests.
 */
public class AppDriver {

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final Application app = RuntimeEnvironment.getApplication();
    private ShadowActivity.PermissionsRequest answered;
    private int toastsSeen;
    private int pageCalls;

    /** Starts the activity that the manifest's MAIN/LAUNCHER intent names. */
    public static AppDriver launch() {
        AppDriver d = new AppDriver();
        // An installed app is signed: its package info carries a signing certificate.
        shadowOf(d.app.getPackageManager()).getInternalMutablePackageInfo(d.app.getPackageName()).signatures =
                new Signature[]{new Signature("3082010a0282010100")};
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(d.app.getPackageName());
        List<ResolveInfo> found = d.app.getPackageManager().queryIntentActivities(launch, PackageManager.MATCH_ALL);
        launch.setClassName(d.app, found.get(0).activityInfo.name);
        d.start(launch);
        return d;
    }

    /** The first start: privacy consent, the permission prompt answered, register, then Home. */
    public static AppDriver launchToHome() {
        AppDriver d = launch();
        d.tap("tv_agree");
        d.allow();
        return d;
    }

    /** Starts an activity as the app's own startActivity would, and settles. */
    public AppDriver start(Intent intent) {
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            if (!stack.isEmpty()) {
                stack.get(stack.size() - 1).pause().stop();
            }
            stack.add(Robolectric.buildActivity(cls, intent).setup());
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("no activity " + intent.getComponent(), e);
        }
        settle(1500);
        return this;
    }

    public Application app() {
        return app;
    }

    /** The resumed activity, or null once the app has finished them all. */
    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** The dialog showing on top of the activity, if any. */
    public Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /** Taps the view with this id name, or else the shown text equal to (or containing) it. */
    public boolean tap(String key) {
        View v = find(key);
        if (v == null) {
            return false;
        }
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        if (!v.isEnabled()) {
            // a disabled view takes no tap, as on a device
            return false;
        }
        v.performClick();
        settle(800);
        return true;
    }

    public boolean type(String id, String text) {
        View v = find(id);
        if (!(v instanceof EditText)) {
            return false;
        }
        ((EditText) v).setText(text);
        settle(300);
        return true;
    }

    /** Presses the keyboard's action key (search, go, done...) for the text field with this id name. */
    public boolean enter(String id) {
        View v = find(id);
        if (!(v instanceof EditText)) {
            return false;
        }
        EditText field = (EditText) v;
        field.onEditorAction(field.getImeOptions() & EditorInfo.IME_MASK_ACTION);
        settle(800);
        return true;
    }

    /**
     * The page shown in the web view calls the app's JS bridge the way the stand-in's bridge page
     * does: window._dsbridge.call(method, '{"data":ARGS,"_dscbstub":"dscbN"}') (Robolectric's
     * WebView runs no script, so the driver makes the page's call). Returns what the call returned
     * and the answer the app ran in the page, or null when no web view with a bridge is shown.
     */
    public String page(String method, String argsJson) {
        WebView web = top() == null ? null : findWebView(top().getWindow().getDecorView());
        Object bridge = web == null ? null : shadowOf(web).getJavascriptInterface("_dsbridge");
        if (bridge == null) {
            return null;
        }
        String stub = "dscb" + pageCalls++;
        String args = "{\"data\":" + (argsJson == null || argsJson.trim().isEmpty() ? "null" : argsJson) + ",\"_dscbstub\":\"" + stub + "\"}";
        Object returned = ReflectionHelpers.callInstanceMethod(bridge, "call",
                ReflectionHelpers.ClassParameter.from(String.class, method), ReflectionHelpers.ClassParameter.from(String.class, args));
        settle(800);
        String ran = shadowOf(web).getLastEvaluatedJavascript();
        return "returned " + returned + (ran != null && ran.startsWith(stub + "(") ? "; the page ran " + ran : "");
    }

    private static WebView findWebView(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = findWebView(((ViewGroup) v).getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }

    public void back() {
        Dialog d = dialog();
        if (d != null) {
            d.onBackPressed();
        } else if (top() != null) {
            top().onBackPressed();
        }
        settle(800);
    }

    /** Lets this much time pass on the main looper's clock (delayed posts run). */
    public void waitSeconds(double seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
        settle(500);
    }

    /** Answers the pending permission request as the system dialog would. */
    public boolean allow() {
        return answerPermissions(true);
    }

    public boolean deny() {
        return answerPermissions(false);
    }

    public boolean permissionPending() {
        return top() != null && pendingPermissions(top()) != null;
    }

    /** Lets the main looper and the app's HTTP callbacks run until nothing has happened for quietMs. */
    public void settle(long quietMs) {
        long quietSince = System.currentTimeMillis();
        long end = quietSince + 20000;
        while (System.currentTimeMillis() < end) {
            boolean busy = false;
            if (!shadowOf(Looper.getMainLooper()).isIdle()) {
                shadowOf(Looper.getMainLooper()).idle();
                busy = true;
            }
            busy |= followActivities();
            if (busy) {
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince > quietMs) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** Creates the activities the app started and destroys the finished ones. */
    private boolean followActivities() {
        boolean changed = false;
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (next.getComponent() == null || !next.getComponent().getPackageName().equals(app.getPackageName())) {
                if (!"android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) {
                    System.out.println("(intent for another app: " + next + ")");
                }
                continue;
            }
            try {
                Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                if (!stack.isEmpty()) {
                    stack.get(stack.size() - 1).pause().stop();
                }
                stack.add(Robolectric.buildActivity(cls, next).setup());
                changed = true;
            } catch (ClassNotFoundException e) {
                System.out.println("! no activity " + next.getComponent());
            }
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (c.get().isFinishing() && !c.get().isDestroyed()) {
                boolean wasTop = i == stack.size() - 1;
                if (wasTop) {
                    c.pause().stop();
                }
                c.destroy();
                stack.remove(i);
                if (wasTop && !stack.isEmpty()) {
                    ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
                    below.restart().start();
                    deliverResult(c, below.get());
                    below.resume();
                }
                changed = true;
            }
        }
        return changed;
    }

    /** A finished activity that was started for a result hands its result to the activity below. */
    private static void deliverResult(ActivityController<? extends Activity> finished, Activity caller) {
        Intent intent = finished.get().getIntent();
        Object started;
        try {
            Object instrumentation = ReflectionHelpers.callInstanceMethod(RuntimeEnvironment.getActivityThread(), "getInstrumentation");
            started = ReflectionHelpers.callInstanceMethod(Shadow.extract(instrumentation), "getTargetAndRequestCodeForIntent",
                    ReflectionHelpers.ClassParameter.from(Intent.class, intent));
        } catch (RuntimeException e) {
            return;
        }
        if ((int) ReflectionHelpers.getField(started, "requestCode") >= 0) {
            ShadowActivity finishedShadow = shadowOf(finished.get());
            shadowOf(caller).receiveResult(intent, finishedShadow.getResultCode(), finishedShadow.getResultIntent());
        }
    }

    private View root() {
        Dialog d = dialog();
        if (d != null && d.getWindow() != null) {
            return d.getWindow().getDecorView();
        }
        return top() == null ? null : top().getWindow().getDecorView();
    }

    /** The shown view with this id name, or else the shown text equal to (or containing) key. */
    public View find(String key) {
        View root = root();
        if (root == null) {
            return null;
        }
        int id = app.getResources().getIdentifier(key, "id", app.getPackageName());
        if (id != 0) {
            View v = root.findViewById(id);
            if (v != null && v.isShown()) {
                return v;
            }
        }
        List<TextView> texts = new ArrayList<>();
        collect(root, texts);
        for (TextView t : texts) {
            if (t.getText().toString().trim().equals(key)) {
                return t;
            }
        }
        for (TextView t : texts) {
            if (t.getText().toString().contains(key)) {
                return t;
            }
        }
        return null;
    }

    private void collect(View v, List<TextView> texts) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView) {
            texts.add((TextView) v);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), texts);
            }
        }
    }

    private ShadowActivity.PermissionsRequest pendingPermissions(Activity a) {
        ShadowActivity.PermissionsRequest req = shadowOf(a).getLastRequestedPermission();
        return req == answered ? null : req;
    }

    private boolean answerPermissions(boolean grant) {
        Activity a = top();
        ShadowActivity.PermissionsRequest req = a == null ? null : pendingPermissions(a);
        if (req == null) {
            return false;
        }
        int[] results = new int[req.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        if (grant) {
            shadowOf(app).grantPermissions(req.requestedPermissions);
        } else {
            shadowOf(app).denyPermissions(req.requestedPermissions);
        }
        answered = req;
        a.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, results);
        settle(800);
        return true;
    }

    /** The screen as text: the resumed activity, any dialog on top, and the texts shown with their view id names. */
    public String screen() {
        StringBuilder b = new StringBuilder();
        Activity a = top();
        if (a == null) {
            return "--- (no activity: the app has closed)\n";
        }
        Dialog d = dialog();
        b.append("--- ").append(a.getClass().getName()).append(d != null ? " + dialog " + d.getClass().getName() : "").append('\n');
        if (pendingPermissions(a) != null) {
            b.append("(permission request pending: allow / deny)\n");
        }
        if (ShadowToast.shownToastCount() > toastsSeen) {
            toastsSeen = ShadowToast.shownToastCount();
            b.append("(toast) ").append(toastText(ShadowToast.getLatestToast())).append('\n');
        }
        if (d != null) {
            dump(d.getWindow().getDecorView(), b);
            b.append("  (under the dialog)\n");
        }
        dump(a.getWindow().getDecorView(), b);
        return b.toString();
    }

    /** The latest toast's text: a plain toast's, or the texts in a custom toast's view. */
    private static String toastText(Toast toast) {
        String text = ShadowToast.getTextOfLatestToast();
        if (text == null && toast.getView() != null) {
            text = viewText(toast.getView()).trim();
        }
        return text;
    }

    private static String viewText(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText() + " ";
        }
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                b.append(viewText(((ViewGroup) v).getChildAt(i)));
            }
        }
        return b.toString();
    }

    private void dump(View v, StringBuilder b) {
        if (!v.isShown()) {
            return;
        }
        String name = v.getId() != View.NO_ID && (v.getId() >>> 24) == 0x7f ? app.getResources().getResourceEntryName(v.getId()) : "";
        if (v instanceof TextView) {
            CharSequence t = v instanceof EditText && ((EditText) v).getText().length() == 0 ? "(" + ((EditText) v).getHint() + ")" : ((TextView) v).getText();
            if (t != null && t.length() > 0) {
                b.append("  [").append(name).append("] ").append(v.getClass().getSimpleName()).append(": ").append(t.toString().replace('\n', ' ')).append('\n');
            }
        } else if (v instanceof WebView) {
            b.append("  [").append(name).append("] ").append(v.getClass().getSimpleName()).append(": ").append(shadowOf((WebView) v).getLastLoadedUrl()).append('\n');
        } else if (!name.isEmpty() && v.hasOnClickListeners()) {
            b.append("  [").append(name).append("] ").append(v.getClass().getSimpleName()).append(" (tap)\n");
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), b);
            }
        }
    }
}
