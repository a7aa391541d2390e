/*
 * Fetches share-benefit data and shows it in a dialog. fetchBenefit posts the goodsId of the
 * current share to the share-profit endpoint, using BenefitResponseParser and
 * BenefitRequestCallback; the callback then calls showBenefit, which wraps a
 * ShareCommissionBenefitView in a PlainDialog. The view holds two prebuilt layouts: a proper one
 * with a horizontal coupon list and an improper one with an error message. Given non-null data,
 * setData shows one layout and hides the other. Its share buttons reopen ShareCommissionWindow and
 * then notify the ShareAgainListener, which showBenefit sets so the current dialog closes. Many
 * steps read the commission from ShareCommissionWindow.getCommission() and pass its scm to
 * ShareNavigator.
 */
package com.quanoto.modules.share.newarch.subsciber

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.Keep
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dialog.DialogFactory
import app.dialog.PlainDialog
import app.ui.corner.ListItem
import app.util.DensityUtils
import app.util.ObjectUtils
import app.util.PreferenceUtils
import com.quanoto.modules.brick.adapter.comm.BrickAdapter
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost
import com.quanoto.modules.brick.adapter.comm.CommViewHolder
import com.quanoto.modules.brick.adapter.comm.DefaultViewHolderRegistry
import com.quanoto.modules.brick.adapter.comm.ItemBinding
import com.quanoto.modules.net.ApiHosts
import com.quanoto.modules.net.QuanotoRequestEngine
import com.quanoto.modules.net.RequestBuilder
import com.quanoto.modules.share.base.ShareCommissionWindow
import com.quanoto.modules.share.base.ShareNavigator
import com.quanoto.modules.share.core.manager.ShareManager
import com.quanoto.modules.share.newarch.model.ShareMeta.QRShareData
import java.io.Serializable
import java.util.HashMap

class ShareCommissionWorker {
    /**
     * Dialog content view. It is inflated and sized during construction, so setData can be called
     * right after it is built. The flag passed to setData, not the data itself, decides which
     * layout is visible.
     */
    class ShareCommissionBenefitView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {
        private var view: View? = null

        private var improperLayout: RelativeLayout? = null
        private var improperTitleTv: TextView? = null
        private var improperSubTitleTv: TextView? = null
        private var improperTipTv: TextView? = null
        private var improperShareTv: TextView? = null

        private var properLayout: RelativeLayout? = null
        private var properTitleTv: TextView? = null
        private var properSubTitleTv: TextView? = null
        private var properGetLayout: LinearLayout? = null
        private var properCouponRV: RecyclerView? = null
        private var properBuyerTipTv: TextView? = null
        private var properBuyerContentTv: TextView? = null
        private var properTipTv: TextView? = null
        private var properShareTv: TextView? = null

        private var mCouponAdapter: BrickAdapter? = null

        init {
            initView(context)
        }

