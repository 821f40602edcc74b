/*
 * Shows a category screen as a grid: a filter header item, then pages of video items, with
 * full-width ad items placed at intervals when stream ads are on. initView sets up a grid layout
 * manager that records row heights so it can report a scroll offset. It also adds a scroll
 * listener that toggles the title tip and passes the header bean to the adapter, and wires refresh
 * and load-more to the page counter. It ends by calling loadFilter, which adds the header and then
 * calls loadList, whose results go to initList. resultList is the same list object the adapter and
 * span lookup read, so it is changed in place and followed by notifyDataSetChanged.
 */
package com.zalratec.vmnovel.ui.activity.main.classify

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalratec.vmnovel.R
import com.zalratec.vmnovel.XsApp
import com.zalratec.vmnovel.data.entity.FilterConfBean
import com.zalratec.vmnovel.data.entity.FilterListBean
import com.zalratec.vmnovel.data.network.BookApi
import com.zalratec.vmnovel.data.network.HttpObserver
import com.zalratec.vmnovel.ui.activity.main.view.LazyLoadFragment
import com.zalratec.vmnovel.utils.FunUtils
import com.zalratec.vmnovel.utils.MLog
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.fg_classify.*

@SuppressLint("ValidFragment")
class ClassifyFragment : LazyLoadFragment() {

    var itemAdp: ClassifyViewAdp? = null
    var mData: FilterConfBean? = null
    var footerView: View? = null
    // Holds the header, video and ad entities in display order; the adapter and GridSpanSizeLookup
    // read this same object, so it must never be replaced.
    private val resultList = mutableListOf<ClassifyResultEntity>()


