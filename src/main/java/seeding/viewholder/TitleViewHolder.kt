/*
 * Sets the row's TextView to the name of a SearchGoodsActivity.Title; other data leaves the text
 * unchanged.
 */
package seeding.viewholder

import android.view.View
import android.widget.TextView
import com.quanoto.modules.seeding.faq.SearchGoodsActivity
import meta.BaseViewHolder

class TitleViewHolder(item: View) : BaseViewHolder<Any>(item) {
    override fun bind() {
        val obj = data
        if (obj is SearchGoodsActivity.Title) {
            (itemView as TextView).text = obj.name
        }
    }
}
