/*
 * Creates a new GMBannerAd for each load request and wires in the load callback and banner
 * listener given at construction. It keeps the most recent ad for getBannerAd, which gives null
 * before the first load. Each load replaces the earlier reference. The print methods only log the
 * unit id of the last request.
 */
package com.zalratec.vmnovel.utils.manager;

import android.app.Activity;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAd;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAdListener;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAdLoadCallback;
import com.zalratec.vmnovel.utils.MLog;

/** Loads GroMore banners for AdManagerJHCSJ and holds the latest one. */
public class AdBannerManager {
    private final Activity activity;
    private final GMBannerAdLoadCallback loadCallback;
    private final GMBannerAdListener listener;
    private GMBannerAd bannerAd;
    private String adUnitId;

    public AdBannerManager(Activity activity, GMBannerAdLoadCallback loadCallback, GMBannerAdListener listener) {
        this.activity = activity;
        this.loadCallback = loadCallback;
        this.listener = listener;
    }

    public GMBannerAd getBannerAd() {
        return bannerAd;
    }

    public void loadAdWithCallback(String adUnitId) {
        this.adUnitId = adUnitId;
        bannerAd = new GMBannerAd(activity, adUnitId);
        // The listener is attached before loadAd is called, so events from this load reach it.
        bannerAd.setAdBannerListener(listener);
        bannerAd.loadAd(loadCallback);
    }

    public void printLoadAdInfo() {
        MLog.INSTANCE.e("AdBannerManager", "banner loaded: " + adUnitId);
    }

    public void printShowAdInfo() {
        MLog.INSTANCE.e("AdBannerManager", "banner shown: " + adUnitId);
    }
}
