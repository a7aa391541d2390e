/*
 * Binds one AllowanceInfo into a coupon-allowance row and picks one of two variants from the
 * result of ev() on the b_2 service fetched through m.H. In the tall variant, the row shows the
 * allowance balance with the amount enlarged, an optional link handled by LinkClickListener, and
 * bean cost and remaining counts gated by hideBeanInfo; the button sends action 0 or 1 through
 * sendAction. In the compact variant, those parts are hidden and the button calls a(...) on the
 * service with request code 200, sending action 2 from the result callback only if ev() then
 * returns true. The six field views are fetched once per holder and the others on every bind.
 */
package com.quanoto.coupon.holder

import com.quanoto.modules.brick.adapter.comm.AdapterContext
import android.content.Intent
import android.support.v4.content.ContextCompat
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.widget.TextView
import com.quanoto.base.service.b_2
import com.quanoto.base.service.m
import com.quanoto.base.ui.autofit.AutofitTextView
import app.util.DensityUtils
import com.quanoto.core.app.b
import com.quanoto.core.center.a.d
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder
import com.quanoto.modules.brick.adapter.comm.e
import com.quanoto.modules.brick.image.QuanotoImageView
import com.quanoto.modules.brick.image.c
import com.quanoto.modules.coupon.model.AllowanceInfo
import com.quanoto.modules.track.SkipAction
import com.quanoto.order.aa
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented
import com.taobao.codetrack.sdk.util.ReportUtil

@e(Fs = AllowanceInfo::class)
class CouponAllowanceHolder(view: View) : BaseViewHolder<AllowanceInfo>(view) {

    companion object {
        init {
            // Runs once, when the class is first initialized, not on each bind.
            ReportUtil.addClassCallTime(1564913749)
        }
    }

    private val mButton: AutofitTextView

    private val mAllowanceAmount: TextView

    private val mAllowanceJump: TextView

    private val mAllowanceBottom: View

    private val mBeansCost: AutofitTextView

    private val mBeansLeft: AutofitTextView

    /**
     * Each view is fetched and cast once per holder, so a null result or a view of another type
     * throws here at construction rather than during a bind.
     */
    init {
        this.mButton = getView(aa.f.allowance_button) as AutofitTextView
        this.mAllowanceAmount = getView(aa.f.allowance_amount) as TextView
        this.mAllowanceJump = getView(aa.f.allowance_jump) as TextView
        this.mAllowanceBottom = getView(aa.f.allowance_bottom_layout) as View
        this.mBeansCost = getView(aa.f.allowance_beans_cost) as AutofitTextView
        this.mBeansLeft = getView(aa.f.allowance_beans_left) as AutofitTextView
    }

    class LayoutId : BaseViewHolder.a_2 {
        companion object {
            init {
                ReportUtil.addClassCallTime(1545912692)
                ReportUtil.addClassCallTime(1912122025)
            }
        }

        override fun get(): Int {
            return aa.g.coupon_allowance_item
        }
    }

