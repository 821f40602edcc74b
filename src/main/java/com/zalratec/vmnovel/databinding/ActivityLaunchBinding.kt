/*
 * Wires a LaunchVM into the launch layout's views: tvSkipVisibility drives the skip view,
 * vmSkipVisibility drives the progress bar, and a click on the progress bar runs skipCommand.
 */
package com.zalratec.vmnovel.databinding

import android.view.View
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.databinding.ViewDataBinding
import com.zalratec.vmnovel.R
import com.zalratec.vmnovel.ui.activity.launch.LaunchVM

/**
 * The binding of a2f3e71d9181a67b_at_launch, written by hand where no data-binding compiler runs.
 * Variable 2 is the view model.
 */
class ActivityLaunchBinding(root: View) : ViewDataBinding(root) {
    /**
     * The views are looked up once, when the binding is made from the inflated root.
     */
    val adContainer: RelativeLayout = root.findViewById(R.id.adContainer)
    val progressView: ProgressBar = root.findViewById(R.id.progressView)
    private val tvSkipView: View = root.findViewById(R.id.tvSkipView)

    override fun setVariable(variableId: Int, value: Any?): Boolean {
        // Any other id or value type is refused with false, and nothing is wired.
        if (variableId != 2 || value !is LaunchVM) return false
        value.tvSkipVisibility.addOnPropertyChangedCallback { tvSkipView.visibility = it }
        value.vmSkipVisibility.addOnPropertyChangedCallback { progressView.visibility = it }
        progressView.setOnClickListener { value.skipCommand.execute() }
        return true
    }
}
