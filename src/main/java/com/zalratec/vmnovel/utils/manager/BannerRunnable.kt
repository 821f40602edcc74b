package com.zalratec.vmnovel.utils.manager

/**
 * Loads the GroMore banner of codeId when posted.
 */
internal class BannerRunnable(private val codeId: String) : Runnable {
    override fun run() {
        AdManagerJHCSJ.mAdBannerManager?.loadAdWithCallback(codeId)
    }
}
