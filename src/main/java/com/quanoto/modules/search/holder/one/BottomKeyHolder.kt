/*
 * Renders a BottomKeyModel's key list in a SearchBottomKeyLayout and turns each key click into a
 * BottomKeyHolderEvent carrying the clicked key. The event is posted on the default EventBus, so
 * whichever subscriber handles that event acts on the key.
 */
package com.quanoto.modules.search.holder.one

import android.view.View
import androidx.annotation.Keep
import app.util.DensityUtils
import com.quanoto.R
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost
import com.quanoto.modules.brick.adapter.comm.CommViewHolder
import com.quanoto.modules.brick.adapter.comm.ItemBinding
import com.quanoto.modules.search.model.list.BottomKeyModel
import com.quanoto.modules.search.reconstruction.eventbus.BottomKeyHolderEvent
import com.quanoto.modules.search.widget.SearchBottomKeyLayout
import de.greenrobot.event.EventBus
import search.pelrito.SearchDxHolderBase

@ItemBinding(model = BottomKeyModel::class, view = SearchBottomKeyLayout::class)
class BottomKeyHolder(view: View?) : SearchDxHolderBase<BottomKeyModel>(view) {
    override fun bindVM(model: BottomKeyModel?, position: Int, host: CommAdapterHost) {
        val iv = itemView
        if (iv is SearchBottomKeyLayout) {
            // Padding is reapplied on every bind: DensityUtils scales 10 units for the left and
            // right sides and 20 units for the top and bottom.
            iv.setPadding(DensityUtils.scaleInt(10), DensityUtils.scaleInt(20), DensityUtils.scaleInt(10), DensityUtils.scaleInt(20))
            // A null model hands a null key list to the layout.
            iv.setData(model?.keyList, context.getString(R.string.a7h))
            // A new listener replaces the old one on each bind. Only the clicked key string is
            // used; the second argument is ignored.
            iv.setOnKeyClickListener { s, _ ->
                val event = BottomKeyHolderEvent()
                event.searchKey = s
                EventBus.getDefault().post(event)
            }
        }
    }

    @Keep
    class LayoutId : CommViewHolder.ValueGetter {
        override fun get(): Int {
            return R.layout.gn
        }
    }

    companion object
}
