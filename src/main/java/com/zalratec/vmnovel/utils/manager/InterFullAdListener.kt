/*
 * Logs interstitial full-screen ad events and reports the end of the ad to
 * AdManagerJHCSJ.m_methodChaFull as an int code. The code is 0 when the ad is closed or its video
 * fails, and it is the SDK error code when showing fails. Other events, including reward
 * verification, click and skip, are only logged.
 */
package com.zalratec.vmnovel.utils.manager

import com.bytedance.msdk.api.AdError
import com.bytedance.msdk.api.reward.RewardItem
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdListener
import com.zalratec.vmnovel.utils.MLog

/**
 * desc   : 插全屏广告的交互监听
 */
internal class InterFullAdListener : GMInterstitialFullAdListener {

    override fun onAdLeftApplication() {
        MLog.e("showInterFullAd", "插全屏广告onAdLeftApplication")
    }

    override fun onAdOpened() {
        MLog.e("showInterFullAd", "插全屏广告onAdOpened")
    }

    override fun onInterstitialFullClick() {
        MLog.e("showInterFullAd", "onInterstitialFullClick")
    }

    //插全屏视广告关闭回调
    override fun onInterstitialFullClosed() {
        AdManagerJHCSJ.m_methodChaFull.invoke(0)
        MLog.e("showInterFullAd", "onInterstitialFullClosed")
    }

    override fun onInterstitialFullShow() {
        MLog.e("showInterFullAd", "onInterstitialFullShow")
    }

    //插全屏视广告展示失败回调
    override fun onInterstitialFullShowFail(adError: AdError) {
        AdManagerJHCSJ.m_methodChaFull.invoke(adError.code)
        MLog.e("showInterFullAd", "onInterstitialFullShowFail")
    }

    override fun onRewardVerify(rewardItem: RewardItem) {
        MLog.e("showInterFullAd", "onRewardVerify！")
    }

    override fun onSkippedVideo() {
        MLog.e("showInterFullAd", "onSkippedVideo")
    }

    override fun onVideoComplete() {
        MLog.e("showInterFullAd", "onVideoComplete")
    }

    //插全屏视广告播放错误
    override fun onVideoError() {
        // A playback error is reported as 0, the same value as a normal close, so the callback
        // cannot tell the two apart.
        AdManagerJHCSJ.m_methodChaFull.invoke(0)
        MLog.e("showInterFullAd", "onVideoError")
    }

}
