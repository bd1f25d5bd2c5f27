package start;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Scratch probe of the wish developer (not a test; deleted before handing over). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class WishProbe {
    @Rule
    public StandInRule standIn = new StandInRule();

    public static class Host extends FragmentActivity {
        @Override
        protected void onCreate(Bundle b) {
            setTheme(cn.brirelin.pubstar.R.style.AppTheme);
            super.onCreate(b);
            FrameLayout f = new FrameLayout(this);
            f.setId(0x7e000001);
            setContentView(f);
            String frag = getIntent().getStringExtra("frag");
            if (frag != null) {
                try {
                    getSupportFragmentManager().beginTransaction()
                            .add(0x7e000001, (Fragment) Class.forName(frag).newInstance()).commitNow();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }

    @Test
    public void probe() throws Exception {
        String what = System.getProperty("probe", "wish");
        standIn.server().setInformationFlag(1);
        standIn.server().addGold(500);
        AppDriver d;
        if (!Boolean.getBoolean("nohome")) {
            d = AppDriver.launchToHome();
        } else {
            d = AppDriver.launch();
            d.tap("tv_agree");
            try { d.allow(); } catch (Throwable t) { System.out.println("! allow: " + t); }
        }
        System.out.println(d.screen());
        Intent host = new Intent().setClassName(d.app(), Host.class.getName());
        if (what.equals("wish")) host.putExtra("frag", "cn.lanlelin.wish_draw.fragment.WishDrawFragment");
        if (what.equals("game")) host.putExtra("frag", "cn.brirelin.pubstar.ui.fragment.GameFragment");
        if (what.equals("mall")) host.putExtra("frag", "cn.brirelin.pubstar.ui.fragment.MallFragment");
        d.start(host);
        Activity a = d.top();
        switch (what) {
            case "box": cn.lanlelin.hidden.surprise.SurpriseBoxManager.showSurpriseBox(a); break;
            case "trigger": cn.lanlelin.hidden.surprise.SurpriseBoxManager.openBox(a, 2); break;
            case "rookie": cn.lanlelin.rookie.helper.RookieGiftLauncher.show(a); break;
            case "convert": new cn.lanlelin.convert.dialog.DiamondConvertDialog(a).show(); break;
            case "big": new cn.lanlelin.wish_draw.dialog.BigRewardDialog(a).show(); break;
            default: break;
        }
        d.settle(1500);
        System.out.println(d.screen());
        String script = System.getProperty("script", "");
        for (String line : script.split(";")) {
            line = line.trim();
            if (line.isEmpty()) continue;
            System.out.println("> " + line + " @" + (System.currentTimeMillis() % 1000000));
            try {
                if (line.startsWith("tap ")) System.out.println(d.tap(line.substring(4)));
                else if (line.startsWith("type ")) { String[] p = line.split(" ", 3); System.out.println(d.type(p[1], p[2])); }
                else if (line.equals("back")) d.back();
                else if (line.startsWith("wait ")) d.waitSeconds(Double.parseDouble(line.substring(5)));
                else if (line.startsWith("gold ")) standIn.server().addGold(Integer.parseInt(line.substring(5)));
            } catch (Throwable t) {
                System.out.println("! " + t);
                t.printStackTrace(System.out);
            }
            System.out.println(d.screen());
        }
        System.out.println("END @" + (System.currentTimeMillis() % 1000000));
    }
}
