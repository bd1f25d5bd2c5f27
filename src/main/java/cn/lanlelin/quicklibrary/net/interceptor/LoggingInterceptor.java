/*
 * Times each call, then logs the request and response unless release mode is on and the response
 * is 2xx. Response text comes from HttpBodyUtils, which reads a buffered copy, so the returned
 * response can still be consumed. For non-2xx responses it also parses an error message, may toast
 * it, records the failure with ApiRecorder and writes the log to a file. The request headers
 * httpAll, isNeedToast and isFcWebRequest switch on chunked logging and toasts, or skip the
 * per-error record.
 */
package cn.lanlelin.quicklibrary.net.interceptor;

import android.content.Context;
import android.text.TextUtils;

import cn.lanlelin.quicklibrary.custom.app.AppGlobals;
import cn.lanlelin.quicklibrary.http.ApiClient;
import cn.lanlelin.quicklibrary.http.HttpBodyUtils;
import cn.lanlelin.quicklibrary.tools.ApiRecorder;
import cn.lanlelin.quicklibrary.tools.text.UrlUtils;
import cn.lanlelin.quicklibrary.util2.FileUtils;
import cn.lanlelin.quicklibrary.util2.JsonUtils;
import cn.lanlelin.quicklibrary.util2.Logger;
import cn.lanlelin.quicklibrary.util2.ToastUtils;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONTokener;

public class LoggingInterceptor implements Interceptor {
    private static final Charset UTF8 = StandardCharsets.UTF_8;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        return proceedAndLog(chain, request);
    }

    private Response proceedAndLog(Chain chain, Request request) throws IOException {
        Response response;
        Context context = AppGlobals.getAppContext();
        long st = System.currentTimeMillis();
        try {
            // A failure is rethrown wrapped, so callers get an IOException whose cause is the
            // original.
            response = chain.proceed(request);
        } catch (IOException e) {
            e.printStackTrace();
            throw new IOException(e);
        }
        // Wall-clock time for the rest of the chain, network included.
        long dealTime = System.currentTimeMillis() - st;
        // Release mode skips logging for 2xx responses. Every other response, including successes
        // outside release mode, is logged.
        if (AppGlobals.isReleaseMode() && isSuccessful(response)) {
            return response;
        }
        return logResponse(context, chain, request, response, dealTime);
    }

    private Response logResponse(Context context, Chain chain, Request request, Response response, long dealTime) throws IOException {
        ResponseBody responseBody = response.body();
        // Reading the text only buffers the body, so the response returned below is still
        // readable.
        String responseBodyString = HttpBodyUtils.responseBodyToString(response);
        String do_not_get_content_type = responseBody.contentType() == null ? ""
                : responseBody.contentType().toString();
        logRequestAndResponse(context, request, response, responseBodyString, do_not_get_content_type, dealTime);
        return response;
    }

    private void logRequestAndResponse(Context context, Request request, Response response,
                                       String responseBody, String responseType, long dealTime) throws IOException {
        String requestBody = HttpBodyUtils.requestBodyToString(request);
        // Each flag is on when its header has any non-empty value.
        boolean httpAll = !TextUtils.isEmpty(request.header("httpAll"));
        boolean isNeedToast = !TextUtils.isEmpty(request.header("isNeedToast"));
        String url = formatUrl(request.url());
        StringBuilder sb = new StringBuilder(url);
        sb.append(" ,method=").append(request.method());
        if (request.tag() != null) {
            // Tags whose text contains url= are skipped; other tags are appended through toString.
            if (!request.tag().toString().contains("url=")) {
                sb.append(" ,tag=").append(request.tag());
            }
        }
        if (ApiClient.getInstance().getEncryptor() != null) {
            // When an encryptor is set, the request body is decrypted before logging; a null body
            // is passed as it is.
            requestBody = ApiClient.getInstance().getEncryptor().decrypt(requestBody);
        }
        if (!TextUtils.isEmpty(requestBody)) {
            sb.append("\nparameter: ").append(requestBody);
        }
        // Size is the byte length of the text in the platform's default charset, e.g. 2048 bytes
        // gives 2.000kb; a status string such as "no body" is counted too.
        double size_kb = TextUtils.isEmpty(responseBody) ? 0 : (double) responseBody.getBytes().length / 1024;
        // The costTime value is network time from the response's sent and received timestamps,
        // while dealTime covers the whole chain.
        sb.append(String.format("\n%s: costTime=%s,dealTime=%s,code=%s,size=%.3fkb,", "costTime",
                response == null ? "" : response.receivedResponseAtMillis() - response.sentRequestAtMillis(),
                dealTime, response == null ? "" : response.code(), size_kb));
        if (ApiClient.getInstance().getEncryptor() != null) {
            responseBody = ApiClient.getInstance().getEncryptor().decrypt(responseBody);
        }
        if (!TextUtils.isEmpty(responseBody)) {
            responseBody = formatJsonBody(responseBody);
        }
        sb.append(responseBody);

        if (httpAll)
            Logger.logHttpChunked(sb.toString());
        else
            Logger.logHttp(sb.toString());

        // Only 2xx responses stop here, so everything below runs for error responses.
        if (isSuccessful(response)) {
            return;
        }
        // Works on the decrypted, reformatted body, not the raw text.
        String errorMessage = HttpBodyUtils.parseErrorMessage(responseBody, response.code());
        if (isNeedToast && !TextUtils.isEmpty(errorMessage))
            ToastUtils.showToast(errorMessage);
        // Requests flagged isFcWebRequest skip only this per-error record; the full log is still
        // written and recorded below.
        if (TextUtils.isEmpty(request.header("isFcWebRequest")))
            ApiRecorder.getInstance().record(response.code(), errorMessage, url, requestBody, responseBody);
        FileUtils.writeHttpLog(sb.toString());
        ApiRecorder.getInstance().record(sb.toString());
        sb.delete(0, sb.length());
    }

    /**
     * Text that JsonUtils treats as JSON-like is parsed and re-serialised onto one line; on a
     * parse error the original text is kept.
     */
    private String formatJsonBody(String responseBody) {
        if (JsonUtils.isJsonLike(responseBody)) {
            try {
                JSONTokener tokener = new JSONTokener(responseBody);
                responseBody = tokener.nextValue().toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return responseBody;
    }

    private String formatUrl(HttpUrl httpUrl) {
        return UrlUtils.formatUrl(httpUrl.toString());
    }

    /**
     * Only codes 200 to 299 count, and a null response counts as a failure.
     */
    private boolean isSuccessful(Response response) {
        if (response == null) {
            return false;
        }
        return response.code() < 300 && response.code() >= 200;
    }
}
