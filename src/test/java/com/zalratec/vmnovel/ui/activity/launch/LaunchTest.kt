/*
 * Robolectric tests that run LaunchAt end to end against the local ApiServer, with Host resetting
 * state and reporting dialogs, started screens and permission grants. A fresh install shows the
 * privacy dialog first. After storeDevInit marks a later launch, the launch goes straight to the
 * upgrade check and the splash ad. Each path is checked to end on HomeAt or on no screen at all.
 * agreeAndGrant and started act for the person at the device, and the order matters: home must not
 * open before the permissions are granted.
 */
package com.zalratec.vmnovel.ui.activity.launch

import android.content.Context
import android.net.ConnectivityManager
import android.text.Spanned
import android.text.style.ClickableSpan
import com.blankj.utilcode.util.SPUtils
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.zalratec.vmnovel.Host
import com.zalratec.vmnovel.R
import com.zalratec.vmnovel.ad.dialog.PrivacyDg
import com.zalratec.vmnovel.ad.dialog.UpgradeDialog
import com.zalratec.vmnovel.data.entity.AdInfoResp
import com.zalratec.vmnovel.data.entity.DevInit
import com.zalratec.vmnovel.stub.Analytics
import com.zalratec.vmnovel.stub.ApiServer
import com.zalratec.vmnovel.ui.activity.main.HomeAt
import com.zalratec.vmnovel.ui.activity.main.classify.ClassifyFragment
import com.zalratec.vmnovel.ui.activity.main.classify.ClassifyResultEntity
import com.zalratec.vmnovel.ui.activity.main.classify.ClassifyViewAdp
import com.zalratec.vmnovel.ui.activity.web.WebsiteAt
import com.zalratec.vmnovel.utils.FunUtils
import com.zalratec.vmnovel.utils.manager.PrefsManager
import kotlinx.android.synthetic.main.a2f3e71d9181a67b_at_launch.*
import kotlinx.android.synthetic.main.dg_privacy.*
import kotlinx.android.synthetic.main.dg_upgrade.*
import kotlinx.android.synthetic.main.fg_classify.*
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LaunchTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        Host.reset()
        ApiServer.start()
    }

    @After
    fun tearDown() = ApiServer.stop()

    /** The screen the launch opened; given the launch, waits for it while a person grants the permissions. */
    private fun started(launch: LaunchAt? = null): String? {
        var next: String? = null
        val find = {
            if (launch != null) Host.grantPermissions(launch)
            next = Host.nextScreen()?.component?.className
            next != null
        }
        // Without a launch there is nothing to grant, so the next screen is read once; with one,
        // permissions are granted on each poll until a screen starts or waitFor gives up.
        if (launch == null) find() else Host.waitFor(cond = find)
        return next
    }

    /** A person on a fresh install: agrees, grants; gives the screen the launch opened, not before the grant. */
    private fun agreeAndGrant(launch: LaunchAt): String? {
        assertTrue(Host.waitFor { Host.dialog() is PrivacyDg })
        (Host.dialog() as PrivacyDg).llArgree.performClick()
        // A condition that never holds turns waitFor into a fixed pause, giving a launch that
        // would open home too early the time to do so.
        Host.waitFor(300) { false }
        assertNull(Host.nextScreen())
        return started(launch)
    }

    /** Init data stored by an earlier launch, edited by change. */
    private fun storeDevInit(change: (DevInit) -> Unit = {}) {
        // Starts from the server's own dev_init JSON, so the stored bean matches what DevInit
        // returns.
        val bean = Gson().fromJson(ApiServer.data.get("dev_init"), DevInit::class.java)
        change(bean)
        PrefsManager.setDevInitBean(bean)
        // Clearing firstlaunch and marking permissions as already requested is what lets a later
        // launch skip the privacy dialog.
        SPUtils.getInstance().put("firstlaunch", false)
        SPUtils.getInstance().put("REQUESTRUNTIMEPERMISSIONS", true)
    }

    @Test
    fun freshInstallAgreesAndShowsTheSplashThenHome() {
        val launch = Host.launch()
        assertTrue(Host.waitFor { Host.dialog() is PrivacyDg })
        // The ad configuration is stored while the privacy dialog is still up, before any
        // agreement.
        assertNotNull(PrefsManager.getAdConfig())
        val dialog = Host.dialog() as PrivacyDg
        val tip = dialog.tvTip.text as Spanned
        assertTrue(tip.startsWith("　　欢迎使用微趣视频"))
        // Taps the clickable span at the first character of the agreement title, which must open
        // WebsiteAt with the agreement page and its title.
        val at = tip.indexOf("《用户协议》")
        tip.getSpans(at, at + 1, ClickableSpan::class.java)[0].onClick(dialog.tvTip)
        val web = Host.nextScreen()!!
        assertEquals(WebsiteAt::class.java.name, web.component!!.className)
        assertEquals(FunUtils.getHtml(R.string.AGREEMENT_URL), web.getStringExtra("url"))
        assertEquals("用户协议", web.getStringExtra("title"))

        dialog.llArgree.performClick()
        assertFalse(SPUtils.getInstance().getBoolean("firstlaunch", true))
        assertTrue(Analytics.started)
        // Permissions are asked only after agreeing; the splash then fills adContainer, and only
        // after that does home open and the launch finish.
        assertTrue(Host.waitFor { Host.grantPermissions(launch) })
        assertTrue(Host.waitFor { launch.binding.adContainer.childCount > 0 })
        assertEquals(HomeAt::class.java.name, started(launch))
        assertTrue(launch.isFinishing)
        // The last DevInit request carries exactly these four fields.
        assertEquals(setOf("device_token", "t", "h_sign", "app_sign"), ApiServer.lastDevInit.keySet())
    }

    @Test
    fun eachPlatformReachesHomeThroughItsOwnLoader() {
        for ((merchant, position) in listOf("1" to "open", "2" to "open", "3" to "open", "4" to "open",
                "1" to "insert_open", "2" to "insert_open", "3" to "insert_open")) {
            Host.reset()
            // Each case replaces the open position with one merchant whose num is -1, which
            // merchantsRotateWithinNum shows leaves a merchant uncapped, and gives it its own md5.
            ApiServer.data.getAsJsonObject("ad_info").add("open", JsonParser().parse(
                """{"md5": "$merchant$position", "interval_num": 1, "interval": 0,
                    "sdk_list": [{"sdk_name": "$merchant", "sdk_pos_name": "$position", "num": -1, "tag_id_list": []}]}"""))
            val launch = Host.launch()
            assertEquals(merchant + position, HomeAt::class.java.name, agreeAndGrant(launch))
            assertEquals(merchant, launch.viewModel.merchant)
            assertEquals(position == "insert_open", launch.viewModel.isInsertOpen())
        }
    }

    @Test
    fun launchesWithoutAnAd() {
        // A plain string in place of the ad configuration leaves nothing to show, yet home still
        // opens and adContainer stays empty.
        ApiServer.data.addProperty("ad_info", "not an ad configuration")
        var launch = Host.launch()
        assertEquals(HomeAt::class.java.name, agreeAndGrant(launch))
        assertEquals(0, launch.binding.adContainer.childCount)

        Host.reset()
        // Restarting the server restores its data, which later steps parse as an ad configuration
        // again.
        ApiServer.start()
        // ads_expire is in epoch seconds; one hour ahead keeps ads off, so no merchant is chosen.
        val expire = (System.currentTimeMillis() / 1000 + 3600).toString()
        ApiServer.data.getAsJsonObject("dev_init").addProperty("ads_expire", expire)
        launch = Host.launch()
        assertEquals(HomeAt::class.java.name, agreeAndGrant(launch))
        assertEquals("", launch.viewModel.merchant)

        storeDevInit()
        // Coming back from the background with stored init data only closes the launch and starts
        // no screen.
        launch = Host.launch("backToForeground")
        assertTrue(Host.waitFor { launch.isFinishing })
        assertNull(started())
        // An ads_expire of 0 lies in the past, so ads are on again and the stored configuration
        // gives a splash before the launch closes.
        storeDevInit { it.ads_expire = "0" }
        PrefsManager.setAdConfig(Gson().fromJson(ApiServer.data.get("ad_info"), AdInfoResp::class.java))
        launch = Host.launch("backToForeground") // the GroMore splash, dismissed
        assertTrue(Host.waitFor { launch.binding.adContainer.childCount > 0 } && Host.waitFor { launch.isFinishing })
        assertNull(started())

        Host.launch().tvSkipView.performClick()
        assertEquals(HomeAt::class.java.name, started())
    }

    @Test
    fun laterLaunchRunsTheUpgradeCheckThenTheStoredSplashThenHome() {
        // A stored upgrade version_code of 2 makes the later launch show the upgrade dialog and no
        // privacy dialog.
        storeDevInit { it.upgrade.version_code = 2 }
        PrefsManager.setAdConfig(Gson().fromJson(ApiServer.data.get("ad_info"), AdInfoResp::class.java).also { it.stream_category.interval_num = 2 })
        val launch = Host.launch()
        assertTrue(Host.waitFor { Host.dialog() is UpgradeDialog })
        assertTrue(ShadowDialog.getShownDialogs().none { it is PrivacyDg })
        (Host.dialog() as UpgradeDialog).btn_upgrade_close.performClick()
        assertTrue(Host.waitFor { launch.binding.adContainer.childCount > 0 })
        // The splash counter key is position=merchant, here position 1 and merchant 1, counted
        // once for the one splash shown.
        assertEquals("1" to 1, launch.viewModel.merchant to SPUtils.getInstance().getInt("1=1"))
        assertTrue(Host.waitFor { shadowOf(app).peekNextStartedActivity() != null })
        val home = Host.startNext() as HomeAt
        val list = (home.supportFragmentManager.fragments[0] as ClassifyFragment).mRecyclerView.adapter as ClassifyViewAdp
        // The stored stream_category interval_num of 2 must put at least one ad item into the home
        // category list.
        assertTrue(Host.waitFor { (0 until list.itemCount).any { list.getItem(it).getItemType() == ClassifyResultEntity.TYPE_AD } })
    }

    @Test
    fun initDataWithoutTheCheckLaunchesOnceEachTime() {
        // Without check_integrity the launch still reaches home on a fresh install, on a later
        // launch and with the server down; the pause then shows that no second screen follows.
        ApiServer.data.getAsJsonObject("dev_init").remove("check_integrity")
        assertEquals(HomeAt::class.java.name, agreeAndGrant(Host.launch()))
        assertEquals(HomeAt::class.java.name, started(Host.launch()))
        ApiServer.stop()
        assertEquals(HomeAt::class.java.name, started(Host.launch()))
        Host.waitFor(1500) { false }
        assertNull(started())
    }

    @Test
    fun offlineLaunchStillReachesHome() {
        ApiServer.stop()
        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With the server stopped and no active network, the launch shows the network-check toast,
        // yet after agreeing it still ends on home without an ad.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        val launch = Host.launch()
        assertTrue(Host.waitFor { ShadowToast.getLatestToast()?.let { Host.texts(it.view!!, false) } == listOf("请检查网络连接") })
        assertEquals(HomeAt::class.java.name, agreeAndGrant(launch))
        assertEquals(0, launch.binding.adContainer.childCount)
    }

    @Test
    fun failedIntegrityCheckForcesTheUpgrade() {
        // A status of 0 from the server makes even a fresh install stop at the upgrade dialog.
        ApiServer.data.getAsJsonObject("dev_init").getAsJsonObject("check_integrity").addProperty("status", 0)
        Host.launch() // a fresh install, told by DevInit
        assertTrue(Host.waitFor { Host.dialog() is UpgradeDialog })
        Host.dialog()!!.dismiss()
        ApiServer.start()
        storeDevInit { it.check_integrity.status = 0 } // a later launch, DevInit passing
        val launch = Host.launch()
        assertTrue(Host.waitFor { Host.dialog() is UpgradeDialog })
        val dialog = Host.dialog() as UpgradeDialog
        assertEquals("请升级到最新版本", dialog.tv_upgrade_intro.text.toString())
        // The forced upgrade dialog cannot be cancelled, and after a three-second pause the launch
        // has neither opened a screen nor finished.
        assertFalse(shadowOf(dialog).isCancelable)
        Host.waitFor(3000) { false }
        assertNull(started())
        assertFalse(launch.isFinishing)
    }
}
