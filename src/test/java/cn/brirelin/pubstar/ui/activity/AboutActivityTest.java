/*
 * Drives the About screen through AppDriver. From Home's Me tab it opens About and checks the
 * version label, then follows the privacy link into WebViewActivity and back. It runs the update
 * check and reads its toast, then opens customer service and reads what its button copied to the
 * clipboard. Each tap acts on whatever d.top() or d.dialog() shows at that moment, so the steps
 * only work in this order.
 */
package cn.brirelin.pubstar.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.brirelin.pubstar.R;
import cn.brirelin.pubstar.ui.dialog.CustomServiceDialog;
import cn.brivirix.web.WebViewActivity;
import start.AppDriver;
import start.StandInRule;

/**
 * About, from Mine's settings icon: the version, the privacy policy in the web view, the update
 * check with no newer version, and customer service, which copies the support address.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Rule
    public final StandInRule standIn = new StandInRule();

    @Test
    public void aboutShowsTheVersionThePolicyTheUpdateCheckAndSupport() {
        AppDriver d = AppDriver.launchToHome();
        d.tap("Me");
        d.tap("iv_setting");
        assertTrue(d.top() instanceof AboutActivity);
        // The expected text is a fixed version string, so this assertion has to change whenever
        // the app's version does.
        assertEquals("V3.6.2", ((TextView) d.top().findViewById(R.id.tv_version)).getText().toString());

        d.tap("tv_privacy_protocol");
        assertTrue(d.top() instanceof WebViewActivity);
        d.back();

        d.tap("tv_check_update");
        // The update result is a toast with a custom view, so its text is read from the view's
        // tv_content child rather than from the toast itself.
        assertEquals("You are already on the latest version",
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_content)).getText().toString());

        d.tap("tv_support");
        assertTrue(d.dialog() instanceof CustomServiceDialog);
        // tv_operation is the button of the CustomServiceDialog that is showing; the clipboard's
        // first item must hold the support address afterwards.
        d.tap("tv_operation");
        ClipboardManager clipboard = (ClipboardManager) d.app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("support@example.com", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
