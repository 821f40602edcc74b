/*
 * Drives one shared set of GroMore mediation ads (rewarded video, splash, banner, interstitial
 * full-screen and native feed) from a single object whose fields carry state between a load
 * request and the listener events that follow it. Each entry point stores the caller's result
 * lambda in a lateinit field before it starts a load, and the listeners later report outcomes
 * through that field, so a listener event must never run before its entry point has assigned it.
 * Rewarded video goes through showVideo or showDaoMeiVideo, then loadAdWithCallback and loadAd,
 * then show, and its closing result is reported to m_method. Several entry points also keep a
 * per-position counter in SPUtils under the key position + "=" + Constant.GROMORE.
 */
package com.zalratec.vmnovel.utils.manager

import android.annotation.SuppressLint
import android.app.Activity
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.blankj.utilcode.util.SPUtils
import com.bytedance.msdk.adapter.TToast
import com.bytedance.msdk.api.AdError
import com.bytedance.msdk.api.reward.RewardItem
import com.bytedance.msdk.api.v2.GMMediationAdSdk
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAdListener
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdListener
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAd
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdListener
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash
import com.zalratec.vmnovel.Constant
import com.zalratec.vmnovel.XsApp
import com.zalratec.vmnovel.ad.dialog.AdLoadDialog
import com.zalratec.vmnovel.utils.FunUtils
import com.zalratec.vmnovel.utils.MLog
import com.zalratec.vmnovel.utils.manager.config.GMAdManagerHolder
import java.util.HashMap

object AdManagerJHCSJ {
    internal var isBaiduSplashAd: Boolean = false
    /**
     * Replaced by a new manager on every preloadFeed call with a non-empty code id.
     */
    @SuppressLint("StaticFieldLeak")
    var mAdFeedManager: AdFeedManager? = null//聚合feed 曝光图片

    /**
     * Gate for showChaFullAd; showInterFullAd clears it before each load and showChaFullAd clears
     * it after a show, so one load yields at most one show.
     */
    var mChaFullLoadSuccess: Boolean = false

    var mBannerContainer: LinearLayout? = null//banner容器
    /**
     * Must be true, together with a non-null mAdBannerManager, before showBannerAd puts anything
     * into the container.
     */
    var mIsBannerLoaded = false
    internal var mAdBannerManager: AdBannerManager? = null
    private var mAdBannerListener: GMBannerAdListener? = null
    var mGMInterstitialFullAdListener: GMInterstitialFullAdListener? = null
    /**
     * Result lambdas are lateinit, so invoking one before an entry point has assigned it throws
     * UninitializedPropertyAccessException; the splash and rewarded listeners share m_method, so
     * whichever entry point ran last receives their events.
     */
    lateinit var m_methodChaFull:  (Int) -> Int
    lateinit var m_method:  (Int) -> Int
    lateinit var m_BannerMethod: (View?) -> Unit
    lateinit var m_cache_cb:  (AdData) -> Int

    internal var mTTSplashAd: GMSplashAd? = null
    internal var mttRewardAd: GMRewardAd? = null
    private const val mForceGoMain = false//是否强制跳转到主页面
    /**
     * Handed to the splash slot builder as its timeout.
     */
    private var AD_TIME_OUT = 4000
    private const val mIsExpress = false//是否请求模板广告
    private val mAdUnitId: String? = null
    private var mIsFullLoaded: Boolean = false// 全面屏广告ID是否加载完成
    @SuppressLint("StaticFieldLeak")
    var mAdInterstitialFullManager: AdInterstitialFullManager? = null
    private var mAdPostion: String? = null
    private var mContext: Activity? = null
    private const val onPaused = false
    private var baiduSplashAdClicked = false
    internal var loadSuccess = false
    internal var mIsLoaded = false
    internal var mHasLoaded = false
    /**
     * Drained from the front by popShuJiaListFeed.
     */
    var scFeedList:  MutableList<GMNativeAd>? = null// 书架原生信息流


    /**
     * Held from showVideo until disDg dismisses it and drops the reference.
     */
    var g_dg: AdLoadDialog? = null
    internal var CodeId:String = ""

