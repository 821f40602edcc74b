/*
 * Reads and writes the system clipboard through ClipboardManager. Reading turns only the first
 * clip item into text, using the given activity, and gives "" for an empty clip. Writing uses the
 * XsApp application instance, so it needs no activity.
 */
package com.zalratec.vmnovel.utils

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.zalratec.vmnovel.XsApp

object ClipboardUtils {
    private fun manager(context: Context) = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

    /** The clipboard's text, "" when it holds none. */
    fun getNewText(activity: Activity): String {
        val clip = manager(activity).primaryClip ?: return ""
        return if (clip.itemCount > 0) clip.getItemAt(0).coerceToText(activity).toString() else ""
    }

    fun copyText(text: String) {
        manager(XsApp.getInstance()).setPrimaryClip(ClipData.newPlainText("text", text))
    }
}
