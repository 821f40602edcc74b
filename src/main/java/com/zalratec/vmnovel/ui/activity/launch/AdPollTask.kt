/*
 * Polls on a timer, and each tick reloads the stored runtime-permission flag into LaunchAt. Once
 * that flag and LaunchAt.clickAd are both true, it cancels LaunchAt's timer and starts the splash
 * load picked by the view model's merchant. With an empty merchant, the skip text is hidden and a
 * short countdown runs instead.
 */
package com.zalratec.vmnovel.ui.activity.launch

import android.text.TextUtils
import android.view.View
import com.blankj.utilcode.util.SPUtils
import com.zalratec.vmnovel.Constant
import com.zalratec.vmnovel.utils.MLog
import java.util.TimerTask

// 定时检查，条件满足后按广告商加载开屏
class AdPollTask(private val launchAt: LaunchAt) : TimerTask() {

    override fun run() {
        // Read again on every tick, so a value stored after the task starts is seen on the next
        // run; the flag is false while it is absent.
        launchAt.requestRuntimePermissions = SPUtils.getInstance().getBoolean("REQUESTRUNTIMEPERMISSIONS", false)
        MLog.e("fixedRateTimer", "${launchAt.clickAd} ${launchAt.requestRuntimePermissions}")
        if (launchAt.clickAd && launchAt.requestRuntimePermissions) {
            // The timer is cancelled before dispatching so that later ticks can't start a second
            // load.
            launchAt.timer.cancel()
            // A merchant that matches no branch loads nothing and gets no countdown, because the
            // countdown below only covers the empty string.
            when (launchAt.viewModel.merchant) {
                Constant.merchant_toutiao -> {
                    launchAt.loadGdt()
                    MLog.e("========>>> 加载广点通 开屏")
                }
                Constant.merchant_mgads -> {
                    launchAt.loadCSJ()
                    MLog.e("========>>> 加载穿山甲 开屏")
                }
                Constant.merchant_tgt_ssp -> {
                    MLog.e("========>>> 加载TTSSP 开屏")
                    // This branch loads no ad and closes through closeAt(0).
                    launchAt.closeAt(0)
                }
                Constant.merchant_taodou -> {
                    MLog.e("========>>> 加载TD 开屏")
                    launchAt.loadTaoDou()
                }
                Constant.merchant_taodou_mix -> {
                    MLog.e("========>>> 加载TD 穿山甲聚合")
                    launchAt.loadGROMORE()
                }
                Constant.merchant_taodou_txmix -> {
                }
                Constant.merchant_buding -> {
                    launchAt.loadBC(0)
                }
                "" -> launchAt.viewModel.tvSkipVisibility.set(View.GONE)
            }

            // 没有广告商时走倒计时
            if (TextUtils.isEmpty(launchAt.viewModel.merchant)) {
                launchAt.countDown(1500, 0)
            }
        }
    }
}
