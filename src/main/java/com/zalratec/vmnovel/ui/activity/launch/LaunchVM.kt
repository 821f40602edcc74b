/*
 * Runs the splash screen's startup. initData checks the locally stored device and system init
 * data. When a stored integrity check passes, the launch goes on at once; otherwise it waits for
 * the DevInit request that initDev signs and sends. When DevInit answers, an ad-load dialog is
 * shown, and its callback runs initAdInfo. initAdInfo picks the splash merchant and publishes it
 * through preloadAdEvent, or fires loadAdEvent if splash ads are off. The continuation given to
 * initData is held in mMethod.
 */
package com.zalratec.vmnovel.ui.activity.launch

import android.app.Application
import android.os.SystemClock
import android.view.Gravity
import android.view.View
import androidx.databinding.ObservableInt
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.zalratec.vmnovel.Constant
import com.zalratec.vmnovel.HuaweiPushRevicer
import com.zalratec.vmnovel.XsApp
import com.zalratec.vmnovel.ad.dialog.AdLoadDialog
import com.zalratec.vmnovel.data.entity.AdInfoResp
import com.zalratec.vmnovel.data.entity.AdPostion
import com.zalratec.vmnovel.data.entity.DevInit
import com.zalratec.vmnovel.data.network.BaseRepository
import com.zalratec.vmnovel.data.network.BookApi
import com.zalratec.vmnovel.utils.FunUtils
import com.zalratec.vmnovel.utils.MLog
import com.zalratec.vmnovel.utils.OkHttpUtil
import com.zalratec.vmnovel.utils.manager.AdManager
import com.zalratec.vmnovel.utils.manager.PrefsManager
import me.goldze.mvvmhabit.base.BaseViewModel
import me.goldze.mvvmhabit.binding.command.BindingAction
import me.goldze.mvvmhabit.binding.command.BindingCommand
import me.goldze.mvvmhabit.bus.event.SingleLiveEvent
import rx.Subscriber
import rx.observers.Subscribers

class LaunchVM(application: Application) : BaseViewModel<BaseRepository>(application) {
    /**
     * Set to true only when DevInit answers successfully.
     */
    var devInitData = false
    /**
     * Set when the splash ad's sdk_pos_name is "insert_open"; it is never reset to false here.
     */
    var insertOpen = false
    fun isInsertOpen() = insertOpen
    var adUserData: AdInfoResp.ads_user_data? = null
    var eventView: View? = null
    /**
     * The launch continuation. It is cleared when the stored integrity check decides, so it runs
     * either from initData or from initDev, not from both.
     */
    var mMethod: (() -> Int)? = null
    /**
     * Cycles through httpsList indices in retryHttpSource; with 3 entries it goes 0→1→2→0.
     */
    var httpIndex = 0
    var devInitValid = false
    var sysInitData = false
    var tvSkipVisibility = ObservableInt()
    var vmSkipVisibility = ObservableInt()
    /**
     * An empty string means no splash merchant.
     */
    var merchant = ""
    var loadAdEvent = SingleLiveEvent<Boolean>() // 加载广告事件，可能没广告
    var noAdEvent = SingleLiveEvent<Boolean>() // 没广告事件
    var preloadAdEvent = SingleLiveEvent<String>() // 预加载广告事件
    var httpsList = ArrayList<String>()
    var skipCommand = BindingCommand<Any>(BindingAction { loadAdEvent.value = true })

    /**
     * The token is requested with true. On failure it only logs, so no DevInit request is sent. It
     * returns 0 so that it fits a () -> Int callback.
     */
    fun registerHuaweiPush(): Int {
        val onToken: () -> Unit = { initDev() }
        HuaweiPushRevicer.requestToken(true, onToken) {
            MLog.e("--------------获取华为token失败")
        }
        return 0
    }

    private fun initAdInfo() {
        // 缓存广告信息
        val adConfig = PrefsManager.getAdConfig()
        if (adConfig != null) XsApp.getInstance().adInfoResp = adConfig

        AdManager.loadAllFeedAds()

        // 初始化聚合
        AdManager.init(XsApp.getInstance())

        // With ads off for the splash position, merchant is cleared so the polling task falls back to its
        // countdown.
        if (!FunUtils.AdsIsOpen(AdPostion.SPLASH)) {
            tvSkipVisibility.set(View.GONE)
            loadAdEvent.value = true
            merchant = ""
            return
        }

        MLog.e(":adBean == ")

        val adBean = FunUtils.getCurAdData(AdPostion.SPLASH)
        if (adBean != null) {
            if (adBean.sdk_pos_name == "insert_open") insertOpen = true
            // If no splash ad data exists, merchant keeps its previous value.
            merchant = adBean.sdk_name
        }
        MLog.e(":merchant == ", merchant)
        // Per-merchant counter under key "1=<merchant>"; a stored 4 becomes 5, since the prefix
        // increment stores the new value.
        var num: Int = SPUtils.getInstance().getInt("1=$merchant", 0)
        SPUtils.getInstance().put("1=${merchant}", ++num)

        // For the toutiao merchant, the skip text keeps its current visibility.
        if (Constant.merchant_toutiao != merchant) {
            tvSkipVisibility.set(View.GONE) // 开始加载广告，隐藏skip
        }

        vmSkipVisibility.set(View.GONE) // 开始加载广告，隐藏skip

        preloadAdEvent.value = merchant // 预加载
    }

