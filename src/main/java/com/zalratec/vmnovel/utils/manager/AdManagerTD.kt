/*
 * Loads a TaoDou splash through StandInAd and shows it inside the caller's container. Its events
 * become AdCallback calls: show becomes onAdShow("TD") and then onADExposure, close becomes
 * onADDismissed, and a load error becomes onNoAD with its code.
 */
package com.zalratec.vmnovel.utils.manager

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.zalratec.vmnovel.stub.ad.StandInAd

/**
 * 淘豆 (TaoDou) splash ads.
 */
object AdManagerTD {
    /** What a TaoDou splash tells LaunchAt. */
    interface AdCallback {
        /**
         * All methods default to no-ops; loadSplashAd never calls onVideoComplete, onVideoError or
         * onADClicked.
         */
        fun onAdShow(name: String) {}
        fun onADExposure() {}
        fun onNoAD(errorCode: Int) {}
        fun onVideoComplete() {}
        fun onVideoError(errorCode: Int) {}
        fun onADDismissed() {}
        fun onADClicked() {}
    }

    fun loadSplashAd(codeId: String, context: Activity, container: ViewGroup, callback: AdCallback) {
        StandInAd.load(context, codeId, object : StandInAd.Listener {
            override fun onLoaded(ad: View) = StandInAd.showIn(container, ad, object : StandInAd.Listener {
                override fun onShow() {
                    callback.onAdShow("TD")
                    callback.onADExposure()
                }

                override fun onClose() = callback.onADDismissed()
            })

            override fun onError(code: Int, msg: String?) = callback.onNoAD(code)
        })
    }
}
