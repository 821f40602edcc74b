/*
 * Web screen fed by its intent: start puts the url and title extras that configViews reads.
 */
package com.zalratec.vmnovel.ui.activity.web

import android.content.Context
import android.content.Intent
import com.zalratec.vmnovel.BaseActivity
import com.zalratec.vmnovel.R
import kotlinx.android.synthetic.main.at_website.*

/** Shows a title and loads a page. */
class WebsiteAt : BaseActivity() {
    override fun getLayoutId() = R.layout.at_website

    override fun configViews() {
        // The back button just finishes this screen.
        btn_back.setOnClickListener(BackClickListener(this))
        tv_title.text = intent.getStringExtra("title")
        // A missing url extra throws at the non-null assertion; a missing title only leaves the
        // title blank.
        web_view.loadUrl(intent.getStringExtra("url")!!)
    }

    override fun initDatas() {}

    override fun getPageName() = "网页"

    companion object {
        fun start(context: Context, url: String, title: String) {
            context.startActivity(Intent(context, WebsiteAt::class.java).putExtra("url", url).putExtra("title", title))
        }
    }
}
