package start;

import android.content.Intent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Scratch probe of the mall developer (not a test; deleted before handing over). */
@RunWith(RobolectricTestRunner.class)
public class MallProbe {
    @Rule
    public StandInRule standIn = new StandInRule();

    @Test
    public void probe() throws Exception {
        String what = System.getProperty("probe", "");
        AppDriver d;
        try {
            d = AppDriver.launchToHome();
            System.out.println(d.screen());
        } catch (Throwable t) {
            System.out.println("launchToHome failed: " + t);
            t.printStackTrace(System.out);
            d = new AppDriver();
        }
        if (!what.isEmpty()) {
            d.start(new Intent().setClassName(d.app(), what));
            System.out.println(d.screen());
        }
        String script = System.getProperty("script", "");
        for (String line : script.split(";")) {
            line = line.trim();
            if (line.isEmpty()) continue;
            System.out.println("> " + line);
            try {
                if (line.startsWith("tap ")) System.out.println(d.tap(line.substring(4)));
                else if (line.startsWith("type ")) { String[] p = line.split(" ", 3); System.out.println(d.type(p[1], p[2])); }
                else if (line.startsWith("enter ")) System.out.println(d.enter(line.substring(6)));
                else if (line.equals("back")) d.back();
                else if (line.startsWith("wait ")) d.waitSeconds(Double.parseDouble(line.substring(5)));
                else if (line.startsWith("gold ")) standIn.server().addGold(Integer.parseInt(line.substring(5)));
                System.out.println(d.screen());
            } catch (Throwable t) {
                t.printStackTrace(System.out);
            }
        }
    }
}
