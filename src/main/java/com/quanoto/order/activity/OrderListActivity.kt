/*
 * Drives an order list screen in which OrderListPresenter controls the tab buttons, the
 * pull-to-refresh layout and a multi-type recycler list, calling back into view methods such as
 * tabChanged, loadPageContent, setTabCount and the success and failure hooks. A tab tap resets the
 * refresh state and asks the presenter to switch tabs. The tabChanged callback then checks the
 * matching button and either loads the order list or, for tab 3, hides the list and shows a
 * comment view obtained from CommentService. Badge counts arrive from the presenter or from the
 * comment view's callback and are capped for display. mPresenter is lateinit, so initPresenter
 * must run before initData and before any list or tab callback fires.
 */
package com.quanoto.order.activity

import account.ServiceRegistry
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.activity.result.FrequentPurchaseHolder
import app.activity.result.NoticeItemHolder
import app.activity.result.RecFeedItemHolder
import app.adapter.FullSpanAdapter
import app.garrarex.PelriToManager
import app.order.OrderViewHelper
import app.order.view.OrderListView
import orderlist.OrderListPresenter
import app.theme2.ThemeTinter
import app.theme2.TitleBarStyleSwitcher
import app.ui.corner.ListItem
import app.util.NetworkUtils2
import com.quanoto.base.service.comment.CommentService
import com.quanoto.base.ui.loading.TouchLinerLayout
import com.quanoto.modules.brick.adapter.comm.CommViewHolder
import com.quanoto.modules.brick.adapter.comm.DefaultViewHolderRegistry
import com.quanoto.modules.brick.adapter.comm.ViewActionListener
import com.quanoto.modules.brick.base.ui.BaseCompatActivity
import com.quanoto.order.model.comment.CommentTemplateInfo
import com.quanoto.modules.comment.order.widget.OrderCommentContract
import com.quanoto.modules.init.TitleBarPromotionConfig
import com.quanoto.modules.init.TitleBarPromotionDisplay
import com.quanoto.modules.main.manager.RecFeedManager2
import com.quanoto.modules.net.LoadingView
import com.quanoto.modules.order.model.StatusStatic
import com.quanoto.modules.track.BaseAction
import com.quanoto.modules.track.SkipAction
import com.quanoto.order.R
import com.quanoto.order.holder.OrderBannerHolder
import com.quanoto.order.holder.OrderListBubbleHolder
import com.quanoto.order.holder.OrderListEmptyHolder
import com.quanoto.order.holder.OrderListExtraTipHolder
import com.quanoto.order.holder.OrderListFooterHolder
import com.quanoto.order.holder.OrderListHeadHolder
import com.quanoto.order.holder.OrderWareInfoHolder
import com.quanoto.order.holder.RecommendTitleHolder
import com.quanoto.order.model.IOrderItem
import com.quanoto.order.model.OrderItemFooter
import com.quanoto.order.model.OrderItemGoods
import com.quanoto.order.widget.StaggeredItemOffsetDecoration
import com.bradelor.loading.KLLoadingView
import com.bradelor.refresh.SmartRefreshLayout
import com.bradelor.title.TitleLayout
import dx.channel.ActionCallback
import dx.channel.ChannelHost
import dx.channel.InfoChannel
import order.logistics.OrderPdfHelper
import com.bradelor.refresh.api.RefreshLayout
import router.RouterInitializer

/**
 * 订单列表
 */
class OrderListActivity : BaseCompatActivity(), OrderListView, TitleBarStyleSwitcher, ChannelHost {
    /**
     * Created and attached in initPresenter. Every listener below that reaches it assumes
     * initPresenter has already run.
     */
    private lateinit var mPresenter: OrderListPresenter

    /**
     * 订单列表主视图
     */
    private lateinit var mListView: RecyclerView
    /**
     * Built in bindView with eleven registered holder classes. loadPageContent replaces its whole
     * content, and networkCheckFine clears it when offline.
     */
    private lateinit var mMultiTypeAdapter: FullSpanAdapter
    /**
     * Created lazily on the first getDXManager call and reused afterwards.
     */
    private var mRecFeedManager: PelriToManager? = null

