// Stand-in for GroMore (com.bytedance.msdk) GMInterstitialFullAd: a full-screen interstitial, a placeholder dialog that closes.
package com.bytedance.msdk.api.v2.ad.interstitialFull;

import android.app.Activity;
import android.view.View;
import com.bytedance.msdk.api.AdError;
import com.zalratec.vmnovel.stub.ad.StandInAd;

public class GMInterstitialFullAd {
    private final Activity activity;
    private final String codeId;
    private GMInterstitialFullAdListener listener;
    private boolean ready;

    public GMInterstitialFullAd(Activity activity, String codeId) {
        this.activity = activity;
        this.codeId = codeId;
    }

    public void loadAd(final GMInterstitialFullAdLoadCallback cb) {
        StandInAd.load(activity, codeId, new StandInAd.Listener() {
            // Load and cache are reported back to back. GroMore's loadAd also takes a
            // GMAdSlotInterstitialFull.
            @Override public void onLoaded(View ad) { ready = true; cb.onInterstitialFullAdLoad(); cb.onInterstitialFullCached(); }
            @Override public void onError(int code, String msg) { cb.onInterstitialFullLoadFail(new AdError(code, msg)); }
        });
    }

    public boolean isReady() { return ready; }

    public void setAdInterstitialFullListener(GMInterstitialFullAdListener listener) { this.listener = listener; }

    public void showAd(Activity activity) {
        ready = false;
        StandInAd.showFull(activity, false, new StandInAd.Listener() {
            @Override public void onShow() { if (listener != null) listener.onInterstitialFullShow(); }
            @Override public void onClose() { if (listener != null) listener.onInterstitialFullClosed(); }
        });
    }
}
