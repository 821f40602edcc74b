/*
 * Rx subscriber that, on each onNext, plays a reward video using the dialog and ad merchant read
 * from shared reference boxes. It passes itself to a RewardAdCallback so the callback can reach
 * the same dialog. Completion and errors are ignored.
 */
package com.zalratec.vmnovel.ui.activity.TiShen

import com.zalratec.vmnovel.ad.dialog.AdLoadDialog
import com.zalratec.vmnovel.utils.manager.AdManager
import kotlin.jvm.internal.Ref
import rx.Subscriber

/**
 * 广告加载完成后播放激励视频
 */
class RewardAdSubscriber : Subscriber<Boolean> {
    private var activity : VideoTiShenInfoAt? = null
    private var merchantRef : Ref.ObjectRef<String>? = null
    private val adRef: Ref.ObjectRef<AdLoadDialog?>


    /**
     * Exposed so RewardAdCallback can close the dialog once playback reports back.
     */
    fun getAdRef(): Ref.ObjectRef<AdLoadDialog?> {
        return adRef
    }

    constructor(activity : VideoTiShenInfoAt, adRef: Ref.ObjectRef<AdLoadDialog?>, merchantRef: Ref.ObjectRef<String>): super(){
        this.activity = activity
        this.merchantRef = merchantRef
        this.adRef = adRef
    }

    override fun onCompleted() {

    }

    override fun onError(e: Throwable?) {

    }

    override fun onNext(t: Boolean?) {
        AdManager.showVideo(adRef.element!!, merchantRef!!.element, "REWARD", activity!!, RewardAdCallback(this))
    }

}
