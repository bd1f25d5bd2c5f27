/*
 * Sends a Google access token to the binding endpoint, building the URL from a host and path
 * segments. The token is wrapped in a ParameterDto, whose string form becomes the request path,
 * and the parsed AppResponseDto goes to the callback.
 */
package cn.brirelin.pubstar.api;

import android.content.Context;

import cn.lanlelin.quicklibrary.custom.http.AdCallback;
import cn.lanlelin.quicklibrary.util.RequestUtils;
import cn.brirelin.pubstar.data.model.AppResponseDto;
import cn.brirelin.pubstar.data.model.ParamDataDto;
import cn.brirelin.pubstar.data.model.ParameterDto;
import com.google.gson.reflect.TypeToken;

public class GoogleBinder extends RequestUtils {

    public static void bindGoogle(Context context, String accessToken, AdCallback callback) {
        String url = buildUrl("https://api.service.example", "mapi", "google", "google_binding");
        TypeToken<AppResponseDto<Object>> typeToken = new TypeToken<AppResponseDto<Object>>() {
        };

        ParamDataDto data = new ParamDataDto();
        data.accessToken = accessToken;

        ParameterDto parameterDto = new ParameterDto(data);
        RequestUtils.buildRequest(context, url, typeToken, callback).setPath(parameterDto.toString()).execute();
    }
}
