/*
 * Central helper for ad gating, reward and cache counters, ad-network rotation, video lookups and
 * downloads, invite handling and a few app-level actions. Most state lives in SPUtils under fixed
 * keys: show time and count for rewarded videos, remaining cache credits, and per-position
 * rotation indexes and per-network counts. All ad decisions read the same adInfoResp held by XsApp
 * through getAdsData. Callers should check AdsIsOpen for a position before calling any helper that
 * looks up its block with non-null assertions. The module-level flag isShowStatus and the task
 * snapshot in items are shared by the video helpers.
 */
package com.zalratec.vmnovel.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import androidx.core.content.FileProvider
import androidx.core.content.PermissionChecker
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.TTNativeAd
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.jeffmony.downloader.VideoDownloadManager
import com.jeffmony.downloader.model.VideoTaskItem
import com.nostra13.universalimageloader.utils.L
import com.zalratec.vmnovel.Constant
import com.zalratec.vmnovel.R
import com.zalratec.vmnovel.SPKey
import com.zalratec.vmnovel.XsApp
import com.zalratec.vmnovel.ad.dialog.LoadingDialog
import com.zalratec.vmnovel.ad.dialog.UpgradeDialog
import com.zalratec.vmnovel.data.entity.AdInfoResp
import com.zalratec.vmnovel.data.entity.AdPostion
import com.zalratec.vmnovel.data.entity.UpgradeBean
import com.zalratec.vmnovel.data.entity.VideoAlbumPathBean
import com.zalratec.vmnovel.data.entity.VideoBean
import com.zalratec.vmnovel.data.entity.check_integrity_class
import com.zalratec.vmnovel.data.network.BookApi
import com.zalratec.vmnovel.ui.activity.TiShen.VideoTiShenInfoAt
import com.zalratec.vmnovel.ui.service.UpgradeService
import com.zalratec.vmnovel.utils.manager.AdManager
import com.zalratec.vmnovel.utils.manager.PrefsManager
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import rx.Observable
import rx.Subscriber
import rx.schedulers.Schedulers

object FunUtils {
    /**
     * These are resolved from XsApp resources when FunUtils is first touched, so the application
     * instance must exist by then.
     */
    val PushAlias = getResourceString(R.string.push_alias)

    val AppID = getResourceString(R.string.mine_app_id)

    val tmp_home_tab = getResourceString(R.string.template_home_tab)


    /**
     * These four are plain persisted counters; reading an unset counter gives 0.
     */
    fun get_ads_get_count(): Int {
        return SPUtils.getInstance().getInt("ads_get_count", 0)
    }

    fun set_ads_get_count(count: Int) {
        SPUtils.getInstance().put("ads_get_count", count)
    }

    fun get_ads_expose_count(): Int {
        return SPUtils.getInstance().getInt("ads_expose_count", 0)
    }

    fun set_ads_expose_count(count: Int) {
        SPUtils.getInstance().put("ads_expose_count", count)
    }

