/*
 * Works out slot-machine timing and reel positions from the app's global info held by
 * AppDataManager. A single lazily created instance serves all callers, and fixed defaults are used
 * whenever the global info is null.
 */
package cn.brirelin.pubstar.util;

import cn.brirelin.pubstar.data.model.AppGlobalInfoDto;
import cn.brirelin.pubstar.data.model.slot_machine.JoinSlotMachineDto;
import cn.brirelin.pubstar.data.model.slot_machine.SlotMachinePictureDto;

import com.misano.library.utils.CollectionUtils;

import java.util.List;
import java.util.Random;

public class SlotMachineHelper {

    private static volatile SlotMachineHelper instance;

    private SlotMachineHelper() {

    }

    /**
     * Double-checked locking on the volatile field creates the instance at most once, even when
     * threads race.
     */
    public static SlotMachineHelper getInstance() {
        if (instance == null) {
            synchronized (SlotMachineHelper.class) {
                if (instance == null) {
                    instance = new SlotMachineHelper();
                }
            }
        }
        return instance;
    }

    public long getFreeSlotTimeMillis() {
        AppGlobalInfoDto appGlobalInfoDto = AppDataManager.getInstance().getAppGlobalInfo();
        if (appGlobalInfoDto == null) {
            return 3000L;
        }

        // The configured free time is multiplied by 1000 to get milliseconds. Without global info
        // the result is 3000 ms.
        return appGlobalInfoDto.getSlotMachineFreeTime() * 1000;
    }

    /**
     * 老虎机固定免费次数
     */
    public int getFreeJoinNum() {
        AppGlobalInfoDto appGlobalInfoDto = AppDataManager.getInstance().getAppGlobalInfo();

        return appGlobalInfoDto == null ? 0 : appGlobalInfoDto.getSlotMachineFreeJoinNum();
    }

    public boolean isFreeJoinAvailable(JoinSlotMachineDto dto) {
        if (dto == null) {
            return false;
        }
        // A free join is allowed while the used count is below the configured limit. Without
        // global info the limit is 0, so no free join is allowed.
        return dto.getFreeJoinCount() < getFreeJoinNum();
    }

    public long getSpinDelayMillis() {
        int delay = 3000;

        AppGlobalInfoDto appGlobalInfoDto = AppDataManager.getInstance().getAppGlobalInfo();
        if (appGlobalInfoDto == null) {
            delay = 3 * 1000;
            // The delay is also shown to the user as a message, here the fixed 3 seconds.
            AppActions.showMessage("" + 3 + "秒");
        } else {
            int appDelay = appGlobalInfoDto.getSlotMachineSpeedEnd();
            // nextInt requires a positive bound, so a speed-end value of 0 or less is treated as 1.
            int random = new Random().nextInt(Math.max(appDelay, 1));

            // nextInt returns 0 to bound-1, so adding 1 gives 1 to bound, capped at 5 seconds. A
            // speed end of 8 gives 1 to 5, and a speed end of 0 or less always gives 1.
            random = Math.min(random + 1, 5);

            AppActions.showMessage("" + random + "秒");
            delay = random * 1000;
        }



        return delay;
    }

    public int calculateOffset(List<SlotMachinePictureDto> data, SlotMachinePictureDto targetPicture, int startPosition) {

        if (CollectionUtils.isEmpty(data)) {
            return startPosition;
        }
        int finalIndex = data.indexOf(targetPicture);

        // Size 10, start 6, target 2 returns 4, and target 7 returns 6 + 3 = 9. A target that is
        // not in the list has index -1, which gives start + 1 for any non-negative start.
        if (finalIndex < startPosition) {
            return startPosition - finalIndex;
        } else {
            return startPosition + (data.size() - finalIndex);
        }
    }

    public int findPictureIndexById(List<SlotMachinePictureDto> data, int dataId) {
        if (CollectionUtils.isEmpty(data)) {
            return -1;
        }
        // If no id matches, the result is 0, the same as a match at index 0. Only an empty or null
        // list returns -1.
        int finalPosition = 0;
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getId() == dataId) {
                finalPosition = i;
                break;
            }
        }
        return finalPosition;
    }
}