    /**
     * Hosts pull-to-refresh and load-more. The order success, order failure and recommendation-end
     * callbacks each call finishRefresh and finishLoadMore.
     */
    private lateinit var mOrderManagerRefreshLayout: SmartRefreshLayout

    /**
     * 评价视图
     */
    private lateinit var mCommentFragment: FrameLayout
    /**
     * Null when CommentService returns no view. Every use goes through a safe call, so those paths
     * are skipped without it.
     */
    private var iOrderCommentView: OrderCommentContract? = null

    /**
     * 全部 Tab下所有Tab按钮
     */
    private lateinit var mAllTabContainLl: TouchLinerLayout
    /**
     * Checked state is set by hand in tabChanged, and mLastCheckedBtn remembers which button to
     * clear on the next switch.
     */
    private lateinit var mTabAllTv: RadioButton
    private lateinit var mTabPayingTv: RadioButton
    private lateinit var mTabDeliveringTv: RadioButton
    private lateinit var mTabReceivingTv: RadioButton
    private lateinit var mTabJudgingTv: RadioButton
    /**
     * Badge labels for the four status tabs. setTabCount hides each one at zero and caps its text
     * at "99+".
     */
    private lateinit var mWaitingPayedLabel: TextView
    private lateinit var mWaitingSentLabel: TextView
    private lateinit var mWaitingReceivedLabel: TextView
    private lateinit var mWaitingCommentLabel: TextView

    /**
     * 上次选中的Tab
     */
    private var mLastCheckedBtn: RadioButton? = null
    /**
     * Replaced with a fresh instance on every onStart.
     */
    private var titleBarPromotionDisplay: TitleBarPromotionDisplay? = null

    /**
     * tab 点击事件
     */
    private val mListener = View.OnClickListener { view ->
        mOrderManagerRefreshLayout.finishRefresh()
        mOrderManagerRefreshLayout.setNoMoreData(false)
        mOrderManagerRefreshLayout.closeHeaderOrFooter()
        //重置推荐分页信息
        mPresenter.resetRecPaging()

        val viewId = view.id

        // Tab codes do not follow button order: the fourth button sends 4 and the fifth sends 3,
        // matching tabChanged, where 3 is the comment tab and 4 the receiving tab. For example,
        // tapping order_tab_5 passes 3, so tabChanged checks mTabJudgingTv and shows the comment
        // view. An unmatched id keeps 0.
        var tab = 0
        if (viewId == R.id.order_tab_1) {
            tab = 0
        } else if (viewId == R.id.order_tab_2) {
            tab = 1
        } else if (viewId == R.id.order_tab_3) {
            tab = 2
        } else if (viewId == R.id.order_tab_4) {
            tab = 4
        } else if (viewId == R.id.order_tab_5) {
            tab = 3
        }

        mPresenter.switchTab(tab)
    }

    /**
     * The statistics page id follows the presenter's current tab label, so it changes as the user
     * switches tabs.
     */
    override fun getStatisticPageID(): String {
        return mPresenter.getTabLabel()
    }

    override fun getStatisticPageType(): String {
        return "myOrderPage"
    }

    override fun shouldExposure(): Boolean {
        return true
    }

    override fun inflateLayoutId(): Int {
        return R.layout.activity_order_list
    }

    override fun initDefaultTitleLayout() {
        mTitleLayout = findViewById<TitleLayout>(R.id.order_manager_title_layout)
    }

