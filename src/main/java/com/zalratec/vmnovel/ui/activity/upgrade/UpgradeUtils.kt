package com.zalratec.vmnovel.ui.activity.upgrade

import android.app.Activity
import com.blankj.utilcode.util.AppUtils
import com.zalratec.vmnovel.ad.dialog.UpgradeDialog
import com.zalratec.vmnovel.utils.manager.PrefsManager

object UpgradeUtils {
    /**
     * Shows the upgrade dialog when the stored init data offers a newer version than the app's;
     * callback runs when it is closed without upgrading. Returns whether it showed.
     */
    fun checkUpgrade(activity: Activity, callback: () -> Int): Boolean {
        val upgrade = PrefsManager.getDevInitBean()?.upgrade ?: return false
        if (upgrade.version_code <= AppUtils.getAppVersionCode()) return false
        val dialog = UpgradeDialog(activity, upgrade)
        dialog.onClose = { callback() }
        dialog.show()
        return true
    }
}