    /**
     * 开关
     */
    fun AdsIsOpen(adPos: String = AdPostion.SPLASH): Boolean {

        // Returns false for the whole new-user free period; after that an ad is on only when the
        // server block for that position is non-null, and an unknown position is always off.
        var TAG_IS_OPEN = false
        ///新用户免广告判断
        if (isNewUserFreeAdsTime()) {
            MLog.e("新用户免广告", "新用户免广告")
            return false
        }



        val item = XsApp.getInstance().adInfoResp
        if (item != null) {
            when (adPos) {
                AdPostion.SPLASH -> {
                    TAG_IS_OPEN = item.open != null
                }
                "cache" -> {
                    TAG_IS_OPEN = item.cache != null
                }
                "INSERT" -> {
                    TAG_IS_OPEN = item.insert != null
                }
                "REWARD" -> {
                    TAG_IS_OPEN = item.video != null
                }
                "BANNER" -> {
                    TAG_IS_OPEN = item.banner != null
                }
                "VIDEO_STREAM" -> {
                    TAG_IS_OPEN = item.recommend != null
                }
                "SEARCH_STREAM" -> {
                    TAG_IS_OPEN = item.search != null
                }
                "STREAM_CATEGORY" -> {
                    TAG_IS_OPEN = item.stream_category != null
                }
                "STREAM_RANK" -> {
                    TAG_IS_OPEN = item.stream_rank != null
                }
                else -> TAG_IS_OPEN = false
            }

        }

        return TAG_IS_OPEN
}

/**
 * 是否在 新用户免广告 时间内
 */
fun isNewUserFreeAdsTime(): Boolean {
    try {
        // An ads_expire of 0 disables the free period; a null or non-numeric value throws and
        // falls into the catch below.
        if (PrefsManager.getDevInitBean().ads_expire!!.toInt()==0) {
            return false
        }

        val sdf =  SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        val strCurTime = sdf.format(Date(System.currentTimeMillis()));
        val asdLastTime = (DateUtils.format(
                PrefsManager.getDevInitBean().ads_expire!!,
                "yyyy-MM-dd HH:mm:ss"
        ));
        MLog.e("strCurTime == ", strCurTime);
        MLog.e("asdLastTime == ", asdLastTime);
        // Both times pass through the same format, so the current time is cut to whole seconds
        // before the comparison; the expiry moment itself still counts as free.
        return sdf.parse(strCurTime).time <= sdf.parse(asdLastTime).time;
    } catch (ex: Exception) {
        // Any failure counts as still free, so AdsIsOpen then reports every position as closed.
        MLog.e("isNewUserFreeAdsTime", ex.message);
        return true
    }
}

/**
 * Unknown keys give null, but a known key whose block is null throws on the assertion, so check
 * AdsIsOpen for the same key first.
 */
fun getAdsData(merchant: String): AdInfoResp.item? {
    if (XsApp.getInstance().adInfoResp == null) {
        return null
    }
    when (merchant) {
        AdPostion.SPLASH -> return XsApp.getInstance().adInfoResp!!.open!!
        "cache" -> return XsApp.getInstance().adInfoResp!!.cache!!
        "INSERT" -> return XsApp.getInstance().adInfoResp!!.insert!!
        "SEARCH_STREAM" -> return XsApp.getInstance().adInfoResp!!.search!!
        "STREAM_RANK" -> return XsApp.getInstance().adInfoResp!!.stream_rank!!
        "STREAM_CATEGORY" -> return XsApp.getInstance().adInfoResp!!.stream_category!!
        "BANNER" -> return XsApp.getInstance().adInfoResp!!.banner!!
        "REWARD" -> return XsApp.getInstance().adInfoResp!!.video!!
        "VIDEO_STREAM" -> return XsApp.getInstance().adInfoResp!!.recommend!!
    }
    return null
}

/**
 * Returns the first entry whose sdk_name matches, or null; sdk_list must not be null.
 */
fun getSdkListItemByItem(itemData: AdInfoResp.item, sdk_name: String): AdInfoResp.sdk_list_item? {
    for (item in itemData.sdk_list!!) {
        if (item.sdk_name == sdk_name) {
            return item
        }
    }
    return null;
}


/**
 * 保存看视频的时间
 */
fun saveLookVideoTime(): String {
    val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    val strCurTime = sdf.format(Date(System.currentTimeMillis()));
    SPUtils.getInstance().put("ADS_SHOW_TIME", strCurTime);
    return strCurTime;
}

/**
 * 保存看视频的数量
 */
fun saveLookVideoNum() {
    // The count starts at 1 when unset, so the first call stores 2.
    var showNumber = SPUtils.getInstance().getInt("ADS_SHOW_NUMBER", 1);
    SPUtils.getInstance().put("ADS_SHOW_NUMBER", showNumber + 1);
}


/**
 * Read once when FunUtils is initialised; getAdMerchantCodeId reads the config afresh on each call
 * instead.
 */
var sdkConfigResultBean = PrefsManager.getSdkConfig();

/**
 * Maps a position key to its network names in list order; getCurAdMerchant and getCurAdData fill
 * it the first time they meet a position.
 */
var sdkMap = HashMap<String, MutableList<String>>()


/**
 * 获取缓存vip的 广告间隔次数
 */
fun UserBuffNumber(): Int {
    // This is the remaining cache credit, which subBuffNumber lowers and checkBuffVideo tests.
    return SPUtils.getInstance().getInt("CAN_USER_BUFF_NUMBER", 0)
}

/***
 * 缓存VIP 保存次数
 */
fun saveBuffNumber() {
    val itemData = getAdsData("cache")
    // The credit is set to the cache block's interval_num, not incremented, and needs the cache
    // block to be present.
    SPUtils.getInstance().put("CAN_USER_BUFF_NUMBER", itemData!!.interval_num)
}


/**
 * 重置看视频的数量为1
 */
fun resetAdsEvent() {
    // Clearing the time makes checkLookVideo return false until saveAdsEvent records a new show.
    SPUtils.getInstance().put("ADS_SHOW_TIME", "");
    SPUtils.getInstance().put("ADS_SHOW_NUMBER", 1);
}

/***
 * 保存 看视频的 时间点 和次数
 */
fun saveAdsEvent() {
    // The count goes up first and then the time is stamped, so checkLookVideo measures its window
    // from this call.
    saveLookVideoNum()
    saveLookVideoTime()

}

/**
 * 在看视频间隔次数内，检查是否可以看视频
 */
fun checkLookVideo(): Boolean {
    // Needs a REWARD block; an interval_num of 1 turns the window off.
    val itemData = getAdsData("REWARD")!!

    if (itemData.interval_num == 1) {
        return false;
    }

    //1.查看本地 上次看广告的时间
    var lastShowTime = SPUtils.getInstance().getString("ADS_SHOW_TIME", "")
    if (lastShowTime.isNullOrEmpty()) {
        return false;
    }

    //2.上次看广告 +间隔时间
    var intervalEnd = DateUtils.dateAdd(lastShowTime.toString(), itemData.interval)
    MLog.e("时间看广告间隔；；", itemData.interval)
    MLog.e("时间看广告；；", intervalEnd)

    //3.上次看广告次数 是否小于间隔次数
    var showNumber = SPUtils.getInstance().getInt("ADS_SHOW_NUMBER", 1);

    // An interval_num of 0 or below skips the window and returns false without resetting anything.
    if (itemData.interval_num > 1) {
        try {
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            val strCurTime = sdf.format(Date(System.currentTimeMillis()));

            // True only while both limits hold. With interval_num 3: a stored count of 2 inside
            // the time window gives true; a count of 3, or any count after the window ends, resets
            // the counters and gives false.
            if (showNumber < itemData.interval_num) {
                if (sdf.parse(strCurTime).time <= sdf.parse(intervalEnd).time) {
                    return true;
                }
            }
            resetAdsEvent()
        } catch (ex: Exception) {

        }
    }

    return false;
}

/**
 * 减少一次视频缓存
 */
fun subBuffNumber() {
    // Never goes below 0, so extra calls after the credit runs out are harmless.
    var count = SPUtils.getInstance().getInt("CAN_USER_BUFF_NUMBER", 0) - 1
    if (count < 0) {
        count = 0
    }
    SPUtils.getInstance().put("CAN_USER_BUFF_NUMBER", count)
}

/**
 * 缓存VIP界面  判断是否正在缓存 或者是是否可以显示出来
 */
fun checkBuffVideo(): Boolean {
    // With interval_num 3, saveBuffNumber stores 3 and this returns true; after three
    // subBuffNumber calls the credit is 0 and it returns false. An interval_num of 1 always gives
    // false.
    var itemData = getAdsData("cache")!!

    if (itemData.interval_num == 1) {
        return false;
    }


    //1.查看本地 缓存 缓存次数

    var buffNumber = UserBuffNumber()

    if (buffNumber == 0) {
        return false;
    }

    //2.上次看广告次数 是否小于间隔次数
    if (buffNumber <= itemData.interval_num) {
        return true;
    }

    return false;
}

/**
 * 缓存VIP后 调用广告观看获取缓存次数
 */
fun buffVideoADS(context: Activity) {
    //后台配置必须要求，显示缓存按钮
    if (AdsIsOpen("REWARD") && SPUtils.getInstance().getInt("ADS_CACHE_BTN") == 1) {

        // Runs only when rewarded ads are on and the stored cache-button flag is 1; the credit is
        // refilled inside AdManager's completion callback.
        MLog.e("开始缓存API", "1")
        //1.读取广告
        AdManager.buffVideo(Constant.MERCHANT_API) {
            //加1
            saveBuffNumber();
            0
        }

    }
}

fun ShowVideoDetail(context: Context, video_id: Int) {
    // Blocks a second detail request while one is pending; cancel, error and success each clear
    // the flag again.
    if (isShowStatus) return
    isShowStatus = true
    val dp = LoadingDialog(context, object : LoadingDialog.contract {
        override fun cancel() {
            isShowStatus = false
        }

    })

    dp.show()
    getVideoDetail(video_id, object : Subscriber<VideoBean>() {
        override fun onCompleted() {
        }

        override fun onError(e: Throwable?) {
            dp.dismiss()
            isShowStatus = false
        }

        override fun onNext(t: VideoBean?) {
            dp.dismiss()
            isShowStatus = false
            // A null body throws here after the dialog has already been closed.
            VideoTiShenInfoAt.start(context, t!!)
        }
    })
}

/**
 * 刷新下载任务列表
 */
fun updateVideoDownInfo() {
    // items is a snapshot, so getDownInfo and getDownInfoByID only see tasks that existed at the
    // last refresh.
    items.clear();
    items.addAll(VideoDownloadManager.getInstance().taskItems)
}

val items: ArrayList<VideoTaskItem> = ArrayList();


/**
 * Filters the snapshot by exact group name; no match gives an empty list.
 */
fun getDownInfo(groupName: String): ArrayList<VideoTaskItem> {
    var newitems = ArrayList<VideoTaskItem>();
    for (task in items) {
        if (TextUtils.equals(task.groupName, groupName)) {
            newitems.add(task)
        }
    }
    return newitems;
}

fun getDownInfoByID(id: String): VideoTaskItem? {
    for (task in items) {
        if (TextUtils.equals(task.id, id)) {
            return task
        }
    }
    return null
}


/**
 * Splits text using the first '[', ']', '(' and ')'. For "See [docs](a/b)" the bracket text is
 * "docs", the path is "a/b", the prefix is "See " and the whole-text part is empty.
 */
fun getStringForZh(str: String): Point {
    // 中括号内的说明文字
    var other_a_strt = str.indexOf("[")
    var other_a_end = str.indexOf("]")
    // Each closing mark must come after its opening one, or subSequence throws.
    var other_a = if (other_a_strt != -1 && other_a_end != -1) str.subSequence(other_a_strt + 1, other_a_end).toString() else ""


    // 小括号内的路径文字
    var path_strt = str.indexOf("(")
    var path_end = str.indexOf(")")
    var path = if (path_strt != -1 && path_end != -1) str.subSequence(path_strt + 1, path_end).toString() else ""

    // 前面的文字
    var other_f = if (other_a_strt > 0 && other_a_strt != -1) str.subSequence(0, other_a_strt).toString() else ""

    // 没有任何括号时的整段文字
    var other_s = if (path_strt == -1 && other_a_strt == -1 && other_a_end == -1) str else ""

    // The constructor order puts the bracket text into mStr, the prefix into mOther_f and the
    // whole-text fallback into mOther_a.
    return Point(path_strt, path_end, other_a_strt, other_a_end, path, other_a, other_f, other_s)
}


class tdClickableSpan(private val url: String, private val title: String) : ClickableSpan() {

