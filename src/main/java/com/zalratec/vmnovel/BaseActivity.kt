/*
 * Base for screens: onCreate sets the layout from getLayoutId, then runs configViews, initDatas
 * and initStatusBar in that order.
 */
package com.zalratec.vmnovel

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity

abstract class BaseActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        // Views exist once setContentView returns, so configViews can wire them before initDatas
        // fills them.
        configViews()
        initDatas()
        initStatusBar()
    }

    abstract fun getLayoutId(): Int

    abstract fun configViews()

    abstract fun initDatas()

    open fun initStatusBar() {}

    abstract fun getPageName(): String

    /** Closes its screen. */
    class BackClickListener(private val activity: Activity) : View.OnClickListener {
        override fun onClick(v: View?) {
            activity.finish()
        }
    }
}
