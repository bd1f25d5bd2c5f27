/*
 * Wraps the app's server endpoints as static calls that each fill a ParamDataDto (plus a PageBean
 * for paged lists), wrap it in a ParameterDto, and pass its serialized form to setPath. Most calls
 * then build the request with the inherited buildRequest from a URL, a Gson TypeToken naming the
 * expected AppResponseDto payload, and an AdCallback, sometimes adding the common headers, and
 * execute it. Several calls place their own callback in front of the caller's so that shared local
 * state in AppDataManager or PrefsUtil (stored user, flags, nickname, level, activation) is
 * updated before success or failure is forwarded. Calls given no callback are one-way reports. The
 * invite call builds its HttpRequest directly, and the new-user task list can answer locally
 * without any request.
 */
package cn.brirelin.pubstar.api;

import android.app.Activity;
import android.content.Context;

import com.google.gson.reflect.TypeToken;

import cn.lanlelin.quicklibrary.custom.http.AdCallback;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.custom.app.AppGlobals;
import cn.lanlelin.quicklibrary.device.DeviceInfo;
import cn.lanlelin.quicklibrary.util2.StateChecker;
import cn.lanlelin.quicklibrary.http.HttpRequest;
import cn.lanlelin.quicklibrary.util.RequestUtils;
import cn.brirelin.pubstar.data.model.ActiveTaskVo;
import cn.brirelin.pubstar.data.model.AppGlobalInfoDto;
import cn.brirelin.pubstar.data.model.AppResponseDto;
import cn.brirelin.pubstar.data.model.CtmAccountExtDto;
import cn.brirelin.pubstar.data.model.DailyTaskDto;
import cn.brirelin.pubstar.data.model.ExitQuestionnaireDto;
import cn.brirelin.pubstar.data.model.ExitQuestionnaireVo;
import cn.brirelin.pubstar.data.model.FriendItemDto;
import cn.brirelin.pubstar.data.model.LabelDto;
import cn.brirelin.pubstar.data.model.PageBean;
import cn.brirelin.pubstar.data.model.ParamDataDto;
import cn.brirelin.pubstar.data.model.ParameterDto;
import cn.brirelin.pubstar.data.model.RewardVo;
import cn.brirelin.pubstar.data.model.SignInDto;
import cn.brirelin.pubstar.data.model.TaskRewardVo;
import cn.brirelin.pubstar.data.model.UserDto;
import cn.brirelin.pubstar.data.model.VipWelfareModel;
import cn.brirelin.pubstar.data.model.WatchVideoResultDto;
import cn.brirelin.pubstar.data.model.article.InformationItemDto;
import cn.brirelin.pubstar.data.model.article.InformationPageDto;
import cn.brirelin.pubstar.data.model.mall.ExchangeRecordDto;
import cn.brirelin.pubstar.data.model.mall.GoodsInfoModel;
import cn.brirelin.pubstar.data.model.slot_machine.JoinSlotMachineDto;
import cn.brirelin.pubstar.data.model.slot_machine.RewardShowVo;
import cn.brirelin.pubstar.data.model.slot_machine.SlotMachineGoldDto;
import cn.brirelin.pubstar.data.model.slot_machine.SlotMachinePictureDto;
import cn.brirelin.pubstar.util.AppActions;
import cn.brirelin.pubstar.util.AppDataManager;
import cn.brirelin.pubstar.util.AppUtils;
import cn.brirelin.pubstar.util.EventPoster;
import cn.brirelin.pubstar.util.PrefsUtil;
import cn.brirelin.pubstar.util.sdk.AdSdkStarter;
import cn.brivirix.adjust.AdjustReporter;
import cn.brivirix.adjust.AdjustSdk;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Every method is static and the class declares no fields, so all request plumbing (buildRequest,
 * buildUrl, buildCommonParams) comes from the RequestUtils superclass and all lasting state lives
 * in AppDataManager and PrefsUtil.
 */
public class PubstarApi extends RequestUtils {
    //-----------------------------------------------------------------------
    // global
    //-----------------------------------------------------------------------
    public static void getGlobalInfo(Context context, AdCallback callback) {
        // No parameters are set and the caller's callback is handed straight through, so the
        // caller receives the response parsed as AppResponseDto<AppGlobalInfoDto> with no local
        // side effects.
        buildRequest(context, "https://api.example/mapi/global/get_global_info", new TypeToken<AppResponseDto<AppGlobalInfoDto>>() {
        }, callback).execute();
    }

