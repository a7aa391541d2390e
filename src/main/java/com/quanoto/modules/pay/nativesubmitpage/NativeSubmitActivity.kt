/*
 * Hosts the native order-submission page: it reads a LaunchPayModel from the launching intent,
 * hands it to NativeSubmitViewModel, and renders each pageData emission into a dynamic container.
 * Clicks inside the rendered page arrive as KlButtonClickEvent through EventBus and are routed by
 * bizType to the matching view-model method. initView must run before initData, because the
 * observer and the retry listener use the container and loading view it looks up. On destroy,
 * paired start/end tracking events are completed, and a cancelled result is broadcast for H5
 * launches whose order was never submitted.
 */
package com.quanoto.modules.pay.nativesubmitpage

import com.bradelor.loading.KLLoadingView
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider

import com.alibaba.fastjson.JSONObject
import com.quanoto.modules.brick.component.BaseActivity
import com.quanoto.modules.dynamicContainer.DynamicConfig
import com.quanoto.modules.dynamicContainer.KLDynamicContainerPlus
import com.quanoto.modules.pay.model.LaunchPayModel
import com.quanoto.modules.track.TrackHelper
import com.quanoto.modules.track.ut.UTCustomAction
import com.quanoto.modules.ultron.event.KlButtonClickEvent

import app.pelrito.widget.EditableNumWidget
import app.log.KLog
import app.trade.NavServiceInitializer
import app.util.DensityUtils
import app.util.StatusBarHelper
import app.util.StatusBarUtils

import de.greenrobot.event.EventBus

class NativeSubmitActivity : BaseActivity() {

    private val TAG: String = "NativeSubmitActivity"
    private lateinit var viewModel: NativeSubmitViewModel
    private lateinit var mDynamicContainer: KLDynamicContainerPlus
    /**
     * Set once when the page is created and sent again in the end event, so both events carry the
     * same start time.
     */
    private var startTime: Long = 0

    /**
     * Also feeds the tracking block names, giving "submit_start_submitpage" and
     * "submit_end_submitpage".
     */
    override fun getStatisticPageType(): String {
        return "submitpage"
    }
    override fun getStatisticExtraMap(): MutableMap<String, String> {
        return mutableMapOf("container_type" to "native")
    }
    /**
     * Views are bound before data is loaded so the pageData observer and the retry listener find
     * the container and loading view ready; EventBus registration is undone in onDestroy.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_native_submit)
        NavServiceInitializer.initialize(this)
        EventBus.getDefault().register(this)
        initView()
        initData()
        trackActivityCreate()
    }

    private fun initData() {
        // The intent must carry a LaunchPayModel under "launchModel"; if the extra is absent the
        // cast throws and creation fails.
        val launchPayModel = intent.getSerializableExtra("launchModel") as LaunchPayModel
        viewModel = ViewModelProvider(this).get(NativeSubmitViewModel::class.java)
        viewModel.initLaunchModel(launchPayModel)
        observeLiveData(viewModel)
        viewModel.requestOrderPreview(this)
        // The network-error retry repeats the same preview request that started the page.
        loadingNoNetworkListener(object : KLLoadingView.OnNetWrongRefreshListener { override fun onReloading() { viewModel.requestOrderPreview(this@NativeSubmitActivity) } })
    }

    private fun initView() {
        mTitleLayout = findViewById(R.id.title_layout)
        mLoadingView = findViewById(R.id.view_loading)
        // A clickable loading view consumes touches, so taps do not reach the page content
        // underneath while it is shown.
        mLoadingView.isClickable = true
        mDynamicContainer = findViewById(R.id.dynamic_container)
        mDynamicContainer.initWithConfig(DynamicConfig("pay"))
        // Registers the numeric-input widget factory under the identifier the rendered templates
        // use for it.
        mDynamicContainer.registerDXWidget(-5228143688856142739L, EditableNumWidget.Factory())
    }

    private fun trackActivityCreate() {
        startTime = System.currentTimeMillis()
        // The hashCode of this activity instance serves as random_id, linking this start event to
        // the matching end event.
        val action = UTCustomAction().startBuild() // UT事件
            .buildUTBlock("submit_start_${getStatisticPageType()}")
            .buildUTPageName("trade_user_analyse")
            .buildUTKey("random_id", hashCode().toString())
            .buildUTKey("start_time", startTime.toString())
            .commit()
        TrackHelper.trackAction(this, action)
    }

    private fun trackActivityDestroy() {
        // Carries both start_time and end_time so the time spent on the page can be derived from a
        // single event.
        val action = UTCustomAction().startBuild() // UT事件
            .buildUTBlock("submit_end_${getStatisticPageType()}")
            .buildUTPageName("trade_user_analyse")
            .buildUTKey("random_id", hashCode().toString())
            .buildUTKey("end_time", System.currentTimeMillis().toString())
            .buildUTKey("start_time", startTime.toString())
            .commit()
        TrackHelper.trackAction(this, action)
    }

    /**
     * 动态容器实际高度
     */
    fun getDynamicContainerHeight(): Int {
        // Before layout the container reports a height of 0, so an estimate is used: usable height
        // minus the title bar base height and the status bar, e.g. 2000 - (120 + 80) = 1800.
        return if (mDynamicContainer.height > 0) {
            mDynamicContainer.height
        } else {
            DensityUtils.getUsableHeight(context) - (StatusBarHelper.getBaseHeight() + statusBarHeight(context))
        }
    }

