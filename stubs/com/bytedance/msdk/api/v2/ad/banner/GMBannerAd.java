// Stand-in for GroMore (com.bytedance.msdk) GMBannerAd: a banner, a placeholder view shown while attached.
package com.bytedance.msdk.api.v2.ad.banner;

import android.app.Activity;
import android.view.View;
import com.bytedance.msdk.api.AdError;
import com.zalratec.vmnovel.stub.ad.StandInAd;

public class GMBannerAd {
    private final Activity activity;
    private final String codeId;
    private GMBannerAdListener listener;
    private View view;

    public GMBannerAd(Activity activity, String codeId) {
        this.activity = activity;
        this.codeId = codeId;
    }

    public void setAdBannerListener(GMBannerAdListener listener) { this.listener = listener; }

    /**
     * Takes no GMAdSlotBanner, unlike GroMore's loadAd, which needs a slot describing the banner.
     */
    public void loadAd(final GMBannerAdLoadCallback cb) {
        StandInAd.load(activity, codeId, new StandInAd.Listener() {
            @Override public void onLoaded(View ad) {
                view = ad;
                StandInAd.onAttach(ad, new StandInAd.Listener() {
                    @Override public void onShow() { if (listener != null) listener.onAdShow(); }
                    @Override public void onClose() { if (listener != null) listener.onAdClosed(); }
                });
                cb.onAdLoaded();
            }
            @Override public void onError(int code, String msg) { cb.onAdFailedToLoad(new AdError(code, msg)); }
        });
    }

    public View getBannerView() { return view; }
}
