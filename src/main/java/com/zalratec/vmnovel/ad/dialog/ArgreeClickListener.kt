package com.zalratec.vmnovel.ad.dialog

import android.view.View
import com.blankj.utilcode.util.SPUtils

/** Agreeing: the first launch is over, the dialog closes and its method runs. */
class ArgreeClickListener(private val dialog: PrivacyDg) : View.OnClickListener {
    override fun onClick(v: View?) {
        SPUtils.getInstance().put("firstlaunch", false)
        dialog.dismiss()
        dialog.mMethod()
    }
}
