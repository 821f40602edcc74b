// Stand-in for CSJ (com.bytedance.sdk.openadsdk) TTRewardVideoAd: a reward video, a placeholder dialog that verifies its reward and closes.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import com.zalratec.vmnovel.stub.ad.StandInAd;

public class TTRewardVideoAd {
    private RewardAdInteractionListener listener;

    TTRewardVideoAd() {}

    public interface RewardAdInteractionListener {
        void onAdShow();
        void onRewardVerify(boolean verified);
        void onAdClose();
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) { this.listener = listener; }

    public void showRewardVideoAd(Activity activity) {
        StandInAd.showFull(activity, true, new StandInAd.Listener() {
            @Override public void onShow() { if (listener != null) listener.onAdShow(); }
            // Always reports verified, unlike the SDK, which can report a failed verification.
            @Override public void onReward() { if (listener != null) listener.onRewardVerify(true); }
            @Override public void onClose() { if (listener != null) listener.onAdClose(); }
        });
    }
}
