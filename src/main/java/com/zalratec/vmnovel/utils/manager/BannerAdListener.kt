/*
 * Logs banner display events from the ad SDK. Showing or failing to show both reset
 * AdManagerJHCSJ.mIsBannerLoaded, which BannerAdLoadCallback sets after a load, so the flag stays
 * true only until the next display attempt.
 */
package com.zalratec.vmnovel.utils.manager

import com.bytedance.msdk.api.AdError
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAdListener
import com.zalratec.vmnovel.utils.MLog

/**
 * desc   : banner 广告展示监听
 */
internal class BannerAdListener : GMBannerAdListener {
    //banner广告被点击
    override fun onAdClicked() {
        MLog.e("", "onAdClicked")
    }

    //banner广告被关闭
    override fun onAdClosed() {
        MLog.e("", "onAdClosed")
    }

    //该方法在广告点击跳出app后调用
    override fun onAdLeftApplication() {
        MLog.e("", "onAdLeftApplication")
    }

    //该方法在dialog类型广告弹出后调用
    override fun onAdOpened() {
        MLog.d("", "onAdOpened")
    }

    //banner广告展示的时机
    override fun onAdShow() {
        MLog.e("", "onAdShow")
        // The flag is cleared when the banner appears, so a displayed banner no longer counts as
        // loaded.
        AdManagerJHCSJ.mIsBannerLoaded = false
    }

    //banner广告展示失败
    override fun onAdShowFail(adError: AdError) {
        MLog.d("", "onAdShowFail")
        AdManagerJHCSJ.mIsBannerLoaded = false
    }
}
