/*
 * Shows shipment tracking for one order. It reads the order identifiers from the launching intent,
 * then sends two independent requests: one for the customer-service entrance and one for waybill
 * data. It switches between loading, no-network, empty and paged-package layouts as results
 * arrive. Package pages come from LogisticsTabAdapter, whose fields updateView fills before it
 * notifies the adapter and binds the tab strip. A complaint opens a bottom pop-up, fetches
 * reasons, submits the chosen one and marks the matching bill locally. The showPushNotification
 * flag and a push proxy decide whether a banner or a push dialog appears on resume and back.
 */
package com.quanoto.modules.order.activity

import android.content.Context
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.quanoto.R
import com.quanoto.annotation.route.ActivityRoute
import account.ServiceRegistry
import com.quanoto.base.service.customer.CustomerEntrance
import app.customer.CustomerServiceEntrance
import app.util.PushUtils
import com.quanoto.base.util.LogUtils
import com.quanoto.common.utils.NetworkUtils
import com.quanoto.base.util.StringUtils
import app.util.ToastUtils
import com.quanoto.base.util.collections.CollectionUtils
import com.quanoto.core.center.router.Router
import app.log2.IntentExtras
import com.quanoto.modules.brick.component.BaseActivity
import com.quanoto.modules.brick.component.RequestCallbacks
import com.quanoto.modules.brick.image.ImageRequest
import com.quanoto.modules.brick.image.QuanotoImageView
import com.quanoto.modules.dialog.DialogUtils
import com.quanoto.modules.image.ImageLoader
import com.quanoto.modules.net.ApiHosts
import com.quanoto.modules.net.QuanotoRequestEngine
import com.quanoto.modules.net.ParserFactory
import com.quanoto.modules.net.RequestBuilder
import com.quanoto.modules.net.ResponseParser
import com.quanoto.modules.notification.widgets.NotificationBannerView
import com.quanoto.modules.order.OrderAnalytics
import com.quanoto.modules.order.OrderSessionManager
import com.quanoto.modules.order.PhoneLinkHelper
import com.quanoto.modules.order.adapter.LogisticsTabAdapter
import com.quanoto.modules.order.manager.LogisticsManager
import com.quanoto.modules.order.model.ComplaintReason
import com.quanoto.modules.order.model.logistics.Logistics
import com.quanoto.modules.order.model.logistics.NoticeTips
import com.quanoto.modules.order.model.logistics.WayBillInfo
import com.quanoto.modules.order.widget.ComplaintPopWindow
import com.quanoto.modules.personalcenter.manager.PushManager
import com.quanoto.modules.statistics.BaseDotBuilder
import com.bradelor.tab.SmartTabLayout

