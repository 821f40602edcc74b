/*
 * Finishes curActivity together with the activities beneath it in its task.
 */
package com.zalratec.vmnovel.ad.dialog

import android.view.View
import com.zalratec.vmnovel.XsApp

/** Disagreeing leaves the app. */
object BackClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        XsApp.curActivity.finishAffinity()
    }
}
