/*
 * Wraps a FrameLayout as a function: each non-null view passed in is added to it and the layout is
 * made visible, while null is ignored.
 */
package com.zalratec.vmnovel.ui.activity.main.classify

import android.view.View
import android.widget.FrameLayout

class AddViewToLayoutAction(lineadd: FrameLayout) : ((View?) -> Unit) {


    private  val  layout:FrameLayout = lineadd
    override fun invoke(view:View?) {
        if(view != null) {

            layout.addView(view)
            layout.visibility = View.VISIBLE
        }

    }
}
