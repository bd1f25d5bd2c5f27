/*
 * Sends ad events to the backend. reportAdEvent gathers the ad, device and host user fields into a
 * map and wraps them in an AdParameterDto that becomes the request path. requestPolicyLog then
 * sends them to the policy log endpoint on AdHostDelegate's base URL. The shorter overloads pass
 * null for remark or ecpm.
 */
package cn.ixritia.adlibrary.core;

import android.content.Context;
import android.text.TextUtils;

import cn.lanlelin.quicklibrary.custom.http.AdCallback;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.http.HttpRequest;
import cn.lanlelin.quicklibrary.util2.Logger;
import cn.lanlelin.quicklibrary.device.DeviceInfo;
import cn.ixritia.adlibrary.data.AdParameterDto;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * 广告事件上报类
 */

public class AdEventReporter {

    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final AdEventReporter instance = new AdEventReporter();//静态初始化

    public static AdEventReporter getInstance() {
        return instance;
    }

    private AdEventReporter() {

    }


    // 请求上报接口
    public void requestPolicyLog(HttpRequest.Builder requestBuilder) {

        Type type = new TypeToken<ResponseBean<String>>() {
        }.getType();
        // Error display and caching are turned off, the response is parsed as a ResponseBean of
        // String, and execute() starts the request at once.
        requestBuilder.setUrl(AdHostDelegate.getBaseUrl() + "/mapi/advert/operate_policy_log")
                .setResponseType(type)
                .setShowError(false)
                .setUseCache(false)
                .execute();
    }

    public static void reportAdEvent(Context context, int infoType, String infoId, int eventType) {
        reportAdEvent(context, infoType, infoId, eventType, null, null);
    }

    public static void reportAdEvent(Context context, int infoType, String infoId, int eventType, Long ecpm) {
        reportAdEvent(context, infoType, infoId, eventType, null, ecpm);
    }

    public static void reportAdEvent(Context context, int infoType, String infoId, int eventType, String remark) {
        reportAdEvent(context, infoType, infoId, eventType, remark, null);
    }

    /**
     * All overloads end here. remark is sent only when non-empty and cpm only when ecpm is
     * non-null, while the other fields are always set, possibly to null when no host is
     * registered.
     */
    public static void reportAdEvent(Context context, int infoType, String infoId, int eventType, String remark, Long ecpm) {// 广告事件接口上报

        HashMap<String, Object> data = new HashMap<>();

        data.put("adType", infoType);// 广告类型
        data.put("adKey", infoId);// 广告ID
        data.put("leagueType", 2);// 联盟类型
        data.put("userId", DeviceInfo.getDeviceFingerprint(context));// 设备指纹
        data.put("action", eventType);// 事件类型
        data.put("channelCode", AdHostDelegate.getChannelCode(context));// 小包投放渠道ID
        data.put("accountId", AdHostDelegate.getAccountId(context));// 用户ID
        data.put("versionCode", AdHostDelegate.getVersionCode());// 渠道App版本
        if (!TextUtils.isEmpty(remark)) {
            data.put("remark", remark);// 备注
        }
        data.put("registerTime", AdHostDelegate.getRegisterTime());// 用户创建时间（注册时间）

        if (ecpm != null) {
            try {
                // The reported value is ecpm divided by 1000 in float; for example, ecpm 2500
                // gives cpm 2.5.
                data.put("cpm", (double) (ecpm / 1000f));// 上报 ecpm / 1000

            } catch (NumberFormatException e) {
                e.printStackTrace();
                Logger.logTtad("ecpm 2 revenue e: " + e);
            }
        }

        AdParameterDto params = AdParameterDto.getParamDto();
        params.data = data;

        // The request tag is the context's string form, and both callbacks are empty, so the
        // outcome of the upload is not acted on.
        HttpRequest.Builder requestBuilder = HttpRequest.Builder.create()
                .setRequestTag(context.toString())
                .setPath(AdParameterDto.getParamString(params))/*添加参数*/
                .setListener(new AdCallback() {
                    @Override
                    public void onFailure(ResponseBean bean) {

                    }

                    @Override
                    public void onSuccess(Object o) {
                    }
                });

        getInstance().requestPolicyLog(requestBuilder);
    }
}
