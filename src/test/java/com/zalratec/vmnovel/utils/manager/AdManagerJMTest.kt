/*
 * Plays AdManagerJM's two reward videos and splash, plus AdManager.buffVideo for CSJ and JM. It
 * does this once with code id "c1" and once with an empty id. playAll asserts the same answers
 * both times: four 0s and a REWARD count of 2. So the two tests differ only in dialogs shown,
 * three against none.
 */
package com.zalratec.vmnovel.utils.manager

import android.widget.RelativeLayout
import com.blankj.utilcode.util.SPUtils
import com.zalratec.vmnovel.Constant
import com.zalratec.vmnovel.ad.dialog.AdLoadDialog
import com.zalratec.vmnovel.jumeng.JMSplashAdView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AdManagerJMTest {
    private val answers = mutableListOf<Int>()
    private val answer: (Int) -> Int = { answers += it; 0 }

    /** Reward video, full-screen ad, splash and the buffered reward video; gives the dialogs shown. */
    private fun playAll(code: String): Int {
        val act = Ads.setUp(code)
        AdManagerJM.init()
        AdManagerJM.showVideo(AdLoadDialog(act, null, true), 1, "REWARD", act, answer)
        AdManagerJM.showVideo(AdLoadDialog(act, null, true), 2, "REWARD", act, answer)
        val splash = RelativeLayout(act)
        AdManagerJM.loadSplashAd(code, act, splash, answer)
        // The splash view is attached before any idling, whether or not the code id is empty.
        assertTrue(splash.getChildAt(0) is JMSplashAdView)
        AdManager.buffVideo(Constant.CSJ, answer)
        AdManager.buffVideo(Constant.JM, answer)
        Ads.idle()
        assertEquals(listOf(0, 0, 0, 0), answers)
        assertEquals(2, SPUtils.getInstance().getInt("REWARD=" + Constant.countKeySuffix))
        return Ads.dialogs()
    }

    @Test
    fun adsAnswerZeroOnClose() {
        // Reward, full-screen and buffered ads each played in a dialog, with REWARD's api id "c1".
        assertEquals(3, playAll("c1"))
    }

    @Test
    fun adsAnswerZeroOnFailure() {
        assertEquals(0, playAll(""))
    }
}
