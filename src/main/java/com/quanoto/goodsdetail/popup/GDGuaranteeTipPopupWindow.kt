/*
 * Popup that shows a logistics guarantee tip as a title above a vertical list of tip items drawn
 * by GuaranteeTipItemHolder. The init block inflates and sizes the layout, connects the
 * RecyclerView to a BrickAdapter, and registers a state listener that sends a show or dismiss
 * tracking event for the guarantee_tip_layer block. Callers pass a Logistics object to
 * bindLogistics, which copies the tip title and items into the views. The close icon hands off to
 * onBackgroundClick.
 */
package com.quanoto.goodsdetail.popup

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.ui.corner.ListItem
import app.util.DensityUtils
import com.quanoto.goodsdetail.R
import com.quanoto.goodsdetail.pelrito.model.Logistics
import com.quanoto.goodsdetail.popup.holder.GuaranteeTipItemHolder
import com.quanoto.goodsdetail.widget.MaxWidthHeightLinearLayout
import com.quanoto.modules.brick.adapter.comm.BrickAdapter
import com.quanoto.modules.brick.adapter.comm.DefaultViewHolderRegistry
import com.quanoto.modules.brick.component.basewindow.BaseBlackBgPopupWindow
import com.quanoto.modules.track.TrackHelper
import com.quanoto.modules.track.ut.UTResponseAction

class GDGuaranteeTipPopupWindow @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BaseBlackBgPopupWindow(context, attrs, defStyleAttr) {

    companion object

    /**
     * Backing list reused on every bind. It is cleared and refilled before being handed to the
     * adapter.
     */
    private val items = ArrayList<ListItem>()
    private val adapter = BrickAdapter(DefaultViewHolderRegistry().register(GuaranteeTipItemHolder::class.java))

    private lateinit var titleView: TextView
    private lateinit var closeView: ImageView
    private lateinit var listView: RecyclerView

    init {
        val rootView = LayoutInflater.from(context).inflate(R.layout.gooddetail_gd_guarantee_tip_pop_win_layout, null, false)
        // Requested height is half the screen height, so a 2400 px screen gives a 1200 px content
        // root.
        rootView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.getScreenHeight() / 2)
        when (rootView) {
            is MaxWidthHeightLinearLayout -> {
                // Only a MaxWidthHeightLinearLayout root gets a cap, at 80% of usable height. With
                // 2000 px usable, the cap is 1600 px.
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

        titleView = rootView.findViewById(R.id.title)
        closeView = rootView.findViewById(R.id.close)
        listView = rootView.findViewById(R.id.list)
        listView.layoutManager = LinearLayoutManager(context).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        listView.adapter = adapter

        // Both callbacks build the same tracking event for the guarantee_tip_layer block. They
        // differ only in the position value, show or dismiss.
        listener = object : PopupStateListener {
            override fun onShown() {
                UTResponseAction()
                    .startBuild()
                    .buildUTBlock("guarantee_tip_layer")
                    .builderUTPosition("show")
                    .commit()
                    .also {
                        TrackHelper.trackAction(this@GDGuaranteeTipPopupWindow.context, it)
                    }
            }

            override fun onDismiss() {
                UTResponseAction()
                    .startBuild()
                    .buildUTBlock("guarantee_tip_layer")
                    .builderUTPosition("dismiss")
                    .commit()
                    .also {
                        TrackHelper.trackAction(this@GDGuaranteeTipPopupWindow.context, it)
                    }
            }
        }
        closeView.setOnClickListener {
            onBackgroundClick()
        }
    }

    fun bindLogistics(logistics: Logistics?) {
        // A null argument leaves the popup's current title and list untouched.
        logistics ?: return
        // A null or blank title keeps whatever text the title view already holds.
        if (logistics.logisticsGuaranteeTip?.title.isNullOrBlank().not()) {
            titleView.text = logistics.logisticsGuaranteeTip?.title
        }
        // Items are replaced only when itemList is non-null. An empty list clears the display, and
        // a null one keeps the previous items.
        logistics.logisticsGuaranteeTip?.itemList?.let {
            items.clear()
            items.addAll(it)

            adapter.replaceItems(items)
        }
    }
}