    override fun initView() {
        // Inflated with no parent so the adapter can add and remove it later; initList checks its
        // parent so it is added only once.
        footerView = LayoutInflater.from(context).inflate(R.layout.vw_footer_bottomline, null)

        mRecyclerView.isNestedScrollingEnabled = true

        // The same AppID test picks the layout in getLayoutId; GridSpanSizeLookup gets this count
        // so header and ad items fill a whole row.
        val spanCount = if(FunUtils.AppID == "jinglingbfq") 2 else 3
        val layoutManager: GridLayoutManager = object : GridLayoutManager(context,spanCount) {

            // Adds up the recorded heights of all positions above the first visible one, then
            // subtracts that view's top. Example: header at 0 is 300 high, and the row 1–3 has 200
            // at position 1 with 0 at 2 and 3. If position 4 is first visible with top −50, the
            // result is 500 − (−50) = 550. Positions never laid out have no entry and add nothing.
            override fun computeVerticalScrollOffset(state: RecyclerView.State): Int {
                if (childCount == 0) {
                    return 0
                }

                try {
                    var firstVisiblePosition = this.findFirstVisibleItemPosition()
                    val firstVisiblePositionView = findViewByPosition(firstVisiblePosition)

                    // 累加首个可见项之前各行的高度
                    var heightAll = 0
                    for (i in 0..firstVisiblePosition - 1) {
                        if (heightMap.get(i) != null) {
                            heightAll = heightAll + heightMap.get(i)!!
                        }
                    }

                    var ret = 0
                    if (firstVisiblePositionView != null) {
                        ret = heightAll - firstVisiblePositionView.top
                    } else {
                        ret = heightAll
                    }


                    return ret
                } catch (ex: Exception) {

                }


                // Any exception while measuring also ends up here, so the offset reads as 0.
                return 0
            }

            // Runs after every layout pass and refreshes heightMap for each visible position, so
            // computeVerticalScrollOffset has row heights to add up.
            override fun onLayoutCompleted(state: RecyclerView.State?) {
                super.onLayoutCompleted(state)

                var firstVisiblePosition = this.findFirstVisibleItemPosition()
                var lastVisiblePosition = this.findLastVisibleItemPosition()
                // Both positions are -1 when nothing is laid out, so this guard skips the loop in
                // that case.
                if (firstVisiblePosition >= 0 && lastVisiblePosition >= 0 && lastVisiblePosition >= firstVisiblePosition) {
                    for (i in firstVisiblePosition..lastVisiblePosition) {
                        var view = findViewByPosition(i)
                        if (view != null) {
                            // 只记录每行第一列的高度，其余列记为 0
                            var record = view.layoutParams as GridLayoutManager.LayoutParams

                            if (record.spanIndex == 0) {
                                heightMap.set(i, view.height)
                            } else {
                                heightMap.set(i, 0)
                            }

                        }
                    }
                }

            }

        }

        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Running total of vertical scroll since the listener was added; at or below 0 the
            // list is taken to be at its top.
            private var mTotalDy = 0

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                mTotalDy += dy



                if (mTotalDy <= 0) {
                    checkShowTitle(false)
                    return
                }


                // findFirstVisibleItemPosition gives -1 when nothing is visible, so it is clamped
                // to 0 before the list lookup.
                val position = Math.max(layoutManager.findFirstVisibleItemPosition(), 0)



                // The first attached child is checked; if it is not in the first column, the tip
                // is hidden.
                var view = recyclerView.getChildAt(0) ?: return
                var lp = view.layoutParams;
                if ((lp as GridLayoutManager.LayoutParams).spanIndex > 0) {
                    checkShowTitle(false)
                    return;
                }



                // The tip shows once the top child has reached or passed the top edge.
                checkShowTitle(view.top <= 0)

                // When the first visible position holds the filter header, its bean becomes the
                // adapter's title bean.
                if (position < resultList.size) {
                    if (resultList.get(position).getItemType() == ClassifyResultEntity.TYPE_FILTER) {
                        itemAdp?.setTitleBean(resultList.get(position).getFilterBean())
                    }
                }



            }

        })

        mRecyclerView.layoutManager = layoutManager

        itemAdp = ClassifyViewAdp(this,resultList)
        // The layout manager is set before the adapter binds, and the span lookup shares
        // resultList, so spans follow each change to it.
        itemAdp?.bindToRecyclerView(mRecyclerView)

        itemAdp?.setSpanSizeLookup(GridSpanSizeLookup(resultList, spanCount))
        mRefresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Load-more moves to the next page and refresh goes back to page 1; initList uses
                // this page number to decide whether to clear old items.
                m_curPage += 1
                loadList()

            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                m_curPage = 1
                loadList()

            }
        })
        // With auto load-more off, the next page is fetched only by an explicit pull up.
        mRefresh.setEnableAutoLoadMore(false)
        mRefresh.setEnablePureScrollMode(false)
        title_tip.setOnClickListener { itemAdp?.scrollToTop() }
        btn_search.setOnClickListener(SearchClickListener.getInstance())

        // lazyLoad is empty, so the first data request starts here.
        loadFilter()

    }

    override fun getLayoutId(): Int {

        if(FunUtils.AppID == "jinglingbfq") {
            return R.layout.fg_classify_jingling
        }

        return R.layout.fg_classify
    }


    override fun lazyLoad() {
    }

    override fun onDestroy() {
        super.onDestroy()
    }


    fun initTimeTask() {
    }

    // 按位置记录每行的高度，用于计算纵向滚动偏移
    private val heightMap =  HashMap<Int, Int>();
    val mHandler: Handler = Handler(Looper.getMainLooper())

    // Each success appends one more header item and resets to page 1; initList never removes
    // header items. Both handlers return early once the fragment is destroyed, so they do not
    // touch its views.
    fun loadFilter() {
        BookApi.getInstance().FilterConf()
                .subscribe(object : HttpObserver<FilterConfBean>(this) {
                    override fun onHandleSuccess(bean: FilterConfBean) {
                        if (this@ClassifyFragment.lifecycle.currentState == Lifecycle.State.DESTROYED) {
                            return
                        }

                        m_curPage = 1
                        mData = bean
                        addTitleItem(bean)
                        loadList()

                    }

                    override fun onHandleError(msg: String) {
                        if (this@ClassifyFragment.lifecycle.currentState == Lifecycle.State.DESTROYED) {
                            return
                        }
                        // On failure only the loading flag is cleared, and no list request is
                        // made.
                        itemAdp!!.setLoading(false)
                    }
                })

    }


    // Marks the adapter as loading first; the adapter builds the request parameters from its
    // filter state and the given page.
    fun loadList() {
        itemAdp!!.setLoading(true)
        val params = itemAdp!!.buildFilterParams(m_curPage)
        BookApi.getInstanceStatic().VideoFilter(params)
                .subscribe(object : HttpObserver<FilterListBean>(this) {
                    override fun onHandleSuccess(bean: FilterListBean) {
                        if (this@ClassifyFragment.lifecycle.currentState == Lifecycle.State.DESTROYED) {
                            return
                        }
                        initList(bean)
                    }

                    override fun onHandleError(msg: String) {
                        if (this@ClassifyFragment.lifecycle.currentState == Lifecycle.State.DESTROYED) {
                            return
                        }
                        itemAdp!!.setLoading(false)

                    }
                })
    }


    fun addTitleItem(bean: FilterConfBean) {
        var entity = ClassifyResultEntity(ClassifyResultEntity.TYPE_FILTER);
        entity.setFilterBean(bean)
        resultList.add(entity)
    }

    // On page 1 the footer is removed and every video and ad item is dropped, while header items
    // stay; later pages only append.
    fun initList(bean: FilterListBean) {

        if (m_curPage <= 1) {

            itemAdp!!.removeFooterView(footerView!!)

            //第一页时先移除已有的视频项和广告项

            var removes = mutableListOf<ClassifyResultEntity>()


            // Matches are collected first and removed in a second loop, because removing from a
            // list while iterating over it throws ConcurrentModificationException.
            for (entity in resultList) {
                if (entity.getItemType() == ClassifyResultEntity.TYPE_VIDEO || entity.getItemType() == ClassifyResultEntity.TYPE_AD) {
                    removes.add(entity)
                }
            }

            for (entity in removes) {
                resultList.remove(entity)
            }


        }

        // Ads go in only when the STREAM_CATEGORY position is open and ads are enabled app-wide.
        val isOpenStreamAds = if (FunUtils.AdsIsOpen("STREAM_CATEGORY")) XsApp.adsEnabled else false
        val adsDataBean = if(isOpenStreamAds) FunUtils.getAdsData("STREAM_CATEGORY") else null
        var num = adsDataBean?.interval_num ?:0
        MLog.e("isOpenStreamAds",isOpenStreamAds.toString())
        // cn counts videos since the last ad and restarts at 0 on every page. With interval_num 4
        // and 10 videos the result is VVVVAVVVVAVV. With 0, a single ad comes before the first
        // video, because cn then stays at 1 and above.
        var cn = 0
        // bean.data must not be null here, or !! throws.
        for (videoBean in bean.data!!) {

            //添加动态广告位
            if (isOpenStreamAds && cn == num) {
                cn = 0
                var adEntity = ClassifyResultEntity(ClassifyResultEntity.TYPE_AD);
                resultList.add(adEntity)
            }
            var entity = ClassifyResultEntity(ClassifyResultEntity.TYPE_VIDEO);
            entity.getVideoItemBean().tv_name = videoBean.video_name
            entity.getVideoItemBean().tv_score = videoBean.score
            entity.getVideoItemBean().tv_cover = videoBean.video_cover
            entity.getVideoItemBean().tv_id = videoBean.video_id
            entity.getVideoItemBean().album_num = videoBean.album_num
            entity.getVideoItemBean().video_channel = videoBean.video_channel
            entity.getVideoItemBean().new_album_name = videoBean.new_album_name
            resultList.add(entity)
            cn++
        }
        // An empty later page is the end of the list: the footer line shows once under it.
        if (m_curPage > 1 && bean.data!!.isEmpty() && footerView!!.parent == null) itemAdp!!.addFooterView(footerView!!)
        // The whole list is refreshed because items may have been both removed and appended.
        itemAdp!!.notifyDataSetChanged()
        itemAdp!!.setLoading(false)
    }


    // Switches only between VISIBLE and GONE; a tip set to INVISIBLE is left unchanged.
    fun checkShowTitle(isShow: Boolean) {

        if (isShow) {
            if (title_tip.visibility == View.GONE) {
                title_tip.visibility = View.VISIBLE
            }
        } else {

            if (title_tip.visibility == View.VISIBLE) {
                title_tip.visibility = View.GONE
            }

        }


    }


    // Page number starting at 1: loadFilter and refresh set it to 1, load-more raises it, and
    // loadList and initList read it.
    var m_curPage: Int = 1

    companion object {

        /**
         * Stores the given text in the arguments under the key "text".
         */
        fun newInstance(text: String): ClassifyFragment = ClassifyFragment().apply {
            arguments = Bundle().apply {
                putString("text", text)
            }
        }

    }

    var strTitle = "电视剧"


}
