/*
 * Activity that shows a video's details from a static VideoBean set by start. When reward ads are
 * enabled, it also builds an ad loading dialog whose subscriber plays a reward video. The dialog,
 * subscriber, runnable and callback share one reference box, which is filled only after the
 * subscriber is built. start must run before the activity opens, because every detail read
 * force-unwraps the stored video.
 */
package com.zalratec.vmnovel.ui.activity.TiShen

import android.content.Context
import android.content.Intent
import com.zalratec.vmnovel.BaseActivity
import com.zalratec.vmnovel.Constant
import com.zalratec.vmnovel.R
import com.zalratec.vmnovel.ad.dialog.AdLoadDialog
import com.zalratec.vmnovel.data.entity.VideoBean
import com.zalratec.vmnovel.utils.FunUtils
import com.zalratec.vmnovel.utils.imgloader.ImgLoader
import com.zalratec.vmnovel.utils.manager.AdManagerGDT
import kotlin.jvm.internal.Ref
import kotlinx.android.synthetic.main.at_tishen_video.*

class VideoTiShenInfoAt : BaseActivity() {

    override fun getPageName(): String {
        return ""
    }

    override fun getLayoutId(): Int {
        return R.layout.at_tishen_video
    }

    override fun configViews() {
        btn_back.setOnClickListener(BackClickListener(this))

        initIntroduction()
    }

    override fun initDatas() {

    }

    fun initIntroduction() {
        video_name_shenmeyisi.text = getVideo()!!.video_name
        video_year.text = "上映时间：" + getVideo()!!.video_year
        video_director.text = "导演：" + getVideo()!!.director
        video_starring.text = "主演：" + getVideo()!!.starring
        video_brief.text = "简介：" + getVideo()!!.video_brief
        ImgLoader.loadBookCover(mCoverIv, getVideo()!!.video_cover)
        mScoreTv.text = getVideo()!!.score

        if (FunUtils.AdsIsOpen("REWARD")) {
            val merchantRef = Ref.ObjectRef<String>()
            merchantRef.element = FunUtils.getCurAdMerchant("REWARD")
            // 广点通未初始化时重新获取广告商
            if (merchantRef.element == Constant.AD_MERCHANT_GDT && !AdManagerGDT.isInit()) {
                merchantRef.element = FunUtils.getCurAdMerchant("REWARD")
            }
            // The box is needed because the dialog's constructor takes the subscriber, so the
            // subscriber cannot receive the dialog directly. It reads adRef.element later, after
            // the next line assigns it.
            val adRef = Ref.ObjectRef<AdLoadDialog?>()
            adRef.element = AdLoadDialog(this, RewardAdSubscriber(this, adRef, merchantRef), true)
            runOnUiThread(AdShowRunnable(adRef))
        }
    }

    companion object {
        /**
         * Static, so it lives only as long as the process and is overwritten by each start call.
         */
        private var currentVideo: VideoBean? = null

        private fun setVideo(video: VideoBean){
            currentVideo = video
        }

        fun getVideo(): VideoBean?{
            return currentVideo
        }

        fun start(context: Context, data : VideoBean){
            setVideo(data)
            context.startActivity(Intent(context, VideoTiShenInfoAt::class.java))
        }
    }

}
