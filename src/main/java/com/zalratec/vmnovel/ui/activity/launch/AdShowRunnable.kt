package com.zalratec.vmnovel.ui.activity.launch

import com.zalratec.vmnovel.utils.manager.AdManagerJHCSJ
import kotlin.jvm.internal.Ref

/**
 * adRef.element holds the interstitial's code id when this runs.
 */
internal class AdShowRunnable(
        private val launchAt: LaunchAt,
        private val adRef: Ref.ObjectRef<String>
) : Runnable {
    override fun run() {
        AdManagerJHCSJ.showInterFullAd(launchAt, adRef.element, InterFullAdCallback(launchAt))
    }
}
