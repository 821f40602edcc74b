/*
 * Upload screen with a back button and a black status bar with light icons; it loads no data.
 */
package com.zalratec.vmnovel.ui.activity.Upload

import android.content.Context
import android.content.Intent
import com.gyf.immersionbar.ImmersionBar
import com.zalratec.vmnovel.BaseActivity
import com.zalratec.vmnovel.R
import kotlinx.android.synthetic.main.at_upload.*

class UpLoadAt : BaseActivity() {

    override fun getPageName(): String {
        return ""
    }

    override fun getLayoutId(): Int {
        return R.layout.at_upload
    }

    override fun configViews() {
        btn_back.setOnClickListener(BackClickListener(this))
    }

    override fun initDatas() {

    }

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, UpLoadAt::class.java)
            // NEW_TASK lets start be called with a non-Activity context, such as the application
            // context.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }

    override fun initStatusBar() {
        // reset clears earlier bar settings before the navigation and status bar colours are
        // applied.
        ImmersionBar.with(this)
                .reset()
                .navigationBarColor(R.color.colorStatusBar)
                .statusBarColor(R.color.black)
                .statusBarDarkFont(false)
                .init()
    }
}
