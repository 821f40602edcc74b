/*
 * Splits fragment set-up in two: initView runs each time a view is created, lazyLoad only on the
 * fragment's first resume.
 */
package com.zalratec.vmnovel.ui.activity.main.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/** A fragment whose view comes from getLayoutId(), then initView(); lazyLoad() when first shown. */
abstract class LazyLoadFragment : Fragment() {
    /**
     * Kept on the fragment, not its view, so a view rebuilt after a back-stack return runs
     * initView again but never lazyLoad.
     */
    private var loaded = false

    abstract fun getLayoutId(): Int

    abstract fun initView()

    abstract fun lazyLoad()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    override fun onResume() {
        super.onResume()
        if (!loaded) {
            loaded = true
            lazyLoad()
        }
    }
}
