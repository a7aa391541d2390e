/*
 * Popup that lists a product's key properties as name and value rows, with a title, a close icon
 * and a confirm button. The init block inflates a content-height layout and attaches a
 * KeyPropertyAdapter that reads the window's keyPropertyItems list directly. It also registers a
 * listener that tracks show and dismiss for the key_property_layer block. bindLayout fills the
 * title and list and installs the close and confirm click handlers, so it must run before those
 * buttons respond.
 */
package com.quanoto.goodsdetail.popup

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView

import app.util.DensityUtils
import com.quanoto.goodsdetail.R
import com.quanoto.goodsdetail.model.GoodsDetailKeyPropertyInfo
import com.quanoto.goodsdetail.utils.GoodsTrackHelper
import com.quanoto.goodsdetail.widget.MaxWidthHeightLinearLayout
import com.quanoto.modules.brick.component.basewindow.BaseBlackBgPopupWindow
import com.quanoto.modules.track.TrackHelper
import com.quanoto.modules.track.ut.UTResponseAction

class GoodsDetailKeyPropertyWindow @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BaseBlackBgPopupWindow(context, attrs, defStyleAttr) {

    companion object

    /**
     * Shared with KeyPropertyAdapter, which reads it through the window reference. bindLayout
     * refills it and then calls notifyDataSetChanged.
     */
    private val keyPropertyItems = ArrayList<GoodsDetailKeyPropertyInfo.PropertyInfo>()
    private var adapter: BaseAdapter

    private lateinit var titleView: TextView
    private lateinit var closeView: ImageView
    private lateinit var confirmView: TextView
    private lateinit var listView: ListView

    init {
        // The adapter keeps only this window and reads keyPropertyItems on demand, so it can be
        // built before any data is bound.
        adapter = KeyPropertyAdapter(context, this)
        val rootView = LayoutInflater.from(context).inflate(R.layout.gooddetail_goods_detail_key_property_product_layout, null, false)
        rootView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        when (rootView) {
            is MaxWidthHeightLinearLayout -> {
                // Height wraps the content, but a MaxWidthHeightLinearLayout root is capped at 80%
                // of usable height, for example 1600 px of 2000 px.
                rootView.setMaxHeight(DensityUtils.getUsableHeight(context) * 0.8f)
            }
        }
        contentView = rootView

        isOutsideTouchable = false
        setHeightDirect(DensityUtils.getUsableHeight(context))
        isClippingEnabled = false
        rootView.setOnClickListener {
            // 不关闭弹层
        }

        titleView = rootView.findViewById(R.id.goodsdetail_key_property_title)
        closeView = rootView.findViewById(R.id.goodsdetail_key_property_close)
        confirmView = rootView.findViewById(R.id.goodsdetail_key_property_ok)
        listView = rootView.findViewById(R.id.goodsdetail_key_property_list)
        listView.adapter = adapter

        listener = object : PopupStateListener {
            override fun onShown() {
                UTResponseAction()
                    .startBuild()
                    .buildUTBlock("key_property_layer")
                    .builderUTPosition("show")
                    .commit()
                    .also {
                        TrackHelper.trackAction(this@GoodsDetailKeyPropertyWindow.context, it)
                    }
            }

            override fun onDismiss() {
                UTResponseAction()
                    .startBuild()
                    .buildUTBlock("key_property_layer")
                    .builderUTPosition("dismiss")
                    .commit()
                    .also {
                        TrackHelper.trackAction(this@GoodsDetailKeyPropertyWindow.context, it)
                    }
            }
        }
    }

    fun bindLayout(info: GoodsDetailKeyPropertyInfo.KeyPropertyLayoutInfo?, goodsId: Long) {
        // A null info returns early and leaves the close and confirm buttons without the handlers
        // set below.
        info ?: return
        closeView.setOnClickListener {
            dismiss()
        }
        titleView.text = info.layoutTitle
        // A null property list keeps the previous rows, and an empty one clears them.
        info.keyPropertyList?.let {
            keyPropertyItems.clear()
            it.forEach { item ->
                keyPropertyItems.add(item)
            }
            adapter.notifyDataSetChanged()
        }

        confirmView.setOnClickListener {
            // The click is tracked with the goods id before the window is dismissed.
            GoodsTrackHelper.trackClickById(context, goodsId, "key_property_layer", "confirm")
            dismiss()
        }
    }

    /**
     * Adapter that exposes the owning window's keyPropertyItems, one row per property showing its
     * name and value.
     */
    class KeyPropertyAdapter(private val context: Context, private val window: GoodsDetailKeyPropertyWindow) : BaseAdapter() {

        override fun getCount() = window.keyPropertyItems.size

        override fun getItem(position: Int): GoodsDetailKeyPropertyInfo.PropertyInfo {
            return window.keyPropertyItems[position]
        }

        override fun getItemId(position: Int) = 0L

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            // A new row view is inflated on every call and convertView is ignored, so rows are not
            // recycled.
            val view = LayoutInflater.from(context).inflate(R.layout.gooddetail_goods_detail_key_property_product_item, parent, false)
            view.findViewById<TextView>(R.id.title).text = getItem(position)?.propertyName
            view.findViewById<TextView>(R.id.text_value).text = getItem(position)?.propertyValue

            return view
        }

        /**
         * Reporting every position as disabled makes the rows neither clickable nor selectable in
         * the ListView.
         */
        override fun isEnabled(position: Int) = false
    }
}
