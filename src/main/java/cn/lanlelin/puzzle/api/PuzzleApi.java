/*
 * Wraps each puzzle server endpoint in one static call that hands RequestUtils the endpoint URL,
 * the caller's AdCallback and a Gson TypeToken that fixes the type of the response data. The two
 * read-only calls, puzzle info and rank info, send only the URL. The other calls also add
 * buildCommonParams(context). Four of them (fetchAccountPuzzle, movePuzzle, passLevel,
 * directPassLevel) read the current puzzle from the PuzzleManager singleton and pass its id
 * through setPath. Every method returns void, so results reach the caller only through the
 * callback.
 */
package cn.lanlelin.puzzle.api;

import android.content.Context;
import android.net.Uri;

import cn.lanlelin.puzzle.account.PuzzleManager;
import cn.lanlelin.puzzle.model.AccountPuzzleInfo;
import cn.lanlelin.puzzle.model.PuzzleInfoVo;
import cn.lanlelin.puzzle.model.PuzzleRankInfoVo;
import cn.lanlelin.puzzle.model.PuzzleRewardVo;
import cn.lanlelin.quicklibrary.custom.http.AdCallback;
import cn.lanlelin.quicklibrary.util.RequestUtils;
import cn.brirelin.pubstar.data.model.AppResponseDto;
import cn.brirelin.pubstar.data.model.ParamDataDto;
import cn.brirelin.pubstar.data.model.ParameterDto;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 拼图游戏接口
 */
public class PuzzleApi extends RequestUtils{

    /** 游戏接口地址 */
    private static final String baseUrl = Uri.parse("https://api.gameapp.example").buildUpon().appendPath("mapi").appendPath("puzzle").toString();


    /**
     * 获取拼图信息
     */
    public static void loadPuzzleInfo(final Context context, AdCallback callback){
        // The anonymous TypeToken subclass keeps the full generic type
        // AppResponseDto<List<PuzzleInfoVo>> at runtime, which erasure would otherwise lose.
        // Unlike the account calls, this request adds no common params and no path.
        buildRequest(context,
                buildUrl(baseUrl,"puzzle_info"),
                new TypeToken<AppResponseDto<List<PuzzleInfoVo>>>(){},
                callback)
                .execute();
    }

    /**
     * 获取账号拼图信息
     */
    public static void fetchAccountPuzzle(final Context context, AdCallback callback){
        // If PuzzleManager has no current puzzle, the request is still sent, with id left at
        // ParamDataDto's default. The id is the numeric puzzle id converted with String.valueOf,
        // so id 12 becomes "12".
        ParamDataDto paramData = new ParamDataDto();
        if (PuzzleManager.getInstance().getCurrentPuzzle() != null){
            paramData.id = String.valueOf(PuzzleManager.getInstance().getCurrentPuzzle().getId());
        }
        // setPath below receives this ParameterDto's string form, not the raw id.
        ParameterDto params = new ParameterDto(paramData);
        buildRequest(context,
                buildUrl(baseUrl, "get_account_puzzle"),
                new TypeToken<AppResponseDto<AccountPuzzleInfo>>(){},
                callback)
                .addParams(buildCommonParams(context))
                .setPath(params.toString())
                .execute();
    }


    /**
     * 移动碎片
     */
    public static void movePuzzle(final Context context, AdCallback callback){
        // Same id handling as fetchAccountPuzzle. The data type is Object, so the callback gets no
        // model class for the move result.
        ParamDataDto paramData = new ParamDataDto();
        if (PuzzleManager.getInstance().getCurrentPuzzle() != null){
            paramData.id = String.valueOf(PuzzleManager.getInstance().getCurrentPuzzle().getId());
        }
        ParameterDto params = new ParameterDto(paramData);
        buildRequest(context,
                buildUrl(baseUrl, "move_puzzle"),
                new TypeToken<AppResponseDto<Object>>(){},
                callback)
                .addParams(buildCommonParams(context))
                .setPath(params.toString())
                .execute();
    }

    /**
     * 增加精力
     */
    public static void increaseHealth(final Context context, AdCallback callback){
        // Sends no puzzle id, only the common params, so it does not depend on PuzzleManager
        // having a current puzzle.
        buildRequest(context,
                buildUrl(baseUrl, "increase_health"),
                new TypeToken<AppResponseDto<Object>>(){},
                callback)
                .addParams(buildCommonParams(context))
                .execute();
    }
    /**
     * 挑战成功
     */
    public static void passLevel(final Context context, AdCallback callback){
        // passLevel and directPassLevel build the same request and differ only in endpoint name.
        // Both parse the data as PuzzleRewardVo.
        ParamDataDto paramData = new ParamDataDto();
        if (PuzzleManager.getInstance().getCurrentPuzzle() != null){
            paramData.id = String.valueOf(PuzzleManager.getInstance().getCurrentPuzzle().getId());
        }
        ParameterDto params = new ParameterDto(paramData);
        buildRequest(context,
                buildUrl(baseUrl, "pass_level"),
                new TypeToken<AppResponseDto<PuzzleRewardVo>>(){},
                callback)
                .addParams(buildCommonParams(context))
                .setPath(params.toString())
                .execute();
    }

    /**
     * 直接领取奖励
     */
    public static void directPassLevel(final Context context, AdCallback callback){
        ParamDataDto paramData = new ParamDataDto();
        if (PuzzleManager.getInstance().getCurrentPuzzle() != null){
            paramData.id = String.valueOf(PuzzleManager.getInstance().getCurrentPuzzle().getId());
        }
        ParameterDto params = new ParameterDto(paramData);
        buildRequest(context,
                buildUrl(baseUrl, "direct_pass_level"),
                new TypeToken<AppResponseDto<PuzzleRewardVo>>(){},
                callback)
                .addParams(buildCommonParams(context))
                .setPath(params.toString())
                .execute();
    }

    /**
     * 保存图片
     */
    public static void savePicture(final Context context, AdCallback callback){
        // Like increaseHealth: common params, no puzzle id, untyped Object data.
        buildRequest(context,
                buildUrl(baseUrl, "save_picture"),
                new TypeToken<AppResponseDto<Object>>(){},
                callback)
                .addParams(buildCommonParams(context))
                .execute();
    }

    /**
     * 获取拼图排行榜信息
     */
    public static void loadRankInfo(final Context context, AdCallback callback){
        // Like loadPuzzleInfo, this sends no common params. The data parses into PuzzleRankInfoVo,
        // which holds the list and the account's own entry.
        buildRequest(context,
                buildUrl(baseUrl,"rank_info"),
                new TypeToken<AppResponseDto<PuzzleRankInfoVo>>(){},
                callback)
                .execute();
    }
}
