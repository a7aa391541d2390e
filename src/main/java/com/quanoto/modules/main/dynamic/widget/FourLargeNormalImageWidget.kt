/*
 * Shows a row of large images for a home-page module and turns image taps into tracked jump
 * events. The inflated LinearImageWidget reports each tap by image index to whatever listener
 * itemClickListener holds at that moment. postBindView takes the model from a DynamicCell,
 * converting raw data when needed, and pushes it into the views through setData. cellInited
 * installs the listener that builds the tracking action and jumps to the tapped item's link.
 * cellInited and setItemClickListener both assign the same field, so whichever runs later decides
 * what a tap does.
 */
package com.quanoto.modules.main.dynamic.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.quanoto.R
import com.quanoto.base.ui.listener.ItemClickListener
import com.quanoto.modules.main.track.BiTrackBuilder
import com.quanoto.modules.main.dynamic.CellModelConverter
import com.quanoto.modules.main.dynamic.event.HomeEventHandler
import com.quanoto.modules.main.dynamic.model.DynamicCell
import com.quanoto.modules.main.manager.SpringManager
import com.quanoto.modules.main.model.spring.SpringLargeFourImage
import com.quanoto.modules.main.model.spring.SpringModule2
import com.quanoto.modules.main.widget.BannerStyleHelper
import com.quanoto.modules.main.widget.LinearImageWidget
import com.tmall.wireless.tangram.structure.BaseCell
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle

class FourLargeNormalImageWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr), ItemClickListener, ITangramViewLifeCycle {

    /**
     * Null until setData runs. Reads use safe calls, so an unbound widget passes a null item list
     * and separator style 3 to the views.
     */
    private var model: SpringLargeFourImage? = null

    private var itemClickListener: ItemClickListener? = null
    /**
     * This is the widget's own place in its list, set by setPosition and sent 1-based in tracking.
     * For example, at position 4 a tap on index 1 gives location fields "5" and "2".
     */
    private var position: Int = 0

    init {
        View.inflate(context, R.layout.aj6, this)
        // The anonymous listener reads itemClickListener on each tap rather than capturing it, so
        // a listener set after construction still receives the clicks.
        findViewById<LinearImageWidget>(R.id.large_four_image_content).setImageClickListener(object : LinearImageWidget.ImageClickListener {
            override fun onImageClick(view: View, position: Int) {
                itemClickListener?.onItemClick(view, position)
            }
        })
    }

    private fun updateView() {
        findViewById<LinearImageWidget>(R.id.large_four_image_content).setData(model?.itemList)
        BannerStyleHelper.updateSeparator(findViewById<View>(R.id.large_four_image_line), 1, model?.styleType ?: 3)
    }

    override fun cellInited(cell: BaseCell<*>?) {
        itemClickListener = object : ItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // Returns only for a non-null empty list. A null list passes this check and is
                // stopped by the range check below.
                if (model?.itemList != null && model?.itemList?.isEmpty() as Boolean) {
                    return
                }
                // Without a list nothing is in range
                if (position < (model?.itemList?.size ?: Int.MIN_VALUE)) {
                    // The first location field comes from the widget's list position and the second
                    // from the tapped image index, both counted from 1.
                    // For example, position 0 is sent as "1".
                    val action = BiTrackBuilder.build("tab1-推荐", model?.bizName, (this@FourLargeNormalImageWidget.position + 1).toString(), (position + 1).toString(),
                            "pictureR1C4Large-" + model?.moduleId + "-1",
                            model?.recReason, model?.biMark, model?.scmInfo)
                    HomeEventHandler.sendJumpEvent(cell, action, model?.itemList?.get(position)?.linkUrl)
                }
            }
        }
    }

    /**
     * Ignores the given position and always reports index 0, so a click routed here opens the
     * first image's link.
     */
    override fun onItemClick(view: View, position: Int) {
        itemClickListener?.onItemClick(view, 0)
    }

    override fun postBindView(cell: BaseCell<*>) {
        if (cell is DynamicCell) {
            if (cell.data is SpringLargeFourImage) {
                setData(cell.data as SpringLargeFourImage)
            } else {
                // Convert the cell's raw data once and cache it on the cell
                val image = CellModelConverter.convert(cell, SpringLargeFourImage::class.java)
                cell.data = image
                setData(image)
            }
            // Exposure is recorded only when a model is present after binding, so a conversion
            // that produced null records nothing.
            model?.let { SpringManager.ExposureTracker.track(this, it as SpringModule2, cell) }
        }
    }

    override fun postUnBindView(cell: BaseCell<*>) {}

    fun setData(model: SpringLargeFourImage?) {
        this.model = model
        updateView()
    }

    fun setItemClickListener(itemClickListener: ItemClickListener?) {
        this.itemClickListener = itemClickListener
    }

    fun setPosition(position: Int) {
        this.position = position
    }
}
