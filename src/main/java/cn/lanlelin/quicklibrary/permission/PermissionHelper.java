package cn.lanlelin.quicklibrary.permission;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands the system's permission answers to the PermissionRequest that asked, by request code.
 */
public class PermissionHelper {
    private static final Map<Integer, PermissionRequest> requests = new HashMap<>();

    static synchronized void addRequest(PermissionRequest request) {
        requests.put(request.getRequestCode(), request);
    }

    /**
     * Call from Activity.onRequestPermissionsResult. Codes of other requests are ignored.
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        PermissionRequest request;
        synchronized (PermissionHelper.class) {
            request = requests.remove(requestCode);
        }
        if (request != null) {
            request.onResult(permissions, grantResults);
        }
    }
}
