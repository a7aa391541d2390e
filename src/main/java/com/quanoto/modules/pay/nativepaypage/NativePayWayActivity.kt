/*
 * Hosts a payment-method page. It reads a submitted-order response from the launching intent,
 * picks one of two view model implementations, and renders the view model's page data into a
 * dynamic container. User actions reach it as EventBus events: button clicks from the container
 * and a pay-button event. Each is forwarded to the view model, and results return through LiveData
 * observers that end loading, render, set the title or open a success route. The activity
 * registers with EventBus in onCreate and must unregister in onDestroy. The back key may show a
 * retention dialog, and destruction can broadcast a payment result.
 */
package com.quanoto.modules.pay.nativepaypage

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import account.FootprintService
import account.ServiceRegistry
import com.alibaba.fastjson.JSONObject
import com.quanoto.modules.brick.component.BaseActivity
import com.quanoto.modules.dynamicContainer.DynamicConfig
import com.quanoto.modules.dynamicContainer.KLDynamicContainerPlus
import com.quanoto.modules.event.OrderEvent
import com.quanoto.modules.net.LoadingView
import com.quanoto.modules.pay.PayState
import com.quanoto.modules.pay.event.EventContext
import com.quanoto.modules.pay.model.SubmitOrderResp
import com.quanoto.modules.track.TrackHelper
import com.quanoto.modules.track.ut.UTCustomAction
import com.quanoto.modules.ultron.event.KlButtonClickEvent
import com.bradelor.loading.KLLoadingView
import com.bradelor.title.TitleLayout
import app.util.DensityUtils
import app.util.StatusBarHelper
import app.util.StatusBarUtils
import app.log.KLog
import app.dialog.DialogFactory2
import app.pay.PayBottomViewHolder
import app.trade.NavServiceInitializer
import router.RouteRequest
import router.RouterInitializer
import app.cashier.pay.TrackHelper as CashierTrackHelper
import de.greenrobot.event.EventBus

class NativePayWayActivity : BaseActivity() {

    private val TAG = "NativePayWayActivity"

    /**
     * The concrete type is chosen in initData. Every branch there assigns it, so later reads in
     * onBackPressed and onDestroy never hit an uninitialized lateinit.
     */
    private lateinit var viewModel: NativePayActionHandler
    private lateinit var mDynamicContainer: KLDynamicContainerPlus
    /**
     * Set to true only by the router interceptor in startSuccessPage. It is sent as the openH5
     * extra of the result broadcast in onDestroy.
     */
    private var openH5WhenFinish = false
    /**
     * Stays empty until a response is read. It is reported as page_id in the statistics map.
     */
    private var pageId: String = ""
    /**
     * Recorded at creation and repeated as start_time in the destroy event, so the two events can
     * be paired.
     */
    private var startTime: Long = 0
    private fun initData() {
        // The safe cast yields null both when the extra is absent and when it holds another type.
        val resp =
            intent.getSerializableExtra("launchPaymentModel") as? SubmitOrderResp
        if (resp == null) {
            // A view model is still assigned before finishing, because onDestroy reads viewModel
            // and would otherwise throw.
            viewModel = ViewModelProvider(this)[NativePayMergedViewModel::class.java]
            finish()
            return
        }
        // A null or empty cashierUrl selects CashierPayViewModel. Any non-empty URL selects the
        // merged view model.
        if (resp.cashierUrl.isNullOrEmpty()) {
            viewModel = ViewModelProvider(this)[CashierPayViewModel::class.java]
            KLog.debug(TAG, "initData", "NativePayOldViewModel")
        } else {
            viewModel = ViewModelProvider(this)[NativePayMergedViewModel::class.java]
            KLog.debug(TAG, "initData", "NativePayMergedViewModel")
        }
        // The response is handed over before observers are attached and before the first reload is
        // requested.
        viewModel.onOrderSubmitted(resp)
        pageId = resp.gorderId.toString()
        observeLiveData(viewModel)
        showLoadingNoTranslate()
        // The first load passes false with "PAGERENDER". The no-network retry below passes true
        // with "NETWORKERROR", the same pair used by the paymentReloadCashier event.
        viewModel.reloadPage(this, this, false, "PAGERENDER")
        loadingNoNetworkListener(object : KLLoadingView.OnNetWrongRefreshListener {
            override fun onReloading() {
                viewModel.reloadPage(this@NativePayWayActivity, this@NativePayWayActivity, true, "NETWORKERROR")
            }
        })
    }

