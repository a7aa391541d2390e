/*
 * Shows a floating coupon overlay for one goods item. initData fetches the coupon popup data for a
 * goods id. The result consumer then either hides the view, or fills the price, condition,
 * duration and range texts, installs the click and close listeners and records a display event.
 * Tapping the overlay claims the coupon through exchangeCoupon; when no account is signed in, it
 * starts login first and retries after the login result comes back. A failed request, empty data,
 * a successful claim and the close button all end by setting the view's visibility to GONE.
 */
package com.quanoto.goodsdetail.widget

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import account.AccountService
import account.ServiceRegistry
import app.coupon.dialog.CouponDialogView
import app.ui.touch.ForbidFastClickListener
import com.quanoto.base.util.ActivityUtils
import android.text.TextUtils
import app.util.NumberFormatUtils
import app.util.DensityUtils
import com.quanoto.base.util.StringUtils
import app.util.ToastUtils
import app.activity2.ActivityResultListener
import com.quanoto.goodsdetail.GoodsDetailResources
import com.quanoto.goodsdetail.model.GoodFloatCoupon
import com.quanoto.modules.brick.component.CallbackHolder
import com.quanoto.modules.coupon.model.CouponExchange
import com.quanoto.modules.net.NetRequests
import com.quanoto.modules.track.ClickAction
import com.quanoto.modules.track.ResponseAction
import com.quanoto.modules.track.TrackUtils
import io.reactivex.functions.Consumer

class FloatCouponView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : RelativeLayout(context, attrs, defStyleAttr) {

    companion object {
        private const val GET_COUPON_POP: String = "/gw/goods/coupon/popup"
    }

    init {
        // Inflating with this view as root attaches the layout's children directly to it, which
        // the findViewById calls in the consumer rely on.
        View.inflate(context, GoodsDetailResources.LayoutRes.goodsdetail_coupon_float_view, this)
        // -1 is MATCH_PARENT, so the overlay covers its whole parent in both directions.
        layoutParams = ViewGroup.LayoutParams(-1, -1)
        //消费事件
        setOnClickListener(null)
    }

    @SuppressLint("CheckResult")
    fun initData(goodsId: String) {
        // The goods id is the only request parameter; the consumer also keeps it for tracking and
        // exchange.
        val params = mapOf(Pair("goodsId", goodsId))
        // The response body is mapped out and handed to CouponResultConsumer, which decides what
        // is shown; any error from the request hides the overlay instead.
        NetRequests.observe(GET_COUPON_POP, params, GoodFloatCoupon::class.java).map { it.body }
            .subscribe(CouponResultConsumer(goodsId),
                Consumer<Throwable> { visibility = View.GONE })
    }

    /**
     * Asks the registered CouponDialogView service to exchange the coupon and records a click
     * event right away, whatever the outcome. A null couponId is sent as an empty string, though
     * the consumer only wires this path up for coupons with a non-empty id.
     */
    fun exchangeCoupon(coupon: GoodFloatCoupon, goodsId: String) {
        ServiceRegistry.getService(CouponDialogView::class.java).requestExchange(coupon.couponId ?: "", object : CallbackHolder.Callback2<CouponExchange> {
            override fun onSuccess(t: CouponExchange?) {
                // The callback may arrive after the activity is finished, so the toast and hide
                // happen only while it is still alive; on success the overlay disappears so it no
                // longer offers the claimed coupon.
                if (ActivityUtils.isActivityAlive(context)) {
                    ToastUtils.show("领券成功")
                    visibility = View.GONE
                }
            }

            override fun onFail(errCode: Int, errMsg: String?) {
                if (ActivityUtils.isActivityAlive(context)) {
                    // On failure the server message is shown as is, and the overlay stays visible
                    // for another try.
                    ToastUtils.show(errMsg)
                }
            }
        })
        TrackUtils.track(getContext(), ClickAction().startBuild()
            .buildActionType("领取点击")
            .buildID(goodsId)
            .buildZone("商详优惠券弹窗")
            .buildPosition("领取优惠券")
            .buildScm(coupon.scmInfo)
            .commit())
    }


