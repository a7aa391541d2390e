/*
 * Renders one screen-wide image with a separator line as a Tangram cell. Tangram drives it in
 * order: cellInited records the cell position and installs a click listener that sends a jump
 * event, then postBindView resolves the SpringLargeImage model, reloads the image and reports
 * exposure. onClick only tracks the tap and forwards it to that listener, so a tap before
 * cellInited sends no jump event. The model field is shared by the bind and click paths, so a
 * click always reports the most recently bound data. Image size is fixed once at construction.
 */
package com.quanoto.modules.main.dynamic.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.quanoto.base.ui.listener.OnItemClickListener
import app.util.DensityUtils
import com.quanoto.home.R
import com.quanoto.modules.brick.image.ImageRequestBuilder
import com.quanoto.modules.brick.image.QuanotoImageView
import com.quanoto.modules.image.ImageLoader
import com.quanoto.modules.main.dynamic.CellModelParser
import com.quanoto.modules.main.dynamic.event.HomeEventHandler
import com.quanoto.modules.main.dynamic.model.DynamicCell
import com.quanoto.modules.main.manager.ExposureManager
import com.quanoto.modules.main.model.spring.IHomeModule
import com.quanoto.modules.main.model.spring.SpringLargeImage
import com.quanoto.modules.main.statistics.ActionBuilder
import com.quanoto.modules.main.widget.BannerStyleHelper
import com.quanoto.modules.track.click.ClickTracker
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented
import com.taobao.codetrack.sdk.util.ReportUtil
import com.tmall.wireless.tangram.structure.BaseCell
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle

class SingleLargeImageWidget @JvmOverloads constructor(context: Context, attr: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attr, defStyleAttr),View.OnClickListener, ITangramViewLifeCycle {
    private var model: SpringLargeImage? = null
    private var itemClickListener : OnItemClickListener? = null
    private var position: Int = 0
    /**
     * Width is the screen width and height a fixed fraction of it; both are set in init and reused
     * for every image load.
     */
    private var imageWidth = 0
    private var imageHeight = 0

    init {
        inflate(context, R.layout.spring_single_image_with_line, this)
        imageWidth = DensityUtils.getScreenWidth()
        // Height is width * 0.703125, truncated: a 1080-pixel screen gives 759.375, so 759.
        imageHeight = (imageWidth * 0.703125f).toInt()
        val imageView = findViewById<QuanotoImageView>(R.id.single_image_content)
        val ivLayoutParams = LinearLayout.LayoutParams(imageWidth,imageHeight)
        imageView.layoutParams = ivLayoutParams
        setOnClickListener(this)
    }

    private fun updateView() {
        // 更新分割线样式
        val line = findViewById<View>(R.id.single_image_line)
        // A null model or null styleType falls back to style 3.
        BannerStyleHelper.updateSeparator(line, 1, model?.styleType ?: 3)
        val imageView = findViewById<QuanotoImageView>(R.id.single_image_content)
        val builder = ImageRequestBuilder(imageView,model?.imageUrl)
        // Loads at the precomputed size rather than the measured view size; a null model passes a
        // null URL to the builder.
        ImageLoader.loadImage(builder, imageWidth, imageHeight)
    }

    fun setData(model: SpringLargeImage?) {
        this.model = model
        updateView()
    }

    fun setPosition(position: Int) {
        this.position = position
    }

    fun setItemClickListener(itemClickListener: OnItemClickListener?) {
        this.itemClickListener = itemClickListener
    }

    @AutoDataInstrumented
    override fun onClick(v: View) {
        ClickTracker.trackClick(v)
        // The index argument is always 0; the listener from cellInited ignores it and reads the
        // position field instead.
        itemClickListener?.onItemClick(v, 0)
    }

    override fun postBindView(cxp: BaseCell<*>) {
        if (cxp is DynamicCell) {
            // A model already on the cell is reused; otherwise it is parsed and stored back on the
            // cell, so later binds of the same cell skip parsing.
            if (cxp.model is SpringLargeImage) {
                setData(cxp.model as SpringLargeImage)
            } else {
                val rawData: SpringLargeImage? = CellModelParser.parseModel(cxp, SpringLargeImage::class.java)
                cxp.model = rawData
                setData(rawData)
            }
            (model as? IHomeModule)?.let { ExposureManager.trackExposure(this, it, cxp) }
        }
    }

    /**
     * Nothing is cleared on unbind; the model and listener stay until the next bind or cellInited.
     */
    override fun postUnBindView(cxp: BaseCell<*>) {
    }

    override fun cellInited(cxp: BaseCell<*>) {
        setPosition(CellModelParser.getCellPosition(cxp))
        setItemClickListener(object : OnItemClickListener {
            override fun onItemClick(v: View, position: Int) {
                // Position 0 is sent as "1" in both index slots, and a null moduleId makes the tag
                // "pictureR1C1Large-null-1".
                HomeEventHandler.sendJumpEvent(cxp, ActionBuilder.buildClickAction("tab1-推荐", model?.bizName,(this@SingleLargeImageWidget.position+1).toString(),(this@SingleLargeImageWidget.position + 1).toString(),"pictureR1C1Large-" + model?.moduleId + "-1",model?.recReason,model?.biMark,model?.scmInfo), model?.linkUrl)
            }
        })
    }

    companion object {
        // Registers the class with code tracking
        init {
            ReportUtil.addClassCallTime(-1714248888)
            ReportUtil.addClassCallTime(507218651)
            ReportUtil.addClassCallTime(-1201612728)
        }
    }
}
