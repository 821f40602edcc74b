// Stand-in for CSJ (com.bytedance.sdk.openadsdk) TTNativeExpressAd: a template ad, rendered into a placeholder view, shown while attached.
package com.bytedance.sdk.openadsdk;

import android.view.View;
import com.zalratec.vmnovel.stub.ad.StandInAd;

public class TTNativeExpressAd {
    private final View view;
    private ExpressAdInteractionListener listener;

    TTNativeExpressAd(View view) { this.view = view; }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);
        void onAdShow(View view, int type);
        void onRenderFail(View view, String msg, int code);
        void onRenderSuccess(View view, float width, float height);
    }

    public void setExpressInteractionListener(final ExpressAdInteractionListener l) {
        listener = l;
        StandInAd.onAttach(view, new StandInAd.Listener() {
            @Override public void onShow() { l.onAdShow(view, 0); }
        });
    }

    public void render() {
        // Reports fixed width and height values, not a measured size as the SDK does.
        StandInAd.post(() -> { if (listener != null) listener.onRenderSuccess(view, -1, -2); });
    }
}
