/*
 * Shows a goods item's properties either as introduction text or as a row of attribute items,
 * switching between the text view and the flow layout of a FlowFrameBinding. setProperty chooses
 * the mode from propertyShowType. If the chosen mode has no content it falls back to the other
 * mode and stores that choice on the goods object, so later binds start from the fallback.
 */
package com.quanoto.modules.brick.goods.goodsview.eight

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.util2.ListUtils
import app.util.StringHelper
import com.quanoto.R
import com.quanoto.modules.brick.goods.model.ListSingleGoods
import ui.binding2.FlowFrameBinding

class EightGoodsPropertyView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {
    private val binding: FlowFrameBinding

    init {
        binding = FlowFrameBinding.inflate(LayoutInflater.from(context), this, true)
        binding.flowLayout.setIsHorizontalCenter(false)
    }

    private fun setAttrs(goods: ListSingleGoods?) {
        binding.textView.visibility = View.GONE
        binding.flowLayout.visibility = View.VISIBLE
        // Old items are removed first so that rebinding does not add more items to earlier ones.
        binding.flowLayout.removeAllViews()
        // goods!! throws on null; setProperty calls this only after reading type 2 from a non-null
        // goods.
        val list: List<String> = goods!!.getAttributeList()
        if (!ListUtils.isEmptyCollection(list)) {
            val len: Int = list.size
            for (i in 0 until len) {
                val textView: TextView = View.inflate(context, R.layout.hot_search_item, null) as TextView
                // A separator goes before every item except the first, and spaces and control
                // characters are trimmed; for example, [" red", "L "] becomes "red" and " | L".
                textView.text = (if (i != 0) " | " else "") + list[i].trim { it <= ' ' }
                binding.flowLayout.addView(textView)
            }
        }
    }

    private fun setIntroduce(goods: ListSingleGoods?) {
        binding.flowLayout.visibility = View.GONE
        binding.textView.visibility = View.VISIBLE
        binding.textView.text = goods?.introduce
    }

    /**
     * Type 1 means introduction and 2 means attributes; any other value, or null goods, leaves
     * both views unchanged.
     */
    fun setProperty(goods: ListSingleGoods?) {
        val showType = goods?.getPropertyShowType()
        if (showType == 1) {
            if (StringHelper.isEmptyChars(goods?.getIntroduce())) {
                goods?.setPropertyShowType(2)
            }
        } else if (showType == 2) {
            if (ListUtils.isEmptyCollection(goods?.getAttributeList())) {
                goods?.setPropertyShowType(1)
            }
        }
        if (goods?.getPropertyShowType() == 1) {
            setIntroduce(goods)
        } else if (goods?.getPropertyShowType() == 2) {
            setAttrs(goods)
        }
    }
}
