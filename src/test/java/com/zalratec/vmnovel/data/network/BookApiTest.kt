/*
 * Robolectric tests that send BookApi calls and FunUtils wrappers to the local ApiServer, which is
 * started before each test and stopped after it. Each call is subscribed through one of three
 * observer shapes: a plain rx Subscriber, HttpObserver or JsonObserver. Each helper stores the
 * first value or error its callbacks deliver, and await polls for it while running the main
 * looper. The tests can then compare beans, ApiException codes, error messages and the failures
 * seen once the server is down.
 */
package com.zalratec.vmnovel.data.network

import android.app.Activity
import android.os.Looper
import androidx.fragment.app.Fragment
import com.zalratec.vmnovel.XsApp
import com.zalratec.vmnovel.data.entity.AdInfoResp
import com.zalratec.vmnovel.data.entity.FilterConfBean
import com.zalratec.vmnovel.data.entity.FilterListBean
import com.zalratec.vmnovel.data.entity.VideoAlbumPathBean
import com.zalratec.vmnovel.data.entity.VideoBean
import com.zalratec.vmnovel.data.rxjava.JsonObserver
import com.zalratec.vmnovel.stub.ApiServer
import com.zalratec.vmnovel.utils.FunUtils
import com.zalratec.vmnovel.utils.OkHttpUtil
import com.zalratec.vmnovel.utils.manager.PrefsManager
import java.io.IOException
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import rx.Observable
import rx.Subscriber

@RunWith(RobolectricTestRunner::class)
class BookApiTest {
    @Before fun start() = ApiServer.start()

    @After fun stop() = ApiServer.stop()

