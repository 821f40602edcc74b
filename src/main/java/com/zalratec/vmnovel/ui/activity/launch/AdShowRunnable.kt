package com.zalratec.vmnovel.ui.activity.launch

import com.zalratec.vmnovel.utils.manager.AdManagerJHCSJ
import kotlin.jvm.internal.Ref

/**
 * adRef.element must hold a String when run, or the cast throws.
 */
internal class AdShowRunnable(
        private val launchAt: LaunchAt,
        private val adRef: Ref.ObjectRef<*>
) : Runnable {
    override fun run() {
        AdManagerJHCSJ.showInterFullAd(launchAt, adRef.element as String, InterFullAdCallback(launchAt))
    }
}
