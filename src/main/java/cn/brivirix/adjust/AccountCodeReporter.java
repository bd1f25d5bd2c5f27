/*
 * Runnable that sends one deduplicated tracking event keyed by the stored account code.
 */
package cn.brivirix.adjust;

import cn.lanlelin.quicklibrary.custom.app.AppGlobals;
import cn.brirelin.pubstar.util.PrefsUtil;

public class AccountCodeReporter implements Runnable{
    @Override
    public void run() {
        AdjustSdk.trackDedupEvent("yg6bg8", PrefsUtil.getAccountCode(AppGlobals.getAppContext()));
    }
}
