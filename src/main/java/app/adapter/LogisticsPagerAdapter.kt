/*
 * Builds one scrollable page per package on the logistics screen. Each page is a two-column
 * staggered list: the package's tracking rows come first, then paged recommendation feeds. setData
 * stores the shared notice, certificate and package list and resets the per-page paging arrays. It
 * must run before the pager asks for pages, because count, orderId and gOrderId come from it.
 * instantiateItem gives each page its own view, holder registry and FullSpanAdapter, then
 * loadPageContent appends the fixed rows and starts the first recommendation request. Load-more
 * and row actions call back with that page's position, so paging state is kept per index in
 * pageNumbers and pageHasMore.
 */
package app.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.viewpager.widget.PagerAdapter
import app.activity.result.RecFeedItemHolder
import app.order.CountdownManager
import app.recommend.RecommendTitleLoader
import com.bradelor.refresh.api.RefreshLayout
import app.ui.corner.ListItem
import app.util.DensityUtils
import app.util.ToastUtils
import app.util2.ListUtils
import com.quanoto.R
import com.quanoto.modules.brick.adapter.comm.CommViewHolder
import com.quanoto.modules.brick.adapter.comm.DefaultViewHolderRegistry
import com.quanoto.modules.brick.adapter.comm.ViewActionListener
import com.quanoto.modules.brick.component.CallbackHolder
import com.quanoto.modules.main.csection.model.RecFeedResponse
import com.quanoto.modules.main.manager.RecFeedManager2
import com.quanoto.modules.net.QuanotoRequestEngine
import com.quanoto.modules.track.TrackHelper
import com.quanoto.modules.track.ut.UTClickAction
import com.quanoto.order.holder.BannerHolder
import com.quanoto.order.holder.DivideLineHolder
import com.quanoto.order.holder.LogisticsCabinetHolder
import com.quanoto.order.holder.LogisticsCompanyHolder
import com.quanoto.order.holder.LogisticsDeliveryHolder
import com.quanoto.order.holder.LogisticsNodeItemHolder
import com.quanoto.order.holder.LogisticsNoticeHolder
import com.quanoto.order.holder.LogisticsOrderInfoHolder
import com.quanoto.order.holder.LogisticsQualityGoodsHolder
import com.quanoto.order.holder.LogisticsStatusHeadHolder
import com.quanoto.order.holder.RecommendTitleHolder
import com.quanoto.order.model.CertifiedView
import com.quanoto.order.model.DivideLineModel
import com.quanoto.order.model.NoticeTips
import com.quanoto.order.model.logistics.BannerModel
import com.quanoto.order.model.logistics.LogisticsModel
import com.quanoto.order.model.recommend.RecommendTitleModel
import com.quanoto.order.widget.StaggeredItemOffsetDecoration
import com.bradelor.refresh.SmartRefreshLayout
import order.logistics.OrderApiClient

/**
 * 物流界面每一层Pager
 */
class LogisticsPagerAdapter(private val context: Context) : PagerAdapter() {

    /**
     * Whether the order is a special-buy one; the logistics screen sets it before the data loads.
     */
    var specialBuy = false
    private var noticeTips: NoticeTips? = null
    private var certifiedView: CertifiedView? = null
    /**
     * Its size is the page count; null yields zero pages.
     */
    private var packages: ArrayList<LogisticsModel.LogisticsDetailModel>? = ArrayList()
    /**
     * Overwritten with the full node list each time buildTrackItems runs, so it holds the nodes of
     * the page built last, not necessarily of the page on screen.
     */
    private val trackItems = ArrayList<ListItem>()

    /**
     * The next feed page to request for each pager index, starting at 1.
     */
    private var pageNumbers: IntArray? = null // 每个Tab内部的翻页状态
    /**
     * Kept per pager index; once an entry is false, requestRecommends stops asking for that page
     * and its refresh layout reports no more data.
     */
    private var pageHasMore: BooleanArray? = null // 是否有更多推荐

