/*
 * Shows the logistics tracking of an order, with one ViewPager page per tracked item and tabs.
 * OrderServicePresenter loads the data and calls back getLogisticsSuccess or getLogisticsFailed,
 * then getCustomEntranceSuccess or getCustomEntranceFailed. The logistics path ends in updateView,
 * which fills LogisticsPagerAdapter or shows the empty view. initPresenter must run before
 * bindView's reload listener or initData fire, since both read mPresenter. A notification check
 * bar is triggered when the loaded model carries no tip text, and again on each resume while that
 * holds. Back presses go to LogisticsPushProxy, which may show a dialog before finishing.
 */
package com.quanoto.order.activity

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import account.ServiceRegistry
import app.adapter.LogisticsPagerAdapter
import app.card.contract.ListCardProvider
import app.card.contract.WidgetCallback
import app.garrarex.PelriToManager
import app.order.CountdownManager
import app.order.OrderTrack
import app.order.view.CustomerLogisticsView
import app.order2.OrderServicePresenter
import app.util.NetworkUtils2
import app.util2.ListUtils
import com.quanoto.base.service.customer.CustomerEntrance
import com.quanoto.modules.brick.base.ui.BaseCompatActivity
import com.quanoto.modules.main.manager.RecFeedManager2
import com.quanoto.modules.track.BaseAction
import com.quanoto.modules.track.MonitorAction
import com.quanoto.modules.track.SkipAction
import com.quanoto.modules.track.TrackHelper
import com.quanoto.modules.track.ut.UTClickAction
import com.quanoto.order.model.logistics.LogisticsModel
import com.bradelor.loading.KLLoadingView
import com.bradelor.tab.SmartTabLayout
import com.bradelor.title.TitleLayout
import dx.channel.ActionCallback
import dx.channel.ChannelHost
import dx.channel.InfoChannel
import java.util.HashMap

/**
 * 新物流轨迹页面
 */
class NewLogisticsActivity : BaseCompatActivity(), CustomerLogisticsView, ChannelHost {
    private lateinit var mViewPager: ViewPager
    private var mSmartTabLayout: SmartTabLayout? = null
    private lateinit var mLogisticsTabAdapter: LogisticsPagerAdapter
    private lateinit var mServiceBtn: ImageView
    private lateinit var mPresenter: OrderServicePresenter
    private var mRecFeedManager: PelriToManager? = null

    /**
     * Built from the ListCardProvider service around the layout's bar view; onAction is called
     * when the page has no tip text to show.
     */
    private lateinit var notificationCheckBar: WidgetCallback
    /**
     * Set when the model has no tip text or failed to load; onResume reads it to trigger the bar
     * again.
     */
    private var showPushNotification = false

    /**
     * Receives the order id in initData and takes over every back press.
     */
    private val pushProxy = LogisticsPushProxy()

    override fun inflateLayoutId(): Int = R.layout.activity_new_logistics_new

    /**
     * The service button is looked up by the same tag that onTitleAction handles as an action id,
     * and stays hidden until getCustomEntranceSuccess reveals it.
     */
    override fun initDefaultTitleLayout() {
        mTitleLayout = findViewById<TitleLayout>(R.id.default_title).apply {
            (findViewWithTag(131072) as ImageView).apply {
                mServiceBtn = this
                visibility = View.GONE
            }
        }
    }

    /**
     * The retry listener repeats the same adapter setup and load that initData runs, so a reload
     * after a network error behaves like the first load.
     */
    override fun bindView() {
        notificationCheckBar = ServiceRegistry.getService(ListCardProvider::class.java)
                .createHolder(findViewById(R.id.notification_check_bar))
        mLoadingView = findViewById(R.id.loading_view)
        mLoadingView.setEmptyView(LayoutInflater.from(this).inflate(R.layout.logistics_empty_layout, null))
        mLogisticsTabAdapter = LogisticsPagerAdapter(this)
        mViewPager = findViewById(R.id.smart_tab_layout_viewpager)
        mSmartTabLayout = findViewById(R.id.logistics_tab)
        loadingNoNetworkListener(object : KLLoadingView.OnNetWrongRefreshListener {
            override fun onReloading() {
                mLogisticsTabAdapter.specialBuy = mPresenter.isSpecialBuy()
                mPresenter.loadServiceData()
            }
        })
    }