@ActivityRoute
class LogisticsActivity: BaseActivity(),
    View.OnClickListener {
    private val logisticsManager = LogisticsManager()

    private lateinit var mNoticeTipsLayout: View
    private lateinit var mNoticeTipsTextView: TextView
    private lateinit var mSmartTabLayout: SmartTabLayout
    private lateinit var mNoNetworkLayout: LinearLayout
    private lateinit var mEmptyLayout: LinearLayout
    private lateinit var mLoadingLayout: LinearLayout
    private lateinit var mViewPager: ViewPager
    /**
     * Both IDs come from the intent; initData sends no request unless both are non-null.
     */
    private var mOrderId: String? = null
    private var mGorderId: String? = null
    private var mPayAmount = 0.0
    private var mOrderTime: Long = 0
    private var mOrderState: String? = null
    private var mGoodsImg: String? = null
    private var mVirtualOrder = false
    private var mEntrance: CustomerEntrance? = null

    private lateinit var mLogisticsTabPagerAdapter: LogisticsTabAdapter
    private lateinit var mNotificationBannerView: NotificationBannerView
    private var mComplaintPopWindow: ComplaintPopWindow? = null
    private var mComplaintWaybillNum: String? = null
    private lateinit var mMainView: View

    /**
     * Both are cached from the latest successful logistics response; handlePackageTab and
     * updateView read mWayBillInfo.
     */
    private var mWayBillInfo: WayBillInfo? = null
    private var mNoticeTips: NoticeTips? = null

    private val pushProxy = LogisticsPushProxy()
    /**
     * Starts false, so onResume checks the banner only after a failed request or a response
     * without notice tips sets it true.
     */
    private var showPushNotification = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bz)
        val intent = intent
        mOrderId = intent.getStringExtra(INTENT_IN_STR_ORDER_ID)
        mGorderId = intent.getStringExtra(INTENT_IN_STR_GORDER_ID)
        mPayAmount = IntentExtras.getDoubleExtra(intent, INTENT_IN_STR_PAY_AMOUNT, 0.0)
        mOrderTime = IntentExtras.getLongExtra(intent, INTENT_IN_STR_ORDER_TIME, 0L)
        mOrderState = intent.getStringExtra(INTENT_IN_STR_ORDER_STATE)
        mGoodsImg = intent.getStringExtra(INTENT_IN_STR_GOODS_IMAGE)
        // The adapter receives this same builder in initView, so the order ID attribute is already
        // on it.
        baseDotBuilder.attributeMap["ID"] = mGorderId
        initView()
        // Without a connection no request is sent; only the no-network layout shows, and its retry
        // view reaches initData through onClick.
        if (NetworkUtils.isNetworkConnected()) {
            mLoadingLayout.visibility = View.VISIBLE
            initData()
        } else {
            mNoNetworkLayout.visibility = View.VISIBLE
        }
        // The proxy keeps the order ID; onBackPressed later passes proxy.orderId to
        // LogisticsNavigator.
        pushProxy.orderId = mOrderId
        PushManager.register(RequestCallbacks.CallbackRequest(LogisticsPushProxy.PushContentCallback(pushProxy), this))
    }

    private fun initView() {
        // mTitleLayout is not declared in this class; it is assigned here and titled at the end of
        // initView.
        mTitleLayout = findViewById(R.id.u3)
        mNotificationBannerView = findViewById(R.id.u4)
        mNotificationBannerView.setType("物流轨迹页")
        mMainView = findViewById(R.id.u2)
        mNoticeTipsLayout = findViewById(R.id.u6)
        mNoticeTipsTextView = findViewById(R.id.clx)
        mBottomLayout = findViewById(R.id.u_)
        mServiceLayout = findViewById(R.id.ua)
        // A click on this layout goes to onClick, which routes its id to jumpToCustomer.
        mServiceLayout!!.setOnClickListener(this)
        mServiceIcon = findViewById(R.id.ub)
        mServiceBtn = findViewById(R.id.uc)
        mViewPager = findViewById(R.id.u9)
        // The adapter starts without data; updateView fills its fields only once a response with a
        // non-empty bill list arrives.
        mLogisticsTabPagerAdapter = LogisticsTabAdapter(this)
        mLogisticsTabPagerAdapter.mBaseDotBuilder = baseDotBuilder
        mLogisticsTabPagerAdapter.mDotContext = this
        mViewPager.adapter = mLogisticsTabPagerAdapter
        mSmartTabLayout = findViewById(R.id.u5)
        mSmartTabLayout.setCustomTabView(R.layout.a6n, R.id.cm5)
        mLoadingLayout = findViewById(R.id.ph)
        mNoNetworkLayout = findViewById(R.id.u8)
        mEmptyLayout = findViewById(R.id.u7)
        // The retry view sits inside the no-network layout, and its click runs initData again.
        val reTry = mNoNetworkLayout.findViewById<TextView>(R.id.bnn)
        reTry.setOnClickListener(this)
        // The adapter reports the waybill number of the package whose complaint control was
        // tapped, which starts the complaint flow.
        mLogisticsTabPagerAdapter.mComplaintClickListener = object : LogisticsTabAdapter.OnComplaintClickListener {
            override fun onComplaintClick(waybillNum: String?) {
                getComplaintReason(waybillNum)
            }
        }
        mTitleLayout.setTitleText("查看物流")
    }

    /**
     * These are assigned in initView and are nullable, so later uses need the non-null assertions.
     */
    private var mServiceIcon: QuanotoImageView? = null
    private var mServiceLayout: View? = null
    private var mServiceBtn: TextView? = null
    private var mBottomLayout: View? = null

    private fun initData() {
        // If either ID is missing, nothing is requested and the loading layout set in onCreate
        // stays as it is.
        if (mOrderId == null || mGorderId == null) {
            return
        }
        val customerService = ServiceRegistry.get(CustomerServiceEntrance::class.java)
        // This entrance request and the logistics request below run independently, and either may
        // finish first.
        customerService.requestEntrance(7, mGorderId, mOrderId, object: QuanotoRequestEngine.NetCallback2 {
            override fun onSuccess(data: Any?) {
                // The response is cast to CustomerEntrance; any other type throws
                // ClassCastException.
                data as CustomerEntrance
                val entrance = data
                mEntrance = entrance

                // A selectType of 0 leaves the bottom bar untouched; any other value shows it and
                // styles it from the entrance.
                if (entrance.selectType != 0) {
                    mBottomLayout!!.visibility = View.VISIBLE
                    mServiceLayout!!.setBackgroundResource(
                        if (entrance.isVipCustomerService == 1) R.drawable.fd else R.drawable.fi
                    )
                    mServiceBtn!!.text = entrance.customerServiceTitle
                    // The icon is loaded at 14 by 14 with a placeholder only when the icon URL is
                    // non-empty; otherwise it is hidden.
                    if (!TextUtils.isEmpty(entrance.customerServiceIcon)) {
                        mServiceIcon!!.visibility = View.VISIBLE
                        val request = ImageRequest(mServiceIcon, entrance.customerServiceIcon).setSize(14, 14)
                        request.placeholderRes = R.drawable.e6
                        ImageLoader.load(request)
                    } else {
                        mServiceIcon!!.visibility = View.GONE
                    }
                }
            }

            override fun onFailure(code: Int, msg: String?, data: Any?) {
                // When the entrance request fails, the bar is hidden, so jumpToCustomer cannot be
                // reached from it.
                mBottomLayout!!.visibility = View.GONE
            }

        })
        // Order matters in onSuccess: handlePackageTab reads mWayBillInfo, so the fields must be
        // assigned before the view updates run.
        val callback = object : RequestCallbacks.RequestCallback2 {
            override fun onSuccess(data: Any?) {
                val logistics = data as Logistics
                mWayBillInfo = logistics.wayBillInfo
                mNoticeTips = logistics.noticeTips
                mVirtualOrder = logistics.isVirtualOrder == 1
                handlePackageTab()
                updateNoticeInfo(mNoticeTips)
                updateView(mWayBillInfo, logistics.flowChartUrl, logistics)
            }

            override fun onFailure(code: Int, msg: String?) {
                // A failure enables the banner check on resume; updateView with nulls then shows
                // the empty or no-network layout, depending on connectivity.
                showPushNotification = true
                updateView(null, null, null)
            }
        }
        val parser = ParserFactory.create(Logistics::class.java)
        val params = HashMap<String, String?>()
        params["orderId"] = mOrderId
        // The gorder ID goes into the path and the order ID into the query parameters; the engine
        // callback simply forwards to the callback above.
        QuanotoRequestEngine().get("/api/user/order/logistics/$mGorderId?V330", params, parser, object : QuanotoRequestEngine.NetCallback2 {
            override fun onSuccess(data: Any?) {
                callback.onSuccess(data)
            }

            override fun onFailure(code: Int, msg: String?, data: Any?) {
                callback.onFailure(code, msg)
            }
        })
    }

    fun handlePackageTab() {
        // The tab strip shows only for two or more packages; for example, packageCount 1 hides it
        // and leaves a single page.
        if (mWayBillInfo != null && mWayBillInfo!!.packageCount >= 2) {
            mSmartTabLayout.visibility = View.VISIBLE
        } else {
            mSmartTabLayout.visibility = View.GONE
        }
    }

    private fun jumpToCustomer() {
        val customerService = ServiceRegistry.get(CustomerServiceEntrance::class.java)
        customerService.openCustomer(
            this,
            mGorderId,
            mOrderId,
            mEntrance
        )
    }

    /**
     * It runs for both success and failure, so the page is tracked each time and all three state
     * layouts are reset first.
     */
    private fun updateView(wayBillInfo: WayBillInfo?, flowChartUrl: String?, logistics: Logistics?) {
        OrderAnalytics.trackPage("order_logistics")
        mLoadingLayout.visibility = View.GONE
        mNoNetworkLayout.visibility = View.GONE
        mEmptyLayout.visibility = View.GONE
        // For example, a failed request (null) or packageCount 0 shows the empty layout when
        // connected, else the no-network layout.
        if (wayBillInfo == null || wayBillInfo.packageCount == 0) {
            if (NetworkUtils.isNetworkConnected()) {
                mEmptyLayout.visibility = View.VISIBLE
            } else {
                mNoNetworkLayout.visibility = View.VISIBLE
            }
        } else {
            // A positive packageCount with a null or empty bill list still shows the empty layout.
            if (CollectionUtils.isEmpty(wayBillInfo.billList)) {
                mEmptyLayout.visibility = View.VISIBLE
            } else {
                mEmptyLayout.visibility = View.GONE
                mLogisticsTabPagerAdapter.mGorderId = mGorderId
                mLogisticsTabPagerAdapter.mOrderId = mOrderId
                // This reads the field rather than the parameter; on the success path both hold
                // the same object.
                mLogisticsTabPagerAdapter.mBillList = mWayBillInfo!!.billList
                mLogisticsTabPagerAdapter.mVirtualOrder = mVirtualOrder
                mLogisticsTabPagerAdapter.mFlowChartUrl = flowChartUrl
                mLogisticsTabPagerAdapter.mLogistics = logistics
                // The adapter fields are set before notifyDataSetChanged, and the tab strip is
                // bound afterwards so its tabs match the new pages.
                mLogisticsTabPagerAdapter.notifyDataSetChanged()
                mSmartTabLayout.setViewPager(mViewPager)
            }
        }
    }

    private fun getComplaintReason(waybillNum: String?) {
        // The pop-up opens before the reason request, and the callbacks below change its visible
        // parts when the reasons arrive.
        showComplaint(waybillNum)
        val callback = object : RequestCallbacks.RequestCallback2 {
            override fun onSuccess(data: Any?) {
                @Suppress("UNCHECKED_CAST")
                val reasonList = data as List<ComplaintReason>?
                val popWindow = mComplaintPopWindow!!
                popWindow.mLoadingView.visibility = View.GONE
                popWindow.mReasonWheel.visibility = View.VISIBLE
                popWindow.mConfirmView.visibility = View.VISIBLE
                // A null list becomes an empty one before the wheel redraws.
                popWindow.mReasonList = reasonList ?: ArrayList()
                popWindow.mReasonWheel.invalidateWheel(true)
            }

            override fun onFailure(code: Int, msg: String?) {
                ToastUtils.show(msg)
                LogUtils.e("get complaint reason, code=${code},msg=${msg}")
                // On failure the server message is shown as a toast and logged, and the pop-up is
                // closed.
                mComplaintPopWindow!!.dismiss()
            }
        }
        val builder = RequestBuilder<List<ComplaintReason>>()
        builder.setHost(ApiHosts.getSpHost())
        builder.setPath("/api/user/order/logistics/complaint/reasonList")
        builder.setTag("/api/user/order/logistics/complaint/reasonList")
        builder.setUrl("GET")
        builder.setResponseParser(object : ResponseParser<List<ComplaintReason>> {
            override fun parse(json: String?): List<ComplaintReason> {
                // The body is parsed as a JSON array of ComplaintReason with fastjson.
                return JSON.parseArray(json, ComplaintReason::class.java)
            }
        })
        builder.setCallback(object : QuanotoRequestEngine.NetCallback2 {
            override fun onSuccess(data: Any?) {
                callback.onSuccess(data)
            }

            override fun onFailure(code: Int, msg: String?, data: Any?) {
                callback.onFailure(code, msg)
            }
        })
        QuanotoRequestEngine().request(builder)
    }

    private fun submitComplaint(reason: ComplaintReason?, waybillNum: String?) {
        // Offline, only a toast is shown and no request is sent.
        if (!NetworkUtils.isNetworkConnected()) {
            ToastUtils.show(resources.getString(R.string.hk))
            return
        }
        val callback = object : RequestCallbacks.RequestCallback2 {
            override fun onSuccess(data: Any?) {
                showLogisticsDialog(resources.getString(R.string.n9), waybillNum)
            }

            override fun onFailure(code: Int, msg: String?) {
                // Only this code sends the server message to the same dialog as success, so the
                // bill still gets marked; other codes just show a toast.
                if (code == HAS_SUBMIT_COMPLAINT) {
                    showLogisticsDialog(msg, waybillNum)
                } else {
                    ToastUtils.show(msg)
                }
            }
        }
        val builder = RequestBuilder<Any>()
        builder.setHost(ApiHosts.getSpHost())
        builder.setPath("/api/user/order/logistics/complaint/submit")
        builder.setTag("/api/user/order/logistics/complaint/submit")
        builder.setUrl("POST")
        val params = HashMap<String, String?>()
        params["gorderId"] = mGorderId
        params["orderId"] = mOrderId
        // A null reason throws here, before any request is sent.
        params["reasonId"] = reason!!.reasonId.toString()
        params["waybillNum"] = waybillNum
        builder.setParams(params)
        builder.setCallback(object : QuanotoRequestEngine.NetCallback2 {
            override fun onSuccess(data: Any?) {
                callback.onSuccess(data)
            }

            override fun onFailure(code: Int, msg: String?, data: Any?) {
                callback.onFailure(code, msg)
            }
        })
        QuanotoRequestEngine().request(builder)
    }

    private fun showComplaint(waybillNum: String?) {
        // The window is created once and reused; while it is showing, a second click returns
        // without changing the stored waybill number.
        if (mComplaintPopWindow == null) {
            mComplaintPopWindow = ComplaintPopWindow(this, object : ComplaintPopWindow.ComplaintReasonListener {
                override fun onReasonSelected(reason: ComplaintReason?) {
                    // The listener reads mComplaintWaybillNum when a reason is selected, so it
                    // submits the waybill from the most recent showing.
                    submitComplaint(reason, mComplaintWaybillNum)
                }
            })
        } else if (mComplaintPopWindow!!.isShowing) {
            return
        }
        mComplaintWaybillNum = waybillNum
        mComplaintPopWindow!!.showAtLocation(mMainView, Gravity.BOTTOM, 0, 0)
    }

    private fun showLogisticsDialog(msg: String?, waybillNum: String?) {
        // No dialog is built once the activity is no longer alive.
        if (!activityIsAlive()) {
            return
        }
        DialogUtils.clearDialogs()
        // The dialog cannot be cancelled, so only its button closes it and runs the marking below.
        val dialog = DialogUtils.createDialog(this, msg, "" , "")
        dialog.setCancelable(false)
        dialog.setButton(getString(R.string.a1_), View.OnClickListener {
            dialog.dismiss()
            val adapter = mLogisticsTabPagerAdapter
            // Mark the first package with this waybill number as complained
            if (StringUtils.isNotBlank(waybillNum) && adapter.mBillList != null) {
                for (billList in adapter.mBillList) {
                    if (waybillNum == billList.bill.waybillNum) {
                        // Only the first matching bill gets complaintStatus 2; the text change
                        // goes to the adapter's single complaint text view, if one is set.
                        billList.bill.complaintStatus = 2
                        if (adapter.mComplaintTextView != null) {
                            adapter.mComplaintTextView.text = adapter.mContext.resources.getString(R.string.n7)
                        }
                        break
                    }
                }
            }
        })
        dialog.show()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Session and cache are cleared on every destroy, including configuration-change
        // recreation.
        OrderSessionManager.clearSession()
        OrderSessionManager.clearCache()
    }

    override fun getStatisticPageID(): String? {
        return mGorderId
    }

    override fun getStatisticPageType(): String {
        return "LogisticsTrackPage"
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.ua -> jumpToCustomer()
            R.id.bnn -> initData()
        }
    }

    override fun buildCommDotMap(): Boolean {
        // The ID is placed in the common map before the superclass builds it.
        baseDotBuilder.commAttributeMap["ID"] = mGorderId
        return super.buildCommDotMap()
    }

    private fun updateNoticeInfo(noticeTips: NoticeTips?) {
        // With no tip text the tip bar is hidden, the banner is allowed on later resumes and is
        // checked right away.
        if (noticeTips == null || TextUtils.isEmpty(noticeTips.tipsContent)) {
            mNoticeTipsLayout.visibility = View.GONE
            showPushNotification = true
            mNotificationBannerView.checkShouldShowTips()
            return
        }
        mNoticeTipsLayout.visibility = View.VISIBLE
        // A visible tip suppresses the banner on resume; phone numbers in the tip are linked and a
        // tap opens tipsLinkUrl through Router.
        showPushNotification = false
        mNoticeTipsTextView.text = noticeTips.tipsContent
        PhoneLinkHelper.linkPhones(this, mNoticeTipsTextView, noticeTips.tipsPhonePosMap, null)
        mNoticeTipsTextView.setOnClickListener { Router.from(this@LogisticsActivity).withUrl(noticeTips.tipsLinkUrl).start() }
    }

    override fun onResume() {
        super.onResume()
        if (showPushNotification) {
            mNotificationBannerView.checkShouldShowTips()
        }
    }

    override fun onBackPressed() {
        val proxy = pushProxy
        // Back closes at once when notifications are enabled and the proxy needs no push setting,
        // or when the proxy says no dialog is due.
        if (PushUtils.isNotificationEnabled() && !proxy.needsPushSetting) {
            finish()
            return
        }
        if (!LogisticsPushProxy.shouldShowLogisticsDialog()) {
            finish()
            return
        }
        // Otherwise an action dialog without its bottom close button and without outside-touch
        // dismissal is shown, and its actions go to the proxy listener.
        val pushLayout = LogisticsPushProxy.LogisticsDialogView(this)
        DialogUtils.clearDialogs()
        val dialog = DialogUtils.createActionDialog(this, pushLayout)
        pushLayout.setListener(LogisticsPushProxy.DialogActionListener(proxy, dialog, this))
        dialog.bottomClose.visibility = View.GONE
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
        LogisticsNavigator.navigate(this, proxy.orderId)
    }

    override fun menuItemClickDot(position: Int) {
        super.menuItemClickDot(position)
        // jumpAttributeMap is reached through the class rather than an instance, and it is filled
        // after the superclass call.
        BaseDotBuilder.jumpAttributeMap["ID"] = mGorderId
        BaseDotBuilder.jumpAttributeMap["zone"] = "导航菜单栏"
        BaseDotBuilder.jumpAttributeMap["position"] = position.toString()
    }

    companion object {
        private const val INTENT_IN_STR_ORDER_ID = "orderId"
        private const val INTENT_IN_STR_GORDER_ID = "gid"
        private const val INTENT_IN_STR_PAY_AMOUNT = "payAmount"
        private const val INTENT_IN_STR_ORDER_TIME = "orderTime"
        private const val INTENT_IN_STR_ORDER_STATE = "orderState"
        private const val INTENT_IN_STR_GOODS_IMAGE = "goodsImage"
        /**
         * This is compared with failure codes from the complaint submit request in
         * submitComplaint.
         */
        private const val HAS_SUBMIT_COMPLAINT = -36866

        /**
         * The extra keys match those read in onCreate; onCreate reads payAmount and orderTime with
         * 0 defaults when absent.
         */
        @JvmStatic
        fun launchActivity(context: Context, gid: String?, orderId: String?, payAmount: Double, orderTime: Long, orderState: String?, goodsImage: String?) {
            Router.from(context).target(LogisticsActivity::class.java)
                .withExtra(INTENT_IN_STR_GORDER_ID, gid)
                .withExtra(INTENT_IN_STR_ORDER_ID, orderId)
                .withExtra(INTENT_IN_STR_PAY_AMOUNT, payAmount)
                .withExtra(INTENT_IN_STR_ORDER_TIME, orderTime)
                .withExtra(INTENT_IN_STR_ORDER_STATE, orderState)
                .withExtra(INTENT_IN_STR_GOODS_IMAGE, goodsImage)
                .start()
        }
    }
}