    /**
     * super is not called, so the default link colour and underline are skipped and the span keeps
     * the text's own paint.
     */
    override fun updateDrawState(ds: TextPaint) {
        //去掉下划线
        ds.setUnderlineText(false)

    }

    override fun onClick(widget: View) {
        MLog.e("点我？？？", url)
        FileUtils.openBrowser(XsApp.curActivity, url)

    }
}

/**
 * 下载图片广告
 */
fun downloadADS(url: String) {
    MLog.e("url", url)
    val imgName = url.lastIndexOf(".")
    var filePathUrl = url.substring(imgName, url.length)
    MLog.e("downloadADS", imgName.toString() + "," + filePathUrl)


    Observable
            .just(null)
            .observeOn(Schedulers.io())
            .map { MLog.e("downloadADS", url + filePathUrl) }
            .subscribe { }
}

/**
 * 绑定广告事件
 */
fun bindAdListener(ad: TTNativeExpressAd, callback: ((view: View?) -> Unit)): View? {
    // The listener is attached before render() so that a successful render passes the rendered
    // view to callback; clicks, shows and render failures are ignored.
    var adRenderError: View? = null
    ad.setExpressInteractionListener(object : TTNativeExpressAd.ExpressAdInteractionListener {
        override fun onAdClicked(view: View?, type: Int) {
        }

        override fun onAdShow(view: View?, type: Int) {
        }

        override fun onRenderFail(view: View?, msg: String?, code: Int) {
        }

        override fun onRenderSuccess(view: View?, width: Float, height: Float) {
            adRenderError = view
            callback(view)
        }
    })
    ad.render()
    return adRenderError
}


fun getResourceString(resourceId: Int): String {
    return XsApp.getInstance().resources.getString(resourceId);
}


/**
 * Returns the name of the first nav whose nav_id matches, or an empty string; navs must be
 * non-null once the init bean exists.
 */
fun getJingXuanTitle(nav_id: Int): String {
    var sysInitBean = PrefsManager.getSysInitBean();
    if (sysInitBean != null) {
        if (!sysInitBean.navs!!.isEmpty()) {
            for (item in sysInitBean.navs!!) {
                if (item.nav_id == nav_id) {
                    return item.name;
                }
            }
        }
    }


    return "";
}

/**
 * A status that has never been set reads as false.
 */
fun getAppStatus(): Boolean {
    return if (isTiShen == null) {
        false
    } else {
        isTiShen!!
    }
}

fun setAppStatus(boolean: Boolean) {
    isTiShen = boolean
}

var isTiShen: Boolean? = null

/**
 * Shared busy flag for ShowVideoDetail; the loading dialogs' cancel handlers clear it.
 */
var isShowStatus = false


/**
 * 推广分享
 */
fun showInvite(activity: Activity) {
    // Reads clipboard text of the form inviteKey#code#a#b. For "inviteKey#AB12#5#1" the parts are
    // [inviteKey, AB12, 5, 1]; every failure is swallowed by the outer catch.
    try {
        var copyStr = ClipboardUtils.getNewText(activity);
        // Text longer than 8 characters that does not start with "inviteKey" does nothing, and the
        // recommendation branch below is skipped as well.
        if (copyStr.length > 8) {
            var str = copyStr.subSequence(0, 9);
            MLog.e("str==", str);
            MLog.e("copyStr==", copyStr);
            if (str == "inviteKey") {
                var inviteKey = copyStr.split("#");
                if (inviteKey.size > 1 && inviteKey.get(0) == "inviteKey") {

                    var map = hashMapOf("invite_code" to inviteKey.get(1))


                    // The copy dialog needs all four parts and a non-zero third part.
                    if (inviteKey.size >= 4) {
                        if ((inviteKey.get(2).toIntOrNull() ?: 0) != 0)
                            DialogUtils.showTuiJianCopy(activity, inviteKey.get(2).toInt(), inviteKey.get(3).toIntOrNull() ?: 0);
                    }

                    // The clipboard is cleared so the same invite is not handled again on a later
                    // call.
                    ClipboardUtils.copyText("");

                    // A code of "0" is never sent; on success the dialog gets the third and fourth
                    // parts, or 0 if they are missing or not numbers.
                    if(inviteKey.get(1) != "0") {
                        BookApi.getInstanceStatic().sendInvite(retrofit_post_json(map))
                                .subscribe(object : Subscriber<Any?>() {
                                    override fun onCompleted() {
                                    }

                                    override fun onNext(any: Any?) {
                                        DialogUtils.showInputSuccess(activity, inviteKey.getOrNull(2)?.toIntOrNull() ?: 0, inviteKey.getOrNull(3)?.toIntOrNull() ?: 0);
                                    }

                                    override fun onError(e: Throwable?) {
                                    }
                                })
                    }
                }
            }

        } else {
            // Only short or empty clipboards reach this branch; the recommendation dialog is
            // skipped once TG_IS_SHOW is set, when there is no tg_video, or when its video_id is
            // 0.
            if (SPUtils.getInstance().getBoolean("TG_IS_SHOW", false)) {
                return;
            }
            var devInit = PrefsManager.getDevInitBean();
            if (devInit.tg_video == null) {
                return;
            }

            if (devInit.tg_video!!.video_id != 0) {
                DialogUtils.showTuiJian(activity);
            }
        }
    } catch (ex: Exception) {

    }

}

/**
 * 设置p2p开关
 */
fun getp2pUrl(url: String): String {
    //总开关
    var config = PrefsManager.getSysInitBean().cc!!;
    // Each call rewrites the global XsApp.isP2PMode from the server flag cc.pp, so other readers
    // see the latest value; cc must be non-null.
    if (config.pp == 1) {
        XsApp.isP2PMode = true
    } else {
        XsApp.isP2PMode = false
    }

    MLog.e("new_url == ", url);
    return if (XsApp.isP2PMode) {
        try {
            // If conversion throws, the original url is returned unchanged.
            var new_url = FileUtils.p2p(url)
            MLog.e("new_url == ", new_url);
            return new_url
        } catch (ex: Exception) {
            MLog.e("error == ", ex.message);
            return url
        }
    } else {
        url
    }
}

/**
 * The page address is built from the app id, version name, product code and the string resource
 * given as the last segment.
 */
fun getHtml(resourceId: Int): String {
    var Version = AppUtils.getAppVersionName()
    var AppID = FunUtils.AppID
    var ProductCode = XsApp.getInstance().getProductCode()
    var suffix = XsApp.getInstance().resources.getString(resourceId);
    var url = "https://m.site.example/h5/" + AppID + "/" + Version + "/" + ProductCode + "/" + suffix;
    return url;
}


/**
 * 升级回调
 */
fun showMustUp(t: check_integrity_class) {
    // Prefers the activity stored under XsApp.activityKey and falls back to the current activity.
    var activity = XsApp.activityMap.get(XsApp.activityKey);
    if (activity != null) {
        UpgradeDialog(activity, UpgradeBean("", 1, t.intro, t.url, 1, 1, "")).show()
    } else {
        UpgradeDialog(XsApp.curActivity, UpgradeBean("", 1, t.intro, t.url, 1, 1, "")).show()
    }
}


/**
 * Passes every event from the path request straight to sub; is_download is forwarded to the API
 * unchanged.
 */
fun getVideoPath(video_id: Int, Album: Int, change: Int, sub: Subscriber<VideoAlbumPathBean>, is_download: Int = 0) {
    BookApi.getInstanceStatic().VideoPath(video_id, Album, change, is_download).subscribe(object : Subscriber<VideoAlbumPathBean>() {
        override fun onCompleted() {
            sub.onCompleted()
        }

        override fun onError(e: Throwable?) {
            sub.onError(e)
        }

        override fun onNext(t: VideoAlbumPathBean?) {
            sub.onNext(t)
        }
    });
}
/**
 * 获取视频详情
 */
fun getVideoDetail(video_id: Int, sub: Subscriber<VideoBean>) {
    // Same forwarding as getVideoPath, but for video detail.
    BookApi.getInstance().VideoDetail(video_id).subscribe(object : Subscriber<VideoBean>() {
        override fun onCompleted() {
            sub.onCompleted()
        }

        override fun onError(e: Throwable?) {
            sub.onError(e)
        }

        override fun onNext(t: VideoBean?) {
            sub.onNext(t)
        }
    });
}

fun timeStampToString(originTime: Int?): String {

    // Takes epoch seconds; null, zero or negative input gives "刚刚".
    if ((originTime ?: 0) <= 0) {
        return "刚刚"
    }
    try {

        // 当前时间戳
        var now: Long = System.currentTimeMillis() / 1000
        // 距今秒数
        var sTime = now - (originTime ?: 0)

        // Each check uses a strict greater-than: 90000 s gives "1天前", 7200 s gives "2小时前", exactly
        // 3600 s gives "60分钟前" and exactly 60 s gives "刚刚".
        if (sTime > 7 * 24 * 60 * 60)//一周已前
        {
            return "1周前"
        } else if (sTime > 24 * 60 * 60)// 大于一天。取天
        {
            var day = sTime / (24 * 60 * 60);

            return day.toString() + "天前"
        } else if (sTime > 60 * 60)// 大于一小时。取小时
        {
            var hour = sTime / (60 * 60)

            return hour.toString() + "小时前"
        } else if (sTime > 60)// 大于一分钟。到分
        {
            var minute = sTime / 60;


            return minute.toString() + "分钟前"
        } else if (sTime >= 0)// 不小于0，刚刚。
        {
            return "刚刚"
        }
    } catch (e: Exception) {
        return ""
    }

    // Reached only when the timestamp is in the future, so sTime is negative.
    return ""
}


/**
 * Finds the MERCHANT_API entry in the position's block and rotates its tag ids through
 * getApiCodeId; it returns an empty string if the block or entry is missing.
 */
fun getApiId(pos_id: String): String {
    MLog.e("pos_id == ", pos_id);
    var adsData = getAdsData(pos_id);
    if (adsData != null) {
        for (item in adsData.sdk_list!!) {
            if (item.sdk_name == Constant.MERCHANT_API) {
                MLog.e("getApiId", item.sdk_name);
                var id = getApiCodeId(pos_id, item.tag_id_list)
                MLog.e("id", id + ":::");
                return id;
            }
        }
    }

    return "";
}

/**
 * adMerchant must be one of the four network constants whenever pos_id is a known key, otherwise
 * itemsBean stays null and the assertion throws.
 */
fun getAdMerchantCodeId(pos_id: String, adMerchant: String): String {
    //获取对应广告的配置
    val sdkConfig = PrefsManager.getSdkConfig()

    var itemsBean: AdInfoResp.ss_data? = null
    when (adMerchant) {
        Constant.MERCHANT_CSJ -> itemsBean = sdkConfig.ads_csj
        Constant.MERCHANT_GROMORE -> itemsBean = sdkConfig.ads_gromore
        Constant.MERCHANT_YLH -> itemsBean = sdkConfig.ads_ylh
        Constant.MERCHANT_TD -> itemsBean = sdkConfig.ads_td
    }

    // SEARCH_STREAM and VIDEO_STREAM share the stream id, and cache and REWARD share the inspire
    // id; unknown positions give an empty string.
    when (pos_id) {
        AdPostion.SPLASH -> return itemsBean!!.open
        "INSERT_OPEN" -> return itemsBean!!.insert_open
        "cache" -> return itemsBean!!.inspire
        "INSERT" -> return itemsBean!!.insert
        "SEARCH_STREAM" -> return itemsBean!!.stream
        "VIDEO_STREAM" -> return itemsBean!!.stream
        "STREAM_RANK" -> return itemsBean!!.stream_rank
        "STREAM_CATEGORY" -> return itemsBean!!.stream_category
        "BANNER" -> return itemsBean!!.banner
        "REWARD" -> return itemsBean!!.inspire
        else -> return ""

    }
}


/**
 * 获取当前展示的广告商名称
 */
fun getCurAdMerchant(pos_id: String): String {
    // Picks the next network for a position in round-robin order, using keys pos_id+"MD5",
    // pos_id+"=index" and pos_id+"="+sdk_name. It reads the per-network counts but does not
    // increment them.
    var adMaxIndex = 1

    var oldMD5 = SPUtils.getInstance().getString(pos_id + "MD5", "")

    var itemsBean = getAdsData(pos_id) ?: return ""

    var md5 = itemsBean.md5

    var adIndex = SPUtils.getInstance().getInt(pos_id + "=index", 0)

    if (md5 == null) {
        return ""
    }

    //MD5发生变化时 重置 广告
    if (!TextUtils.equals(md5, oldMD5)) {
        // A new md5 means the server list changed, so every network's count and the rotation index
        // are reset to 0.
        SPUtils.getInstance().put(pos_id + "MD5", md5)

        itemsBean.sdk_list!!.forEach {
            var countKey = pos_id + "=" + it.sdk_name
            SPUtils.getInstance().put(countKey, 0)
        }
        //重置广告显示数量
        SPUtils.getInstance().put(pos_id + "=index", 0)

    }

    //生成一个数组，保证数量统一
    if (sdkMap[pos_id] == null) {
        sdkMap[pos_id] = arrayListOf()
        itemsBean.sdk_list!!.forEach {

            sdkMap[pos_id]!!.add(it.sdk_name)

        }

    }

    //有不限次数（num小于0）的广告商时 不判断上限
    itemsBean.sdk_list!!.forEach {
        // One unlimited network (num below 0) disables the all-exhausted check, because the
        // rotation can always reach it.
        if (it.num < 0) {
            adMaxIndex = 0
        }
    }


    //当前index 展示完成
    //广告商获取到的时间大于显示限额
    if (adMaxIndex != 0) {


        // An empty string means every network has reached its limit for this position.
        var exhaustedCount = 0
        itemsBean.sdk_list!!.forEach {
            if (SPUtils.getInstance().getInt(pos_id + "=" + it.sdk_name, 0) >= it.num) {
                exhaustedCount += 1
            }
        }
        if (exhaustedCount >= itemsBean.sdk_list!!.size) {
            return "";
        }
    }


    var adItem: AdInfoResp.sdk_list_item? = null

    //+1 为了防止异常，使用 默认
    if (adIndex < 0) {
        adIndex = 0
    }


    //防止 异常  越界
    if (adIndex >= itemsBean.sdk_list?.size!!) {
        // A stored index past the end, for example after the list shrank, restarts the rotation at
        // the first network.
        adIndex = 0
    }

    adItem = itemsBean.sdk_list!!.get(adIndex) ?: return ""

    var shownCount = SPUtils.getInstance().getInt(pos_id + "=" + adItem?.sdk_name, 0)

    //+1  //显示下一个广告
    adIndex = adIndex + 1
    if (adIndex >= itemsBean.sdk_list?.size!!) {
        adIndex = 0
    }
    SPUtils.getInstance().put(pos_id + "=index", adIndex)
    //次数未达到
    //非强制加载   且获取广告的次数大于显示次数
    if (adItem?.num!! >= 0 && shownCount >= adItem?.num!!) {
        // The index was already advanced, so this retries the next network. With [A num 2, B num
        // 1], counts A=2, B=0 and index 0, A is skipped and B is returned with the index back at
        // 0. The exhaustion check above ensures this recursion ends.
        return getCurAdMerchant(pos_id);
    }

    return adItem.sdk_name


}


/**
 * 获取当前展示的广告商数据
 */
fun getCurAdData(pos_id: String): AdInfoResp.sdk_list_item? {
    // Uses the same algorithm and the same stored keys as getCurAdMerchant, but returns the entry
    // or null. A call to either one advances the same shared rotation index.
    var adMaxIndex = 1

    var oldMD5 = SPUtils.getInstance().getString(pos_id + "MD5", "")

    var itemsBean = getAdsData(pos_id) ?: return null

    var md5 = itemsBean.md5

    var adIndex = SPUtils.getInstance().getInt(pos_id + "=index", 0)

    if (md5 == null) {
        return null
    }

    //MD5发生变化时 重置 广告
    if (!TextUtils.equals(md5, oldMD5)) {
        SPUtils.getInstance().put(pos_id + "MD5", md5)

        itemsBean.sdk_list!!.forEach {
            var countKey = pos_id + "=" + it.sdk_name
            SPUtils.getInstance().put(countKey, 0)
        }
        //重置广告显示数量
        SPUtils.getInstance().put(pos_id + "=index", 0)

    }

    //生成一个数组，保证数量统一
    if (sdkMap[pos_id] == null) {
        sdkMap[pos_id] = arrayListOf()
        itemsBean.sdk_list!!.forEach {

            sdkMap[pos_id]!!.add(it.sdk_name)

        }

    }

    //有不限次数（num小于0）的广告商时 不判断上限
    itemsBean.sdk_list!!.forEach {
        if (it.num < 0) {
            adMaxIndex = 0
        }
    }


    //当前index 展示完成
    //广告商获取到的时间大于显示限额
    if (adMaxIndex != 0) {


        var exhaustedCount = 0
        itemsBean.sdk_list!!.forEach {
            if (SPUtils.getInstance().getInt(pos_id + "=" + it.sdk_name, 0) >= it.num) {
                exhaustedCount += 1
            }
        }
        if (exhaustedCount >= itemsBean.sdk_list!!.size) {
            return null;
        }
    }


    var adItem: AdInfoResp.sdk_list_item? = null

    //+1 为了防止异常，使用 默认
    if (adIndex < 0) {
        adIndex = 0
    }


    //防止 异常  越界
    if (adIndex >= itemsBean.sdk_list?.size!!) {
        adIndex = 0
    }

    adItem = itemsBean.sdk_list!!.get(adIndex) ?: return null

    var shownCount = SPUtils.getInstance().getInt(pos_id + "=" + adItem?.sdk_name, 0)

    //+1  //显示下一个广告
    adIndex = adIndex + 1
    if (adIndex >= itemsBean.sdk_list?.size!!) {
        adIndex = 0
    }
    SPUtils.getInstance().put(pos_id + "=index", adIndex)
    //次数未达到
    //非强制加载   且获取广告的次数大于显示次数
    if (adItem?.num!! >= 0) {

        if (shownCount >= adItem?.num!!) {
            return getCurAdData(pos_id);
        }
    }

    return adItem


}

/**
 * 获取api接口的AppId
 */
fun getApiCodeId(adPostion: String, tag_id_list: List<String>): String {

    // Round-robin over tag ids, kept per position. With three ids and a stored index of 2, it
    // returns the third id and stores 0. An empty list returns an empty string and leaves the
    // index unchanged.
    var index = SPUtils.getInstance().getInt("Api_Index$adPostion", 0)
    if (tag_id_list.size > 0) {
        if (index >= tag_id_list.size) index = 0
        if (index + 1 >= tag_id_list.size) {
            SPUtils.getInstance().put("Api_Index$adPostion", 0)
        } else {
            SPUtils.getInstance().put("Api_Index$adPostion", index + 1)
        }
        return tag_id_list[index]
    }

    return ""

}

/**
 * The hash input is app id, version name, product code, package name and t, joined in that order.
 */
fun h_sign(t: String): String {
    return StringUtils.md5(AppID + AppUtils.getAppVersionName() + XsApp.getInstance().getProductCode() + XsApp.getInstance().packageName + t)
}


fun getToday(): String {
    return SPKey.today
}

/**
 * Serialises the map with Gson, so every value is sent as a JSON string.
 */
fun retrofit_post_json(maptwo: HashMap<String, String>): RequestBody {
    val strEntity: String = GsonUtils.toJson(maptwo)
    return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), strEntity)
}

