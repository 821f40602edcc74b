// Stand-in for GroMore (com.bytedance.msdk) GMRewardAd: a reward video, a placeholder dialog that verifies its reward and closes.
package com.bytedance.msdk.api.v2.ad.reward;

import android.app.Activity;
import android.view.View;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;
import com.zalratec.vmnovel.stub.ad.StandInAd;

public class GMRewardAd {
    private final Activity activity;
    private final String codeId;
    private GMRewardedAdListener listener;
    private boolean ready;

    public GMRewardAd(Activity activity, String codeId) {
        this.activity = activity;
        this.codeId = codeId;
    }

    /**
     * The slot is ignored, unlike the SDK, so its settings change nothing.
     */
    public void loadAd(GMAdSlotRewardVideo slot, final GMRewardedAdLoadCallback cb) {
        StandInAd.load(activity, codeId, new StandInAd.Listener() {
            @Override public void onLoaded(View ad) { ready = true; cb.onRewardVideoAdLoad(); cb.onRewardVideoCached(); }
            @Override public void onError(int code, String msg) { cb.onRewardVideoLoadFail(new AdError(code, msg)); }
        });
    }

    public boolean isReady() { return ready; }

    public void setRewardAdListener(GMRewardedAdListener listener) { this.listener = listener; }

    public void showRewardAd(Activity activity) {
        ready = false;
        StandInAd.showFull(activity, true, new StandInAd.Listener() {
            @Override public void onShow() { if (listener != null) listener.onRewardedAdShow(); }
            // Clicks, skips and show or video errors never reach the listener in this stub.
            @Override public void onReward() { if (listener != null) { listener.onVideoComplete(); listener.onRewardVerify(new RewardItem()); } }
            @Override public void onClose() { if (listener != null) listener.onRewardedAdClosed(); }
        });
    }
}
