package com.zalratec.vmnovel

import com.zalratec.vmnovel.stub.PushTokenService
import com.zalratec.vmnovel.utils.MLog
import com.zalratec.vmnovel.utils.manager.PrefsManager

object HuaweiPushRevicer {
    /** Gets the push token, stores it for PrefsManager.getHuaWeiToken, then calls onToken; onFail when none comes. */
    fun requestToken(isRetry: Boolean, onToken: () -> Unit, onFail: () -> Unit) {
        val token = PushTokenService.getToken(XsApp.getInstance())
        MLog.e("requestToken", isRetry, token)
        if (token.isNullOrEmpty()) {
            onFail()
            return
        }
        PrefsManager.setHuaWeiToken(token)
        onToken()
    }
}
