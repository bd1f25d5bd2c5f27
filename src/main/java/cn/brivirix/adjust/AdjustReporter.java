/*
 * Static entry points that turn app events into tracking calls on AdjustSdk: activation, first
 * calendar day change, ad impressions with eCPM, and server-configured threshold events.
 * fetchEventConfig downloads the rule list and hands it to AdjustEventStore. reportEcpmEvents then
 * takes each ad eCPM value and, for every rule, updates that rule's counters, asks the store
 * whether it is due, and sends a deduplicated event if so. It saves all counters once at the end.
 * Most paths also show a message through AppActions.
 */
package cn.brivirix.adjust;

import android.content.Context;

import cn.lanlelin.quicklibrary.device.Clock;
import cn.lanlelin.quicklibrary.util2.DateUtils;
import cn.lanlelin.quicklibrary.util2.Logger;
import cn.lanlelin.quicklibrary.custom.app.AppGlobals;
import cn.lanlelin.quicklibrary.custom.http.AdCallback;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.brirelin.pubstar.api.PubstarApi;
import cn.brirelin.pubstar.data.model.AppResponseDto;
import cn.brirelin.pubstar.data.model.UserDto;
import cn.brirelin.pubstar.util.AppActions;
import cn.brirelin.pubstar.util.AppDataManager;
import cn.brirelin.pubstar.util.PrefsUtil;
import cn.brivirix.adjust.model.AdjustEventDto;
import cn.brivirix.adjust.model.AdjustEventStatisticsModel;

