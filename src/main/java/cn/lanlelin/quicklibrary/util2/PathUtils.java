/*
 * Resolves and creates the app's storage directories. Each is a named subdirectory of the external
 * app files directory when external storage is mounted and that directory is available, and of the
 * internal files directory otherwise. Every resolved directory gets a .nomedia file so the media
 * scanner skips it. The log directory sits under AppCache, so getLogFilePath runs through
 * getLogDirPath, getAppCacheDirPath2, getAppCacheDirPath and getFilesDirPath2. The methods without
 * a Context need AppGlobals to hold the application context already. Creation failures are logged
 * or ignored rather than thrown, so a returned path may not exist.
 */
package cn.lanlelin.quicklibrary.util2;

import android.content.Context;
import android.os.Environment;

import cn.lanlelin.quicklibrary.custom.app.AppGlobals;

import java.io.File;
import java.io.IOException;

/**
 * SD卡或应用内部存放的路径工具类.<br>
 * 缓存的文件正常情况下存放在SD卡, 也有可能是内部存储器(没有SD卡的情况下).<br>
 */
public class PathUtils {
    /**
     * Tag for the Logger message written on each path lookup.
     */
    public static final String TAG = "cn.lanlelin.quicklibrary.d.d.j";

    /**
     * Throwing here also blocks creating an instance through reflection; all helpers are static.
     */
    private PathUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * 创建 .nomedia 文件, 不让Android的媒体扫描器扫描该目录.
     *
     * @param path 需要屏蔽媒体扫描的路径
     */
    private static void createNoMediaFile(String path) {
        // path may already end with a separator; java.io.File collapses the doubled slash.
        File f = new File(path + "/.nomedia");
        if (!f.exists()) {
            try {
                f.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取专用于存放日志文件的目录, 位于 /AppCache/fclog 目录下
     *
     * @return 日志目录路径
     */
    public static String getLogDirPath() {
        // The trailing separator lets getLogFilePath append a file name directly, e.g.
        // <AppCache>/fclog/ followed by app.log.
        String path = getAppCacheDirPath2() + File.separator + "fclog" + File.separator;
        File f = new File(path);
        if (!f.exists()) {
            f.mkdirs();
        }
        createNoMediaFile(path);
        return path;
    }

    /**
     * 获取日志文件的路径, 位于 /AppCache/fclog 目录下, 文件不存在时创建
     *
     * @param fileName 日志文件名
     * @return 日志文件路径
     */
    public static String getLogFilePath(String fileName) {
        String dirPath = getLogDirPath();

        File f = new File(dirPath);
        if (!f.exists()) {
            f.mkdirs();
        }

        String path = dirPath + fileName;
        f = new File(path);
        // The file is created empty only when missing, so existing log content is kept; an
        // IOException is logged and the path is still returned.
        if (!f.exists()) {
            try {
                f.createNewFile();
            } catch (IOException e) {
                Logger.logException(e);
            }
        }
        createNoMediaFile(dirPath);
        return path;
    }

    /**
     * 获取文件目录的路径, 外部存储可用时位于外部存储的应用文件目录, 否则位于内部文件目录
     *
     * @param context 环境上下文
     * @param type    存放文件类型
     * @return 获取到的路径
     */
    public static String getFilesDirPath(Context context, String type) {
        return getFilesDirPath2(context, type);
    }

    /**
     * 获取下载目录的路径
     *
     * @param context 环境上下文
     * @return 下载目录路径
     */
    public static String getDownloadsDirPath(Context context) {
        return getFilesDirPath2(context, "Downloads");
    }

    /**
     * 获取AppCache缓存目录
     *
     * @return AppCache目录路径
     */
    public static String getAppCacheDirPath() {
        String path = getFilesDirPath2(AppGlobals.getAppContext(), "AppCache");

        File f = new File(path);
        if (!f.exists()) {
            f.mkdirs();
        }
        return path;
    }

    /**
     * 获取文件目录的路径, 外部存储可用时位于外部存储的应用文件目录, 否则位于内部文件目录
     *
     * @param context 环境上下文
     * @param type    存放文件类型
     * @return 获取到的路径
     */
    public static String getFilesDirPath2(Context context, String type) {
        String path = null;
        // External storage is used only when mounted. getExternalFilesDir can still return null,
        // and then the internal files directory is used instead.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            if (context.getExternalFilesDir(type) == null) {
                path = context.getFilesDir() + File.separator + type;
            } else {
                path = context.getExternalFilesDir(type).getAbsolutePath();
            }
        } else {
            path = context.getFilesDir() + File.separator + type;
        }

        if (path.endsWith(File.separator)) {
            path = path + File.separator;
        }

        // The result of mkdirs is ignored, so a failed creation shows up only when the caller
        // writes to the path.
        File f = new File(path);
        if (!f.exists()) {
            f.mkdirs();
        }

        Logger.log(TAG, "getFilesDirPath: " + path);
        createNoMediaFile(path);
        return path;
    }

    /**
     * 获取文件目录的路径, 同 {@link #getFilesDirPath2(Context, String)}
     *
     * @param context 环境上下文
     * @param type    存放文件类型
     * @return 获取到的路径
     */
    public static String getFilesDirPath3(Context context, String type) {
        // Gives the same result as getFilesDirPath and getFilesDirPath2, because all three share
        // one implementation.
        return getFilesDirPath2(context, type);
    }

    public static String getAppCacheDirPath2() {
        return getAppCacheDirPath();
    }


    public static File getUniversalImageLoaderDir() {
        return new File(getFilesDirPath3(AppGlobals.getAppContext(), "UniversalImageloader"));
    }

    public static String getGlideImageLoaderDirPath() {
        return getFilesDirPath3(AppGlobals.getAppContext(), "GlideImageloader");
    }
}