    override fun bindView() {
        mLoadingView = findViewById<LoadingView>(R.id.order_manager_loading_view)
        mOrderManagerRefreshLayout = findViewById<View>(R.id.order_manager_refresh_layout) as SmartRefreshLayout
        mCommentFragment = findViewById<View>(R.id.order_manager_commnet_fragment) as FrameLayout
        mAllTabContainLl = findViewById<View>(R.id.order_tab_label) as TouchLinerLayout
        mTabAllTv = findViewById<View>(R.id.order_tab_1) as RadioButton
        mTabPayingTv = findViewById<View>(R.id.order_tab_2) as RadioButton
        mTabDeliveringTv = findViewById<View>(R.id.order_tab_3) as RadioButton
        mTabReceivingTv = findViewById<View>(R.id.order_tab_4) as RadioButton
        mTabJudgingTv = findViewById<View>(R.id.order_tab_5) as RadioButton
        mWaitingPayedLabel = findViewById<View>(R.id.waiting_payed) as TextView
        mWaitingSentLabel = findViewById<View>(R.id.waiting_sended) as TextView
        mWaitingReceivedLabel = findViewById<View>(R.id.waiting_received) as TextView
        mWaitingCommentLabel = findViewById<View>(R.id.waiting_comment) as TextView

        mListView = findViewById(R.id.order_manager_list_view)

        // finish() only schedules the close. The remaining setup still runs, and the safe call
        // below skips registering the callback when no comment view was created.
        val commentService = ServiceRegistry.getService(CommentService::class.java)
        iOrderCommentView = commentService.createCommentView(mCommentFragment, this)
        if (iOrderCommentView == null) {
            finish()
        }
        iOrderCommentView?.setCommentViewCallback(object : OrderCommentContract.CommentViewCallback {
            // Repacks the comment view's four counts into a StatusStatic and hands it to the
            // presenter, so comment-side badge updates take the same path as order-list counts.
            override fun updateTabNum(statusPaid: Int, statusUnpaid: Int, statusSend: Int, waitCommentItem: Int) {
                val statusStatic = StatusStatic()
                statusStatic.statusPaid = statusPaid
                statusStatic.statusUnpaid = statusUnpaid
                statusStatic.statusSend = statusSend
                statusStatic.waitCommentItem = waitCommentItem
                mPresenter.updateStatusCounts(statusStatic)
            }

            // Null template info is ignored; otherwise the popup receives the item position as
            // given.
            override fun showCommentFloat(info: CommentTemplateInfo?, position: Int) {
                if (info != null) {
                    OrderViewHelper.showCommentPopup(this@OrderListActivity, info, position)
                }
            }
        })

        val typeRegistry = DefaultViewHolderRegistry()
            .register(OrderListEmptyHolder::class.java)
            .register(NoticeItemHolder::class.java)
            .register(OrderBannerHolder::class.java)
            .register(FrequentPurchaseHolder::class.java)
            .register(OrderListHeadHolder::class.java)
            .register(OrderWareInfoHolder::class.java)
            .register(OrderListExtraTipHolder::class.java)
            .register(OrderListFooterHolder::class.java)
            .register(OrderListBubbleHolder::class.java)
            .register(RecommendTitleHolder::class.java)
            .register(RecFeedItemHolder::class.java)
        mMultiTypeAdapter = FullSpanAdapter(typeRegistry)
        // Two-column vertical staggered grid.
        mListView.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        mListView.addItemDecoration(StaggeredItemOffsetDecoration())
        mListView.adapter = this.mMultiTypeAdapter
        mMultiTypeAdapter.itemListener = object : ViewActionListener {
            override fun onAfterAction(holder: CommViewHolder<*>, position: Int, actionType: Int) {
                // -1000: 订单条目上的操作，交给 presenter 处理
                if (actionType == -1000 && holder.t is IOrderItem) {
                    val orderItem = holder.t as IOrderItem
                    if (!TextUtils.isEmpty(orderItem.gorderId)) {
                        mPresenter.openOrderDetail(orderItem.gorderId, orderItem.orderId, position)
                    }
                } else if (holder is OrderWareInfoHolder) {
                    // Opens the tips dialog built from the goods item's tips view, tagged with the
                    // current tab label. A null item does nothing.
                    val item: OrderItemGoods? = holder.t
                    if (item != null) {
                        val tipsView = item.orderItemList.appOrderGoodsTipsView
                        OrderPdfHelper.showSelmeFenDialog(
                            this@OrderListActivity,
                            tipsView.title,
                            tipsView.tipItemList,
                            mPresenter.getTabLabel()
                        )
                    }
                } else if (holder is OrderBannerHolder) {
                    // Any action reported by the banner holder asks the presenter to drop the
                    // banner.
                    mPresenter.removeBanner()
                }
            }

            override fun onBindAction(holder: CommViewHolder<*>, position: Int) {
                //1.绑定 上报信息
                if (holder is OrderListFooterHolder) {
                    // Stamped on every bind, so the footer's tracking id matches the tab currently
                    // shown, even when an item is rebound after a tab switch.
                    val item = holder.t as OrderItemFooter
                    item.dotId = mPresenter.getTabLabel()
                }
            }
        }
    }

