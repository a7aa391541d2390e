/*
 * Shows one order's detail page. It reads the order ids from the launching intent into
 * OrderDetailPresenter, then renders the rows the presenter returns in a ListView through a single
 * ComponentAdapter, with an OrderBottomView underneath. The presenter reports back through the
 * OrderDetailContract.View methods: loadPageContent, getOrderFailed, refreshPage,
 * updateOrderItemList, showShareRedBag and hideCancelPayed. Row reactions run in a
 * ViewActionListener that is installed on every successful load. That listener starts countdown
 * timers kept on the presenter, expands recharge rows in place and sends click tracking.
 * mPresenter is lateinit, so initPresenter must run before any lifecycle or contract method
 * touches it; onDestroy stops the timers and unregisters the presenter from EventBus.
 */
package com.quanoto.order.activity

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView

import com.quanoto.annotation.page.PageName
import app.util.DensityUtils
import android.graphics.Color
import app.order.OrderTrack
import app.order.OrderViewHelper
import app.text2.TextSizeSpan
import app.theme2.ThemeTinter
import app.theme2.TitleBarStyleSwitcher
import app.ui.corner.ListItem
import app.util.ToastUtils
import app.util.ViewAnimUtils
import com.quanoto.base.util.LogUtils
import com.quanoto.base.util.ObjectUtils
import com.quanoto.base.util.StringUtils
import com.quanoto.common.utils.NetworkUtils
import com.quanoto.modules.brick.adapter.comm.CommViewHolder
import com.quanoto.modules.brick.adapter.comm.ComponentAdapter
import com.quanoto.modules.brick.adapter.comm.DefaultViewHolderRegistry
import com.quanoto.modules.brick.adapter.comm.ViewActionListener
import com.quanoto.modules.image.ImageLoader
import com.quanoto.modules.init.TitleBarPromotionDisplay
import com.quanoto.modules.share.newarch.SharePlatformOptions
import com.quanoto.modules.track.TrackUtils
import com.quanoto.modules.track.click.ClickTracker
import com.quanoto.modules.track.exposure.ExposureTracker
import task.DelayedTask
import task.TaskExecutor
import com.quanoto.modules.brick.base.ui.BaseCompatActivity
import com.quanoto.modules.brick.image.QuanotoImageView
import com.quanoto.modules.init.TitleBarPromotionConfig
import com.quanoto.modules.statistics.BaseDotBuilder
import com.quanoto.modules.track.BaseAction
import com.quanoto.modules.track.ClickAction
import com.quanoto.modules.track.ResponseAction
import com.quanoto.modules.track.SkipAction
import com.quanoto.modules.track.ut.UTClickAction
import com.quanoto.order.OrderDetailContract
import com.quanoto.order.OrderDetailPresenter
import com.quanoto.order.R
import com.quanoto.order.holder.BackInsuranceHolder
import com.quanoto.order.holder.BlackCardDetailHolder
import com.quanoto.order.holder.DivideLineHolder
import com.quanoto.order.holder.GroupBuyHolder
import com.quanoto.order.holder.InsuranceHolder
import com.quanoto.order.holder.MessageHolder
import com.quanoto.order.holder.OrderBannerHolder
import com.quanoto.order.holder.OrderDetailAddressHolder
import com.quanoto.order.holder.OrderDetailInfoHolder
import com.quanoto.order.holder.OrderDetailRecItemHolder
import com.quanoto.order.holder.OrderInfoCopyHolder
import com.quanoto.order.holder.OrderInvoiceHolder
import com.quanoto.order.holder.OrderRechargeTitleHolder
import com.quanoto.order.holder.OrderStatusHolder
import com.quanoto.order.holder.OrderTipHolder
import com.quanoto.order.holder.OrderWareHouseHolder
import com.quanoto.order.holder.OrderWareInfoHolder
import com.quanoto.order.holder.QualityGoodsHolder
import com.quanoto.order.holder.RecommendTitleHolder
import com.quanoto.order.holder.TextButtonHolder
import com.quanoto.order.holder.WarrantyExtensionHolder
import com.quanoto.order.model.AntispamRechargeResult
import com.quanoto.order.model.DivideLineModel
import com.quanoto.order.model.Gorder
import com.quanoto.order.model.GroupBuyModel
import com.quanoto.order.model.OrderItemGoods
import com.quanoto.order.model.OrderItemList
import com.quanoto.order.model.OrderRechargeTitleModel
import com.quanoto.order.model.OrderStatusModel
import com.quanoto.order.model.OrderTipModel
import com.quanoto.modules.order.model.ShareRedGiftInfo
import com.quanoto.order.widget.OrderBottomView
import com.bradelor.loading.KLLoadingView
import com.bradelor.title.TitleLayout
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented

import de.greenrobot.event.EventBus

@PageName(name = "orderDetailPage")
class NewOrderDetailActivity : BaseCompatActivity(), TitleBarStyleSwitcher, OrderDetailContract.View {
    /**
     * Set on every onPause and consumed on the next onResume, which posts the red-bag shake again
     * once after returning.
     */
    private var checkShakeOnResume: Boolean = false
    private lateinit var mPresenter: OrderDetailPresenter
    private lateinit var mOrderDetailListView: ListView
    private lateinit var mOrderBottomView: OrderBottomView
    private lateinit var mOrderRedBagView: View
    private lateinit var mOrderRedBagImgView: QuanotoImageView
    private lateinit var mOrderRedBagNum: TextView
    /**
     * Nullable, but assigned in bindView; every row on the page, order content and recommendations
     * alike, goes through this one adapter.
     */
    private var mRecommendAdapter: ComponentAdapter? = null
    /**
     * Rebuilt on each onStart with this activity passed for all three constructor arguments; it is
     * only stored here and never read in this class.
     */
    private var titleBarPromotionDisplay: TitleBarPromotionDisplay? = null
    /**
     * Once true, shakeRedBag returns immediately, so the overlay shakes at most once per activity
     * instance, however often the runnable is posted.
     */
    private var isShake: Boolean = false

    /**
     * Captures the ShareRedGiftInfo that filled the overlay, so the share popup data and its
     * interceptor come from the same gift info.
     */
    internal inner class ShakeClickListener(private val info: ShareRedGiftInfo) : View.OnClickListener {
        @AutoDataInstrumented
        override fun onClick(v: View) {
            ClickTracker.trackClick(v)
            // Stops a shake still in progress before the popup opens.
            mOrderRedBagView.clearAnimation()
            val presenter = mPresenter
            val bundle = SharePlatformOptions.SharePopupBuilder()
                    .prepareDetails(-1, OrderDetailPresenter.shareData(info))
                    .setInterceptor(presenter.shareInterceptor(info))
            val fragmentManager = this@NewOrderDetailActivity
            // The activity itself is passed as the fragmentManager argument, and mOrderBottomView
            // is passed as the second argument.
            bundle.show(fragmentManager, mOrderBottomView)
            TrackUtils.send(this@NewOrderDetailActivity, ClickAction().startBuild().buildID(mPresenter.mGorderId).buildZone("ad").buildStructure("\u53d1\u7ea2\u5305\u6d6e\u5c42").commit())
        }
    }

    override fun getStatisticPageType(): String {
        return "orderDetailPage"
    }

    override fun getStatisticPageID(): String {
        // Empty string until initData has copied gorder_id from the intent, or when the intent
        // carried none.
        return mPresenter.mGorderId ?: ""
    }

    override fun menuItemClickDot(position: Int) {
        super.menuItemClickDot(position)
        // The status is written into the shared jumpAttributeMap only once the detail and its
        // gorder have loaded; ID, zone and position are written on every call.
        if (mPresenter!!.orderDetail != null && mPresenter!!.orderDetail!!.gorder != null) BaseDotBuilder.jumpAttributeMap["status"] = mPresenter!!.orderDetail?.gorder?.gorderStatusTitle
        BaseDotBuilder.jumpAttributeMap["ID"] = mPresenter.mGorderId
        BaseDotBuilder.jumpAttributeMap["zone"] = "\u5bfc\u822a\u83dc\u5355\u680f"
        BaseDotBuilder.jumpAttributeMap["position"] = position.toString()
    }

    override fun menuItemClickSkipAction(position: Int): BaseAction.ActionBuilder {
        var skipActionBuilder: BaseAction.ActionBuilder = SkipAction().startBuild()
        if (mPresenter!!.orderDetail != null && mPresenter!!.orderDetail!!.gorder != null) skipActionBuilder.buildStatus(mPresenter!!.orderDetail?.gorder?.gorderStatusTitle)
        // Carries the same ID and position as menuItemClickDot, but with the UT block
        // "navigation_menu_bar".
        skipActionBuilder = skipActionBuilder.buildID(mPresenter.mGorderId).buildUTBlock("navigation_menu_bar").buildPosition(position.toString())
        return skipActionBuilder
    }

