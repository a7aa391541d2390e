package com.quanoto.order.activity

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView

import com.quanoto.annotation.a.b
import app.util.DensityUtils
import com.quanoto.base.util.StringUtils
import com.quanoto.base.util.ar
import com.quanoto.base.util.c_2
import com.quanoto.base.util.h
import com.quanoto.base.util.s
import com.quanoto.base.util.w
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder
import com.quanoto.modules.brick.adapter.comm.f
import com.quanoto.modules.brick.base.ui.BaseCompatActivity
import com.quanoto.modules.brick.image.QuanotoImageView
import com.quanoto.modules.init.TitleBarPromotionConfig
import com.quanoto.modules.statistics.BaseDotBuilder
import com.quanoto.modules.track.BaseAction
import com.quanoto.modules.track.ClickAction
import com.quanoto.modules.track.ResponseAction
import com.quanoto.modules.track.SkipAction
import com.quanoto.modules.track.ut.UTClickAction
import com.quanoto.order.a.c
import com.quanoto.order.aa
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
import com.quanoto.order.model.ShareRedGiftInfo
import com.quanoto.order.u
import com.quanoto.order.widget.OrderBottomView
import com.bradelor.loading.KLLoadingView
import com.bradelor.title.TitleLayout
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented

import de.greenrobot.event.EventBus

@b(uQ = "orderDetailPage")
class NewOrderDetailActivity : BaseCompatActivity(), com.quanoto.modules.init.a_2, c.b {
    private var checkShakeOnResume: Boolean = false
    private lateinit var mPresenter: com.quanoto.order.c.c
    private lateinit var mOrderDetailListView: ListView
    private lateinit var mOrderBottomView: OrderBottomView
    private lateinit var mOrderRedBagView: View
    private lateinit var mOrderRedBagImgView: QuanotoImageView
    private lateinit var mOrderRedBagNum: TextView
    private var mRecommendAdapter: com.quanoto.modules.brick.adapter.comm.d? = null
    private var titleBarPromotionDisplay: com.quanoto.modules.init.b? = null
    private var isShake: Boolean = false

    internal inner class ShakeClickListener(private val info: ShareRedGiftInfo) : View.OnClickListener {
        @AutoDataInstrumented
        override fun onClick(v: View) {
            com.quanoto.modules.track.a.c.aJ(v)
            // Any running shake animation is stopped before the share panel opens.
            mOrderRedBagView.clearAnimation()
            val presenter = mPresenter
            val bundle = com.quanoto.modules.share.newarch.a_2.a_3()
                    .a(-1, com.quanoto.order.c.c.e(info))
                    .a(com.quanoto.order.c.c.f(presenter, info))
            val fragmentManager = this@NewOrderDetailActivity
            bundle.d(fragmentManager, mOrderBottomView)
            com.quanoto.modules.track.f.b(this@NewOrderDetailActivity, ClickAction().startBuild().buildID(mPresenter.gOrderId).buildZone("ad").buildStructure("\u53d1\u7ea2\u5305\u6d6e\u5c42").commit())
        }
    }

    override fun getStatisticPageType(): String {
        return "orderDetailPage"
    }

    override fun getStatisticPageID(): String {
        // When there is no order id yet, the page ID is an empty string.
        return mPresenter.gOrderId ?: ""
    }

    override fun menuItemClickDot(position: Int) {
        super.menuItemClickDot(position)
        if (mPresenter!!.dSU != null && mPresenter!!.dSU!!.getGorder() != null) BaseDotBuilder.jumpAttributeMap["status"] = mPresenter!!.dSU?.getGorder()?.gorderStatusTitle
        BaseDotBuilder.jumpAttributeMap["ID"] = mPresenter.mGorderId
        BaseDotBuilder.jumpAttributeMap["zone"] = "\u5bfc\u822a\u83dc\u5355\u680f"
        BaseDotBuilder.jumpAttributeMap["position"] = position.toString()
    }

