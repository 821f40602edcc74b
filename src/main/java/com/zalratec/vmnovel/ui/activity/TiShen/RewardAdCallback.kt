/*
 * Receives the reward video's result code, records the watch time for every code except -1, logs
 * the code, and closes the loading dialog it reaches through the subscriber.
 */
package com.zalratec.vmnovel.ui.activity.TiShen

import com.zalratec.vmnovel.utils.FunUtils
import com.zalratec.vmnovel.utils.MLog

/**
 * 激励视频播放结果回调
 */
class RewardAdCallback : Function1<Int, Int>{
    private var subscriber: RewardAdSubscriber? = null

    constructor(subscriber : RewardAdSubscriber): super(){
        this.subscriber = subscriber
    }

    override fun invoke(code: Int): Int {
        if (code != -1) {
            FunUtils.saveLookVideoTime()
        }
        MLog.e("error code == ", code)
        subscriber!!.getAdRef().element!!.closeDialog()
        return 1
    }

}
