/*
 * Application that holds process-wide state in its companion. onCreate sets the instance and
 * context, then lifecycle callbacks keep curActivity on the activity last created or resumed.
 * addAct files that activity in activityMap under a page name and makes the name current. Ad and
 * analytics setup waits for initSdk instead of running in onCreate.
 */
package com.zalratec.vmnovel

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import com.blankj.utilcode.util.Utils
import com.zalratec.vmnovel.data.entity.AdInfoResp
import com.zalratec.vmnovel.stub.Analytics
import com.zalratec.vmnovel.utils.manager.AdManager

class XsApp : Application() {
    /** The ad configuration in force; FunUtils reads its position slots. */
    var adInfoResp: AdInfoResp? = null

    override fun onCreate() {
        super.onCreate()
        // getInstance and context are lateinit, so any use before this line throws.
        instance = this
        context = this
        Utils.init(this)
        // Only the created and resumed events update curActivity; the other callbacks do nothing.
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                curActivity = activity
            }

            override fun onActivityResumed(activity: Activity) {
                curActivity = activity
            }

            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }

    /** What may only start once the privacy agreement is given. */
    fun initSdk() {
        Analytics.init(this)
        AdManager.init(this)
    }

    fun reportEvent(category: String, action: String, map: Map<String, Any>) {
        Analytics.onEvent(category, action, map)
    }

    /** Names the current page: showMustUp opens its dialog there. */
    fun addAct(name: String) {
        // Reads curActivity, so an activity must have been created first; a name used again
        // replaces its earlier entry.
        activityKey = name
        activityMap[name] = curActivity
    }

    fun getProductCode(): String = PRODUCT_CODE

    companion object {
        const val PRODUCT_CODE = "vmnovel"
        private lateinit var instance: XsApp

        @JvmStatic
        fun getInstance(): XsApp = instance

        lateinit var context: Context
        lateinit var curActivity: Activity
        var currentActivity: Activity? = null
        var launchActivity: Activity? = null
        var csjContext: Activity? = null
        /**
         * Throws while launchActivity is null, so it is valid only while launchActivity is set.
         */
        val LaunchContext: Context
            get() = launchActivity!!
        val activityMap = HashMap<String, Activity>()
        var activityKey = ""
        /** The GroMore feed has ads ready. */
        var feedAdsReady = false
        var adsEnabled = true
        var isP2PMode = false
    }
}
