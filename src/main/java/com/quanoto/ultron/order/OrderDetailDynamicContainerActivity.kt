/*
 * Shows one order's detail page: a dynamic container renders a JSON response fetched by gorderId,
 * and then a share red packet component is picked out of the rendered data to show a draggable red
 * packet that shakes once and opens a share popup. Order events arriving over EventBus reload the
 * page, close it, defer a reload to onResume, or run button, invoice, after-sale, share and
 * recharge actions, filtered by gorderId or by being the top activity. The shake runnable is
 * shared by showShareRedBag, onPause and onResume, which coordinate through checkShakeOnResume.
 * The views are bound in bindView, so buildOrderDetailPage must not run before it.
 */
package com.quanoto.ultron.order

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.quanoto.aftersale.activity.AfterSaleChooseTypeActivity
import com.quanoto.aftersale.activity.ReturnGoodsActivity
import com.quanoto.interactor.ApiRepository
import com.quanoto.interactor.ApiRequest
import com.quanoto.interactor.PassThroughUseCase
import com.quanoto.interactor.Status
import com.quanoto.modules.brick.base.ui.BaseCompatActivity
import com.quanoto.modules.brick.component.CallbackHolder
import com.quanoto.modules.brick.image.ImageOptions2
import com.quanoto.modules.brick.image.QuanotoImageView
import com.quanoto.modules.dynamicContainer.ContentRenderer
import com.quanoto.modules.dynamicContainer.DynamicConfig
import com.quanoto.modules.dynamicContainer.KLDynamicContainerPlus
import com.quanoto.modules.event.OrderEvent
import com.quanoto.modules.init.TitleBarPromotionConfig
import com.quanoto.modules.init.TitleBarPromotionDisplay
import com.quanoto.modules.main.csection.container.model.RecFeedTabModel
import com.quanoto.modules.main.manager.RecFeedManager2
import com.quanoto.modules.net.QuanotoRequestEngine
import com.quanoto.modules.share.core.model.ShareMeta.BaseShareData
import com.quanoto.modules.share.newarch.SharePlatformOptions
import com.quanoto.modules.share.newarch.model.ShareMeta.WeiXinShareData
import com.quanoto.modules.track.SkipAction
import com.quanoto.modules.ultron.event.UltronOrderEvent
import com.quanoto.modules.order.activity.PDFActivity
import com.quanoto.order.model.BlackCardMoneyDetail
import com.quanoto.order.model.GroupBuyShare
import com.quanoto.modules.order.model.ShareRedGiftInfo
import com.quanoto.order.widget.RedBagDragLayout
import com.quanoto.ultron.order.model.ButtonParamsModel
import com.quanoto.ultron.order.model.InvoiceParamsModel
import com.quanoto.ultron.order.utils.ActionButtonManager
import com.quanoto.ultron.order.utils.AntispamRechargeHelper
import com.quanoto.ultron.order.utils.OrderNavigationUtils
import com.quanoto.ultron.order.widget.OrderDetailContainerFeedTitleWidget
import com.bradelor.loading.KLLoadingView
import com.bradelor.title.TitleLayout
import com.taobao.android.ultron.common.model.IDMComponent
import app.util.ActivityStack
import app.util.DensityUtils
import app.util.ObjectUtils
import app.util.ToastUtils
import app.util.ViewAnimUtils
import app.util3.createSingleEntryMap
import app.share.ShareFiles
import app.share.image.ShareImageGenerator
import app.bridge.JsonBridgeHandler
import app.config.ConfigService
import app.dialog.DialogFactory
import app.dialog.DialogFactory2
import app.image2.ImageLoaderManager
import app.order.OrderActions
import app.order.OrderViewHelper
import app.theme2.ThemeTinter
import app.theme2.TitleBarStyleSwitcher
import app.text2.TextSizeSpan
import com.quanoto.modules.track.TrackUtils
import app.trade.NavServiceInitializer
import account.ServiceRegistry
import refund.RefundApi
import router.RouteRequest
import router.RouterInitializer
import share.ShareHelper
import task.DelayedTask
import task.TaskExecutor
import de.greenrobot.event.EventBus
import java.util.HashMap

/**
 * 订单详情页
 */
class OrderDetailDynamicContainerActivity : BaseCompatActivity(), TitleBarStyleSwitcher {

