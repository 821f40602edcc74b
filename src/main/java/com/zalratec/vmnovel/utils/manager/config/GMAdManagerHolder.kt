/*
 * sInit makes later calls return without initialising again, whatever app id they pass; the flag
 * is set only after initialize returns.
 */
package com.zalratec.vmnovel.utils.manager.config

import android.content.Context
import com.bytedance.msdk.api.v2.GMMediationAdSdk

/**
 * Initialises the GroMore mediation SDK once.
 */
object GMAdManagerHolder {
    var sInit = false

    fun init(context: Context, appId: String, appName: String) {
        if (sInit) return
        GMMediationAdSdk.initialize(context, appId, appName)
        sInit = true
    }
}