/**
 * Hashes the signing-certificate SHA1 string produced by FileUtils.
 */
fun SHA1_MD5(context: Context): String {
    return StringUtils.md5(FileUtils.getSHA1Signature(context))
}

/**
 * Only the code 10000 counts as success; null is a failure.
 */
fun isSuccess(code: Int?): Boolean {
    return (code != null && (code == SUCCESS_CODE))
}

/**
 * 重启应用
 * */
fun restart(context: Context) {
    // Handler() binds to the calling thread's Looper, so this must be called from a thread that
    // has one. After 100 ms a new thread starts the package's launch intent from the application
    // context.
    Handler().postDelayed({
        Thread(Runnable {
            val intent = XsApp.getInstance().packageManager.getLaunchIntentForPackage(XsApp.getInstance().packageName)
            XsApp.getInstance().startActivity(intent)
        }).start()
    }, 100)
}

val SUCCESS_CODE = 10000

/**
 * Sends the read time, video id and episode number as strings; the result and any error are
 * ignored.
 */
fun TJReadTime(read_time: Int, video_id: String, album_num: Int) {
        var map = hashMapOf("read_time" to read_time.toString(), "video_id" to video_id, "album_num" to album_num.toString())
        BookApi.getInstanceStatic().read_time(retrofit_post_json(map))
                .subscribe(object : Subscriber<Any?>() {
                    override fun onCompleted() {
                    }

                    override fun onNext(any: Any?) {

                    }

                    override fun onError(e: Throwable?) {
                    }
                })

}

