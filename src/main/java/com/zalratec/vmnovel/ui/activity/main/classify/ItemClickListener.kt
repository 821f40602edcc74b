/*
 * Handles taps on the classify grid: only video items respond, sending an event with the video
 * name under the adapter's eventKey, then opening the detail screen for the video id in the
 * adapter's fragment context.
 */
package com.zalratec.vmnovel.ui.activity.main.classify

import android.content.Context
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zalratec.vmnovel.XsApp
import com.zalratec.vmnovel.utils.FunUtils

class ItemClickListener(viewAdp: ClassifyViewAdp) : BaseQuickAdapter.OnItemClickListener {
    override fun onItemClick(baseQuickAdapter: BaseQuickAdapter<*, *>, view: View?, i: Int) {
        var entity: ClassifyResultEntity = baseQuickAdapter.getItem(i) as ClassifyResultEntity
        if (entity.getItemType() == ClassifyResultEntity.TYPE_VIDEO) {
            val map = HashMap<String, Any>()
            // tv_name and tv_id must not be null, or !! throws.
            map.put(adapter.eventKey, entity.getVideoItemBean().tv_name!!)
            XsApp.getInstance().reportEvent("分类", "分类", map)
            FunUtils.ShowVideoDetail(adapter.fragment.context as Context, entity.getVideoItemBean().tv_id!!)
        }
    }
    private val adapter:ClassifyViewAdp =viewAdp;
}
