package start;

import org.junit.rules.ExternalResource;

import standin.StandInServer;

/**
 * A test's stand-in backend: started on a free loopback port before each test, the app's server
 * setting (the system property pubstar.server) pointed at it and the app installed with the Adjust
 * SDK's server set to it ({@link AppDriver#install}) before the app is created; stopped after, once
 * the app's activities are closed ({@link AppDriver#endProcess()}).
 */
public class StandInRule extends ExternalResource {

    private StandInServer server;

    @Override
    protected void before() {
        AppDriver.newProcess();
        server = StandInServer.start();
        System.setProperty("pubstar.server", server.baseUrl());
        AppDriver.install(server.adjustUrl());
    }

    @Override
    protected void after() {
        AppDriver.endProcess();
        System.clearProperty("pubstar.server");
        server.stop();
    }

    public StandInServer server() {
        return server;
    }
}
