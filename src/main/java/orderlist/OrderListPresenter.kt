/*
 * Drives an order-list screen. It pages order data from OrderApi into orderList and keeps the
 * notice and banner in a separate headerList; refreshPage merges both with an optional
 * frequent-purchase card and pushes the result to the view. Once the last order page is loaded,
 * recommendation pages are appended to the same orderList after a single title item. attachView
 * must run first, since it sets the lateinit view and registers on the default EventBus; order
 * events posted there remove, rebuild or reload parts of the list until unregisterBus. switchTab
 * must also run before any load, because the lateinit label it sets is read during tracking.
 */
package orderlist

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import app.order.OrderTrack
import app.order.view.OrderListPresenter as IOrderListPresenter
import app.order.view.OrderListView
import app.recommend.RecommendTitleLoader
import app.ui.corner.ListItem
import app.util.PreferenceUtils
import app.util.TimeUtils2
import app.util.ToastUtils
import app.util2.ListUtils
import com.alibaba.fastjson.JSONObject
import com.quanoto.modules.brick.component.CallbackHolder
import com.quanoto.modules.event.OrderEvent
import com.quanoto.modules.main.csection.model.RecFeedResponse
import com.quanoto.modules.main.manager.RecFeedManager2
import com.quanoto.modules.net.QuanotoRequestEngine
import com.quanoto.modules.order.model.StatusStatic
import com.quanoto.modules.track.MonitorAction
import com.quanoto.modules.track.TrackHelper
import com.quanoto.modules.track.UTTrackHelper
import com.quanoto.order.model.FrequentPurchaseModel
import com.quanoto.order.model.NoticeItem
import com.quanoto.order.model.OrderBannerModel
import com.quanoto.order.model.OrderExtendData
import com.quanoto.order.model.OrderItemEmpty
import com.quanoto.order.model.OrderItemFooter
import com.quanoto.order.model.OrderItemHeader
import com.quanoto.order.model.OrderItemList
import com.quanoto.order.model.OrderManagerModel
import com.quanoto.order.model.recommend.RecommendTitleModel
import com.quanoto.ultron.order.utils.OrderNavigationUtils
import de.greenrobot.event.EventBus
import order.logistics.OrderApi
import order.logistics.OrderItemListBuilder
import com.bradelor.refresh.api.RefreshLayout
class OrderListPresenter : IOrderListPresenter{
    private lateinit var mView: OrderListView
    /**
     * Set by event type 14 and consumed by resumeRefresh, which reloads once and clears it.
     */
    private var pendingRefresh: Boolean = false
    /**
     * Page count last reported by the server; loadMore compares pageNo against it to decide
     * between more orders and recommendations.
     */
    private var totalPage: Int = 0
    private var pageNo: Int = 0
    /**
     * Stays -1 until switchTab. Tab 0 sends no tradeStatus filter, and tab 3 uses the items
     * endpoint.
     */
    var tabType: Int = -1
        private set
    /**
     * Holds only the online notice and the banner from the first page, and is rebuilt on every
     * first-page load.
     */
    private var headerList: ArrayList<ListItem>
    /**
     * Order rows, empty placeholders, bubbles and recommendation items, in display order.
     */
    private var orderList: ArrayList<ListItem>
    private var firstLoad: Boolean = true
    private var statusStatic: StatusStatic? = null
    /**
     * hasMoreRec, recPage and loadingRec page the recommendation feed independently of the order
     * pages.
     */
    private var hasMoreRec: Boolean = false
    private var recPage: Int = 1
    private var loadingRec: Boolean = false
    private var frequentPurchase: FrequentPurchaseModel? = null
    /**
     * While true, the next loadOrderList requests the frequent-purchase card once and then clears
     * it.
     */
    private var fatigueChecked: Boolean = true
    private var orderExtendData: OrderExtendData? = null
    /**
     * Set only by loadMore. It blocks overlapping next-page requests and tells onError whether
     * pageNo was advanced and must be rolled back.
     */
    private var loadingList: Boolean = false
    private lateinit var mLabel: String

    /**
     * Overrides the field initializers: pageNo starts at 1, not 0, and hasMoreRec at true, not
     * false.
     */
    init {
        this.pendingRefresh = false
        this.pageNo = 1
        this.tabType = -1
        this.headerList = ArrayList()
        this.orderList = ArrayList()
        this.firstLoad = true
        this.recPage = 1
        this.hasMoreRec = true
        this.fatigueChecked = true
        this.loadingList = false
    }
    /**
     * Resets both pagings before registering, so events that arrive afterwards see a first-page
     * state.
     */
    override fun attachView(v: OrderListView) {
        mView = v
        pageNo = 1
        resetRecPaging()
        EventBus.getDefault().register(this)
    }

