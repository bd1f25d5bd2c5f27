package start;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The start command: the app in Robolectric ({@link StartRun}, with the stand-in backend on a free
 * loopback port and the app's server setting pointed at it) driven by standard input.
 */
public class Start {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(StartRun.class);
        for (Failure f : result.getFailures()) {
            System.out.println("! " + f.getMessage());
            System.out.println(f.getTrace());
        }
        // Robolectric's main thread is not a daemon: end the JVM here.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
