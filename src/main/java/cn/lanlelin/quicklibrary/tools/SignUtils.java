package cn.lanlelin.quicklibrary.tools;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Signature of the "ts" request parameter.
 */
public class SignUtils {

    /**
     * MD5, as lowercase hex, of the package name followed by the timestamp in seconds.
     */
    public static String sign(Context context, long timestamp) {
        String content = context.getPackageName() + timestamp;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] bytes = md5.digest(content.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }
}
