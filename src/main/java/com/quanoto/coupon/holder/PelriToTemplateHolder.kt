/*
 * Renders a CouponModel454 through a template view: bindVM turns the model's template description
 * into a DXTemplateItem, serialises the whole model to JSON and hands both, with pelriToManager,
 * to the OriginDXViewWrapper root view. Every bind that gets past the null checks also logs an
 * exposure event.
 */
package com.quanoto.coupon.holder

import android.view.View
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.quanoto.coupon.model.CouponModel454
import com.quanoto.coupon.model.DXTemplate
import com.quanoto.coupon.widget.OriginDXViewWrapper
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost
import com.quanoto.modules.brick.adapter.comm.CommViewHolder
import com.quanoto.modules.brick.adapter.comm.ItemBinding
import com.quanoto.modules.track.TrackHelper
import com.quanoto.modules.track.ut.UTExposureAction
import com.taobao.android.dinamicx.template.download.DXTemplateItem
import app.garrarex.PelriToManager

@ItemBinding(model = CouponModel454::class, view = OriginDXViewWrapper::class)
class PelriToTemplateHolder(itemView: View) : CommViewHolder<CouponModel454>(itemView) {
    /**
     * Set from outside the holder and passed as-is to setData on each bind, null included.
     */
    var pelriToManager: PelriToManager? = null

    // A template without a parseable version yields no item
    private fun getDXTemplateItem(template: DXTemplate?): DXTemplateItem? {
        if (template == null) {
            return null
        }
        val dxTemplateItem = DXTemplateItem()
        dxTemplateItem.name = template.name
        dxTemplateItem.templateUrl = template.url
        val version = template.version ?: return null
        try {
            // A version such as "3" becomes 3L; "1.0" or "v3" throws, and the catch turns that
            // into a null item.
            dxTemplateItem.version = version.toLong()
        } catch (e: Exception) {
            return null
        }
        return dxTemplateItem
    }

    override fun bindVM(model: CouponModel454?, position: Int, host: CommAdapterHost?) {
        if (model == null || model.template == null) {
            return
        }
        val dxTemplateItem = getDXTemplateItem(model.template)
        val itemView = this.itemView
        if (itemView is OriginDXViewWrapper) {
            // dxTemplateItem may be null here when the version was missing or unparseable, and the
            // as? cast yields null if fastjson does not produce a JSONObject.
            itemView.setData(pelriToManager, dxTemplateItem, JSON.toJSON(model) as? JSONObject)
        }
        val context = context
        val builder = UTExposureAction().startBuild()
        val action = builder.buildUTBlock("coupon_454")
                .builderUTPosition(null)
                .commit()
        TrackHelper.trackAction(context, action)
    }
}
