package cn.lanlelin.quicklibrary.permission;

/**
 * 权限请求结果回调.
 */
public class PermissionCallbacks {

    /**
     * obj is the activity that asked; requestCode identifies the request.
     */
    public interface PermissionListener {
        /**
         * Every permission is granted.
         */
        void onSuccess(Object obj, int requestCode);

        /**
         * At least one permission was denied, and the system may ask for it again.
         */
        void onFail(Object obj, int requestCode);

        /**
         * At least one permission was denied with "never ask again"; only the app settings can
         * grant it now.
         */
        void onFailAsNeverAskAgain(Object obj, int requestCode);
    }
}