    private var hideTrackInfo = false // 隐藏了物流体系所有内容
    /**
     * When true, loadPageContent adds only the package's order info, in place of the notice,
     * tracking header, certificate and banner rows; the node rows and recommendations are still
     * added.
     */
    private var showOrderInfo = false // 隐藏了物流，显示为的单品的商品内容页面

    /**
     * Both ids are set only by setData, and reading either before that call throws
     * UninitializedPropertyAccessException; the click handlers in instantiateItem read gOrderId.
     */
    lateinit private var orderId: String
    lateinit private var gOrderId: String

    /**
     * Adds the fetched banner at the row index recorded when the request was sent. The banner
     * therefore lands right after the certificate rows, even though node and feed rows are
     * appended before the response arrives.
     */
    class BannerLoadCallback(private val mAdapter: FullSpanAdapter, private val mPosition: Int) : QuanotoRequestEngine.ResponseCallback<BannerModel> {
        override fun onSuccess2(data: BannerModel?) {
            // A null model, or one without an image, adds nothing, and errors are ignored, so the
            // page simply has no banner row.
            if (data != null && !TextUtils.isEmpty(data.resourceBannerImage)) {
                data.leftPadding = DensityUtils.scaleInt(10)
                data.rightPadding = DensityUtils.scaleInt(10)
                mAdapter.addItemAt(data, mPosition)
            }
        }

        override fun onError(code: Int, msg: String?, data: Any?) {

        }
    }

    /**
     * 设置到viewpager
     * @param gorderId 订单ID或者商品ID
     * @param orderId 订单ID
     * @param hideTrackInfo 是否隐藏物流信息
     * @param noticeTips 提示信息
     * @param certifiedView 认证标签
     * @param packages 订单包裹
     */
    fun setData(gorderId: String, orderId: String, hideTrackInfo: Boolean, noticeTips: NoticeTips?,
                certifiedView: CertifiedView?, packages: ArrayList<LogisticsModel.LogisticsDetailModel>?) {
        this.hideTrackInfo = hideTrackInfo
        this.gOrderId = gorderId
        this.orderId = orderId
        this.noticeTips = noticeTips
        this.certifiedView = certifiedView
        this.packages = packages
        // count reads packages, so these arrays must be sized after packages is assigned; every
        // page starts on feed page 1 and assumes more data exists.
        pageNumbers = IntArray(count)
        for (j in 0 until count) {
            pageNumbers!![j] = 1
        }
        pageHasMore = BooleanArray(count)
        for (j in 0 until count) {
            pageHasMore!![j] = true
        }
    }

    override fun getPageTitle(position: Int): CharSequence? {
        val template = context.resources.getString(R.string.template_text)
        // Titles are 1-based: position 0 is formatted with 1.
        return String.format(template, position + 1)
    }

    override fun getCount(): Int {
        return packages?.size ?: 0
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // instantiateItem returns the inflated page view itself as the key object.
        return view == `object`
    }

    private fun getPageNumber(index: Int): Int {
        // An out-of-range index or a missing array falls back to page 1, and the setters below
        // ignore such calls, so a position beyond the last setData size never throws.
        if (pageNumbers == null || index < 0 || index >= pageNumbers!!.size) return 1
        return pageNumbers!![index]
    }

    private fun setPageNumber(index: Int, value: Int) {
        if (pageNumbers == null || index < 0 || index >= pageNumbers!!.size) return
        pageNumbers!![index] = value
    }

    private fun hasMore(index: Int): Boolean {
        // Reports false when the array is missing or the index is out of range.
        return !(pageHasMore == null || index < 0 || index >= pageHasMore!!.size) && pageHasMore!![index]
    }

    private fun setHasMore(index: Int, value: Boolean) {
        if (pageHasMore == null || index < 0 || index >= pageHasMore!!.size) return
        pageHasMore!![index] = value
    }

    private fun getPackageModel(index: Int): LogisticsModel.LogisticsDetailModel? {
        if (packages == null || index < 0 || index >= packages!!.size) return null
        return packages!![index]
    }

