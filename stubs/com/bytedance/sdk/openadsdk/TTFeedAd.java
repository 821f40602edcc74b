// Stand-in for CSJ (com.bytedance.sdk.openadsdk) TTFeedAd: a feed ad: a placeholder view the app wraps and registers, shown once attached.
package com.bytedance.sdk.openadsdk;

import android.view.View;
import android.view.ViewGroup;
import com.zalratec.vmnovel.stub.ad.StandInAd;
import java.util.List;

public class TTFeedAd implements TTNativeAd {
    private final View view;

    TTFeedAd(View view) { this.view = view; }

    public View getAdView() { return view; }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                           final AdInteractionListener l) {
        final TTFeedAd ad = this;
        StandInAd.onAttach(container, new StandInAd.Listener() {
            @Override public void onShow() { l.onAdShow(ad); }
        });
        for (View v : clickViews) v.setOnClickListener(clicked -> l.onAdClicked(clicked, ad));
    }
}
