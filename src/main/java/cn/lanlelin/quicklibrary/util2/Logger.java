/*
 * Debug logging wrapper over android.util.Log; each static method maps to a fixed tag and writes
 * at debug level only while enabled is true. enabled starts false and is set only when the
 * singleton is first built through getInstance(context), to true outside release mode. Nothing is
 * printed until that call has run once.
 */
package cn.lanlelin.quicklibrary.util2;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.lanlelin.quicklibrary.custom.app.AppGlobals;

public class Logger {
    private static boolean enabled = false;
    private volatile static Logger instance;

    private Logger(Context context) {
        enabled = !AppGlobals.isReleaseMode();
    }

    public static Logger getInstance(Context context) {
        if (instance == null) {
            synchronized (Logger.class) {
                if (instance == null) {
                    Context ctx = context.getApplicationContext();
                    instance = new Logger(ctx);
                }
            }
        }

        return instance;
    }

    public static void logHttp(String message) {
        print("http_log", message);
    }

    public static void logException(Exception e) {
        if (e == null) {
            return;
        }
      print("error_catch_exception", e.toString());
    }

    public static void logError(String tag) {
        print("error_tag", tag);
    }

    public static void logTest(String message) {
        print("test_log", message);
    }

    public static void logInfo(String message) {
        print("info_log", message);
    }

    public static void logNim(String message) {
        print("nim_tag", message);
    }

    public static void logImage(String message) {
        print("image_tag", message);
    }

    public static void logErrorDb(String message) {
        print("error_db_tag", message);
    }

    public static void log(String tag, String message) {
        print(tag, message);
    }

    public static void logRouter(String message) {
        print("router_tag", message);
    }

    private static void print(String tag, String message) {
        if (enabled) {
            // An empty or null message is replaced by a fixed placeholder text, so an enabled call
            // still writes one line.
            if (TextUtils.isEmpty(message)) {
                Log.d(tag, "println needs a message");
            } else {
                Log.d(tag, message);
            }
        }
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void logHttpChunked(String message) {
        logChunked("http_log", message);
    }

    public static void logChunked(String tag, String message) {
        if (!enabled) {
            return;
        }
        if (TextUtils.isEmpty(message)) {
            Log.d(tag, "println needs a message");
            return;
        }

        //不足3k
        if (message.length() <= 3 * 1024) {
            Log.d(tag, message);
            return;
        }

        // Splits long text into 3072-character pieces so each Log.d entry stays small. A
        // 7000-character message is logged as 0-3072, 3072-6144 and 6144-7000, while messages of
        // 3072 characters or fewer go out in the single call above.
        for (int start = 0; start < message.length(); start += 3 * 1024) {
            int max = start + 3 * 1024;
            if (max >= message.length()) {
                Log.d(tag, message.substring(start, message.length()));
            } else {
                Log.d(tag, message.substring(start, max));
            }
        }
    }

    public static void logWebView(String message) {
        print("webLog_tag", message);
    }

    public static void logTtad(String message) {
        print("ttad_log", message);
    }
}
