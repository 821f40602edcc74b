// Stand-in for GroMore (com.bytedance.msdk) GMUnifiedNativeAd: a feed request filled with count ads.
package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.content.Context;
import android.view.View;
import com.bytedance.msdk.api.AdError;
import com.zalratec.vmnovel.stub.ad.StandInAd;
import java.util.ArrayList;
import java.util.List;

public class GMUnifiedNativeAd {
    private final Context context;
    private final String codeId;

    public GMUnifiedNativeAd(Context context, String codeId) {
        this.context = context;
        this.codeId = codeId;
    }

    /**
     * Always delivers the full count. GroMore takes the count in a GMAdSlotNative and may return
     * fewer.
     */
    public void loadAd(final int count, final GMNativeAdLoadCallback cb) {
        StandInAd.load(context, codeId, new StandInAd.Listener() {
            @Override public void onLoaded(View ad) {
                List<GMNativeAd> ads = new ArrayList<>();
                for (int i = 0; i < count; i++) ads.add(new GMNativeAd());
                cb.onAdLoaded(ads);
            }
            @Override public void onError(int code, String msg) { cb.onAdLoadedFail(new AdError(code, msg)); }
        });
    }
}