    /**
     * Registered only when the mediation config is not yet loaded, in place of starting a load.
     */
    private val mSettingConfigCallback = SettingConfigCallback()

    /**
     * Stores the result and cache lambdas in fields so the listeners and the retry path can reach
     * them later.
     */
    private fun loadAdWithCallback(adUnitId: String, orientation: Int, context: Activity,  method:  (Int) -> Int,  cb: (AdData) -> Int) {//广告加载回调
        XsApp.csjContext = context
        m_method =  method
        m_cache_cb = cb

        if (GMMediationAdSdk.configLoadSuccess()) {
            MLog.e("loadAdWithCallback", "load ad 当前config配置存在，直接加载广告")
            loadAd(adUnitId, orientation, context, m_cache_cb)
        } else {
            MLog.e("loadAdWithCallback", "load ad 当前config配置不存在，正在请求config配置....")
            // Without a config the caller is told 999 right away and the loading dialog is closed;
            // e.g. an AdCallback passed as the method turns 999 into onNoAD(999).
            m_method(999)
            disDg()
            GMMediationAdSdk.registerConfigCallback(mSettingConfigCallback)
        }

    }

    private val mTTRewardedAdListener = object : GMRewardedAdListener {
        override fun onRewardClick() {
            Log.d("XsApp.csjContext", "onRewardClick")
        }

        // The verify flag is set even when customData is null; the loop only logs the entries.
        override fun onRewardVerify(rewardItem: RewardItem) {
            val evInfo = rewardItem.customData
            MLog.e("XsApp.csjContext","onVideoError${evInfo!=null}")
            m_rewardVerify=true
            if (evInfo != null) {
                m_rewardVerify=true
                for (entry: Map.Entry<String, Any> in rewardItem.customData.entries) {
                    MLog.e("XsApp.csjContext", "onRewardVerify${entry.key} + ${entry.value} ")
                }
            }

        }

        override fun onRewardedAdShow() {
            Log.d("XsApp.csjContext", "onRewardedAdShow")
        }

        override fun onRewardedAdShowFail(error: AdError) {}
        // Reports 0 when a reward was verified since the last loadAd and -1 otherwise, so closing
        // a video early yields -1.
        override fun onRewardedAdClosed() {
            m_method(if(m_rewardVerify) 0 else -1)
            Log.d("XsApp.csjContext", "onRewardedAdClosed")
        }


        override fun onVideoComplete() {
            Log.d("XsApp.csjContext", "onVideoComplete")
        }

        // A playback error reports 0, the same code as a verified close.
        override fun onVideoError() {
            m_method(0)
            Log.d("XsApp.csjContext", "onVideoError")
        }

        override fun onSkippedVideo() {}
    }

    /**
     * Runs the position's stored action only when adPosition differs from the empty string; a null
     * adPosition also counts as different, so mMethod runs, and a null mMethod then throws. Always
     * returns 0.
     */
    fun autoReadVideoCb(data: AdData): Int {
        if (!TextUtils.equals(data.adPosition, "")) {
            data.mMethod!!.invoke()
        }
        return 0
    }

    private fun loadAd(adUnitId: String, orientation: Int, activity: Activity?,   cacheCb: (AdData) -> Int) {
        // Resetting here keeps a verify from an earlier video from turning this video's close into
        // a 0.
        m_rewardVerify=false
        // The activity must be non-null; the !! throws otherwise.
        mttRewardAd = GMRewardAd(activity!!, adUnitId)
        val extraInfo = HashMap<String, String>()
        extraInfo["pangle"] = "pangle media_extra"
        extraInfo["gdt"] = "gdt custom data"
        extraInfo["ks"] = "ks custom data"
        val adSlot = GMAdSlotRewardVideo.Builder()
            .setMuted(true)
            .setVolume(0f)
            .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
            .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
            .setCustomData(extraInfo)
            .setRewardName("金币") //奖励的名称
            .setRewardAmount(3)  //奖励的数量
            .setUserID("user123")//用户id
            .setUseSurfaceView(true) //设置渲染视图类型：true（SurfaceView） false(TextureView)
            .setOrientation(orientation)//视频的播放方向
            .build()

        // The load callback receives the unit id and cache callback, since the listener does not
        // keep them.
        mttRewardAd?.loadAd(adSlot, RewardedAdLoadCallback(adUnitId,cacheCb))
    }


