package scratchwish;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.brirelin.pubstar.util.AppDataManager;
import cn.lanlelin.hidden.manager.HiddenBoxManager;
import start.AppDriver;
import start.StandInRule;

/** Scratch probe of the wish developer (not a test; deleted before handing over). */
@RunWith(RobolectricTestRunner.class)
public class BackProbe {
    @Rule
    public StandInRule standIn = new StandInRule();

    @Test
    public void probe() {
        standIn.server().presetRegistered();
        standIn.server().setPopupWindowFlag(0);
        AppDriver app = AppDriver.launchToHome();
        app.tap("view_tab2");
        app.tap("iv_increase_count");
        app.tap("iv_increase_count");
        System.out.println("P flag=" + AppDataManager.getInstance().isFlag() + " act=" + HiddenBoxManager.getInstance().isActivated()
                + " range=" + HiddenBoxManager.getInstance().isVideoNumInRange() + " videos=" + AppDataManager.getInstance().getVideoNum()
                + " global=" + (AppDataManager.getInstance().getAppGlobalInfo() == null ? null : AppDataManager.getInstance().getAppGlobalInfo().getVideoNumStart()));
        System.out.println("P clock " + android.os.SystemClock.uptimeMillis());
        long t0 = android.os.SystemClock.uptimeMillis();
        new cn.lanlelin.convert.dialog.ConvertConfirmDialog(app.top()).show();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        System.out.println("P after confirm dialog " + (android.os.SystemClock.uptimeMillis() - t0));
        cn.lanlelin.hidden.dialog.HiddenBoxTriggerDialog dd = new cn.lanlelin.hidden.dialog.HiddenBoxTriggerDialog(app.top());
        System.out.println("P after ctor " + (android.os.SystemClock.uptimeMillis() - t0));
        dd.show();
        System.out.println("P after show " + (android.os.SystemClock.uptimeMillis() - t0));
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        System.out.println("P after show idle " + (android.os.SystemClock.uptimeMillis() - t0));
        HiddenBoxManager.getInstance().activate();
        System.out.println("P after activate " + (android.os.SystemClock.uptimeMillis() - t0));
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        System.out.println("P after idle " + (android.os.SystemClock.uptimeMillis() - t0));
        System.out.println(app.screen());
        System.out.println("P " + standIn.server().snapshot().get("counters"));
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) System.out.println("P dialog " + d.getClass().getSimpleName() + " " + d.isShowing());
        System.out.println("P clock " + android.os.SystemClock.uptimeMillis());
    }
}
