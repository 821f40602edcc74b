// Stand-in for GroMore (com.bytedance.msdk) GMRewardedAdLoadCallback: a reward video load's outcome.
package com.bytedance.msdk.api.v2.ad.reward;

import com.bytedance.msdk.api.AdError;

public interface GMRewardedAdLoadCallback {
    void onRewardVideoAdLoad();
    void onRewardVideoCached();
    void onRewardVideoLoadFail(AdError adError);
}
