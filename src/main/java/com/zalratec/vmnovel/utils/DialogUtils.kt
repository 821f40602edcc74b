/*
 * Builds the app's AlertDialogs and hands the privacy prompt, with its callback, to PrivacyDg. The
 * recommendation dialog opens the stored tg_video through FunUtils.ShowVideoDetail. The invite
 * dialogs only print their two numbers and offer a button that closes them.
 */
package com.zalratec.vmnovel.utils

import android.app.Activity
import android.app.AlertDialog
import com.blankj.utilcode.util.SPUtils
import com.zalratec.vmnovel.ad.dialog.PrivacyDg
import com.zalratec.vmnovel.utils.manager.PrefsManager

object DialogUtils {
    fun showPrivacyDialog(activity: Activity, callbackSuccess: () -> Int) {
        PrivacyDg(activity, callbackSuccess).show()
    }

    /** The promotion of the server's tg_video; shown once. */
    fun showTuiJian(activity: Activity) {
        // The flag is set before the dialog appears, so it is on even if the user closes it at
        // once.
        SPUtils.getInstance().put("TG_IS_SHOW", true)
        // This throws unless device-init data was stored first.
        val videoId = PrefsManager.getDevInitBean().tg_video.video_id
        AlertDialog.Builder(activity).setTitle("为你推荐").setMessage("热门好剧正在热播")
            .setPositiveButton("去看看") { _, _ -> FunUtils.ShowVideoDetail(activity, videoId) }
            .setNegativeButton("关闭", null).show()
    }

    /** The invite found on the clipboard. */
    fun showTuiJianCopy(activity: Activity, a: Int, b: Int) {
        AlertDialog.Builder(activity).setTitle("邀请信息").setMessage("已识别邀请：$a / $b")
            .setPositiveButton("确定", null).show()
    }

    fun showInputSuccess(activity: Activity, a: Int, b: Int) {
        AlertDialog.Builder(activity).setTitle("邀请成功").setMessage("邀请已提交：$a / $b")
            .setPositiveButton("确定", null).show()
    }
}
