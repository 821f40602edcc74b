/*
 * Routes ad work to per-network managers chosen by a merchant string, and keeps a small in-memory
 * queue of ready-made view ads with their bitmaps. init starts all four network SDKs, but only
 * once a stored SDK config exists. Feed preloading runs when any checked feed position is open.
 * showVideo checks that the position is open, bumps a persisted show counter, then hands off to
 * one network and passes that network's result straight back to the caller. Views enter the queue
 * through saveViewAd and leave oldest-first through popViewAd, while hasViewAd reports whether any
 * are waiting.
 */
package com.zalratec.vmnovel.utils.manager

import android.app.Activity
import android.app.Application
import android.graphics.Bitmap
import android.view.View
import android.widget.LinearLayout
import com.blankj.utilcode.util.SPUtils
import com.zalratec.vmnovel.Constant
import com.zalratec.vmnovel.XsApp
import com.zalratec.vmnovel.ad.dialog.AdLoadDialog
import com.zalratec.vmnovel.data.entity.AdBean
import com.zalratec.vmnovel.utils.FunUtils
import com.zalratec.vmnovel.utils.MLog
import java.util.Timer

object AdManager {

    /**
     * Only written by setShowStatus and read by isShowStatus; nothing in this object acts on it.
     */
    private var isShowStatus = false

