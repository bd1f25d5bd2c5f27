/*
 * Drives the VIP screen in three ways. It loads welfare info and hands it to one registered
 * listener. It runs the reward claim chain: a rewarded video, then a watch-video report, then the
 * daily welfare fetch that shows the rewards and reloads welfare info. It pages a ViewPager2
 * through VIP levels with a 300 ms debounce. One lazily created instance holds both the listener
 * and the last scroll time, so a later setListener replaces the earlier one. Every onFailure body
 * is empty, so a failure at any step ends the chain with no callback.
 */
package cn.brirelin.pubstar.api;

import android.app.Activity;
import android.content.Context;

import androidx.viewpager2.widget.ViewPager2;

import cn.lanlelin.quicklibrary.custom.http.AdCallback;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.brirelin.pubstar.data.model.AppResponseDto;
import cn.brirelin.pubstar.data.model.CommonRewardVo;
import cn.brirelin.pubstar.data.model.VipLevelModel;
import cn.brirelin.pubstar.data.model.VipWelfareModel;
import cn.brirelin.pubstar.util.AppDataManager;
import cn.brirelin.pubstar.util.EventPoster;
import cn.brirelin.pubstar.util.RewardHelper;
import cn.brivirix.ads.AdManager;

import com.misano.library.utils.CollectionUtils;

import java.util.Calendar;
import java.util.List;

/**
 * Vip 管理类
 *
 */
public class VipManager {
    /**
     * Volatile so the double-checked lock in getInstance publishes a fully built instance to other
     * threads.
     */
    private static volatile VipManager instance;
    private VipWelfareListener listener;
    /**
     * Time in ms of the last accepted page move; it starts at 0, so the first navigatePage call
     * passes the debounce.
     */
    private long lastScrollTime;

    private VipManager() {
    }

    public static VipManager getInstance() {
        if (instance == null) {
            synchronized (VipManager.class) {
                if (instance == null) {
                    instance = new VipManager();
                }
            }
        }
        return instance;
    }

    public void setListener(VipWelfareListener listener) {
        this.listener = listener;
    }

    /**
     * Fetches welfare info asynchronously, casts the response data to VipWelfareModel and passes
     * it to whichever listener is set when the reply arrives; a null response or a null listener
     * drops the result.
     */
    public void loadVipWelfare(Context context) {
        PubstarApi.getVipWelfareInfo(context, new AdCallback() {
            @Override
            public void onFailure(ResponseBean errorVo) {

            }

            @Override
            public void onSuccess(Object vo) {
                if (vo == null) {
                    return;
                }
                VipWelfareModel vipWelfareModel = (VipWelfareModel) ((AppResponseDto) vo).data;
                if (listener != null) {
                    listener.showVipWelfareInfo(vipWelfareModel);
                }
            }
        });
    }

    /**
     * Reached only after the watch-video report succeeds. It shows the returned list in the common
     * reward screen, sets receive status to 1, posts a user UI event and reloads welfare info so
     * the listener sees the new state.
     */
    private void fetchRewards(Activity activity) {
        PubstarApi.getDailyWelfare(activity, new AdCallback() {
            @Override
            public void onFailure(ResponseBean errorVo) {

            }

            @Override
            public void onSuccess(Object vo) {
                if (vo == null) {
                    return;
                }
                List rewardList = (List) ((AppResponseDto) vo).data;
                CommonRewardVo commonRewardVo = new CommonRewardVo();
                commonRewardVo.setRewardVos(rewardList);
                RewardHelper.startCommonRewardActivity(activity, "tp001", commonRewardVo, null);
                AppDataManager.getInstance().setReceiveStatus(1);
                EventPoster.postUserUIEvent();
                loadVipWelfare(activity);
            }
        });
    }

    /**
     * Starts the claim chain: plays rewarded video "sp122"; only if that succeeds does it report
     * the view with code 21, and only if that succeeds does it call fetchRewards.
     */
    public void claimReward(Activity activity) {
        AdManager.playRewardVideo(activity, "sp122", new AdCallback() {
            @Override
            public void onFailure(ResponseBean errorVo) {

            }

            @Override
            public void onSuccess(Object vo) {
                PubstarApi.requestWatchVideo(activity, 21, new AdCallback() {
                    @Override
                    public void onFailure(ResponseBean errorVo) {

                    }

                    @Override
                    public void onSuccess(Object vo) {
                        fetchRewards(activity);
                    }
                });
            }
        });
    }

    /**
     * Returns the level after curVipLevel, or curVipLevel itself when it is last, and null when
     * CollectionUtils reports the list empty. For [L1, L2, L3] with L3 current, index 2 equals
     * size-1, so L3 comes back. A level not in the list gives index -1, so the first element is
     * returned.
     */
    public VipLevelModel getNextVipLevel(List<VipLevelModel> vipList, VipLevelModel curVipLevel) {
        if (CollectionUtils.isEmpty(vipList)) {
            return null;
        }

        int index = vipList.indexOf(curVipLevel);
        if (index != vipList.size() - 1) {
            curVipLevel = vipList.get(index + 1);
        }
        return curVipLevel;
    }

    /*** 防抖 */
    public void navigatePage(ViewPager2 viewPager2, boolean prev, int vipCount) {
        long curTime = Calendar.getInstance().getTimeInMillis();
        // Drops any call within 300 ms of the last accepted one; e.g. with the last accepted call
        // at 1000, a call at 1250 returns and a call at 1301 goes through.
        if ((curTime - lastScrollTime) <= 300) {
            return;
        }
        if (prev) {
            scrollToPrevious(viewPager2);
        } else {
            scrollToNext(viewPager2, vipCount);
        }

        // Set even when the scroll helper declines to move at either end, so taps on an edge also
        // start the 300 ms window.
        lastScrollTime = curTime;
    }

    /***
     * Vip 页切换到上一页
     */
    public void scrollToPrevious(ViewPager2 viewPager2) {
        int curItem = viewPager2.getCurrentItem();
        // Already on the first page; returning here keeps the index from going to -1.
        if (curItem == 0) {
            return;
        }

        viewPager2.setCurrentItem(--curItem, true);
    }

    /***
     * Vip 页切换到下一页
     */
    public void scrollToNext(ViewPager2 viewPager2, int vipCount) {
        int curItem = viewPager2.getCurrentItem();
        // vipCount - 1 is the last page index; with 5 levels, current item 4 stays put.
        if (curItem >= vipCount - 1) {
            return;
        }

        viewPager2.setCurrentItem(++curItem, true);
    }

    /**
     * Receives welfare data; the manager holds only one listener at a time.
     */
    public interface VipWelfareListener {
        void showVipWelfareInfo(VipWelfareModel vipWelfareModel);
    }
}
