/*
 * Receives load results for an interstitial full-screen ad and reports them into AdManagerJHCSJ.
 * Both success callbacks set mChaFullLoadSuccess to true. A failure clears the flag and invokes
 * m_methodChaFull with 0. The `!!` on mAdInterstitialFullManager throws if it is null when a
 * callback arrives.
 */
package com.zalratec.vmnovel.utils.manager

import com.bytedance.msdk.api.AdError
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdLoadCallback
import com.zalratec.vmnovel.utils.MLog

class  AdManagerJHCSJInterFullAdLoadCallback : GMInterstitialFullAdLoadCallback {
    override fun onInterstitialFullLoadFail(p0: AdError) {
        //插全屏广告加载失败回调
        AdManagerJHCSJ.mChaFullLoadSuccess = false


        AdManagerJHCSJ.m_methodChaFull.invoke(0)


        MLog.e("showInterFullAd", "onInterstitialFullLoadFail" + p0.message)
        AdManagerJHCSJ.mAdInterstitialFullManager!!.printLoadFailAdnInfo()
    }

    /**
     * Showing starts from this cached callback, not from onInterstitialFullAdLoad, which only sets
     * the flag and logs.
     */
    override fun onInterstitialFullCached() {
        AdManagerJHCSJ.mChaFullLoadSuccess = true
        AdManagerJHCSJ.showChaFullAd()
    }

    override fun onInterstitialFullAdLoad() {
        //插全屏广告加载成功回调

        AdManagerJHCSJ.mChaFullLoadSuccess = true


        MLog.e("showInterFullAd", "插全屏加载成功")
        AdManagerJHCSJ.mAdInterstitialFullManager!!.printLoadAdInfo()
        AdManagerJHCSJ.mAdInterstitialFullManager!!.printLoadFailAdnInfo()
    }

}