    /**
     * If readIntent fails, the no-network view shows even when online, and no request is made.
     */
    override fun initData() {
        val intent = intent
        if (mPresenter.readIntent(intent)) {
            if (NetworkUtils2.isConnected()) {
                mLogisticsTabAdapter.specialBuy = mPresenter.isSpecialBuy()
                showLoadingNoTranslate()
                mPresenter.loadServiceData()
            } else {
                showLoadingNoNetwork()
            }
        } else {
            showLoadingNoNetwork()
        }

        // The select listener is a no-op. Clicks only send a tracking event tagged with the order
        // id as page id.
        notificationCheckBar.setSelectListener { _, _ -> }
        notificationCheckBar.setClickListener {
            val action = UTClickAction().startBuild()
                    .buildActionType("点击")
                    .buildID(statisticPageID)
                    .buildUTBlock("top_guide_open_bar")
                    .builderUTPosition("无利益点去开启")
                    .commit()
            TrackHelper.trackAction(this, action)
        }

        // Runs after readIntent, so the proxy and the bar get the parsed order id, or whatever the
        // presenter holds if parsing failed.
        pushProxy.setOrderId(this, mPresenter.orderId)
        notificationCheckBar.onTrack("物流轨迹页", mPresenter.orderId)

    }

    override fun initPresenter() {
        mPresenter = OrderServicePresenter()
        mPresenter.attachView(this)
    }

    /**
     * Created lazily on first request and reused after that.
     */
    override fun getDXManager(): PelriToManager {
        if (mRecFeedManager == null) {
            mRecFeedManager = RecFeedManager2.createPelriToManager(this)
        }
        return mRecFeedManager!!
    }

    override fun getLogisticsSuccess(logisticsModel: LogisticsModel.LogisticsPageModel?) {
        // With more than one tracked item, tabs move into the title: the title is reassembled with
        // a tab layout, then the service button and tab strip are looked up again from it. With
        // zero, one or a null model, the in-body logistics_tab stays in use.
        if ((logisticsModel?.trackBaseInfoDtos?.size ?: 0) > 1) {
            mTitleLayout.apply {
                titleConfig.apply {
                    flags = flags and 1048576.inv()
                    addFlag(2097152)
                    tabLayoutRes = R.layout.layout_logistics_tab
                }
                assembleTitle()
                (findViewWithTag(131072) as ImageView).apply {
                    mServiceBtn = this
                }
                mSmartTabLayout = (findViewWithTag(2097152) as SmartTabLayout?)
            }
        } else {
            mSmartTabLayout = findViewById(R.id.logistics_tab)
        }
        // An empty or missing tip turns on the notification bar at once and marks it for later
        // resumes.
        if (TextUtils.isEmpty(logisticsModel?.noticeTipsDto?.tipsContent)) {
            showPushNotification = true
            //无利益点
            notificationCheckBar.onAction()
        } else {
            showPushNotification = false
        }
        updateView(logisticsModel)
    }

    override fun getLogisticsFailed(msg: String?, code: Int) {
        // A -90006 code or a lost connection shows the no-network view. Any other failure goes to
        // updateView(null), which ends in the empty view.
        if (code != -90006 && NetworkUtils2.isConnected()) {
            updateView(null)
        } else {
            endLoading()
            showLoadingNoNetwork()
        }
    }

    override fun getCustomEntranceSuccess(entrance: CustomerEntrance) {
        if (entrance.selectType != 0) {
            mServiceBtn.visibility = View.VISIBLE
            // VIP service takes priority over selectType 2 for the icon. A selectType of 0 leaves
            // the button hidden.
            val resId = if (entrance.isVipCustomerService == 1) {
                R.drawable.ic_custom_5__pz
            } else if (2 == entrance.selectType) {
                R.drawable.ic_custom_4
            } else {
                R.drawable.ic_custom_5
            }
            mServiceBtn.setImageResource(resId)
        }
    }