        /**
         * Each child top margin is a design-pixel offset multiplied by the scale from getRatio, so
         * the layout keeps its proportions on any screen width. getRatio must run after inflate:
         * before that, view is null and no size is applied to the root.
         */
        private fun initView(context: Context) {
            var properGetLayoutParams: RelativeLayout.LayoutParams

            view = inflate(context, R.layout.share_commission_benefit_brower_view, this)
            val scale = getRatio()

            improperLayout = findViewById(R.id.share_commission_benefit_improper_container)
            improperTitleTv = findViewById(R.id.share_commission_benefit_improper_title)
            // These casts assume each view sits directly inside a RelativeLayout in the layout
            // file; any other parent, or a missing view, throws here during construction.
            var improperTitleParams = improperTitleTv?.layoutParams as RelativeLayout.LayoutParams
            improperTitleParams.topMargin = (225f * scale).toInt()
            improperTitleTv?.layoutParams = improperTitleParams

            improperSubTitleTv = findViewById(R.id.share_commission_benefit_improper_subtitle)
            var improperSubTitleParams = improperSubTitleTv?.layoutParams as RelativeLayout.LayoutParams
            improperSubTitleParams.topMargin = (290f * scale).toInt()
            improperSubTitleTv?.layoutParams = improperSubTitleParams

            improperTipTv = findViewById(R.id.share_commission_benefit_improper_tip)
            var improperTipParams = improperTipTv?.layoutParams as RelativeLayout.LayoutParams
            improperTipParams.topMargin = (765f * scale).toInt()
            improperTipTv?.layoutParams = improperTipParams

            improperShareTv = findViewById(R.id.share_commission_benefit_improper_share)
            var improperShareParams = improperShareTv?.layoutParams as RelativeLayout.LayoutParams
            improperShareParams.topMargin = (879f * scale).toInt()
            improperShareTv?.layoutParams = improperShareParams

            properLayout = findViewById(R.id.share_commission_benefit_proper_container)
            properTitleTv = findViewById(R.id.share_commission_benefit_proper_title)
            var properTitleParams = properTitleTv?.layoutParams as RelativeLayout.LayoutParams
            properTitleParams.topMargin = (240f * scale).toInt()
            properTitleTv?.layoutParams = properTitleParams

            properSubTitleTv = findViewById(R.id.share_commission_benefit_proper_subtitle)
            var properSubTitleParams = properSubTitleTv?.layoutParams as RelativeLayout.LayoutParams
            properSubTitleParams.topMargin = (306f * scale).toInt()
            properSubTitleTv?.layoutParams = properSubTitleParams

            properGetLayout = findViewById(R.id.share_commission_benefit_proper_get_layout)
            properGetLayoutParams = properGetLayout?.layoutParams as RelativeLayout.LayoutParams
            properGetLayoutParams.topMargin = (387f * scale).toInt()
            // The left and right margins are kept equal. setData recomputes them once the number
            // of coupons is known.
            properGetLayoutParams.leftMargin = (75 * scale).toInt()
            properGetLayoutParams.rightMargin = properGetLayoutParams.leftMargin
            properGetLayout?.layoutParams = properGetLayoutParams

            // Coupons are rendered by CouponHolder, which its @ItemBinding annotation matches to
            // CouponInfo items, in a horizontal, non-reversed list.
            val registry = DefaultViewHolderRegistry().register(CouponHolder::class.java)
            mCouponAdapter = BrickAdapter(registry)
            properCouponRV = findViewById(R.id.share_commission_benefit_proper_coupons)
            properCouponRV?.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            properCouponRV?.adapter = mCouponAdapter

            properBuyerTipTv = findViewById(R.id.share_commission_benefit_proper_buyer_tip)
            var properBuyerTipParams = properBuyerTipTv?.layoutParams as RelativeLayout.LayoutParams
            properBuyerTipParams.topMargin = (615 * scale).toInt()
            properBuyerTipTv?.layoutParams = properBuyerTipParams

            properBuyerContentTv = findViewById(R.id.share_commission_benefit_proper_buyer_text)
            var properBuyerContentParams = properBuyerContentTv?.layoutParams as RelativeLayout.LayoutParams
            properBuyerContentParams.topMargin = (668 * scale).toInt()
            properBuyerContentTv?.layoutParams = properBuyerContentParams

            properTipTv = findViewById(R.id.share_commission_benefit_proper_tip)
            var properTipParams = properTipTv?.layoutParams as RelativeLayout.LayoutParams
            properTipParams.topMargin = (729 * scale).toInt()
            properTipTv?.layoutParams = properTipParams

            properShareTv = findViewById(R.id.share_commission_benefit_proper_share)
            var properShareParams = properShareTv?.layoutParams as RelativeLayout.LayoutParams
            properShareParams.topMargin = (871 * scale).toInt()
            properShareTv?.layoutParams = properShareParams

            // The proper button opens the cart page and the improper button opens the activity
            // page. Both then run shareAgain, so navigation always happens before the window is
            // reopened.
            properShareTv?.setOnClickListener {
                var data = ShareCommissionWindow.getCommission()
                ShareNavigator.openCartPage(context, data?.scm)
                shareAgain()
            }
            improperShareTv?.setOnClickListener {
                var data = ShareCommissionWindow.getCommission()
                ShareNavigator.openActivityPage(context, data?.scm)
                shareAgain()
            }
        }

