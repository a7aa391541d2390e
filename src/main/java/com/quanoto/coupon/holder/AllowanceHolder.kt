/*
 * Binds an AllowanceInfo into one allowance row of a CommViewHolder-based list, with LayoutId
 * naming the row layout. bindVM loads the promotion image, fills the title and four rule texts,
 * and reports an exposure for the row.
 */
package com.quanoto.coupon.holder

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import app.image2.ImageLoaderManager
import app.util.DensityUtils
import com.quanoto.coupon.R
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost
import com.quanoto.modules.brick.adapter.comm.CommViewHolder
import com.quanoto.modules.brick.adapter.comm.ItemBinding
import com.quanoto.modules.brick.image.ImageOptions2
import com.quanoto.modules.brick.image.QuanotoImageView
import com.quanoto.modules.coupon.model.AllowanceInfo
import com.quanoto.modules.track.UTTrackHelper

@ItemBinding(model = AllowanceInfo::class)
class AllowanceHolder(itemView: View) : CommViewHolder<AllowanceInfo?>(itemView) {
    override fun bindVM(vm: AllowanceInfo?, position: Int, host: CommAdapterHost?) {
        // A null model leaves the row as it was, with no binding and no tracking.
        vm ?: return
        val ivConsumptionIcon: QuanotoImageView = getView(R.id.ivConsumptionIcon)
        // The image is requested only for a non-empty URL, with width DensityUtils.scaleInt(76)
        // and height DensityUtils.scaleInt(38).
        if (!TextUtils.isEmpty(vm.promotionImageUrl)) {
            ImageLoaderManager.displayImageSized(
                ImageOptions2(ivConsumptionIcon, vm.promotionImageUrl),
                DensityUtils.scaleInt(76), DensityUtils.scaleInt(38)
            )
        }

        val tvConsumptionTitle: TextView = getView(R.id.tvConsumptionTitle)
        tvConsumptionTitle.setText(vm.title)

        val tvThreshold: TextView = getView(R.id.tvThreshold)
        // Each rule text row is hidden when its string is null or empty and shown otherwise. The
        // text is set either way, so a hidden row still holds the current value.
        tvThreshold.visibility = if (TextUtils.isEmpty(vm.thresholdAndLimitRuleStr)) View.GONE else View.VISIBLE
        tvThreshold.setText(vm.thresholdAndLimitRuleStr)

        val tvPeriodOfValidity: TextView = getView(R.id.tvPeriodOfValidity)
        tvPeriodOfValidity.visibility = if (TextUtils.isEmpty(vm.useTimeAndScopeRuleStr)) View.GONE else View.VISIBLE
        tvPeriodOfValidity.setText(vm.useTimeAndScopeRuleStr)

        val tvReceiveWay: TextView = getView(R.id.tvReceiveWay)
        tvReceiveWay.visibility = if (TextUtils.isEmpty(vm.takenModeDesc)) View.GONE else View.VISIBLE
        tvReceiveWay.setText(vm.takenModeDesc)

        val tvUseWay: TextView = getView(R.id.tvUseWay)
        tvUseWay.visibility = if (TextUtils.isEmpty(vm.useModeDesc)) View.GONE else View.VISIBLE
        tvUseWay.setText(vm.useModeDesc)

        // Exposure is reported on every non-null bind under block promotionlayer and name subsidy,
        // carrying the model's utScm.
        UTTrackHelper.exposeSimple(itemView, "promotionlayer", "subsidy", vm.utScm)
    }

    /**
     * Supplies the row layout resource for this holder.
     */
    class LayoutId : CommViewHolder.ValueGetter {
        override fun get(): Int {
            return R.layout.cou_allowance_layout
        }
    }
}