fun selfPermissionGranted(context: Context, permission: String): Boolean {
    // For Android < Android M, self permissions are always granted.
    var result = true
    // Apps targeting older SDKs go through PermissionChecker, which also takes app-op state into
    // account.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        if (context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
            result = context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED
        } else {
            result = PermissionChecker.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
        }
    }
    return result
}

fun downVideo(video_: VideoBean, call: Callback, isSingle: Boolean, album: Int = 1) {
    var video_id = video_.video_id
    // The loading dialog is shown on the current activity and closed when the path request
    // finishes with a result or an error.
    val dp = LoadingDialog(XsApp.curActivity, object : LoadingDialog.contract {
        override fun cancel() {
            isShowStatus = false
        }

    })

    dp.show()

    // Path requests pass change 0 and is_download 1.
    getVideoPath(video_id, album, 0, object : Subscriber<VideoAlbumPathBean>() {
        override fun onCompleted() {
        }

        override fun onError(e: Throwable?) {
            dp.dismiss()
        }

        override fun onNext(t: VideoAlbumPathBean?) {
            dp.dismiss()
            // The album's path is downloaded; call hears the answer.
            OkHttpClient().newCall(Request.Builder().url(t!!.path).build()).enqueue(call)
        }
    }, 1)
}


fun downLoadApk(context: Context, android_download_url: String) {
    val intent = Intent(context, UpgradeService::class.java)
    intent.putExtra("URL", android_download_url)
    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
    // Android O and later require startForegroundService, and the service must then enter the
    // foreground quickly.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        context.startForegroundService(intent)
    } else {
        context.startService(intent)
    }
}

