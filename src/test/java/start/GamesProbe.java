package start;

import android.content.Intent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Scratch probe of the games developer (not a test; deleted before handing over). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class GamesProbe {
    @Rule
    public StandInRule standIn = new StandInRule();

    @Test
    public void probe() throws Exception {
        String what = System.getProperty("probe", "slot");
        AppDriver d;
        try {
            d = AppDriver.launchToHome();
            System.out.println(d.screen());
        } catch (Throwable t) {
            System.out.println("launchToHome failed: " + t);
            d = new AppDriver();
        }
        String cls = what.equals("slot") ? "cn.brirelin.pubstar.ui.activity.SlotMachineActivity"
                : what.equals("puzzle") ? "cn.lanlelin.puzzle.activity.PuzzleGameActivity"
                : "cn.lanlelin.pool.activity.PrizePoolActivity";
        d.start(new Intent().setClassName(d.app(), cls));
        System.out.println(d.screen());
        String script = System.getProperty("script", "");
        for (String line : script.split(";")) {
            line = line.trim();
            if (line.isEmpty()) continue;
            System.out.println("> " + line);
            if (line.startsWith("tap ")) System.out.println(d.tap(line.substring(4)));
            else if (line.equals("back")) d.back();
            else if (line.startsWith("wait ")) d.waitSeconds(Double.parseDouble(line.substring(5)));
            System.out.println(d.screen());
        }
    }
}
