/*
 * Shows a paged list of buyer comments, where each entry from the API becomes a comment row
 * followed by a goods row, and moves a mask view's top margin as the list scrolls. bindView reads
 * sizes and wires the loading view and the load-more listener, and it must run before scrolling,
 * because updateTopBackground reads the sizes it stores. Each page request carries the comment id
 * taken from the intent; its response toggles load-more and passes the built rows to the adapter.
 * A KLPlayerView created in bindView is released in onDestroy, and a playing player inside a
 * comment row is stopped when that row leaves the window.
 */
package com.quanoto.modules.main.buyer

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup

import com.quanoto.annotation.page.PageName
import app.util.StatusBarHelper
import app.util.DensityUtils
import app.log2.IntentExtras
import com.quanoto.res.AppResources
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder
import com.quanoto.modules.brick.adapter.comm.HolderTypeRegistry
import com.quanoto.modules.brick.adapter.comm.MultiTypeAdapter
import app.ui.corner.ListItem
import com.quanoto.modules.brick.base.lifecycle.rx.bind
import com.quanoto.modules.brick.base.ui.list.BaseListActivity
import com.quanoto.modules.main.buyer.holder.BuyerCommentHolder
import com.quanoto.modules.main.buyer.holder.BuyerGoodsHolder
import com.quanoto.modules.main.buyer.model.BuyerSaysInfo
import com.quanoto.modules.main.buyer.model.api.BuyerSaysApi
import com.quanoto.modules.main.buyer.model.api.BuyerSaysInfoParam
import com.quanoto.modules.main.buyer.model.api.BuyerSaysInfoReq
import com.quanoto.modules.main.buyer.model.vm.BuyerShowCommentView
import com.quanoto.modules.main.buyer.model.vm.BuyerShowGoodsView
import com.quanoto.modules.main.debug.log
import com.quanoto.modules.main.model.ItemHeight
import com.quanoto.modules.net.NetManager
import com.quanoto.modules.net.NetResult
import com.quanoto.modules.track.exposure.ExposureTracker
import com.bradelor.player.KLPlayerView
import com.bradelor.refresh.SmartRefreshLayout
import com.taobao.codetrack.sdk.util.ReportUtil

import kotlin.collections.ArrayList
import kotlin.collections.listOf

@PageName()
class BuyerSaysListActivity : BaseListActivity<ListItem>(){

    companion object {
        init {
            ReportUtil.addClassCallTime(764638349)
        }
    }

    var klPlayerView : KLPlayerView? = null

    /**
     * Empty when the intent has no "commentId" extra; the same value goes with every page request.
     */
    private val topCommentId by lazy {
        IntentExtras.getStringExtra(intent, "commentId")?:""
    }

    /**
     * Both stay zero until bindView sets them, so the mask offset is only meaningful after that.
     */
    private var dp170 = 0
    private var titleHeight = 0
    private var buyer_mask: View? = null

    override fun inflateLayoutId(): Int
            = AppResources.LayoutRes.activity_buyer_says_list

    override fun getStatisticPageType()
            = "commentFeedPage"

    override fun enableLoadMore()
            = true

    override fun bindView() {
        super.bindView()
        dp170 = DensityUtils.dpToPx(170f)
        titleHeight = StatusBarHelper.getTotalHeight()
        klPlayerView = KLPlayerView(this)
        klPlayerView?.setBackgroundColor(resources.getColor(AppResources.ColorRes.black))

        mLoadingView = findViewById(AppResources.IdRes.layout_loading_view)
        mLoadingView.setLoadingTransLate()
        // The retry on the network-error view restarts loading through initData.
        mLoadingView.setOnNetWrongRefreshListener(::initData)

        buyer_mask = findViewById(AppResources.IdRes.buyer_mask)
        // Later pages load when the refresh layout asks for more.
        getRefreshLayout()?.setOnLoadMoreListener(::onLoadMore)
    }

    override fun getRefreshLayout(): SmartRefreshLayout? = findViewById(com.quanoto.R.id.buyer_refresh_layout)

    override fun bindListView(): RecyclerView? {
        val listView = super.bindListView()
        listView?.let {
            ExposureTracker.bind(this, listView)
        }
        listView?.addOnScrollListener(object : RecyclerView.OnScrollListener(){
            // Caches the last seen height and top for each adapter position; positions never laid
            // out add 0 to the sum below.
            private val itemHeights = SparseArray<ItemHeight>()

            override fun onScrollStateChanged(view: RecyclerView, newState: Int) {
                super.onScrollStateChanged(view, newState)
            }

            override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {
                val layoutManager = view.layoutManager
                if (layoutManager is LinearLayoutManager) {
                    // 第一个item是可见的
                    val itemPosition = layoutManager.findFirstVisibleItemPosition()
                    val findViewByPosition = layoutManager.findViewByPosition(itemPosition)
                    if(findViewByPosition != null) {
                        // Creates and stores an entry the first time a position becomes the first
                        // visible one.
                        val itemHeight = itemHeights.get(itemPosition) ?: ItemHeight().also {
                            itemHeights.put(itemPosition, it)
                        }
                        var itemVisibleHeight = 0
                        // 重新赋值
                        itemHeight.height = findViewByPosition.height
                        itemHeight.top = findViewByPosition.top
                        // Estimates scroll distance as the summed heights of all earlier positions
                        // minus the first visible row's top. For example, rows 0 and 1 cached at
                        // 300 and 200 px with row 2 first visible at top -50 give 300 + 200 + 50 =
                        // 550.
                        for (i in 0 until itemPosition){
                            itemVisibleHeight += itemHeights.get(i)?.height?:0
                        }
                        itemVisibleHeight -= itemHeights.get(itemPosition)?.top?:0
                        "-----scrollY:$itemVisibleHeight,height:${itemHeight.height},top:${itemHeight.top}".log()
                        updateTopBackground(itemVisibleHeight)
                    }
                }
            }
        })
        return listView
    }