    private fun loadPageContent(srlRefresh: SmartRefreshLayout, adapter: FullSpanAdapter, index: Int) {
        // Rows are appended in display order; nothing is added when the index has no package.
        val packModel = getPackageModel(index) ?: return

        if (showOrderInfo) {
            if (packModel.orderInfo != null) {
                adapter.addItem(packModel.orderInfo)
            }

        } else {
            // 温馨提示
            if (!TextUtils.isEmpty(noticeTips?.tipsContent)) {
                // This is safe because TextUtils.isEmpty treats null as empty, so reaching this
                // line means noticeTips and its text are both present.
                adapter.addItem(noticeTips!!)
            }

            // 物流信息
            if (!hideTrackInfo) {
                // 客态物流头
                when (packModel.currTrackState) {
                    // These states add the header alone, with roundCorner set.
                    10, 20, 30, 40 -> {
                        packModel.roundCorner = true
                        adapter.addItem(packModel) // 客态物流头
                    }

                    // These states add the header with roundCorner cleared, then a company row
                    // built from billno and logisticCompanyIdStr.
                    50, 60, 70, 80, 100 -> {
                        packModel.roundCorner = false
                        adapter.addItem(packModel) // 客态物流头
                        adapter.addItem(LogisticsModel.LogisticsCompanyItem(packModel.billno, packModel.logisticCompanyIdStr))
                    }

                    else -> {
                        // For any other state, a takeOut of 0 or 1 adds header, divider and
                        // cabinet row. Otherwise a non-empty distributer phone adds header,
                        // divider and delivery row, and an empty phone adds the header alone. A
                        // company row follows in every case of this branch.
                        if (packModel.takeOut == 0 || packModel.takeOut == 1) {// 自提服务
                            packModel.roundCorner = true
                            adapter.addItem(packModel)            // 客态物流头
                            adapter.addItem(DivideLineModel())      // 分隔
                            adapter.addItem(LogisticsModel.LogisticsCabinetItem(packModel.orderId, packModel.billno,
                                    packModel.pickUpAddress, packModel.takeOut, packModel.distributerPhone,
                                    packModel.pickupCodeRetry))
                        } else {
                            val distributerPhone = packModel.distributerPhone
                            val distributer = packModel.distributer
                            if (!TextUtils.isEmpty(distributerPhone)) {
                                packModel.roundCorner = true
                                adapter.addItem(packModel)            // 客态物流头
                                adapter.addItem(DivideLineModel())      // 分隔
                                adapter.addItem(LogisticsModel.LogisticsDeliveryItem(distributer, distributerPhone))
                            } else {
                                packModel.roundCorner = false
                                adapter.addItem(packModel)            // 客态物流头
                            }
                        }
                        adapter.addItem(LogisticsModel.LogisticsCompanyItem(packModel.billno, packModel.logisticCompanyIdStr))
                    }

                }
            }

            // 质保卡
            if (certifiedView != null) {
                adapter.addItem(DivideLineModel())
                adapter.addItem(certifiedView)
            }

            // Captured before any later rows are appended. For example, with notice, header and
            // company rows present this is 3, and the banner goes in at 3 however many node and
            // feed rows exist by the time it loads.
            val position = adapter.countItems()
            OrderApiClient.fetchInviterBanner(BannerLoadCallback(adapter, position))
        }

        // 物流节点前的分隔线
        adapter.addItem(DivideLineModel())
        // Only the rows chosen by buildTrackItems are added here; the hidden rest is inserted
        // later by the node holder's action in instantiateItem.
        adapter.addItems(buildTrackItems(packModel, packModel.detailInfoDtoList))

        // 物流节点后的分隔线
        adapter.addItem(DivideLineModel())
        // Requests the first recommendation page; later pages come from load-more.
        requestRecommends(srlRefresh, adapter, index)
    }

