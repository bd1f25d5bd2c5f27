/*
 * Forwards each non-empty OkHttp logging line to the app logger under the tag okhttp3_logging.
 */
package cn.lanlelin.quicklibrary.net.interceptor;

import android.text.TextUtils;

import okhttp3.logging.HttpLoggingInterceptor;

public class HttpLogger implements HttpLoggingInterceptor.Logger {

    @Override
    public void log(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        cn.lanlelin.quicklibrary.util2.Logger.log("okhttp3_logging", message);
    }

}