    /**
     * Not assigned in this object, so reading it before some caller sets it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var timer: Timer

    fun preLoadReadAdView(merchant: String, type: Int, adPostion: String, context: Activity, method: (Int) -> Int) {
    }


    fun hasViewAd(): Boolean {
        // Reads the same list that saveViewAd fills and popViewAd drains.
        return cacheViewList.size != 0
    }


    //     初始化广告sdk
    fun init(context: Application) {
        // Without a stored SDK config, none of the four networks is started.
        if (PrefsManager.getSdkConfig() != null) {
            AdManagerJHCSJ.initSDK()
            AdManagerCSJ.init()
            AdManagerGDT.init()
            AdManagerJM.init()
        }
    }

    fun getApiAd(pos_id: Int, sdk_id: Int, tag_id: String, callback: (AdBean?) -> Unit) {
    }

    fun loadAllBanner() {
    }

    fun loadAllFeedAds() {
        val videoStream = FunUtils.AdsIsOpen("VIDEO_STREAM")
        val videoStreamAgain = FunUtils.AdsIsOpen("VIDEO_STREAM")
        val streamRank = FunUtils.AdsIsOpen("STREAM_RANK")
        val streamCategory = FunUtils.AdsIsOpen("STREAM_CATEGORY")

        MLog.e("loadAllFeedAds", "$videoStream,$videoStreamAgain,$streamRank,$streamCategory")
        // Any single open position triggers the preloads, and every preload uses the VIDEO_STREAM
        // position whichever flag was true.
        if (videoStream || videoStreamAgain || streamRank || streamCategory) {
            // Only GDT is checked for initialisation first; the other two networks are asked to
            // preload regardless.
            if (AdManagerGDT.isInit()) {
                AdManagerGDT.preloadFeed(XsApp.curActivity, "VIDEO_STREAM")
            }

            AdManagerJHCSJ.preloadFeed(XsApp.curActivity, "VIDEO_STREAM")
            AdManagerCSJ.preloadFeed(XsApp.curActivity, "VIDEO_STREAM")
        }
    }


    //刷每个缓存视频广告
    fun buffVideo(merchant: String, method: (Int) -> Int) {
        // Only the JM merchant is buffered ahead of time; method hears 0 once its ad is done.
        if (merchant == Constant.JM) {
            MLog.e("开始缓存API", "2")
            AdManagerJM.buffAdReward("REWARD", XsApp.curActivity, {
                MLog.e("buffAdReward", "缓存成功")
                method(0)
            })
        }
    }

    //展示视频广告
    fun showVideo(dg: AdLoadDialog, merchant: String, adPostion: String, context: Activity, method: (Int) -> Int) {
        // A closed position answers 0 at once, without counting and without touching any network.
        if (!FunUtils.AdsIsOpen(adPostion)) {
            method(0)
            return
        }
        // The count rises before dispatch, so it also rises when the merchant matches no branch.
        // For example, a stored 4 becomes 5.
        FunUtils.set_ads_get_count(FunUtils.get_ads_get_count() + 1)
        MLog.e("get_ads_get_count==", FunUtils.get_ads_get_count())
        if (merchant == Constant.GDT) {
            // Every network gets a fixed 1 as its second argument, and its result is forwarded
            // unchanged to method.
            AdManagerGDT.showVideo(dg, 1, adPostion, context, { method(it) })
        } else if (merchant == Constant.CSJ) {
            AdManagerCSJ.showVideo(dg, 1, adPostion, context, { method(it) })
        } else if (merchant == Constant.GROMORE) {
            AdManagerJHCSJ.showVideo(dg, 1, adPostion, context, { method(it) })
        } else if (merchant == Constant.JM) {
            AdManagerJM.showVideo(dg, 1, adPostion, context, { method(it) })
        }
    }

    //展示插屏
    fun showChaPing(adPostion: String, context: Activity, merchant: String) {
        // YYD, TX, CSJ_REWARD and unknown merchants show nothing.
        if (merchant == Constant.GDT) {
            AdManagerGDT.showChaPing(adPostion, context)
        } else if (merchant == Constant.CSJ) {
            AdManagerCSJ.showChaPing(adPostion, context)
        } else if (merchant == Constant.YYD || merchant == Constant.TX) {

        } else if (merchant == Constant.GROMORE) {
            AdManagerJHCSJ.showChaPing(adPostion, context)
        } else if (merchant == Constant.CSJ_REWARD) {

        }
    }

    //加载横幅广告
    fun loadBanner(container: LinearLayout, merchant: String, adPosition: String, refreshUnit: Int = 60, callback: (View?) -> Unit) {
        // Counts requests per position and merchant under the key "position=merchant". Position P
        // with merchant M uses "P=M", and a stored 2 becomes 3 before any load starts.
        SPUtils.getInstance().put("$adPosition=$merchant", SPUtils.getInstance().getInt("$adPosition=$merchant", 0) + 1)

        if (merchant == Constant.GDT) {
            //腾讯广告
            AdManagerGDT.loadBanner(container, adPosition, refreshUnit, callback)
        } else if (merchant == Constant.CSJ) {
            //穿山甲广告
            AdManagerCSJ.loadBanner(container, adPosition, refreshUnit, callback)
        } else if (merchant == Constant.YYD || merchant == Constant.TX) {
        } else if (merchant == Constant.GROMORE) {
            //穿山甲广告
            MLog.e("Constant.GROMORE", Constant.GROMORE)
            // refreshUnit is not passed here, so the refresh value has no effect for GROMORE.
            AdManagerJHCSJ.loadBanner(container, adPosition, callback)
        } else if (merchant == Constant.CSJ_REWARD) {
        }
    }


    //拿缓存广告
    @Synchronized
    fun popViewAd(): ViewCachedAd? {
        // Returns the oldest saved ad first; the lock is on AdManager itself.
        if (cacheViewList.size > 0) {
            return cacheViewList.removeAt(0)
        }
        return null
    }

    //存模板广告
    fun saveViewAd(view: View, bitmap: Bitmap) {
        // Appends at the tail, so popViewAd hands ads out in the order they were saved.
        cacheViewList.add(ViewCachedAd(view, bitmap))
    }


    /**
     * adView is typed Any, so callers must cast it back to the View that was saved.
     */
    class ViewCachedAd(var adView: Any, var bitmap: Bitmap)

    private val cacheApiEndList = mutableListOf<ApiCachedAd>()
    private val cacheViewList = mutableListOf<ViewCachedAd>()

    class ApiCachedAd(var ad: AdBean, var bitmap: Bitmap)


    fun setShowStatus(b: Boolean) {
        isShowStatus = b
    }

    fun isShowStatus(): Boolean {
        return isShowStatus
    }

}
