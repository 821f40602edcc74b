/*
 * Downloads one APK per start on a background thread, then on the main thread installs it when
 * this app may install packages. Otherwise it leaves the path and a one-shot install callback in
 * the companion and opens the system setting for that permission. It stops itself once either
 * branch has run or the download fails.
 */
package com.zalratec.vmnovel.ui.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.provider.Settings
import com.zalratec.vmnovel.utils.FunUtils
import com.zalratec.vmnovel.utils.MLog
import java.io.File
import okhttp3.OkHttpClient
import okhttp3.Request

/** Downloads the APK at the URL extra and installs it, or keeps it as the pending install (installCallback, apkPath). */
class UpgradeService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Foreground notifications need a channel from Android O on, so the channel is created
        // before startForeground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel("upgrade", "升级", NotificationManager.IMPORTANCE_LOW)
            getSystemService(NotificationManager::class.java).createNotificationChannel(channel)
            startForeground(1, Notification.Builder(this, "upgrade").setContentTitle("正在下载新版本")
                .setSmallIcon(android.R.drawable.stat_sys_download).build())
        }
        // Without an intent or URL extra nothing is downloaded.
        val url = intent?.getStringExtra("URL") ?: return START_NOT_STICKY
        // Every download writes the same file, so a later one replaces the earlier APK.
        val file = File(getExternalFilesDir(null) ?: filesDir, "upgrade.apk")
        Thread {
            try {
                // A non-2xx answer becomes an IOException, taking the same catch path as a network
                // failure, so nothing is installed.
                OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { response ->
                    if (!response.isSuccessful) throw java.io.IOException("HTTP " + response.code())
                    file.outputStream().use { response.body()!!.byteStream().copyTo(it) }
                }
                Handler(Looper.getMainLooper()).post {
                    // Without the install permission the install waits, pending, until LaunchAt
                    // resumes with it granted; once it has gone on nothing is pending.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || packageManager.canRequestPackageInstalls()) {
                        FunUtils.installApk(applicationContext, file.path)
                    } else {
                        apkPath = file.path
                        // The callback clears itself and apkPath before installing, so it can run
                        // once; the path comes as its argument.
                        installCallback = { installCallback = null; apkPath = null; FunUtils.installApk(applicationContext, it) }
                        // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a service
                        // context.
                        startActivity(Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:$packageName"))
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                    }
                    stopSelf()
                }
            } catch (e: Exception) {
                MLog.e("UpgradeService", e.message)
                stopSelf()
            }
        }.start()
        return START_NOT_STICKY
    }

    companion object {
        var installCallback: ((String) -> Unit)? = null
        var apkPath: String? = null
    }
}