    /**
     * Set in onPause and cleared in onResume, where the pending shake is posted again; while it is
     * true, shakeRedBag does nothing.
     */
    private var checkShakeOnResume = false
    /**
     * These lateinit views are assigned in bindView; reading any of them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mDynamicContainer: KLDynamicContainerPlus
    private lateinit var mOrderRedBagView: View
    private lateinit var mOrderRedBagLayout: RedBagDragLayout
    private lateinit var mOrderRedBagImgView: QuanotoImageView
    private lateinit var mOrderRedBagNum: TextView
    /** 红包是否晃动过 */
    private var isShake = false
    /** 页面恢复时是否重新加载详情数据 */
    private var refreshOnResume = false

    /**
     * Falls back to an empty string when the extra is missing; used as the statistic page ID, as a
     * request parameter and as the filter for incoming events.
     */
    private val mGorderId by lazy { intent.getStringExtra(KEY_GORDER_ID) ?: "" }
    private val mOrderId by lazy { intent.getStringExtra(KEY_ORDER_ID) ?: "" }
    /**
     * Defaults to 0 when the extra is absent; orderId is sent with the request only when this is
     * 0.
     */
    private val merge by lazy { intent.getIntExtra(KEY_MERGED_STATUS, 0) }
    private var nextPageIndex = 0

    /** 通用推荐流manager */
    var recFeedManager: RecFeedManager2? = null
    /**
     * Tracking keys, filled in initData with gOrderId and orderId and passed to track events and
     * SkipAction blocks; it stays empty until initData runs.
     */
    private val mDotInfo = HashMap<String, String>(4)

    /**
     * A new instance is created on every onStart, replacing the previous one.
     */
    private var titleBarPromotionDisplay: TitleBarPromotionDisplay? = null

    /**
     * Returns the activity itself, so anonymous callbacks, where this means the callback, can
     * still reach the activity.
     */
    val context: OrderDetailDynamicContainerActivity
        get() = this

    override fun shouldExposure(): Boolean {
        return true
    }

    override fun getStatisticPageID(): String {
        return mGorderId
    }

    override fun getStatisticPageType(): String {
        return "orderDetailPage"
    }

    override fun getTitleBarPromotionKey(): String {
        return "otherPage"
    }

    override fun getTitleLayout(): TitleLayout? {
        return mTitleLayout
    }

    override fun changeTitleBarIcon2NormalStyle() {
    }

    override fun changeTitleBarBackground2PromotionStyle(promotionConfig: TitleBarPromotionConfig) {
    }

    override fun changeTitleBarBackground2NormalStyle() {
    }

    /**
     * Does nothing when there is no title layout; otherwise it tints the bar icons white and sets
     * the hint colors to white and red.
     */
    override fun changeTitleBarIcon2PromotionStyle(promotionConfig: TitleBarPromotionConfig) {
        getTitleLayout() ?: return

        ThemeTinter.tintTitleBar(getTitleLayout()!!, Color.WHITE)
        mTitleLayout.setHintColor(Color.WHITE, Color.RED)
    }

    override fun inflateLayoutId(): Int {
        return R.layout.cs_activity_order_detail_dynamic_container
    }

    override fun initDefaultTitleLayout() {
        mTitleLayout = findViewById(R.id.title_layout)
    }

    override fun bindView() {
        super.bindView()
        mLoadingView = findViewById(R.id.order_detail_loading_view)
        mDynamicContainer = findViewById(R.id.dynamic_container_layout)
        // Auto refresh is off, so every load goes through buildOrderDetailPage.
        mDynamicContainer.initWithConfig(DynamicConfig("orderdetail").apply {
            autoRefresh = false
        })
        // The rec feed widget is registered here, before any render, so the container can resolve
        // the quanoto_common_recfeed component on its first render.
        initRecFeed()
        mOrderRedBagView = findViewById(R.id.order_detail_share_rl)
        mOrderRedBagImgView = findViewById(R.id.order_detail_shake_view)
        mOrderRedBagNum = findViewById(R.id.order_detail_share_num_tv)
        mOrderRedBagLayout = findViewById(R.id.ultron_order_detail_red)
        // After each render, the red packet layout's bottom margin is set to the container's
        // bottomSafeMargin; this only happens when its layout params are MarginLayoutParams.
        mDynamicContainer.setRenderFinishedListener {
            mOrderRedBagLayout.layoutParams?.let { params ->
                if (params is ViewGroup.MarginLayoutParams) {
                    params.bottomMargin = mDynamicContainer.bottomSafeMargin
                    mOrderRedBagLayout.layoutParams = params
                }
            }
        }
    }

