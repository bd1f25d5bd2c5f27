/*
 * Static entry points for the jackpot HTTP calls. The static block builds the base URL once,
 * adding the segments mapi and jackpot. Each request method passes its endpoint name to buildUrl
 * and pairs the URL with a Gson TypeToken for the expected AppResponseDto payload. It then runs
 * buildRequest(...).execute() with the caller's AdCallback. openPrizePool does not use this URL
 * and delegates to PubstarApi.requestWatchVideo instead.
 */
package cn.lanlelin.pool.api;

import android.content.Context;
import android.net.Uri;

import cn.lanlelin.pool.model.JackpotInfoVo;
import cn.lanlelin.pool.model.JackpotRankInfoVo;
import cn.lanlelin.pool.model.JackpotResultVo;
import cn.lanlelin.quicklibrary.custom.http.AdCallback;
import cn.lanlelin.quicklibrary.util.RequestUtils;
import cn.brirelin.pubstar.api.PubstarApi;
import cn.brirelin.pubstar.data.model.AppResponseDto;

import com.google.gson.reflect.TypeToken;

public class JackpotApi extends RequestUtils {

    private static final String JACKPOT_URL;

    static {
        JACKPOT_URL = Uri.parse("https://jackpot-api.example")
                .buildUpon().appendPath("mapi").appendPath("jackpot").build().toString();
    }

    public static void getJackpotInfo(Context context, AdCallback callback) {
        String url = buildUrl(JACKPOT_URL, "get_jackpot_info");
        // The anonymous TypeToken subclass keeps the full generic type
        // AppResponseDto<JackpotInfoVo> at runtime. Gson needs it because erasure would otherwise
        // drop the type argument.
        TypeToken<AppResponseDto<JackpotInfoVo>> type = new TypeToken<AppResponseDto<JackpotInfoVo>>(){};
        buildRequest(context, url, type, callback).execute();
    }

    public static void join(Context context, AdCallback callback) {
        String url = buildUrl(JACKPOT_URL, "join");
        TypeToken<AppResponseDto<JackpotResultVo>> type = new TypeToken<AppResponseDto<JackpotResultVo>>(){};
        buildRequest(context, url, type, callback).execute();
    }

    public static void getRanking(Context context, AdCallback callback) {
        String url = buildUrl(JACKPOT_URL, "ranking");
        TypeToken<AppResponseDto<JackpotRankInfoVo>> type = new TypeToken<AppResponseDto<JackpotRankInfoVo>>(){};
        buildRequest(context, url, type, callback).execute();
    }

    public static void openPrizePool(Context context, AdCallback callback) {
        PubstarApi.requestWatchVideo(context, 18, callback);
    }
}
