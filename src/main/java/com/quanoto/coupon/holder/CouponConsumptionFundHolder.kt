/*
 * Binds a ConsumptionFundView into a consumption-fund card with a background image, amount and
 * rule texts, a rule-detail link, and one action button whose look and behavior depend on
 * buttonType. Views are looked up once when the holder is built and reused on every bind. bindVM
 * sets the content, then updateConsumptionAction resets and configures the button. For an
 * unclaimed fund, a click calls getCouponConsumptionFund, which requests the dispatch through
 * CouponRepository and, on success, tells the host through sendAction. Each bind also sends
 * exposure events under block promotionlayer.
 */
package com.quanoto.coupon.holder

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.coupon2.CouponRepository
import app.image2.ImageLoaderManager
import app.util.ColorDrawables
import app.util.ToastUtils
import com.quanoto.base.util.ext.view.setVisibleOrGone
import com.quanoto.coupon.R
import com.quanoto.coupon.model.AllowanceDispatchResponse
import com.quanoto.coupon.model.ConsumptionFundView
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost
import com.quanoto.modules.brick.adapter.comm.CommViewHolder
import com.quanoto.modules.brick.adapter.comm.ItemBinding
import com.quanoto.modules.brick.image.ImageOptions2
import com.quanoto.modules.brick.image.QuanotoImageView
import com.quanoto.modules.net.NetResult
import com.quanoto.modules.track.TrackHelper
import com.quanoto.modules.track.ut.UTClickAction
import com.quanoto.modules.track.ut.UTExposureAction
import router.RouterInitializer

