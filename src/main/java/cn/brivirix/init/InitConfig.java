/*
 * Holds a static enabled flag; init has an empty body.
 */
package cn.brivirix.init;

import android.content.Context;

public class InitConfig {
    public static boolean enabled;

    public static void init(Context context){
    }
}
