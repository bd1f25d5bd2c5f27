package start;

import android.content.Intent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.brirelin.pubstar.api.PubstarApi;
import cn.brirelin.pubstar.util.AppActions;
import cn.brirelin.pubstar.util.PrefsUtil;

/** Scratch probe of the profile developer (not a test; deleted before handing over). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class ProfileProbe {
    @Rule
    public StandInRule standIn = new StandInRule();

    @Test
    public void probe() throws Exception {
        String what = System.getProperty("probe", "");
        System.out.println("fb initialized: " + com.facebook.FacebookSdk.isInitialized());
        for (org.robolectric.shadows.ShadowLog.LogItem li : org.robolectric.shadows.ShadowLog.getLogs()) {
            if (String.valueOf(li.tag).contains("acebook") || String.valueOf(li.msg).contains("acebook")) System.out.println("log " + li.tag + " " + li.msg + " " + li.throwable);
        }
        try { com.facebook.FacebookSdk.sdkInitialize(org.robolectric.RuntimeEnvironment.getApplication()); System.out.println("fb init ok " + com.facebook.FacebookSdk.getApplicationId()); } catch (Throwable t) { t.printStackTrace(System.out); }
        for (String name : System.getProperties().stringPropertyNames()) {
            if (name.startsWith("g.")) standIn.server().setGlobal(name.substring(2), System.getProperty(name));
        }
        AppDriver d;
        if (Boolean.getBoolean("home")) {
            d = AppDriver.launchToHome();
            System.out.println(d.screen());
        } else {
            d = new AppDriver();
            PubstarApi.registerLogin(d.app(), null);
            AppActions.loadAppGlobalInfo(d.app());
            d.settle(1500);
            PrefsUtil.setLogined(d.app(), true);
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
                else if (line.equals("back")) d.back();
                else if (line.startsWith("wait ")) d.waitSeconds(Double.parseDouble(line.substring(5)));
                else if (line.startsWith("start ")) d.start(new Intent().setClassName(d.app(), line.substring(6)));
                else if (line.startsWith("detail ")) {
                    cn.brirelin.pubstar.data.model.article.InformationPageDto dto = new cn.brirelin.pubstar.data.model.article.InformationPageDto();
                    dto.setId(line.substring(7));
                    d.start(new Intent().setClassName(d.app(), "cn.brirelin.pubstar.ui.activity.ArticleDetailActivity").putExtra("KEY_ARTICLE_PAGE_DATA", dto));
                    android.webkit.WebView wv = d.top().findViewById(cn.brirelin.pubstar.R.id.wv_content);
                    System.out.println("web: " + org.robolectric.Shadows.shadowOf(wv).getLastLoadDataWithBaseURL());
                    if (org.robolectric.Shadows.shadowOf(wv).getLastLoadDataWithBaseURL() != null) System.out.println("web data: " + org.robolectric.Shadows.shadowOf(wv).getLastLoadDataWithBaseURL().data);
                }
                System.out.println(d.screen());
            } catch (Throwable t) {
                t.printStackTrace(System.out);
            }
        }
        System.out.println("snapshot " + standIn.server().snapshot());
    }
}
