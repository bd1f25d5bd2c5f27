/*
 * Keeps OkHttp cookies in one process-wide map keyed by domain and mirrors it to stored
 * preferences as JSON, so cookies survive restarts. The constructor loads the stored map.
 * saveFromResponse merges incoming cookies by name and rewrites the whole stored JSON, and
 * loadForRequest reads the entry for the request's domain. The map is touched through synchronized
 * methods on the single instance, which getInstance creates with double-checked locking.
 */
package cn.lanlelin.quicklibrary.net.cookie;

import android.text.TextUtils;

import cn.lanlelin.quicklibrary.custom.app.AppGlobals;
import cn.lanlelin.quicklibrary.http.ApiClient;
import cn.lanlelin.quicklibrary.util2.JsonUtils;
import cn.lanlelin.quicklibrary.util2.SpUtils;
import cn.lanlelin.quicklibrary.util2.StateChecker;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class PersistentCookieJar implements CookieJar {

    /**
     * Keyed by StateChecker.getDomain of the host, or the raw host when that is empty; a value can
     * be null when a response supplied a null list.
     */
    private HashMap<String, List<Cookie>> cookieStore;
    private Map<String, String> webCookies;
    /**
     * volatile so double-checked locking publishes a fully constructed instance.
     */
    private static volatile PersistentCookieJar instance;

    public static PersistentCookieJar getInstance() {
        if (instance == null) {
            synchronized (PersistentCookieJar.class) {
                if (instance == null) {
                    instance = new PersistentCookieJar();
                }
            }
        }
        return instance;
    }

    private PersistentCookieJar() {
        loadCookies();
        loadWebCookies();
    }


    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        // Locking happens inside mergeCookies.
        mergeCookies(url, cookies);
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        // The key must be derived the same way as in mergeCookies, or stored cookies are not
        // found.
        String host = StateChecker.getDomain(url.host());
        if (TextUtils.isEmpty(host)) {
            host = url.host();
        }
        List<Cookie> cookies = cookieStore.get(host);
        // Returns a fresh empty list when nothing is stored; expiry is not checked, so stored
        // cookies are returned as they are.
        return cookies != null ? cookies : new ArrayList<>();
    }

    @SuppressWarnings("unchecked")
    private HashMap<String, List<Cookie>> loadCookies() {
        // Read from the key "cookieStoreKey"; missing or unparsable JSON starts an empty map.
        String json = SpUtils.getString(AppGlobals.getAppContext(), "cookieStoreKey");
        if (TextUtils.isEmpty(json)) {
            cookieStore = new HashMap<>();
        } else {
            Type type = new TypeToken<HashMap<String, List<Cookie>>>() {
            }.getType();
            cookieStore = (HashMap<String, List<Cookie>>) JsonUtils.fromJson(json, type, PersistentCookieJar.class.getName());
            if (cookieStore == null) {
                cookieStore = new HashMap<>();
            }
        }
        return cookieStore;
    }

    private void saveCookies() {
        Type type = new TypeToken<HashMap<String, List<Cookie>>>() {
        }.getType();
        String json = JsonUtils.toJson(cookieStore, type);
        SpUtils.putString(AppGlobals.getAppContext(), "cookieStoreKey", json);
    }

    /**
     * Reloads from storage first, replacing the in-memory map; unlike loadForRequest there is no
     * raw-host fallback, and it returns null when the domain has no entry.
     */
    public synchronized List<Cookie> getCookies(String host) {
        loadCookies();
        host = StateChecker.getDomain(host);
        return cookieStore.get(host);
    }

    private synchronized void mergeCookies(HttpUrl url, List<Cookie> cookies) {
        String host = StateChecker.getDomain(url.host());
        if (TextUtils.isEmpty(host)) {
            host = url.host();
        }
        // Same-named cookies from the response replace old ones, e.g. old {a, b} plus new {b', c}
        // gives {a, b', c} in HashMap order. If either list is null, the incoming list replaces
        // the whole entry.
        if (cookieStore.containsKey(host)) {
            List<Cookie> old = cookieStore.get(host);
            if (old != null && cookies != null) {
                Map<String, Cookie> cookieMap = new HashMap<>();
                for (Cookie o : old) {
                    cookieMap.put(o.name(), o);
                }
                for (Cookie o : cookies) {
                    cookieMap.put(o.name(), o);
                }
                List<Cookie> newCookies = new ArrayList<>();
                newCookies.addAll(cookieMap.values());
                cookieStore.put(host, newCookies);
            } else {
                cookieStore.put(host, cookies);
            }
        } else {
            cookieStore.put(host, cookies);
        }
        // Every merge rewrites the full stored JSON.
        saveCookies();
    }

    @SuppressWarnings("unchecked")
    private void loadWebCookies() {
        // Loaded once from the key "webCookies".
        if (webCookies == null) {
            String json = SpUtils.getString(AppGlobals.getAppContext(), "webCookies");
            Type type = new TypeToken<HashMap<String, String>>() {
            }.getType();
            webCookies = TextUtils.isEmpty(json) ? new HashMap<>()
                    : (Map<String, String>) JsonUtils.fromJson(json, type, PersistentCookieJar.class.getName());
        }
    }

    /**
     * Looks up the cookie list keyed by ApiClient's getToken value and returns the first cookie
     * named "token". It returns null when there is no list, and falls back to the stored
     * preference value when the list has no token cookie.
     */
    public synchronized String getToken() {
        String host = ApiClient.getInstance().getToken();
        List<Cookie> cookies = cookieStore.get(host);
        if (cookies == null)
            return null;
        for (Cookie cookie : cookies) {
            if ("token".equals(cookie.name()))
                return cookie.value();
        }
        String token = null;
        if (TextUtils.isEmpty(token))
            token = SpUtils.getString("fanmugua.net.token");
        return token;
    }


}
