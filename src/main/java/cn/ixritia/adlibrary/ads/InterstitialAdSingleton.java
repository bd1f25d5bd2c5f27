/*
 * Supplies one shared interstitial manager whose ad unit id is taken from the top cached
 * configuration for ad type 2 when first requested.
 */
package cn.ixritia.adlibrary.ads;

import cn.lanlelin.quicklibrary.util2.Logger;
import cn.ixritia.adlibrary.core.AdConfigCache;
import cn.ixritia.adlibrary.data.CfgAdvertiseDto;

public class InterstitialAdSingleton extends InterstitialAdManager {
    protected InterstitialAdSingleton(){
        CfgAdvertiseDto mInfo = AdConfigCache.getInstance().findTopConfig(2);
        adUnitId = mInfo.getAdId() ;
        Logger.logTtad( logTag + "初始化价格,"  + mInfo.printMsg());
        logTag = getClass().getSimpleName() ;
    }

    private static volatile InterstitialAdSingleton instance;
    public static InterstitialAdSingleton getInstance(){
        // The volatile field lets this unlocked check see a fully built instance; the recheck
        // under the lock stops a second construction.
        if (instance == null){
            synchronized (InterstitialAdSingleton.class){
                if (instance == null){
                    instance = new InterstitialAdSingleton();
                }
            }
        }
        return instance ;
    }
}
