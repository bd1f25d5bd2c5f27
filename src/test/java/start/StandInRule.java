package start;

import org.junit.rules.ExternalResource;

import standin.StandInServer;

/**
 * A test's stand-in backend: started on a free loopback port before each test, the app's server
 * setting (the system property pubstar.server) and Adjust's (standin.adjust) pointed at it, and the
 * app installed ({@link AppDriver#install()}) before it is created; stopped after, once the app's
 * activities are closed ({@link AppDriver#endProcess()}).
 */
public class StandInRule extends ExternalResource {

    private StandInServer server;

    @Override
    protected void before() {
        AppDriver.newProcess();
        server = StandInServer.start();
        System.setProperty("pubstar.server", server.baseUrl());
        System.setProperty("standin.adjust", server.adjustUrl());
        AppDriver.install();
    }

    @Override
    protected void after() {
        AppDriver.endProcess();
        System.clearProperty("pubstar.server");
        System.clearProperty("standin.adjust");
        server.stop();
    }

    public StandInServer server() {
        return server;
    }
}
