/*
 * Lets the app supply extra request headers, which TokenInterceptor adds where a request lacks
 * them, and build the OkHttp callback for a request.
 */
package cn.lanlelin.quicklibrary.net.interceptor;

import cn.lanlelin.quicklibrary.custom.http.AdCallback;
import cn.lanlelin.quicklibrary.http.ResponseCallback;

import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.Callback;

public interface HttpRequestHook {

    Map<String, String> getHeaders();

    Callback createCallback(String url, AdCallback callback, Type type, ResponseCallback.ResponseBeanListener listener, boolean isFullError, boolean silent);
}