    override fun inflateLayoutId(): Int {
        return R.layout.new_order_detail_activity
    }

    override fun initDefaultTitleLayout() {
        mTitleLayout = findViewById(R.id.order_detail_title)
    }

    override fun bindView() {
        mLoadingView = findViewById(R.id.order_detail_loading)
        mOrderBottomView = findViewById(R.id.order_detail_bt_container)
        mOrderBottomView!!.setLoadingListener(this)
        mOrderDetailListView = findViewById(R.id.order_detail_listview)
        mOrderRedBagView = findViewById(R.id.order_detail_share_rl)
        mOrderRedBagImgView = findViewById(R.id.order_detail_shake_view)
        mOrderRedBagNum = findViewById(R.id.order_detail_share_num_tv)
        // Registers 21 holder classes, one per row type the page can show; the registry decides
        // which holder renders each ListItem.
        mRecommendAdapter = ComponentAdapter(DefaultViewHolderRegistry().register(RecommendTitleHolder::class.java).register(OrderDetailRecItemHolder::class.java).register(OrderStatusHolder::class.java).register(TextButtonHolder::class.java).register(OrderDetailAddressHolder::class.java).register(OrderRechargeTitleHolder::class.java).register(OrderTipHolder::class.java).register(OrderInfoCopyHolder::class.java).register(OrderInvoiceHolder::class.java).register(DivideLineHolder::class.java).register(OrderDetailInfoHolder::class.java).register(OrderWareHouseHolder::class.java).register(QualityGoodsHolder::class.java).register(OrderWareInfoHolder::class.java).register(InsuranceHolder::class.java).register(WarrantyExtensionHolder::class.java).register(BackInsuranceHolder::class.java).register(BlackCardDetailHolder::class.java).register(MessageHolder::class.java).register(GroupBuyHolder::class.java).register(OrderBannerHolder::class.java))
        // The activity acts as the adapter's dotter, so row holders report tracking through this
        // page.
        mRecommendAdapter?.dotter = this
        mOrderDetailListView!!.adapter = mRecommendAdapter
        // Makes the list an exposure container; shouldExposure returning true keeps exposure
        // tracking on for this page.
        ExposureTracker.bindContainer(this, mOrderDetailListView as ViewGroup)
    }

    override fun initPresenter() {
        mPresenter = OrderDetailPresenter()
        mPresenter!!.attachView(this)
    }

    override fun initData() {
        // The no-network view's retry calls loadOrderDetail with the ids already stored on the
        // presenter.
        loadingNoNetworkListener(object : KLLoadingView.OnNetWrongRefreshListener {
            override fun onReloading() {
                mPresenter!!.loadOrderDetail()
            }
        })
        showLoadingNoTranslate()
        val intent = intent
        mPresenter.mGorderId = intent.getStringExtra("gorder_id")
        mPresenter.mOrderId = intent.getStringExtra("order_id")
        // Falls back to 0 when the intent has no merged_status extra.
        mPresenter.mergedStatus = intent.getIntExtra("merged_status", 0)
        // A load starts only for a non-blank gorder id; otherwise the user sees a load-failure
        // toast and no request is made.
        if (StringUtils.isNotBlank(mPresenter.mGorderId)) {
            mPresenter!!.loadOrderDetail()
        } else {
            ToastUtils.show((mPresenter.view as Context).getString(R.string.load_fail))
        }
    }

    override fun shouldExposure(): Boolean {
        return true
    }

    override fun onStart() {
        super.onStart()
        titleBarPromotionDisplay = TitleBarPromotionDisplay(this, this, this)
    }

    override fun onResume() {
        super.onResume()
        if (checkShakeOnResume) {
            checkShakeOnResume = false
            // Reposts the shake 700 ms after coming back from a pause; shakeRedBag still skips it
            // if it has already shaken or the overlay is hidden.
            TaskExecutor.getInstance().postDelayed(shakeRun, 700)
        }

        if (mPresenter!!.reloadOnResume) {
            // The flag is cleared right after the reload, so one request to reload causes exactly
            // one reload.
            mPresenter!!.loadOrderDetail()
            mPresenter!!.reloadOnResume = false
        }
    }

    /**
     * Held as a single field, so that removeCallbacks in onPause targets the same object that
     * onResume posts.
     */
    private val shakeRun = Runnable { this.shakeRedBag() }