    private fun initView() {
        mTitleLayout = findViewById(R.id.native_pay_way_activity_include_title_bar)
        mLoadingView = findViewById(R.id.native_pay_way_activity_layout_loading)
        // A clickable overlay consumes touches, so taps during loading do not reach the page
        // underneath.
        mLoadingView.isClickable = true
        mDynamicContainer = findViewById(R.id.kl_pay_dynamic_container_layout)
        mDynamicContainer.initWithConfig(DynamicConfig("pay"))
        // Templates naming kl_native_pay_button get a native view built by PayBottomViewHolder's
        // factory instead of a dynamic one.
        mDynamicContainer.registerNativeWidget(
            "kl_native_pay_button",
            PayBottomViewHolder.FACTORY.getCreator()
        )
    }

    /**
     * All observers are bound to this activity's lifecycle. bottomBarLiveData is the only source
     * that renders page data. The cashier and pay-URL streams only dismiss loading.
     */
    private fun observeLiveData(q: NativePayActionHandler) {
        q.cashierLiveData.observe(this) {
            endLoading()
        }
        q.bottomBarLiveData.observe(this) {
            endLoading()
            renderPage(it)
        }
        q.titleLiveData.observe(this) {
            mTitleLayout.setTitleText(it)
        }
        q.fetchPayUrlLiveData.observe(this) {
            endLoading()
        }
        q.paySuccessLiveData.observe(this) {
            // The value must equal Boolean true. A string "true" or a missing key does not trigger
            // the success page.
            if (it["isPaySuccess"] == true) {
                startSuccessPage(it)
            }
        }
    }


    /**
     * hashCode serves as random_id, so the start and end events of one instance share an id.
     */
    private fun trackActivityCreate() {
        startTime = System.currentTimeMillis()
            TrackHelper.trackAction(
                this,
                UTCustomAction()
                    .startBuild()
                    .buildUTBlock("submit_start_${getStatisticPageType()}")
                    .buildUTPageName("trade_user_analyse")
                    .buildUTKey("random_id", hashCode().toString())
                    .buildUTKey("start_time", startTime.toString())
                    .commit()
            )
    }

    private fun trackActivityDestroy() {
        TrackHelper.trackAction(
            this,
            UTCustomAction()
                .startBuild()
                .buildUTBlock("submit_end_${getStatisticPageType()}")
                .buildUTPageName("trade_user_analyse")
                .buildUTKey("random_id", hashCode().toString())
                .buildUTKey("end_time", (System.currentTimeMillis()).toString())
                .buildUTKey("start_time", startTime.toString())
                .commit()
        )
    }

    /**
     * Before layout the container height is 0. It then falls back to the usable height minus the
     * base height and the status-bar height, e.g. 2000 - (120 + 60) = 1820.
     */
    fun getDynamicContainerHeight(): Int {
        return if (mDynamicContainer.height > 0) mDynamicContainer.height else DensityUtils.getUsableHeight(
            this
        ) - (StatusBarHelper.getBaseHeight() + StatusBarUtils.getStatusBarHeight(this))
    }

    override fun getStatisticExtraMap(): Map<String, String> {
        return mapOf("container_type" to "native", "page_id" to pageId)
    }

