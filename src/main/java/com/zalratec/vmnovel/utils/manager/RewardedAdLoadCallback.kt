/*
 * Records the state of a rewarded video load in AdManagerJHCSJ.loadSuccess and calls
 * AdManagerJHCSJ.disDg() once caching succeeds or loading fails. When the video is cached, it
 * builds an AdData tagged with the ad unit id and RewardVideoCachedMethod and passes it to
 * cacheCb, whose Int result is ignored.
 */
package com.zalratec.vmnovel.utils.manager

import com.bytedance.msdk.api.AdError
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback
import com.zalratec.vmnovel.utils.MLog

/**
 * desc   : 激励视频广告加载回调
 */
internal class RewardedAdLoadCallback(private val adUnitId: String, private val cacheCb: (data: AdData) -> Int) : GMRewardedAdLoadCallback {
    //激励广告加载完成，在这个回调后才能调用show
    override fun onRewardVideoAdLoad() {
        AdManagerJHCSJ.loadSuccess = true
    }

    //在缓存视频成功后回调，接入方可以立即展示
    override fun onRewardVideoCached() {
        AdManagerJHCSJ.disDg()
        AdManagerJHCSJ.loadSuccess = true
        val data = AdData().apply {
            adPosition = adUnitId
            mMethod = RewardVideoCachedMethod
        }
        cacheCb(data)
    }

    //激励视频广告加载失败回调
    override fun onRewardVideoLoadFail(adError: AdError) {
        AdManagerJHCSJ.loadSuccess = false
        MLog.e("AdError::message", adError.message)
        MLog.e("AdError::code", adError.code)
        AdManagerJHCSJ.disDg()
    }
}