    override fun initPresenter() {
        mPresenter = OrderListPresenter()
        mPresenter.attachView(this)
    }

    override fun initData() {
        super.initData()
        // All five tab buttons share one listener, which tells them apart by view id.
        mTabAllTv.setOnClickListener(mListener)
        mTabPayingTv.setOnClickListener(mListener)
        mTabDeliveringTv.setOnClickListener(mListener)
        mTabReceivingTv.setOnClickListener(mListener)
        mTabJudgingTv.setOnClickListener(mListener)

        loadingNoNetworkListener(object : KLLoadingView.OnNetWrongRefreshListener {
            override fun onReloading() {
                // Both the no-network retry and pull-to-refresh reset the fatigue check before
                // reloading, so the two reload paths behave the same.
                mPresenter.resetFatigueCheck()
                mPresenter.reloadList()
            }
        })

        mOrderManagerRefreshLayout.setOnRefreshListener { refreshLayout: RefreshLayout ->
            mPresenter.resetFatigueCheck()
            mPresenter.reloadList()
            // Clears any no-more-data state so load-more works again on the refreshed list.
            refreshLayout.setNoMoreData(false)
        }
        mOrderManagerRefreshLayout.setOnLoadMoreListener { refreshLayout: RefreshLayout ->
            mPresenter.loadMore(
                refreshLayout
            )
        }
        // The initial tab comes from the "start_tab" extra, defaulting to 0. It runs after the
        // listeners are set and goes through switchTab just as a tap does.
        mPresenter.switchTab(intent.getIntExtra("start_tab", 0))
    }

    override fun getDXDataChannel(): InfoChannel? {
        return null
    }

    override fun getViewEngine(): ActionCallback? {
        return null
    }

    override fun onStart() {
        super.onStart()
        // Rebuilt on each start, with this activity passed in all three roles.
        titleBarPromotionDisplay = TitleBarPromotionDisplay(this, this, this)
    }

    override fun getTitleBarPromotionKey(): String {
        return "otherPage"
    }

    override fun changeTitleBarBackground2NormalStyle() {}

    override fun changeTitleBarBackground2PromotionStyle(promotionConfig: TitleBarPromotionConfig) {}

    override fun changeTitleBarIcon2NormalStyle() {}

    override fun changeTitleBarIcon2PromotionStyle(promotionConfig: TitleBarPromotionConfig) {
        // getTitleLayout returns mTitleLayout, so a null layout ends the method before any tint is
        // applied. Otherwise the icons are tinted white and the hint colours are set to white and
        // red.
        val titleLayout = titleLayout ?: return
        ThemeTinter.tintTitleBar(titleLayout, Color.WHITE)
        mTitleLayout!!.setHintColor(Color.WHITE, Color.RED)
    }

    override fun menuItemClickDot(position: Int) {
        super.menuItemClickDot(position)
    }

    /**
     * Builds the tracking action for a title-bar menu tap, using the tab label as the id and the
     * position converted to a string.
     */
    override fun menuItemClickSkipAction(position: Int): BaseAction.ActionBuilder {
        return SkipAction().startBuild()
            .buildID(mPresenter.getTabLabel())
            .buildUTBlock("navigation_menu_bar")
            .builderUTPosition("" + position)
    }

    override fun onDestroy() {
        // Unregisters the presenter's bus subscription before the base class tears down.
        mPresenter.unregisterBus()
        super.onDestroy()
    }

