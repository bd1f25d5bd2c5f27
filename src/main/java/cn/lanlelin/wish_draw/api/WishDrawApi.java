/*
 * Static wrappers for the wish-pool server endpoints. Each one joins an action name onto the
 * shared wish base URL with buildUrl and builds a request through the inherited buildRequest,
 * passing a Gson TypeToken that names the expected AppResponseDto payload. It then executes the
 * request and hands the outcome to the caller's AdCallback. Calls aimed at one item put an id into
 * a ParamDataDto, wrap it in a ParameterDto, send its string form through setPath and add the
 * common parameters; the other calls send only the URL. The ticket-for-video call goes through
 * PubstarApi instead of this base URL.
 */
package cn.lanlelin.wish_draw.api;

import android.content.Context;
import android.net.Uri;

import cn.lanlelin.convert.model.ExchangeResultVo;
import cn.lanlelin.quicklibrary.custom.http.AdCallback;
import cn.lanlelin.quicklibrary.util.RequestUtils;
import cn.lanlelin.wish_draw.model.AccountWishInfoVo;
import cn.lanlelin.wish_draw.model.CfgPrizeShowVo;
import cn.lanlelin.wish_draw.model.IdVo;
import cn.lanlelin.wish_draw.model.WishConfigVo;
import cn.brirelin.pubstar.api.PubstarApi;
import cn.brirelin.pubstar.data.model.AppResponseDto;
import cn.brirelin.pubstar.data.model.CommonRewardVo;
import cn.brirelin.pubstar.data.model.ParamDataDto;
import cn.brirelin.pubstar.data.model.ParameterDto;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Tips 许愿池相关接口
 */
public class WishDrawApi extends RequestUtils {

    /**
     * Base for every endpoint here: the server host with the path segments mapi and wish appended,
     * built once when the class loads.
     */
    private static final String wishApiUrl = Uri.parse("https://api.app.example")
            .buildUpon()
            .appendPath("mapi")
            .appendPath("wish")
            .build().toString();

    // 许愿池配置
    public static void getWishConfig(Context context, AdCallback callback) {
        String apiUrl = buildUrl(wishApiUrl, "wish_config");
        // The anonymous TypeToken subclass keeps the full generic type, such as
        // AppResponseDto<WishConfigVo>, at runtime, which a plain Class object could not carry.
        buildRequest(context, apiUrl, new TypeToken<AppResponseDto<WishConfigVo>>() {
        }, callback).execute();
    }

    // 获取账户信息(包括券、奖池信息)
    public static void getAccountWishInfo(Context context, AdCallback callback) {
        String apiUrl = buildUrl(wishApiUrl, "get_account_wish_info_v2");
        buildRequest(context, apiUrl, new TypeToken<AppResponseDto<AccountWishInfoVo>>() {
        }, callback).execute();
    }

    // 观看广告得券
    public static void watchAdForTicket(Context context, AdCallback callback) {
        // Not a wish endpoint: it delegates to PubstarApi.requestWatchVideo, passing 16 unchanged,
        // and the callback receives whatever that call reports.
        PubstarApi.requestWatchVideo(context, 16, callback);
    }

    // 随机抽卡
    public static void drawCard(Context context, AdCallback callback) {
        String apiUrl = buildUrl(wishApiUrl, "draw_card_v2");
        buildRequest(context, apiUrl, new TypeToken<AppResponseDto<CommonRewardVo>>() {
        }, callback).execute();
    }

    // 抽取指定卡
    public static void drawLuckyCard(Context context, int id, AdCallback callback) {
        String apiUrl = buildUrl(wishApiUrl, "draw_lucky_card");
        TypeToken<AppResponseDto<CommonRewardVo>> typeToken = new TypeToken<AppResponseDto<CommonRewardVo>>() {
        };
        ParamDataDto dto = new ParamDataDto();
        // The int id is sent as its decimal string, e.g. 7 becomes "7".
        dto.id = String.valueOf(id);
        ParameterDto parameterDto = new ParameterDto(dto);
        buildRequest(context, apiUrl, typeToken, callback)
                .addParams(buildCommonParams(context)).setPath(parameterDto.toString()).execute();
    }

    // 兑换
    public static void exchange(Context context, int id, String email, AdCallback callback) {
        String apiUrl = buildUrl(wishApiUrl, "exchange");
        TypeToken<AppResponseDto<ExchangeResultVo>> typeToken = new TypeToken<AppResponseDto<ExchangeResultVo>>() {
        };
        ParamDataDto dto = new ParamDataDto();
        dto.id = String.valueOf(id);
        // The item id and the email travel in the same ParamDataDto; the email is assigned as
        // given, with no check here.
        dto.email = email;
        ParameterDto parameterDto = new ParameterDto(dto);
        buildRequest(context, apiUrl, typeToken, callback)
                .addParams(buildCommonParams(context)).setPath(parameterDto.toString()).execute();
    }

    // 奖品预览
    public static void getPrizeShow(Context context, AdCallback callback) {
        String apiUrl = buildUrl(wishApiUrl, "get_with_prize_show");
        // The payload type is a list of prize entries rather than a single object.
        buildRequest(context, apiUrl, new TypeToken<AppResponseDto<List<CfgPrizeShowVo>>>() {
        }, callback).execute();
    }

    // 实物奖品领取
    public static void receiveEntity(Context context, String levelId, AdCallback callback) {
        String apiUrl = buildUrl(wishApiUrl, "receive_entity");
        TypeToken<AppResponseDto<IdVo>> typeToken = new TypeToken<AppResponseDto<IdVo>>() {
        };
        ParamDataDto dto = new ParamDataDto();
        // Unlike the other id-based calls, the level id is already a String and is copied in
        // unchanged.
        dto.id = levelId;
        ParameterDto parameterDto = new ParameterDto(dto);
        buildRequest(context, apiUrl, typeToken, callback)
                .addParams(buildCommonParams(context)).setPath(parameterDto.toString()).execute();
    }
}