    /**
     * Works on a copy of orderList, so inserting the card never changes the stored list.
     */
    private fun buildDisplayList(): ArrayList<ListItem>
    {
        var result: ArrayList<ListItem> = ArrayList()
        result.addAll(orderList)

        // Without a card there is nothing to insert, and with an empty list there is no anchor to
        // place it by.
        if (frequentPurchase == null || result.size <= 0)
        {
            return result
        }

        var footerCount: Int = 0
        var inserted: Boolean = false
        var count = result.size

        // The frequent-purchase card goes after the second order, after the empty placeholder,
        // or before the recommendation title; otherwise it is appended.
        var i = 0
        // Example: for [Header, Item, Footer, Header, Item, Footer, …] footerCount reaches 2 at
        // index 5, so the card lands at index 6. For [Notice, Empty] it lands at index 2. The loop
        // breaks right after each insertion, so the fixed count bound is never walked past a
        // shifted list.
        while (i < count)
        {
            if (result[i] is OrderItemFooter)
            {
                footerCount++
                if (footerCount === 2)
                {
                    result.add(i + 1, frequentPurchase!!)
                    inserted = true
                    break
                }
            }
            else if (result[i] is OrderItemEmpty)
            {
                result.add(i + 1, frequentPurchase!!)
                inserted = true
                break
            }
            else if (result[i] is RecommendTitleModel && i >= 0)
            {
                result.add(i, frequentPurchase!!)
                inserted = true
                break
            }
            i++
        }

        if (!inserted)
        {
            result.add(frequentPurchase!!)
        }

        return result
    }

    /**
     * Header items always precede order content in what the view receives.
     */
    public fun refreshPage() {
        val mergedList = ArrayList<ListItem>()
        mergedList.addAll(headerList)
        mergedList.addAll(buildDisplayList())
        mView.loadPageContent(mergedList)
    }

    /**
     * Returns early when the tab is unchanged, so the label and pageNo are not reset. It does not
     * load data itself; callers trigger loadOrderList.
     */
    public fun switchTab(targetTab: Int) {
        if (tabType == targetTab){
            return
        }
        tabType = targetTab
        pageNo = 1
        // Tabs 1 to 4 get their own fixed label, and any other value gets the default label used
        // in tracking.
        var labelText: String = when(targetTab){
            1 -> "待付款"
            2 -> "待发货"
            3 -> "评价"
            4 -> "待收货"
            else -> "全部"
        }
        mLabel = labelText
        mView.tabChanged(tabType)
        if (firstLoad){
            firstLoad = false
        }
    }

    /**
     * The hasMoreRec and loadingRec guard keeps at most one recommendation request in flight and
     * stops once the server reports no more.
     */
    public fun fetchRecommendations(){
        if (!hasMoreRec || loadingRec)
        {
            return
        }
        loadingRec = true
        RecFeedManager2.requestFeedsByGoods(5, recPage, "0", "RECOMMENDS_FEEDS_MY_ORDER", 0L, object : CallbackHolder.Callback2<RecFeedResponse?> {
            override fun onSuccess(recFeedResponse: RecFeedResponse?) {
                loadingRec = false
                // Both callbacks report the page number before it is incremented.
                mView.getRecEnd(recPage)
                // A null or empty response leaves hasMoreRec and recPage unchanged, so a later
                // loadMore retries the same page.
                if (recFeedResponse != null && !ListUtils.isEmptyCollection(recFeedResponse.recList))
                {
                    hasMoreRec = recFeedResponse.hasMore == 1
                    // The title is added only with the first recommendation page; resetRecPaging
                    // plus a first-page reload clears the list, so a fresh title follows.
                    if (recPage == 1)
                    {
                        orderList.add(RecommendTitleModel(RecommendTitleLoader.getInstance().getRecommendTitle(null, 6)))
                    }
                    recPage++
                    orderList.addAll(recFeedResponse.recList)
                    refreshPage()
                }
            }

            override fun onFail(errorCode: Int, errorText: String?) {
                loadingRec = false
                mView.getRecEnd(recPage)
            }
        }, null)
    }

