/*
 * Turns OkHttp request and response bodies into text for logging, and pulls a readable error
 * message out of an error response body. requestBodyToString renders form fields as a JSON object
 * and other single bodies as raw UTF-8 text. responseBodyToString buffers the response source,
 * unzips gzip content and returns either the decoded text or a short status string such as "no
 * body". parseErrorMessage works on that text: it looks for a JSON message field first, then falls
 * back to status-code and HTML checks, the latter through isHtml.
 */
package cn.lanlelin.quicklibrary.http;

import android.text.TextUtils;

import cn.lanlelin.quicklibrary.custom.http.HttpErrors;
import cn.lanlelin.quicklibrary.http.body.CustomRequestBody;
import cn.lanlelin.quicklibrary.util2.JsonUtils;

import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http.HttpHeaders;

import okio.Buffer;
import okio.BufferedSource;
import okio.GzipSource;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpBodyUtils {
    /**
     * Fallback charset when the response content type names none.
     */
    private static final Charset UTF8 = StandardCharsets.UTF_8;

    public static String requestBodyToString(Request request) throws IOException {
        // Custom and multipart bodies are not rendered, so callers get null instead of a string.
        if (request.body() instanceof CustomRequestBody || request.body() instanceof MultipartBody) {
            return null;
        }
        // Form fields become one JSON object, and a repeated field name keeps only its last value
        // because put overwrites, e.g. a=1&a=2 yields {"a":"2"}.
        JSONObject params = new JSONObject();
        if (request.body() instanceof FormBody) {
            FormBody body = (FormBody) request.body();
            try {
                for (int i = 0; i < body.size(); i++) {
                    params.put(body.name(i), body.value(i));
                }
            } catch (JSONException e) {
                // A failure is printed, and the fields added before it are still returned.
                e.printStackTrace();
            }
            return params.toString();
        }
        // Any other body is written into a fresh buffer and read back as UTF-8; a request with no
        // body yields an empty string.
        RequestBody copy = request.body();
        Buffer requestBuffer = new Buffer();
        if (copy != null) {
            copy.writeTo(requestBuffer);
        }
        return requestBuffer.readUtf8();
    }

    /**
     * The argument must be non-null, and only the lowercased prefix is tested, so leading
     * whitespace defeats the match, e.g. " <html>" returns false.
     */
    public static boolean isHtml(String str) {
        String s = str.toLowerCase();
        return s.startsWith("<html") || s.startsWith("<!doctype html") || s.startsWith("<script");
    }

    /**
     * A missing header, identity or gzip counts as known; any other value makes
     * responseBodyToString skip the body.
     */
    private static boolean hasUnknownEncoding(Headers headers) {
        String contentEncoding = headers.get("Content-Encoding");
        return contentEncoding != null
                && !contentEncoding.equalsIgnoreCase("identity")
                && !contentEncoding.equalsIgnoreCase("gzip");
    }

    /**
     * Decodes up to 16 code points from at most the first 64 bytes, and treats the body as binary
     * if any of them is a control character other than whitespace.
     */
    private static boolean isPlaintext(Buffer buffer) {
        try {
            Buffer prefix = new Buffer();
            // A 10-byte buffer copies 10 bytes and a 1 KB buffer copies 64; copyTo leaves the
            // source buffer unread, so the caller can still consume it.
            long byteCount = buffer.size() < 64 ? buffer.size() : 64;
            buffer.copyTo(prefix, 0, byteCount);
            for (int i = 0; i < 16; i++) {
                if (prefix.exhausted()) {
                    break;
                }
                int codePoint = prefix.readUtf8CodePoint();
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            }
            return true;
        } catch (EOFException e) {
            return false; // Truncated UTF-8 sequence.
        }
    }

    /**
     * Assumes response.body() is non-null. Returns a fixed status string for no body, unknown
     * encoding, binary content or an explicit zero length, and otherwise the decoded text.
     */
    public static String responseBodyToString(Response response) throws IOException {
        ResponseBody responseBody = response.body();
        long contentLength = responseBody.contentLength();
        if (!HttpHeaders.hasBody(response)) {
            return "no body";
        } else if (hasUnknownEncoding(response.headers())) {
            return "bodyHasUnknownEncoding";
        } else {
            BufferedSource source = responseBody.source();
            // Requesting Long.MAX_VALUE loads the whole body into the source's buffer without
            // consuming it, so the real consumer still reads the full body.
            source.request(Long.MAX_VALUE); // Buffer the entire body.
            Buffer buffer = source.buffer();

            String contentEncoding = response.headers().get("Content-Encoding");
            if ("gzip".equalsIgnoreCase(contentEncoding)) {
                // Decompresses a clone, so the compressed bytes stay in the source; only this
                // method's local buffer is swapped for the unzipped copy.
                try (GzipSource gzippedResponseBody = new GzipSource(buffer.clone())) {
                    buffer = new Buffer();
                    buffer.writeAll(gzippedResponseBody);
                }
            }

            Charset charset = UTF8;
            MediaType contentType = responseBody.contentType();
            // The content type's charset parameter wins, and charset(UTF8) falls back to UTF-8
            // when the parameter is absent.
            if (contentType != null)
                charset = contentType.charset(UTF8);

            if (!isPlaintext(buffer)) {
                return "buffer !isPlaintext";
            } else {
                // contentLength is -1 when unknown, so chunked bodies are still printed; only an
                // explicit zero returns the fixed string.
                if (contentLength != 0) {
                    // Reads a clone because, without gzip, the buffer is the source's own and
                    // reading it directly would drain the body.
                    return buffer.clone().readString(charset);
                } else {
                    return "contentLength = 0";
                }
            }
        }
    }

    /**
     * Tries top-level "message", then "Message", then the "message" of the first "errors" entry.
     * Failing those, a code of 500 or more gives "500+", HTML gives HttpErrors.DEFAULT_MESSAGE,
     * and anything else returns the body itself. Example: {"errors":[{"message":"x"}]} with code
     * 400 returns "x"; null or empty input returns "".
     */
    public static String parseErrorMessage(String responseBody, int code) {
        if (TextUtils.isEmpty(responseBody)) {
            return "";
        }
        String errorMsg;
        try {
            // Newlines are removed before the JSON check, so a raw body returned at the end also
            // lacks them.
            if (responseBody.contains("\n")) {
                responseBody = responseBody.replaceAll("\n", "");
            }
            boolean isJson = JsonUtils.isJsonObject(responseBody);
            if (isJson) {
                JSONObject json = JsonUtils.parseJsonObject(responseBody);
                if (json.has("message")) {
                    errorMsg = json.getString("message");
                    return errorMsg;
                } else if (json.has("Message")) {
                    errorMsg = json.getString("Message");
                    return errorMsg;
                } else if (json.has("errors")) {
                    JSONArray array = json.getJSONArray("errors");
                    // An empty errors array or a non-object entry throws here; the catch below
                    // then falls through to the status-code and HTML checks.
                    JSONObject error = (JSONObject) array.get(0);
                    if (error.has("message")) {
                        errorMsg = error.getString("message");
                        return errorMsg;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (code >= 500) {
            errorMsg = "500+";
            return errorMsg;
        }
        boolean isResponseBodyHtml = HttpBodyUtils.isHtml(responseBody);
        if (isResponseBodyHtml) {
            return HttpErrors.DEFAULT_MESSAGE;
        } else {
            return responseBody;
        }
    }
}
