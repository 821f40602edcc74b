package com.zalratec.vmnovel.utils.manager

import com.bytedance.msdk.api.v2.GMMediationAdSdk
import com.bytedance.msdk.api.v2.GMSettingConfigCallback
import com.zalratec.vmnovel.utils.MLog

/**
 * Registered while the mediation config is not loaded yet; the caller was already told 999, so it
 * only logs the arrival and unregisters itself.
 */
internal class SettingConfigCallback : GMSettingConfigCallback {
    override fun configLoad() {
        MLog.e("loadAdWithCallback", "config 配置已加载")
        GMMediationAdSdk.unregisterConfigCallback(this)
    }
}