    override fun getCustomEntranceFailed() {
        mServiceBtn.visibility = View.GONE
    }

    fun updateView(logisticsModel: LogisticsModel.LogisticsPageModel?) {
        // A failed load also enables the notification bar on later resumes.
        if (logisticsModel == null) {
            showPushNotification = true
        }
        OrderTrack.markPageLoaded("order_logistics")
        endLoading()
        // A null model or an empty track list reports a monitor event with the goods id, order id
        // and special-buy flag, then shows the empty view.
        if (ListUtils.isEmptyCollection(logisticsModel?.trackBaseInfoDtos)) {
            val map = HashMap<String, Any>()
            map["gorderId"] = mPresenter.goodsId
            map["orderId"] = mPresenter.orderId
            map["isHaiDao"] = mPresenter.isSpecialBuy()
            val action = MonitorAction().startBuild()
                    .buildUTBlock("logistics_success")
                    .buildExtKeys(map)
                    .commit()
            TrackHelper.trackAction(this, action)
            mLoadingView.emptyShow()
        } else {
            val goodsId = mPresenter.goodsId
            // A null model never reaches this branch, since its track list counts as empty above.
            mLogisticsTabAdapter.setData(goodsId, mPresenter.orderId,
                    logisticsModel?.isVirtualOrder == 1, logisticsModel?.noticeTipsDto,
                    logisticsModel?.certifiedView, logisticsModel?.trackBaseInfoDtos)
            mViewPager.adapter = mLogisticsTabAdapter
            // The tab strip may be the one rebuilt into the title by getLogisticsSuccess; the safe
            // call skips binding if that lookup found none.
            mSmartTabLayout?.setViewPager(mViewPager)
        }
    }

    /**
     * The base handling runs first. A click on the customer service action is tracked as VIP or
     * normal before the presenter opens service.
     */
    override fun onTitleAction(actionId: Int) {
        super.onTitleAction(actionId)
        //右上角客服入口点击处理
        if (actionId == 131072) {
            val action = UTClickAction().startBuild()
                    .buildActionType(if (mPresenter.isVipService()) "点击专属客服" else "点击普通客服")
                    .buildID(mPresenter.orderId)
                    .buildUTBlock(if (mPresenter.isVipService()) "koala_dedicated_customer_service" else "koala_customer_service")
                    .commit()
            TrackHelper.trackAction(this, action)
            mPresenter.openCustomerService()
        }
    }

    /**
     * The default back handling is not called; LogisticsPushProxy finishes the activity itself or
     * shows its dialog first.
     */
    override fun onBackPressed() {
        pushProxy.handleClose(this)
    }

    override fun menuItemClickDot(index: Int) {
        super.menuItemClickDot(index)
        val action = UTClickAction().startBuild()
                .buildUTBlock("navigation_menu_bar")
                .builderUTPosition("" + index)
                .commit()
        TrackHelper.trackAction(this, action)
    }

    override fun menuItemClickSkipAction(index: Int): BaseAction.ActionBuilder {
        return SkipAction().startBuild()
                .buildID(mPresenter.orderId)
                .buildUTBlock("navigation_menu_bar")
                .builderUTPosition("" + index)
    }

    /**
     * Triggers the bar again on each return to the page, for example after leaving to change
     * notification settings.
     */
    override fun onResume() {
        super.onResume()
        if (showPushNotification) {
            //无利益点
            notificationCheckBar.onAction()
        }
    }

    /**
     * Clears the shared countdown singleton when this page goes away.
     */
    override fun onDestroy() {
        super.onDestroy()
        CountdownManager.getInstance().clear()
    }


    override fun shouldExposure(): Boolean {
        return true
    }

    override fun getStatisticPageType(): String? {
        return "LogisticsTrackPage"//物流页
    }

    /**
     * The order id serves as the page id for tracking, so it needs mPresenter to be attached.
     */
    override fun getStatisticPageID(): String {
        return mPresenter.orderId
    }

    override fun getDXDataChannel(): InfoChannel? {
        return null
    }

    override fun getViewEngine(): ActionCallback? {
        return null
    }
}
