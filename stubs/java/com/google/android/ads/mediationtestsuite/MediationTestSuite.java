// Stand-in for Google's ads mediation test suite (not served by any registry here): the stand-in
// ads use no mediation networks, so there is no suite to open; launching it only logs that.
package com.google.android.ads.mediationtestsuite;

import android.content.Context;
import android.util.Log;

public class MediationTestSuite {

    private MediationTestSuite() {
    }

    public static void launch(Context context) {
        Log.i("MediationTestSuite", "No mediation networks are configured; the test suite has nothing to show.");
    }
}