import com.misano.library.utils.CollectionUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdjustReporter {

    /**
     * Both values are strings: the stored account code, and the clock's current time in
     * milliseconds.
     */
    private static Map<String, String> buildCommonParams() {
        Map<String, String> params = new HashMap<>();
        params.put("account_code", PrefsUtil.getAccountCode(AppGlobals.getAppContext()));
        params.put("timestamp", String.valueOf(Clock.getInstance().currentTimeMillis()));
        return params;
    }

    public static void reportActivate(UserDto user) {
        if (user == null) return;
        // The server-side activation flag blocks a second activation event. Otherwise the event is
        // sent with the common params and the server is then told through activateUser.
        if (user.isAdjustActivate()) {
            AppActions.showMessage("测试提示：用户已激活上报");
        } else {
            AdjustSdk.trackEvent("mmn6vk", buildCommonParams());
            AppActions.showMessage("测试提示：发送激活上报");
            PubstarApi.activateUser(AppGlobals.getAppContext());
        }
    }

    public static void reportDayChange() {
        UserDto user = AppDataManager.getInstance().getUser();
        if (user == null) return;
        Long registerTime = DateUtils.parseDateTimeToMillis(user.getRegisterTime());
        long now = Clock.getInstance().currentTimeMillis();
        // Nothing is sent on the registration day itself. On any later day the deduplicated event
        // reuses the account-code order id, so repeated calls share one id.
        if (DateUtils.isSameDay(registerTime, now)) {
            return;
        }
        AdjustSdk.trackDedupEvent("41k9gi", user.getAccountCode());
    }

    /**
     * Counts toward 24 hours after registration, not toward calendar midnight. Registered at 10:00
     * with the time now 09:00 the next day, it returns 3,600,000. It returns -1 without a user and
     * a negative number once the 24 hours have passed.
     */
    public static long getRemainingNewDayMillis() {
        UserDto user = AppDataManager.getInstance().getUser();
        if (user == null) return -1;
        long registerTime = DateUtils.parseDateTimeToMillis(user.getRegisterTime());
        // 24 * 60 * 60 * 1000 = 86,400,000, which fits in int arithmetic before being added to the
        // long.
        long tomorrow = registerTime + 24 * 60 * 60 * 1000;
        long current = Clock.getInstance().currentTimeMillis();
        return tomorrow - current;
    }

    /**
     * A null ecpm reports zero revenue. Otherwise the value is divided by 1000, so 2500 becomes
     * 2.5.
     */
    public static void reportRewardShow(String orderId, Long ecpm) {
        try {
            if (ecpm == null) {
                AdjustSdk.trackRevenue("gixq6s", 0, orderId);
            }else {
                AdjustSdk.trackRevenue("gixq6s", ecpm / 1000f, orderId);
            }
            String message = "发送激励视频广告展示事件，事件orderId = " + orderId + "  广告ecpm = " + ecpm;
            AppActions.showMessage(message);
            Logger.logTtad(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as reportRewardShow, but with its own event token and message.
     */
    public static void reportInterstitialShow(String orderId, Long ecpm) {
        try {
            if (ecpm == null) {
                AdjustSdk.trackRevenue("6k0n1v", 0, orderId);
            }else {
                AdjustSdk.trackRevenue("6k0n1v", ecpm / 1000f, orderId);
            }
            String message = "发送插屏广告展示事件，事件orderId = " + orderId + "  广告ecpm = " + ecpm;
            AppActions.showMessage(message);
            Logger.logTtad(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as reportRewardShow, but with its own event token and message.
     */
    public static void reportBannerShow(String orderId, Long ecpm) {
        try {
            if (ecpm == null) {
                AdjustSdk.trackRevenue("l77a3i", 0, orderId);
            }else {
                AdjustSdk.trackRevenue("l77a3i", ecpm / 1000f, orderId);
            }
            String message = "发送Banner广告展示事件，事件orderId = " + orderId + "  广告ecpm = " + ecpm;
            AppActions.showMessage(message);
            Logger.logTtad(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as reportRewardShow, but with its own event token and message.
     */
    public static void reportSplashShow(String orderId, Long ecpm) {
        try {
            if (ecpm == null) {
                AdjustSdk.trackRevenue("5dir4i",0, orderId);
            }else {
                AdjustSdk.trackRevenue("5dir4i", ecpm / 1000f, orderId);
            }
            String message = "发送开屏广告展示事件，事件orderId = " + orderId + "  广告ecpm = " + ecpm;
            AppActions.showMessage(message);
            Logger.logTtad(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void fetchEventConfig(Context context) {
        EventConfigRequest.request(context, new AdCallback() {
            @Override
            public void onFailure(ResponseBean failBean) {

            }

            @Override
            public void onSuccess(Object bean) {
                if (bean == null) return;
                // Unchecked cast of the parsed response; its data list is saved as-is, replacing
                // the stored rules.
                AppResponseDto<List<AdjustEventDto>> responseDto = (AppResponseDto) bean;
                List<AdjustEventDto> events = responseDto.data;
                AdjustEventStore.getInstance().saveEvents(events);
            }
        });
    }

    public static void reportEcpmEvents(Long ecpm) {
        // A null ecpm updates no counters and sends nothing.
        if (ecpm == null) return;
        Logger.log("Adjust", "Adjust>>>ecpm = " + ecpm);
        List<AdjustEventDto> events = AdjustEventStore.getInstance().getEvents();
        if (CollectionUtils.isEmpty(events)) return;
        for (AdjustEventDto dto : events) {
            AdjustEventStatisticsModel model = AdjustEventStore.getInstance().getOrCreateModel(dto.getIdentificationCode());
            // Type 1 counts one video and type 2 adds this ecpm to the model. Type 3 records
            // nothing here, so LTV rules depend only on counters changed by other code.
            switch (dto.getEventType()) {
                case 1://视频数
                    model.increaseNum();
                    break;
                case 2://ecpm
                    model.increaseEcpm(ecpm);
                    break;
                case 3://LTV
                    break;
            }
            Logger.log("Adjust", "Adjust>>>事件统计数据：" + model.toString());
            if (AdjustEventStore.getInstance().shouldReport(dto, model)) {
                Logger.log("Adjust","事件上报,event token = " + dto.getIdentificationCode());
                AdjustSdk.trackDedupEvent(dto.getIdentificationCode(), PrefsUtil.getAccountCode(AppGlobals.getAppContext()));
                // Marking the model makes shouldReport reject this rule on every later call.
                model.setReported(true);
            }
        }
        // A single save after the loop persists every rule's counters and reported flags together.
        AdjustEventStore.getInstance().saveStatistics();
    }

}
