package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs the app the way Android starts it: Robolectric creates the Application named by the manifest,
 * then the activity of the manifest's MAIN/LAUNCHER intent. Activities that the app starts are
 * created in turn, finished ones are destroyed, and the screen on top (any dialog over the resumed
 * activity) is printed after each action read from standard input.
 * Not a test: its name keeps Surefire away; {@link Start} runs it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class StartRun {

    private final PrintStream out = System.out;
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private Application app;
    private ShadowActivity.PermissionsRequest answered;

    @Test
    public void run() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launch, PackageManager.MATCH_ALL);
        Class<? extends Activity> first = Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
        out.println("started " + app.getClass().getName() + " / " + first.getName());
        launch.setClassName(app, first.getName());
        stack.add(Robolectric.buildActivity(first, launch).setup());
        settle(1500);
        print();

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            out.println("> " + line);
            try {
                if (!act(line)) {
                    break;
                }
            } catch (RuntimeException e) {
                out.println("! " + e);
                e.printStackTrace();
            }
            print();
        }
        out.println("end of input");
    }

    private boolean act(String line) {
        String[] w = line.split("\\s+", 3);
        switch (w[0]) {
            case "tap": {
                View v = find(line.substring(4).trim());
                if (v == null) {
                    out.println("! nothing to tap: " + line.substring(4).trim());
                    return true;
                }
                while (v != null && !v.isClickable() && v.getParent() instanceof View) {
                    v = (View) v.getParent();
                }
                v.performClick();
                settle(800);
                return true;
            }
            case "type": {
                View v = find(w[1]);
                if (!(v instanceof EditText)) {
                    out.println("! no text field " + w[1]);
                    return true;
                }
                ((EditText) v).setText(w.length > 2 ? w[2] : "");
                settle(300);
                return true;
            }
            case "back": {
                Dialog d = topDialog();
                if (d != null) {
                    d.onBackPressed();
                } else {
                    top().get().onBackPressed();
                }
                settle(800);
                return true;
            }
            case "wait": {
                long ms = (long) (Double.parseDouble(w[1]) * 1000);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
                settle(500);
                return true;
            }
            case "allow":
            case "deny":
                answerPermissions("allow".equals(w[0]));
                settle(800);
                return true;
            case "quit":
                return false;
            default:
                out.println("! commands: tap ID-OR-TEXT | type ID TEXT | back | wait SECONDS | allow | deny");
                return true;
        }
    }

    /** Lets the main looper and the app's HTTP callbacks run until nothing has happened for quietMs. */
    private void settle(long quietMs) {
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
            if (next.getComponent() == null) {
                out.println("(intent for another app: " + next + ")");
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
                out.println("! no activity " + next.getComponent());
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

    private ActivityController<? extends Activity> top() {
        return stack.get(stack.size() - 1);
    }

    private Dialog topDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    private View root() {
        Dialog d = topDialog();
        if (d != null && d.getWindow() != null) {
            return d.getWindow().getDecorView();
        }
        return top().get().getWindow().getDecorView();
    }

    private View find(String key) {
        Resources res = app.getResources();
        int id = res.getIdentifier(key, "id", app.getPackageName());
        if (id != 0) {
            View v = root().findViewById(id);
            if (v != null && v.isShown()) {
                return v;
            }
        }
        List<TextView> texts = new ArrayList<>();
        collect(root(), texts);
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

    private void answerPermissions(boolean grant) {
        Activity a = top().get();
        ShadowActivity.PermissionsRequest req = pendingPermissions(a);
        if (req == null) {
            out.println("! no permission request is pending");
            return;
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
    }

    private ShadowActivity.PermissionsRequest pendingPermissions(Activity a) {
        ShadowActivity.PermissionsRequest req = shadowOf(a).getLastRequestedPermission();
        return req == answered ? null : req;
    }

    private void print() {
        Activity a = top().get();
        out.println("--- " + a.getClass().getName() + (topDialog() != null ? " + dialog " + topDialog().getClass().getName() : ""));
        if (pendingPermissions(a) != null) {
            out.println("(permission request pending: allow / deny)");
        }
        if (topDialog() != null) {
            dump(topDialog().getWindow().getDecorView());
            out.println("  (under the dialog)");
        }
        dump(a.getWindow().getDecorView());
        out.flush();
    }

    private void dump(View v) {
        if (!v.isShown()) {
            return;
        }
        String name = v.getId() != View.NO_ID && v.getId() > 0x7f000000 ? app.getResources().getResourceEntryName(v.getId()) : "";
        if (v instanceof TextView) {
            CharSequence t = v instanceof EditText && ((EditText) v).getText().length() == 0 ? "(" + ((EditText) v).getHint() + ")" : ((TextView) v).getText();
            if (t != null && t.length() > 0) {
                out.println("  [" + name + "] " + v.getClass().getSimpleName() + ": " + t.toString().replace('\n', ' '));
            }
        } else if (!name.isEmpty() && v.hasOnClickListeners()) {
            out.println("  [" + name + "] " + v.getClass().getSimpleName() + " (tap)");
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i));
            }
        }
    }
}