    /**
     * Skipped while the stored fatigue_timestamp lies in the future; in that case the stored
     * fatigue_times counter is reset to 0.
     */
    private fun loadFrequentPurchase()
    {
        val fatigueExpiration: Long = PreferenceUtils.getLong3("fatigue_timestamp", 0L)
        val now: Long = TimeUtils2.getServerTime()
        if (fatigueExpiration > now )
        {
            PreferenceUtils.putInt("fatigue_times", 0)
            return
        }
        OrderApi.getFrequentPurchase(1, object : QuanotoRequestEngine.ResponseCallback<FrequentPurchaseModel> {
            // Errors are ignored, and any card already shown stays in place.
            override fun onError(code: Int, msg: String?, data: Any?) {
            }

            override fun onSuccess2(result: FrequentPurchaseModel?) {
                // A result with fewer than 3 goods is discarded, leaving frequentPurchase as it
                // was.
                if (result == null || result.goodsContent.goodsList.size < 3)
                {
                    return
                }
                frequentPurchase = result
                refreshPage()
            }
        })
    }

    /**
     * Rebuilds one order group in place. It finds the group's footer, re-requests that group, and
     * swaps its old rows for the rebuilt ones at the same position.
     */
    private fun refreshOrderItem(event: OrderEvent, forceSingle: Boolean) {
        val orderItemFooter = OrderItemListBuilder.findGorderFooter(event.getgOrderId(), event.getOrderId(), orderList)
        if (orderItemFooter == null){
            return
        }
        val displayOrderId = orderItemFooter.orderListFirst.orderId
        // A group with one sub-order is requested by that sub-order's id unless forceSingle is
        // set; a group with two sub-orders, or any forced call, passes an empty id.
        val requestOrderId = if (orderItemFooter.orderList.size == 1 && !forceSingle) displayOrderId else ""
        OrderApi.getOrderSingleList(orderItemFooter.gorderId, requestOrderId, object : QuanotoRequestEngine.ResponseCallback<OrderManagerModel> {
            override fun onError(code: Int, msg: String, data: Any?) {
                ToastUtils.showTextToast(msg)
            }

            override fun onSuccess2(result: OrderManagerModel) {
                updateStatusCounts(result.statusStatic)
                val rebuiltItems = ArrayList<ListItem>()
                var itemIndex = 0
                for (item in result.gorderList) {
                    // The view is cast to Context here, so the attached view must be one.
                    rebuiltItems.addAll(OrderItemListBuilder.buildOrderItems(mView as Context, item, itemIndex++))
                }
                // The index is taken before removal so the rebuilt rows go back where the old ones
                // began. If the group is no longer found (-1), the new rows are dropped and only a
                // refresh happens.
                val oldIndex = OrderItemListBuilder.indexOfOrderItem(orderItemFooter.gorderId, displayOrderId, orderList)
                OrderItemListBuilder.removeOrderItems(orderItemFooter.gorderId, displayOrderId, orderItemFooter.gorderMerged == 1, orderList)
                if (oldIndex >= 0) {
                    orderList.addAll(oldIndex, rebuiltItems)
                }
                refreshPage()
            }
        })
    }

    fun refreshOrderItem(event: OrderEvent) {
        refreshOrderItem(event, false)
    }

    /**
     * Returns -1 when statistics are missing or for tabs without their own count, such as 0.
     */
    private fun getStatusCount(statics: StatusStatic?): Int {
        if (statics == null) return -1
        return when (tabType) {
            2 -> statics.statusPaid
            4 -> statics.statusSend
            1 -> statics.statusUnpaid
            3 -> statics.waitCommentItem
            else -> -1
        }
    }

    /**
     * True when orderList holds nothing beyond header-type items. [Notice, Banner] is true, but
     * [Banner, Notice] is false because order matters for two items.
     */
    private fun hasOnlyNoticeBanner(): Boolean {
        return when {
            orderList.isEmpty() -> true
            orderList.size == 1 -> orderList[0] is NoticeItem || orderList[0] is OrderBannerModel
            orderList.size == 2 -> orderList[0] is NoticeItem && orderList[1] is OrderBannerModel
            else -> false
        }
    }

    fun openOrderDetail(gorderId: String, subOrderId: String?, orderStatus: Int?) {
        OrderNavigationUtils.openOrderDetail(this.mView as Context, gorderId, subOrderId, orderList, "list", orderStatus)
    }

