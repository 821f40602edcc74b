/*
 * Calls the CSJ, GDT and TD managers' splash, interstitial, reward and banner methods together,
 * then idles once. Every callback is recorded as a string in events. The success test compares
 * sorted lists, since callbacks fire in an order of their own. The failure test expects call
 * order, with rewards answering -1 and banners null.
 */
package com.zalratec.vmnovel.utils.manager

import android.widget.RelativeLayout
import com.zalratec.vmnovel.ad.dialog.AdLoadDialog
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The CSJ, GDT and TaoDou managers' splashes and interstitials, and their failures. */
@RunWith(RobolectricTestRunner::class)
class AdNetworksTest {
    /**
     * All three listeners share this list, so one sequence spans every network.
     */
    private val events = mutableListOf<String>()
    private val csj = object : AdManagerCSJ.AdCallback {
        // Show events record the name the manager passes, for example CSJ for both its splash and
        // its interstitial.
        override fun onAdShow(name: String) { events += name }
        override fun onADDismissed() { events += "dismissed" }
        override fun onNoAD(errorCode: Int) { events += "noAD" }
    }
    private val td = object : AdManagerTD.AdCallback {
        override fun onAdShow(name: String) { events += name }
        override fun onADDismissed() { events += "dismissed" }
        override fun onNoAD(errorCode: Int) { events += "noAD" }
    }
    private val gdt = object : AdManagerGDT.AdGunLoadListener {
        override fun onAdShow(name: String) { events += name }
        override fun onADDismissed() { events += "dismissed" }
        override fun onADClicked() {}
        // isShow is ignored, so any no-ad report counts the same.
        override fun onNoAD(isShow: Boolean) { events += "noAD" }
    }

    private fun run(code: String) {
        val act = Ads.setUp(code)
        AdManagerCSJ.loadSplashAd(code, act, RelativeLayout(act), csj)
        AdManagerCSJ.showInterFullAd(act, code, csj)
        AdManagerGDT.loadSplashAd(code, act, RelativeLayout(act), gdt)
        AdManagerTD.loadSplashAd(code, act, RelativeLayout(act), td)
        AdManagerCSJ.showVideo(AdLoadDialog(act, null, true), 1, "REWARD", act) { events += "reward $it"; 0 }
        AdManagerGDT.showVideo(AdLoadDialog(act, null, true), 1, "REWARD", act) { events += "reward $it"; 0 }
        // The callback records only whether a banner view arrived.
        AdManagerCSJ.loadBanner(RelativeLayout(act), "BANNER", 60) { events += "banner ${it != null}" }
        AdManagerGDT.loadBanner(RelativeLayout(act), "BANNER", 60) { events += "banner ${it != null}" }
        Ads.idle()
    }

    @Test
    fun adsReachTheirCallbacks() {
        run("c1")
        // Four shows, four dismissals: one for each splash or interstitial played.
        assertEquals(listOf("CSJ", "CSJ", "GDT", "TD", "dismissed", "dismissed", "dismissed", "dismissed",
            "reward 0", "reward 0", "banner true", "banner true").sorted(), events.sorted())
    }

    @Test
    fun emptyCodeIdReachesNoAD() {
        run("")
        assertEquals(listOf("noAD", "noAD", "noAD", "noAD", "reward -1", "reward -1", "banner false", "banner false"), events)
    }
}