        // 按屏幕宽度等比换算弹窗尺寸（设计尺寸 620x986），返回缩放比例
        private fun getRatio(): Float {
            val screenWidth = DensityUtils.getScreenWidth()
            // For a 1080 px wide screen: width = 1080 / 750 * 620 = 892.8, height = 892.8 / 620 *
            // 986 = 1419.84, and the returned scale is 1419.84 / 986 = 1.44. The scale therefore
            // reduces to screenWidth / 750.
            val width = screenWidth.toFloat() / 750f * 620
            val height = width / 620 * 986
            // Fixes the root view's size in whole pixels, dropping fractions. Calling this again
            // from setData reapplies the same size.
            view?.layoutParams = LayoutParams(width.toInt(), height.toInt())
            return (height / 986)
        }

        /**
         * Does nothing when data is null. Each optional text view is shown only when
         * ObjectUtils.notEmpty accepts its field and is hidden otherwise, so text from an earlier
         * call is not left visible. buttonTip only replaces the button label and never hides the
         * button.
         */
        fun setData(data: Benefit?, proper: Boolean) {
            data?.apply {
                if (proper) {
                    properLayout?.visibility = View.VISIBLE
                    improperLayout?.visibility = View.GONE

                    val scale = getRatio()

                    // A single coupon gets a fixed 190 dp wide container with 75 design-px side
                    // margins. Zero, null or several coupons keep the current width and use 80
                    // design-px margins. At scale 1.44 these margins are 108 px and 115 px.
                    if (null != data.couponInfoDTOList && data.couponInfoDTOList!!.size == 1) {
                        val properGetLayoutParams = properGetLayout?.layoutParams as RelativeLayout.LayoutParams
                        properGetLayoutParams.width = DensityUtils.dpToPx(190f)
                        properGetLayoutParams.leftMargin = (75 * scale).toInt()
                        properGetLayoutParams.rightMargin = properGetLayoutParams.leftMargin
                        properGetLayout?.layoutParams = properGetLayoutParams
                    } else {
                        val properGetLayoutParams = properGetLayout?.layoutParams as RelativeLayout.LayoutParams
                        properGetLayoutParams.leftMargin = (80 * scale).toInt()
                        properGetLayoutParams.rightMargin = properGetLayoutParams.leftMargin
                        properGetLayout?.layoutParams = properGetLayoutParams
                    }
                    mCouponAdapter?.addItems(data.couponInfoDTOList)
                    if (ObjectUtils.notEmpty(data.otherProfitTip)) {
                        properBuyerTipTv?.text = data.otherProfitTip
                        properBuyerTipTv?.visibility = View.VISIBLE
                    } else {
                        properBuyerTipTv?.visibility = View.GONE
                    }
                    if (ObjectUtils.notEmpty(data.couponDescForOtherBuy)) {
                        properBuyerContentTv?.text = data.couponDescForOtherBuy
                        properBuyerContentTv?.visibility = View.VISIBLE
                    } else {
                        properBuyerContentTv?.visibility = View.GONE
                    }
                    if (ObjectUtils.notEmpty(data.tip)) {
                        properTipTv?.text = data.tip
                        properTipTv?.visibility = View.VISIBLE
                    } else {
                        properTipTv?.visibility = View.GONE
                    }
                    if (ObjectUtils.notEmpty(data.buttonTip)) {
                        properShareTv?.text = data.buttonTip
                    }
                } else {
                    properLayout?.visibility = View.GONE
                    improperLayout?.visibility = View.VISIBLE

                    // errorMsg is filled by BenefitRequestCallback from the error message, so in
                    // this layout it becomes the subtitle.
                    if (ObjectUtils.notEmpty(data.errorMsg)) {
                        improperSubTitleTv?.text = data.errorMsg
                        improperSubTitleTv?.visibility = View.VISIBLE
                    } else {
                        improperSubTitleTv?.visibility = View.GONE
                    }
                    if (ObjectUtils.notEmpty(data.tip)) {
                        improperTipTv?.text = data.tip
                        improperTipTv?.visibility = View.VISIBLE
                    } else {
                        improperTipTv?.visibility = View.GONE
                    }
                    if (ObjectUtils.notEmpty(data.buttonTip)) {
                        improperShareTv?.text = data.buttonTip
                    }
                }
            }

        }

