/*
 * A list row whose type, fixed at construction, decides what the adapter reads: the filter bean on
 * a filter row, the video item on any other row except an ad, which reads neither.
 */
package com.zalratec.vmnovel.ui.activity.main.classify

import com.zalratec.vmnovel.data.entity.FilterConfBean

/** One row of the category list: the filter row, a video or an ad. */
class ClassifyResultEntity(private val type: Int) {
    private var filterBean: FilterConfBean? = null
    /**
     * Made with every row, so callers fill it in place.
     */
    private val videoItemBean = VideoItemBean()

    fun getItemType() = type

    fun setFilterBean(bean: FilterConfBean) {
        filterBean = bean
    }

    fun getFilterBean() = filterBean

    fun getVideoItemBean() = videoItemBean

    class VideoItemBean {
        var tv_name: String? = null
        var tv_score: String? = null
        var tv_cover: String? = null
        var tv_id: Int? = null
        var album_num: Int? = null
        var video_channel: String? = null
        var new_album_name: String? = null
    }

    companion object {
        const val TYPE_FILTER = 1
        const val TYPE_VIDEO = 2
        const val TYPE_AD = 3
    }
}
