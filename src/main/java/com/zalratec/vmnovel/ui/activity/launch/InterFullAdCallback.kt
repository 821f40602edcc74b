package com.zalratec.vmnovel.ui.activity.launch

/** Ends the splash when the interstitial is over. */
internal class InterFullAdCallback(private val launchAt: LaunchAt) : (Int) -> Int {
    override fun invoke(code: Int): Int = launchAt.closeAt(code)
}
