/*
 * Binds a BrandSeriesListModel row to a BrandSeriesView item. The annotation pairs the model with
 * the view, and _InnerType supplies the row layout resource.
 */
package com.quanoto.modules.brands.branddetail.holder

import android.view.View
import androidx.annotation.Keep
import com.quanoto.R
import com.quanoto.modules.brands.branddetail.model.BrandSeriesListModel
import com.quanoto.modules.brands.branddetail.ui.series.BrandSeriesView
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost
import com.quanoto.modules.brick.adapter.comm.CommViewHolder
import com.quanoto.modules.brick.adapter.comm.ItemBinding

@ItemBinding(model = BrandSeriesListModel::class, view = BrandSeriesView::class)
class BrandSeriesHolder(itemView: View) : CommViewHolder<BrandSeriesListModel>(itemView) {

    @Keep
    class _InnerType : CommViewHolder.ValueGetter { override fun get(): Int = R.layout.brand_series_item }

    /**
     * The safe cast makes binding do nothing when the item view is not a BrandSeriesView. A null
     * model passes a null list to setData.
     */
    override fun bindVM(model: BrandSeriesListModel?, position: Int, host: CommAdapterHost?) {
        (itemView as? BrandSeriesView)
            ?.setData(model?.brandSerialViewList)
    }
}
