/*
 * Drives the CSJ SDK directly: each call builds an AdSlot for a code id and loads through a new
 * TTAdNative. SDK listener events are turned into calls on an AdCallback, a view callback or a
 * reward method. Calls that take a position first look up the code id with
 * FunUtils.getAdMerchantCodeId. showChaPing and showVideo also count the request in SPUtils. Feed
 * ads are stored through AdManager.saveViewAd together with a bitmap from snapshot.
 */
package com.zalratec.vmnovel.utils.manager

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.blankj.utilcode.util.SPUtils
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.bytedance.sdk.openadsdk.TTSplashAd
import com.zalratec.vmnovel.Constant
import com.zalratec.vmnovel.XsApp
import com.zalratec.vmnovel.ad.dialog.AdLoadDialog
import com.zalratec.vmnovel.utils.FunUtils
import com.zalratec.vmnovel.utils.MLog

/**
 * 穿山甲 (CSJ) ads: splash, full-screen interstitial, reward video, banner and feed.
 */
object AdManagerCSJ {
    /**
     * The name passed to onAdShow by the splash and full-screen paths.
     */
    private const val NAME = "CSJ"

    /** What a CSJ splash or full-screen ad tells its caller. */
    interface AdCallback {
        /**
         * Every method has an empty default, so callers override only what they need; showChaPing
         * overrides onNoAD alone.
         */
        fun onAdShow(name: String) {}
        fun onADExposure() {}
        fun onADDismissed() {}
        fun onADClicked() {}
        fun onVideoComplete() {}
        fun onVideoError(errorCode: Int) {}
        fun onNoAD(errorCode: Int) {}
    }

    fun init() {
        // Returns at once when no config is stored or it has no ads_csj entry; an empty app_id
        // also skips TTAdSdk.init.
        val csj = PrefsManager.getSdkConfig()?.ads_csj ?: return
        if (csj.app_id.isNotEmpty()) TTAdSdk.init(XsApp.getInstance(), csj.app_id, csj.app_name)
    }

    // Counted under "position=merchant" like the GroMore manager's requests.
    private fun count(adPosition: String) {
        // The count is read and then written: a key never seen reads as 0, so its first request
        // stores 1.
        val key = adPosition + "=" + Constant.CSJ
        SPUtils.getInstance().put(key, SPUtils.getInstance().getInt(key, 0) + 1)
    }

    private fun slot(codeId: String, count: Int = 1) = AdSlot.Builder().setCodeId(codeId).setAdCount(count).build()

    fun loadSplashAd(codeId: String, context: Activity, container: ViewGroup, callback: AdCallback) {
        TTAdSdk.createAdNative(context).loadSplashAd(slot(codeId), object : TTAdNative.SplashAdListener {
            // A load failure reaches the caller only as onNoAD with the SDK code; the message is
            // dropped.
            override fun onError(code: Int, message: String?) = callback.onNoAD(code)

            override fun onSplashAdLoad(ad: TTSplashAd) {
                ad.setSplashInteractionListener(object : TTSplashAd.SplashInteractionListener {
                    // One SDK show event becomes onAdShow, then onADExposure, in that order.
                    override fun onAdShow() {
                        callback.onAdShow(NAME)
                        callback.onADExposure()
                    }

                    override fun onAdClicked() = callback.onADClicked()
                    override fun onAdDismissed() = callback.onADDismissed()
                })
                // The splash is placed in the caller's container as soon as it loads.
                ad.showSplashView(container)
            }
        })
    }

