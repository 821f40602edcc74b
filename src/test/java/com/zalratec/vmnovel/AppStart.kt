/*
 * Polls in one Host.waitFor loop of up to 60 seconds. Each pass clicks the privacy agree button,
 * grants any pending permission request and starts any activity the app asked for. The loop ends
 * once HomeAt's list has more than one child. The shown set makes each dialog and splash container
 * print once.
 */
package com.zalratec.vmnovel

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.zalratec.vmnovel.ad.dialog.PrivacyDg
import com.zalratec.vmnovel.stub.ApiServer
import com.zalratec.vmnovel.ui.activity.launch.LaunchAt
import com.zalratec.vmnovel.ui.activity.main.HomeAt
import kotlinx.android.synthetic.main.dg_privacy.*
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The start (README): runs the app in its host, Robolectric, from the launcher's intent against the
 * server stand-in, prints each screen as it opens and answers as a person would until HomeAt lists
 * the category list.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    @Test
    fun start() {
        ApiServer.start()
        var activity: Activity = Host.launch()
        println("screen: ${activity.javaClass.simpleName} ${Host.texts(activity.window.decorView)}")
        val shown = HashSet<Any>()
        val listed = Host.waitFor(60000) {
            val dialog = Host.dialog()
            if (dialog != null && shown.add(dialog)) println("dialog: ${dialog.javaClass.simpleName} ${Host.texts(dialog.window!!.decorView)}")
            // The click repeats on every pass while the privacy dialog is the last dialog showing.
            if (dialog is PrivacyDg) dialog.llArgree.performClick()
            if (Host.grantPermissions(activity)) println("permissions granted")
            val ad = (activity as? LaunchAt)?.binding?.adContainer
            if (ad != null && ad.childCount > 0 && shown.add(ad)) println("splash ad: ${Host.texts(ad)}")
            // activity moves to each newly started screen, so permission grants and the list check
            // look at the latest one.
            Host.startNext()?.let {
                activity = it
                println("screen: ${it.javaClass.simpleName}")
            }
            val list = activity.findViewById<RecyclerView>(R.id.mRecyclerView)
            activity is HomeAt && list != null && list.childCount > 1
        }
        println("screen: ${activity.javaClass.simpleName} ${Host.texts(activity.window.decorView)}")
        // ApiServer is stopped before the assertion, so a failed wait does not leave it running.
        ApiServer.stop()
        assertTrue(listed)
    }
}