    /**
     * Receives the mapped response body typed as Any and casts it back to GoodFloatCoupon; holds
     * goodsId so the nested listeners can pass it to tracking and exchange.
     */
    private inner class CouponResultConsumer(private val goodsId: String) : Consumer<Any> {
        override fun accept(float: Any?) {
            val goodFloatCoupon: GoodFloatCoupon? = float as GoodFloatCoupon?
            if (goodFloatCoupon == null || TextUtils.isEmpty(goodFloatCoupon.couponId)) {
                // A null body, or one without a coupon id, leaves nothing to claim, so the overlay
                // is hidden and no listeners are set.
                visibility = View.GONE
                return
            }
            //数据获取完成，显示窗口
            visibility = View.VISIBLE
            val context = context
            val tvPrice = findViewById<TextView>(GoodsDetailResources.IdRes.tv_price)
            // The amount branch uses append, so the text is cleared first to avoid stacking on
            // earlier content.
            tvPrice.text = ""
            val white = GoodsDetailResources.ColorRes.white
            // showType 2 selects the discount layout; every other value, including unknown ones,
            // falls through to the amount layout.
            if (goodFloatCoupon.showType == 2) {
                //显示折扣券
                val discount = (StringUtils.formatFloat(goodFloatCoupon.discount))
                val discountText = discount + "折"
                // The fitting size is computed for the whole string including the suffix, with 80
                // as the limit passed in. It is converted from px to dp and used as the size of
                // the number spans.
                val llTotleW = DensityUtils.pxToDp(DensityUtils.getFitTextSize(discountText, tvPrice, 80f).toInt())
                // The suffix is drawn at 13/32 of the number size, e.g. a size of 64 gives 26.
                val suffixSize = llTotleW * 13 / 32
                val builder = SpannableStringBuilder("")
                // A value like 8.5 is split into "8." and "5", both at the same size; a whole
                // number like 8 goes in as one span.
                if (discount.contains(".")) {
                    //整数部分（含小数点）与小数部分分别拼接
                    val pointIndex = discount.indexOf('.')
                    builder.append(StringUtils.createSizeSpan(context, discount.substring(0, pointIndex + 1), white, llTotleW))
                    builder.append(StringUtils.createSizeSpan(context, discount.substring(pointIndex + 1), white, llTotleW))
                } else {
                    builder.append(StringUtils.createSizeSpan(context, discount, white, llTotleW))
                }
                builder.append(StringUtils.createSizeSpan(context, "折", white, suffixSize))
                tvPrice.text = builder
            } else {
                //显示金额券
                val unit = context.getString(GoodsDetailResources.StringRes.unit_of_monkey)
                // Measured without a space, while the text displayed below adds a space after the
                // unit and formats the number with formatPrice.
                val priceText = unit + NumberFormatUtils.formatNumber(goodFloatCoupon.favourableNum.toDouble())
                val llTotleW = DensityUtils.pxToDp(DensityUtils.getFitTextSize(priceText, tvPrice, 80f).toInt())
                // The unit gets 20/32 of the number size, e.g. 64 gives 40.
                tvPrice.append(StringUtils.createSizeSpan(context, unit + " ", white, llTotleW * 20 / 32))
                tvPrice.append(StringUtils.createSizeSpan(context, StringUtils.formatPrice(goodFloatCoupon.favourableNum), white, llTotleW))
            }
            findViewById<TextView>(GoodsDetailResources.IdRes.tv_discount_desc).text = goodFloatCoupon.useCondition
            findViewById<TextView>(GoodsDetailResources.IdRes.tv_duration).text = goodFloatCoupon.useTime
            findViewById<TextView>(GoodsDetailResources.IdRes.tv_coupon_bottom_desc).text = goodFloatCoupon.useRange
            //设置点击事件
            setOnClickListener(CouponClickListener(goodFloatCoupon))
            // The whole-view click set just above replaces the null listener from init and claims
            // the coupon; the close icon only hides the overlay and tracks the event.
            findViewById<ImageView>(GoodsDetailResources.IdRes.iv_close).setOnClickListener(CouponCloseListener(goodFloatCoupon))
            //优惠券弹窗展示埋点
            TrackUtils.track(context, ResponseAction().startBuild()
                .buildActionType("优惠券弹窗")
                .buildID(goodsId)
                .buildZone("商详优惠券弹窗")
                .buildPosition("领取优惠券")
                .buildScm(goodFloatCoupon.scmInfo)
                .commit())

        }

        /**
         * Taps arrive through onForbidFastClick. When already logged in, it claims at once;
         * otherwise it starts login with request code 200 and a listener for the result.
         */
        private inner class CouponClickListener(private val coupon: GoodFloatCoupon) : ForbidFastClickListener() {

            override fun onForbidFastClick(v: View) {
                val accountService: AccountService = ServiceRegistry.getService(AccountService::class.java)
                if (accountService.isLogin()) {
                    exchangeCoupon(coupon, goodsId)
                } else {
                    //未登录时先登录，登录成功后再领券
                    ServiceRegistry.getService(AccountService::class.java).login(context, null, 200, LoginResultListener())
                }
            }

            private inner class LoginResultListener : ActivityResultListener {
                override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
                    // Matches the request code passed to login and checks the login state again,
                    // so a cancelled login does nothing.
                    if (requestCode == 200) {
                        val accountService: AccountService = ServiceRegistry.getService(AccountService::class.java)
                        if (accountService.isLogin()) {
                            exchangeCoupon(coupon, goodsId)
                        }
                    }
                }
            }
        }

        /**
         * Hides the overlay without any request; a later initData call with coupon data sets it
         * visible again.
         */
        private inner class CouponCloseListener(private val coupon: GoodFloatCoupon) : View.OnClickListener {
            override fun onClick(v: View) {
                visibility = View.GONE
                TrackUtils.track(context, ClickAction().startBuild()
                    .buildActionType("关闭弹窗点击")
                    .buildID(goodsId)
                    .buildZone("商详优惠券弹窗")
                    .buildPosition("领取优惠券")
                    .buildScm(coupon.scmInfo)
                    .commit())
            }
        }
    }

}
