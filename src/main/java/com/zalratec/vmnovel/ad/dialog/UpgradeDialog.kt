package com.zalratec.vmnovel.ad.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View
import com.zalratec.vmnovel.R
import com.zalratec.vmnovel.data.entity.UpgradeBean
import com.zalratec.vmnovel.utils.FunUtils
import kotlinx.android.synthetic.main.dg_upgrade.*

/** The upgrade text and a button that downloads the APK; a forced one can't be dismissed. */
class UpgradeDialog(private val activity: Activity, private val bean: UpgradeBean) : Dialog(activity) {
    /** Runs when the dialog is closed without upgrading. */
    var onClose: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dg_upgrade)
        val forced = bean.is_force == 1
        setCancelable(!forced)
        tv_upgrade_intro.text = bean.intro
        btn_upgrade.setOnClickListener { FunUtils.downLoadApk(activity, bean.url) }
        btn_upgrade_close.visibility = if (forced) View.GONE else View.VISIBLE
        btn_upgrade_close.setOnClickListener {
            dismiss()
            onClose?.invoke()
        }
    }
}