    override fun menuItemClickSkipAction(position: Int): BaseAction.ActionBuilder {
        var skipActionBuilder: BaseAction.ActionBuilder = SkipAction().startBuild()
        if (mPresenter!!.dSU != null && mPresenter!!.dSU!!.getGorder() != null) skipActionBuilder.buildStatus(mPresenter!!.dSU?.getGorder()?.gorderStatusTitle)
        skipActionBuilder = skipActionBuilder.buildID(mPresenter.mGorderId).buildUTBlock("navigation_menu_bar").buildPosition(position.toString())
        return skipActionBuilder
    }

    override fun inflateLayoutId(): Int {
        return aa.g.activity_order_detail
    }

    override fun initDefaultTitleLayout() {
        mTitleLayout = findViewById(aa.f.order_detail_title)
    }

    override fun bindView() {
        mLoadingView = findViewById(aa.f.order_detail_loading)
        mOrderBottomView = findViewById(aa.f.order_detail_bt_container)
        mOrderBottomView!!.setLoadingListener(this)
        mOrderDetailListView = findViewById(aa.f.order_detail_listview)
        mOrderRedBagView = findViewById(aa.f.order_detail_share_rl)
        mOrderRedBagImgView = findViewById(aa.f.order_detail_shake_view)
        mOrderRedBagNum = findViewById(aa.f.order_detail_share_num_tv)
        // Each model type placed in the list needs its holder registered here, or the adapter
        // cannot bind it.
        mRecommendAdapter = com.quanoto.modules.brick.adapter.comm.d(f().N(RecommendTitleHolder::class.java).N(OrderDetailRecItemHolder::class.java).N(OrderStatusHolder::class.java).N(TextButtonHolder::class.java).N(OrderDetailAddressHolder::class.java).N(OrderRechargeTitleHolder::class.java).N(OrderTipHolder::class.java).N(OrderInfoCopyHolder::class.java).N(OrderInvoiceHolder::class.java).N(DivideLineHolder::class.java).N(OrderDetailInfoHolder::class.java).N(OrderWareHouseHolder::class.java).N(QualityGoodsHolder::class.java).N(OrderWareInfoHolder::class.java).N(InsuranceHolder::class.java).N(WarrantyExtensionHolder::class.java).N(BackInsuranceHolder::class.java).N(BlackCardDetailHolder::class.java).N(MessageHolder::class.java).N(GroupBuyHolder::class.java).N(OrderBannerHolder::class.java))
        mRecommendAdapter?.a(this)
        mOrderDetailListView!!.adapter = mRecommendAdapter
        com.quanoto.modules.track.exposure.d.a(this, mOrderDetailListView as ViewGroup)
    }

    override fun initPresenter() {
        mPresenter = com.quanoto.order.c.c()
        mPresenter!!.a(this)
    }

    override fun initData() {
        loadingNoNetworkListener(object : KLLoadingView.b {
            override fun onReloading() {
                mPresenter!!.aby()
            }
        })
        showLoadingNoTranslate()
        val intent = intent
        mPresenter.mGorderId = intent.getStringExtra("gorder_id")
        mPresenter.mOrderId = intent.getStringExtra("order_id")
        // If the extra is missing, merged_status falls back to 0.
        mPresenter.mergedStatus = intent.getIntExtra("merged_status", 0)
        // Loading starts only with a non-blank gorder_id. Otherwise a load-failure toast is shown.
        if (StringUtils.isNotBlank(mPresenter.mGorderId)) {
            mPresenter!!.aby()
        } else {
            ar.k((mPresenter.dST as Context).getString(aa.h.load_fail))
        }
    }

    override fun shouldExposure(): Boolean {
        return true
    }

    override fun onStart() {
        super.onStart()
        titleBarPromotionDisplay = com.quanoto.modules.init.b(this, this, this)
    }

    override fun onResume() {
        super.onResume()
        // onPause sets this flag and removes the pending shake. Coming back reposts it with the
        // same 700 ms delay used when the red bag first appears.
        if (checkShakeOnResume) {
            checkShakeOnResume = false
            com.quanoto.core.d.b.At().a(shakeRun, 700)
        }

        // dSY asks for a single reload on the next resume. It is cleared straight away so later
        // resumes do not reload again.
        if (mPresenter!!.dSY) {
            mPresenter!!.aby()
            mPresenter!!.dSY = false
        }
    }

