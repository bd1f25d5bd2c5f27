/*
 * Turns a throwable and its chain of causes into one text stack trace, then passes it to
 * FileUtils.writeCrashLog and the error log.
 */
package cn.brirelin.pubstar.util;

import android.content.Context;

import cn.lanlelin.quicklibrary.util2.FileUtils;
import cn.lanlelin.quicklibrary.util2.Logger;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

class CrashSaver {

    public static final void saveCrash(Context context, Throwable throwable, boolean isHandleCrash) {
        Writer writer = null;
        PrintWriter printWriter = null;

        String crashLog = "";
        try {
            writer = new StringWriter();
            printWriter = new PrintWriter(writer);
            // After the main trace, each cause in the chain is printed in turn, from outermost to
            // innermost.
            throwable.printStackTrace(printWriter);
            Throwable cause = throwable.getCause();
            while (cause != null) {
                cause.printStackTrace(printWriter);
                cause = cause.getCause();
            }
            crashLog = writer.toString();
        } catch (Exception e) {
            Logger.logException(e);
            Logger.logError("CrashSaver catch: " + e.toString());
        } finally {
            // The StringWriter is closed in its own try, so an IOException there is logged without
            // skipping the PrintWriter close.
            try {
                if (writer != null) {
                    writer.close();
                }
            } catch (IOException e) {
                Logger.logException(e);
                Logger.logError("CrashSaver finally: " + e.toString());
            }
            if (printWriter != null) {
                printWriter.close();
            }
        }

        FileUtils.writeCrashLog(crashLog);
        Logger.logError("CrashSaver: " + crashLog);
    }

}
