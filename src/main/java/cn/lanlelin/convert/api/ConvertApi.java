/*
 * Sends the two requests of the active-to-gold exchange under one base path. One fetches the list
 * of exchange gears, and the other exchanges a chosen gear by its id.
 */
package cn.lanlelin.convert.api;

import android.content.Context;
import android.net.Uri;

import cn.lanlelin.convert.model.ActiveExchangeGoldVo;
import cn.lanlelin.convert.model.ExchangeResultVo;
import cn.lanlelin.quicklibrary.custom.http.AdCallback;
import cn.lanlelin.quicklibrary.util.RequestUtils;
import cn.brirelin.pubstar.data.model.AppResponseDto;
import cn.brirelin.pubstar.data.model.ParamDataDto;
import cn.brirelin.pubstar.data.model.ParameterDto;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public class ConvertApi extends RequestUtils {
    /**
     * Built with Uri.Builder, so the three segments are appended in order after the host.
     */
    private static final String BASE_URL = Uri.parse("https://api.example")
            .buildUpon()
            .appendPath("mapi")
            .appendPath("active")
            .appendPath("exchange")
            .toString();

    public static void fetchGearsList(Context context, AdCallback callback){
        String url = buildUrl(BASE_URL, "gold", "gears_list");
        // The anonymous TypeToken subclass keeps the full generic type. This lets Gson parse the
        // reply into a response wrapper around a list of gears.
        TypeToken<AppResponseDto<List<ActiveExchangeGoldVo>>> respType = new TypeToken<AppResponseDto<List<ActiveExchangeGoldVo>>>(){};
        buildRequest(context, url, respType, callback).execute();
    }

    public static void exchangeGold(Context context, String id, AdCallback callback) {
        String url = buildUrl(BASE_URL, "gold", "exchange");
        TypeToken<AppResponseDto<ExchangeResultVo>> respType = new TypeToken<AppResponseDto<ExchangeResultVo>>(){};
        ParamDataDto dataDto = new ParamDataDto();
        dataDto.id = id;
        // The gear id is wrapped first in a ParamDataDto and then in a ParameterDto. The
        // ParameterDto's string form is passed to setPath, alongside the common params.
        ParameterDto parameterDto = new ParameterDto(dataDto);
        buildRequest(context, url, respType, callback)
                .addParams(buildCommonParams(context))
                .setPath(parameterDto.toString())
                .execute();
    }
}
