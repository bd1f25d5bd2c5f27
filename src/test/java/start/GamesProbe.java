package start;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.file.Files;
import java.nio.file.Paths;

/** Scratch probe of the games developer (not a test; deleted before handing over). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class GamesProbe {
    @Rule
    public StandInRule standIn = new StandInRule();

    @Test
    public void probe() throws Exception {
        AppDriver d = AppDriver.launchToHome();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("script")))) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            try {
                if (line.startsWith("tap ")) System.out.println(d.tap(line.substring(4)) ? "" : "! nothing to tap");
                else if (line.equals("back")) d.back();
                else if (line.startsWith("wait ")) d.waitSeconds(Double.parseDouble(line.substring(5)));
                else if (line.equals("server")) System.out.println(standIn.server().snapshot().get("account"));
            } catch (RuntimeException e) {
                System.out.println("! " + e);
                e.printStackTrace(System.out);
            }
            System.out.print(d.screen());
        }
    }
}
