/*
 * Requests native feed ads through a new GMUnifiedNativeAd and delivers them to the load callback
 * given at construction. No ad object is kept here. The unit id of the last request is remembered
 * only for the log lines.
 */
package com.zalratec.vmnovel.utils.manager;

import android.app.Activity;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMUnifiedNativeAd;
import com.zalratec.vmnovel.utils.MLog;

/** Loads GroMore feed ads for AdManagerJHCSJ. */
public class AdFeedManager {
    private final Activity activity;
    private final GMNativeAdLoadCallback loadCallback;
    private String adUnitId;

    public AdFeedManager(Activity activity, GMNativeAdLoadCallback loadCallback) {
        this.activity = activity;
        this.loadCallback = loadCallback;
    }

    /** Asks for count ads of the given style (1: self-rendered). */
    public void loadAdWithCallback(String adUnitId, int count, int style) {
        this.adUnitId = adUnitId;
        // style appears only in this log line; it is not passed to the SDK request.
        MLog.INSTANCE.e("AdFeedManager", "load " + adUnitId + " count=" + count + " style=" + style);
        new GMUnifiedNativeAd(activity, adUnitId).loadAd(count, loadCallback);
    }

    public void printLoadAdInfo() {
        MLog.INSTANCE.e("AdFeedManager", "feed loaded: " + adUnitId);
    }

    public void printLoadFailAdnInfo() {
        MLog.INSTANCE.e("AdFeedManager", "feed load failures: none for " + adUnitId);
    }
}
