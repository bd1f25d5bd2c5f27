/*
 * File and log helpers. They check whether a path exists, read an asset into a String, enqueue an
 * APK download with the system DownloadManager and append timestamped lines to log files. The
 * three log writers build a monthly file name, resolve it through PathUtils.getLogFilePath and all
 * go through appendLog; downloadApk also reaches appendLog through writeCrashLog when the download
 * cannot be set up. Failures are logged through Logger instead of thrown.
 */
package cn.lanlelin.quicklibrary.util2;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;

import cn.lanlelin.quicklibrary.R;
import cn.lanlelin.quicklibrary.custom.app.AppGlobals;
import cn.lanlelin.quicklibrary.util.common.AppUtils;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;

public class FileUtils {
    /**
     * Any exception while building or checking the File, such as one caused by a null path, is
     * logged and reported as false.
     */
    public static boolean fileExists(String path) {
        try {
            File f = new File(path);
            if (!f.exists()) {
                return false;
            }
        } catch (Exception e) {
            Logger.logException(e);
            return false;
        }
        return true;
    }

    public static String readAssetAsString(Context context, String fileName) {
        String result = null;
        InputStream inputStream = null;
        try {
            inputStream = context.getAssets().open(fileName);
            if (null != inputStream) {
                // Copies the asset in 1024-byte chunks until read returns -1, then decodes the
                // bytes with the platform default charset. The result stays null if the asset
                // cannot be opened or read.
                byte[] buffer = new byte[1024];
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                int readLen = 0;
                while ((readLen = inputStream.read(buffer)) != -1) {
                    byteArrayOutputStream.write(buffer, 0, readLen);
                }
                inputStream.close();
                byteArrayOutputStream.close();
                result = new String(byteArrayOutputStream.toByteArray());
            }
        } catch (FileNotFoundException e) {
            Logger.logException(e);
        } catch (IOException e) {
            Logger.logException(e);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    Logger.logException(e);
                }
            }
        }
        return result;
    }

    public static void downloadApk(Context context, String downloadUrl) {
        try {
            DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            Uri uri = Uri.parse(downloadUrl);

            // Takes the text after the last slash up to and including .apk, so a URL ending in
            // /files/app.apk?v=2 gives app.apk. Without .apk the end index becomes 3, which throws
            // once the last slash is past index 2, and the catch below falls back to opening the
            // URL.
            String fileNameWithExtension = downloadUrl.substring(downloadUrl.lastIndexOf('/') + 1, downloadUrl.indexOf(".apk") + 4);
            DownloadManager.Request request = new DownloadManager.Request(uri);
            // 设置下载文件的Uri，第一个参数始终是固定的，第二个是文件地址
            request.setDestinationUri(Uri.parse("file://" + PathUtils.getDownloadsDirPath(context) + File.separator + fileNameWithExtension));
            // 如果我们希望下载的文件可以被系统的Downloads应用扫描到并管理，
            // 我们需要调用Request对象的setVisibleInDownloadsUi方法，传递参数true.
            request.setVisibleInDownloadsUi(true);
            // 下载进行时和完成后都在通知栏显示
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setMimeType("application/vnd.android.package-archive");
            // 允许媒体扫描，根据下载的文件类型被加入相册、音乐等媒体库
            request.allowScanningByMediaScanner();
            long downloadId = downloadManager.enqueue(request);
            // The enqueue id is stored under the key downloadId so this download can be looked up
            // again later.
            SpUtils.putLong(context, "downloadId", downloadId);
            ToastUtils.showToast(AppGlobals.getString2(R.string.start_update_notice));
        } catch (Exception e) {
            // Any failure is logged and written to the crash log, and then the same URL is passed
            // to AppUtils.openUrl.
            Logger.logException(e);
            FileUtils.writeCrashLog("downloadApk: " + e.toString());
            AppUtils.openUrl(context, downloadUrl);
        }
    }

    /**
     * Opens the file in append mode and writes one line of the form "<formatted now>, message".
     * Errors are only logged, so a failed write is invisible to the caller.
     */
    public static void appendLog(String filePathName, String logMessage) {
        String dateTimeStr = String.format("%s, %s", DateUtils.formatNow(DateUtils.DEFAULT_PATTERN), logMessage);
        BufferedWriter writer = null;
        try {
            File f = new File(filePathName);
            writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(f, true)));
            writer.write(dateTimeStr);
            writer.newLine();
            writer.flush();
            writer.close();
        } catch (Exception e) {
            Logger.logException(e);
            Logger.logError("file write error");
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    Logger.logException(e);
                }
            }
        }
    }

    public static void write401Log(String logMessage) {
        // The name is the current year and month followed by _401.log, so each month starts a new
        // file and lines within a month collect in one file.
        String filePathName = String.format("%s_401.log", DateUtils.formatNow("yyyy-MM"));
        String filePath = PathUtils.getLogFilePath(filePathName);
        appendLog(filePath, logMessage);
    }

    public static void writeHttpLog(String logMessage) {
        // Same monthly naming as write401Log, with the _http.log suffix.
        String filePathName = String.format("%s_http.log", DateUtils.formatNow("yyyy-MM"));
        String filePath = PathUtils.getLogFilePath(filePathName);
        appendLog(filePath, logMessage);
    }

    /**
     * Returns the text after the last dot, so a.tar.gz gives gz. A name with no dot or ending in a
     * dot, such as README or file., comes back unchanged, and null or empty input is returned as
     * is.
     */
    public static String getFileExtension(String fileName) {
        String extension = fileName;
        if (fileName != null && fileName.length() > 0) {
            int pos = fileName.lastIndexOf('.');
            if (pos > -1 && pos < fileName.length() - 1) {
                extension = fileName.substring(pos + 1);
            }
        }
        return extension;
    }

    public static void writeCrashLog(String logMessage) {
        String filePathName = String.format("%s_crash.log", DateUtils.formatNow("yyyy-MM"));
        String filePath = PathUtils.getLogFilePath(filePathName);
        appendLog(filePath, logMessage);
    }
}