        /**
         * Notified after a share button has reopened the commission window. If it is left null,
         * the buttons still navigate and reopen the window.
         */
        var listener: ShareAgainListener? = null
        interface ShareAgainListener {
            fun onShareAgain()
        }

        /**
         * Builds a new ShareCommissionWindow and shows the current commission in it before
         * notifying the listener. The listener is read once into a local value, so the null check
         * and the call use the same value.
         */
        private fun shareAgain() {
            val view = ShareCommissionWindow(context)
            val data = ShareCommissionWindow.getCommission()
            view.showCommission(data)
            val listenerLocal: ShareAgainListener? = listener
            listenerLocal?.onShareAgain()
        }

        @ItemBinding(model = CouponInfo::class)
        class CouponHolder(itemView: View) : CommViewHolder<CouponInfo?>(itemView) {
            /**
             * The item's left margin as first bound, captured once per holder. A recycled holder
             * can then restore it at later positions after position 0 has replaced it with 20 dp.
             */
            private var defaultLeftMargin: Int? = null

            @Keep
            class LayoutId : CommViewHolder.ValueGetter {
                override fun get(): Int {
                    return R.layout.item_coupon
                }
            }

            override fun bindVM(item: CouponInfo?, position: Int, adapter: CommAdapterHost?) {
                // A null item is skipped, so the holder keeps whatever it showed before.
                if (item == null) {
                    return
                }
                val type = item.couponCategory
                val mItemLayout = getView(R.id.laoyut_item) as RelativeLayout
                val itemLp = mItemLayout.layoutParams
                if (itemLp is RecyclerView.LayoutParams) {
                    // The margin is captured before the position-0 override below runs, so the
                    // first bind at position 0 still records the layout's own margin.
                    if (defaultLeftMargin == null) defaultLeftMargin = itemLp.leftMargin
                    if (position != 0) {
                        itemLp.leftMargin = defaultLeftMargin!!
                        mItemLayout.layoutParams = itemLp
                    }
                }
                // The first item gets a 20 dp left margin, which separates it from the list's
                // start.
                if (position == 0) {
                    val lp = mItemLayout.layoutParams
                    val lp2: RecyclerView.LayoutParams? = if (lp is RecyclerView.LayoutParams) {
                        lp
                    } else {
                        null
                    }
                    lp2?.leftMargin = DensityUtils.dpToPx(20.0f)
                    mItemLayout.layoutParams = lp2
                } else if (adapter != null && position == adapter.countItems()) {
                    val lp = mItemLayout.layoutParams
                    val lp2: RelativeLayout.LayoutParams? = if (lp is RelativeLayout.LayoutParams) {
                        lp
                    } else {
                        null
                    }
                    lp2?.leftMargin = DensityUtils.dpToPx(20.0f)
                    mItemLayout.layoutParams = lp2
                }

                val mInfoType = getView(R.id.mCouponInfoType) as TextView
                mInfoType.setText(type)
                val mValue = getView(R.id.mCouponValue) as TextView
                mValue.setText(item.couponAmount.toString())
                val mUnit = getView(R.id.mCouponUnit) as TextView
                // Unit suffix: the category "折扣券" shows "折", any other non-null category shows
                // "元", and a null category shows nothing. The amount is shown as a plain integer,
                // for example 5 followed by "元".
                mUnit.setText(if (type == null) "" else if (type == "折扣券") "折" else "元")
                val mInfoContent = getView(R.id.mCouponInfoContent) as TextView
                mInfoContent.setText(item.couponContent)
                val mCouponInfoTime = getView(R.id.mCouponInfoTime) as TextView
                mCouponInfoTime.setText(item.couponTime)
            }
        }
    }