    private fun buildTrackItems(packModel: LogisticsModel.LogisticsDetailModel, subItems: ArrayList<LogisticsModel.LogisticsItemInfo>): List<ListItem> {
        // The flags are set on the model objects themselves, so they stay on nodes that are
        // inserted later from detailInfoDtoList.
        if (subItems.isNotEmpty()) {
            subItems[0].isFirstItem = true //首个节点设置分隔线常亮
            val lastItem = subItems[subItems.size - 1]
            lastItem.isHideTimeLine = true //最后一个节点隐藏分隔线
        }
        val showList = ArrayList<ListItem>()
        // For states 130 and 140 with more than three nodes, only the first three are shown and
        // the third carries the mask. For example, six nodes show indices 0 to 2, while 3 to 5
        // wait for the expand action. Three or fewer nodes, or any other state, show all nodes.
        if ((packModel.currTrackState == 130 || packModel.currTrackState == 140) && subItems.size > 3) {
            subItems[2].showMask = true
            showList.addAll(subItems.subList(0, 3))
        } else { // 其他状态展示所有节点
            showList.addAll(subItems)
        }
        trackItems.clear()
        trackItems.addAll(subItems)
        return showList
    }


    private fun requestRecommends(srlRefresh: SmartRefreshLayout, adapter: FullSpanAdapter, index: Int) {
        // No request is sent once the page has reported its last feed page.
        if (!hasMore(index)) return

        // Captured before the call, so the callback knows whether this was the first page and
        // which number to advance from.
        val number = getPageNumber(index)
        RecFeedManager2.requestFeedsByGoods(
                7, number, "0", "RECOMMENDS_FEEDS_LOGISTICS", 0, object : CallbackHolder.Callback2<RecFeedResponse> {
            override fun onSuccess(data: RecFeedResponse?) {
                // A null or empty response leaves hasMore and the page number unchanged, so the
                // next load-more repeats the same page.
                if (data == null || ListUtils.isEmptyCollection(data.recList)) {
                    finishLoad(srlRefresh, index)
                    return
                }

                // Only an explicit 1 keeps paging open.
                setHasMore(index, data.hasMore == 1)
                // The recommendation title row is added once, above the first page of feeds.
                if (number == 1) {
                    val resource = RecommendTitleLoader.getInstance().getRecommendTitle(null, 7)
                    val recommendTitleModel = RecommendTitleModel(resource)
                    adapter.addItem(recommendTitleModel)
                }
                setPageNumber(index, number + 1)

                adapter.addItems(data.recList)
                finishLoad(srlRefresh, index)
            }

            override fun onFail(code: Int, msg: String?) {
                finishLoad(srlRefresh, index)
            }
        }, null)
    }

    private fun finishLoad(srlRefresh: SmartRefreshLayout, index: Int) {
        // Ends the load-more animation, switching to the no-more-data state once hasMore is false
        // for this page.
        if (hasMore(index)) {
            srlRefresh.finishLoadMore()
        } else {
            srlRefresh.finishLoadMoreWithNoMoreData()
        }
    }

    /**
     * Created only in onAfterAction for a LogisticsCabinetHolder, so the cast on success holds
     * there. An error shows the server message when it has one.
     */
    class CabinetCodeCallback(private val holder: CommViewHolder<*>) : QuanotoRequestEngine.ResponseCallback<Void> {
        override fun onError(code: Int, msg: String, data: Any?) {
            if (!TextUtils.isEmpty(msg)) {
                ToastUtils.showTextToast(msg)
            }
        }

