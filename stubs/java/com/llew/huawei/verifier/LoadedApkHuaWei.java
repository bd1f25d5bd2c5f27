// Stand-in for the com.llew Huawei verifier hook (not served by any registry here). The hook works
// around a receiver-count limit of some Huawei system builds; there is no such system here, so
// the hook does nothing.
package com.llew.huawei.verifier;

import android.content.Context;

public class LoadedApkHuaWei {

    private LoadedApkHuaWei() {
    }

    public static void hookHuaWeiVerifier(Context context) {
    }
}
