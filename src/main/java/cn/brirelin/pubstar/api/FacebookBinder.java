/*
 * Sends a Facebook access token to the binding endpoint. The token is placed in the data of a
 * parameter wrapper, which is serialised to a string and set as the request path. The response is
 * parsed as an AppResponseDto with untyped data and passed to the caller's callback.
 */
package cn.brirelin.pubstar.api;

import android.content.Context;

import cn.lanlelin.quicklibrary.custom.http.AdCallback;
import cn.lanlelin.quicklibrary.util.RequestUtils;
import cn.brirelin.pubstar.data.model.AppResponseDto;
import cn.brirelin.pubstar.data.model.ParamDataDto;
import cn.brirelin.pubstar.data.model.ParameterDto;
import com.google.gson.reflect.TypeToken;

public class FacebookBinder extends RequestUtils {

    public static void bindFacebook(Context context, String accessToken, AdCallback callback) {
        String url = "https://api.service.example/mapi/facebook/facebook_binding";
        TypeToken<AppResponseDto<Object>> typeToken = new TypeToken<AppResponseDto<Object>>() {
        };

        ParamDataDto data = new ParamDataDto();
        data.accessToken = accessToken;

        ParameterDto parameterDto = ParameterDto.getParamDto();
        parameterDto.data = data;
        String params = ParameterDto.getParamString(parameterDto);
        RequestUtils.buildRequest(context, url, typeToken, callback).setPath(params).execute();
    }
}
