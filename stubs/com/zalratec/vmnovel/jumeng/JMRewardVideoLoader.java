// Stand-in for the JM ad SDK's reward video / full-screen ad: a placeholder dialog, shown then closed.
package com.zalratec.vmnovel.jumeng;

import android.app.Activity;
import android.view.View;
import com.zalratec.vmnovel.stub.ad.StandInAd;

public class JMRewardVideoLoader {
    private final Activity activity;
    private final String codeId;
    private JMSplashAdCallBack callBack;

    public JMRewardVideoLoader(Activity activity, String codeId) {
        this.activity = activity;
        this.codeId = codeId;
    }

    public void setSplashAdCallBack(JMSplashAdCallBack callBack) { this.callBack = callBack; }

    /** Loads and plays the ad: a reward video when reward is true, a full-screen ad otherwise. */
    public void loadAd(final boolean reward) {
        StandInAd.load(activity, codeId, new StandInAd.Listener() {
            @Override public void onLoaded(View ad) {
                StandInAd.showFull(activity, reward, new StandInAd.Listener() {
                    @Override public void onShow() { callBack.onAdShow(); }
                    @Override public void onClose() { callBack.onAdClose(); }
                });
            }
            @Override public void onError(int code, String msg) { callBack.onAdFail(code, msg); }
        });
    }

    /** The ad watched to unlock video caching: played like loadAd. */
    public void buffAd(boolean reward) { loadAd(reward); }
}
