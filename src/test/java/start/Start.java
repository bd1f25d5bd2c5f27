package start;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

import standin.StandInServer;

/**
 * The start command: the stand-in backend on a free loopback port, the app's server setting pointed
 * at it, then the app in Robolectric ({@link StartRun}) driven by standard input.
 */
public class Start {

    public static void main(String[] args) {
        StandInServer server = StandInServer.start();
        System.setProperty("pubstar.server", server.baseUrl());
        Result result = JUnitCore.runClasses(StartRun.class);
        for (Failure f : result.getFailures()) {
            System.out.println("! " + f.getMessage());
            System.out.println(f.getTrace());
        }
        server.stop();
        // Robolectric's main thread is not a daemon: end the JVM here.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
