/*
 * Wraps the JM SDK for reward video, full-screen and splash ads behind one singleton. Each entry
 * point builds a fresh loader or splash view, attaches a callback and starts loading. That
 * callback invokes the caller's method with 0 on failure and on close, and ignores show and click
 * events. showVideo is the main path: it takes the loading dialog, increments a per-position
 * counter in SharedPreferences, resolves the code id and picks reward or full-screen by type.
 */
package com.zalratec.vmnovel.utils.manager

import android.app.Activity
import android.content.Context
import android.widget.RelativeLayout

import com.blankj.utilcode.util.SPUtils
import com.zalratec.vmnovel.Constant
import com.zalratec.vmnovel.XsApp
import com.zalratec.vmnovel.ad.dialog.AdLoadDialog
import com.zalratec.vmnovel.jumeng.JMRewardVideoLoader
import com.zalratec.vmnovel.jumeng.JMSDK
import com.zalratec.vmnovel.jumeng.JMSplashAdCallBack
import com.zalratec.vmnovel.jumeng.JMSplashAdView
import com.zalratec.vmnovel.utils.FunUtils
import com.zalratec.vmnovel.utils.MLog

object AdManagerJM {
    /**
     * Holds the dialog passed to showVideo so disDg can dismiss it; it is null when nothing is
     * pending.
     */
    var g_dg: AdLoadDialog? = null

    /**
     * Dismisses and clears g_dg, and does nothing when it is already null, so repeat calls are
     * harmless.
     */
    fun disDg() {
        if (g_dg != null) {
            g_dg!!.dismissDialog()
            g_dg = null
        }
    }

    fun init() {
        // Initializes the SDK with the application instance and FunUtils.AppID.
        JMSDK.getInstance().initSdk(XsApp.getInstance(), FunUtils.AppID, "")
    }

    /**
     * Calls buffAd(true) instead of loadAd, preparing the reward ad for adPostion. The method gets
     * 0 for both fail and close, so the value cannot tell them apart.
     */
    fun buffAdReward(
        adPostion: String,
        context: Activity,
        method: (code: Int) -> Int
    ) {
        val code_id = FunUtils.getApiId(adPostion)
        val mRewardVideoLoader = JMRewardVideoLoader(
            context,
            code_id
        )
        mRewardVideoLoader.setSplashAdCallBack(object :
            JMSplashAdCallBack {
            override fun onAdShow() {

            }

            override fun onAdFail(p0: Int, p1: String?) {
                method.invoke(0)
            }

            override fun onAdClose() {
                method.invoke(0)
            }

            override fun onAdClick() {

            }

        })
        mRewardVideoLoader.buffAd(true)
    }

    fun showVideo(
        dg: AdLoadDialog,
        type : Int ,
        adPostion: String,
        context: Activity,
        method: (code: Int) -> Int
    ) {
        g_dg = dg

        // count how often this ad position was shown
        SPUtils.getInstance().put(adPostion + "=" + Constant.countKeySuffix, SPUtils.getInstance().getInt(adPostion + "=" + Constant.countKeySuffix, 0) + 1)

        val code_id = FunUtils.getApiId(adPostion)
        MLog.e("showVideo", "type==$type,adPostion=$adPostion,codeId=$code_id")
        // The dialog stored just above is dismissed here, before loading begins.
        disDg()
        // Only type 1 selects a reward video; every other value goes to the full-screen loader.
        if(type == 1) {
            loadAdReward(code_id, context, method)
        }else {
            loadFullAd(code_id, context, method)
        }
    }

    private fun loadAdReward(
        codeId: String,
        context: Activity,
        method: (code: Int) -> Int,
        isShow: Boolean = true
    ) {
        val mRewardVideoLoader = JMRewardVideoLoader(
            context,
            codeId
        )
        mRewardVideoLoader.setSplashAdCallBack(object :
            JMSplashAdCallBack {
            override fun onAdShow() {

            }

            override fun onAdFail(p0: Int, p1: String?) {
                method.invoke(0)
            }

            override fun onAdClose() {
                method.invoke(0)
            }

            override fun onAdClick() {

            }

        })
        // The reward path passes true to loadAd.
        mRewardVideoLoader.loadAd(true)
    }

    fun loadSplashAd(
        mCodeId: String,
        context: Context,
        layout: RelativeLayout,
        method: (code: Int) -> Int
    ) {
        // context is cast to Activity, so passing any other Context throws ClassCastException
        // here.
        val mSplashAdView = JMSplashAdView(context as Activity, mCodeId, layout)
        mSplashAdView.setSplashAdCallBack(object : JMSplashAdCallBack {
            override fun onAdShow() {

            }

            override fun onAdFail(p0: Int, p1: String?) {
                method.invoke(0)
            }

            override fun onAdClose() {
                method.invoke(0)
            }

            override fun onAdClick() {

            }

        })
        mSplashAdView.loadAd()
        // The view is added to layout after loadAd has been called on it.
        layout.addView(mSplashAdView)
    }

    fun loadFullAd(
        codeId: String,
        context: Activity,
        method: (code: Int) -> Int,
        isShow: Boolean = true
    ) {
        // Full-screen ads use the same JMRewardVideoLoader as the reward path.
        val mRewardVideoLoader = JMRewardVideoLoader(
            context,
            codeId
        )
        mRewardVideoLoader.setSplashAdCallBack(object :
            JMSplashAdCallBack {
            override fun onAdShow() {

            }

            override fun onAdFail(p0: Int, p1: String?) {
                method.invoke(0)
            }

            override fun onAdClose() {
                method.invoke(0)
            }

            override fun onAdClick() {

            }

        })
        // The false passed to loadAd is the only difference from loadAdReward's call.
        mRewardVideoLoader.loadAd(false)
    }
}
