/*
 * Posts a sticky EventBus event whose data is a map holding the bound platform and an account
 * token, and reads both back with fallbacks.
 */
package cn.brirelin.pubstar.data.event;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 用户绑定三方账号的广播
 *
 */
public class ThirdAccountBindEvent extends BaseEvent {

    public static final int UNKNOWN = 0;
    public static final int GOOGLE = 1;
    public static final int FACEBOOK = 2;

    private ThirdAccountBindEvent() {

    }

    public int getThirdAccountPlatform() {
        if (getData() == null) {
            return UNKNOWN;
        }
        // The unchecked cast expects the map built by the notifier; UNKNOWN is returned for
        // missing data, a missing key or a null value.
        Map<String, Object> dataMap = (Map<String, Object>) getData();
        if (!dataMap.containsKey("THIRD_ACCOUNT_PLAT")) {
            return UNKNOWN;
        }
        Object plat = dataMap.get("THIRD_ACCOUNT_PLAT");
        if (plat == null) {
            return UNKNOWN;
        } else {
            return (Integer) plat;
        }
    }

    /**
     * Gives an empty string only when there is no data; a map without the token key yields null.
     */
    public String getAccountToken() {
        if (getData() == null) {
            return "";
        }
        Map<String, Object> dataMap = (Map<String, Object>) getData();
        return (String) dataMap.get("ACCOUNT_TOKEN");
    }

    /**
     * Sticky posting keeps the last event of this type, so a subscriber registered later still
     * receives it.
     */
    public static void notifyBindThirdAccountSuccessfully(final int plat, final String googleCode) {
        ThirdAccountBindEvent event = new ThirdAccountBindEvent();
        Map<String, Object> params = new HashMap<>();
        params.put("THIRD_ACCOUNT_PLAT", plat);
        params.put("ACCOUNT_TOKEN", googleCode);
        event.setData(params);
        EventBus.getDefault().postSticky(event);
    }
}
