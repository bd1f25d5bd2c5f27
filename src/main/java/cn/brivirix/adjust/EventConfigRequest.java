/*
 * Fetches the event-rule configuration by building a request with the inherited RequestUtils
 * helpers and executing it. The TypeToken tells the parser to read the response as an
 * AppResponseDto wrapping a list of AdjustEventDto, and the callback receives that object.
 */
package cn.brivirix.adjust;

import android.content.Context;

import cn.lanlelin.quicklibrary.custom.http.AdCallback;
import cn.lanlelin.quicklibrary.util.RequestUtils;
import cn.brirelin.pubstar.data.model.AppResponseDto;
import cn.brivirix.adjust.model.AdjustEventDto;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public class EventConfigRequest extends RequestUtils {

    /**
     * 获取Adjust事件配置
     */
    public static void request(Context context, AdCallback adCallback) {
            buildRequest(context, buildUrl("https://api.service.example", "mapi", "adjust", "event_info"),
                    new TypeToken<AppResponseDto<List<AdjustEventDto>>>() {}, adCallback).execute();
    }

}
