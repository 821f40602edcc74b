/*
 * Handles a splash ad load. On timeout or failure it sets AdManagerJHCSJ.mHasLoaded and calls
 * AdManagerJHCSJ.m_method with 0. On success it shows AdManagerJHCSJ.mTTSplashAd in the container
 * passed to the constructor.
 */
package com.zalratec.vmnovel.utils.manager

import android.widget.RelativeLayout
import com.bytedance.msdk.api.AdError
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdLoadCallback
import com.zalratec.vmnovel.utils.MLog

/**
 * desc   : 开屏广告加载回调
 */
internal class SplashAdLoadCallback(private val mSplashContainer: RelativeLayout) : GMSplashAdLoadCallback {
    override fun onAdLoadTimeout() {
        // mHasLoaded is set only on timeout and failure, and success leaves it unchanged.
        AdManagerJHCSJ.mHasLoaded = true
        AdManagerJHCSJ.showToast("开屏广告加载超时")
        AdManagerJHCSJ.m_method.invoke(0)
    }


    override fun onSplashAdLoadFail(adError: AdError) {
        AdManagerJHCSJ.mHasLoaded = true
        MLog.e("onSplashAdLoadFail", adError.message + adError.code)
        AdManagerJHCSJ.m_method.invoke(0)
    }

    override fun onSplashAdLoadSuccess() {
        MLog.e("onSplashAdLoadSuccess", "onSplashAdLoadSuccess")
        // If mTTSplashAd is null when the load succeeds, nothing is shown and m_method is not
        // called.
        if (AdManagerJHCSJ.mTTSplashAd != null) {
            //展示广告，并传入广告展示的容器
            AdManagerJHCSJ.mTTSplashAd!!.showAd(mSplashContainer)
            AdManagerJHCSJ.isBaiduSplashAd = AdManagerJHCSJ.mTTSplashAd!!.adNetworkPlatformId == 6
        }
    }

}
