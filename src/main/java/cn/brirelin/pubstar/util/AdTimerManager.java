/*
 * Shows a resource-site ad dialog five seconds after a request, at most once a day per site and
 * resource as PrefsUtil tracks it. One shared timer serves every request, so a new call cancels
 * any pending countdown and starts over. onFinish repeats the site lookup and the daily check,
 * because the site's current-time window or the stored mark can change during the delay.
 */
package cn.brirelin.pubstar.util;

import android.app.Activity;
import android.os.CountDownTimer;

import cn.brirelin.pubstar.data.model.ResourceSiteListVo;
import cn.brirelin.pubstar.ui.dialog.AdDialog;

public class AdTimerManager {
    private static final AdTimerManager instance = new AdTimerManager();

    public static AdTimerManager getInstance() {
        return instance;
    }

    CountDownTimer timer;
    private int adSiteId;

    private AdTimerManager() {
    }

    public void showAdAfterDelay(final Activity activity, int id) {
        this.adSiteId = id;
        final ResourceSiteListVo vo = AppDataManager.getInstance().getCurrentResourceSite(adSiteId);
        if (vo == null) return;
        if (!PrefsUtil.isDialogDueToday(activity, adSiteId, vo.getId())) {
            return;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timer == null) {
            // Five-second countdown with one-second ticks; the ticks do nothing and only onFinish
            // acts.
            timer = new CountDownTimer(5 * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    timer = null;
                    final ResourceSiteListVo vo = AppDataManager.getInstance().getCurrentResourceSite(adSiteId);
                    if (vo == null) return;
                    if (!PrefsUtil.isDialogDueToday(activity, adSiteId, vo.getId())) {
                        return;
                    }
                    // Skips a destroyed activity, so the day's mark is not used up by a dialog
                    // that never appeared.
                    if (!(activity instanceof Activity) || !activity.isDestroyed()) {
                        AdDialog.showAd(activity, vo);
                        PrefsUtil.setDialogShownToday(activity, adSiteId, vo.getId());
                    }
                }
            };
        }
        timer.start();
    }
}
