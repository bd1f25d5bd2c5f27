package cn.lanlelin.quicklibrary.util2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Patterns;

import cn.lanlelin.quicklibrary.custom.app.AppGlobals;
import cn.lanlelin.quicklibrary.util.common.NetworkUtils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Network and host state: how the device is connected, its address, and the host keys used by the
 * cookie jar and the token interceptor.
 */
public class StateChecker {
    /**
     * The raw base URL of the ad host, as AdSdkStarter set it.
     */
    public static String baseUrl;

    /**
     * The key a host's cookies are stored under: its last two labels ("api.app.example" gives
     * "app.example"). An IP address or an empty host gives "", and a single label stays as it is.
     */
    public static String getDomain(String host) {
        if (TextUtils.isEmpty(host) || Patterns.IP_ADDRESS.matcher(host).matches()) {
            return "";
        }
        String[] labels = host.split("\\.");
        if (labels.length < 2) {
            return host;
        }
        return labels[labels.length - 2] + "." + labels[labels.length - 1];
    }

    /**
     * The cookie key of a base URL's host, as getDomain gives it, or the host itself when that is
     * empty. A url without a host is returned as it is.
     */
    public static String normalizeUrl(String url) {
        String host = TextUtils.isEmpty(url) ? null : Uri.parse(url).getHost();
        if (TextUtils.isEmpty(host)) {
            return url;
        }
        String domain = getDomain(host);
        return TextUtils.isEmpty(domain) ? host : domain;
    }

    /**
     * True for a syntactically valid host name or IP address.
     */
    public static boolean isValidHost(String host) {
        return !TextUtils.isEmpty(host) && Patterns.DOMAIN_NAME.matcher(host).matches();
    }

    /**
     * Whether the network is available.
     */
    public static boolean isAvailable() {
        return NetworkUtils.isNetworkAvailable(AppGlobals.getAppContext());
    }

    /**
     * The type of the active network, such as "WIFI" or "MOBILE", or "" when there is none.
     */
    public static String getAccessWay(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "";
        }
        return info.getTypeName();
    }

    /**
     * The device's first non-loopback IPv4 address, or "" when it has none.
     */
    public static String getClientIp(Context context) {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
        return "";
    }

    /**
     * The language of the current configuration, e.g. "en".
     */
    public static String getLanguage(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        return locale == null ? "" : locale.getLanguage();
    }

    /**
     * The query parameters of the url as a JSON object, e.g. "https://x?a=1&b=2" gives
     * {"a":"1","b":"2"}. Returns "" when the url cannot be read.
     */
    public static String toReferrerJson(String url) {
        JSONObject json = new JSONObject();
        try {
            Uri uri = Uri.parse(url);
            for (String name : uri.getQueryParameterNames()) {
                json.put(name, uri.getQueryParameter(name));
            }
        } catch (JSONException | UnsupportedOperationException e) {
            Logger.logException(e);
            return "";
        }
        return json.toString();
    }
}
