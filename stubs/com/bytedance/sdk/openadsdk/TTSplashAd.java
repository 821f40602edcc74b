// Stand-in for CSJ (com.bytedance.sdk.openadsdk) TTSplashAd: a splash ad, a placeholder shown in the container until it ends.
package com.bytedance.sdk.openadsdk;

import android.view.View;
import android.view.ViewGroup;
import com.zalratec.vmnovel.stub.ad.StandInAd;

public class TTSplashAd {
    private final View view;
    private SplashInteractionListener listener;

    TTSplashAd(View view) { this.view = view; }

    public interface SplashInteractionListener {
        void onAdShow();
        void onAdClicked();
        void onAdDismissed();
    }

    public void setSplashInteractionListener(SplashInteractionListener listener) { this.listener = listener; }

    public void showSplashView(ViewGroup container) {
        StandInAd.showIn(container, view, new StandInAd.Listener() {
            @Override public void onShow() { if (listener != null) listener.onAdShow(); }
            // onAdClicked is never called by this stub.
            @Override public void onClose() { if (listener != null) listener.onAdDismissed(); }
        });
    }
}
