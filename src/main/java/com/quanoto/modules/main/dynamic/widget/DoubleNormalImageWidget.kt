/*
 * A Tangram-bound LinearLayout that shows a separator and a LinearImageWidget filled from a
 * SpringDoubleImage's item list. When a cell is bound, it takes the cell's model or parses one,
 * stores it on the cell, and records exposure. cellInited saves the cell position and installs a
 * click listener. Image taps come through the LinearImageWidget callback with the tapped index and
 * reach that listener, which builds a tracking action and sends a jump event for that item's link.
 * Until cellInited has run, the listener is null and taps do nothing.
 */
package com.quanoto.modules.main.dynamic.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.quanoto.base.ui.listener.OnItemClickListener
import com.quanoto.resources.AppResources
import com.quanoto.modules.main.dynamic.CellModelParser
import com.quanoto.modules.main.dynamic.event.HomeEventHandler
import com.quanoto.modules.main.dynamic.model.DynamicCell
import com.quanoto.modules.main.manager.ExposureManager
import com.quanoto.modules.main.model.spring.IHomeModule
import com.quanoto.modules.main.model.spring.SpringDoubleImage
import com.quanoto.modules.main.widget.LinearImageWidget
import com.quanoto.modules.main.widget.BannerStyleHelper
import com.quanoto.modules.main.track.ActionBuilder
import com.tmall.wireless.tangram.structure.BaseCell
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle

class DoubleNormalImageWidget : LinearLayout, OnItemClickListener, ITangramViewLifeCycle {
    private var model: SpringDoubleImage? = null
    private var position = 0
    private var itemClickListener: OnItemClickListener? = null

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        View.inflate(context, AppResources.LayoutRes.spring_large_double_image_view, this)
        (findViewById<View>(AppResources.IdRes.large_double_image_content) as LinearImageWidget).setImageClickListener(object : LinearImageWidget.OnImageClickListener {
            override fun onImageClick(view: View, index: Int) {
                itemClickListener?.onItemClick(view, index)
            }
        })
    }

    private fun updateView() {
        // When there is no model or styleType, the separator gets style 3.
        BannerStyleHelper.updateSeparator(findViewById<View>(AppResources.IdRes.large_double_image_line), 1, model?.styleType ?: 3)
        (findViewById<View>(AppResources.IdRes.large_double_image_content) as LinearImageWidget).setData(model?.itemList)
    }

    fun setData(model: SpringDoubleImage) {
        this.model = model
        updateView()
    }

    fun setPosition(position: Int) {
        this.position = position
    }

    fun setItemClickListener(itemClickListener: OnItemClickListener?) {
        this.itemClickListener = itemClickListener
    }

    override fun onItemClick(view: View, position: Int) {
        // Forwards to the installed listener with index 0, whatever position is passed in.
        itemClickListener?.onItemClick(view, 0)
    }

    override fun postBindView(cell: BaseCell<*>) {
        if (cell is DynamicCell) {
            if (cell.model is SpringDoubleImage) {
                setData(cell.model as SpringDoubleImage)
            } else {
                val model = CellModelParser.parse(cell, SpringDoubleImage::class.java)
                // The parsed model is written back to the cell, so later binds of the same cell
                // take the cheaper branch above.
                cell.model = model
                setData(model)
            }
            // Exposure is tracked on every bind, with the model cast to IHomeModule.
            model?.let { ExposureManager.track(this, it as IHomeModule, cell) }
        }

    }

    override fun postUnBindView(cell: BaseCell<*>) {}

    override fun cellInited(cell: BaseCell<*>) {
        setPosition(CellModelParser.getPosition(cell))

        setItemClickListener(object : OnItemClickListener {
            override fun onItemClick(view: View, index: Int) {
                // The return in this branch leaves onItemClick, so an empty item list sends
                // nothing. A null model or null list makes size null instead.
                val size = if (model != null && model?.itemList != null && model?.itemList!!.isEmpty()) {
                    return
                } else {
                    model?.itemList?.size
                }
                // A null size is compared as Int.MIN_VALUE, so no index passes. With two items,
                // index 1 passes (1 < 2) and index 2 is dropped.
                if (index < size ?: Int.MIN_VALUE) {
                    // Position is reported 1-based; a cell at position 0 gives "1" for both slots,
                    // and the module label reads pictureR1C2High-<moduleId>-1.
                    val action = ActionBuilder.build("tab1-\u63a8\u8350",
                            model?.bizName,
                            (position + 1).toString(),
                            (position + 1).toString(),
                            "pictureR1C2High" + "-" + model?.moduleId + "-" + "1",
                            model?.recReason,
                            model?.biMark,
                            model?.scmInfo)
                    HomeEventHandler.sendJumpEvent(cell, action, model?.itemList?.get(index)?.linkUrl)
                }
            }
        })
    }
}
