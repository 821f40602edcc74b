/*
 * Runnable that shows the ad loading dialog held in a shared reference box, force-unwrapping both
 * the box and the dialog.
 */
package com.zalratec.vmnovel.ui.activity.TiShen

import com.zalratec.vmnovel.ad.dialog.AdLoadDialog
import kotlin.jvm.internal.Ref

/**
 * 在主线程显示广告加载弹窗
 */
class AdShowRunnable : Runnable {
    private var adRef: Ref.ObjectRef<AdLoadDialog?>? = null

    constructor(adRef: Ref.ObjectRef<AdLoadDialog?>) : super() {
        this.adRef = adRef
    }

    override fun run() {
        adRef!!.element!!.show()
    }

}