    /**
     * 展示已加载的激励视频广告
     */
    internal fun show() {
        // Both loadSuccess and the ad's own readiness must hold, and a null mttRewardAd counts as
        // not ready.
        if (!loadSuccess) {
            TToast.show(XsApp.csjContext, "请先加载广告")
            return
        }
        if (mttRewardAd?.isReady != true) {
            TToast.show(XsApp.csjContext, "请先加载广告")
            return
        }
        // The listener is attached just before showing, so the close and error events reach the
        // m_method stored by the latest load.
        mttRewardAd?.setRewardAdListener(mTTRewardedAdListener)
        mttRewardAd?.showRewardAd(XsApp.csjContext)
    }

    /**
     * 把已加载的banner放进容器
     */
    internal fun showBannerAd() {
        // Old views are removed first so the container never holds two banners; a null bannerAd
        // leaves it empty with no toast.
        if (mIsBannerLoaded && mAdBannerManager != null) {
            mBannerContainer!!.removeAllViews()
            if (mAdBannerManager!!.bannerAd != null) {
                val bannerView = mAdBannerManager!!.bannerAd.bannerView
                if (bannerView != null) {
                    mAdBannerManager!!.printShowAdInfo()
                    mBannerContainer!!.addView(bannerView)
                } else {
                    TToast.show(XsApp.curActivity, "请重新加载广告")
                }
            }
        } else {
            TToast.show(XsApp.curActivity, "请先加载广告")
        }
    }

    internal fun showToast(msg: String) {
        MLog.e("showToast","msg"+msg)
    }

    fun loadSplashAd(mCodeId: String, context: Activity,  mSplashContainer: RelativeLayout,   method: (Int) -> Int){//开屏加载回调
        this.m_method = method
        MLog.e("loadSplashAd",mCodeId)
        // Kept in mTTSplashAd so the loaded ad can still be reached after this method returns.
        val mTTSplashAd = GMSplashAd(context, mCodeId)

        this.mTTSplashAd = mTTSplashAd
        mTTSplashAd.setAdSplashListener(mSplashAdListener)
        val adSlot = GMAdSlotSplash.Builder()
            .setImageAdSize(1080, 1920)
            .setTimeOut(AD_TIME_OUT)
            .setSplashButtonType(1)
            .setDownloadType(1)
            .build()
        val gmNetworkRequestInfo =
            SplashNetworkRequestInfo()
        mTTSplashAd.loadAd(adSlot, gmNetworkRequestInfo, SplashAdLoadCallback(mSplashContainer))


    }

    var mSplashAdListener: GMSplashAdListener  = object:GMSplashAdListener{
        override fun onAdShow() {
            showToast("开屏广告展示")
        }

        override fun onAdShowFail(adError: AdError) {
        }

        override fun onAdClicked() {
            baiduSplashAdClicked = true
            showToast("开屏广告被点击")
        }

        override fun onAdDismiss() {
            showToast("开屏广告倒计时结束关闭")

            if(isBaiduSplashAd && onPaused){
                m_method(0)
            }
            // Every normal dismissal reports 0 to the splash caller.
            m_method(0)
        }

        override fun onAdSkip() {
            showToast("开屏广告点击跳过按钮")
            // A skip reports the same 0 as a dismissal, so the caller cannot tell them apart.
            m_method(0)
        }

    }


    fun  initSDK() {
        val sdkConfig = PrefsManager.getSdkConfig()
        // Nothing is initialised when the stored config or its ads_gromore section is missing.
        sdkConfig?.ads_gromore?.let {
            val APP_ID = it.app_id
            // Also stops when FunUtils holds no config result, even if ads_gromore is present.
            if (FunUtils.sdkConfigResultBean == null) {
                return
            }
            // An empty app_name falls back to the built-in default name.
            val APP_NAME = if (it.app_name != "") {
                it.app_name
            } else {
                "微趣免费小说_android"
            }
            MLog.e("appid == ", APP_ID + APP_NAME + "}")
            // SDK init is skipped when app_id is "1".
            if (APP_ID != "1") {
                GMAdManagerHolder.init(XsApp.getInstance(), APP_ID, APP_NAME)
            }
        }

    }


