package com.zalratec.vmnovel.utils.manager

import android.app.Activity
import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import com.blankj.utilcode.util.SPUtils
import com.zalratec.vmnovel.Constant
import com.zalratec.vmnovel.XsApp
import com.zalratec.vmnovel.ad.dialog.AdLoadDialog
import com.zalratec.vmnovel.data.entity.AdInfoResp
import com.zalratec.vmnovel.data.entity.DevInit
import com.zalratec.vmnovel.utils.FunUtils
import com.zalratec.vmnovel.utils.manager.config.GMAdManagerHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** The ad settings the ad tests run under, and the main looper. */
internal object Ads {
    private fun codes(code: String) = AdInfoResp.ss_data().apply {
        // Every position gets the same code id, so the one argument sets them all.
        app_id = "app"; open = code; insert_open = code; inspire = code; insert = code; stream = code; banner = code
    }

    /** Stores an SDK config whose code ids are all code, opens the REWARD and stream positions or not; gives an activity. */
    fun setUp(code: String = "c1", open: Boolean = true): Activity {
        SPUtils.getInstance().clear()
        PrefsManager.setDevInitBean(DevInit().apply { ads_csj = codes(code); ads_gromore = codes(code); ads_ylh = codes(code); ads_td = codes(code) })
        // Reading the config back from PrefsManager makes the FunUtils copy match what was just
        // stored.
        FunUtils.sdkConfigResultBean = PrefsManager.getSdkConfig()
        val slot = AdInfoResp.item().apply {
            sdk_list = listOf(AdInfoResp.sdk_list_item().apply { sdk_name = Constant.MERCHANT_API; tag_id_list = listOf(code) })
        }
        // With open false, adInfoResp has no video or recommend slot, which makes those positions
        // closed.
        XsApp.getInstance().adInfoResp = AdInfoResp().apply { if (open) { video = slot; recommend = slot } }
        // setup() takes the activity through create, start and resume, so it can host views and
        // dialogs.
        return Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    /**
     * Runs main-looper tasks due within one second of fake time; anything posted with a longer
     * delay stays queued.
     */
    fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    /**
     * Counts dialogs shown so far in the test, whether or not they are still open.
     */
    fun dialogs() = ShadowDialog.getShownDialogs().size
}

@RunWith(RobolectricTestRunner::class)
class AdManagerTest {
    /**
     * Constant.JM is added to these three only for the reward-video test.
     */
    private val merchants = listOf(Constant.GDT, Constant.CSJ, Constant.GROMORE)

    @Test
    fun initStartsSdksOnlyWithConfig() {
        SPUtils.getInstance().clear()
        AdManagerGDT.inited = false
        GMAdManagerHolder.sInit = false
        AdManager.init(XsApp.getInstance())
        // The flags were reset first because they are static and may be set by an earlier test.
        // With no stored config, neither SDK starts.
        assertFalse(AdManagerGDT.isInit() || GMAdManagerHolder.sInit)
        Ads.setUp()
        AdManager.init(XsApp.getInstance())
        assertTrue(AdManagerGDT.isInit() && GMAdManagerHolder.sInit)
    }

    @Test
    fun showVideoCountsOpenRequestsAndEachMerchantAnswers() {
        var act = Ads.setUp(open = false)
        val answers = mutableListOf<Int>()
        AdManager.showVideo(AdLoadDialog(act, null, true), Constant.GDT, "REWARD", act) { answers += it; 0 }
        assertEquals(listOf(0), answers)
        // With the REWARD slot closed, the request answers 0 at once and get_ads_get_count stays
        // 0.
        assertEquals(0, FunUtils.get_ads_get_count())

        act = Ads.setUp()
        AdManager.init(XsApp.getInstance())
        for (merchant in merchants + Constant.JM) {
            AdManager.showVideo(AdLoadDialog(act, null, true), merchant, "REWARD", act) { answers += it; 0 }
            Ads.idle()
        }
        // Each merchant played its reward video to the end: a dialog each, 0 each.
        assertEquals(listOf(0, 0, 0, 0, 0), answers)
        // Each merchant played in its own dialog and counted one request, giving 4 and 4.
        assertEquals(4, Ads.dialogs())
        assertEquals(4, FunUtils.get_ads_get_count())
    }

    @Test
    fun interstitialsBannersAndFeeds() {
        val act = Ads.setUp()
        AdManager.init(XsApp.getInstance())
        merchants.forEach { AdManager.showChaPing("INSERT", act, it) }
        Ads.idle()
        // Each merchant shows one interstitial dialog.
        assertEquals(3, Ads.dialogs())

        val root = LinearLayout(act).also { act.setContentView(it) }
        val banners = mutableMapOf<String, View?>()
        for (merchant in merchants) {
            AdManager.loadBanner(LinearLayout(act).also { root.addView(it) }, merchant, "BANNER") { banners[merchant] = it }
        }
        Ads.idle()
        assertTrue(merchants.all { banners[it] != null })
        // AdManagerJHCSJ.loadBanner counts the GroMore request a second time.
        assertEquals(listOf(1, 1, 2), merchants.map { SPUtils.getInstance().getInt("BANNER=$it") })

        // cacheViewList is private, so it is reached by reflection; get(null) works because the
        // field is static.
        val cached = AdManager::class.java.getDeclaredField("cacheViewList").apply { isAccessible = true }
        (cached.get(null) as MutableList<*>).clear()
        AdManagerJHCSJ.scFeedList = null
        Ads.setUp(open = false)
        AdManager.loadAllFeedAds()
        Ads.idle()
        assertNull(AdManager.popViewAd())
        // With the positions closed, loadAllFeedAds leaves no view ad and no feed list.
        assertNull(AdManagerJHCSJ.scFeedList)
        Ads.setUp()
        AdManager.loadAllFeedAds()
        Ads.idle()
        assertEquals(5, AdManagerJHCSJ.scFeedList!!.size)
        // CSJ's three feed ads and GDT's one are kept as view ads.
        assertEquals(4, (cached.get(null) as List<*>).size)
        assertTrue(AdManager.hasViewAd())
        val view = View(act)
        (cached.get(null) as MutableList<*>).clear()
        AdManager.saveViewAd(view, Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888))
        // popViewAd hands back the view just saved and removes it, so the cache ends empty.
        assertSame(view, AdManager.popViewAd()!!.adView)
        assertFalse(AdManager.hasViewAd())
    }
}