    override fun onPause() {
        super.onPause()
        checkShakeOnResume = true
        TaskExecutor.getInstance().removeCallbacks(shakeRun)
    }

    override fun onDestroy() {
        // Each timer is null-checked before use, since a timer exists only if a row with a
        // positive countdown has been bound.
        if (mPresenter!!.statusTimer != null) mPresenter!!.statusTimer!!.cancel()
        if (mPresenter!!.statusTimer != null) mPresenter!!.statusTimer!!.onFinish()
        if (mPresenter!!.groupBuyTimer != null) mPresenter!!.groupBuyTimer!!.cancel()
        mPresenter!!.groupBuyTimer = null
        // The presenter is unregistered from the default EventBus before super.onDestroy runs.
        EventBus.getDefault().unregister(mPresenter)
        super.onDestroy()
    }

    override fun getOrderFailed(error: String, errorCode: Int) {
        endLoading()
        // Only a toast when the network is up and the code is not -90006. For that code, or with
        // no network, the list and bottom bar are hidden and the no-network view is shown, and its
        // retry reloads the order.
        if (NetworkUtils.isNetworkAvailable() && errorCode != -90006) {
            ToastUtils.show(error)
        } else {
            mOrderDetailListView!!.visibility = View.GONE
            mOrderBottomView!!.visibility = View.GONE
            showLoadingNoNetwork()
        }
        // Logged as a failed getOrderDetail result, with the error code as a string.
        OrderTrack.trackResult(this, "orderDetail", "getOrderDetail", errorCode.toString(), error, false)
    }