    /**
     * Returning without submitting an H5-launched order counts as a cancellation, so the H5 caller
     * still receives a result broadcast.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        trackActivityDestroy()
        viewModel.launchPayModel?.apply {
            if (isH5 && viewModel.orderSubmitted.not()) {
                //只有H5下单有回调取消
                sendH5PayResult()
            }
        }
    }
    /**
     * EventBus calls this method on the main thread because of its onEventMainThread name; each
     * bizType maps to one view-model handler.
     */
    fun onEventMainThread(event: KlButtonClickEvent) {
        KLog.debug(TAG,"KlButtonClickEvent", event.bizType)
        for(arg in event.args) {
            KLog.debug(TAG,"KlButtonClickEvent", "arg---${arg?.toString()}")
        }
        try {
            // A bizType that matches no branch is ignored.
            when (event.bizType) {
                "PlaceOrderClickSubmitButton" -> {//点击提交按钮
                    viewModel.onClickSubmitButton(this)
                }
                "placorderConfirmPopover" -> {
                    viewModel.onConfirmPopover(context, event.args)
                }
                "placeorderSelectInstallment" -> {
                    viewModel.onSelectInstallment(context, event.args)
                }
                "placeorderClickMultiProducts" -> {//多品
                    viewModel.onClickMultiProducts(context, event.args)
                }
                "placeOrderClickAgreementCheckbox" -> {//同意协议
                    viewModel.onClickAgreementCheckbox(context, event.args)
                }
                "placeorderClickJumpCell" -> {
                    viewModel.onClickJumpCell(context, event.args)
                }
                "placeOrderClickLogisticService" -> {//选择配送方式
                    viewModel.onClickLogisticService(context, event.args)
                }
                "packageListClickLogisticService" -> {// 包裹 选择配送方式
                    viewModel.onPackageListClickLogisticService(context, event.args)
                }
                "placeorderClickAddressSection" -> {
                    viewModel.onClickAddressSection(context, event.args)
                }
                "placeorderClickBlackCardCell" -> {
                    viewModel.onClickBlackCardCell(context, event.args)
                }
                "placeorderClickBlackCardCellMoreInfo" -> {
                    viewModel.onClickBlackCardCellMoreInfo(context, event.args)
                }
                "placeOrderDepositSwitchStatusChange" -> {//定金支付
                    viewModel.onDepositSwitchStatusChange(context, event.args, event.dxEvent)
                }
                "placeorderChangeConsumptionStatus" -> {
                    viewModel.onChangeConsumptionStatus(context, event.args, event.dxEvent)
                }
                "placeorderChangeQuantity" -> {
                    viewModel.onChangeQuantity(context, event.args, event.dxEvent)
                }
                "placeorderAmountDetailTitleSelect" -> {
                    viewModel.onAmountDetailTitleSelect(context, event.args)
                }
                "placeorderAmountDetailValueSelect" -> {
                    viewModel.onAmountDetailValueSelect(context, event.args)
                }
                "packageListTextInputChanges" -> {
                    viewModel.onPackageListTextInputChanges(context, event.args, event.dxEvent)
                }
                "placeOrderTextInputChanged" -> {
                    viewModel.onTextInputChanged(context, event.args, event.dxEvent)
                }
                "placeOrderBuyVIPButtonAction" -> {
                    viewModel.onBuyVipButtonAction(this, event.args)
                }
                "HTUNNativeDismissDialog" -> {
                    viewModel.dismissDialog()
                }
                "placeOrderRelaodPage" -> {
                    viewModel.requestOrderPreview(this)
                }
            }
        } catch (e: Exception) {
            // Any exception from a handler is logged and swallowed, so one failing click leaves
            // the page running.
            KLog.errorWithThrowable("NativeSubmitModule", "KlButtonClickEvent", "exception", e)
        }
    }

    /**
     * The default back handling runs first, then the view model is notified with this activity.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        viewModel.onBackClicked(this)
    }
    fun sendH5PayResult() {
        val intent = Intent()
        // Reports payState 2 with orderResult false, the values sent when the page closes before
        // an order is submitted.
        intent.putExtra("payState", 2)
        intent.putExtra("orderResult", false)
        intent.action = "com.quanoto.pay.result"
        // Restricting the broadcast to this app's package keeps other apps from receiving the
        // payment result.
        intent.setPackage(context.packageName)
        context.sendBroadcast(intent)
    }

    private fun statusBarHeight(context: Context): Int {
        return StatusBarUtils.getStatusBarHeight(context)
    }

    private fun observeLiveData(viewModel: NativeSubmitViewModel) {
        // Every emission hides the loading view and re-renders the whole page, including emissions
        // after a retry or a reload event.
        viewModel.pageData.observe(lifecycleOwner) { pageData ->
            endLoading()
            renderPage(pageData)
        }
    }

    private fun renderPage(pageData: JSONObject) {
        mDynamicContainer.renderData(pageData)
    }

    /**
     * Both properties return the activity itself, so the view-model calls receive it as their
     * Context and the LiveData observer is bound to its lifecycle.
     */
    val context: Context
        get() = this

    val lifecycleOwner: LifecycleOwner
        get() = this
}