@ItemBinding(model = ConsumptionFundView::class)
class CouponConsumptionFundHolder(itemView: View) :
    CommViewHolder<ConsumptionFundView?>(itemView) {
    /**
     * Child views are resolved once in the constructor, so each bind only updates them.
     */
    private val consumption_container_bg: QuanotoImageView =
        getView<QuanotoImageView>(R.id.consumption_container_bg)
    private val consumption_detail: TextView = getView<TextView>(R.id.consumption_detail)
    private val consumption_amount: TextView = getView<TextView>(R.id.consumption_amount)
    private val consumption_condition: TextView = getView<TextView>(R.id.consumption_condition)
    private val consumption_condition_tip: TextView =
        getView<TextView>(R.id.consumption_condition_tip)
    private val consumption_condition_tip_data: TextView =
        getView<TextView>(R.id.consumption_condition_tip_data)
    private val consumption_action: TextView = getView<TextView>(R.id.consumption_action)
    private val consumption_received: ImageView = getView<ImageView>(R.id.consumption_received)

    class LayoutId : CommViewHolder.ValueGetter {
        override fun get(): Int {
            return R.layout.item_consumption_coupon_layout
        }
    }

    /**
     * The Disposable returned by subscribe is not kept, which is what the CheckResult warning is
     * suppressed for.
     */
    @SuppressLint("CheckResult")
    private fun getCouponConsumptionFund(allowanceId: Long, pos: Int, host: CommAdapterHost?) {
        CouponRepository.getAllowanceDispatch(allowanceId)
            .subscribe({ pair: NetResult<AllowanceDispatchResponse?> ->
                val body: AllowanceDispatchResponse? = pair.body
                // Success needs a body whose result is true; the host then gets sendAction with
                // this position and 0. Otherwise the server message is shown as a toast, and on
                // error the error's message is shown.
                if (body != null && body.result) {
                    ToastUtils.showTextToast("领取成功")
                    sendAction(host, pos, 0)
                } else {
                    ToastUtils.showTextToast(pair.msg)
                }
            }, { throwable: Throwable? -> ToastUtils.showTextToast(throwable?.message) })
    }

    /**
     * Configures the action button and the received stamp for buttonType. A value of 1 shows a
     * claim button, 2 shows the stamp only, and 3 shows a use button that opens buttonLinkUrl. Any
     * other value, null included, leaves both hidden.
     */
    private fun updateConsumptionAction(
        buttonType: Int?,
        historyExchange: Boolean,
        buttonLinkUrl: String?,
        allowanceId: Long,
        pos: Int,
        host: CommAdapterHost?
    ) {
        // Both views are hidden first so a recycled holder drops the previous row's state before
        // the chosen case shows what it needs.
        consumption_action.setVisibleOrGone(false)
        consumption_received.setVisibleOrGone(false)
        when (buttonType) {
            1 -> {
                /**
                 * 未领取
                 */
                consumption_action.setVisibleOrGone(true)
                consumption_action.setBackgroundResource(R.drawable.icon_consumption_unreceived)
                consumption_action.setTextColor(
                    ColorDrawables.parseColorOrDefault(
                        "#ffffff",
                        Color.WHITE
                    )
                )
                // The click both requests the fund and reports a click event. The exposure below
                // is sent each time this case is bound.
                consumption_action.setOnClickListener {
                    getCouponConsumptionFund(allowanceId, pos, host)
                    TrackHelper.trackAction(
                        context,
                        UTClickAction().startBuild()
                            .buildUTBlock("promotionlayer")
                            .builderUTPosition("consumption_fund_get")
                            .commit()
                    )
                }
                TrackHelper.trackAction(
                    context,
                    UTExposureAction().startBuild()
                        .buildUTBlock("promotionlayer")
                        .builderUTPosition("consumption_fund_get")
                        .commit()
                )
            }
            2 -> {
                /**
                 * 已领取
                 */
                consumption_action.setOnClickListener(null)
                consumption_received.setVisibleOrGone(true)
            }
            3 -> {
                /**
                 * 已领取未使用
                 */
                consumption_action.setVisibleOrGone(true)
                consumption_action.setBackgroundResource(R.drawable.icon_consumption_received)
                consumption_action.setTextColor(
                    ColorDrawables.parseColorOrDefault(
                        "#7D4D22",
                        Color.WHITE
                    )
                )
                consumption_action.setOnClickListener {
                    TrackHelper.trackAction(
                        context,
                        UTClickAction().startBuild()
                            .buildUTBlock("promotionlayer")
                            .builderUTPosition("consumption_fund_use")
                            .commit()
                    )
                    // The route is built from buttonLinkUrl as captured at bind time.
                    RouterInitializer.createRouter(context)
                        .url(buttonLinkUrl)
                        .start()
                }
                TrackHelper.trackAction(
                    context,
                    UTExposureAction().startBuild()
                        .buildUTBlock("promotionlayer")
                        .builderUTPosition("consumption_fund_use")
                        .commit()
                )
            }
        }
    }

    override fun bindVM(data: ConsumptionFundView?, pos: Int, host: CommAdapterHost?) {
        if (data == null) {
            return
        }
        // The aspect ratio of 3.55 is set before the image load so the card keeps that shape, and
        // a failed load shows the default background drawable.
        consumption_container_bg.setAspectRatio(3.55f)
        ImageLoaderManager.displayImage(
            ImageOptions2()
                .setUrl(data.promotionImageUrl)
                .setDraweeView(consumption_container_bg)
                .setFailureImageResId(R.drawable.pic_top_consumption_default_bg)
        )

        // The detail link is shown only for a non-blank ruleUrl, yet its listener and exposure
        // event are set on every bind.
        val isEmpty = data.ruleUrl.isNullOrBlank()
        consumption_detail.setVisibleOrGone(!isEmpty)
        consumption_detail.setOnClickListener {
            TrackHelper.trackAction(
                context,
                UTClickAction().startBuild()
                    .buildUTBlock("promotionlayer")
                    .builderUTPosition("consumption_fund_detail")
                    .commit()
            )
            RouterInitializer.createRouter(context)
                .url(data.ruleUrl)
                .start()
        }
        TrackHelper.trackAction(
            context,
            UTExposureAction().startBuild()
                .buildUTBlock("promotionlayer")
                .builderUTPosition("consumption_fund_detail")
                .commit()
        )

        // Texts are assigned directly, so null fields show empty text. The button text is set
        // here, while updateConsumptionAction only sets the button's look and visibility.
        consumption_amount.text = data.amount
        consumption_condition.text = data.thresholdAndLimitRuleStr
        consumption_condition_tip.text = data.scopeRuleStr
        consumption_condition_tip_data.text = data.useTimeAndScopeRuleStr
        consumption_action.text = data.buttonDesc

        updateConsumptionAction(
            data.buttonType,
            data.historyExchange,
            data.buttonLinkUrl,
            data.allowanceId,
            pos,
            host
        )
    }
}
