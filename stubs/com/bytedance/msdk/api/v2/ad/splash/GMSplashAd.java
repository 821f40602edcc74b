// Stand-in for GroMore (com.bytedance.msdk) GMSplashAd: a splash ad, a placeholder shown in the container until it ends.
package com.bytedance.msdk.api.v2.ad.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.TTNetworkRequestInfo;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;
import com.zalratec.vmnovel.stub.ad.StandInAd;

public class GMSplashAd {
    private final Activity activity;
    private final String codeId;
    private GMSplashAdListener listener;
    private View view;

    public GMSplashAd(Activity activity, String codeId) {
        this.activity = activity;
        this.codeId = codeId;
    }

    public void setAdSplashListener(GMSplashAdListener listener) { this.listener = listener; }

    /**
     * Slot and fallback are ignored here, unlike the SDK; onAdLoadTimeout never fires.
     */
    public void loadAd(GMAdSlotSplash slot, TTNetworkRequestInfo fallback, final GMSplashAdLoadCallback cb) {
        StandInAd.load(activity, codeId, new StandInAd.Listener() {
            @Override public void onLoaded(View ad) { view = ad; cb.onSplashAdLoadSuccess(); }
            @Override public void onError(int code, String msg) { cb.onSplashAdLoadFail(new AdError(code, msg)); }
        });
    }

    public void showAd(ViewGroup container) {
        StandInAd.showIn(container, view, new StandInAd.Listener() {
            @Override public void onShow() { if (listener != null) listener.onAdShow(); }
            // Clicks, skips and show failures are never reported in this stub.
            @Override public void onClose() { if (listener != null) listener.onAdDismiss(); }
        });
    }

    /** The network that filled the ad: 0, the stand-in. */
    public int getAdNetworkPlatformId() { return 0; }
}
