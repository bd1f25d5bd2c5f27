package cn.lanlelin.quicklibrary.custom.session;

import android.content.Context;

import cn.lanlelin.quicklibrary.ormlite.mydb.dao.CacheDao;
import cn.lanlelin.quicklibrary.util2.Logger;

/**
 * The data session of the app: started again by refresh when data has to be requested anew, and
 * reset by clear once everything has loaded.
 */
public class AppSession {
    private static boolean refreshing;

    /**
     * Starts a new session. Unless useCache is set, the cached responses are dropped, so the
     * requests that follow go to the network.
     */
    public static synchronized void refresh(Context context, boolean useCache) {
        refreshing = true;
        if (!useCache) {
            CacheDao.getInstance().clear();
        }
        Logger.logHttp("session refresh: " + context + ", useCache: " + useCache);
    }

    public static synchronized void clear() {
        if (refreshing) {
            Logger.logHttp("session refreshed");
        }
        refreshing = false;
    }
}
