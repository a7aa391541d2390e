/*
 * Binds a `PCBindModel` into a `PCBindWidget` item and connects the widget's close callback to the
 * adapter. When the user closes the card, the holder's current model is removed from the adapter's
 * model list and the adapter is notified of that single removal.
 */
package com.quanoto.modules.personalcenter.viewholder.bind

import android.view.View
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder
import com.quanoto.modules.brick.adapter.comm.AdapterContext
import com.quanoto.modules.brick.adapter.comm.ItemBinding
import com.quanoto.modules.brick.adapter.comm.MultiTypeAdapter
import com.quanoto.modules.personalcenter.model.PCBindModel
import com.quanoto.modules.personalcenter.staggered.StaggeredItem

@ItemBinding(model = PCBindModel::class, view = PCBindWidget::class)
class PCBindViewHolder(itemView: View?) : BaseViewHolder<PCBindModel>(itemView), StaggeredItem {
    override fun bindVM(t: PCBindModel?, position: Int, adapter: AdapterContext?) {
        if (itemView is PCBindWidget) {
            (itemView as PCBindWidget).setData(t)
            (itemView as PCBindWidget).setOnClosedListener {
                if (adapter is MultiTypeAdapter) {
                    // The index is looked up when the card is closed, not taken from `position`,
                    // because earlier removals can shift the item. If the model is no longer in
                    // the list, the index is -1 and nothing happens.
                    adapter.models?.indexOf(this@PCBindViewHolder.t)?.takeIf { it >= 0 }?.let {
                        adapter.models?.remove(this@PCBindViewHolder.t)
                        adapter.notifyItemRemoved(it)
                    }
                }
            }
        }
    }
}