    /**
     * This is kept as one instance so that the Runnable posted in onResume and showShareRedBag is
     * the same one onPause removes.
     */
    private val shakeRun = Runnable { this.shakeRedBag() }

    override fun onPause() {
        super.onPause()
        checkShakeOnResume = true
        com.quanoto.core.d.b.At().removeCallbacks(shakeRun)
    }

    override fun onDestroy() {
        // The timers are cancelled here so they stop ticking into views of a destroyed activity.
        // dSW also gets onFinish called, so its finish handling still runs once.
        if (mPresenter!!.dSW != null) mPresenter!!.dSW!!.cancel()
        if (mPresenter!!.dSW != null) mPresenter!!.dSW!!.onFinish()
        if (mPresenter!!.dSX != null) mPresenter!!.dSX!!.cancel()
        mPresenter!!.dSX = null
        // The presenter is unregistered before super.onDestroy, so no event reaches it after this
        // point.
        EventBus.getDefault().unregister(mPresenter)
        super.onDestroy()
    }

    override fun getOrderFailed(error: String, errorCode: Int) {
        endLoading()
        // A toast is shown only when the network is up and the code is not -90006. In every other
        // case the list and bottom bar are hidden and the no-network view is shown, and its reload
        // calls aby again.
        if (s.isNetworkAvailable() && errorCode != -90006) {
            ar.k(error)
        } else {
            mOrderDetailListView!!.visibility = View.GONE
            mOrderBottomView!!.visibility = View.GONE
            showLoadingNoNetwork()
        }
        // The result of the detail request is reported here: the error code and message on
        // failure, and "0" with true on success.
        com.quanoto.order.e.a(this, "orderDetail", "getOrderDetail", errorCode.toString(), error, false)
    }