    //聚合banner
    fun loadBanner(bannerContainer: LinearLayout, adPosition: String, callback: (View?) -> Unit) {

        // Bumps this position's show counter: a stored value of 4 becomes 5, and a missing key
        // starts from 0 and becomes 1.
        SPUtils.getInstance().put(adPosition+"="+Constant.GROMORE, SPUtils.getInstance().getInt(adPosition+"="+Constant.GROMORE,0) + 1)
        val codeId: String = FunUtils.getAdMerchantCodeId(adPosition,Constant.GROMORE)
        MLog.e("Constant.GROMORE", codeId)

        m_BannerMethod=callback
        // Container, listener and manager are created only on the first call; later calls reuse
        // them, so a different container passed later is ignored and the manager keeps the
        // activity that was current the first time.
        if (mBannerContainer == null) {
            mBannerContainer = bannerContainer
        }
        if (mAdBannerListener == null) {
            mAdBannerListener = BannerAdListener()
        }
        if (mAdBannerManager == null) {
            mAdBannerManager = AdBannerManager(XsApp.curActivity, BannerAdLoadCallback(),
                mAdBannerListener
            )
        }
        // The banner load starts 200 ms later on the container's handler, not during this call.
        bannerContainer.postDelayed(BannerRunnable(codeId),200L)

    }

    /**
     * 预加载书架原生feed
     */
    fun preloadFeed(context: Activity,adPosition:String) {
        val codeId: String = FunUtils.getAdMerchantCodeId(adPosition,Constant.GROMORE)
        // An empty or null code id skips the load and only logs it.
        if (!codeId.isNullOrEmpty()) {
            mAdFeedManager = AdFeedManager(context, FeedAdLoadCallback(context))
            mAdFeedManager!!.loadAdWithCallback(codeId, 5, 1)
        }else{
            MLog.e("codeId == ",codeId)
        }
    }

    /**
     * 取出一条原生feed资源
     */
    fun popShuJiaListFeed(): GMNativeAd? {
        scFeedList?.let {
            // At two or fewer remaining ads a refill starts before taking one: with 2 ads it
            // preloads and returns the first, leaving 1.
            if (it.size <= 2) {
                //预加载广告
                preloadFeed(XsApp.curActivity,"VIDEO_STREAM")
            }
            // An empty list returns null, and a null list also preloads and then returns null.
            return if(it.size!=0) {it.removeAt(0)} else {null}
        }
        //预加载广告
        preloadFeed(XsApp.curActivity,"VIDEO_STREAM")
        return null
    }

    fun disDg(){
        // Dropping the reference makes a second call do nothing.
        g_dg?.let {
            it.dismissDialog()
            g_dg = null
        }

    }

    private var m_rewardVerify=false
    /**
     * The dialog is stored and the counter bumped for every type, but only type 1 requests a
     * video, in orientation 1 with autoReadVideoCb as the cache callback.
     */
    fun showVideo(dg: AdLoadDialog, type: Int, adPostion: String, context: Activity, method: (Int) -> Int) {
        g_dg=dg
        SPUtils.getInstance().put(adPostion + "=" + Constant.GROMORE, SPUtils.getInstance().getInt(adPostion + "=" + Constant.GROMORE, 0) + 1)
        val codeId: String = FunUtils.getAdMerchantCodeId(adPostion,Constant.GROMORE)
        mAdPostion=adPostion
        MLog.e("showVideo", "type==$type,adPostion=$adPostion,codeId=$codeId")
        if (type == 1) {
            loadAdWithCallback(codeId,1,context,method,::autoReadVideoCb)
        }

    }
    /**
     * 预加载资源
     */
    fun  showInterFullAd(context: Activity,posId:String,method:(Int)->Int) {//聚合插屏加载回调
        // The listener and manager are built once, so the manager keeps the first activity, while
        // mContext, used by showChaFullAd, follows the latest call.
        m_methodChaFull=method
        mContext = context
        MLog.e("showInterFullAd","showInterFullAd")
        if (mGMInterstitialFullAdListener == null) {
            MLog.e("showInterFullAd","mGMInterstitialFullAdListener")
            mGMInterstitialFullAdListener = InterFullAdListener()
        }
        if (mAdInterstitialFullManager == null) {
            MLog.e("showInterFullAd","mAdInterstitialFullManager")
            mAdInterstitialFullManager = AdInterstitialFullManager(mContext!!,AdManagerJHCSJInterFullAdLoadCallback())
        }
        mChaFullLoadSuccess = false
        mAdInterstitialFullManager!!.loadAdWithCallback(posId)

    }