    /**
     * Passing true bypasses the stale-tab guard in loadOrderList. Because pageNo is 1, the success
     * path clears both lists.
     */
    fun reloadList() {
        pageNo = 1
        resetRecPaging()
        loadOrderList(tabType,true)
    }

    /**
     * Order pages come first, then recommendation pages, and only then is the refresh layout told
     * there is no more data. Nothing happens while a page load is running.
     */
    fun loadMore(refreshLayout: RefreshLayout) {
        if (pageNo < totalPage && !loadingList) {
            loadingList = true
            pageNo++
            loadOrderList(tabType, false)
        } else {
            if (!loadingList) {
                if (hasMoreRec) {
                    fetchRecommendations()
                } else {
                    refreshLayout.finishLoadMoreWithNoMoreData()
                }
            }
        }
    }

    /**
     * Copies different event fields into the Intent depending on requestCode; any other code
     * yields an empty Intent. Null ids are not put.
     */
    private fun buildRefreshIntent(event: OrderEvent): Intent {
        val intent = Intent()
        val requestCode = event.requestCode
        if (requestCode == 1005) {
            intent.putExtra("displayAvatarUploadTip", event.avatar_upload_tip)
            if (event.tip_pic_url != null) {
                intent.putExtra("tipPicUrl", event.tip_pic_url)
            }
        } else if (requestCode == 1004) {
            if (event.extra_order_id != null) {
                intent.putExtra("orderId", event.extra_order_id)
            }
            if (event.extra_comment_id != null) {
                intent.putExtra("commentId", event.extra_comment_id)
            }
        }
        return intent
    }

    /**
     * Removes only the first banner. The break right after the removal keeps the for-loop from
     * continuing over the modified list.
     */
    fun removeBanner() {
        if (headerList.isEmpty()) return
        for (item in headerList) {
            if (item is OrderBannerModel) {
                headerList.remove(item)
                break
            }
        }
        refreshPage()
    }

    /**
     * Removes the event's order rows from orderList. If only header-type items remain, the whole
     * list is reloaded. Otherwise an empty placeholder goes into the first slot after a leading
     * notice and/or banner, unless that slot already holds a header or placeholder. Example:
     * [Notice, Banner, Footer] gets the placeholder at index 2.
     */
    private fun applyOrderChange(event: OrderEvent) {
        OrderItemListBuilder.removeOrderItems(event.getgOrderId(), event.getOrderId(), event.getMergedStatus() == 1, orderList)
        if (hasOnlyNoticeBanner()) {
            reloadList()
        } else if (orderList.size > 2 && orderList[0] is NoticeItem && orderList[1] is OrderBannerModel && orderList[2] !is OrderItemHeader && orderList[2] !is OrderItemEmpty) {
            orderList.add(2, OrderItemEmpty())
        } else if (orderList.size > 1 && (orderList[0] is NoticeItem || orderList[0] is OrderBannerModel) && orderList[1] !is OrderBannerModel && orderList[1] !is OrderItemHeader && orderList[1] !is OrderItemEmpty) {
            orderList.add(1, OrderItemEmpty())
        } else if (orderList[0] !is NoticeItem && orderList[0] !is OrderBannerModel && orderList[0] !is OrderItemHeader && orderList[0] !is OrderItemEmpty) {
            orderList.add(0, OrderItemEmpty())
        }
        refreshPage()
    }

    fun resetFatigueCheck() {
        fatigueChecked = true
    }

    fun resetPaging() {
        pageNo = 1
        resetRecPaging()
    }

    fun resetRecPaging() {
        recPage = 1
        hasMoreRec = true
    }

    fun resumeRefresh() {
        if (pendingRefresh) {
            reloadList()
            pendingRefresh = false
        }
    }

    fun getTabLabel(): String {
        return mLabel
    }

