package com.zalratec.vmnovel.utils.manager

import com.zalratec.vmnovel.XsApp

/**
 * A GroMore interstitial for codeId on the current activity, shown once it is cached.
 */
class AdCsjJhChaPingAt(codeId: String) {
    init {
        AdManagerJHCSJ.showInterFullAd(XsApp.curActivity, codeId) { 0 }
    }
}
