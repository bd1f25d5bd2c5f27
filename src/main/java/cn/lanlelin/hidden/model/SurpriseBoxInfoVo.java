/*
 * Holds a surprise-box response: the list of opened positions, a count of opens and a status.
 * processOpenBoxSuccessfully and clearOpenBox update it locally, and both create the list when it
 * is null. isTodayOpenLimited compares the count with the maximum from HiddenBoxManager.
 */
package cn.lanlelin.hidden.model;

import cn.lanlelin.hidden.manager.HiddenBoxManager;
import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

import com.misano.library.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class SurpriseBoxInfoVo extends BaseModel {

    private List<Integer> position;
    private int freeNumNow;
    private int status;

    public List<Integer> getPosition() {
        return position;
    }

    public void setPosition(List<Integer> position) {
        this.position = position;
    }

    public int getFreeNumNow() {
        return freeNumNow;
    }

    public void setFreeNumNow(int freeNumNow) {
        this.freeNumNow = freeNumNow;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isInitialStatus() {
        // A null list and an empty list both count as the initial state.
        return CollectionUtils.isEmpty(position);
    }

    public void processOpenBoxSuccessfully(int boxPosition) {
        // The count rises even when the position was already recorded; only the list skips
        // duplicates.
        freeNumNow++;
        if (position == null) {
            position = new ArrayList<>();
        }
        if (position.contains(boxPosition)) {
            return;
        }
        position.add(boxPosition);
    }

    public void clearOpenBox() {
        if (position == null) {
            position = new ArrayList<>();
        }
        position.clear();
    }

    public boolean isTodayOpenLimited() {
        int max = HiddenBoxManager.getInstance().getOpenBoxMax();
        // For example, with a maximum of 3 a count of 3 is limited. With no config the maximum is
        // 0, so every count is limited.
        return getFreeNumNow() >= max;
    }
}