    /**
     * Polls up to 250 times, running the main looper before each check and sleeping 20 ms after a
     * miss, so a call has about five seconds to deliver before the test fails with "no answer";
     * the first non-null value ends the wait.
     */
    private fun <T> await(get: () -> T?): T {
        repeat(250) {
            shadowOf(Looper.getMainLooper()).idle()
            get()?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("no answer")
    }

    /** The bean, or the error, that reaches a plain Subscriber. */
    private fun <T> answer(call: (Subscriber<T>) -> Unit): Any {
        var got: Any? = null
        call(object : Subscriber<T>() {
            override fun onNext(t: T) { got = t }
            override fun onError(e: Throwable) { got = e }
            override fun onCompleted() {}
        })
        return await { got }
    }

    /**
     * Subscribes through HttpObserver with a bare Fragment as its host; a success stores the bean,
     * but a failure stores only the message string, so error cases compare against text.
     */
    private fun <T> http(call: Observable<T>): Any {
        var got: Any? = null
        call.subscribe(object : HttpObserver<T>(Fragment()) {
            override fun onHandleSuccess(bean: T) { got = bean }
            override fun onHandleError(msg: String) { got = msg }
        })
        return await { got }
    }

    /**
     * Through JsonObserver the raw JSON must contain a code field, a success stores the parsed
     * AdInfoResp, a server-side failure becomes "code reason", and a transport error stores the
     * Throwable itself.
     */
    private fun adInfo(): Any {
        var got: Any? = null
        BookApi.getInstance().AdInfo().subscribe(object : JsonObserver<AdInfoResp>() {
            override fun getClassType() = AdInfoResp::class.java
            override fun onJsonData(json: String) { assertTrue(json.contains("\"code\"")) }
            override fun onSuccess(t: AdInfoResp) { got = t }
            override fun onFail(reason: String, code: Int?) { got = "$code $reason" }
            override fun onError(e: Throwable?) { got = e }
        })
        return await { got }
    }

    @Test
    fun devInitIsSignedCheckedAndStored() {
        // A set-up Activity is placed in XsApp.curActivity before initDev runs; the stored DevInit
        // bean then shows that the request completed.
        XsApp.curActivity = Robolectric.buildActivity(Activity::class.java).setup().get()
        OkHttpUtil.initDev()
        val dev = await { PrefsManager.getDevInitBean() }
        assertEquals(1, dev.check_integrity.status)
        assertEquals("精选", FunUtils.getJingXuanTitle(1))
        assertEquals("887000101", PrefsManager.getSdkConfig().ads_csj.open)

        // h_sign is computed for 101 while t is sent as 100, so the pair does not match and the
        // call must end in an ApiException with code 40003.
        val bad = answer<Any> { BookApi.getInstance().DevInit(mapOf("t" to "100", "h_sign" to FunUtils.h_sign("101"))).subscribe(it) }
        assertEquals(40003, (bad as ApiException).code)
    }

    @Test
    fun videoCallsAnswerByIdAndRecord() {
        val video = answer<VideoBean> { FunUtils.getVideoDetail(3, it) } as VideoBean
        assertEquals("小狐狸", video.video_name)
        assertEquals(4, video.album_num)
        val path = answer<VideoAlbumPathBean> { FunUtils.getVideoPath(3, 4, 0, it) } as VideoAlbumPathBean
        assertTrue(path.path.endsWith("/media/3/4.m3u8"))
        // Unknown ids and albums past album_num (4 for video 3) come back as ApiException,
        // carrying code 40004 or the server's message.
        assertEquals(40004, (answer<VideoBean> { FunUtils.getVideoDetail(99, it) } as ApiException).code)
        assertEquals("no such album", (answer<VideoAlbumPathBean> { FunUtils.getVideoPath(3, 5, 0, it) } as ApiException).message)

        FunUtils.TJReadTime(30, "3", 2)
        assertEquals("30", await { ApiServer.readTimes.firstOrNull() }.get("read_time").asString)
        BookApi.getInstanceStatic().sendInvite(FunUtils.retrofit_post_json(hashMapOf("invite_code" to "abc"))).subscribe()
        assertEquals("abc", await { ApiServer.invites.firstOrNull() })
    }

    @Test
    fun classifyFiltersAndPagesReachHttpObserver() {
        val conf = http(BookApi.getInstance().FilterConf()) as FilterConfBean
        assertEquals(listOf("video_channel", "area", "video_year"), conf.list.map { it.key })

        val tvCn = http(BookApi.getInstanceStatic().VideoFilter(mapOf("video_channel" to "tv", "area" to "cn", "page" to "1"))) as FilterListBean
        assertEquals(listOf(1, 4, 8, 11), tvCn.data.map { it.video_id })
        // An empty channel with page 2 returns the second page of all 12 videos, ids 7 to 12.
        val page2 = http(BookApi.getInstanceStatic().VideoFilter(mapOf("video_channel" to "", "page" to "2"))) as FilterListBean
        assertEquals(12, page2.total)
        assertEquals((7..12).toList(), page2.data.map { it.video_id })
        // An unknown area reaches onHandleError, so the helper returns the message string rather
        // than a bean.
        assertEquals("unknown area: xx", http(BookApi.getInstanceStatic().VideoFilter(mapOf("area" to "xx", "page" to "1"))))
    }

    @Test
    fun adInfoReachesJsonObserverAndFailuresReachErrorCallbacks() {
        val ad = adInfo() as AdInfoResp
        assertEquals(listOf("1", "2", "3"), ad.open.sdk_list.map { it.sdk_name })
        assertEquals(600, ad.video.interval)
        // With ad_info removed from the server data, the same call fails on the server side with
        // code 40004.
        ApiServer.data.remove("ad_info")
        assertEquals("40004 no ad configuration", adInfo())

        // Once the server is stopped, JsonObserver reports an IOException, while HttpObserver
        // turns the failure into a non-empty message.
        ApiServer.stop()
        assertTrue(adInfo() is IOException)
        assertTrue((http(BookApi.getInstance().FilterConf()) as String).isNotEmpty())
    }
}
