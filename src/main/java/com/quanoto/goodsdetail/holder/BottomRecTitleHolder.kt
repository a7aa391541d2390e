/*
 * Binds a BottomRectTitleModel to a GoodsDetailBottomRecTitleView row: the ItemBinding annotation
 * pairs the model and view types, and bindData passes the whole model to the view.
 */
package com.quanoto.goodsdetail.holder

import android.view.View
import com.quanoto.goodsdetail.holder.model.BottomRectTitleModel
import com.quanoto.goodsdetail.widget.GoodsDetailBottomRecTitleView
import com.taobao.codetrack.sdk.util.ReportUtil
import com.quanoto.modules.brick.adapter.comm.AdapterContext
import com.quanoto.modules.brick.adapter.comm.ItemBinding
@ItemBinding(model = BottomRectTitleModel::class, view = GoodsDetailBottomRecTitleView::class)
class BottomRecTitleHolder(view: View) : BaseGDViewHolder<BottomRectTitleModel>(view){
    companion object {
        init {
            ReportUtil.addClassCallTime(-1125933013)
        }
    }
    /**
     * The safe cast makes binding do nothing if the row holds some other view type.
     */
    override fun bindData(model: BottomRectTitleModel, position: Int, adapter: AdapterContext?) {
        (itemView as? GoodsDetailBottomRecTitleView)?.setData(model)
    }
}
