/*
 * Stores a batch of loaded native feed ads in AdManagerJHCSJ.scFeedList and sets
 * XsApp.feedAdsReady so other code can use them. An empty batch only logs and shows a toast on the
 * given activity, and a load failure is only logged.
 */
package com.zalratec.vmnovel.utils.manager

import android.app.Activity
import com.bytedance.msdk.adapter.TToast
import com.bytedance.msdk.api.AdError
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdLoadCallback
import com.zalratec.vmnovel.XsApp
import com.zalratec.vmnovel.utils.MLog

/**
 * desc   : 信息流广告加载回调
 */
internal class FeedAdLoadCallback(private val context: Activity) : GMNativeAdLoadCallback {

    override fun onAdLoaded(ads: MutableList<GMNativeAd>) {
        // This requires mAdFeedManager to be set, because the !! throws before any ads are stored.
        AdManagerJHCSJ.mAdFeedManager!!.printLoadAdInfo()
        AdManagerJHCSJ.mAdFeedManager!!.printLoadFailAdnInfo()
        // An empty list leaves scFeedList and XsApp.feedAdsReady unchanged.
        if (ads.isEmpty()) {
            MLog.e("on FeedAdLoaded: ad is null!")
            TToast.show(context, "广告加载失败！")
            return
        }
        MLog.e("onADLoaded", "${ads.size}")


        // The new batch replaces the previous list instead of being appended.
        AdManagerJHCSJ.scFeedList = ads

        XsApp.feedAdsReady = true

    }

    override fun onAdLoadedFail(adError: AdError) {
        MLog.e("onAdLoadedFail", adError.message)

    }
}