        override fun onSuccess2(data: Void?) {
            ToastUtils.showTextToast("短信已发送至收件人手机")
            // The countdown is keyed by the package's billno.
            CountdownManager.getInstance().startCountdown((holder as LogisticsCabinetHolder).t.billno)
        }
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any { //实例化item
        // Each instantiation builds a fresh view, registry and adapter; nothing is reused from an
        // earlier copy of the page.
        val view = LayoutInflater.from(context).inflate(R.layout.logistics_pager_adapter, null)
        val srlRefresh = view.findViewById<SmartRefreshLayout>(R.id.srl_refresh)
        val rvRecyclerview = view.findViewById<RecyclerView>(R.id.rv_recyclerview)

        val layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        rvRecyclerview.layoutManager = layoutManager
        rvRecyclerview.addItemDecoration(StaggeredItemOffsetDecoration())

        // ViewHolder类型注册
        val registry = DefaultViewHolderRegistry()
        registry.register(RecommendTitleHolder::class.java)
        registry.register(RecFeedItemHolder::class.java)

        registry.register(LogisticsNoticeHolder::class.java)        // 温馨提示
        registry.register(LogisticsStatusHeadHolder::class.java)    // 物流状态
        registry.register(LogisticsCabinetHolder::class.java)       // 微缩柜
        registry.register(LogisticsDeliveryHolder::class.java)      // 配送
        registry.register(LogisticsCompanyHolder::class.java)       // 物流公司
        registry.register(LogisticsQualityGoodsHolder::class.java)  // 质保

        registry.register(BannerHolder::class.java)
        registry.register(LogisticsNodeItemHolder::class.java)      // 物流节点
        registry.register(LogisticsOrderInfoHolder::class.java)     // 物流订单信息
        registry.register(DivideLineHolder::class.java)

        val adapter = FullSpanAdapter(registry)
        // The listener captures this page's position and adapter, so load-more requests and their
        // paging state stay bound to this page.
        srlRefresh.setOnLoadMoreListener { refreshLayout -> onLoadMoreRequest(srlRefresh, adapter, position, refreshLayout) }

        adapter.itemListener = object : ViewActionListener {
            override fun onBindAction(holder: CommViewHolder<*>?, index: Int) {

            }

            // Dispatches by holder type. The cabinet row requests a pickup code, the status header
            // records a tracking event, and a node row records an event and expands the node list.
            override fun onAfterAction(holder: CommViewHolder<*>?, index: Int, action: Int) {
                when (holder) {
                    is LogisticsCabinetHolder -> {
                        OrderApiClient.fetchPickupCode(holder.t.orderId, holder.t.billno, CabinetCodeCallback(holder))
                    }

                    is LogisticsStatusHeadHolder -> {
                        addUTBlock(gOrderId, "official_phone")
                    }

                    is LogisticsNodeItemHolder -> {
                        addUTTrackAction(gOrderId, "logistics_track_page", "点击展开全部按钮")
                        val pageNodes = getPackageModel(position)?.detailInfoDtoList
                        // Inserts nodes from index 3 onward right after the tapped row; for
                        // example, with six nodes, nodes 3, 4 and 5 go in at index + 1. Nothing is
                        // inserted when the tapped row is the adapter's last row.
                        if (pageNodes != null && pageNodes.size > 3 && index + 1 < adapter.countItems()) {
                            adapter.insertItems(ArrayList<ListItem>(pageNodes.subList(3, pageNodes.size)), index + 1)
                        }
                    }

                    else -> {

                    }
                }
            }
        }
        rvRecyclerview.adapter = adapter
        // A recreated page starts its feed paging over, since its rows are rebuilt from scratch
        // below.
        setPageNumber(position, 1)
        setHasMore(position, true)

        loadPageContent(srlRefresh, adapter, position)
        // The view is attached to the container and then returned as the page's key object for
        // isViewFromObject and destroyItem.
        container.addView(view)
        return view
    }

    private fun onLoadMoreRequest(srlRefresh: SmartRefreshLayout, adapter: FullSpanAdapter, position: Int, refreshLayout: RefreshLayout) {
        requestRecommends(srlRefresh, adapter, position)
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) { //销毁item
        // The key object is the page view from instantiateItem, so the cast holds.
        container.removeView(item as View)
    }

    private fun addUTBlock(gOrderId: String, blockId: String) {
        // Sends a click event keyed by gOrderId and the given block id, with a fixed action type
        // and position.
        val utClickAction = UTClickAction().startBuild()
                .buildActionType("\u70b9\u51fb")
                .buildID(gOrderId)
                .buildUTBlock(blockId)
                .builderUTPosition("\u70b9\u51fb")
                .commit()
        TrackHelper.trackAction(context, utClickAction)
    }

    private fun addUTTrackAction(gOrderId: String, blockId: String, position: String) {
        // Here the third argument becomes the action type, and no position is set.
        val utAction = UTClickAction().startBuild()
                .buildActionType(position)
                .buildID(gOrderId)
                .buildUTBlock(blockId)
                .commit()
        TrackHelper.trackAction(context, utAction)
    }
}