    /**
     * Every back press logs ClickBackButton. Once the countdown is over, the page is left at once
     * with no dialog. Otherwise a retention dialog is shown, with its outcome tracked as SHOW,
     * then QUIT or STAY.
     */
    override fun onBackPressed() {
        val cashierTrack = CashierTrackHelper
        cashierTrack.trackMonitor(
            this,
            "CashierPaymentEventTrack",
            viewModel.buildTrackParams("ClickBackButton", null)
        )
        if (viewModel.isCountDownOver()) {
            leaveCashierPage()
            cashierTrack.trackMonitor(
                this,
                "CashierPaymentEventTrack",
                viewModel.buildTrackParams("QuitPaymentPage", null)
            )
            return
        }

        cashierTrack.trackMonitor(
            this,
            "CashierPaymentEventTrack",
            viewModel.buildTrackParams("BackDetentionAlert", mapOf("status" to "SHOW"))
        )
        // The paid state switches all four dialog texts. A paid user is asked to confirm leaving
        // and check the order later. An unpaid user is asked to confirm giving up.
        val title = if (viewModel.isPaid()) "确认支付离开吗？" else "确认放弃支付吗？"
        val content = if (viewModel.isPaid()) "若确认已支付，请5分钟后前往订单中心查看订单状态"
        else viewModel.getBackDetentionMessage() ?: "超过订单支付时效后，订单将被取消，请尽快完成支付。"
        val positiveTitle = if (viewModel.isPaid()) "确定" else "放弃"
        val negativeTitle = if (viewModel.isPaid()) "取消" else "继续支付"

        val dialog = DialogFactory2.createCommonDialog2(
            this,
            title, content, null, positiveTitle, negativeTitle
        )
        // Only the positive button leaves the page. The negative button just records that the user
        // stayed.
        dialog.onPositiveClick {
            leaveCashierPage()
            cashierTrack.trackMonitor(
                this,
                "CashierPaymentEventTrack",
                viewModel.buildTrackParams("BackDetentionAlert", mapOf("status" to "QUIT"))
            )
            cashierTrack.trackClick(
                this,
                "give_up_paying_popup",
                "-",
                mapOf("action_type" to "放弃")
            )
        }.setNegativeAction {
            cashierTrack.trackMonitor(
                this,
                "CashierPaymentEventTrack",
                viewModel.buildTrackParams("BackDetentionAlert", mapOf("status" to "STAY"))
            )
            cashierTrack.trackClick(
                this,
                "give_up_paying_popup",
                "-",
                mapOf("action_type" to "继续支付")
            )
        }.show()
    }

    /**
     * An inconsistent auth state or a place-order request simply closes the page. Any other case
     * first opens the order detail page for the same gorder_id, then finishes.
     */
    fun leaveCashierPage() {
        if (viewModel.hasInconsistentAuth()) {
            finish()
            return
        }
        if (viewModel.isPlaceOrderRequest()) {
            finish()
            return
        }
        RouterInitializer.createRouter(this).routeToPage("orderDetailPage")
            .withSerializable<RouteRequest>("gorder_id", viewModel.getGorderId())
            .start()
        finish()
    }

    fun getLifecycleOwner(): LifecycleOwner {
        return this
    }

