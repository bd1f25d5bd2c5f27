/*
 * Builds and runs one runtime permission request for an activity. from gives the request a new
 * request code, the chained setters fill in permissions, rationale options and listener, and start
 * checks what is still missing. If something is missing, it may first show a rationale dialog,
 * then registers itself with PermissionHelper under its code and asks the system. The answer comes
 * back through PermissionHelper to onResult, which sorts it into success, plain denial or
 * never-ask-again for the listener.
 */
package cn.lanlelin.quicklibrary.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限请求:
 * PermissionRequest.from(activity).permissions(...).setListener(...).start().
 * The activity must pass onRequestPermissionsResult on to PermissionHelper.
 */
public class PermissionRequest {
    /**
     * Shared counter for request codes, starting at 1000. Each new request takes the next value
     * under the class lock, so two threads never receive the same code.
     */
    private static int nextRequestCode = 1000;

    private final Activity activity;
    private final int requestCode;
    /**
     * Empty by default, so calling start without setting permissions finds nothing missing and
     * reports success at once.
     */
    private String[] permissions = new String[0];
    private boolean showRationale;
    private String rationaleMessage;
    private String settingTitle;
    private PermissionCallbacks.PermissionListener listener;

    private PermissionRequest(Activity activity) {
        this.activity = activity;
        synchronized (PermissionRequest.class) {
            this.requestCode = nextRequestCode++;
        }
    }

    public static PermissionRequest from(Activity activity) {
        return new PermissionRequest(activity);
    }

    public PermissionRequest permissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    /**
     * When true, the rationale message is shown before asking again for a permission the user
     * has denied, and a denial with "never ask again" offers the app settings.
     */
    public PermissionRequest setShowRationale(boolean showRationale) {
        this.showRationale = showRationale;
        return this;
    }

    public PermissionRequest setRationaleMessage(String rationaleMessage) {
        this.rationaleMessage = rationaleMessage;
        return this;
    }

    public PermissionRequest setSettingTitle(String settingTitle) {
        this.settingTitle = settingTitle;
        return this;
    }

    public PermissionRequest setListener(PermissionCallbacks.PermissionListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Reports success at once when everything is granted; otherwise asks the system for the
     * missing permissions, and the answer arrives through PermissionHelper.
     */
    public void start() {
        // Only permissions not yet granted are asked for, so the system dialog never lists one the
        // app already holds.
        final String[] denied = getDeniedPermissions();
        if (denied.length == 0) {
            if (listener != null) {
                listener.onSuccess(activity, requestCode);
            }
            return;
        }
        // The rationale appears only when it is switched on, has text, and the system reports that
        // at least one missing permission was denied before. On a first request the system reports
        // false, so it asks directly.
        if (showRationale && !TextUtils.isEmpty(rationaleMessage) && shouldShowRationale(denied)) {
            new AlertDialog.Builder(activity)
                    .setMessage(rationaleMessage)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            request(denied);
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancel reports onFail without ever registering with
                            // PermissionHelper, so no system answer follows.
                            if (listener != null) {
                                listener.onFail(activity, requestCode);
                            }
                        }
                    })
                    .show();
        } else {
            request(denied);
        }
    }

    private void request(String[] denied) {
        // Registration comes first so that the answer, which is matched by code, finds this
        // request. PermissionHelper ignores codes it does not hold.
        PermissionHelper.addRequest(this);
        ActivityCompat.requestPermissions(activity, denied, requestCode);
    }

    private String[] getDeniedPermissions() {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied.toArray(new String[0]);
    }

    private boolean shouldShowRationale(String[] permissions) {
        for (String permission : permissions) {
            // One permission that warrants a rationale is enough to show the dialog for the whole
            // set.
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    int getRequestCode() {
        return requestCode;
    }

    /**
     * Called by PermissionHelper with the system's answer. A denied permission for which the
     * system would no longer show its dialog counts as "never ask again".
     */
    void onResult(String[] permissions, int[] grantResults) {
        // Without a listener the answer is dropped. PermissionHelper has already removed this
        // request, so the answer will not be delivered again.
        if (listener == null) {
            return;
        }
        // An empty result means the request was interrupted, so nothing counts as granted.
        boolean granted = grantResults.length > 0;
        boolean neverAskAgain = false;
        // The loop stops at the shorter of the two arrays. Any denial clears granted, and a denial
        // for which the system would no longer show a rationale marks neverAskAgain. For example,
        // camera granted and location denied with no rationale leads to onFailAsNeverAskAgain.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
                    neverAskAgain = true;
                }
            }
        }
        // Never-ask-again wins over plain denial. If one permission is blocked and another is
        // merely denied, the listener gets onFailAsNeverAskAgain.
        if (granted) {
            listener.onSuccess(activity, requestCode);
        } else if (neverAskAgain) {
            if (showRationale) {
                // The settings dialog reuses the rationale text and does not block. The listener
                // is told right away, before the user picks anything.
                showSettingDialog();
            }
            listener.onFailAsNeverAskAgain(activity, requestCode);
        } else {
            listener.onFail(activity, requestCode);
        }
    }

    /**
     * Offers to open the app's system settings page, where the permission can still be granted.
     */
    private void showSettingDialog() {
        new AlertDialog.Builder(activity)
                .setTitle(settingTitle)
                .setMessage(rationaleMessage)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Nothing reports back whether the user grants the permission on this
                        // settings page, so a new request has to be started afterwards to learn
                        // the result.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivity(intent);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