    override fun bindVM(info: AllowanceInfo?, position: Int, callback: AdapterContext?) {

        // Returning early leaves every view as the previous bind on this recycled row left it.
        if (info == null) {
            return
        }

        // 通用字段
        val image = getView(aa.f.allowance_promotion_img) as QuanotoImageView
        // The two sizes passed are 120 and 75 dp converted to pixels for the current screen
        // density.
        com.quanoto.modules.image.b.a(c(image, info.promotionImageUrl), DensityUtils.dpToPx(120), DensityUtils.dpToPx(75))

        val title = getView(aa.f.allowance_title) as TextView
        title.text = info.schemeName

        val threshold = getView(aa.f.allowance_threshold) as TextView
        threshold.text = info.thresholdAndLimitRuleStr

        val useTime = getView(aa.f.allowance_use_time) as TextView
        useTime.text = info.useTimeAndScopeRuleStr

        mButton.text = info.buttonDesc

        // Fetched on every bind; the ev() result decides the variant here and is read again inside
        // the request-200 callback.
        val service = m.H(b_2::class.java) as b_2

        if (service.ev()) {

            // Both branches set height and background, so a recycled row never keeps the other
            // variant's size: 109 dp here against 78 dp below.
            mItemView.layoutParams.height = DensityUtils.dpToPx(109)
            mItemView.background = ContextCompat.getDrawable(context, aa.e.coupon_allowance_full_bg)

            // 补贴余额
            val amount = info.userAllowanceInfo.userAllowanceAmount
            val allowance = StringBuilder("我的购物津贴:")
            // start and end bracket only the amount: the prefix is 7 characters, so for an amount
            // of 12.5 start is 7 and end is 11, and only "12.5" gets the larger size.
            val start = allowance.length
            allowance.append(amount)
            val end = allowance.length
            allowance.append("")

            val span = SpannableString(allowance)
            // The true flag makes 20 a dip size, and SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted
            // at either edge outside the span.
            span.setSpan(AbsoluteSizeSpan(20, true), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            // 补贴跳转
            mAllowanceBottom.visibility = View.VISIBLE
            mAllowanceAmount.text = span
            val jump = mAllowanceJump
            // The link is shown only when linkDesc is non-empty; the listener is replaced on each
            // bind so a click uses this bind's info.
            if (!TextUtils.isEmpty(info.linkDesc)) {
                jump.visibility = View.VISIBLE
                jump.text = info.linkDesc
                jump.setOnClickListener(LinkClickListener(jump, info))
            } else {
                jump.visibility = View.GONE
            }

            // 计算是否收起积分信息
            var hideBeanInfo = false
            // hideBeanInfo is true only when freeActivityConfigFlag is set and either the user's
            // freeActivityConfigLimitFlag or quanotoBeanActivityConfigFlag is false; for example
            // true, true, false hides, true, true, true shows, and a false freeActivityConfigFlag
            // always shows.
            if (info.freeActivityConfigFlag) {
                if (!info.userAllowanceInfo.freeActivityConfigLimitFlag || !info.quanotoBeanActivityConfigFlag) {
                    hideBeanInfo = true
                }
            }


            val cost = mBeansCost
            // A negative count means no data; zero still shows as "0".
            if (hideBeanInfo || info.consumeBeanCnt < 0) { // 无兑换消耗信息
                cost.visibility = View.GONE
            } else {
                cost.visibility = View.VISIBLE
                cost.text = info.consumeBeanCnt.toString() + ""
            }

            val left = mBeansLeft
            // Same rule as the cost field, applied to the user's remaining bean count.
            if (hideBeanInfo || info.userAllowanceInfo.userQuanotoBeanCnt < 0) {   // 无剩余积分信息
                left.visibility = View.GONE
            } else {
                left.visibility = View.VISIBLE
                left.text = info.userAllowanceInfo.userQuanotoBeanCnt.toString() + ""
            }

            mButton.text = if (hideBeanInfo) "" else info.quanotoBeanActivityInformInfo + ""

            // hideBeanInfo is captured at bind time, so the action code sent (0 when hidden, 1
            // otherwise) matches the text shown on the button.
            mButton.setOnClickListener {
                com.quanoto.modules.track.a.c.aJ(it)
                sendAction(callback, position, if (hideBeanInfo) 0 else 1)
            }
        } else {

            // In the compact variant the bottom layout and both bean fields are hidden, so values
            // from a tall bind on this row never show.
            mItemView.layoutParams.height = DensityUtils.dpToPx(78)
            mItemView.background = ContextCompat.getDrawable(context, aa.e.coupon_allowance_bg)

            mAllowanceBottom.visibility = View.GONE
            mBeansCost.visibility = View.GONE
            mBeansLeft.visibility = View.GONE

            mButton.text = ""
            // The callback checks for the same code 200 passed here and sends action 2 only if
            // ev() is true at that moment; any other outcome sends nothing.
            mButton.setOnClickListener {
                com.quanoto.modules.track.a.c.aJ(it)
                m.H(b_2::class.java).a(context, "",
                        200, object : b {
                    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
                        if (requestCode == 200) {
                            val service = m.H(b_2::class.java) as b_2
                            if (service.ev()) {
                                sendAction(callback, position, 2)
                            }
                        }
                    }
                })
            }
        }
    }

    /**
     * Holds the TextView only for its context; the click is tracked, then the d.aT chain runs only
     * for a non-empty linkUrl, carrying a SkipAction with block "promotionlayer" and position
     * "subsidy" under the given key.
     */
    private class LinkClickListener(private val textView: TextView, private val allowance: AllowanceInfo) : View.OnClickListener {
        @AutoDataInstrumented
        override fun onClick(v: View) {
            com.quanoto.modules.track.a.c.aJ(v)
            if (!TextUtils.isEmpty(allowance.linkUrl)) {
                d.aT(textView.context).dJ(allowance.linkUrl).c("com_quanoto_modules_track_skip_action",
                        SkipAction().startBuild().buildUTBlock("promotionlayer")
                                .builderUTPosition("subsidy").commit()).start()
            }
        }
    }
}
