/*
 * Handles the ad-configuration response for an AdLoadDialog. On success it saves the parsed
 * AdInfoResp to PrefsManager and to the XsApp instance, then calls the dialog's onAdInfoLoaded. On
 * failure it sends an error to the dialog's observer and dismisses the dialog.
 */
package com.zalratec.vmnovel.ad.dialog

import com.zalratec.vmnovel.XsApp
import com.zalratec.vmnovel.data.entity.AdInfoResp
import com.zalratec.vmnovel.data.rxjava.JsonObserver
import com.zalratec.vmnovel.utils.MLog
import com.zalratec.vmnovel.utils.manager.PrefsManager

class AdInfoCallback(private val dialog: AdLoadDialog) : JsonObserver<AdInfoResp>() {

    override fun getClassType(): Class<AdInfoResp> = AdInfoResp::class.java

    override fun onSuccess(t: AdInfoResp) {
        super.onSuccess(t)
        // Both stores finish before onAdInfoLoaded, so the new config is in place when the dialog
        // is notified.
        PrefsManager.setAdConfig(t)
        XsApp.getInstance().adInfoResp = t
        dialog.onAdInfoLoaded()
    }

    override fun onError(e: Throwable?) {
        super.onError(e)
    }

    override fun onFail(reason: String, integer: Int?) {
        super.onFail(reason, integer)
        // The dialog must already hold an observer; if it is null, this throws before dismiss
        // runs.
        val observer = dialog.getObserver()!!
        observer.onError(Throwable())
        MLog.e("onFail", "loadAdDg::onFail")
        dialog.dismiss()
    }

    override fun onJsonData(reason: String) {
        MLog.e("onJsonData", reason)
        super.onJsonData(reason)
    }
}
