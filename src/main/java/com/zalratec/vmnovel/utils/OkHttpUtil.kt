/*
 * Sends one device-init request through BookApi. The request is signed with the current time in
 * epoch seconds, the stored push token and the app signature hash. The subscriber ignores the
 * answer and only logs errors.
 */
package com.zalratec.vmnovel.utils

import com.zalratec.vmnovel.XsApp
import com.zalratec.vmnovel.data.entity.DevInit
import com.zalratec.vmnovel.data.network.BookApi
import com.zalratec.vmnovel.utils.manager.PrefsManager
import rx.Subscriber

object OkHttpUtil {
    /** Refreshes the stored device-init data (BookApi.DevInit stores the answer), signed as LaunchVM.initDev signs it. */
    fun initDev() {
        // Seconds, not milliseconds: 12345678 ms becomes "12345", the same t that h_sign receives.
        val t = (System.currentTimeMillis() / 1000).toString()
        val body = mapOf("device_token" to PrefsManager.getHuaWeiToken(), "t" to t,
                "h_sign" to FunUtils.h_sign(t), "app_sign" to FunUtils.SHA1_MD5(XsApp.curActivity))
        BookApi.getInstanceStatic().DevInit(body).subscribe(object : Subscriber<DevInit>() {
            override fun onNext(t: DevInit?) {}
            override fun onCompleted() {}
            override fun onError(e: Throwable?) = MLog.e("initDev", e?.message)
        })
    }
}
