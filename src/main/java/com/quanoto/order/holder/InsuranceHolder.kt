/*
 * Binds an InsuranceInfo into a row with a title from tipInfo, a status title, text lines from
 * nameAuthInfo.nameAuthInfoList and an optional bottom divider. A null info makes the whole bind
 * do nothing. The content LinearLayout is emptied and refilled on every bind with new TextViews
 * from getInsuranceContentItem. The title gets InsuranceTipClickListener only when tipsJumpUrl is
 * non-empty.
 */
package com.quanoto.order.holder

import com.quanoto.modules.brick.adapter.comm.CommAdapterHost
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.util.DensityUtils
import com.quanoto.core.center.router.Router
import com.quanoto.modules.brick.adapter.comm.CommViewHolder
import com.quanoto.modules.brick.adapter.comm.ItemBinding
import com.quanoto.modules.track.click.ClickTracker
import com.quanoto.order.R
import com.quanoto.order.model.InsuranceInfo
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented
import com.taobao.codetrack.sdk.util.ReportUtil

@ItemBinding(model = InsuranceInfo::class)
class InsuranceHolder(view: View) : CommViewHolder<InsuranceInfo>(view) {

    companion object {
        init {
            ReportUtil.addClassCallTime(-1498490061)
        }
    }

    class LayoutId : CommViewHolder.ValueGetter {
        companion object {
            init {
                ReportUtil.addClassCallTime(201060438)
                ReportUtil.addClassCallTime(1912122025)
            }
        }

        override fun get(): Int {
            return R.layout.order_item_insurance
        }
    }

    override fun bindVM(info: InsuranceInfo?, position: Int, callback: CommAdapterHost?) {
        info?.run {
            val title = getView(R.id.insurance_title) as TextView
            title.text = tipInfo?.tipsText
            // No listener is set or cleared when tipsJumpUrl is null or empty.
            tipInfo?.tipsJumpUrl?.let {
                if (!TextUtils.isEmpty(it)) {
                    title.setOnClickListener(InsuranceTipClickListener(title, this))
                }
            }

            val status = getView(R.id.insurance_status) as TextView
            status.text = insuranceStatusTitle

            val contentLayout = getView(R.id.insurance_content) as LinearLayout
            // Rows are reused, so without this lines would pile up: binding three names then two
            // would leave five children instead of two.
            contentLayout.removeAllViews()
            if (!com.quanoto.base.util.collections.CollectionUtils.isEmpty(nameAuthInfo?.nameAuthInfoList)) {
                // Each entry becomes one full-width, wrap-height TextView, added in list order.
                nameAuthInfo?.nameAuthInfoList?.forEach {
                    val textView = getInsuranceContentItem(it)
                    contentLayout.addView(textView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT))
                }
            }

            val bottomLine = getView(R.id.insurance_bottom_line) as View
            // The divider visibility is set on every bind, so a recycled row never keeps the
            // previous value.
            bottomLine.visibility = if (showBottomLine) View.VISIBLE else View.GONE
        }
    }

    /**
     * Reads tipsJumpUrl from the held InsuranceInfo at click time; the TextView supplies only the
     * context for Router.
     */
    private class InsuranceTipClickListener(private val textView: TextView, private val insurance: InsuranceInfo) : View.OnClickListener {
        @AutoDataInstrumented
        override fun onClick(v: View) {
            ClickTracker.trackClick(v)
            Router.with(textView.context).url(insurance.tipInfo?.tipsJumpUrl).start()
        }
    }

    /**
     * Builds a fresh TextView per line: 12 sp gray text with 5 dp bottom padding, which spaces the
     * stacked lines apart.
     */
    private fun getInsuranceContentItem(s: String): TextView {
        return TextView(context).apply {
            setPadding(0, 0, 0, DensityUtils.dpToPx(5))
            setTextColor(ContextCompat.getColor(context, R.color.text_color_gray))
            textSize = 12f
            text = s
        }
    }
}