    //-----------------------------------------------------------------------
    // session
    //-----------------------------------------------------------------------
    public static void registerLogin(Context context, AdCallback callback) {
        // The anonymous TypeToken subclass keeps the full generic type AppResponseDto<UserDto>,
        // which erasure would otherwise lose, so the parser can build a UserDto for the data
        // field.
        TypeToken<AppResponseDto<UserDto>> type = new TypeToken<AppResponseDto<UserDto>>() {
        };
        ParamDataDto data = new ParamDataDto();
        data.imei = DeviceInfo.getImei(context);
        data.androidId = DeviceInfo.getAndroidId(context);
        // Unlike the IMEI and Android ID, the OAID is read from stored preferences rather than
        // queried from the device, so it carries whatever value was saved before this call.
        data.oaid = PrefsUtil.getOaid(context);
        data.timeZone = AppUtils.getTimeZoneOffset();
        data.country = AppUtils.getSimCountry(context);
        ParameterDto parameterDto = new ParameterDto(data);
        String url = "https://api.example/mapi/session/register_login";
        // The wrapping callback stores the returned user and its register flags before the
        // caller's callback runs, so the caller already sees the saved user. A null result, or one
        // without a user, skips the store but is still passed on as a success.
        buildRequest(context, url, type, new AdCallback() {
            @Override
            public void onSuccess(Object result) {
                // The cast relies on the TypeToken given to this same request, which is what the
                // result was parsed as; the null checks make a missing body or missing data skip
                // the local store.
                if (result != null && ((AppResponseDto<UserDto>) result).data != null) {
                    UserDto userDto = ((AppResponseDto<UserDto>) result).data;
                    AppDataManager.getInstance().saveUser(context, userDto);
                    // Both flags take the same isRegister value, so after this block they always
                    // agree until something else changes one of them.
                    AppDataManager.getInstance().setFlag(userDto.isRegister());
                    AppDataManager.getInstance().setSecondFlag(userDto.isRegister());
                    AppGlobals.getLocalizedContext();
                }
                // The caller's callback may be null, in which case only the local store above
                // takes effect.
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(ResponseBean errorResponse) {
                if (callback != null) {
                    // Failures leave the stored user untouched and are forwarded unchanged.
                    callback.onFailure(errorResponse);
                }
            }
        }).setPath(parameterDto.toString()).execute();
    }

    public static void login(Context context, AdCallback callback) {
        TypeToken<AppResponseDto<Object>> type = new TypeToken<AppResponseDto<Object>>() {
        };
        String url = "https://api.example/mapi/session/login";
        // Sends ParameterDto's empty parameter string as the path, whereas logoutAccount below
        // sets no path at all.
        buildRequest(context, url, type, callback).setPath(ParameterDto.getParamEmptyString()).execute();
    }

    public static void logout(Context context, AdCallback callback) {
        TypeToken<AppResponseDto<Object>> type = new TypeToken<AppResponseDto<Object>>() {
        };
        String url = "https://api.example/mapi/session/logout";
        // The caller's callback is passed straight through, so no stored user data or login flag
        // is changed by this method itself.
        buildRequest(context, url, type, callback).setPath(ParameterDto.getParamEmptyString()).execute();
    }

    public static void logoutAccount(Context context, AdCallback callback) {
        String methodName = "https://api.example/mapi/session/logout_account";
        TypeToken<AppResponseDto<Object>> type = new TypeToken<AppResponseDto<Object>>() {
        };
        // No setPath call here, so the request carries no serialized parameters; local user state
        // is likewise left alone.
        buildRequest(context, methodName, type, callback).execute();
    }

    //-----------------------------------------------------------------------
    // user
    //-----------------------------------------------------------------------
    public static void getUserInfo(Context context) {
        // This method takes no caller callback, so all of its effects are the local updates in the
        // callback below; callers learn of the result only through the posted UI event.
        String methodName = "https://api.example/mapi/userinfo/get_use_info";
        TypeToken<AppResponseDto<UserDto>> type = new TypeToken<AppResponseDto<UserDto>>() {
        };
        buildRequest(context, methodName, type, new AdCallback() {
            @Override
            public void onSuccess(Object result) {
                // A null result or a missing user leaves everything unchanged, including the
                // logged-in flag.
                if (result == null || ((AppResponseDto<UserDto>) result).data == null) return;
                UserDto userDto = ((AppResponseDto<UserDto>) result).data;
                AppDataManager.getInstance().saveUser(context, userDto);
                // The logged-in flag is set only after the user is saved, so any code that checks
                // the flag finds a stored user.
                PrefsUtil.setLogined(context, true);
                // Posted after the save so that UI listeners reading AppDataManager see the new
                // user data.
                EventPoster.postUserUIEvent();
                // The flag moves only from false to true, and only when the user has no bound
                // phone; nothing in this class sets it back to false.
                if (!userDto.hasBindPhone() && !AdSdkStarter.initialized) {
                    AdSdkStarter.initialized = true;
                }
                // The activation report reads the user back from AppDataManager, which is the
                // UserDto just saved two statements earlier.
                AdjustReporter.reportActivate(AppDataManager.getInstance().getUser());
            }

            @Override
            public void onFailure(ResponseBean errorResponse) {
            }
        }).execute();
    }

    public static void editNickname(Context context, String nickname, AdCallback callback) {
        TypeToken<AppResponseDto<Object>> type = new TypeToken<AppResponseDto<Object>>() {
        };
        ParamDataDto data = new ParamDataDto();
        data.nickname = nickname;
        ParameterDto parameterDto = new ParameterDto(data);
        String url = "https://api.example/mapi/userinfo/edit_info";
        buildRequest(context, url, type, new AdCallback() {
            @Override
            public void onSuccess(Object result) {
                // The nickname is stored locally on every success, even when the result is null,
                // and before the caller's callback so the caller already reads the new name.
                AppDataManager.getInstance().setNickname(nickname);
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(ResponseBean errorResponse) {
                if (callback != null) {
                    // On failure the local nickname is not changed.
                    callback.onFailure(errorResponse);
                }
            }
        }).setPath(parameterDto.toString()).execute();
    }

    //-----------------------------------------------------------------------
    // global
    //-----------------------------------------------------------------------
    public static void recordLastStartupTime(Context context) {
        // Reports the startup with the same device identifiers as registerLogin plus network
        // access way, client IP, language and a device description string.
        TypeToken<AppResponseDto<Object>> type = new TypeToken<AppResponseDto<Object>>() {
        };
        ParamDataDto data = new ParamDataDto();
        data.accessWay = StateChecker.getAccessWay(context);
        data.clientIp = StateChecker.getClientIp(context);
        data.language = StateChecker.getLanguage(context);
        data.phoneType = DeviceInfo.getDeviceInfoString(context);
        data.imei = DeviceInfo.getImei(context);
        data.androidId = DeviceInfo.getAndroidId(context);
        data.oaid = PrefsUtil.getOaid(context);
        data.timeZone = AppUtils.getTimeZoneOffset();
        data.country = AppUtils.getSimCountry(context);
        // Uses the getParamDto factory and getParamString serializer instead of the new
        // ParameterDto(...).toString() pairing used elsewhere; the data object must be assigned
        // before serializing.
        ParameterDto parameterDto = ParameterDto.getParamDto();
        parameterDto.data = data;
        String url = "https://api.example/mapi/global/record_last_startup_time";
        // No callback is passed, so the response is not read and nothing local changes.
        buildRequest(context, url, type, null)
                .setPath(ParameterDto.getParamString(parameterDto)).execute();
    }

    //---------------------------------------------------------------------------
    // invite
    //---------------------------------------------------------------------------
    public static void sendInviteClipboardMsg(Activity activity, String msg, String clipboardText) {
        // The clipboard text and message are sent together under the fixed key "register".
        final ParamDataDto dto = new ParamDataDto();
        dto.detail = clipboardText;
        dto.msg = msg;
        dto.key = "register";
        final ParameterDto parameterDto = ParameterDto.getParamDto();
        parameterDto.data = dto;
        // Built directly on HttpRequest.Builder rather than through buildRequest: the activity's
        // toString value tags the request and the common headers are built from the activity.
        final HttpRequest.Builder request = HttpRequest.Builder.create()
                .setRequestTag(activity.toString())
                .addHeaders(buildCommonParams(activity))
                .setPath(ParameterDto.getParamString(parameterDto))
                .setListener(new AdCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        // A success shows a message containing the clipboard text and posts a
                        // user-data event so listeners refresh; failures are silently dropped.
                        AppActions.showMessage("BindInvite onSuccessResponse clipboardText： " + clipboardText);
                        EventPoster.postUserDataEvent();
                    }
                    @Override
                    public void onFailure(ResponseBean errorResponse) {
                    }
                });
        Type t = new TypeToken<AppResponseDto<Object>>() {
        }.getType();
        // Error display is off and caching is disabled, so every call reaches the server and a
        // failure produces no visible message.
        request.setUrl("https://api.example/mapi/session/sendShearPlateMsg")
                .setResponseType(t)
                .setShowError(false)
                .setUseCache(false)
                .execute();
    }

