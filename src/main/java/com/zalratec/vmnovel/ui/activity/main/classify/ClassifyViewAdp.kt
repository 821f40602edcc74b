/*
 * Adapter for the category list that also keeps the chosen filter values. Filter rows are rebuilt
 * from FilterConfBean at each bind; a click stores the value, rebinds row 0, resets the fragment
 * to page 1 and reloads. buildFilterParams and setTitleBean read the same choices, so the request
 * and the title match the highlights.
 */
package com.zalratec.vmnovel.ui.activity.main.classify

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zalratec.vmnovel.R
import com.zalratec.vmnovel.data.entity.FilterConfBean
import com.zalratec.vmnovel.utils.FunUtils
import com.zalratec.vmnovel.utils.imgloader.ImgLoader
import com.zalratec.vmnovel.utils.manager.AdManager
import kotlinx.android.synthetic.main.fg_classify.*

/** The category list: the filter row, videos and ads. */
class ClassifyViewAdp(val fragment: ClassifyFragment, list: MutableList<ClassifyResultEntity>) :
    BaseQuickAdapter<ClassifyResultEntity, BaseViewHolder>(list) {
    val eventKey = "video_name"
    /** The chosen value of each filter group, by the group's key. */
    private val chosen = HashMap<String, String>()

    init {
        setOnItemClickListener(ItemClickListener(this))
    }

    override fun getDefItemViewType(position: Int) = getItem(position).getItemType()

    override fun createItemView(parent: ViewGroup, viewType: Int): View {
        val layout = when (viewType) {
            ClassifyResultEntity.TYPE_FILTER -> R.layout.item_classify_filter
            ClassifyResultEntity.TYPE_AD -> R.layout.item_classify_ad
            else -> R.layout.item_classify_video
        }
        return LayoutInflater.from(parent.context).inflate(layout, parent, false)
    }

    override fun convert(helper: BaseViewHolder, item: ClassifyResultEntity) {
        when (item.getItemType()) {
            ClassifyResultEntity.TYPE_FILTER -> bindFilters(helper.getView(R.id.filter_groups), item.getFilterBean())
            ClassifyResultEntity.TYPE_AD -> {
                val frame = helper.getView<FrameLayout>(R.id.ad_frame)
                // Loads only while the frame is empty, so rebinding a row whose frame already
                // holds a view does not load again.
                if (frame.childCount == 0) {
                    AdManager.loadBanner(helper.getView(R.id.ad_container), FunUtils.getCurAdMerchant("STREAM_CATEGORY"),
                        "STREAM_CATEGORY", callback = AddViewToLayoutAction(frame))
                }
            }
            else -> {
                val video = item.getVideoItemBean()
                helper.getView<TextView>(R.id.tv_name).text = video.tv_name
                helper.getView<TextView>(R.id.tv_score).text = video.tv_score
                ImgLoader.loadBookCover(helper.getView(R.id.iv_cover), video.tv_cover)
            }
        }
    }

    private fun bindFilters(groups: LinearLayout, bean: FilterConfBean?) {
        // Rows are rebuilt on every bind, so stale views and listeners go first; a null bean or
        // list leaves the row empty.
        groups.removeAllViews()
        for (group in bean?.list ?: emptyList()) {
            val row = LinearLayout(groups.context)
            for (choice in group.items) {
                val tv = TextView(groups.context)
                tv.text = choice.name
                tv.setPadding(16, 8, 16, 8)
                // A group with no choice yet counts as the empty string, so a choice whose value
                // is empty shows as chosen.
                val color = if ((chosen[group.key] ?: "") == choice.value) R.color._lvde else R.color.black
                tv.setTextColor(ContextCompat.getColor(groups.context, color))
                tv.setOnClickListener {
                    chosen[group.key] = choice.value
                    // Rebinds position 0 to recolor the choices, which relies on the filter row
                    // being the first item.
                    notifyItemChanged(0)
                    fragment.m_curPage = 1
                    fragment.loadList()
                }
                row.addView(tv)
            }
            groups.addView(row)
        }
    }

    /** The title shows the chosen filters. */
    fun setTitleBean(bean: FilterConfBean?) {
        // Takes, per group, the name of the choice matching the chosen value and drops groups with
        // none; names A and B give "A · B", a null bean an empty title.
        val names = bean?.list?.mapNotNull { group -> group.items.firstOrNull { it.value == (chosen[group.key] ?: "") }?.name }
        fragment.title_tip.text = names?.joinToString(" · ") ?: ""
    }

    fun scrollToTop() {
        recyclerView.scrollToPosition(0)
    }

    /** Ends the refresh or load-more state when loading is over. */
    fun setLoading(loading: Boolean) {
        // Only the end of loading acts, closing both the refresh and the load-more state; true
        // does nothing.
        if (!loading) fragment.mRefresh.finishRefresh().finishLoadMore()
    }

    /** The chosen filters plus the page, for BookApi.VideoFilter. */
    fun buildFilterParams(page: Int): Map<String, String> {
        // Works on a copy, so chosen is untouched; with one group chosen and page 3 the map holds
        // two entries, page being "3".
        return HashMap(chosen).apply { put("page", page.toString()) }
    }
}
