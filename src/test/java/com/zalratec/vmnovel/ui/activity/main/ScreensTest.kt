/*
 * Robolectric tests for the home category list, the video intro screen and the upload screen. Each
 * test starts from dev_init and ad_info taken from the local ApiServer, with ads switched on in
 * XsApp. Screens are built directly with Robolectric. Results are read from the adapter's item
 * types, from views and dialogs, from Analytics events, and from the SPUtils counters that the ad
 * code updates.
 */
package com.zalratec.vmnovel.ui.activity.main

import android.graphics.Color
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPUtils
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.zalratec.vmnovel.Host
import com.zalratec.vmnovel.R
import com.zalratec.vmnovel.XsApp
import com.zalratec.vmnovel.ad.dialog.AdLoadDialog
import com.zalratec.vmnovel.ad.dialog.LoadingDialog
import com.zalratec.vmnovel.data.entity.AdInfoResp
import com.zalratec.vmnovel.data.entity.DevInit
import com.zalratec.vmnovel.data.entity.VideoBean
import com.zalratec.vmnovel.stub.Analytics
import com.zalratec.vmnovel.stub.ApiServer
import com.zalratec.vmnovel.ui.activity.TiShen.VideoTiShenInfoAt
import com.zalratec.vmnovel.ui.activity.Upload.UpLoadAt
import com.zalratec.vmnovel.ui.activity.main.classify.ClassifyFragment
import com.zalratec.vmnovel.ui.activity.main.classify.ClassifyResultEntity
import com.zalratec.vmnovel.ui.activity.main.classify.ClassifyViewAdp
import com.zalratec.vmnovel.ui.activity.web.WebsiteAt
import com.zalratec.vmnovel.utils.FunUtils
import com.zalratec.vmnovel.utils.manager.PrefsManager
import kotlinx.android.synthetic.main.at_tishen_video.*
import kotlinx.android.synthetic.main.fg_classify.*
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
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
class ScreensTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val gson = Gson()

    @Before
    fun setUp() {
        Host.reset()
        ApiServer.start()
        PrefsManager.setDevInitBean(gson.fromJson(ApiServer.data.get("dev_init"), DevInit::class.java))
        XsApp.getInstance().adInfoResp = gson.fromJson(ApiServer.data.get("ad_info"), AdInfoResp::class.java)
        XsApp.adsEnabled = true
    }

    @After
    fun tearDown() = ApiServer.stop()

    /**
     * Pops the next started intent, so each call sees a started screen only once.
     */
    private fun started() = Host.nextScreen()?.component?.className

    /**
     * Item types in adapter order, the shape the list assertions compare.
     */
    private fun types(adapter: ClassifyViewAdp) = (0 until adapter.itemCount).map { adapter.getItem(it).getItemType() }

    @Test
    fun homeShowsTheCategoryList() {
        // With interval_num 3, an ad item follows every three videos on the first page: filter,
        // three videos, ad, three videos.
        XsApp.getInstance().adInfoResp!!.stream_category.interval_num = 3
        val home = Robolectric.buildActivity(HomeAt::class.java).setup().get()
        val fragment = home.supportFragmentManager.fragments[0] as ClassifyFragment
        val list = fragment.mRecyclerView
        val adapter = list.adapter as ClassifyViewAdp
        assertTrue(Host.waitFor { adapter.itemCount > 1 && list.childCount > 1 })
        val f = ClassifyResultEntity.TYPE_FILTER
        val v = ClassifyResultEntity.TYPE_VIDEO
        val a = ClassifyResultEntity.TYPE_AD
        assertEquals(listOf(f, v, v, v, a, v, v, v), types(adapter))
        val spans = (list.layoutManager as GridLayoutManager).spanSizeLookup
        // The filter row and the ad take all 3 spans of a row, while a video takes 1.
        assertEquals(listOf(3, 1, 3), listOf(0, 1, 4).map { spans.getSpanSize(it) })
        list.scrollToPosition(4)
        assertTrue(Host.waitFor {
            (list.findViewHolderForAdapterPosition(4)?.itemView?.findViewById<FrameLayout>(R.id.ad_frame)?.childCount ?: 0) > 0
        })

        val loadMore = { assertTrue(Host.waitFor { fragment.mRefresh.autoLoadMore() }) }
        loadMore()
        assertTrue(Host.waitFor { adapter.itemCount == 15 })
        // Page 2 took the list from 8 to 15 items; the empty pages after it add a single footer,
        // so the count stops at 16.
        repeat(3) { loadMore() } // pages 3 to 5 are empty: the footer line ends the list, once
        assertEquals(16, adapter.itemCount)
        list.scrollToPosition(15)
        assertTrue(Host.waitFor { list.findViewHolderForAdapterPosition(15)?.itemView?.let { Host.texts(it) } == listOf("我是有底线的") })
        // A refresh goes back to the first page of 8 items, with the filter row on top.
        assertTrue(Host.waitFor { fragment.mRefresh.autoRefresh() })
        assertTrue(Host.waitFor { adapter.itemCount == 8 })
        assertEquals(f, types(adapter)[0])

        list.scrollToPosition(0)
        Host.waitFor { list.findViewHolderForAdapterPosition(0) != null }
        // The first row of the filter item holds the channel choices; tapping the third one
        // reloads the list with 4 videos.
        val channels = (list.findViewHolderForAdapterPosition(0)!!.itemView as ViewGroup).getChildAt(0) as ViewGroup
        (channels.getChildAt(2) as TextView).performClick()
        assertTrue(Host.waitFor { types(adapter).count { it == v } == 4 })

        // Scrolling down 600 px reveals title_tip, and tapping it scrolls the list back to the
        // top.
        list.scrollBy(0, 600)
        assertTrue(Host.waitFor { fragment.title_tip.isShown })
        fragment.title_tip.performClick()
        assertTrue(Host.waitFor { list.computeVerticalScrollOffset() == 0 })
        fragment.btn_search.performClick()
        val search = Host.nextScreen()!!
        assertEquals(WebsiteAt::class.java.name, search.component!!.className)
        assertEquals(FunUtils.getHtml(R.string.SEARCH_URL), search.getStringExtra("url"))
    }

    @Test
    fun tappingAVideoOpensItsIntroOnce() {
        val home = Robolectric.buildActivity(HomeAt::class.java).setup().get()
        val list = (home.supportFragmentManager.fragments[0] as ClassifyFragment).mRecyclerView
        assertTrue(Host.waitFor { list.childCount > 1 })
        list.getChildAt(1).performClick()
        // A second tap on the same item must not queue a second intro; only one activity start is
        // found afterwards.
        list.getChildAt(1).performClick()
        assertTrue(Analytics.events.last().startsWith("分类/分类 {video_name="))
        // A LoadingDialog is up before the intro starts.
        assertTrue(Host.dialog() is LoadingDialog)
        assertTrue(Host.waitFor { shadowOf(app).peekNextStartedActivity() != null })
        assertEquals(VideoTiShenInfoAt::class.java.name, started())
        assertNull(started())
        assertFalse(FunUtils.isShowStatus)
        // The intro receives the video whose id is the tapped item's tv_id.
        assertEquals((list.adapter as ClassifyViewAdp).getItem(1).getVideoItemBean().tv_id, VideoTiShenInfoAt.getVideo()!!.video_id)
    }

    @Test
    fun videoIntroShowsTheVideoAndPlaysTheRewardVideos() {
        // Two reward merchants: merchant 5 capped at num 2 with one api tag id, and merchant 2
        // uncapped.
        ApiServer.data.getAsJsonObject("ad_info").add("video", JsonParser().parse("""{"md5": "j1", "interval_num": 3, "interval": 600,
            "sdk_list": [{"sdk_name": "5", "num": 2, "tag_id_list": ["api-701"]}, {"sdk_name": "2", "num": -1, "tag_id_list": []}]}"""))
        XsApp.getInstance().adInfoResp = gson.fromJson(ApiServer.data.get("ad_info"), AdInfoResp::class.java)
        val video = gson.fromJson(ApiServer.data.getAsJsonArray("videos")[0], VideoBean::class.java)
        // Each intro opens with ADS_SHOW_TIME empty; played then waits until it is filled in,
        // which marks a finished playback.
        SPUtils.getInstance().put("ADS_SHOW_TIME", "")
        VideoTiShenInfoAt.start(Robolectric.buildActivity(UpLoadAt::class.java).setup().get(), video)
        // Built without an intent, the intro shows the video that start stored, the same one
        // getVideo returns.
        var intro = Robolectric.buildActivity(VideoTiShenInfoAt::class.java).setup().get()
        assertEquals(listOf("长河", "8.6", "上映时间：2024", "导演：李明", "主演：王一", "简介：一条河边的故事"),
            listOf(intro.video_name_shenmeyisi, intro.mScoreTv, intro.video_year, intro.video_director,
                intro.video_starring, intro.video_brief).map { it.text.toString() })
        assertTrue(ShadowDialog.getShownDialogs().any { it is AdLoadDialog })
        val counts = { listOf("5", "2").map { SPUtils.getInstance().getInt("REWARD=$it") } } // JM, CSJ
        /** The merchant whose reward video the intro just played. */
        val played = { before: List<Int> ->
            assertTrue(Host.waitFor { SPUtils.getInstance().getString("ADS_SHOW_TIME") != "" && Host.dialog() == null })
            if (counts()[0] > before[0]) "JM" else if (counts()[1] > before[1]) "CSJ" else ""
        }
        // The counters start at zero, so the first playback belongs to whichever merchant's REWARD
        // counter moved from 0.
        val first = played(listOf(0, 0))
        intro.btn_back.performClick()
        assertTrue(intro.isFinishing)
        // The rotation steps to the next merchant each time, and JM stops at its num 2.
        assertEquals(listOf("JM", "CSJ", "JM", "CSJ", "CSJ"), listOf(first) + List(4) {
            val before = counts()
            // Cleared before each reopen, so that played can tell when the next playback stores a
            // time again.
            SPUtils.getInstance().put("ADS_SHOW_TIME", "")
            Robolectric.buildActivity(VideoTiShenInfoAt::class.java).setup()
            played(before)
        })

        SPUtils.getInstance().put("ADS_SHOW_TIME", "")
        ApiServer.stop()
        // With the server stopped, the intro closes its dialog without a reward video, so
        // ADS_SHOW_TIME stays empty.
        intro = Robolectric.buildActivity(VideoTiShenInfoAt::class.java).setup().get()
        assertTrue(Host.waitFor { Host.dialog() == null })
        assertEquals("", SPUtils.getInstance().getString("ADS_SHOW_TIME"))
    }

    @Test
    fun uploadScreenHasABlackStatusBar() {
        UpLoadAt.start(app)
        // The intent that UpLoadAt.start queued is handed to the built activity, so the screen
        // starts the way start sets it up.
        val upload = Robolectric.buildActivity(UpLoadAt::class.java, shadowOf(app).nextStartedActivity).setup().get()
        assertEquals(Color.BLACK, upload.window.statusBarColor)
        upload.findViewById<TextView>(R.id.btn_back).performClick()
        assertTrue(upload.isFinishing)
    }
}
