// Stand-in for GroMore (com.bytedance.msdk) GMNativeAdLoadCallback: a feed load's outcome.
package com.bytedance.msdk.api.v2.ad.nativeAd;

import com.bytedance.msdk.api.AdError;
import java.util.List;

public interface GMNativeAdLoadCallback {
    void onAdLoaded(List<GMNativeAd> ads);
    void onAdLoadedFail(AdError adError);
}