fun installApk(context: Context, downloadApk: String) {
    val intent = Intent(Intent.ACTION_VIEW)
    val file = File(downloadApk)
    L.i("安装路径==$downloadApk")
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        // The authority must match the FileProvider declared for this package; the read grant lets
        // the installer open the content Uri.
        val apkUri = FileProvider.getUriForFile(context, AppUtils.getAppPackageName() + ".fileprovider", file)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.setDataAndType(apkUri, "application/vnd.android.package-archive")
    } else {
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        val uri = Uri.fromFile(file)
        intent.setDataAndType(uri, "application/vnd.android.package-archive")
    }
    context.startActivity(intent)

}


/**
 * Holds the result of getStringForZh: the four mark positions, with -1 meaning not found, followed
 * by the extracted text parts.
 */
class Point(PathStrt: Int, PathEnd: Int, textStrt: Int, textEnd: Int, path: String, str: String, other_f: String, other_a: String) {
    var mPathStrt: Int = PathStrt
    var mPathEnd: Int = PathEnd
    var mtextStrt: Int = textStrt
    var mtextEnd: Int = textEnd
    var mPath: String = path
    var mStr: String = str
    var mOther_f = other_f;
    var mOther_a = other_a;
}

/**
 * The whole container is registered as the click area with no separate creative views; the same
 * container is returned, and clicks and shows are only logged.
 */
fun registerAd(viewGroup: ViewGroup, ttFeedAd: TTFeedAd): View {
    var clickViewList: MutableList<View> = ArrayList();
    clickViewList.add(viewGroup);
    ttFeedAd.registerViewForInteraction(viewGroup, clickViewList, arrayListOf<View>(), object : TTNativeAd.AdInteractionListener {
        override fun onAdClicked(view: View?, ad: TTNativeAd?) {
        }

        override fun onAdCreativeClick(view: View?, ad: TTNativeAd?) {
            MLog.e("registerAd", "广告class：：onAdCreativeClick：：")
        }

        override fun onAdShow(ad: TTNativeAd?) {
            MLog.e("registerAd", "广告class：onAdShow：")
        }
    });
    return viewGroup;
}
}