    /** Loads a full-screen interstitial and shows it once cached. */
    fun showInterFullAd(context: Activity, codeId: String, callback: AdCallback) {
        // Shared by two callbacks: the load event stores the ad and the cached event shows it, so
        // playback waits for caching.
        var fullAd: TTFullScreenVideoAd? = null
        TTAdSdk.createAdNative(context).loadFullScreenVideoAd(slot(codeId), object : TTAdNative.FullScreenVideoAdListener {
            override fun onError(code: Int, message: String?) = callback.onNoAD(code)

            override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd) {
                fullAd = ad
            }

            // If no load event came first, fullAd is null and nothing is shown or reported.
            override fun onFullScreenVideoCached() {
                fullAd?.setFullScreenVideoAdInteractionListener(object : TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
                    override fun onAdShow() {
                        callback.onAdShow(NAME)
                        callback.onADExposure()
                    }

                    // Any close counts as completion: onVideoComplete is called, then
                    // onADDismissed.
                    override fun onAdClose() {
                        callback.onVideoComplete()
                        callback.onADDismissed()
                    }
                })
                fullAd?.showFullScreenVideoAd(context)
            }
        })
    }

    fun showChaPing(adPostion: String, context: Activity) {
        // The request is counted before the code id is looked up or loading starts, so failed
        // loads are counted too.
        count(adPostion)
        val codeId = FunUtils.getAdMerchantCodeId(adPostion, Constant.CSJ)
        MLog.e("showChaPing", "$codeId,$adPostion")
        showInterFullAd(context, codeId, object : AdCallback {
            override fun onNoAD(errorCode: Int) = MLog.e("showChaPing", "onNoAD $errorCode")
        })
    }

    /**
     * Only type 1 loads a reward video. method hears 0 when it closes after its reward was
     * verified, -1 when it closes unverified or fails to load.
     */
    fun showVideo(dg: AdLoadDialog, type: Int, adPostion: String, context: Activity, method: (Int) -> Int) {
        count(adPostion)
        val codeId = FunUtils.getAdMerchantCodeId(adPostion, Constant.CSJ)
        MLog.e("showVideo", "type==$type,adPostion=$adPostion,codeId=$codeId")
        // Any type other than 1 stops here, after counting and logging, without dismissing dg or
        // calling method.
        if (type != 1) return
        var rewardAd: TTRewardVideoAd? = null
        // Set by onRewardVerify and read by onAdClose to choose the result.
        var verified = false
        TTAdSdk.createAdNative(context).loadRewardVideoAd(slot(codeId), object : TTAdNative.RewardVideoAdListener {
            override fun onError(code: Int, message: String?) {
                MLog.e("showVideo", "onError $code $message")
                dg.dismissDialog()
                method(-1)
            }

            override fun onRewardVideoAdLoad(ad: TTRewardVideoAd) {
                rewardAd = ad
            }

            override fun onRewardVideoCached() {
                // The loading dialog closes when the video is cached, as it does on a load
                // failure, so it covers only the wait.
                dg.dismissDialog()
                rewardAd?.setRewardAdInteractionListener(object : TTRewardVideoAd.RewardAdInteractionListener {
                    override fun onAdShow() = MLog.e("showVideo", "onAdShow")
                    override fun onRewardVerify(rewardVerify: Boolean) {
                        // Only a true verify sets the flag; a later false does not clear it.
                        if (rewardVerify) verified = true
                    }

                    override fun onAdClose() {
                        // Example: verify(true) and then a close gives method(0); a close with no
                        // verify gives method(-1). The value method returns is ignored.
                        method(if (verified) 0 else -1)
                    }
                })
                rewardAd?.showRewardVideoAd(context)
            }
        })
    }

    /** Renders a banner template ad; callback gets its view, or null when none loads. */
    fun loadBanner(container: ViewGroup, adPosition: String, refreshUnit: Int, callback: (View?) -> Unit) {
        val codeId = FunUtils.getAdMerchantCodeId(adPosition, Constant.CSJ)
        TTAdSdk.createAdNative(container.context).loadBannerExpressAd(slot(codeId), object : TTAdNative.NativeExpressAdListener {
            // An error and an empty ad list both end in callback(null).
            override fun onError(code: Int, message: String?) = callback(null)

            override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>) {
                val ad = ads.firstOrNull() ?: return callback(null)
                // The first ad and the callback are passed on to FunUtils.bindAdListener; this
                // method does not call the callback itself once an ad has loaded.
                FunUtils.bindAdListener(ad, callback)
            }
        })
    }

    /** Preloads three feed ads, registers each in its own frame and keeps them as view ads. */
    fun preloadFeed(context: Activity, adPosition: String) {
        val codeId = FunUtils.getAdMerchantCodeId(adPosition, Constant.CSJ)
        TTAdSdk.createAdNative(context).loadFeedAd(slot(codeId, 3), object : TTAdNative.FeedAdListener {
            override fun onError(code: Int, message: String?) = MLog.e("preloadFeed", "$code $message")

            override fun onFeedAdLoad(ads: MutableList<TTFeedAd>) {
                // Each ad view gets its own FrameLayout. FunUtils.registerAd registers the frame
                // and snapshot draws it, then both go to AdManager.saveViewAd. An empty list saves
                // nothing.
                for (ad in ads) {
                    val frame = FrameLayout(context)
                    frame.addView(ad.adView)
                    AdManager.saveViewAd(FunUtils.registerAd(frame, ad), snapshot(frame))
                }
            }
        })
    }

    /** The ad view drawn at a feed item's size, kept beside it. */
    internal fun snapshot(view: View): Bitmap {
        // The view is measured and laid out at exactly 640 by 360 pixels, whatever its parent.
        // Each snapshot is therefore a 640x360 ARGB_8888 bitmap of 640*360*4 = 921600 bytes.
        // AdManagerGDT reuses this for its feed ads.
        view.measure(View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 640, 360)
        return Bitmap.createBitmap(640, 360, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }
    }
}