    /**
     * Runs only on tabs 0 and 4. For each footer whose first sub-order id matches a bubble's order
     * id, it copies the group id onto the bubble. The bubble is inserted right after the footer
     * only when that sub-order's status is 2. Inserted bubbles are not footers, so the scan steps
     * over them.
     */
    private fun insertOrderBubbles() {
        if (ListUtils.isEmptyCollection(orderExtendData?.appOrderBubbleViewList)) {
            return
        }
        if (tabType == 0 || tabType == 4) {
            var listIndex = 0
            while (listIndex < orderList.size) {
                if (orderList[listIndex] is OrderItemFooter) {
                    val gorder = (orderList[listIndex] as OrderItemFooter).getGorder()
                    for (bubbleModel in orderExtendData?.appOrderBubbleViewList!!) {
                        if (TextUtils.equals(gorder.orderListFirst.orderId, bubbleModel.getOrderId())) {
                            bubbleModel.gorderId = gorder.gorderId
                            if (gorder.orderListFirst.orderStatus == 2) {
                                orderList.add(listIndex + 1, bubbleModel)
                            }
                        }
                    }
                }
                listIndex++
            }
            refreshPage()
        }

    }

    /**
     * The tracked count is the current tab's status count, for example statusPaid on tab 2. Other
     * tabs use totalPage, and a null input gives 0. This method reads mLabel, so switchTab must
     * have run first.
     */
    fun updateStatusCounts(staticStatus: StatusStatic?) {
        statusStatic = staticStatus
        mView.setTabCount(staticStatus)
        val count = if (staticStatus == null) 0 else when (tabType) {
            2 -> staticStatus.statusPaid
            4 -> staticStatus.statusSend
            1 -> staticStatus.statusUnpaid
            3 -> staticStatus.waitCommentItem
            else -> totalPage
        }
        TrackHelper.trackAction(mView as Context, MonitorAction().startBuild().buildID(mLabel).buildStatus(count.toString() + "").commit())
    }

    /**
     * A request for a tab other than the current one is dropped unless notClearListFlag is set. It
     * also returns silently when the view reports a bad network.
     */
    override fun loadOrderList(currentTab: Int, notClearListFlag: Boolean) {
        if (tabType != currentTab && !notClearListFlag) {
            return
        }
        if (!mView.networkCheckFine()) {
            return
        }
        if (fatigueChecked) {
            fatigueChecked = false
            loadFrequentPurchase()
        }
        val maps = HashMap<String, String>()
        maps["pageNo"] = pageNo.toString()
        if (currentTab != 0) {
            maps["tradeStatus"] = currentTab.toString()
        }
        OrderApi.getOrderList(maps, if (tabType == 3) "/api/user/order/items" else "/api/user/order?V340", object : QuanotoRequestEngine.ResponseCallback<OrderManagerModel> {
            override fun onError(code: Int, msg: String, data: Any?) {
                // Only a failed next-page request started by loadMore rolls pageNo back.
                if (loadingList) {
                    pageNo--
                }
                loadingList = false
                mView.getOrderListFail(totalPage)
                ToastUtils.showTextToast(msg)
                OrderTrack.trackOrderList(mView as Context, "orderList", "tab:" + mLabel, code.toString(), msg, false)
            }

            override fun onSuccess2(result: OrderManagerModel) {
                loadingList = false
                // A first page replaces everything, including recommendations and any previously
                // inserted bubbles.
                if (pageNo == 1) {
                    UTTrackHelper.refreshExposure()
                    headerList.clear()
                    orderList.clear()
                    if (result.onlineNotice != null) {
                        headerList.add(result.onlineNotice)
                    }
                    if (result.orderListBanner != null && !TextUtils.isEmpty(result.orderListBanner.imgUrl)) {
                        val closeTimestamp = PreferenceUtils.getLong3("order_list_banner_close", -1L)
                        val currentTimestamp = TimeUtils2.getServerTime()
                        // closeTimestamp -1 means the banner was never closed. Example:
                        // unShowHours 24 gives 86,400,000 ms, so the banner reappears once more
                        // than a day has passed since closing.
                        if (closeTimestamp < 0 || currentTimestamp - closeTimestamp > result.orderListBanner.unShowHours.toLong() * 3600 * 1000) {
                            headerList.add(result.orderListBanner)
                        }
                    }
                }
                // The server's page numbers override the local ones.
                pageNo = result.pageNo
                totalPage = result.totalPage
                updateStatusCounts(result.statusStatic)
                orderList.addAll(OrderItemListBuilder.buildOrderManagerItems(mView as Context, result))
                // An otherwise empty result gets a placeholder row.
                if (hasOnlyNoticeBanner()) {
                    orderList.add(OrderItemEmpty())
                }
                refreshPage()
                OrderTrack.trackTabCount("order_list_tab", mLabel, getStatusCount(statusStatic).toString())
                // Extend info is fetched after every page. Previous bubbles are removed by
                // equality before the new data replaces them, so they are not duplicated.
                OrderApi.getOrderExtendInfo(object : QuanotoRequestEngine.ResponseCallback<OrderExtendData?> {
                    override fun onSuccess2(result: OrderExtendData?) {
                        orderExtendData?.appOrderBubbleViewList?.let { orderList.removeAll(it) }
                        orderExtendData = result
                        insertOrderBubbles()
                    }

                    override fun onError(code: Int, msg: String, data: Any?) {
                    }
                })
                mView.getOrderListSuccess(pageNo)
                // Recommendations start after the last order page, except on tab 3.
                if (currentTab != 3 && pageNo >= totalPage) {
                    fetchRecommendations()
                }
                OrderTrack.trackOrderList(mView as Context, "orderList", "tab:" + mLabel, "0", "", true)
            }
        })
    }