    fun click() {}

    fun fetchSplashAD(sb: Subscriber<Boolean>) {
        var dialog: AdLoadDialog? = null
        // dialog is declared first so its own callback can dismiss it; the subscriber is signalled
        // only when that callback fires.
        dialog = AdLoadDialog(XsApp.LaunchContext, {
            dialog?.dismiss()
            sb.onNext(true)
        }, false)
        dialog.show()
    }

    fun initData(source: String?, method: () -> Int) {
        tvSkipVisibility.set(View.GONE)// 默认不显示跳过
        vmSkipVisibility.set(View.GONE)

        mMethod = method
        eventView = View(XsApp.LaunchContext)
        SPUtils.getInstance().put("cacheTask", false)

        // 初始化操作
        val devInitBean = PrefsManager.getDevInitBean()
        devInitValid = devInitBean != null  // 本地有数据
        sysInitData = PrefsManager.getSysInitBean() != null  // 本地有数据
        // Stays true unless the stored check passed and both initAdInfo and method ran without
        // throwing.
        var isNow = true

        // 完整性校验未通过时提示强制升级，通过则直接执行回调
        if (sysInitData && devInitValid && devInitBean?.check_integrity != null) {
            mMethod = null // the stored check decides; DevInit's answer doesn't go on again
            if (devInitBean.check_integrity!!.status != 1) {
                FunUtils.showMustUp(devInitBean.check_integrity!!)
            } else {
                try {
                    initAdInfo() // the stored ad configuration picks the splash before the launch goes on
                    method()
                    isNow = false
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        // Unlike registerHuaweiPush, this path calls initDev on both token success and failure.
        if (isNow) {
            val onToken: () -> Unit = { initDev() }
            val onFail: () -> Unit = { initDev() }
            HuaweiPushRevicer.requestToken(false, onToken, onFail)
        } else {
            OkHttpUtil.initDev()
        }

        ToastUtils.getDefaultMaker().setGravity(Gravity.CENTER, 0, 0)

        // Returning from the foreground skips the network check, so no loadAdEvent or toast is
        // fired.
        if (source != null && source == "backToForeground") {
            return
        }

        if (!NetworkUtils.isConnected()) {
            loadAdEvent.value = true
            ToastUtils.showShort("请检查网络连接")
        }
    }

    fun apiBack(id: Int = 0) {
    }

    fun retryHttpSource() {
        // An empty list has lastIndex -1, so the index stays 0.
        httpIndex = if (httpIndex >= httpsList.lastIndex) 0 else ++httpIndex
        // Blocks the calling thread for one second before the token request is sent again.
        SystemClock.sleep(1000)
        registerHuaweiPush()
    }

    override fun onCreate() {
        super.onCreate()
        XsApp.getInstance().addAct("启动页")
    }

    fun initDev(): Int {
        val body: MutableMap<String, String> = HashMap()
        body["device_token"] = PrefsManager.getHuaWeiToken()
        // The time in seconds; for example, 12345678 ms gives "12345".
        val ts = (System.currentTimeMillis() / 1000).toString()
        body["t"] = ts
        body["h_sign"] = FunUtils.h_sign(ts)
        body["app_sign"] = FunUtils.SHA1_MD5(XsApp.curActivity)
        BookApi.getInstanceStatic().DevInit(body).subscribe(object : Subscriber<DevInit>() {
            override fun onNext(devInit: DevInit?) {
                // Captured when the answer arrives; false means the stored check has already
                // decided the launch.
                val launchWaits = mMethod != null
                devInitData = true

                devInitValid = true
                // The ad configuration is fetched before the splash merchant is picked. A launch
                // without a stored integrity check goes on from here, through the same check.
                fetchSplashAD(Subscribers.create {
                    initAdInfo()
                    val integrity = devInit?.check_integrity
                    // A DevInit integrity status other than 1 forces an upgrade. A null check or a
                    // status of 1 lets the launch continue.
                    if (launchWaits && integrity != null && integrity.status != 1) FunUtils.showMustUp(integrity)
                    else if (launchWaits) mMethod?.invoke()
                })
            }

            override fun onCompleted() {
            }

            override fun onError(e: Throwable?) {
                apiBack()
                // On error there is no dialog and no initAdInfo; the continuation runs directly if
                // it is still set.
                mMethod?.invoke()
            }
        })
        return 0
    }

    override fun onAny(owner: LifecycleOwner?, event: Lifecycle.Event?) {
    }
}
