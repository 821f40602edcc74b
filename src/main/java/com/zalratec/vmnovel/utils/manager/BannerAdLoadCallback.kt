/*
 * Handles the result of a banner ad load and passes the outcome to the
 * AdManagerJHCSJ.m_BannerMethod callback. On success it passes the loaded banner view, and it
 * passes null when loading fails or no banner ad is available. The banner is read from
 * AdManagerJHCSJ.mAdBannerManager, so that manager must be set before the load completes.
 */
package com.zalratec.vmnovel.utils.manager

import com.bytedance.msdk.adapter.TToast
import com.bytedance.msdk.api.AdError
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAdLoadCallback
import com.zalratec.vmnovel.XsApp
import com.zalratec.vmnovel.utils.MLog

/**
 * desc   : banner 广告加载回调
 */
internal class BannerAdLoadCallback : GMBannerAdLoadCallback {
    override fun onAdFailedToLoad(adError: AdError) {
        TToast.show(XsApp.context, "广告加载失败")
        AdManagerJHCSJ.mIsLoaded = false
        MLog.e("onAdFailedToLoad", "load banner ad error : " + adError.code + ", " + adError.message)
        AdManagerJHCSJ.m_BannerMethod.invoke(null)
    }

    override fun onAdLoaded() {
        try {
            if (AdManagerJHCSJ.mAdBannerManager == null) {
                throw NullPointerException()
            }
            val bannerAd = AdManagerJHCSJ.mAdBannerManager!!.bannerAd
            if (bannerAd != null) {
                MLog.e("广告加载成功", "广告加载成功")
                AdManagerJHCSJ.m_BannerMethod.invoke(bannerAd.bannerView)
            } else {
                MLog.e("广告加载失败", "广告加载失败")
                AdManagerJHCSJ.m_BannerMethod.invoke(null)
            }
            // This is set even when bannerAd was null, and BannerAdListener clears it again on
            // show or show failure.
            AdManagerJHCSJ.mIsBannerLoaded = true
            if (AdManagerJHCSJ.mAdBannerManager != null) {
                AdManagerJHCSJ.mAdBannerManager!!.printLoadAdInfo()
            } else {
                throw NullPointerException()
            }

        } catch (e: Exception) {
            // If mAdBannerManager is null at the start, the thrown exception is only logged and
            // m_BannerMethod is never invoked.
            MLog.e("onAdLoaded", e.message)
        }

    }
}
