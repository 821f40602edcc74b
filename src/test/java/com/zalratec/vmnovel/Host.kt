package com.zalratec.vmnovel

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zalratec.vmnovel.ui.activity.launch.LaunchAt
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** The host's part in tests and the start: the main looper, started activities, what a screen shows. */
object Host {
    /** Runs the main looper, its clock 20 ms on. */
    fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))

    /** Runs the main looper until cond holds; false after ms. */
    fun waitFor(ms: Long = 10000, cond: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            idle()
            if (cond()) return true
            Thread.sleep(20)
        }
        return false
    }

    /** LaunchAt as the launcher starts it. */
    fun launch(extras: String? = null): LaunchAt {
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setClass(RuntimeEnvironment.getApplication(), LaunchAt::class.java)
        if (extras != null) intent.putExtra(LaunchAt.pushExtrasKey, extras)
        return Robolectric.buildActivity(LaunchAt::class.java, intent).setup().get()
    }

    /** Starts the activity the app asked for last, as the system would. */
    @Suppress("UNCHECKED_CAST")
    fun startNext(): Activity? {
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity ?: return null
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    private var answered: Any? = null

    /** A person's answer to a permission request: grant all. */
    fun grantPermissions(activity: Activity): Boolean {
        val request = shadowOf(activity).lastRequestedPermission ?: return false
        if (request === answered) return false
        answered = request
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*request.requestedPermissions)
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        return true
    }

    fun dialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    /** The texts a person sees in a view tree. */
    fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
