// Stand-in for CSJ (com.bytedance.sdk.openadsdk) TTFullScreenVideoAd: a full-screen (interstitial) video, a placeholder dialog that closes.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import com.zalratec.vmnovel.stub.ad.StandInAd;

public class TTFullScreenVideoAd {
    private FullScreenVideoAdInteractionListener listener;

    TTFullScreenVideoAd() {}

    /**
     * Only show and close are reported; the CSJ listener also reports bar clicks, completion and
     * skips.
     */
    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();
        void onAdClose();
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) { this.listener = listener; }

    public void showFullScreenVideoAd(Activity activity) {
        StandInAd.showFull(activity, false, new StandInAd.Listener() {
            @Override public void onShow() { if (listener != null) listener.onAdShow(); }
            @Override public void onClose() { if (listener != null) listener.onAdClose(); }
        });
    }
}
