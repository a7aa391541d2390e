/*
 * Shows a SearchGoodsActivity.Title item's title in the root view, which must itself be a
 * TextView; other item types leave the text unchanged.
 */
package com.quanoto.modules.seeding.faq.viewholder

import android.view.View
import android.widget.TextView
import com.quanoto.modules.brick.radapter.RViewHolder
import com.quanoto.modules.seeding.faq.SearchGoodsActivity

class SearchGoodsTitleViewHolder(val view: View?) : RViewHolder<Any>(view) {
    override fun bindData() {
        val data = item
        if(data is SearchGoodsActivity.Title){
            (itemView as TextView).text = data.title
        }
    }
}
