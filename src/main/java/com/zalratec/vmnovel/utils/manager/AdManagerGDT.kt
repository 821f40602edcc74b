package com.zalratec.vmnovel.utils.manager

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.blankj.utilcode.util.SPUtils
import com.zalratec.vmnovel.Constant
import com.zalratec.vmnovel.XsApp
import com.zalratec.vmnovel.ad.dialog.AdLoadDialog
import com.zalratec.vmnovel.stub.ad.StandInAd
import com.zalratec.vmnovel.utils.FunUtils
import com.zalratec.vmnovel.utils.MLog

/**
 * 广点通 / 优量汇 (GDT) ads: splash, interstitial, reward video, banner and feed.
 */
object AdManagerGDT {
    private const val NAME = "GDT"

    /** What a GDT splash tells LaunchAt; onNoAD says whether an ad was shown before it ended. */
    interface AdGunLoadListener {
        fun onAdShow(name: String)
        fun onADDismissed()
        fun onADClicked()
        fun onNoAD(isShow: Boolean)
    }

    internal var inited = false

    fun isInit() = inited

    /** Sets the SDK up only with an ads_ylh app id configured. */
    fun init() {
        val ylh = PrefsManager.getSdkConfig()?.ads_ylh ?: return
        if (ylh.app_id.isEmpty()) return
        StandInAd.init(XsApp.getInstance(), ylh.app_id)
        inited = true
    }

    // Counted under "position=merchant" like the GroMore manager's requests.
    private fun count(adPosition: String) {
        val key = adPosition + "=" + Constant.GDT
        SPUtils.getInstance().put(key, SPUtils.getInstance().getInt(key, 0) + 1)
    }

    private fun codeId(adPosition: String) = FunUtils.getAdMerchantCodeId(adPosition, Constant.MERCHANT_GDT)

    fun loadSplashAd(codeId: String, context: Activity, container: ViewGroup, listener: AdGunLoadListener) {
        StandInAd.load(context, codeId, object : StandInAd.Listener {
            override fun onLoaded(ad: View) = StandInAd.showIn(container, ad, object : StandInAd.Listener {
                override fun onShow() = listener.onAdShow(NAME)
                override fun onClose() = listener.onADDismissed()
            })

            override fun onError(code: Int, msg: String?) = listener.onNoAD(false)
        })
    }

    fun showChaPing(adPostion: String, context: Activity) {
        count(adPostion)
        StandInAd.load(context, codeId(adPostion), object : StandInAd.Listener {
            override fun onLoaded(ad: View) = StandInAd.showFull(context, false, object : StandInAd.Listener {
                override fun onClose() = MLog.e("showChaPing", "onClose")
            })

            override fun onError(code: Int, msg: String?) = MLog.e("showChaPing", "$code $msg")
        })
    }

    /**
     * Only type 1 loads a reward video. method hears 0 when it closes after its reward was
     * verified, -1 when it closes unverified or fails to load.
     */
    fun showVideo(dg: AdLoadDialog, type: Int, adPostion: String, context: Activity, method: (Int) -> Int) {
        count(adPostion)
        val codeId = codeId(adPostion)
        MLog.e("showVideo", "type==$type,adPostion=$adPostion,codeId=$codeId")
        if (type != 1) return
        var verified = false
        StandInAd.load(context, codeId, object : StandInAd.Listener {
            override fun onLoaded(ad: View) {
                dg.dismissDialog()
                StandInAd.showFull(context, true, object : StandInAd.Listener {
                    override fun onReward() {
                        verified = true
                    }

                    override fun onClose() {
                        method(if (verified) 0 else -1)
                    }
                })
            }

            override fun onError(code: Int, msg: String?) {
                dg.dismissDialog()
                method(-1)
            }
        })
    }

    /** callback gets the banner view, or null when none loads. */
    fun loadBanner(container: ViewGroup, adPosition: String, refreshUnit: Int, callback: (View?) -> Unit) {
        StandInAd.load(container.context, codeId(adPosition), object : StandInAd.Listener {
            override fun onLoaded(ad: View) = callback(ad)
            override fun onError(code: Int, msg: String?) = callback(null)
        })
    }

    /** Preloads a feed ad and keeps it as a view ad. */
    fun preloadFeed(context: Activity, adPosition: String) {
        StandInAd.load(context, codeId(adPosition), object : StandInAd.Listener {
            override fun onLoaded(ad: View) = AdManager.saveViewAd(ad, AdManagerCSJ.snapshot(ad))
            override fun onError(code: Int, msg: String?) = MLog.e("preloadFeed", "$code $msg")
        })
    }
}
