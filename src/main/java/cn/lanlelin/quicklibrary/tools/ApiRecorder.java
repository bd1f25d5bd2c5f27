package cn.lanlelin.quicklibrary.tools;

import android.os.Build;

import cn.lanlelin.quicklibrary.custom.app.AppGlobals;
import cn.lanlelin.quicklibrary.ormlite.mydb.DbHelper;
import cn.lanlelin.quicklibrary.ormlite.mydb.model.TErrorlogDto;
import cn.lanlelin.quicklibrary.util2.DateUtils;
import cn.lanlelin.quicklibrary.util2.Logger;

import com.j256.ormlite.dao.Dao;

/**
 * Records failed API calls in the app's error log table (t_errorlog), marked as not uploaded.
 * Database errors are only logged.
 */
public class ApiRecorder {
    private static volatile ApiRecorder instance;

    private Dao<TErrorlogDto, String> dao;

    private ApiRecorder() {
        try {
            dao = DbHelper.getInstance(AppGlobals.getAppContext()).getDao(TErrorlogDto.class);
        } catch (Exception e) {
            Logger.logErrorDb(e.toString());
            Logger.logException(e);
        }
    }

    public static ApiRecorder getInstance() {
        if (instance == null) {
            synchronized (ApiRecorder.class) {
                if (instance == null) {
                    instance = new ApiRecorder();
                }
            }
        }
        return instance;
    }

    /**
     * One failed request: its HTTP code, the error message, the url and both bodies.
     */
    public void record(int code, String error, String url, String requestBody, String responseBody) {
        TErrorlogDto dto = newLog("http_" + code);
        dto.errorMsg = url + "\n" + error;
        dto.extra = "request: " + requestBody + "\nresponse: " + responseBody;
        save(dto);
    }

    /**
     * The complete log text of a failed request.
     */
    public void record(String log) {
        TErrorlogDto dto = newLog("http_log");
        dto.errorMsg = log;
        save(dto);
    }

    private TErrorlogDto newLog(String errType) {
        TErrorlogDto dto = new TErrorlogDto();
        dto.errType = errType;
        // occurTime is the table's id, so it carries milliseconds.
        dto.occurTime = DateUtils.formatNow("yyyy-MM-dd HH:mm:ss.SSS");
        dto.phoneModel = Build.MODEL;
        dto.appVersionName = AppGlobals.getAppVersion();
        dto.isUpload = 0;
        return dto;
    }

    private synchronized void save(TErrorlogDto dto) {
        try {
            dao.create(dto);
        } catch (Exception e) {
            Logger.logErrorDb("ApiRecorder_create: " + e.toString());
            Logger.logException(e);
        }
    }
}
