package cn.brivirix.web.interceptor;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import cn.lanlelin.quicklibrary.util2.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.ByteString;
import okio.Okio;

/**
 * Serves the static resources of in-app web pages (scripts, styles, images, fonts) from a disk
 * cache under the app's cache dir, so a page opened again loads them without the network. A
 * resource not cached yet is fetched once and stored. Every other request, and any failure, gives
 * null, and the WebView then loads it itself.
 */
public class RequestInterceptor {

    private static final String CACHE_DIR_NAME = "web_resource_cache";

    private static final Set<String> STATIC_EXTENSIONS = new HashSet<>(Arrays.asList(
            "js", "css", "png", "jpg", "jpeg", "gif", "webp", "svg", "ico", "woff", "woff2", "ttf"));

    private static volatile RequestInterceptor instance;

    public static RequestInterceptor getInstance() {
        if (instance == null) {
            synchronized (RequestInterceptor.class) {
                if (instance == null) {
                    instance = new RequestInterceptor();
                }
            }
        }
        return instance;
    }

    private final OkHttpClient client = new OkHttpClient();

    private RequestInterceptor() {
    }

    public WebResourceResponse intercept(Context context, WebView webView, String url) {
        return loadStaticResource(context, url);
    }

    /**
     * Only GET requests are served from the cache.
     */
    public WebResourceResponse intercept(Context context, WebView webView, WebResourceRequest request) {
        if (!"GET".equalsIgnoreCase(request.getMethod())) {
            return null;
        }
        return loadStaticResource(context, request.getUrl().toString());
    }

    /**
     * Runs on the WebView's loader thread, so the first fetch of a resource may block here.
     */
    private WebResourceResponse loadStaticResource(Context context, String url) {
        if (TextUtils.isEmpty(url) || !(url.startsWith("http://") || url.startsWith("https://"))) {
            return null;
        }
        String extension = MimeTypeMap.getFileExtensionFromUrl(url).toLowerCase(Locale.US);
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        if (!STATIC_EXTENSIONS.contains(extension) || mimeType == null) {
            return null;
        }
        // One file per URL, named by the MD5 of the URL.
        File file = new File(new File(context.getCacheDir(), CACHE_DIR_NAME), ByteString.encodeUtf8(url).md5().hex());
        if (!file.exists() && !download(url, file)) {
            return null;
        }
        try {
            return new WebResourceResponse(mimeType, null, new FileInputStream(file));
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Writes to a temporary file first, so an interrupted download never leaves a partial file
     * under the final name.
     */
    private boolean download(String url, File file) {
        File dir = file.getParentFile();
        if (dir == null || (!dir.exists() && !dir.mkdirs())) {
            return false;
        }
        File tmp = new File(dir, file.getName() + ".tmp");
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return false;
            }
            try (BufferedSink sink = Okio.buffer(Okio.sink(tmp))) {
                sink.writeAll(response.body().source());
            }
            return tmp.renameTo(file);
        } catch (IOException | IllegalArgumentException e) {
            Logger.logWebView("RequestInterceptor " + url + ": " + e);
            tmp.delete();
            return false;
        }
    }
}