    //---------------------------------------------------------------------------
    // welfare
    //---------------------------------------------------------------------------
    public static void getWelfareLabels(Context context, AdCallback callback) {
        // Segments are passed to the inherited buildUrl on the shared base; no parameters are
        // sent, only the label list is requested.
        String url = buildUrl("https://api.example/mapi/", "welfare", "label");
        buildRequest(context, url, new TypeToken<AppResponseDto<List<LabelDto>>>() {
        }, callback).execute();
    }

    public static void getWelfarePage(Context context, String keyword, String labelId, int page, int pageSize,
                                      AdCallback callback) {
        String url = buildUrl("https://api.example/mapi/", "welfare", "page_v2");
        TypeToken<AppResponseDto<List<GoodsInfoModel>>> type = new TypeToken<AppResponseDto<List<GoodsInfoModel>>>() {
        };
        ParamDataDto data = new ParamDataDto();
        data.keyword = keyword;
        data.labelId = labelId;
        // Page and page size are passed through without checks, and the ParameterDto carries both
        // the filter data and the paging object.
        PageBean pageBean = new PageBean();
        pageBean.page = page;
        pageBean.pageSize = pageSize;
        // keyword and labelId may be null; they are placed in the data object as given.
        ParameterDto parameterDto = new ParameterDto(data, pageBean);
        buildRequest(context, url, type, callback).setPath(parameterDto.toString()).execute();
    }

