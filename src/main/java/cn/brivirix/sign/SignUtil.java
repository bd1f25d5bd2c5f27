/*
 * Produces a request signature. sign sorts the map's keys and concatenates their values, md5
 * hashes the UTF-8 bytes, and toHex formats the digest.
 */
package cn.brivirix.sign;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class SignUtil {

    private static String toHex(byte[] data) {
        if (data == null) return "";
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            // Masking maps negative bytes to 0..255, so -1 becomes "ff" rather than a
            // sign-extended "ffffffff".
            int i = b & 0xff;
            // Values below 16 get a leading zero, so 0x0a becomes "0a" and an MD5 digest is always
            // 32 characters.
            if (i < 0x10) sb.append("0");
            String hex = Integer.toHexString(i);
            sb.append(hex);
        }
        return sb.toString();
    }

    // Values concatenated in ascending key order, then MD5 as lowercase hex
    public static String sign(Map<String, String> params) {
        List<String> names = new ArrayList<>(params.keySet());
        // Natural String order is case-sensitive, so "B" sorts before "a".
        Collections.sort(names);
        String joined = "";
        for(String key:names){
            // Only the values are joined, so {a:"1", b:"23"} and {a:"12", b:"3"} give the same
            // signature. A null value appends "null".
            joined += params.get(key);
        }
        try {
            byte[] bs = md5(joined.getBytes(Charset.forName("utf-8")));
            return toHex(bs);
        } catch (Exception e) {
            e.printStackTrace();
            // Checked failures from the digest are rethrown unchecked, so callers do not have to
            // declare them.
            throw new RuntimeException("md5 error");
        }
    }

    private static byte[] md5(byte[] data) throws Exception {
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        md5.update(data);
        byte[] b = md5.digest();
        return b;
    }
}
