package cn.lanlelin.quicklibrary.custom.session;

import cn.lanlelin.quicklibrary.util2.Logger;

/**
 * Told when a response arrives for a screen that is gone, so its result was dropped.
 */
public class SessionManager {

    public static void onSessionInvalid() {
        Logger.logHttp("session invalid, result dropped");
    }
}
