/*
 * A single stateless click listener that opens the web screen at the URL FunUtils.getHtml gives
 * for SEARCH_URL.
 */
package com.zalratec.vmnovel.ui.activity.main.classify

import android.view.View
import com.zalratec.vmnovel.R
import com.zalratec.vmnovel.ui.activity.web.WebsiteAt
import com.zalratec.vmnovel.utils.FunUtils

/** Opens the h5 search page. */
class SearchClickListener private constructor() : View.OnClickListener {
    override fun onClick(v: View) {
        WebsiteAt.start(v.context, FunUtils.getHtml(R.string.SEARCH_URL), "搜索")
    }

    companion object {
        /**
         * One instance serves every view.
         */
        private val instance = SearchClickListener()

        fun getInstance() = instance
    }
}
