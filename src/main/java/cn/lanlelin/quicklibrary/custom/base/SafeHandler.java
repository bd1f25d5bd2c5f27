/*
 * A Handler whose postSafely posts a runnable only while the stopped flag is false. Otherwise it
 * returns false without posting; when it does post, it returns the result of Handler.post.
 */
package cn.lanlelin.quicklibrary.custom.base;

import android.os.Handler;
import android.os.Looper;

public class SafeHandler extends Handler {

    private Object lock = new Object();

    private boolean stopped = false;

    public SafeHandler() {
        super();
    }

    public SafeHandler(Looper looper) {
        super(looper);
    }

    public boolean postSafely(Runnable r) {
        if (stopped) {
            return false;
        } else {
            return super.post(r);
        }
    }

}