    override fun loadPageContent(list: ArrayList<com.quanoto.modules.brick.adapter.model.f>, gorder: Gorder) {
        endLoading()
        com.quanoto.order.e.a(this, "orderDetail", "getOrderDetail", "0", "", true)
        mOrderBottomView!!.setData(gorder, 1, gorder.orderListFirst.orderId, -1)
        mOrderBottomView!!.visibility = View.VISIBLE
        mRecommendAdapter?.P(list)
        // The bind callback is replaced on every load, so it always captures the latest gorder.
        mRecommendAdapter?.a(object : com.quanoto.modules.brick.adapter.comm.c {
            override fun onBindAction(holder: BaseViewHolder<*>, position: Int) {
                if (holder is OrderInvoiceHolder) {
                    holder.setIds(gorder.gorderId, gorder.orderListFirst.orderId)
                }
            }

            override fun onAfterAction(holder: BaseViewHolder<*>, position: Int, subPosition: Int) {
                if (holder is BlackCardDetailHolder) {
                    u.a(this@NewOrderDetailActivity, holder.t)
                } else if (holder is OrderRechargeTitleHolder) {
                    val presenter = mPresenter
                    val rechargeTitleModel: OrderRechargeTitleModel = holder.t
                    val result: AntispamRechargeResult = rechargeTitleModel.result
                    // Insert a divider, the optional antispam tip and the recharge rows right below the title
                    val rechargeList = ArrayList<com.quanoto.modules.brick.adapter.model.f>()
                    val divideLine = DivideLineModel()
                    divideLine.height = 1
                    divideLine.colorId = aa.c.color_f0f0f0
                    divideLine.leftPadding = DensityUtils.dpToPx(10)
                    rechargeList.add(divideLine)
                    if (!TextUtils.isEmpty(result.antispamTip)) {
                        val tipModel = OrderTipModel()
                        tipModel.tip = result.antispamTip
                        rechargeList.add(tipModel)
                    }
                    rechargeList.addAll(com.quanoto.order.c.c.bl(result.rechargeInfos))
                    // Rows go in at position + 1 so they sit directly under the recharge title.
                    // The order is divider, then the tip only when antispamTip is non-empty, then
                    // the recharge rows.
                    presenter.dSV.addAll(position + 1, rechargeList)
                    presenter.dST.refreshPage(presenter.dSV)
                } else if (holder is QualityGoodsHolder) {
                    com.quanoto.modules.track.f.b(this@NewOrderDetailActivity, ClickAction().startBuild().buildCurrentPage("orderDetail").buildActionType("\u6b63\u54c1banner\u6309\u94ae\u7684\u70b9\u51fb").buildID(mPresenter.gOrderId).buildZone("\u8ba2\u5355\u8be6\u60c5\u9875\u6b63\u54c1banner\u6309\u94ae\u7684\u70b9\u51fb").commit())
                } else if (holder is OrderStatusHolder) {
                    val presenter = mPresenter
                    val statusModel: OrderStatusModel = holder.t
                    // A countdown is started only for a positive remaining time. Any earlier timer
                    // is cancelled first, so rebinding the holder never leaves two timers updating
                    // the same status row.
                    if (statusModel.countDown > 0L) {
                        presenter.dSW?.cancel()
                        presenter.dSW = com.quanoto.order.c.c.h(statusModel, holder, statusModel.countDown)
                        h.d("OrderDetailActivity OrderStatusCount -->> " + statusModel.countDown)
                        presenter.dSW?.start()
                    }
                } else if (holder is GroupBuyHolder) {
                    val presenter = mPresenter
                    val groupBuyModel: GroupBuyModel = holder.t
                    // Same rule as the status countdown. At most one group-buy timer runs, and it
                    // is replaced on each bind with a positive countdown.
                    if (groupBuyModel.countDown > 0L) {
                        presenter.dSX?.cancel()
                        h.d("OrderDetailActivity GroupBuyCount -->> " + groupBuyModel.countDown)
                        presenter.dSX = com.quanoto.order.c.c.g(groupBuyModel, holder, groupBuyModel.countDown)
                        presenter.dSX?.start()
                    }
                } else if (holder is OrderInfoCopyHolder) {
                    // Only the first sub-item click is tracked, and it is sent to both tracking
                    // channels.
                    if (subPosition == 0) {
                        com.quanoto.modules.track.f.b(this@NewOrderDetailActivity, ClickAction().startBuild().buildActionType("\u67e5\u770b\u8be6\u60c5").buildID(gorder.goodsIdList.toString()).commit())
                        com.quanoto.modules.track.f.b(this@NewOrderDetailActivity, UTClickAction().startBuild().buildActionType("\u67e5\u770b\u8be6\u60c5").buildID(gorder.goodsIdList.toString()).commit())
                    }
                } else if (holder is TextButtonHolder) {
                    if (subPosition == 0) {
                        com.quanoto.modules.track.f.b(this@NewOrderDetailActivity, ClickAction().startBuild().buildActionType("\u5b9e\u540d\u4e0d\u4e00\u81f4\u63d0\u793a\u680f\u8865\u5145\u6309\u94ae\u70b9\u51fb").buildID(mPresenter!!.orderId).buildZone("\u5b9e\u540d\u4e0d\u4e00\u81f4\u4fe1\u606f").buildPosition("\u8865\u5145\u8eab\u4efd\u4fe1\u606f\u6309\u94ae").commit())
                        com.quanoto.modules.track.f.b(this@NewOrderDetailActivity, UTClickAction().startBuild().buildActionType("\u5b9e\u540d\u4e0d\u4e00\u81f4\u63d0\u793a\u680f\u8865\u5145\u6309\u94ae\u70b9\u51fb").buildID(mPresenter!!.orderId).buildUTBlock("real_name_inconsistency_information").builderUTPosition("\u8865\u5145\u8eab\u4efd\u4fe1\u606f\u6309\u94ae").commit())
                    }
                }
            }
        })
        mOrderDetailListView!!.visibility = View.VISIBLE
    }

