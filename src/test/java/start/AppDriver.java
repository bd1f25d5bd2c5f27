package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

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

    /** Starts the activity that the manifest's MAIN/LAUNCHER intent names. */
    public static AppDriver launch() {
        AppDriver d = new AppDriver();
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
                    stack.get(stack.size() - 1).restart().start().resume();
                }
                changed = true;
            }
        }
        return changed;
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
        if (d != null) {
            dump(d.getWindow().getDecorView(), b);
            b.append("  (under the dialog)\n");
        }
        dump(a.getWindow().getDecorView(), b);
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
