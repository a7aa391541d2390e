/*
 * Vertical container that lists first-order detail entries in a RecyclerView. setData wraps the
 * entries in a BrickAdapter that is registered with FirstPriceDescHolder and attaches it to the
 * inflated list.
 */
package com.quanoto.goodsdetail.dialog

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quanoto.goodsdetail.R
import app.ui.corner.ListItem
import com.quanoto.goodsdetail.model.VipFirstOrder
import com.quanoto.modules.brick.adapter.comm.BrickAdapter
import com.quanoto.modules.brick.adapter.comm.DefaultViewHolderRegistry
import com.quanoto.modules.brick.adapter.comm.ViewHolderRegistry

/**
 * 首单价格详情描述布局
 */
class FirstPriceDescView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val descView: View

    init {
        // With a root given, inflate attaches the layout to this view and returns this view
        // itself, so descView lookups search this container.
        descView =
            LayoutInflater.from(context).inflate(R.layout.goods_detail_vip_first_order_dialog_desc_view, this)
        // -1 is MATCH_PARENT, for both width and height.
        layoutParams = LayoutParams(-1, -1)
        orientation = VERTICAL
    }

    fun setData(vipFirstOrder: VipFirstOrder.VipFirstOrderLayout) {
        // Each call builds a new registry, adapter and layout manager, which replace any set
        // earlier on the RecyclerView.
        val registry: ViewHolderRegistry =
            DefaultViewHolderRegistry().register(FirstPriceDescHolder::class.java)
        // The detail entries are passed as a nullable ListItem list, and each one is rendered by
        // FirstPriceDescHolder.
        val adapter = BrickAdapter(vipFirstOrder.vipFirstOrderDetailInfos as List<ListItem>?, registry)
        val layoutManager = LinearLayoutManager(context).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        descView.findViewById<RecyclerView>(R.id.rv).apply {
            this.layoutManager = layoutManager
            this.adapter = adapter

        }
    }
}