    public static void exchangeWelfare(Context context, String goodsId, String userEmail, AdCallback callback) {
        String url = buildUrl("https://api.example/mapi/", "welfare", "exchange_v3");
        TypeToken<AppResponseDto<Object>> type = new TypeToken<AppResponseDto<Object>>() {
        };
        ParamDataDto data = new ParamDataDto();
        data.id = goodsId;
        data.email = userEmail;
        ParameterDto parameterDto = new ParameterDto(data);
        // Exchange adds the common headers on top of the goods id and the email address the reward
        // goes to.
        buildRequest(context, url, type, callback).addHeaders(buildCommonParams(context))
                .setPath(parameterDto.toString()).execute();
    }

    public static void getExchangeRecords(Context context, int page, int pageSize, AdCallback callback) {
        String url = buildUrl("https://api.example/mapi/", "welfare", "exchange_record_v2");
        TypeToken<AppResponseDto<List<ExchangeRecordDto>>> type = new TypeToken<AppResponseDto<List<ExchangeRecordDto>>>() {
        };
        PageBean pageBean = new PageBean();
        pageBean.page = page;
        pageBean.pageSize = pageSize;
        // Only the paging object is wrapped here; no data object is set for the exchange record
        // query.
        ParameterDto parameterDto = new ParameterDto(pageBean);
        buildRequest(context, url, type, callback).setPath(parameterDto.toString()).execute();
    }

    public static void clickWelfare(Context context, String goodsId) {
        String url = buildUrl("https://api.example/mapi/", "welfare", "click");
        TypeToken<AppResponseDto<Object>> type = new TypeToken<AppResponseDto<Object>>() {
        };
        ParamDataDto data = new ParamDataDto();
        data.id = goodsId;
        ParameterDto parameterDto = new ParameterDto(data);
        // No callback is passed, so this click report is one-way and its response is not read.
        buildRequest(context, url, type, null).setPath(parameterDto.toString()).execute();
    }

    //---------------------------------------------------------------------------
    // common
    //---------------------------------------------------------------------------
    public static void requestWatchVideo(Context context, int moduleKey, AdCallback callback) {
        ParamDataDto data = new ParamDataDto();
        // Only the module key is set, so the server sees a watch report for that module and
        // nothing else.
        data.moduleKey = moduleKey;
        watchVideo(context, data, callback);
    }

    /**
     * Reports the video watched to unlock an action of the given module.
     */
    public static void checkVideo(Context context, int moduleKey, AdCallback callback) {
        // Delegating here means checkVideo shares watchVideo's level-up handling and the caller's
        // callback sees the same result.
        requestWatchVideo(context, moduleKey, callback);
    }