    override fun loadPageContent(list: ArrayList<ListItem>, gorder: Gorder) {
        endLoading()
        OrderTrack.trackResult(this, "orderDetail", "getOrderDetail", "0", "", true)
        // The bottom bar is filled from the gorder and the id of its first order.
        mOrderBottomView!!.setData(gorder, 1, gorder.orderListFirst.orderId, -1)
        mOrderBottomView!!.visibility = View.VISIBLE
        mRecommendAdapter?.replaceItems(list)
        // A new listener is installed on every load, capturing this gorder, so row callbacks
        // always see the order from the latest load.
        mRecommendAdapter?.listener = (object : ViewActionListener {
            override fun onBindAction(holder: CommViewHolder<*>, position: Int) {
                if (holder is OrderInvoiceHolder) {
                    // Runs on every bind, so recycled invoice rows are always given the current
                    // gorder and order ids.
                    holder.setIds(gorder.gorderId, gorder.orderListFirst.orderId)
                }
            }

            // Dispatches on the holder's type; holders not matched below cause no action here.
            override fun onAfterAction(holder: CommViewHolder<*>, position: Int, subPosition: Int) {
                if (holder is BlackCardDetailHolder) {
                    OrderViewHelper.showBlackCardDetail(this@NewOrderDetailActivity, holder.t)
                } else if (holder is OrderRechargeTitleHolder) {
                    val presenter = mPresenter
                    val rechargeTitleModel: OrderRechargeTitleModel = holder.t
                    val result: AntispamRechargeResult = rechargeTitleModel.result
                    // Insert a divider, the optional antispam tip and the recharge rows right below the title
                    val rechargeList = ArrayList<ListItem>()
                    val divideLine = DivideLineModel()
                    divideLine.height = 1
                    divideLine.colorId = R.color.color_f0f0f0
                    // 10 dp is converted to pixels for the divider's left inset.
                    divideLine.leftPadding = DensityUtils.dpToPx(10)
                    rechargeList.add(divideLine)
                    // The tip row is added only when the antispam tip is non-empty.
                    if (!TextUtils.isEmpty(result.antispamTip)) {
                        val tipModel = OrderTipModel()
                        tipModel.tip = result.antispamTip
                        rechargeList.add(tipModel)
                    }
                    rechargeList.addAll(OrderDetailPresenter.buildRechargeRows(result.rechargeInfos))
                    // Inserted right after the title. For a title at position 4 with a tip and two
                    // recharge rows, the divider goes to 5, the tip to 6 and the rows to 7 and 8,
                    // and every later row moves down by four. refreshPage then swaps the whole
                    // list into the adapter.
                    presenter.items.addAll(position + 1, rechargeList)
                    presenter.view.refreshPage(presenter.items)
                } else if (holder is QualityGoodsHolder) {
                    TrackUtils.send(this@NewOrderDetailActivity, ClickAction().startBuild().buildCurrentPage("orderDetail").buildActionType("\u6b63\u54c1banner\u6309\u94ae\u7684\u70b9\u51fb").buildID(mPresenter.mGorderId).buildZone("\u8ba2\u5355\u8be6\u60c5\u9875\u6b63\u54c1banner\u6309\u94ae\u7684\u70b9\u51fb").commit())
                } else if (holder is OrderStatusHolder) {
                    val presenter = mPresenter
                    val statusModel: OrderStatusModel = holder.t
                    // A timer starts only for a positive countdown. Any earlier status timer is
                    // cancelled first, so rebinding the row never leaves two running, and the
                    // presenter keeps the reference so onDestroy can stop it.
                    if (statusModel.countDown > 0L) {
                        presenter.statusTimer?.cancel()
                        presenter.statusTimer = OrderDetailPresenter.statusTimer(statusModel, holder, statusModel.countDown)
                        LogUtils.d("OrderDetailActivity OrderStatusCount -->> " + statusModel.countDown)
                        presenter.statusTimer?.start()
                    }
                } else if (holder is GroupBuyHolder) {
                    val presenter = mPresenter
                    val groupBuyModel: GroupBuyModel = holder.t
                    // Follows the same rule as the status timer, applied to the group-buy
                    // countdown held separately on the presenter.
                    if (groupBuyModel.countDown > 0L) {
                        presenter.groupBuyTimer?.cancel()
                        LogUtils.d("OrderDetailActivity GroupBuyCount -->> " + groupBuyModel.countDown)
                        presenter.groupBuyTimer = OrderDetailPresenter.groupBuyTimer(groupBuyModel, holder, groupBuyModel.countDown)
                        presenter.groupBuyTimer?.start()
                    }
                } else if (holder is OrderInfoCopyHolder) {
                    // Only subPosition 0 is tracked. It sends both a ClickAction and a
                    // UTClickAction, with the gorder's goods id list as a string for the ID.
                    if (subPosition == 0) {
                        TrackUtils.send(this@NewOrderDetailActivity, ClickAction().startBuild().buildActionType("\u67e5\u770b\u8be6\u60c5").buildID(gorder.goodsIdList.toString()).commit())
                        TrackUtils.send(this@NewOrderDetailActivity, UTClickAction().startBuild().buildActionType("\u67e5\u770b\u8be6\u60c5").buildID(gorder.goodsIdList.toString()).commit())
                    }
                } else if (holder is TextButtonHolder) {
                    // Only subPosition 0 is tracked, keyed by the presenter's order id and sent
                    // both as a plain click and as a UT click with its own block name.
                    if (subPosition == 0) {
                        TrackUtils.send(this@NewOrderDetailActivity, ClickAction().startBuild().buildActionType("\u5b9e\u540d\u4e0d\u4e00\u81f4\u63d0\u793a\u680f\u8865\u5145\u6309\u94ae\u70b9\u51fb").buildID(mPresenter!!.mOrderId).buildZone("\u5b9e\u540d\u4e0d\u4e00\u81f4\u4fe1\u606f").buildPosition("\u8865\u5145\u8eab\u4efd\u4fe1\u606f\u6309\u94ae").commit())
                        TrackUtils.send(this@NewOrderDetailActivity, UTClickAction().startBuild().buildActionType("\u5b9e\u540d\u4e0d\u4e00\u81f4\u63d0\u793a\u680f\u8865\u5145\u6309\u94ae\u70b9\u51fb").buildID(mPresenter!!.mOrderId).buildUTBlock("real_name_inconsistency_information").builderUTPosition("\u8865\u5145\u8eab\u4efd\u4fe1\u606f\u6309\u94ae").commit())
                    }
                }
            }
        })
        mOrderDetailListView!!.visibility = View.VISIBLE
    }

    override fun updateOrderItemList(orderItemList: OrderItemList) {
        if (mRecommendAdapter != null) {
            val count = mRecommendAdapter!!.count
            // Linear scan that stops at the first OrderItemGoods whose orderItemId matches. That
            // item is updated in place with the ids of the incoming order item list.
            for (i in 0 until count) {
                val baseHolderModel = mRecommendAdapter!!.getItem(i)
                if (baseHolderModel is OrderItemGoods && TextUtils.equals(baseHolderModel.orderItemId, orderItemList.orderItemId)) {
                    baseHolderModel.update(this, orderItemList, baseHolderModel.getGorderId(), orderItemList.orderId)
                    break
                }
            }
            // Runs even when no row matched, so the list redraws either way.
            mRecommendAdapter!!.notifyDataSetChanged()
        }
    }

