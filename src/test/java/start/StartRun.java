package start;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import androidx.work.WorkInfo;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Runs the app the way Android starts it (see {@link AppDriver}) and reads a user's actions from
 * standard input, one a line, printing the screen after each:
 * tap ID[#N]-OR-TEXT, type ID TEXT, enter ID, page METHOD [ARGS-JSON], back, wait SECONDS, home SECONDS,
 * allow, deny, clip TEXT (text copied in another app; clip alone shows the clipboard), push KEY=VALUE...
 * (a push's data message), push-token TEXT (a new push token).
 * Not a test: its name keeps Surefire away; {@link Start} runs it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class StartRun {

    /** The stand-in backend and the app installed, as for the tests. */
    @Rule
    public final StandInRule standIn = new StandInRule();

    @Test
    public void run() throws Exception {
        AppDriver app = AppDriver.launch();
        System.out.println("started " + app.app().getClass().getName() + " / " + app.top().getClass().getName());
        System.out.print(app.screen());

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            try {
                if (!act(app, line)) {
                    break;
                }
            } catch (RuntimeException e) {
                System.out.println("! " + e);
                e.printStackTrace();
            }
            System.out.print(app.screen());
            System.out.flush();
        }
        System.out.println("end of input");
    }

    private boolean act(AppDriver app, String line) {
        String[] w = line.split("\\s+", 3);
        boolean done;
        switch (w[0]) {
            case "tap":
                done = app.tap(line.substring(3).trim());
                break;
            case "type":
                done = w.length > 1 && app.type(w[1], w.length > 2 ? w[2] : "");
                break;
            case "enter":
                done = w.length > 1 && app.enter(w[1]);
                break;
            case "page":
                String answer = w.length > 1 ? app.page(w[1], w.length > 2 ? w[2] : null) : null;
                done = answer != null;
                if (done) {
                    System.out.println("(bridge) " + answer);
                }
                break;
            case "back":
                app.back();
                done = true;
                break;
            case "wait":
                app.waitSeconds(Double.parseDouble(w[1]));
                done = true;
                break;
            case "home":
                app.home(w.length > 1 ? Double.parseDouble(w[1]) : 1);
                done = true;
                break;
            case "allow":
                done = app.allow();
                break;
            case "deny":
                done = app.deny();
                break;
            case "clip":
                if (w.length > 1) {
                    app.clip(line.substring(4).trim());
                } else {
                    System.out.println("(clipboard) " + app.clipboard());
                }
                done = true;
                break;
            case "push":
                Map<String, String> data = new LinkedHashMap<>();
                for (String pair : line.substring(4).trim().split("\\s+")) {
                    String[] kv = pair.split("=", 2);
                    data.put(kv[0], kv.length > 1 ? kv[1] : "");
                }
                for (WorkInfo work : app.push(data)) {
                    System.out.println("(work) " + work.getTags() + " " + work.getState());
                }
                done = true;
                break;
            case "push-token":
                done = w.length > 1;
                if (done) {
                    app.pushToken(w[1]);
                    System.out.println("(push token) " + w[1] + " handed to the app's messaging service");
                }
                break;
            case "quit":
                return false;
            default:
                System.out.println("! commands: tap ID[#N]-OR-TEXT | type ID TEXT | enter ID | page METHOD [ARGS-JSON] | back | wait SECONDS | home SECONDS | allow | deny | clip [TEXT] | push KEY=VALUE ... | push-token TEXT");
                return true;
        }
        if (!done) {
            System.out.println("! nothing to do that on: " + line);
        }
        return true;
    }
}