    /**
     * Takes a prepared ParamDataDto so callers can send fields beyond moduleKey; requestWatchVideo
     * is the shortcut that fills only moduleKey.
     */
    public static void watchVideo(Context context, ParamDataDto data, AdCallback callback) {
        String url = buildUrl("https://api.example/mapi/", "common", "watch_video");
        TypeToken<AppResponseDto<WatchVideoResultDto>> type = new TypeToken<AppResponseDto<WatchVideoResultDto>>() {
        };
        ParameterDto parameterDto = new ParameterDto(data);
        buildRequest(context, url, type, new AdCallback() {
            @Override
            public void onSuccess(Object result) {
                // The stored level changes only when the result, its data and isLevelUp are all
                // present and true; for example a response flagged level-up with afterLevel 5
                // stores level 5 before the caller's callback runs.
                if (result != null) {
                    WatchVideoResultDto videoResultDto = ((AppResponseDto<WatchVideoResultDto>) result).data;
                    if (videoResultDto != null && videoResultDto.isLevelUp()) {
                        AppDataManager.getInstance().setLevel(videoResultDto.getAfterLevel());
                    }
                }
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(ResponseBean errorResponse) {
                if (callback != null) {
                    callback.onFailure(errorResponse);
                }
            }
        })
                .addHeaders(buildCommonParams(context))
                .setPath(parameterDto.toString()).execute();
    }

    public static void reportBuriedPoint(Context context, int type, String action) {
        String url = buildUrl("https://api.example/mapi/", "common", "buried_point");
        TypeToken<AppResponseDto<Object>> resultType = new TypeToken<AppResponseDto<Object>>() {
        };
        ParamDataDto data = new ParamDataDto();
        // The numeric type goes into the type field and the action string into the id field of the
        // data object.
        data.type = type;
        data.id = action;
        ParameterDto parameterDto = new ParameterDto(data);
        buildRequest(context, url, resultType, null).setPath(parameterDto.toString()).execute();
    }

    public static void reportInterfaceShow(Context context, int type) {
        String url = buildUrl("https://api.example/mapi/", "common", "interface_show");
        TypeToken<AppResponseDto<WatchVideoResultDto>> t = new TypeToken<AppResponseDto<WatchVideoResultDto>>() {
        };
        ParamDataDto data = new ParamDataDto();
        data.type = type;
        ParameterDto parameterDto = new ParameterDto(data);
        // No callback is passed, so although the response type is WatchVideoResultDto, the result
        // is never read here and no level update happens.
        buildRequest(context, url, t, null)
                .addHeaders(buildCommonParams(context))
                .setPath(parameterDto.toString()).execute();
    }

    //---------------------------------------------------------------------------
    // daily task
    //---------------------------------------------------------------------------
    public static void getDailyTasks(Context context, AdCallback callback) {
        // Four path segments go to buildUrl; the task list is requested with no parameters.
        String url = buildUrl("https://api.example/mapi/", "daily", "task", "task_list_v2");
        buildRequest(context, url, new TypeToken<AppResponseDto<List<DailyTaskDto>>>() {
        }, callback).execute();
    }

    public static void receiveDailyTaskReward(Context context, String taskTag, AdCallback callback) {
        String url = buildUrl("https://api.example/mapi/", "daily", "task", "receive_task_reward_v2");
        TypeToken<AppResponseDto<TaskRewardVo>> type = new TypeToken<AppResponseDto<TaskRewardVo>>() {
        };
        ParamDataDto data = new ParamDataDto();
        // The task tag is sent in the id field; the caller's callback receives the TaskRewardVo
        // directly with no local level update.
        data.id = taskTag;
        ParameterDto parameterDto = new ParameterDto(data);
        buildRequest(context, url, type, callback).setPath(parameterDto.toString()).execute();
    }

    // 获取第三方广告奖励
    public static void getThirdPartyReward(Context context, int adType, AdCallback callback) {
        TypeToken<AppResponseDto<List<RewardVo>>> type = new TypeToken<AppResponseDto<List<RewardVo>>>() {
        };
        ParamDataDto data = new ParamDataDto();
        // The ad type goes into thirdPartyAdType and the request also carries the common headers.
        data.thirdPartyAdType = adType;
        String url = "https://api.example/mapi/third_party/third_party_reward";
        buildRequest(context, url, type, callback).setPath(new ParameterDto(data).toString())
                .addHeaders(buildCommonParams(context)).execute();
    }

    //---------------------------------------------------------------------------
    // praise
    //---------------------------------------------------------------------------
    public static void uploadPraise(Context context, int starLevel, String content, AdCallback callback) {
        // Star level and content are sent as given; no range check on the star level is made here.
        String url = buildUrl("https://api.example/mapi/", "common", "praise_upload");
        TypeToken<AppResponseDto<Object>> type = new TypeToken<AppResponseDto<Object>>() {
        };
        ParamDataDto data = new ParamDataDto();
        data.starLevel = starLevel;
        data.content = content;
        buildRequest(context, url, type, callback).setPath(new ParameterDto(data).toString()).execute();
    }

    //---------------------------------------------------------------------------
    // information
    //---------------------------------------------------------------------------
    public static void getInformationLabels(Context context, AdCallback callback) {
        String url = buildUrl("https://api.example/mapi/", "information", "label");
        // Labels are requested with no parameters, the same pattern as the welfare labels.
        buildRequest(context, url, new TypeToken<AppResponseDto<List<LabelDto>>>() {
        }, callback).execute();
    }

    public static void getInformationPage(Context context, String labelId, int page, int pageSize, AdCallback callback) {
        String url = buildUrl("https://api.example/mapi/", "information", "page");
        TypeToken<AppResponseDto<List<InformationPageDto>>> type = new TypeToken<AppResponseDto<List<InformationPageDto>>>() {
        };
        ParamDataDto data = new ParamDataDto();
        data.labelId = labelId;
        PageBean pageBean = new PageBean();
        pageBean.page = page;
        pageBean.pageSize = pageSize;
        // The label filter and the paging object travel together, as in getWelfarePage.
        ParameterDto parameterDto = new ParameterDto(data, pageBean);
        buildRequest(context, url, type, callback).setPath(parameterDto.toString()).execute();
    }

    public static void getInformationDetail(Context context, String id, AdCallback callback) {
        String url = buildUrl("https://api.example/mapi/", "information", "detail");
        TypeToken<AppResponseDto<InformationItemDto>> type = new TypeToken<AppResponseDto<InformationItemDto>>() {
        };
        ParamDataDto data = new ParamDataDto();
        // The item id is sent in the id field and the single detail is parsed as
        // InformationItemDto.
        data.id = id;
        ParameterDto parameterDto = new ParameterDto(data);
        buildRequest(context, url, type, callback).setPath(parameterDto.toString()).execute();
    }

    //---------------------------------------------------------------------------
    // feedback
    //---------------------------------------------------------------------------
    public static void addFeedback(Context context, String content, String email, AdCallback callback) {
        String url = buildUrl("https://api.example/mapi/", "feedback", "add_feedback");
        TypeToken<AppResponseDto<Object>> type = new TypeToken<AppResponseDto<Object>>() {
        };
        ParamDataDto data = new ParamDataDto();
        // Content and email are passed as given, with no validation here.
        data.content = content;
        data.email = email;
        ParameterDto parameterDto = new ParameterDto(data);
        buildRequest(context, url, type, callback).setPath(parameterDto.toString()).execute();
    }


    //---------------------------------------------------------------------------
    // sign-in
    //---------------------------------------------------------------------------
    public static void getSignInTasks(Context context, AdCallback callback) {
        String url = buildUrl("https://api.example/mapi/", "sign", "in", "task_list");
        // The sign-in task list is fetched with no parameters and handed straight to the caller.
        buildRequest(context, url, new TypeToken<AppResponseDto<List<SignInDto>>>() {
        }, callback).execute();
    }

    public static void receiveSignInReward(Context context, int type, AdCallback callback) {
        String url = buildUrl("https://api.example/mapi/", "sign", "in", "receive_task_reward");
        TypeToken<AppResponseDto<TaskRewardVo>> t = new TypeToken<AppResponseDto<TaskRewardVo>>() {
        };
        ParamDataDto data = new ParamDataDto();
        // The sign-in reward type goes into the type field, and the common headers are added.
        data.type = type;
        ParameterDto parameterDto = new ParameterDto(data);
        buildRequest(context, url, t, callback).addHeaders(buildCommonParams(context))
                .setPath(parameterDto.toString()).execute();
    }

    //---------------------------------------------------------------------------
    // active tasks
    //---------------------------------------------------------------------------
    public static void getActiveTasks(Context context, AdCallback callback) {
        String url = buildUrl("https://api.example/mapi/", "active", "task_list");
        // The active task list is fetched with no parameters.
        buildRequest(context, url, new TypeToken<AppResponseDto<List<ActiveTaskVo>>>() {
        }, callback).execute();
    }

    public static void receiveActiveTaskReward(Context context, String taskId, AdCallback callback) {
        String url = buildUrl("https://api.example/mapi/", "active", "receive_active_task_reward");
        TypeToken<AppResponseDto<TaskRewardVo>> t = new TypeToken<AppResponseDto<TaskRewardVo>>() {
        };
        ParamDataDto data = new ParamDataDto();
        // The task id is sent in the id field.
        data.id = taskId;
        ParameterDto parameterDto = new ParameterDto(data);
        buildRequest(context, url, t, new AdCallback() {
            @Override
            public void onSuccess(Object result) {
                // Same level-up rule as watchVideo: the stored level changes only when data is
                // present and isLevelUp is true, and it is written before the caller's callback
                // runs.
                if (result != null) {
                    TaskRewardVo taskRewardVo = ((AppResponseDto<TaskRewardVo>) result).data;
                    if (taskRewardVo != null && taskRewardVo.isLevelUp()) {
                        AppDataManager.getInstance().setLevel(taskRewardVo.getAfterLevel());
                    }
                }
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(ResponseBean errorResponse) {
                if (callback != null) {
                    callback.onFailure(errorResponse);
                }
            }
        }).addHeaders(buildCommonParams(context))
                .setPath(parameterDto.toString()).execute();
    }

    //---------------------------------------------------------------------------
    // share
    //---------------------------------------------------------------------------
    public static void getShareInfo(Context context, AdCallback callback) {
        String url = buildUrl("https://api.example/mapi/", "userinfo", "share");
        // Share info is read from the userinfo segment, not share, and carries the common headers.
        TypeToken<AppResponseDto<CtmAccountExtDto>> t = new TypeToken<AppResponseDto<CtmAccountExtDto>>() {
        };
        buildRequest(context, url, t, callback).addHeaders(buildCommonParams(context)).execute();
    }

    public static void getFriendList(Context context, AdCallback callback) {
        String url = buildUrl("https://api.example/mapi/", "share", "friend_list");
        // The friend list is fetched with no parameters.
        buildRequest(context, url, new TypeToken<AppResponseDto<List<FriendItemDto>>>() {
        }, callback).execute();
    }

    public static void receiveShareReward(Context context, int shareId, AdCallback callback) {
        String url = buildUrl("https://api.example/mapi/", "share", "receive_reward");
        TypeToken<AppResponseDto<TaskRewardVo>> type = new TypeToken<AppResponseDto<TaskRewardVo>>() {
        };
        ParamDataDto data = new ParamDataDto();
        // The share id is sent in the friendId field of the data object.
        data.friendId = shareId;
        ParameterDto parameterDto = new ParameterDto(data);
        buildRequest(context, url, type, callback).addHeaders(buildCommonParams(context))
                .setPath(parameterDto.toString()).execute();
    }

    //---------------------------------------------------------------------------
    // slot machine
    //---------------------------------------------------------------------------
    public static void getSlotRewardShowList(Context context, AdCallback callback) {
        // None of the seven slot machine calls below sets a path or wraps the callback, so each
        // sends no parameters and returns its parsed payload straight to the caller.
        String url = buildUrl("https://api.example/mapi/", "slot", "machine", "reward_show_list");
        TypeToken<AppResponseDto<List<RewardShowVo>>> type = new TypeToken<AppResponseDto<List<RewardShowVo>>>() {
        };
        buildRequest(context, url, type, callback).execute();
    }

    public static void getSlotMachineImages(Context context, AdCallback callback) {
        String url = buildUrl("https://api.example/mapi/", "slot", "machine", "images_v2");
        TypeToken<AppResponseDto<List<SlotMachinePictureDto>>> type = new TypeToken<AppResponseDto<List<SlotMachinePictureDto>>>() {
        };
        buildRequest(context, url, type, callback).execute();
    }

    public static void getSlotMachineInfo(Context context, AdCallback callback) {
        String url = buildUrl("https://api.example/mapi/", "slot", "machine", "get_info_v2");
        TypeToken<AppResponseDto<JoinSlotMachineDto>> type = new TypeToken<AppResponseDto<JoinSlotMachineDto>>() {
        };
        // Parsed as JoinSlotMachineDto, the same payload type that joinSlotMachine returns.
        buildRequest(context, url, type, callback).execute();
    }

    public static void getSlotMachineGoldTask(Context context, AdCallback callback) {
        String url = buildUrl("https://api.example/mapi/", "slot", "machine", "gold_task");
        TypeToken<AppResponseDto<SlotMachineGoldDto>> type = new TypeToken<AppResponseDto<SlotMachineGoldDto>>() {
        };
        buildRequest(context, url, type, callback).execute();
    }

    public static void joinSlotMachine(Context context, AdCallback callback) {
        String url = buildUrl("https://api.example/mapi/", "slot", "machine", "join_v2");
        TypeToken<AppResponseDto<JoinSlotMachineDto>> type = new TypeToken<AppResponseDto<JoinSlotMachineDto>>() {
        };
        // Joining sends no parameters; the server response alone carries the join outcome.
        buildRequest(context, url, type, callback).execute();
    }

    public static void receiveSlotMachineGold(Context context, AdCallback callback) {
        String url = buildUrl("https://api.example/mapi/", "slot", "machine", "receive_gold");
        TypeToken<AppResponseDto<SlotMachineGoldDto>> type = new TypeToken<AppResponseDto<SlotMachineGoldDto>>() {
        };
        buildRequest(context, url, type, callback).execute();
    }

    public static void getSlotMachineVideoList(Context context, AdCallback callback) {
        String url = buildUrl("https://api.example/mapi/", "slot", "machine", "video_list");
        TypeToken<AppResponseDto<List<Integer>>> type = new TypeToken<AppResponseDto<List<Integer>>>() {
        };
        // The video list is parsed as a plain list of integers.
        buildRequest(context, url, type, callback).execute();
    }

    //---------------------------------------------------------------------------
    // new user task
    //---------------------------------------------------------------------------
    public static void getNewUserTasks(Context context, AdCallback callback) {
        // Users with a bound third-party account skip the request: the callback gets a success at
        // once with an empty task list, and with a null callback nothing happens at all.
        if (AppDataManager.getInstance().hasBindThird()) {
            if (callback != null) {
                AppResponseDto<List<DailyTaskDto>> responseDto = new AppResponseDto<>();
                responseDto.data = new ArrayList<>();
                callback.onSuccess(responseDto);
            }
            return;
        }
        // Unlike the other buildUrl calls, this base is the bare host without the /mapi/ prefix.
        String url = buildUrl("https://api.example", "new", "user", "task", "task_list_v2");
        buildRequest(context, url, new TypeToken<AppResponseDto<List<DailyTaskDto>>>() {
        }, callback).execute();
    }

    public static void receiveNewUserTaskReward(Context context, String taskTag, AdCallback callback) {
        // Same bare-host base as the new-user task list, with the task tag in the id field and
        // common headers added.
        String url = buildUrl("https://api.example", "new", "user", "task", "receive_task_reward_v2");
        TypeToken<AppResponseDto<TaskRewardVo>> type = new TypeToken<AppResponseDto<TaskRewardVo>>() {
        };
        ParamDataDto data = new ParamDataDto();
        data.id = taskTag;
        ParameterDto parameterDto = new ParameterDto(data);
        buildRequest(context, url, type, callback).addHeaders(buildCommonParams(context))
                .setPath(parameterDto.toString()).execute();
    }

    //---------------------------------------------------------------------------
    // user activation
    //---------------------------------------------------------------------------
    public static void activateUser(Context context) {
        // No parameters are sent and no caller callback exists; the only effect is the local
        // activation update on success.
        String url = buildUrl("https://api.example/mapi/", "userinfo", "activate");
        buildRequest(context, url, new TypeToken<AppResponseDto<Object>>() {
        }, new AdCallback() {
            @Override
            public void onSuccess(Object result) {
                // The response content is not read; the stored user is marked activated on any
                // success, and if no user is stored nothing is changed.
                UserDto userDto = AppDataManager.getInstance().getUser();
                if (userDto == null) return;
                userDto.setIsActivate(1);
                // Saves with the application context from AppGlobals rather than the context
                // passed in.
                AppDataManager.getInstance().saveUser(AppGlobals.getAppContext(), userDto);
            }

            @Override
            public void onFailure(ResponseBean errorResponse) {
            }
        }).execute();
    }

    //---------------------------------------------------------------------------
    // welfare 2.5
    //---------------------------------------------------------------------------
    public static void getVipWelfareInfo(Context context, AdCallback callback) {
        String url = buildUrl("https://api.example/mapi/", "welfare2_5", "welfare_info");
        // The VIP welfare info is fetched with no parameters.
        buildRequest(context, url, new TypeToken<AppResponseDto<VipWelfareModel>>() {
        }, callback).execute();
    }

    public static void getDailyWelfare(Context context, AdCallback callback) {
        String url = buildUrl("https://api.example/mapi/", "welfare2_5", "daily_welfare");
        TypeToken<AppResponseDto<List<RewardVo>>> type = new TypeToken<AppResponseDto<List<RewardVo>>>() {
        };
        // Daily welfare sends no parameters but does carry the common headers.
        buildRequest(context, url, type, callback).addHeaders(buildCommonParams(context)).execute();
    }

    //---------------------------------------------------------------------------
    // questionnaire
    //---------------------------------------------------------------------------
    public static void getQuestionnairePage(Context context, AdCallback callback) {
        String url = buildUrl("https://api.example/mapi/", "questionnaire", "page");
        // The questionnaire page is fetched with no parameters and no paging object.
        TypeToken<AppResponseDto<List<ExitQuestionnaireVo>>> type = new TypeToken<AppResponseDto<List<ExitQuestionnaireVo>>>() {
        };
        buildRequest(context, url, type, callback).execute();
    }

    public static void submitQuestionnaire(Context context, List<ExitQuestionnaireDto> questionnaireDtoList,
                                           AdCallback callback) {
        String url = buildUrl("https://api.example/mapi/", "questionnaire", "escalation");
        TypeToken<AppResponseDto<Object>> type = new TypeToken<AppResponseDto<Object>>() {
        };
        ParamDataDto data = new ParamDataDto();
        // The answer list is attached as given; a null or empty list is still sent.
        data.questionnaireDtoList = questionnaireDtoList;
        buildRequest(context, url, type, callback).setPath(new ParameterDto(data).toString()).execute();
    }

    public static void reportTrackingInfo(final Context context, String google, String adjust) {
        ParamDataDto data = new ParamDataDto();
        // The two tracking values are sent as given in the google and adjust fields.
        data.google = google;
        data.adjust = adjust;
        String url = "https://api.example/mapi/common/info_report";
        buildRequest(context, url,
                new TypeToken<AppResponseDto<Object>>() {
                },
                new AdCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        // The attribution is marked as tracked only after a successful report; on
                        // failure it stays unmarked.
                        AdjustSdk.markAttributionTracked(context);
                    }

                    @Override
                    public void onFailure(ResponseBean errorResponse) {
                    }
                })
                .setPath(new ParameterDto(data).toString()).execute();
    }
}