    /**
     * Handles only JSON events with key commentDetailFetched, passing the comment id to the view,
     * or an empty id when it is absent.
     */
    fun onEventMainThread(json: JSONObject) {
        if (!json.containsKey("eventKey")) {
            return
        }
        if (json.getString("eventKey") == "commentDetailFetched") {
            val eventContent = json.getJSONObject("eventContent")
            var commentId = ""
            if (eventContent != null) {
                commentId = eventContent.getString("commentId") ?: ""
            }
            mView.refreshCommentDetailFetched(commentId)
        }
    }

    /**
     * Dispatches by event type in three stages: the first switch, then extra handling of types 0,
     * 4 and 5 on tabs other than 0, then any status statistics carried by the event. Type 17 is
     * ignored entirely.
     */
    fun onEventMainThread(event: OrderEvent?) {
        if (event == null) return
        val optType = event.getOptType()
        if (optType == 17) return
        when (optType) {
            1 -> {
                // On tab 0, the whole list reloads once extend data has been received; otherwise
                // only the affected group is rebuilt.
                if (tabType == 0) {
                    if (orderExtendData != null) {
                        reloadList()
                    } else {
                        refreshOrderItem(event, false)
                    }
                } else {
                    applyOrderChange(event)
                }
            }
            2 -> applyOrderChange(event)
            3 -> reloadList()
            9 -> {
                // Type 12 on tab 1 assumes status counts were already loaded.
                if (statusStatic != null) {
                    statusStatic!!.waitCommentItem--
                    updateStatusCounts(statusStatic)
                }
                when (tabType) {
                    0 -> refreshOrderItem(event, false)
                    3 -> mView.refreshAfterSuccFragment(event.requestCode, buildRefreshIntent(event))
                }
            }
            10 -> if (tabType == 3) mView.refreshAfterSuccFragment(event.requestCode, buildRefreshIntent(event)) else refreshOrderItem(event, false)
            11 -> reloadList()
            12 -> {
                if (tabType == 1) {
                    applyOrderChange(event)
                    statusStatic!!.statusUnpaid--
                    statusStatic!!.statusPaid++
                    updateStatusCounts(statusStatic)
                } else {
                    refreshOrderItem(event, true)
                }
            }
            13 -> reloadList()
            14 -> pendingRefresh = true
            15 -> refreshOrderItem(event, false)
            16 -> switchTab(3)
            100 -> {
                frequentPurchase = null
                refreshPage()
            }
            else -> if (tabType == 0) refreshOrderItem(event, false)
        }
        // Applied after the first switch, so type 4 both removes the rows and moves one unit from
        // the unpaid count to the paid count.
        if (tabType != 0) {
            when (optType) {
                0 -> if (tabType == 1) applyOrderChange(event) else refreshOrderItem(event, false)
                4 -> {
                    applyOrderChange(event)
                    if (statusStatic != null) {
                        statusStatic!!.statusUnpaid--
                        statusStatic!!.statusPaid++
                        updateStatusCounts(statusStatic)
                    }
                }
                5 -> switchTab(0)
            }
        }
        // Event statistics applied last override the locally adjusted counts.
        if (event.getStatusStatic() != null) {
            updateStatusCounts(event.getStatusStatic())
        }
    }

    /**
     * Updates matching rows in orderList from the posted list and then redraws.
     */
    fun onEventMainThread(response: OrderItemList?) {
        if (response == null) return
        OrderItemListBuilder.refreshOrderItem(this.mView as Context, response, this.orderList)
        refreshPage()
    }

    public fun unregisterBus() {
        EventBus.getDefault().unregister(this)
    }
}
