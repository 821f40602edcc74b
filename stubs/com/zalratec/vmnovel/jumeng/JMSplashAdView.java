// Stand-in for the JM ad SDK's splash view: once loaded it holds a placeholder, shown then closed.
package com.zalratec.vmnovel.jumeng;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import com.zalratec.vmnovel.stub.ad.StandInAd;

public class JMSplashAdView extends FrameLayout {
    private final String codeId;
    private JMSplashAdCallBack callBack;

    public JMSplashAdView(Activity activity, String codeId, RelativeLayout container) {
        super(activity);
        this.codeId = codeId;
    }

    public void setSplashAdCallBack(JMSplashAdCallBack callBack) { this.callBack = callBack; }

    public void loadAd() {
        StandInAd.load(getContext(), codeId, new StandInAd.Listener() {
            @Override public void onLoaded(View ad) {
                StandInAd.showIn(JMSplashAdView.this, ad, new StandInAd.Listener() {
                    @Override public void onShow() { callBack.onAdShow(); }
                    @Override public void onClose() { callBack.onAdClose(); }
                });
            }
            @Override public void onError(int code, String msg) { callBack.onAdFail(code, msg); }
        });
    }
}
