/*
 * View holder whose bind does nothing, leaving the item view unchanged.
 */
package seeding.viewholder

import android.view.View
import meta.BaseViewHolder

class EmptyViewHolder(item: View) : BaseViewHolder<Any>(item) {

    override fun bind() {
    }

}
