// Stand-in for GroMore (com.bytedance.msdk) GMBannerAdLoadCallback: a banner load's outcome.
package com.bytedance.msdk.api.v2.ad.banner;

import com.bytedance.msdk.api.AdError;

public interface GMBannerAdLoadCallback {
    void onAdFailedToLoad(AdError adError);
    void onAdLoaded();
}