    fun showDaoMeiVideo(type:Int,adPostion: String,context: Activity,method: (Int) -> Int,method1: (AdData) -> Int) {
        SPUtils.getInstance().put(adPostion+"=" + Constant.GROMORE, SPUtils.getInstance().getInt(adPostion+"=" + Constant.GROMORE, 0) + 1)
        // The code id is looked up under the position plus type: position "X" with type 2 looks up
        // "X_2".
        val codeId: String = FunUtils.getAdMerchantCodeId(adPostion + "_" + type, Constant.GROMORE)
        if (type==1) {
            loadAdWithCallback(codeId, 1, context, method, method1)
        }else{
                // Any type other than 1 skips loading and hands method1 an action that closes the
                // dialog and reports 1; since this branch does not assign m_method, the action
                // reaches the lambda stored most recently elsewhere.
                method1(
                    AdData().also {
                        it.adPosition = adPostion
                        it.mMethod = {
                            disDg()
                            m_method(1)
                        }
                    }
                )

        }
    }
    /**
     * 展示已加载的插屏广告
     */
    fun showChaFullAd() {
        MLog.e("showInterFullAd","showChaFullAd")
        if (mChaFullLoadSuccess && mAdInterstitialFullManager != null) {
            // Showing needs a loaded flag, a built ad and isReady; any miss only logs.
            if (mAdInterstitialFullManager!!.gmInterstitialFullAd != null) {
                if (mAdInterstitialFullManager!!.gmInterstitialFullAd.isReady) {
                    mAdInterstitialFullManager!!.gmInterstitialFullAd.setAdInterstitialFullListener(mGMInterstitialFullAdListener)
                    MLog.e("showInterFullAd","showAd")

                    mAdInterstitialFullManager!!.gmInterstitialFullAd.showAd(mContext)
                    mAdInterstitialFullManager!!.printSHowAdInfo()
                    mChaFullLoadSuccess = false
                } else {
                    MLog.e("showInterFullAd","当前广告不满足show的条件")
                }
            } else {
                MLog.e("showInterFullAd","当前广告不满足show的条件")
            }
        } else {
            MLog.e("showInterFullAd","请先加载广告")
        }
    }

    fun  showChaPing(adPostion: String, context: Activity) {
        SPUtils.getInstance().put(adPostion+"=" + Constant.GROMORE, SPUtils.getInstance().getInt(adPostion+"=" + Constant.GROMORE, 0) + 1)
        val codeId: String = FunUtils.getAdMerchantCodeId(adPostion,Constant.GROMORE)
        MLog.e("showChaPing",codeId+","+adPostion)
        // The interstitial is requested only when the code id is not "1" and the SDK holder
        // reports it is initialised.
        if (!codeId.equals("1") && GMAdManagerHolder.sInit) {
            AdCsjJhChaPingAt(codeId)
        }
    }

    fun  preLoadVideo(type: Int,adPostion: String,context: Activity,method: (Int) -> Int) {

    }

    /** A splash's or interstitial's listener, handed on as the (Int) -> Int that hears how it ended. */
    interface AdCallback : (Int) -> Int {
        fun onAdShow(name: String)
        fun onADExposure()
        fun onADDismissed()
        fun onADClicked()
        fun onVideoComplete()
        fun onVideoError(errorCode: Int)
        fun onNoAD(errorCode: Int)

        /**
         * Any non-zero code counts as no ad: 0 calls onADDismissed, while 999 or -1 call onNoAD
         * with that code; the return value is always 0.
         */
        override fun invoke(code: Int): Int {
            if (code == 0) onADDismissed() else onNoAD(code)
            return 0
        }
    }
}
