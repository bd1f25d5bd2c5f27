package start;

import org.junit.rules.ExternalResource;

import standin.StandInServer;

/**
 * A test's stand-in backend: started on a free loopback port before each test, the app's server
 * setting (the system property pubstar.server) pointed at it, stopped after.
 */
public class StandInRule extends ExternalResource {

    private StandInServer server;

    @Override
    protected void before() {
        server = StandInServer.start();
        System.setProperty("pubstar.server", server.baseUrl());
    }

    @Override
    protected void after() {
        System.clearProperty("pubstar.server");
        server.stop();
    }

    public StandInServer server() {
        return server;
    }
}
