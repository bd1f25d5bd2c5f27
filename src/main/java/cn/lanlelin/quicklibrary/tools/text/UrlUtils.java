package cn.lanlelin.quicklibrary.tools.text;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class UrlUtils {

    /**
     * The url with its percent-escapes decoded, for the log. A url that does not decode is
     * returned as it is.
     */
    public static String formatUrl(String url) {
        try {
            return URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return url;
        }
    }
}
