package com.zalratec.vmnovel.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import java.security.MessageDigest

object FileUtils {
    /** The address of a video through the p2p mode. */
    fun p2p(url: String): String {
        return "p2p://" + url.substringAfter("://")
    }

    fun openBrowser(activity: Activity, url: String) {
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    /** The SHA1 of the app's signing certificate, "" when it has none. */
    @Suppress("DEPRECATION")
    fun getSHA1Signature(context: Context): String {
        val signatures = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES).signatures
        if (signatures.isNullOrEmpty()) return ""
        return MessageDigest.getInstance("SHA1").digest(signatures[0].toByteArray()).joinToString(":") { "%02X".format(it) }
    }
}
