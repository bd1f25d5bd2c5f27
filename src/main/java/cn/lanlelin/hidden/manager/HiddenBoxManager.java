/*
 * Keeps one lazily created instance that reads the surprise-box state from AppDataManager.
 * activate and isActivated work on the stored user's flag, where 1 means activated. Every other
 * getter reads the app global config, and each one falls back to a fixed default when no config is
 * stored. CheckVideoActionService and SurpriseBoxInfoVo use these values to decide when a box may
 * be triggered or opened.
 */
package cn.lanlelin.hidden.manager;

import cn.lanlelin.quicklibrary.util2.Logger;
import cn.lanlelin.quicklibrary.custom.app.AppGlobals;
import cn.brirelin.pubstar.data.model.AppGlobalInfoDto;
import cn.brirelin.pubstar.data.model.UserDto;
import cn.brirelin.pubstar.util.AppDataManager;
import cn.brirelin.pubstar.util.EventPoster;

public class HiddenBoxManager {

    private static HiddenBoxManager instance = null;

    private HiddenBoxManager() {

    }

    /**
     * Double-checked creation: the lock is taken only while no instance exists yet.
     */
    public static HiddenBoxManager getInstance() {
        if (instance == null) {
            synchronized (HiddenBoxManager.class) {
                if (instance == null) {
                    instance = new HiddenBoxManager();
                }
            }
        }
        return instance;
    }

    public void activate() {
        UserDto userDto = AppDataManager.getInstance().getUser();
        // Without a stored user nothing is saved and no UI event is posted.
        if (userDto == null) {
            return;
        }
        userDto.setIfSurpriseBox(1);
        AppDataManager.getInstance().saveUser(AppGlobals.getAppContext(), userDto);
        // Posted after saving, so listeners that reread the user see the flag set to 1.
        EventPoster.postUserUIEvent();
    }

    public boolean isActivated() {
        UserDto userDto = AppDataManager.getInstance().getUser();
        return userDto != null && userDto.getIfSurpriseBox() == 1;
    }

    private int getVideoNumStart() {
        AppGlobalInfoDto globalInfoDto = AppDataManager.getInstance().getAppGlobalInfo();
        // A missing config gives 0 here and in getVideoNumEnd, which makes the range 0 to 0.
        return globalInfoDto == null ? 0 : globalInfoDto.getVideoNumStart();
    }

    private int getVideoNumEnd() {
        AppGlobalInfoDto globalInfoDto = AppDataManager.getInstance().getAppGlobalInfo();
        return globalInfoDto == null ? 0 : globalInfoDto.getVideoNumEnd();
    }

    public boolean isVideoNumInRange() {
        int curVideoNum = AppDataManager.getInstance().getVideoNum();
        int start = getVideoNumStart();
        int end = getVideoNumEnd();
        Logger.log("HiddenBox", "videoNum = " + curVideoNum + "  rangeStart = " + start + "  rangeEnd = " + end);
        // Both bounds are inclusive; with start 3 and end 5, a video count of 5 is in range and 6
        // is not. With no config, only a count of 0 passes.
        return start <= curVideoNum && curVideoNum <= end;
    }

    public boolean isSurpriseBoxEnabled() {
        AppGlobalInfoDto globalInfoDto = AppDataManager.getInstance().getAppGlobalInfo();
        return globalInfoDto != null && globalInfoDto.getSurpriseBox() == 1;
    }

    public int getOpenBoxMax() {
        AppGlobalInfoDto globalInfoDto = AppDataManager.getInstance().getAppGlobalInfo();
        return globalInfoDto == null ? 0 : globalInfoDto.getOpenBoxMax();
    }

    public int getLeftoverBoxReset() {
        AppGlobalInfoDto globalInfoDto = AppDataManager.getInstance().getAppGlobalInfo();
        // Defaults to 1 when no config is stored, unlike the other getters, which default to 0.
        return globalInfoDto == null ? 1 : globalInfoDto.getLeftoverBoxReset();
    }

    public long getIdleTimeoutMillis() {
        AppGlobalInfoDto globalInfoDto = AppDataManager.getInstance().getAppGlobalInfo();
        if (globalInfoDto == null) {
            // No config at all gives a 15-second wait.
            return 15000L;
        }
        int time = globalInfoDto.getUserNotOperationTime();
        // A configured 0 means 3000 ms; any other value is read as seconds, so 20 gives 20000 ms.
        return time == 0 ? 3000L : time * 1000;
    }
}