    /**
     * The layout must be set before initView looks up views. initView must run before initData,
     * which shows loading and observes data. EventBus is registered before the first reload so
     * container events are not missed.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.native_pay_way_activity_dynamic)
        NavServiceInitializer.initialize(this)
        EventBus.getDefault().register(this)
        initView()
        initData()
        trackActivityCreate()
    }

    override fun onDestroy() {
        // Comparing with true treats a null result as false.
        if (viewModel.isH5Page() == true) {
            val intent = Intent().apply {
                putExtra("payState", PayState.CASHIER_RESULT)
                putExtra("orderResult", true)
                putExtra("gOrderId", viewModel.getGorderId())
                putExtra("openH5", openH5WhenFinish)
                action = "com.quanoto.pay.result"
                // Setting the package limits delivery of the broadcast to this app.
                `package` = packageName
            }
            sendBroadcast(intent)
        }
        // Unregistering stops further events from reaching this destroyed instance. The destroy
        // tracking event is sent after super.onDestroy.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
        trackActivityDestroy()
    }

    /**
     * Greenrobot EventBus calls methods named onEventMainThread on the main thread. Events whose
     * context is another activity are ignored, and any exception is logged rather than rethrown.
     */
    fun onEventMainThread(event: KlButtonClickEvent) {
        try {
            if (event.context != context) return
            val bizType = event.bizType
            when (bizType) {
                "paymentSelectMethod" -> {
                    val args = event.args
                    // args[1] is the trade type and optional args[2] the extended type. For args
                    // ["x", "A"], tradeType is "A" and extTradeType is null.
                    if (args.size < 2) return
                    // A null element becomes the string "null" through the template.
                    val tradeType = "${args[1]}"
                    val extTradeType = if (args.size > 2) {
                        args[2]?.toString()
                    } else {
                        null
                    }
                    showLoadingTranslate()
                    viewModel.selectPayMethod(context, this, tradeType, extTradeType)
                }

                "paymentReloadCashier" -> {
                    viewModel.reloadPage(this, this, true, "NETWORKERROR")
                }

                "paymentExpandPayMethods" -> {
                    viewModel.onRefresh()
                }

                "paymentChangeIdentity" -> {
                    viewModel.onPageStart(this, this)
                }

                "paymentReloadResult" -> {
                    viewModel.queryOrderPayResult(this, this)
                }

                "paymentReloadData" -> {
                    viewModel.refreshPayPage()
                }
            }

        } catch (e: Exception) {
            KLog.errorWithThrowable(
                TAG,
                "KlButtonClickEvent",
                "exception",
                e
            )
        }
    }

    /**
     * Only the superclass runs here. initData is called only from onCreate, so a new intent does
     * not reload the page.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
    }

    /**
     * VIP goods trigger a footprint refresh whatever branch follows. Version 3 refreshes order
     * status and closes. Otherwise display type 1 refreshes status, opens the H5 link and closes.
     * For example, version 2 with type 1 takes the H5 path. Any other combination leaves the page
     * open.
     */
    fun startSuccessPage(result: JSONObject) {
        val jsonObject = result.getJSONObject("payResult")
        val hasVipGoods = jsonObject.getInteger("hasVipGoods")
        val version = jsonObject.getInteger("version")
        val orderId = viewModel.getGorderId()
        val type = jsonObject.getInteger("payResultDisplayType")
        val link = jsonObject.getString("payResultPageH5Link")
        if (hasVipGoods != null && hasVipGoods == 1) {
            ServiceRegistry.getService(FootprintService::class.java).refreshFootprints()
        }
        if (version != null && version == 3) {
            OrderEvent.refreshOrderStatus(orderId, 12)
            finish()
        } else if (type != null && type == 1) {
            OrderEvent.refreshOrderStatus(orderId, 12)
            RouterInitializer.createRouter(this).open(link)
                .addInterceptor<RouteRequest> { chain ->
                    val response = chain.proceed2(chain.request())
                    // The flag is set only after the route request has proceeded through the
                    // chain.
                    openH5WhenFinish = true
                    response
                }.withSerializable<RouteRequest>("send_broadcast_on_finish", true)
                .start()
            finish()
        }
    }


    /**
     * Posted by the pay button. Loading is shown before the view model handles the click.
     */
    fun onEventMainThread(event: EventContext) {
        if (event.context != context) return
        showLoadingTranslate()
        viewModel.clickPayButton(this, this)
    }

    private fun renderPage(pageData: JSONObject) {
        mDynamicContainer.renderData(pageData)
    }

    /**
     * The activity itself is used here. Incoming events are matched against this property to
     * filter out those from other pages.
     */
    val context: Context
        get() = this

    override fun getStatisticPageType(): String {
        return "paywaypage"
    }

}