    override fun getStatisticExtraMap(): MutableMap<String, String>? {
        return createSingleEntryMap("dynamicViewVersion", "2")
    }

    override fun initData() {
        super.initData()
        // The loading view is shown before the first request and hidden by endLoading in both the
        // success and error callbacks.
        showLoadingNoTranslate()
        buildOrderDetailPage()
        // A retry from the no-network view rebuilds the page with the same request.
        loadingNoNetworkListener(object : KLLoadingView.OnNetWrongRefreshListener {
            override fun onReloading() {
                buildOrderDetailPage()
            }
        })
        // Load-more sends the same request as the first load, since the request map built in
        // loadData has no paging field.
        mDynamicContainer.setOnLoadMoreListener {
            buildOrderDetailPage()
        }
        // The request started above is asynchronous, so these keys are in place before its
        // callbacks read mDotInfo.
        mDotInfo["gOrderId"] = mGorderId
        mDotInfo["orderId"] = mOrderId
    }

    private fun buildOrderDetailPage() {
        /**
         * 初始化详情页面数据
         */
         loadData(object : QuanotoRequestEngine.ResponseCallback<JSONObject?> {

             // On failure the loading view is ended and the server message is toasted; the
             // rendered content is left as it was.
             override fun onError(i: Int, s: String?, t: Any?) {
                 endLoading()
                 ToastUtils.showTextToast(s)
             }

          override fun onSuccess2(jsonObject: JSONObject?) {
              endLoading()
              mDynamicContainer.renderData(jsonObject)
              nextPageIndex++
              val hasMore = !(jsonObject?.getJSONObject("global")?.getBoolean("hasMore")?:false)
              mDynamicContainer.finishLoadMore(hasMore)
              //拆解分享赠送开团红包的数据
              var tag: IDMComponent? = null
              val data = mDynamicContainer.allData
              for (idmComponent in data) {
                  if (TextUtils.equals("shareRedPacketGiftVO", idmComponent.tag)) {
                      tag = idmComponent
                      break
                  }
              }
              // Null when no such component exists or it has no shareRedGiftVO field; fastjson
              // then parses null text to null, and showShareRedBag hides the red packet.
              val item = tag?.fields?.getString("shareRedGiftVO")
              val info = JSON.parseObject(item,ShareRedGiftInfo::class.java)
              showShareRedBag(info)
          } })
    }

    /**
     * Statuses -2 and 0 first ask RefundApi whether after-sale can be applied; any other status
     * opens ReturnGoodsActivity directly.
     */
    fun onAfterSaleClick(backMoneyStatus: Int, orderItemId: String) {
        //状态为 -2 或 0 时先校验能否申请售后
        if (backMoneyStatus == -2 || backMoneyStatus == 0) {
            RefundApi.checkRefund(orderItemId, object : CallbackHolder.Callback2<Any> {
                override fun onSuccess(response: Any) {
                    // When the check passes, an apply event is tracked and the type chooser opens
                    // with a SkipAction that carries mDotInfo.
                    TrackUtils.trackEvent("commodity", "aftersaleapply", null, mDotInfo)
                    RouterInitializer.createRouter(context)
                            .target(AfterSaleChooseTypeActivity::class.java)
                            .putExtra<RouteRequest>("orderItemId", orderItemId)
                            .putExtra<RouteRequest>("com_quanoto_modules_track_skip_action", SkipAction()
                                    .startBuild()
                                    .buildUTBlock("commodity")
                                    .builderUTPosition("售后")
                                    .buildUTKeys(mDotInfo)
                                    .commit())
                            .open()
                }

                // When the check fails, a dialog shows the server message, and its confirm button
                // passes the failure code to retryAfterSale.
                override fun onFail(code: Int, message: String) {
                    DialogFactory.getInstance()
                            .createMessageDialogWithButton(
                                    context,
                                    message,
                                    context.getString(R.string.billpage_for_one_know)) {
                                retryAfterSale(code, context, orderItemId)
                            }
                            .show()
                }

                private fun retryAfterSale(code: Int, context: Context, reqOrderItemId: String?) {
                    //code 为 -420 时仍进入售后类型选择页
                    if (code == -420) {
                        TrackUtils.trackEvent("commodity", "aftersaleseven", null, mDotInfo)
                        RouterInitializer.createRouter(context).target(AfterSaleChooseTypeActivity::class.java).putExtra<RouteRequest>("orderItemId", reqOrderItemId)
                                .putExtra<RouteRequest>("com_quanoto_modules_track_skip_action", SkipAction().startBuild().buildUTBlock("commodity").builderUTPosition("售后").buildUTKeys(mDotInfo).commit())
                                .open()
                    } else {
                        TrackUtils.trackEvent("commodity", "aftersalefail", null, mDotInfo)
                    }
                }
            })
        } else {
            TrackUtils.trackEvent("commodity", "aftersaledetail", null, mDotInfo)
            RouterInitializer.createRouter(context).target(ReturnGoodsActivity::class.java)
                    .putExtra<RouteRequest>("orderItemId", orderItemId)
                    .putExtra<RouteRequest>("com_quanoto_modules_track_skip_action", SkipAction()
                            .startBuild()
                            .buildUTBlock("commodity")
                            .builderUTPosition("售后")
                            .commit())
                    .open()
        }
    }

