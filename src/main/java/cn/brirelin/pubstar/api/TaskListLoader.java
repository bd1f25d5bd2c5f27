/*
 * Fetches the information labels and stores the list in AppDataManager before passing the raw
 * response to an optional callback. Failures go straight to the callback. It uses the application
 * context, so it needs no Activity.
 */
package cn.brirelin.pubstar.api;

import cn.lanlelin.quicklibrary.custom.app.AppGlobals;
import cn.lanlelin.quicklibrary.custom.http.AdCallback;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.brirelin.pubstar.data.model.AppResponseDto;
import cn.brirelin.pubstar.util.AppDataManager;

import java.util.List;

public class TaskListLoader {

    public static void loadTasks(AdCallback callback){
        PubstarApi.getInformationLabels(AppGlobals.getAppContext(), new AdCallback() {
            @Override
            public void onSuccess(Object object) {
                // A null response skips the store, but the callback still gets onSuccess with
                // null.
                if (object != null) {
                    AppResponseDto responseDto = (AppResponseDto) object;
                    List dataList = (List) responseDto.data;
                    AppDataManager.getInstance().setLabelList(dataList);
                }

                if (callback != null) {
                    callback.onSuccess(object);
                }
            }

            @Override
            public void onFailure(ResponseBean responseBean) {
                if (callback != null) {
                    callback.onFailure(responseBean);
                }
            }
        });
    }
}
