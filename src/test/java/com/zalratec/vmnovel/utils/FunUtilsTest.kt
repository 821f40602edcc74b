/*
 * Robolectric tests for FunUtils: ad switches and merchant rotation, ad ids, free-watch and cache
 * counters, clipboard invites, downloads, text and signing helpers, app upgrade and the
 * forced-upgrade dialog. Each test starts from cleared SPUtils, with the local ApiServer's
 * dev_init stored through PrefsManager and its ad_info placed in XsApp. The ad field holds that
 * same AdInfoResp object, so edits a test makes to ad are what FunUtils reads. Counters live in
 * SPUtils under keys such as position=merchant, and got bumps them the way the ad code does.
 */
package com.zalratec.vmnovel.utils

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.Manifest.permission.READ_PHONE_STATE
import android.app.Activity
import android.content.ComponentName
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.ServiceInfo
import android.content.pm.Signature
import android.provider.Settings
import android.view.View
import com.blankj.utilcode.util.SPUtils
import com.google.gson.Gson
import com.jeffmony.downloader.VideoDownloadManager
import com.jeffmony.downloader.model.VideoTaskItem
import com.zalratec.vmnovel.Host
import com.zalratec.vmnovel.R
import com.zalratec.vmnovel.XsApp
import com.zalratec.vmnovel.ad.dialog.LoadingDialog
import com.zalratec.vmnovel.ad.dialog.UpgradeDialog
import com.zalratec.vmnovel.data.entity.AdInfoResp
import com.zalratec.vmnovel.data.entity.DevInit
import com.zalratec.vmnovel.data.entity.VideoBean
import com.zalratec.vmnovel.data.entity.check_integrity_class
import com.zalratec.vmnovel.stub.ApiServer
import com.zalratec.vmnovel.ui.activity.launch.LaunchAt
import com.zalratec.vmnovel.ui.service.UpgradeService
import com.zalratec.vmnovel.utils.manager.PrefsManager
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class FunUtilsTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val sp get() = SPUtils.getInstance()
    private val gson = Gson()
    private lateinit var ad: AdInfoResp
    private lateinit var activity: Activity

    @Before
    fun setUp() {
        ApiServer.start()
        // Counters and rotation state from earlier tests live in SPUtils, so they are cleared
        // before the init data is stored.
        sp.clear()
        storeDevInit {}
        ad = gson.fromJson(ApiServer.data["ad_info"], AdInfoResp::class.java)
        XsApp.getInstance().adInfoResp = ad
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    @After
    fun tearDown() = ApiServer.stop()

    private fun storeDevInit(change: (DevInit) -> Unit) =
        PrefsManager.setDevInitBean(gson.fromJson(ApiServer.data["dev_init"], DevInit::class.java).also(change))

    /** As an ad manager counts a merchant's ad. */
    private fun got(pos: String, name: String) = sp.put("$pos=$name", sp.getInt("$pos=$name", 0) + 1)

    /**
     * All the texts in the current dialog joined into one string, or an empty string when no
     * dialog is shown.
     */
    private fun dialogText() = Host.dialog()?.let { Host.texts(it.window!!.decorView) }.orEmpty().joinToString()

    @Test
    fun adsOpenOnlyForConfiguredPositions() {
        // A position is open only when it is configured: with banner set to null BANNER closes,
        // and the unknown X is closed too.
        ad.banner = null
        assertEquals(listOf(true, true, true, false, false), listOf("1", "REWARD", "STREAM_RANK", "BANNER", "X").map { FunUtils.AdsIsOpen(it) })
        val now = System.currentTimeMillis() / 1000
        // ads_expire is in epoch seconds; one hour ahead closes ads, and one hour past opens them
        // again.
        storeDevInit { it.ads_expire = (now + 3600).toString() }
        assertFalse(FunUtils.AdsIsOpen("1"))
        storeDevInit { it.ads_expire = (now - 3600).toString() }
        assertTrue(FunUtils.AdsIsOpen("1"))
    }

    @Test
    fun merchantsRotateWithinNum() {
        for (pick in listOf<(String) -> String>({ FunUtils.getCurAdMerchant(it) }, { FunUtils.getCurAdData(it)?.sdk_name ?: "" })) {
            sp.clear()
            ad.insert = gson.fromJson("""{"md5":"m1","sdk_list":[{"sdk_name":"1","num":1},{"sdk_name":"4","num":2}]}""", AdInfoResp.item::class.java)
            // Merchant 1 allows 1 ad and merchant 4 allows 2, so the picks go 1, 4, 4 and then
            // nothing once both are used up, with each pick counted through got.
            assertEquals(listOf("1", "4", "4", ""), List(4) { pick("INSERT").also { if (it != "") got("INSERT", it) } })
            // A new md5 starts the rotation again from the first merchant.
            ad.insert.md5 = "m2"
            assertEquals("1", pick("INSERT"))
            got("INSERT", "1")
            // num -1 lifts the cap: merchant 1 is used up at 1, yet merchant 4 is still picked
            // after nine more counts.
            ad.insert.sdk_list[1].num = -1
            repeat(9) { got("INSERT", "4") }
            assertEquals(listOf("4", "4"), List(2) { pick("INSERT") })
        }
    }

    @Test
    fun codeIdsAndApiIds() {
        val asked = listOf("1" to "1", "REWARD" to "2", "cache" to "2", "VIDEO_STREAM" to "3", "BANNER" to "4", "X" to "2") // pos to merchant
        assertEquals(listOf("102000201", "887000103", "887000103", "3000000305", "td408", ""), asked.map { FunUtils.getAdMerchantCodeId(it.first, it.second) })
        // REWARD has two api ids, so the index wraps: 701, 702, then 701 again.
        assertEquals(listOf("api-701", "api-702", "api-701"), List(3) { FunUtils.getApiId("REWARD") })
        sp.put("Api_IndexREWARD", 5) // stored under a longer tag id list
        assertEquals("api-701", FunUtils.getApiId("REWARD"))
        // A position with no api ids gives an empty string.
        assertEquals("", FunUtils.getApiId("1"))
    }

    @Test
    fun freeWatchesAndCounters() {
        assertFalse(FunUtils.checkLookVideo())
        FunUtils.saveAdsEvent()
        assertTrue(FunUtils.checkLookVideo())
        FunUtils.saveAdsEvent()
        assertFalse(FunUtils.checkLookVideo()) // interval_num 3: reset
        FunUtils.saveAdsEvent()
        assertTrue(FunUtils.checkLookVideo())
        // A show time 601 seconds old is past the 600-second interval, so the check fails and the
        // stored time is cleared.
        sp.put("ADS_SHOW_TIME", SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(System.currentTimeMillis() - 601_000)))
        assertFalse(FunUtils.checkLookVideo()) // interval 600 s
        assertEquals("", sp.getString("ADS_SHOW_TIME"))

        assertFalse(FunUtils.checkBuffVideo())
        // One saveBuffNumber grants 5; six subtractions stop at 0 instead of going negative.
        FunUtils.saveBuffNumber()
        assertEquals(5, FunUtils.UserBuffNumber())
        assertTrue(FunUtils.checkBuffVideo())
        repeat(6) { FunUtils.subBuffNumber() }
        assertEquals(0, FunUtils.UserBuffNumber())
        assertFalse(FunUtils.checkBuffVideo())
        // With ADS_CACHE_BTN at 1, buffVideoADS brings the count back to 5.
        sp.put("ADS_CACHE_BTN", 1)
        FunUtils.buffVideoADS(activity)
        assertTrue(Host.waitFor { FunUtils.UserBuffNumber() == 5 })

        FunUtils.set_ads_get_count(FunUtils.get_ads_get_count() + 1)
        // Only the get counter moved; the expose counter stays at 0.
        assertEquals(1 to 0, FunUtils.get_ads_get_count() to FunUtils.get_ads_expose_count())
    }

    @Test
    fun clipboardInviteOrPromotion() {
        // An invite string with the key, a code and two more fields shows the invite dialog and
        // empties the clipboard; the code is then posted, and the server records it.
        ClipboardUtils.copyText("inviteKey#abc#2#3")
        FunUtils.showInvite(activity)
        assertTrue(dialogText().contains("邀请信息"))
        assertEquals("", ClipboardUtils.getNewText(activity))
        assertTrue(Host.waitFor { dialogText().contains("邀请成功") })
        assertEquals(listOf("abc"), ApiServer.invites)

        var shown = ShadowDialog.getShownDialogs().size
        ClipboardUtils.copyText("not an invite") // longer than 8: taken as an invite, and none
        FunUtils.showInvite(activity)
        assertEquals(shown, ShadowDialog.getShownDialogs().size)
        // Plain short text shows the recommendation dialog only the first time; a second call with
        // the same clipboard shows nothing new.
        ClipboardUtils.copyText("promo")
        FunUtils.showInvite(activity)
        assertTrue(dialogText().contains("为你推荐"))
        shown = ShadowDialog.getShownDialogs().size
        FunUtils.showInvite(activity)
        assertEquals(shown, ShadowDialog.getShownDialogs().size)
    }

    @Test
    fun downVideoHandsTheAlbumToCall() {
        // OkHttp delivers Callback results on its own threads, so a thread-safe list collects
        // them.
        val got = java.util.concurrent.CopyOnWriteArrayList<String>()
        val cb = object : Callback {
            override fun onFailure(c: Call, e: IOException) { got += "failed" }
            override fun onResponse(c: Call, r: Response) { got += r.body()!!.string() }
        }
        // Each download shows a LoadingDialog that must close before the next call; the album 9
        // case never reaches the callback, so only two answers arrive, and the later pause
        // confirms there is no third.
        for ((index, album) in listOf(2 to 4, 0 to 2, 2 to 9)) { // 9: no such album
            FunUtils.downVideo(gson.fromJson(ApiServer.data["videos"].asJsonArray[index], VideoBean::class.java), cb, true, album)
            val dg = Host.dialog() as LoadingDialog
            assertTrue(Host.waitFor { !dg.isShowing })
        }
        assertTrue(Host.waitFor { got.size == 2 })
        // The third and fourth lines of each body, past the first comma, hold the video name with
        // its album number and the segment path for that video and album.
        assertEquals(setOf("小狐狸 4\n3/4.ts", "长河 2\n1/2.ts"), got.map { it.lines().subList(2, 4).joinToString("\n").substringAfter(",") }.toSet())
        Host.waitFor(300) { false }
        assertEquals(2, got.size)
    }

    @Test
    fun textHelpers() {
        // Text in [label](path) form splits into the part before, the label, the path and the part
        // after; text without that form lands entirely in mOther_a.
        val p = FunUtils.getStringForZh("看[说明](a/b)")
        assertEquals(listOf("看", "说明", "a/b", ""), listOf(p.mOther_f, p.mStr, p.mPath, p.mOther_a))
        assertEquals("纯文字", FunUtils.getStringForZh("纯文字").mOther_a)
        val now = (System.currentTimeMillis() / 1000).toInt()
        // Worked ages: 150 s gives 2 minutes, 3 × 3605 s gives 3 hours, 2 × 86405 s gives 2 days
        // and 8 days gives 1 week, while null and 10 s both give the just-now text.
        assertEquals(listOf("刚刚", "刚刚", "2分钟前", "3小时前", "2天前", "1周前"),
            listOf(null, now - 10, now - 150, now - 3 * 3605, now - 2 * 86405, now - 8 * 86400).map { FunUtils.timeStampToString(it) })
        assertEquals("https://m.site.example/h5/vmnovel/1.0.0/vmnovel/agreement.html", FunUtils.getHtml(R.string.AGREEMENT_URL))
        assertEquals("db13fc89a03d9f33c569e36d540aa041", FunUtils.h_sign("100"))
        // SHA1_MD5 reads the package signature, so a known signature is installed first.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).signatures = arrayOf(Signature("0102"))
        assertEquals("50016785e4832267201a584171600cb2", FunUtils.SHA1_MD5(app))
        val body = FunUtils.retrofit_post_json(hashMapOf("video_id" to "3"))
        assertEquals("application/json; charset=utf-8", body.contentType().toString())
        assertEquals("""{"video_id":"3"}""", Buffer().also { body.writeTo(it) }.readUtf8())
        // Only code 10000 counts as success, and null does not.
        assertEquals(listOf(true, false, false), listOf(10000, 40004, null).map { FunUtils.isSuccess(it) })
        assertEquals(listOf("电视剧", ""), listOf(2, 9).map { FunUtils.getJingXuanTitle(it) })
        assertEquals("http://h/v", FunUtils.getp2pUrl("http://h/v"))
        // Setting cc.pp to 1 switches the url scheme to p2p.
        storeDevInit { it.cc.pp = 1 }
        assertEquals("p2p://h/v", FunUtils.getp2pUrl("http://h/v"))
    }

    @Test
    fun appUpkeep() {
        // Runs one download end to end: downLoadApk must start UpgradeService, the service is
        // driven by hand until it stops itself, and the activity it started, if any, is returned.
        val download = { url: String ->
            FunUtils.downLoadApk(activity, url)
            val service = shadowOf(app).nextStartedService
            assertEquals(UpgradeService::class.java.name, service.component!!.className)
            val upgrade = Robolectric.buildService(UpgradeService::class.java, service).create().startCommand(0, 1).get()
            assertTrue(Host.waitFor { shadowOf(upgrade).isStoppedBySelf })
            shadowOf(app).nextStartedActivity
        }
        assertNull(download("http://127.0.0.1:8989/media/nothing.apk"))
        val installs = { shadowOf(app).nextStartedActivity?.takeIf { it.action == Intent.ACTION_VIEW } }
        // Without install permission, a successful download sends the person to the
        // unknown-sources setting and keeps the file at apkPath.
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, download("http://127.0.0.1:8989/media/app.apk").action)
        assertEquals(String(ApiServer.APK), File(UpgradeService.apkPath!!).readText())
        val launch = Robolectric.buildActivity(LaunchAt::class.java).setup()
        // LaunchAt offers the install only on a resume after the permission is granted, through
        // the FileProvider uri with the package-archive type, and only once.
        assertNull(installs())
        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        launch.pause().resume()
        val install = installs()!!
        assertEquals("content://com.zalratec.vmnovel.fileprovider/apk/upgrade.apk", install.dataString)
        assertEquals("application/vnd.android.package-archive", install.type)
        launch.pause().resume()
        assertNull(installs())
        // With permission already granted, the download opens the installer directly, and no extra
        // install follows on the next resume.
        assertEquals(Intent.ACTION_VIEW, download("http://127.0.0.1:8989/media/app.apk").action)
        launch.pause().resume()
        assertNull(installs())
        // The manifest declares UpgradeService as a data-sync foreground service.
        assertEquals(ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC,
            app.packageManager.getServiceInfo(ComponentName(app, UpgradeService::class.java), 0).foregroundServiceType)

        FunUtils.restart(activity)
        // restart does not start LaunchAt at once, so the test waits for it.
        assertTrue(Host.waitFor { shadowOf(app).peekNextStartedActivity() != null })
        assertEquals(LaunchAt::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)

        shadowOf(app).grantPermissions(READ_PHONE_STATE)
        shadowOf(app).denyPermissions(ACCESS_FINE_LOCATION)
        assertEquals(listOf(true, false), listOf(READ_PHONE_STATE, ACCESS_FINE_LOCATION).map { FunUtils.selfPermissionGranted(activity, it) })
    }

    @Test
    fun downloadListIsCopiedAndFound() {
        val tasks = VideoDownloadManager.getInstance().taskItems
        tasks.clear()
        tasks += listOf(VideoTaskItem("u1", "长河", "1-1"), VideoTaskItem("u2", "长河", "1-2"), VideoTaskItem("u3", "夜航", "2-1"))
        // updateVideoDownInfo keeps its own copy: clearing the manager's list afterwards leaves
        // the copy searchable by name and by id until the next update.
        FunUtils.updateVideoDownInfo()
        tasks.clear()
        assertEquals(listOf("u1", "u2"), FunUtils.getDownInfo("长河").map { it.url })
        assertEquals("u3", FunUtils.getDownInfoByID("2-1")!!.url)
        assertNull(FunUtils.getDownInfoByID("9"))
        FunUtils.updateVideoDownInfo()
        assertTrue(FunUtils.getDownInfo("长河").isEmpty())
    }

    @Test
    fun spanAndMustUp() {
        FunUtils.tdClickableSpan("http://x/y", "x").onClick(View(activity))
        val browse = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to "http://x/y", browse.action to browse.dataString)

        XsApp.getInstance().addAct("FunUtilsTest")
        // The forced-upgrade dialog is built on the test's activity rather than the application,
        // and shows the upgrade text from check_integrity.
        FunUtils.showMustUp(gson.fromJson(ApiServer.data["dev_init"].asJsonObject["check_integrity"], check_integrity_class::class.java))
        val dg = Host.dialog() as UpgradeDialog
        assertSame(activity, (dg.context as ContextWrapper).baseContext)
        assertTrue(dialogText().contains("请升级到最新版本"))
    }
}