    /**
     * With a null callback no request is made.
     */
    private fun loadData(callback: QuanotoRequestEngine.ResponseCallback<JSONObject?>?) {

        callback ?: return
        val map = HashMap<String, String>()
        map["gorderId"] = mGorderId
        // Merged orders, or orders with an empty orderId, are requested by gorderId alone.
        if (merge == 0 && !TextUtils.isEmpty(mOrderId)) {
            map["orderId"] = mOrderId
        }
        var actionName = "mtop.quanoto.tradecenter.orderdetail.get"
        var ribbonName = "default"

        // The check is != false, so a missing config (null) or true keeps the mtop API; only an
        // explicit false switches to the gateway path with the faas ribbon.
        val useMtop = ServiceRegistry.getService(ConfigService::class.java)
                .getConfigGroup("use_mtop_request", "orderDetailUltronConfig", Boolean::class.java, null) != false
        if (!useMtop) {
            actionName = "/gw/tradecenter/orderDetail"
            ribbonName = "faas"
        }

        val request = ApiRequest.Builder(actionName, "1.0")
                .setPost(true)
                .build()
        // The use case runs in lifecycleScope and its LiveData is observed with this activity as
        // owner, so results arrive only while the activity is active; statuses other than SUCCESS
        // and ERROR are ignored.
        PassThroughUseCase(ApiRepository(ribbonName, request, JSONObject::class.java))
                .execute(map, lifecycleScope).observe(this, { modelResponse ->
            when (modelResponse.status) {
                Status.SUCCESS -> {
                    callback.onSuccess2(modelResponse.data)
                }
                Status.ERROR -> {
                    // Errors are always reported with code 0 and no extra object; only the message
                    // is passed on.
                    callback.onError(0, modelResponse.message, null)
                }
                else -> {
                }
            }
        })
    }

    /**
     * Shakes at most once per activity instance, since isShake is only ever set to true, and only
     * while the red packet is visible.
     */
    private fun shakeRedBag() {
        // A run while paused is skipped and left to onResume.
        if (isShake || checkShakeOnResume ||
            mOrderRedBagView.visibility != View.VISIBLE) {
            return
        }
        isShake = true
        ViewAnimUtils.shake(mOrderRedBagView)
    }

    /**
     * The same Runnable instance is posted and removed, so onPause can cancel a shake that is
     * still pending.
     */
    private val shakeRun = Runnable { shakeRedBag() }