    override fun hideCancelPayed(hideCancelPayed: Boolean) {
        // Only stores the flag on the bottom view; nothing here redraws it.
        mOrderBottomView!!.hideCancelPayed = hideCancelPayed
    }

    override fun refreshPage(list: ArrayList<ListItem>) {
        // Replaces every row; the listener set in loadPageContent is kept.
        mRecommendAdapter?.replaceItems(list)
    }

    override fun getTitleBarPromotionKey(): String {
        return "otherPage"
    }

    override fun changeTitleBarIcon2PromotionStyle(titleBarPromotionConfig: TitleBarPromotionConfig) {
        // titleLayout resolves to getTitleLayout, which returns mTitleLayout, so this null check
        // guards the same field used on the next lines.
        if (titleLayout != null) {
            ThemeTinter.tintTitleBar(titleLayout!!, Color.WHITE)
            mTitleLayout!!.setHintColor(-0x1, -0x10000)
        }
    }

    /**
     * Empty, so returning to the normal style leaves the promotion tint in place; the background
     * hooks below are empty too.
     */
    override fun changeTitleBarIcon2NormalStyle() {
    }

    override fun changeTitleBarBackground2PromotionStyle(titleBarPromotionConfig: TitleBarPromotionConfig) {

    }

    override fun changeTitleBarBackground2NormalStyle() {

    }

    override fun getTitleLayout(): TitleLayout? {
        return mTitleLayout
    }

    override fun showShareRedBag(redInfo: ShareRedGiftInfo?) {
        // The overlay appears only when there is gift info with a positive package count;
        // otherwise it is hidden.
        if (redInfo != null && redInfo.getRedPackageNum() > 0) {
            mOrderRedBagView!!.visibility = View.VISIBLE
            mOrderRedBagImgView!!.setAspectRatio(1f)
            ImageLoader.load(redInfo.getRedGiftImg(), mOrderRedBagImgView, 65, 65)
            val text = redInfo.getRedGiftMsg()
            val number = redInfo.getRedPackageNum()
            var moneySpan = 11
            var textSize = 16
            // Counts above 9 get a smaller layout. For 12, the message span drops to 9 and the
            // text size to 14 with a 1 dp top-left padding. For 5, the values stay at 11 and 16,
            // with no padding change.
            if (number > 9) {
                mOrderRedBagNum!!.setPadding(DensityUtils.dpToPx(1), DensityUtils.dpToPx(1), 0, 0)
                moneySpan = 9
                textSize = 14
            }
            val moneyNum = number.toString()
            // Cleared before appending, so repeated calls never stack old text; with an empty
            // message the view stays empty.
            mOrderRedBagNum!!.text = ""
            mOrderRedBagNum!!.textSize = textSize.toFloat()
            if (ObjectUtils.isNotEmpty(text)) {
                val builder = SpannableStringBuilder(text + moneyNum)
                // The span covers only the message characters, not the count that follows. A
                // four-character message with count 12 gives size 9 on characters 0 to 4, while
                // the digits 12 keep the view's size of 14.
                builder.setSpan(TextSizeSpan(moneySpan), 0, text.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                mOrderRedBagNum!!.append(builder)
            }
            // The shake is posted through a DelayedTask that wraps shakeRun together with this
            // activity, 700 ms after the overlay is shown.
            TaskExecutor.getInstance().postTaskDelayed(DelayedTask(shakeRun, this), 700)
            mOrderRedBagView!!.setOnClickListener(ShakeClickListener(redInfo))
            // A response event in zone "ad" is sent each time the overlay is shown, keyed by the
            // gorder id.
            TrackUtils.send(this, ResponseAction().startBuild().buildID(mPresenter.mGorderId).buildZone("ad").buildStructure("\u53d1\u7ea2\u5305\u6d6e\u5c42").commit())
        } else {
            mOrderRedBagView!!.visibility = View.GONE
        }
    }

    private fun shakeRedBag() {
        if (isShake) return
        // The overlay shakes only while it is visible; if it is hidden, isShake stays false so a
        // later post can still shake it.
        if (mOrderRedBagView!!.visibility == View.VISIBLE) {
            isShake = true
            ViewAnimUtils.shake(mOrderRedBagView)
        }
    }
}
