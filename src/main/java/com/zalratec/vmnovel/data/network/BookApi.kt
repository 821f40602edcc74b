/*
 * Exposes the server's REST calls through one lazily made BookApi. Retrofit builds ApiService as
 * RxJava observables; unwrap checks each envelope's code and passes on only the result, and onMain
 * sends the request to the io scheduler. initInterceptor swaps in a service whose client adds
 * package and version headers. DevInit saves its answer in PrefsManager before the subscriber gets
 * it.
 */
package com.zalratec.vmnovel.data.network

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.zalratec.vmnovel.R
import com.zalratec.vmnovel.XsApp
import com.zalratec.vmnovel.data.entity.DevInit
import com.zalratec.vmnovel.data.entity.FilterConfBean
import com.zalratec.vmnovel.data.entity.FilterListBean
import com.zalratec.vmnovel.data.entity.VideoAlbumPathBean
import com.zalratec.vmnovel.data.entity.VideoBean
import com.zalratec.vmnovel.utils.FunUtils
import com.zalratec.vmnovel.utils.manager.PrefsManager
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap
import rx.Observable
import rx.schedulers.Schedulers

/** The server's envelope: code (FunUtils.SUCCESS_CODE on success), message and the payload. */
class BaseResp<T> {
    var code: Int? = null
    var message: String? = null
    var result: T? = null
}

/**
 * Carries the envelope's code with its message, so subscribers can tell server refusals from
 * connection errors.
 */
class ApiException(message: String, val code: Int?) : RuntimeException(message)

interface ApiService {
    @POST("dev/init") fun devInit(@Body body: Map<String, String>): Observable<BaseResp<DevInit>>
    @GET("video/filter_conf") fun filterConf(): Observable<BaseResp<FilterConfBean>>
    @GET("video/filter") fun videoFilter(@QueryMap params: Map<String, String>): Observable<BaseResp<FilterListBean>>
    @GET("video/detail") fun videoDetail(@Query("id") id: Int): Observable<BaseResp<VideoBean>>
    @GET("video/path") fun videoPath(@Query("id") id: Int, @Query("album") album: Int, @Query("change") change: Int,
                                     @Query("is_download") isDownload: Int): Observable<BaseResp<VideoAlbumPathBean>>
    @POST("user/invite") fun sendInvite(@Body body: RequestBody): Observable<BaseResp<Any?>>
    @POST("video/read_time") fun readTime(@Body body: RequestBody): Observable<BaseResp<Any?>>
    /**
     * Left as a raw body so the envelope can be read as text rather than parsed here.
     */
    @GET("ad/info") fun adInfo(): Observable<ResponseBody>
}

/** The server's calls; answers arrive on the main thread, a non-success code as an ApiException. */
class BookApi private constructor() {
    /**
     * A var because initInterceptor replaces it; until then requests go through a plain client
     * with no extra headers.
     */
    private var api = create(OkHttpClient())

    /**
     * The base URL comes from the server_url string resource, read through the Application
     * instance, so XsApp must exist first.
     */
    private fun create(client: OkHttpClient): ApiService = Retrofit.Builder()
            .baseUrl(XsApp.getInstance().getString(R.string.server_url))
            .client(client)
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build().create(ApiService::class.java)

    /**
     * Each delivery builds a Handler on the main looper and posts to it, which serves as the
     * Executor for Schedulers.from.
     */
    private fun <T> Observable<T>.onMain(): Observable<T> =
            subscribeOn(Schedulers.io()).observeOn(Schedulers.from { Handler(Looper.getMainLooper()).post(it) })

    @Suppress("UNCHECKED_CAST")
    private fun <T> Observable<BaseResp<T>>.unwrap(): Observable<T> = map {
        // Runs on the io thread, before onMain's observeOn; the throw reaches onError with the
        // server message, or an empty one, and the code.
        if (!FunUtils.isSuccess(it.code)) throw ApiException(it.message ?: "", it.code)
        it.result as T
    }.onMain()

    /** Also stores the answer: PrefsManager serves it as the device, system and SDK init data. */
    fun DevInit(body: Map<String, String>): Observable<DevInit> =
            api.devInit(body).unwrap().doOnNext { PrefsManager.setDevInitBean(it) }

    fun FilterConf(): Observable<FilterConfBean> = api.filterConf().unwrap()

    fun VideoFilter(params: Map<String, String>): Observable<FilterListBean> = api.videoFilter(params).unwrap()

    fun VideoDetail(id: Int): Observable<VideoBean> = api.videoDetail(id).unwrap()

    fun VideoPath(id: Int, album: Int, change: Int, is_download: Int): Observable<VideoAlbumPathBean> =
            api.videoPath(id, album, change, is_download).unwrap()

    fun sendInvite(body: RequestBody): Observable<Any?> = api.sendInvite(body).unwrap()

    fun read_time(body: RequestBody): Observable<Any?> = api.readTime(body).unwrap()

    /** The whole envelope as JSON text, for a JsonObserver. */
    fun AdInfo(): Observable<String> = api.adInfo().map { it.string() }.onMain()

    companion object {
        // Both getters hand out this one instance.
        private val client by lazy { BookApi() }

        @JvmStatic
        fun getInstance(): BookApi = client

        @JvmStatic
        fun getInstanceStatic(): BookApi = client

        /** Sends the app's package and version name with every request. */
        @JvmStatic
        fun initInterceptor(activity: Activity) {
            val pkg = activity.packageName
            // A missing versionName is sent as an empty header value.
            val version = activity.packageManager.getPackageInfo(pkg, 0).versionName ?: ""
            // Only calls made from now on use the new service; an observable built earlier keeps
            // the service it came from.
            client.api = client.create(OkHttpClient.Builder().addInterceptor { chain ->
                chain.proceed(chain.request().newBuilder().header("app-package", pkg).header("app-version", version).build())
            }.build())
        }
    }
}