    /**
     * show RedBag
     */
    fun showShareRedBag(info: ShareRedGiftInfo?) {
        // A null info or a count of zero or less hides the red packet, for example when no share
        // component came back.
        if (info == null || info.getRedPackageNum() <= 0) {
            mOrderRedBagView.visibility = View.GONE
            return
        }
        mOrderRedBagView.visibility = View.VISIBLE
        // The image is square and loaded at 65 by 65.
        mOrderRedBagImgView.setAspectRatio(1f)
        ImageLoaderManager.displayImage(ImageOptions2().setUrl(info.getRedGiftImg()).setSize(65, 65)
                .setDraweeView(mOrderRedBagImgView))
        val title = info.getRedGiftMsg()
        val num = info.getRedPackageNum()
        var size = 16
        var subSize = 11
        // Two-digit counts shrink both sizes by 2 and add a scaled 1 px top and left padding; for
        // example num 12 gives text size 14 and title size 9, while num 3 keeps 16 and 11 with no
        // padding.
        if (num > 9) {
            size -= 2
            subSize -= 2
            mOrderRedBagNum.setPadding(DensityUtils.scaleInt(1), DensityUtils.scaleInt(1), 0, 0)
        } else {
            mOrderRedBagNum.setPadding(0, 0, 0, 0)
        }
        //拼接字符串
        val numStr = num.toString() + ""
        // The text is cleared and then appended, so when the title is empty the view shows
        // nothing, not even the count.
        mOrderRedBagNum.text = ""
        mOrderRedBagNum.textSize = size.toFloat()
        if (ObjectUtils.notEmpty(title)) {
            val str = SpannableStringBuilder(title + numStr)
            // The span covers only the title characters; for example a 4-character title with num
            // 12 draws characters 0 to 4 at size 9 and "12" at the view's size 14.
            str.setSpan(TextSizeSpan(subSize), 0, title.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            mOrderRedBagNum.append(str)
        }
        // The shake starts 700 ms later; if the activity pauses first, onPause removes it and
        // onResume posts it again.
        TaskExecutor.getInstance().postTaskDelayed(DelayedTask(shakeRun, this), 700)
        // A click stops any running shake animation and opens the share popup anchored to the
        // container.
        mOrderRedBagView.setOnClickListener {
            mOrderRedBagView.clearAnimation()
            shareRedBag(info, mDynamicContainer)
        }
    }

    /**
     * share shareRedbag
     */
    private fun shareRedBag(info: ShareRedGiftInfo, anchorView: View) {
        // The default share data comes from the info fields with style 0; for Qzone the
        // description joins the title and a URL built by ShareHelper with 5.
        SharePlatformOptions.SharePopupBuilder()
                .prepareDetails(-1, object : SharePlatformOptions.ShareDataProvider() {
                    override fun buildDefaultData(defaultData: BaseShareData): BaseShareData {
                        defaultData.title = info.getShareTitle()
                        defaultData.desc = info.getShareSubTitle()
                        defaultData.imageUrl = info.getShareLogo()
                        defaultData.linkUrl = info.getShareUrl()
                        defaultData.style = 0
                        return defaultData
                    }

                    override fun buildQzoneData(baseShareData: BaseShareData): BaseShareData {
                        baseShareData.desc = "${info.getShareTitle()} ${ShareHelper.buildShareUrl(5, info.getShareUrl())}"
                        return baseShareData
                    }
                })
                .setInterceptor(object : SharePlatformOptions.ShareClickInterceptor {
                    // Platform 1 is taken over: an image is generated from the info's order image
                    // view and shared instead, and returning true stops the default share; every
                    // other platform returns false and shares normally.
                    override fun intercept(platform: Int, shareData: BaseShareData): Boolean {
                        if (platform == 1) {
                            val shareImageGenerator = ShareImageGenerator()
                            // The timestamp makes each generated file name unique per click.
                            val name = "create_share_red_bag_big_img_" + System.currentTimeMillis()
                            shareImageGenerator.createImage(this@OrderDetailDynamicContainerActivity, this@OrderDetailDynamicContainerActivity, info.getShareOrderImageInfoView(), name, object : ShareImageGenerator.ShareImageCallback {
                                override fun onSuccess(filePath: String) {
                                    // The image path is looked up by name through ShareFiles; the
                                    // filePath passed to the callback is not used.
                                    val shareImgName = ShareFiles.getAdvertisePath(name)
                                    SharePlatformOptions.ShareLauncher().prepareDetails(
                                            -1,
                                            1,
                                            object : SharePlatformOptions.DefaultShareDataProvider() {
                                                // Puts the generated image into the intercepted
                                                // shareData with style 1 and returns that object, in
                                                // place of the provider's data.
                                                override fun buildWeiboData(weXinCircleShareData: WeiXinShareData): BaseShareData {
                                                    shareData.imageUrl = shareImgName
                                                    shareData.style = 1
                                                    return shareData
                                                }
                                            })
                                            .share(this@OrderDetailDynamicContainerActivity, 1, true)
                                }

                                // If the image cannot be generated, only a toast is shown and
                                // nothing is shared.
                                override fun onFailure() {
                                    ToastUtils.showTextToast(getString(R.string.share_image_generator_error))
                                }
                            })
                            return true
                        }
                        return false
                    }
                })
                .show(this, anchorView)

    }

    /**
     * A new map with a single gw-origin-type header is built on every read.
     */
    private val requestPlatformHead: Map<String, String>
        get() {
            val bifrostHead = HashMap<String, String>()
            bifrostHead["gw-origin-type"] = "android"
            return bifrostHead
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // EventBus registration here is paired with unregistration in onDestroy; both
        // onEventMainThread overloads receive events in between.
        NavServiceInitializer.initialize(this)
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        // After release the manager is nulled, so the rec feed renderer returns an empty list if
        // it is asked again.
        recFeedManager?.release()
        recFeedManager = null
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Events for another gorderId are ignored, but an event with an empty gorderId applies to
     * every order page; types 2 and 5 close the page, 7 does nothing, 14 defers a reload to
     * onResume, and every other type reloads now.
     */
    fun onEventMainThread(orderEvent: OrderEvent?) {
        orderEvent ?: return
        val type = orderEvent.optType
        val gOrderId = orderEvent.getgOrderId()
        if (mGorderId != gOrderId && ObjectUtils.notEmpty(gOrderId)) {
            return
        }
        when (type) {
            0, 1, 3, 4, 8, 9, 10, 11, 13, 15, 17 -> buildOrderDetailPage()
            2, 5 -> finish()
            7 -> {
            }
            12 -> buildOrderDetailPage()
            14 -> {
                refreshOnResume = true
            }
            else -> buildOrderDetailPage()
        }
    }

    /**
     * Each getContentViews call builds a new header and feed widget; the feed uses 6 as its
     * content parameter and a model with a single tab.
     */
    private fun initRecFeed() {
        recFeedManager = RecFeedManager2()
        mDynamicContainer.registerExtraNativeWidget("quanoto_common_recfeed",
            object : ContentRenderer {
                override fun getContentViews(): List<View> {
                    // Uses the manager as receiver; once it is null after onDestroy, no views are
                    // returned.
                    return recFeedManager?.run {
                        val activityContext = this@OrderDetailDynamicContainerActivity.context
                        val header = OrderDetailContainerFeedTitleWidget(activityContext)
                        val feedContentParam = RecFeedManager2.createFeedContentParam(
                            6,  RecFeedManager2.createPelriToManager(activityContext))
                        val widget = DynamicRecFeedContentWidget(activityContext, feedContentParam, this)
                        widget.tag = "recfeed"
                        val m = RecFeedTabModel().apply {
                            selectedTabIndex = 1
                            tabs = ArrayList()
                            tabs.add(RecFeedTabModel.TabModel())
                        }
                        widget.setData(m, true)
                        listOf(header, widget)
                    }
                        ?: emptyList()
                }
            })
    }

    /**
     * Cancels a pending shake and marks it to be posted again on resume, so the red packet never
     * shakes while the page is hidden.
     */
    override fun onPause() {
        super.onPause()
        checkShakeOnResume = true
        TaskExecutor.getInstance().remove(shakeRun)
    }

    override fun onResume() {
        super.onResume()
        // The repost still goes through shakeRedBag's checks, so it does nothing if the red packet
        // already shook or is hidden.
        if (checkShakeOnResume) {
            checkShakeOnResume = false
            TaskExecutor.getInstance().postDelayed(shakeRun, 700)
        }
        // Performs the reload deferred by OrderEvent type 14, once, on the next resume.
        if (refreshOnResume) {
            refreshOnResume = false
            buildOrderDetailPage()
        }
    }

    /**
     * Intent extra keys read by the lazy order fields.
     */
    companion object{
        private const val KEY_GORDER_ID = "gorder_id"
        private const val KEY_ORDER_ID = "order_id"
        private const val KEY_MERGED_STATUS = "merged_status"
    }

    override fun onStart() {
        super.onStart()

        titleBarPromotionDisplay = TitleBarPromotionDisplay(this, this, this)
    }

    /**
     * Types 1 to 3 run only for this page's gorderId, parsed from the event's JSON; types 4 to 7
     * run only while this activity is on top of the stack.
     */
    fun onEventMainThread(event: UltronOrderEvent?) {
        event ?: return
        when (event.optType) {
            1 -> {
                // Only positive action types with a JSON payload reach ActionButtonManager.
                if (event.actionType > 0 && event.event is JSONObject) {
                    val buttonParams = JSON.parseObject(event.event.toString(), ButtonParamsModel::class.java)
                    if (!TextUtils.equals(buttonParams.gorderId, mGorderId)) {
                        return
                    }
                    ActionButtonManager(this, buttonParams).onButtonClick(event.actionType)
                }
            }
            // Opens the invoice PDF with a fixed title and the URL, gorderId and orderId taken
            // from the event.
            2 -> {
                if (event.event is JSONObject) {
                    val checkModel = JSON.parseObject(event.event.toString(), InvoiceParamsModel.CheckInvoiceModel::class.java)
                    if (!TextUtils.equals(checkModel.gOrderId, mGorderId)) {
                        return
                    }
                    RouterInitializer.createRouter(this).target(PDFActivity::class.java)
                            .putExtra<RouteRequest>("PDF_TITLE", "查看发票")
                            .putExtra<RouteRequest>("PDF_URL", checkModel.invoiceUrl)
                            .putExtra<RouteRequest>("gorderId", checkModel.gOrderId)
                            .putExtra<RouteRequest>("orderId", checkModel.orderId)
                            .open()
                }
            }
            3 -> {
                if (event.event is JSONObject) {
                    val makeModel = JSON.parseObject(event.event.toString(), InvoiceParamsModel.MakeInvoiceModel::class.java)
                    if (!TextUtils.equals(makeModel.gOrderId, mGorderId)) {
                        return
                    }
                    // A non-empty tipDesc is shown as a dialog, and no invoice form is submitted.
                    if (!TextUtils.isEmpty(makeModel.tipDesc)) {
                        DialogFactory2.createCommonDialog2(this, "", makeModel.tipDesc, null, getString(R.string.billpage_for_one_know), "").show()
                        return
                    }
                    // Adds source 2 to the form before handing it to JsonBridgeHandler; nothing
                    // happens when the form is null.
                    makeModel.invoiceFormVo?.let {
                        with(it) {
                            put("source", 2)
                            ServiceRegistry.getService(JsonBridgeHandler::class.java).handleNativeCall(this@OrderDetailDynamicContainerActivity, makeModel.orderId, makeModel.gOrderId, makeModel.invoiceFormVo!!)
                        }
                    }
                }
            }
            4 -> {
                if (!ActivityStack.isTopActivity(this)) {
                    return
                }
                if (event.event is JSONObject) {
                    val blackCardMoneyDetail = JSON.parseObject(event.event.toString(), BlackCardMoneyDetail::class.java)
                    OrderViewHelper.showBlackCardDetail(this, blackCardMoneyDetail)
                }
            }
            5 -> {
                if (!ActivityStack.isTopActivity(this)) {
                    return
                }
                // These casts throw if extraMap is null or either key is missing, since null
                // cannot be cast to Int or String.
                val backMoneyStatus = event.extraMap?.get("backMoneyStatus") as Int
                val orderItemId = event.extraMap?.get("orderItemId") as String
                onAfterSaleClick(backMoneyStatus, orderItemId)
            }
            6 -> {
                if (!ActivityStack.isTopActivity(this)) {
                    return
                }
                // Parses the group-buy share data from the payload's JSON text and passes it to
                // OrderActions.
                val shareModel = JSON.parseObject(event.event.toString(), GroupBuyShare::class.java)
                OrderActions.shareGroupBuy(this, shareModel)
            }
            7 -> {
                if (!ActivityStack.isTopActivity(this)) {
                    return
                }
                val data = mDynamicContainer.getAllData()
                val virtualOrderComponent = OrderNavigationUtils.findComponentByTag("virtualOrderVO", data)
                // Runs the recharge check for the virtualOrderVO component; its refresh callback
                // reloads the container data directly rather than calling buildOrderDetailPage.
                AntispamRechargeHelper(this, virtualOrderComponent)
                    .checkAntispamRecharge(mOrderId, object : AntispamRechargeHelper.RefreshListener {
                        override fun onRefresh() {
                            mDynamicContainer.reloadData()
                        }
                    })
            }
        }
    }
}
