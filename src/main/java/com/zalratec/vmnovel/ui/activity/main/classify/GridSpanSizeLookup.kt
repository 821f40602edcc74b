/*
 * Gives the grid each item's column span by its position in the shared result list: filter header
 * and ad items take all spanCount columns, and video items take one.
 */
package com.zalratec.vmnovel.ui.activity.main.classify

import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter

class GridSpanSizeLookup(list: List<ClassifyResultEntity>, spanCount: Int) : BaseQuickAdapter.SpanSizeLookup {
    private   val spanCount:Int =spanCount
    private  val resultList: List<ClassifyResultEntity> = list
    override fun getSpanSize(gridLayoutManager: GridLayoutManager?, i: Int): Int {

        var itemType = resultList[i].getItemType()
        // 标题项和广告项占满整行
        if (itemType == ClassifyResultEntity.TYPE_FILTER) {
            return spanCount
        } else if(itemType == ClassifyResultEntity.TYPE_AD) {
            return spanCount
        }

        return 1
    }
}
