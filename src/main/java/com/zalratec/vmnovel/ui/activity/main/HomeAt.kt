/*
 * Home screen that puts the category list fragment in home_container.
 */
package com.zalratec.vmnovel.ui.activity.main

import com.zalratec.vmnovel.BaseActivity
import com.zalratec.vmnovel.R
import com.zalratec.vmnovel.ui.activity.main.classify.ClassifyFragment

/** The home screen: the category list. */
class HomeAt : BaseActivity() {
    override fun getLayoutId() = R.layout.at_home

    override fun configViews() {
        // commitNow applies the replacement at once, so the fragment is attached before initDatas
        // and initStatusBar run.
        supportFragmentManager.beginTransaction()
            .replace(R.id.home_container, ClassifyFragment.newInstance("分类")).commitNow()
    }

    override fun initDatas() {}

    override fun getPageName() = "首页"
}