    private fun updateTopBackground(scrollValue : Int) {
        // Clamps the mask's top margin between titleHeight and dp170. For example, with dp170 =
        // 510 and titleHeight = 80, a scroll of 100 gives 410, a scroll of 600 gives -90 and is
        // raised to 80, and any negative scroll gives 510.
        var h = if (scrollValue < 0) {
            dp170
        } else {
            dp170 - scrollValue
        }

        h = if (h < titleHeight) {
            titleHeight
        } else {
            h
        }

        // The margin is changed on the existing params object, and requestLayout makes the change
        // take effect.
        val layoutParams = buyer_mask?.layoutParams as ViewGroup.MarginLayoutParams


        layoutParams.topMargin = h

        buyer_mask?.requestLayout()
    }

    override fun attachAdapter(): MultiTypeAdapter? {
        // Registers the holder classes from getHolders, so the adapter can build a comment or
        // goods holder for each row.
        val registry = HolderTypeRegistry()
        getHolders()?.forEach {
            registry.register(it)
        }
        return object : MultiTypeAdapter(registry){
            override fun onViewDetachedFromWindow(holder: BaseViewHolder<*>) {
                val holder1 = holder as BaseViewHolder<*>
                super.onViewDetachedFromWindow(holder)
                // Walks the comment holder's container, stops the first KLPlayerView that is
                // playing and returns; a null child also ends the scan.
                if (holder1 is BuyerCommentHolder) {
                    val childCount = holder1.viewHolderContainer?.childCount?:0
                    for (i in 0 until childCount) {
                        val childAt = holder1.viewHolderContainer?.getChildAt(i)?:return
                        if (childAt is KLPlayerView && childAt.isPlaying()) {
                            childAt.stop()
                            return
                        }
                    }
                }
            }
        }
    }

    override fun getItemDecoration(): RecyclerView.ItemDecoration? {
        return null
    }

    override fun getHolders(): List<Class<out BaseViewHolder<*>>>? {
        return listOf<Class<out BaseViewHolder<*>>>(BuyerCommentHolder::class.java, BuyerGoodsHolder::class.java)
    }

    override fun onDestroy() {
        super.onDestroy()
        klPlayerView?.release()
        klPlayerView = null
    }

    /**
     * Runs the base class's paging step first, then requests that page from the API.
     */
    override fun initDataByPageNo(pageNo: Int) {
        super.initDataByPageNo(pageNo)

        fetchDataList(pageNo)
    }

    private fun fetchDataList(pageNo : Int) {
        // The page number is sent as a string next to topCommentId.
        val request = BuyerSaysInfoReq(BuyerSaysInfoParam(topCommentId, pageNo.toString()))
        NetManager.create(BuyerSaysApi::class.java)
            .fetchBuyerSaysInfoList(request)
            .bind(this)
            .doOnSubscribe {showLoadingTranslate() }
            .subscribe({
                val onRefresh = getRefreshLayout()
                // Load-more stays on only when the body reports hasMore as true; a missing body or
                // flag turns it off.
                onRefresh?.setEnableLoadMore(it?.body?.hasMore?:false)
                val dataList = getDataList(it)
                setAdapterData(dataList)
                endLoading()
            },{
                // On failure it shows a message, ends loading and switches to the no-network view,
                // whose retry calls initData.
                showMsg(getString(AppResources.StringRes.network_connect_error))
                endLoading()
                showLoadingNoNetwork()
            })
    }

    /**
     * Produces two rows per API entry, both labelled with the same 1-based index. For example,
     * three entries give six rows labelled "1","1","2","2","3","3". A null or empty entry list
     * gives an empty list.
     */
    private fun getDataList(appBuyerShowVos: NetResult<BuyerSaysInfo>): List<ListItem> {
        val result = ArrayList<ListItem>()
        appBuyerShowVos.body?.appBuyerShowVos?.let {
            if (it.isNotEmpty()) {
                it.forEachIndexed { index, appBuyerShow ->
                    result.add(BuyerShowCommentView(appBuyerShow.commentBuyerShowVo, appBuyerShow.goodsSimpleVo,
                        "${index + 1}",appBuyerShow.commentBuyerShowVo.scmInfo))
                    result.add(BuyerShowGoodsView(appBuyerShow.commentBuyerShowVo, appBuyerShow.goodsSimpleVo,
                        appBuyerShow.tagVOS, appBuyerShow.commentText,"${index + 1}",appBuyerShow.commentBuyerShowVo.scmInfo))
                }
            }
        }

        return result
    }
}
