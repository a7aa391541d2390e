/*
 * Renders the not-found row of the order search list, using the layout supplied by LayoutId, and
 * suggests the first recommended word from the bound SearchInfo.
 */
package com.quanoto.order.holder

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import app.order.OrderViewHelper
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost
import com.quanoto.modules.brick.adapter.comm.CommViewHolder
import com.quanoto.modules.brick.adapter.comm.ItemBinding
import com.quanoto.order.R
import com.quanoto.order.model.SearchInfo

@ItemBinding(model = SearchInfo::class)
class OrderSearchNoFoundHolder(itemView: View) : CommViewHolder<SearchInfo>(itemView) {

    var searchKey: String = ""

    override fun bindVM(vModel: SearchInfo?, position: Int, host: CommAdapterHost?) {
        // With a null model or no recommended words the view is left untouched, so a recycled
        // holder may keep text from an earlier bind.
        if (vModel != null && vModel.recWords.size > 0) {
            // Both searchKey and the suggestion are HTML-escaped, so only the br and font tags act
            // as markup.
            OrderViewHelper.setHtmlText(getView(R.id.result_num_tip) as TextView,
                    "没有找到“" + TextUtils.htmlEncode(searchKey) + "”的搜索结果" +
                            "<br>你是不是在找“<font color='#FF212E'>" +
                            TextUtils.htmlEncode(vModel.recWords[0]) + "</font>”相关订单")
        }
    }

    class LayoutId : CommViewHolder.ValueGetter {
        override fun get(): Int {
            return R.layout.vh_order_search_not_found
        }
    }
}