    override fun updateOrderItemList(orderItemList: OrderItemList) {
        if (mRecommendAdapter != null) {
            val count = mRecommendAdapter!!.count
            for (i in 0 until count) {
                val baseHolderModel = mRecommendAdapter!!.eU(i)
                // Matching is by orderItemId and only the first match is updated. The list is
                // refreshed even when nothing matched.
                if (baseHolderModel is OrderItemGoods && TextUtils.equals(baseHolderModel.orderItemId, orderItemList.orderItemId)) {
                    baseHolderModel.update(this, orderItemList, baseHolderModel.getGorderId(), orderItemList.orderId)
                    break
                }
            }
            mRecommendAdapter!!.notifyDataSetChanged()
        }
    }

    override fun hideCancelPayed(hideCancelPayed: Boolean) {
        mOrderBottomView!!.hideCancelPayed = hideCancelPayed
    }

    override fun refreshPage(list: ArrayList<com.quanoto.modules.brick.adapter.model.f>) {
        mRecommendAdapter?.P(list)
    }

    override fun getTitleBarPromotionKey(): String {
        return "otherPage"
    }

    override fun changeTitleBarIcon2PromotionStyle(titleBarPromotionConfig: TitleBarPromotionConfig) {
        if (titleLayout != null) {
            com.quanoto.modules.init.d.b(titleLayout!!)
            // As ARGB ints, -0x1 is opaque white and -0x10000 is opaque red.
            mTitleLayout!!.setHintColor(-0x1, -0x10000)
        }
    }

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
        if (redInfo != null && redInfo.getRedPackageNum() > 0) {
            mOrderRedBagView!!.visibility = View.VISIBLE
            // The image is kept square and requested at 65 by 65.
            mOrderRedBagImgView!!.setAspectRatio(1f)
            com.quanoto.modules.image.b.b(com.quanoto.modules.brick.image.c().fn(redInfo.getRedGiftImg()).al(65, 65).a(mOrderRedBagImgView))
            val text = redInfo.getRedGiftMsg()
            val number = redInfo.getRedPackageNum()
            var moneySpan = 11
            var textSize = 16
            // Numbers from 10 up get a smaller prefix span and text size, plus a small top-left
            // padding. For example, 5 uses span 11 with size 16, while 12 uses span 9 with size
            // 14.
            if (number > 9) {
                mOrderRedBagNum!!.setPadding(DensityUtils.dpToPx(1), DensityUtils.dpToPx(1), 0, 0)
                moneySpan = 9
                textSize = 14
            }
            val moneyNum = number.toString()
            // The label is cleared before append, so repeated calls do not pile text up. If the
            // check on text fails, the label stays empty.
            mOrderRedBagNum!!.text = ""
            mOrderRedBagNum!!.textSize = textSize.toFloat()
            if (w.ak(text)) {
                val builder = SpannableStringBuilder(text + moneyNum)
                // The span covers only the message text, so the count keeps the view's own text
                // size. For example, message "M" with count 12 gives "M12", spanned over index 0
                // to 1.
                builder.setSpan(com.quanoto.base.ui.text.a_2(moneySpan), 0, text.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                mOrderRedBagNum!!.append(builder)
            }
            com.quanoto.core.d.b.At().a(com.quanoto.core.a.e(shakeRun, this), 700)
            mOrderRedBagView!!.setOnClickListener(ShakeClickListener(redInfo))
            com.quanoto.modules.track.f.b(this, ResponseAction().startBuild().buildID(mPresenter.gOrderId).buildZone("ad").buildStructure("\u53d1\u7ea2\u5305\u6d6e\u5c42").commit())
        } else {
            mOrderRedBagView!!.visibility = View.GONE
        }
    }

    private fun shakeRedBag() {
        // The shake plays at most once per activity instance, because nothing in this class resets
        // isShake.
        if (isShake) return
        // The shake is skipped when the red bag is hidden.
        if (mOrderRedBagView!!.visibility == View.VISIBLE) {
            isShake = true
            c_2.H(mOrderRedBagView)
        }
    }
}
