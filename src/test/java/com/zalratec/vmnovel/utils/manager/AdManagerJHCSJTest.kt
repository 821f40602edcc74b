package com.zalratec.vmnovel.utils.manager

import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.SPUtils
import com.bytedance.msdk.api.v2.GMMediationAdSdk
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd
import com.zalratec.vmnovel.Constant
import com.zalratec.vmnovel.XsApp
import com.zalratec.vmnovel.ad.dialog.AdLoadDialog
import com.zalratec.vmnovel.utils.manager.config.GMAdManagerHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class AdManagerJHCSJTest {
    private val answers = mutableListOf<Int>()
    /**
     * Records each code a manager answers and hands 0 back. JUnit builds a fresh instance per
     * test, so the list starts empty each time.
     */
    private val answer: (Int) -> Int = { answers += it; 0 }

    @Test
    fun rewardVideoWaitsForMediationConfig() {
        val act = Ads.setUp()
        GMAdManagerHolder.sInit = false
        // Clearing both the holder flag and the stub's private static configLoaded makes the next
        // request find the config missing. A null receiver works because the field is static.
        GMMediationAdSdk::class.java.getDeclaredField("configLoaded").apply { isAccessible = true }.setBoolean(null, false)
        AdManagerJHCSJ.showVideo(AdLoadDialog(act, null, true), 1, "REWARD", act, answer)
        // With no config, the request answers 999 at once and g_dg stays null.
        assertEquals(listOf(999), answers)
        assertNull(AdManagerJHCSJ.g_dg)
        // The registered config callback hears the config arrive.
        AdManagerJHCSJ.initSDK()
        // Idling runs the configLoad calls the stub posted from initialize.
        Ads.idle()
        assertTrue(ShadowLog.getLogsForTag("vmnovel").any { it.msg.contains("config 配置已加载") })

        AdManagerJHCSJ.showVideo(AdLoadDialog(act, null, true), 1, "REWARD", act, answer)
        Ads.idle()
        assertEquals(listOf(999, 0), answers)
        // Worked count: the refused request and the played one are both counted, so the key holds
        // 2.
        assertEquals(2, SPUtils.getInstance().getInt("REWARD=" + Constant.GROMORE))

        // Another type hands back the ad to play: it answers 1 through the last method.
        var data: AdData? = null
        AdManagerJHCSJ.showDaoMeiVideo(2, "REWARD", act, answer) { data = it; 0 }
        // Invoking the handed-back method plays that ad, and its answer 1 arrives without idling.
        data!!.mMethod!!()
        assertEquals(listOf(999, 0, 1), answers)
        // Type 1 loads, under "REWARD_1", which has no code id: the load fails.
        data = null
        AdManagerJHCSJ.showDaoMeiVideo(1, "REWARD", act, answer) { data = it; 0 }
        Ads.idle()
        assertNull(data)
        assertFalse(AdManagerJHCSJ.loadSuccess)
    }

    @Test
    fun splashBannerInterstitialAndFeeds() {
        val act = Ads.setUp()
        AdManagerJHCSJ.initSDK()
        val splash = RelativeLayout(act)
        AdManagerJHCSJ.loadSplashAd("c1", act, splash, answer)
        Ads.idle()
        assertEquals("广告", (splash.getChildAt(0) as TextView).text)
        assertEquals(listOf(0), answers)

        AdManagerJHCSJ.mBannerContainer = null
        // Both fields persist across tests, so they are cleared to start with no banner.
        AdManagerJHCSJ.mAdBannerManager = null
        val root = LinearLayout(act).also { act.setContentView(it) }
        val first = LinearLayout(act).also { root.addView(it) }
        val second = LinearLayout(act).also { root.addView(it) }
        val banners = mutableListOf<View?>()
        AdManagerJHCSJ.loadBanner(first, "BANNER") { banners += it }
        AdManagerJHCSJ.loadBanner(second, "BANNER") { banners += it }
        Ads.idle()
        AdManagerJHCSJ.showBannerAd()
        // Two loads and one show: the banner delivered last lands in the first container, and the
        // second container gets nothing.
        assertSame(banners.last(), first.getChildAt(0))
        assertEquals(0, second.childCount)

        AdManagerJHCSJ.showInterFullAd(act, "c1", answer)
        Ads.idle()
        AdManagerJHCSJ.showChaFullAd()
        Ads.idle()
        assertEquals(1, Ads.dialogs())
        assertEquals(listOf(0, 0), answers)

        AdManagerJHCSJ.preloadFeed(act, "VIDEO_STREAM")
        Ads.idle()
        val feeds = AdManagerJHCSJ.scFeedList!!.toList()
        val popped = mutableListOf<GMNativeAd?>()
        repeat(3) { popped += AdManagerJHCSJ.popShuJiaListFeed() }
        assertEquals(feeds.take(3), popped)
        assertEquals(2, AdManagerJHCSJ.scFeedList!!.size)
        AdManagerJHCSJ.popShuJiaListFeed()
        Ads.idle()
        // Worked count: 5 ads are loaded and three pops from the front leave 2. The fourth pop
        // leaves 1, and after idling the list is back at 5.
        assertEquals(5, AdManagerJHCSJ.scFeedList!!.size)
    }

    @Test
    fun emptyCodeIdTakesEachFailurePath() {
        // Every code id is empty here, so each call below is expected to take its failure path.
        val act = Ads.setUp(code = "")
        AdManagerJHCSJ.initSDK()
        AdManagerJHCSJ.loadSplashAd("", act, RelativeLayout(act), answer)
        AdManagerJHCSJ.showInterFullAd(act, "", answer)
        Ads.idle()
        assertEquals(listOf(0, 0), answers)

        val banners = mutableListOf<View?>()
        AdManagerJHCSJ.mBannerContainer = null
        AdManagerJHCSJ.loadBanner(LinearLayout(act).also { act.setContentView(it) }, "BANNER") { banners += it }
        AdManagerJHCSJ.showVideo(AdLoadDialog(act, null, true), 1, "REWARD", act, answer)
        AdManagerJHCSJ.scFeedList = null
        AdManagerJHCSJ.preloadFeed(act, "VIDEO_STREAM")
        Ads.idle()
        assertEquals(listOf<View?>(null), banners)
        assertNull(AdManagerJHCSJ.g_dg)
        assertEquals(listOf(0, 0), answers)
        assertEquals(0, Ads.dialogs())
        // The banner callback hears null and showVideo adds no answer. No dialog is shown and
        // scFeedList stays null.
        assertNull(AdManagerJHCSJ.scFeedList)
    }
}
