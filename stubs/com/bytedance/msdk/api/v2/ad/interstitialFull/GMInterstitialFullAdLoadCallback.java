// Stand-in for GroMore (com.bytedance.msdk) GMInterstitialFullAdLoadCallback: an interstitial load's outcome.
package com.bytedance.msdk.api.v2.ad.interstitialFull;

import com.bytedance.msdk.api.AdError;

public interface GMInterstitialFullAdLoadCallback {
    void onInterstitialFullLoadFail(AdError adError);
    void onInterstitialFullCached();
    void onInterstitialFullAdLoad();
}
