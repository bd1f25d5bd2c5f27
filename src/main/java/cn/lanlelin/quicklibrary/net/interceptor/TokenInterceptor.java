/*
 * Adds the stored token to outgoing requests, then fills in headers from the app's
 * HttpRequestHook. The token goes where the body allows: a form field for form bodies, a query
 * parameter for GET, or a JSON field for any other body. The token step runs first, so the header
 * step builds on the rewritten request.
 */
package cn.lanlelin.quicklibrary.net.interceptor;

import android.text.TextUtils;

import cn.lanlelin.quicklibrary.http.ApiClient;
import cn.lanlelin.quicklibrary.net.cookie.PersistentCookieJar;

import java.io.IOException;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = addToken(chain.request());
        request = addHeaders(request);
        return chain.proceed(request);
    }

    private Request addHeaders(Request request) {
        HttpRequestHook httpRequestHook = ApiClient.getInstance().getHeaderProvider();
        // Without a hook, the request passes through unchanged.
        if (httpRequestHook == null)
            return request;
        Map<String, String> map = httpRequestHook.getHeaders();
        if (map != null && !map.isEmpty()) {
            Request.Builder builder = request.newBuilder();
            for (String key : map.keySet()) {
                String value = map.get(key);
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    // Headers already on the request win; hook headers only fill gaps, and empty
                    // keys or values are skipped.
                    if (TextUtils.isEmpty(request.header(key))) {
                        builder.addHeader(key, value);
                    }
                }
            }
            request = builder.build();
        }
        return request;
    }


    private Request addToken(Request request) throws IOException {
        String url = request.url().toString();
        // URLs containing ApiClient's getToken string are sent unchanged.
        if (url.contains(ApiClient.getInstance().getToken()))
            return request;
        String token = PersistentCookieJar.getInstance().getToken();
        // With no stored token, the request is sent as it is.
        if (TextUtils.isEmpty(token))
            return request;
        Request newRequest;
        if (request.body() instanceof FormBody) {
            newRequest = addTokenToForm(request, token);
        } else if ("GET".equals(request.method())) {
            newRequest = addTokenToQuery(request, token);
        } else {
            newRequest = addTokenToBody(request, token);
        }
        return newRequest;
    }

    /**
     * The body must parse as a JSON object, or the original request is returned. The rebuilt
     * request goes through post(...), so its method becomes POST and its media type
     * ApiClient.JSON_TYPE.
     */
    private Request addTokenToBody(Request request, String token) throws IOException {
        RequestBody requestBody = request.body();
        Buffer buffer = new Buffer();
        requestBody.writeTo(buffer);
        String body = buffer.readUtf8();
        Request newRequest = request;
        JSONObject json = null;
        try {
            json = new JSONObject(body);
            json.put("token", token);
            newRequest = request.newBuilder().post(RequestBody.create(ApiClient.JSON_TYPE, json.toString())).build();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return newRequest;
    }

    private Request addTokenToQuery(Request request, String token) {
        // The token is appended without further encoding, e.g. ?a=1 becomes ?a=1&token=T, so it
        // must already be URL-safe.
        HttpUrl url = request.url().newBuilder().addEncodedQueryParameter("token", token).build();
        return request.newBuilder().url(url).build();
    }

    /**
     * Copies every field and then appends the token, so an existing token field stays alongside
     * the new one; the result is rebuilt as POST.
     */
    private Request addTokenToForm(Request request, String token) {
        FormBody.Builder builder = new FormBody.Builder();
        FormBody body = (FormBody) request.body();
        for (int i = 0; i < body.size(); i++) {
            builder.add(body.name(i), body.value(i));
        }
        builder.add("token", token);
        return request.newBuilder().post(builder.build()).build();
    }

}
