/*
 * Process-wide cache for server-supplied event rules and per-rule counters, each loaded lazily
 * from shared preferences as JSON and written back the same way. getEvents reads the rule list
 * that saveEvents stored. getOrCreateModel loads the counter map on first use and returns the live
 * model objects held in that map. Callers change those objects in place, so the changes reach
 * preferences only when saveStatistics runs afterwards. shouldReport compares one rule with its
 * counters to decide whether the event is due now.
 */
package cn.brivirix.adjust;

import cn.lanlelin.quicklibrary.util2.JsonUtils;
import cn.lanlelin.quicklibrary.util2.Logger;
import cn.lanlelin.quicklibrary.util2.SpUtils;
import cn.lanlelin.quicklibrary.custom.app.AppGlobals;
import cn.brivirix.adjust.model.AdjustEventDto;
import cn.brivirix.adjust.model.AdjustEventStatisticsModel;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdjustEventStore {
    /**
     * Counters keyed by event identification code; null until loadStatistics or saveStatistics
     * first runs.
     */
    private Map<String, AdjustEventStatisticsModel> statistics;

    /**
     * Cached rule list; once non-null it is returned without rereading preferences.
     */
    private List<AdjustEventDto> events;

    /**
     * Volatile so that a thread passing the unlocked null check sees a fully constructed instance.
     */
    private static volatile AdjustEventStore instance;

    private AdjustEventStore() {
    }

    public static AdjustEventStore getInstance() {
        if (instance == null) {
            synchronized (AdjustEventStore.class) {
                // The second check inside the lock stops two threads that both saw null from
                // creating two instances.
                if (instance == null) {
                    instance = new AdjustEventStore();
                }
            }
        }
        return instance;
    }

    public void saveEvents(List<AdjustEventDto> events) {
        // The cache and the stored JSON are both replaced, so getEvents returns this list and a
        // later process start parses it back.
        this.events = events;
        TypeToken<List<AdjustEventDto>> typeToken = new TypeToken<List<AdjustEventDto>>() {};
        String sp2ValueStr = JsonUtils.toJson(events, typeToken.getType());
        SpUtils.putString(AppGlobals.getAppContext(),"KEY_EVENT_CONFIG",sp2ValueStr);
    }

    public List<AdjustEventDto> getEvents() {
        if(events != null) return events;
        this.events = (List) JsonUtils.fromJson(SpUtils.getString("KEY_EVENT_CONFIG"),
                new TypeToken<List<AdjustEventDto>>() {}.getType());
        // A missing or unparsable stored value leaves null here; it becomes an empty list, so
        // callers get a list even on first run.
        if(events == null){
            events = new ArrayList<>();
        }
        return events;
    }

    public void saveStatistics() {
        // If nothing has been loaded yet, an empty map is created, and writing it replaces
        // whatever counters were stored before.
        if(statistics == null)
            statistics = new HashMap<>();

        Type type = new TypeToken<Map<String, AdjustEventStatisticsModel>>() {}.getType();
        String sp2ValueStr = JsonUtils.toJson(statistics, type);
        SpUtils.putString(AppGlobals.getAppContext(), "KEY_EVENT_STATISTICS", sp2ValueStr);
    }

    public void loadStatistics() {
        if(statistics != null) return;
        this.statistics = (Map) JsonUtils.fromJson(SpUtils.getString("KEY_EVENT_STATISTICS"),
                new TypeToken<Map<String, AdjustEventStatisticsModel>>() {}.getType());
        if(statistics == null)
            statistics = new HashMap<>();
    }

    /**
     * The model returned is the one held in the map, so increments made by the caller change the
     * cached statistics directly.
     */
    public AdjustEventStatisticsModel getOrCreateModel(String token) {
        loadStatistics();
        AdjustEventStatisticsModel model;
        if(!statistics.containsKey(token)) {
            model = new AdjustEventStatisticsModel(token);
            statistics.put(token, model);
        }else {
            model = statistics.get(token);
        }
        return model;
    }

    /**
     * 事件上报条件：三种类型，视频数、ecpm、LTV，其中视频数作为另外两个的子条件存在
     * 1.视频数，达到视频数条件即可上报（其他类型同样处理）
     * 2.ecpm，视频数达标且平均ecpm达标
     * 3.LTV，视频数达标且平均LTV达标
     */
    public boolean shouldReport(AdjustEventDto event, AdjustEventStatisticsModel model) {
        boolean report = false;
        // The reported flag is saved with the statistics, so a rule that has fired stays blocked
        // after a restart.
        if (model.isReported()) return false;

        Logger.log("Adjust", "Adjust>>>event token：" + event.getIdentificationCode() +
                "  event类型：" + event.getEventType() + "  视频数条件：" + event.getVideoNum() + "  ecpm条件：" + event.getEcpm()
                + "  LTV条件：" + event.getAccountLtv());

        // Example: a type 2 rule with videoNum 3 and ecpm 50 passes when the model has num 3 and
        // average 60. With num 2 it fails whatever the average is.
        switch (event.getEventType()) {
            case 1: {//视频数
                report = model.getNum() >= event.getVideoNum();
                break;
            }
            case 2: {//ecpm
                report = (model.getNum() >= event.getVideoNum()) && model.getAverageEcpm() >= event.getEcpm();
                break;
            }
            case 3: {//LTV
                report = (model.getNum() >= event.getVideoNum()) && model.getAverageLtv() >= event.getAccountLtv();
                break;
            }
            // Unknown types fall back to the video-count check alone, like type 1.
            default: {
                report = model.getNum() >= event.getVideoNum();
            }
        }
        return report;
    }
}
