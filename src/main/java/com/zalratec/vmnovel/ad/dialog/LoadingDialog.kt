/*
 * Shows the loading layout; the cancel listener is set in onCreate, so it is attached the first
 * time the dialog is shown.
 */
package com.zalratec.vmnovel.ad.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import com.zalratec.vmnovel.R

/** A loading dialog; cancelling it reaches contract.cancel(). */
class LoadingDialog(context: Context, private val listener: contract) : Dialog(context) {
    interface contract {
        fun cancel()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dg_loading)
        setOnCancelListener { listener.cancel() }
    }
}
