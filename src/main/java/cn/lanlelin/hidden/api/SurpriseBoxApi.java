/*
 * Sends the surprise-box requests to one base address. Each method joins an action name onto the
 * base with the inherited buildUrl. It passes a TypeToken for the expected response shape and the
 * caller's callback to buildRequest, then executes the request. openBox and escalateOpenBox also
 * wrap their int argument in a ParamDataDto inside a ParameterDto and pass its string form through
 * setPath.
 */
package cn.lanlelin.hidden.api;

import android.content.Context;
import android.net.Uri;

import cn.lanlelin.hidden.model.SurpriseBoxInfoVo;
import cn.lanlelin.quicklibrary.custom.http.AdCallback;
import cn.lanlelin.quicklibrary.util.RequestUtils;
import cn.brirelin.pubstar.data.model.AppResponseDto;
import cn.brirelin.pubstar.data.model.ParamDataDto;
import cn.brirelin.pubstar.data.model.ParameterDto;

import com.google.gson.reflect.TypeToken;

public class SurpriseBoxApi extends RequestUtils {

    /**
     * Built once when the class loads: the host with the segments mapi and surprise appended, so
     * every action name lands after those two segments.
     */
    private static final String baseUrl = Uri.parse("https://api.example")
            .buildUpon()
            .appendPath("mapi")
            .appendPath("surprise")
            .build()
            .toString();

    /**
     * 获取惊喜宝箱信息
     * @param callback 请求回调
     */
    public static void fetchBoxInfo(Context context, AdCallback callback) {
        String url = buildUrl(baseUrl, "open_box_info");
        // The anonymous TypeToken subclass keeps the full generic type, so the response can be
        // parsed as AppResponseDto holding a SurpriseBoxInfoVo rather than as a raw map.
        TypeToken type = new TypeToken<AppResponseDto<SurpriseBoxInfoVo>>() {};
        buildRequest(context, url, type, callback).execute();
    }

    /**
     * 开启指定位置的宝箱
     * @param callback 请求回调
     */
    public static void openBox(Context context, int position, AdCallback callback) {
        String url = buildUrl(baseUrl, "open_box");
        TypeToken type = new TypeToken<AppResponseDto<SurpriseBoxInfoVo>>() {};
        ParamDataDto dto = new ParamDataDto();
        // Only position is set on the DTO here; escalateOpenBox sets type instead.
        dto.position = position;
        ParameterDto parameterDto = new ParameterDto(dto);
        buildRequest(context, url, type, callback)
                .setPath(parameterDto.toString())
                .execute();
    }

    public static void escalateOpenBox(Context context, int type, AdCallback callback) {
        String url = buildUrl(baseUrl, "open_box_escalation");
        // The response payload is typed as Object, so the callback gets no SurpriseBoxInfoVo from
        // this call.
        TypeToken t = new TypeToken<AppResponseDto<Object>>() {};
        ParamDataDto dto = new ParamDataDto();
        dto.type = type;
        ParameterDto parameterDto = new ParameterDto(dto);
        buildRequest(context, url, t, callback)
                .setPath(parameterDto.toString())
                .execute();
    }
}
