// Stand-in for CSJ (com.bytedance.sdk.openadsdk) TTAdNative: the ad loader: each request is filled with placeholder ads or fails on an empty code id.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import com.zalratec.vmnovel.stub.ad.StandInAd;
import java.util.ArrayList;
import java.util.List;

public class TTAdNative {
    private final Context context;

    TTAdNative(Context context) { this.context = context; }

    public interface ErrorListener { void onError(int code, String message); }

    public interface SplashAdListener extends ErrorListener { void onSplashAdLoad(TTSplashAd ad); }

    public interface RewardVideoAdListener extends ErrorListener {
        void onRewardVideoAdLoad(TTRewardVideoAd ad);
        void onRewardVideoCached();
    }

    public interface FullScreenVideoAdListener extends ErrorListener {
        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);
        void onFullScreenVideoCached();
    }

    public interface NativeExpressAdListener extends ErrorListener { void onNativeExpressAdLoad(List<TTNativeExpressAd> ads); }

    public interface FeedAdListener extends ErrorListener { void onFeedAdLoad(List<TTFeedAd> ads); }

    private void load(AdSlot slot, final ErrorListener l, final Runnable filled) {
        StandInAd.load(context, slot.codeId, new StandInAd.Listener() {
            @Override public void onLoaded(View ad) { filled.run(); }
            @Override public void onError(int code, String msg) { l.onError(code, msg); }
        });
    }

    public void loadSplashAd(AdSlot slot, final SplashAdListener l) {
        load(slot, l, () -> l.onSplashAdLoad(new TTSplashAd(StandInAd.placeholder(context))));
    }

    public void loadRewardVideoAd(AdSlot slot, final RewardVideoAdListener l) {
        load(slot, l, () -> { l.onRewardVideoAdLoad(new TTRewardVideoAd()); l.onRewardVideoCached(); });
    }

    public void loadFullScreenVideoAd(AdSlot slot, final FullScreenVideoAdListener l) {
        load(slot, l, () -> { l.onFullScreenVideoAdLoad(new TTFullScreenVideoAd()); l.onFullScreenVideoCached(); });
    }

    public void loadBannerExpressAd(AdSlot slot, final NativeExpressAdListener l) {
        final int count = slot.count;
        load(slot, l, () -> {
            List<TTNativeExpressAd> ads = new ArrayList<>();
            // Gives exactly count placeholder ads, or none when count is 0 or less; the SDK may
            // fill fewer than asked.
            for (int i = 0; i < count; i++) ads.add(new TTNativeExpressAd(StandInAd.placeholder(context)));
            l.onNativeExpressAdLoad(ads);
        });
    }

    public void loadFeedAd(AdSlot slot, final FeedAdListener l) {
        final int count = slot.count;
        load(slot, l, () -> {
            List<TTFeedAd> ads = new ArrayList<>();
            for (int i = 0; i < count; i++) ads.add(new TTFeedAd(StandInAd.placeholder(context)));
            l.onFeedAdLoad(ads);
        });
    }
}
