/*
 * Shows one image the full width of the screen and a quarter of that tall, in a Tangram cell, with
 * a separator line styled by the module. On bind, the cell's model is reused if it is already a
 * SpringThinImage. Otherwise it is parsed from the cell and cached back on it, then rendered and
 * registered for exposure tracking. Clicks reach the listener that cellInited installs, which
 * sends a jump event toward the first item's link. That event carries analytics fields taken from
 * the model and from the position set through setPosition.
 */
package com.quanoto.modules.main.dynamic.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.quanoto.base.ui.listener.OnItemClickListener
import app.util.DensityUtils
import com.quanoto.base.util.collections.CollectionUtils
import com.quanoto.main.R
import com.quanoto.modules.brick.image.ImageRequestBuilder
import com.quanoto.modules.brick.image.QuanotoImageView
import com.quanoto.modules.image.ImageLoader
import com.quanoto.modules.main.action.ActionBuilder
import com.quanoto.modules.main.dynamic.CellModelParser
import com.quanoto.modules.main.dynamic.event.HomeEventHandler
import com.quanoto.modules.main.dynamic.model.DynamicCell
import com.quanoto.modules.main.manager.ExposureManager
import com.quanoto.modules.main.model.spring.IHomeModule
import com.quanoto.modules.main.model.spring.ImageSubModule
import com.quanoto.modules.main.model.spring.SpringThinImage
import com.quanoto.modules.main.widget.BannerStyleHelper
import com.tmall.wireless.tangram.structure.BaseCell
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle

/**
 * 单图推荐模块，图片比例0.25
 */
class SingleThinImageWidget @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr), View.OnClickListener, ITangramViewLifeCycle {

    private var model: SpringThinImage? = null
    private var position: Int = 0
    private var itemClickListener: OnItemClickListener? = null;
    private var imageWidth: Int = 0
    private var imageHeight: Int = 0

    init {
        View.inflate(context, R.layout.spring_single_image_with_line, this)
        imageWidth = DensityUtils.getScreenWidth()
        // The height is a quarter of the width, so a 1080 px wide screen gives a 1080 × 270 px
        // image.
        imageHeight = (imageWidth * 0.25f).toInt()
        val imageView = findViewById<QuanotoImageView>(R.id.single_image_content)
        // The fixed size is set here in code and replaces whatever size the inflated layout gave
        // the image view.
        imageView.layoutParams = LinearLayout.LayoutParams(imageWidth, imageHeight)
        // The whole widget takes the click, not just the image view.
        setOnClickListener(this)
    }

    private fun updateView() {
        // With a null model or no items, nothing is redrawn, so the view keeps showing its
        // previous image.
        if (model != null && !CollectionUtils.isEmpty(model?.itemList)) {
            val verticalLine = findViewById<View>(R.id.single_image_line)
            // A missing styleType falls back to 3.
            BannerStyleHelper.updateSeparator(verticalLine, 1, model?.styleType
                    ?: 3)
            val subModule: ImageSubModule? = model?.itemList?.get(0)
            val imageUrl = subModule?.getImgUrl()
            // Only the first item is shown, and the precomputed width and height go along with the
            // load request.
            ImageLoader.load(ImageRequestBuilder(findViewById<QuanotoImageView>(R.id.single_image_content), imageUrl), imageWidth, imageHeight)
        }
    }


    fun setData(model: SpringThinImage?) {
        this.model = model
        updateView()
    }

    fun setPosition(position: Int) {
        this.position = position
    }

    fun setItemClickListener(itemClickListener: OnItemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Every click is reported as index 0, since there is a single item; clicks do nothing until
     * cellInited has set the listener.
     */
    override fun onClick(v: View) {
        if (itemClickListener != null) {
            itemClickListener?.onItemClick(v, 0)
        }
    }

    override fun postBindView(cxp: BaseCell<*>) {
        if (cxp is DynamicCell) {
            if (cxp.model is SpringThinImage) {
                setData(cxp.model as? SpringThinImage)
            } else {
                // The parsed model is stored on the cell, so later binds of the same cell take the
                // branch above and skip parsing.
                val model: SpringThinImage? = CellModelParser.parse(cxp, SpringThinImage::class.java)
                cxp.model = model
                setData(model)
            }
            // If parsing gave null, no exposure is tracked.
            model?.let { ExposureManager.ExposureTracker.track(this, it as IHomeModule, cxp) }
        }
    }

    override fun postUnBindView(cxp: BaseCell<*>) {
    }

    override fun cellInited(cxp: BaseCell<*>) {
        setItemClickListener(object : OnItemClickListener {
            override fun onItemClick(view: View, index: Int) {
                // an empty item list means there is nothing to jump to
                if (model?.itemList?.isEmpty() == true) {
                    return
                }
                val subModule: ImageSubModule? = model?.itemList?.get(0)
                // The zero-based position is reported one-based, so position 2 sends "3" in both
                // fields, and moduleId 42 yields the label "pictureR1C1NarrowV2-42-1".
                HomeEventHandler.sendJumpEvent(cxp, ActionBuilder.build("tab1-推荐",
                        model?.bizName, (position + 1).toString(), (position + 1).toString(), "pictureR1C1NarrowV2-" + model?.moduleId + "-1",
                        model?.recReason, model?.biMark, model?.scmInfo), subModule?.linkUrl)
            }
        })
    }
}
