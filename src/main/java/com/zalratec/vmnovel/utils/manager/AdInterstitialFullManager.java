/*
 * Creates a GMInterstitialFullAd for each load request and starts loading with the callback given
 * at construction. It keeps the latest ad so a caller can reach it after loading.
 * getGmInterstitialFullAd gives null until the first load. The print methods log the unit id of
 * the last request.
 */
package com.zalratec.vmnovel.utils.manager;

import android.app.Activity;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAd;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdLoadCallback;
import com.zalratec.vmnovel.utils.MLog;

/** Loads GroMore full-screen interstitials for AdManagerJHCSJ and holds the latest one. */
public class AdInterstitialFullManager {
    private final Activity activity;
    private final GMInterstitialFullAdLoadCallback loadCallback;
    private GMInterstitialFullAd gmInterstitialFullAd;
    private String adUnitId;

    public AdInterstitialFullManager(Activity activity, GMInterstitialFullAdLoadCallback loadCallback) {
        this.activity = activity;
        this.loadCallback = loadCallback;
    }

    public GMInterstitialFullAd getGmInterstitialFullAd() {
        return gmInterstitialFullAd;
    }

    public void loadAdWithCallback(String adUnitId) {
        this.adUnitId = adUnitId;
        // The new ad replaces the old reference before loading starts, so the getter returns the
        // still-loading ad during that time.
        gmInterstitialFullAd = new GMInterstitialFullAd(activity, adUnitId);
        gmInterstitialFullAd.loadAd(loadCallback);
    }

    public void printLoadAdInfo() {
        MLog.INSTANCE.e("AdInterstitialFullManager", "loaded: " + adUnitId);
    }

    public void printLoadFailAdnInfo() {
        MLog.INSTANCE.e("AdInterstitialFullManager", "load failures for " + adUnitId);
    }

    public void printSHowAdInfo() {
        MLog.INSTANCE.e("AdInterstitialFullManager", "shown: " + adUnitId);
    }
}
