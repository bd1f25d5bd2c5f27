package cn.lanlelin.quicklibrary.device;

/**
 * 服务器时间. TimeSyncInterceptor hands in the server time from a response's Date header; the
 * offset to the device clock is kept, so currentTimeMillis follows the server even when the
 * device clock is wrong. Before the first sync it is the device time.
 */
public class Clock {
    private static volatile Clock instance;

    private volatile long offsetMillis;

    private Clock() {
    }

    public static Clock getInstance() {
        if (instance == null) {
            synchronized (Clock.class) {
                if (instance == null) {
                    instance = new Clock();
                }
            }
        }
        return instance;
    }

    public void setServerTime(long serverTime) {
        offsetMillis = serverTime - System.currentTimeMillis();
    }

    /**
     * The current server time in milliseconds.
     */
    public long currentTimeMillis() {
        return System.currentTimeMillis() + offsetMillis;
    }
}
