package cn.brivirix.ads.sign;

import cn.brivirix.sign.SignUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Signs a login URL with an app id and secret. The query carries the post data, the app id and a
 * timestamp in seconds, then "sign": SignUtil.sign over those values and the secret. The secret
 * itself never appears in the URL.
 */
public class LoginUrlSigner {

    private final String appId;
    private final String appSecret;

    public LoginUrlSigner(String appId, String appSecret) {
        this.appId = appId;
        this.appSecret = appSecret;
    }

    /**
     * The timestamp makes every result different, so callers keep the URL they were given. For
     * example, "https://host/login?" with {uid=42} gives
     * "https://host/login?appid=…&timestamp=…&uid=42&sign=…".
     */
    public String sign(String url, Map<String, String> postData) {
        Map<String, String> params = new TreeMap<>(postData);
        params.put("appid", appId);
        params.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));

        Map<String, String> signParams = new HashMap<>(params);
        signParams.put("appsecret", appSecret);
        String sign = SignUtil.sign(signParams);

        StringBuilder builder = new StringBuilder(url);
        if (!url.contains("?")) {
            builder.append('?');
        } else if (!url.endsWith("?") && !url.endsWith("&")) {
            builder.append('&');
        }
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.append(encode(entry.getKey())).append('=').append(encode(entry.getValue())).append('&');
        }
        builder.append("sign=").append(sign);
        return builder.toString();
    }

    private static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