    /**
     * Response body of the share-profit request, filled by TimedJson.parseBean. Because every
     * parameter has a default, a no-argument constructor exists, and BenefitResponseParser can
     * call newInstance for an empty body. errorMsg is the only nullable text field, and
     * BenefitRequestCallback writes it on the client side.
     */
    data class Benefit(
        // 分享报错文字信息
        var errorMsg: String? = "",
        var showDetail: String = "",
        // 赚钱提示文本
        var otherProfitTip: String = "",
        var tip: String = "",
        // 按钮文字
        var buttonTip: String = "",
        var redpacketAmount: Float = 0.0f,
        var couponCount: Int = 0,
        // 金币数量
        var goldCount: Int = 0,
        // 优惠券说明
        var couponDesc: String = "",
        var couponDescForOtherBuy: String = "",
        // 优惠券列表
        var couponInfoDTOList: List<CouponInfo>? = null
    ): Serializable

    /**
     * 优惠券信息实体类
     * [couponCategory]优惠券分类
     * [couponAmount]优惠券金额
     * [couponContent]优惠券内容（文字）
     * [couponTime]优惠券时间文字显示
     */
    data class CouponInfo(var couponAmount: Int = 0, var couponTime: String? = "", var couponContent: String? = "", var couponCategory: String? = "") : Serializable, ListItem

    companion object {

        /**
         * Sends the request only when the commission from ShareCommissionWindow is valid and a
         * goodsId can be found; otherwise it returns without doing anything. The result is not
         * returned here; it is handled by BenefitRequestCallback.
         */
        fun fetchBenefit() {
            // The stored timestamp is reset to 0 before any check, so the reset happens even when
            // no request is sent.
            PreferenceUtils.putLong("com.quanoto.modules.share.newarch.subsciber_LAST_SHARE_TIMESTAMP", 0L)
            val data = ShareCommissionWindow.getCommission()
            if (null != data && data.isValid) {
                val shareManager = ShareManager.instance
                // goodsId is taken from the ext of details entry 0, but only when ext is a Map. If
                // that gives nothing or an empty string, it falls back to details.get(115), but
                // only when that entry is a QRShareData.
                val data11 = shareManager.shareMeta?.details?.get(0)?.ext
                var goodsId = if (data11 is Map<*, *>) data11["goodsId"] as String? else null
                if (TextUtils.isEmpty(goodsId)) {
                    val data3 = shareManager.shareMeta?.details?.get(115)
                    if (data3 is QRShareData) {
                        goodsId = data3.goodsId
                    }

                }
                if (!TextUtils.isEmpty(goodsId)) {
                    val engine = QuanotoRequestEngine()
                    val builder: RequestBuilder<Benefit> = RequestBuilder<Benefit>()
                    builder.setMethod(ApiHosts.getGatewayHost())
                    builder.setDomain("/gw/shareprofit/share")
                    builder.setParser(BenefitResponseParser())
                    val hashMap = HashMap<String, String>()
                    // The !! cannot fail, because the isEmpty check above already excludes null.
                    hashMap["goodsId"] = goodsId!!
                    builder.setBody(hashMap)
                    builder.setCallback(BenefitRequestCallback())
                    engine.post(builder)
                }
            }
        }

        /**
         * Each call builds a new view and dialog. Both the dialog's imageButton and the view's
         * share buttons end the dialog: onNavClick cancels it, and DialogDismissListener dismisses
         * it.
         */
        fun showBenefit(context: Context, benefit: Benefit?, isProper: Boolean) {
            var benefitView = ShareCommissionBenefitView(context)
            benefitView.setData(benefit, isProper)
            val dialog = DialogFactory.getInstance().createViewDialog(context, benefitView)
            benefitView.listener = DialogDismissListener(dialog)
            dialog.show()
            dialog.imageButton.setOnClickListener {
                onNavClick(isProper, context, dialog, it)
            }
        }

        /**
         * A proper dialog leads to the order page and an improper one to the search page, both
         * with the current commission's scm, before the dialog is cancelled.
         */
        private fun onNavClick(isProper: Boolean, context: Context, dialog: PlainDialog, view: View) {
            val data = ShareCommissionWindow.getCommission()
            if (isProper) {
                ShareNavigator.openOrderPage(context, data?.scm)
            } else {
                ShareNavigator.openSearchPage(context, data?.scm)
            }
            dialog.cancel()
        }
    }
}