    override fun getTitleLayout(): TitleLayout? {
        return mTitleLayout
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // On the comment tab, any touch anywhere first hides the comment guide and is then
        // dispatched as usual.
        if (mPresenter.tabType == 3) {
            iOrderCommentView?.hideGuide()
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onResume() {
        super.onResume()
        iOrderCommentView?.handleResume(this)
        // Each resume is forwarded to the comment view first, then the presenter is asked to
        // refresh.
        mPresenter.resumeRefresh()
    }

    override fun onPause() {
        super.onPause()
        iOrderCommentView?.handlePause(this)
    }

    override fun onTitleAction(titleAction: Int) {
        // 16: 关闭页面；32768: 打开订单搜索页
        when (titleAction) {
            16 -> finish()

            32768 -> RouterInitializer.createRouter(this)
                .page("orderSearchPage")
                .start()

            else -> super.onTitleAction(titleAction)
        }
    }

    override fun getDXManager(): PelriToManager {
        // Lazy creation; the !! below relies on the assignment just above.
        if (mRecFeedManager == null) {
            mRecFeedManager = RecFeedManager2.createPelriToManager(this)
        }
        return mRecFeedManager!!
    }

    override fun getRecEnd(errorCode: Int) {
        // A recommendation end only stops the refresh indicators and shows the list. Unlike
        // getOrderListSuccess, it leaves the loading view and the tab dispatch flag unchanged.
        mOrderManagerRefreshLayout.finishRefresh()
        mOrderManagerRefreshLayout.finishLoadMore()
        mOrderManagerRefreshLayout.setVisibility(View.VISIBLE)
    }

    override fun getOrderListSuccess(errorCode: Int) {
        mOrderManagerRefreshLayout.finishRefresh()
        mOrderManagerRefreshLayout.finishLoadMore()
        mOrderManagerRefreshLayout.setVisibility(View.VISIBLE)
        endLoading()
        // Pairs with setIsDispatch(true) in networkCheckFine: the flag is set when a load check
        // passes and cleared on success, failure or the offline path.
        mAllTabContainLl.setIsDispatch(false)
    }

    override fun getOrderListFail(errorCode: Int) {
        // A failed load passes null counts to the presenter and shows the no-network page instead
        // of the list.
        mPresenter.updateStatusCounts(null)
        showLoadingNoNetwork()
        mOrderManagerRefreshLayout.finishRefresh()
        mOrderManagerRefreshLayout.finishLoadMore()
        mAllTabContainLl.setIsDispatch(false)
    }

    override fun setTabCount(statusStatic: StatusStatic?) {
        // Null clears every badge. The pairing is by field: the payed label shows statusUnpaid,
        // the sent label shows statusPaid, the received label shows statusSend and the comment
        // label shows waitCommentItem.
        setTabCount(mWaitingPayedLabel, if (statusStatic == null) 0 else statusStatic.statusUnpaid)
        setTabCount(mWaitingSentLabel, if (statusStatic == null) 0 else statusStatic.statusPaid)
        setTabCount(mWaitingReceivedLabel, if (statusStatic == null) 0 else statusStatic.statusSend)
        setTabCount(mWaitingCommentLabel, if (statusStatic == null) 0 else statusStatic.waitCommentItem)
    }

    override fun tabChanged(tab: Int) {
        // 1: 待付款 2: 待发货 3: 评价 4: 待收货，其余为全部
        mLastCheckedBtn?.setChecked(false)
        // Exactly one button is checked after this chain. Tab 0, or any code not listed, checks
        // mTabAllTv, yet that original code still reaches loadOrderList below.
        if (tab == 1) {
            mTabPayingTv.setChecked(true)
            mLastCheckedBtn = mTabPayingTv
        } else if (tab == 2) {
            mTabDeliveringTv.setChecked(true)
            mLastCheckedBtn = mTabDeliveringTv
        } else if (tab == 3) {
            mTabJudgingTv.setChecked(true)
            mLastCheckedBtn = mTabJudgingTv
        } else if (tab == 4) {
            mTabReceivingTv.setChecked(true)
            mLastCheckedBtn = mTabReceivingTv
        } else {
            mTabAllTv.setChecked(true)
            mLastCheckedBtn = mTabAllTv
        }

        //评价tab 隐藏订单列表
        if (tab == 3) {
            mListView.setVisibility(View.GONE)
            // The comment view restarts at its own tab 0 each time the comment tab is entered.
            iOrderCommentView?.initTabData(0)
        } else {
            mListView.setVisibility(View.VISIBLE)
        }

        if (tab == 3) {
            // The comment tab skips the order loading view entirely. Its sub-tab comes from the
            // "comment_tab" extra, defaulting to 0.
            endLoading()
            mCommentFragment.setVisibility(View.VISIBLE)
            iOrderCommentView?.initData(intent.getIntExtra("comment_tab", 0))
            iOrderCommentView?.getCommentCenterData()
        } else {
            mCommentFragment.setVisibility(View.GONE)
            // Every non-comment tab hides the comment frame, shows the loading view and loads that
            // tab's list with false as the second argument.
            showLoadingNoTranslate()
            mPresenter.loadOrderList(tab, false)
        }
    }

    override fun loadPageContent(listData: List<ListItem>) {
        mMultiTypeAdapter.replaceItems(listData)
    }

    override fun networkCheckFine(): Boolean {
        mAllTabContainLl.setIsDispatch(true)
        // When offline, the screen is cleared to an empty state: counts nulled, items removed,
        // paging reset, refresh layout hidden and the no-network page shown. Returning false tells
        // the caller to stop.
        if (!NetworkUtils2.isConnected()) {
            mPresenter.updateStatusCounts(null)
            mMultiTypeAdapter.clearItems()
            mPresenter.resetPaging()
            mOrderManagerRefreshLayout.finishRefresh()
            mOrderManagerRefreshLayout.finishLoadMore()
            mOrderManagerRefreshLayout.setVisibility(View.GONE)

            mAllTabContainLl.setIsDispatch(false)
            showLoadingNoNetwork()

            return false
        }

        return true
    }

    override fun refreshCommentDetailFetched(commentId: String) {
        // Any fetched comment detail reloads the comment view's framework data; commentId itself
        // is not used.
        iOrderCommentView?.getFrameWorkData()
    }

    private fun setTabCount(countTv: TextView?, count: Int) {
        // Worked values: 0 or a negative count hides the label, 5 shows "5", 99 shows "99", and
        // 100 or more shows "99+".
        countTv?.setVisibility(if (count <= 0) View.GONE else View.VISIBLE)
        countTv?.setText(if (100 <= count) "99+" else ""+count)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 1006 is handled here, and every result reaches the base class first.
        if (requestCode == 1006) {
            iOrderCommentView?.getFrameWorkData()
        }
    }

    override fun refreshAfterSuccFragment(requestCode: Int, data: Intent?) {
        // Code 1005 needs result data. It reloads the comment view from tab 0, and shows the
        // personal-info dialog when displayAvatarUploadTip is 1 and tipPicUrl is non-empty.
        if (requestCode == 1005) {
            if (data != null) {
                iOrderCommentView?.initTabData(0)
                iOrderCommentView?.getCommentCenterData()
                val tips = data.getIntExtra("displayAvatarUploadTip", 0)
                if (tips == 1) {
                    val tipPicUrl = data.getStringExtra("tipPicUrl")
                    if (!TextUtils.isEmpty(tipPicUrl)) {
                        OrderViewHelper.showPersonalInfoDialog(this@OrderListActivity, tipPicUrl)
                    }
                }
            }
        }
        // Checked independently of 1005. It resets paging and reloads even without data, and
        // updates the append-comment state only when both the orderId and commentId extras are
        // present.
        if (requestCode == 1004) {
            iOrderCommentView?.resetPage()
            iOrderCommentView?.getCommentCenterData()
            if (data?.getStringExtra("orderId") != null && data.getStringExtra("commentId") != null) {
                iOrderCommentView?.updateAppenCommentState(
                    data.getStringExtra("orderId"),
                    data.getStringExtra("commentId")
                )
            }
        }
    }
}
