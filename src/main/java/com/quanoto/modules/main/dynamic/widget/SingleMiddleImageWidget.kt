/*
 * Renders one screen-wide image with a separator line as a Tangram cell, using the same layout and
 * size ratio as the large image widget. cellInited installs a click listener that sends a jump
 * event built from the current model; postBindView then resolves the SpringMiddleImage model,
 * reloads the image and reports exposure. onClick tracks each tap and hands it to that listener,
 * so the listener must be installed before taps lead anywhere. The model field is written on bind
 * and read on click. Image width and height are computed once in init.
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
import com.quanoto.modules.main.model.spring.SpringMiddleImage
import com.quanoto.modules.main.statistics.ActionBuilder
import com.quanoto.modules.main.widget.BannerStyleHelper
import com.quanoto.modules.track.click.ClickTracker
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented
import com.taobao.codetrack.sdk.util.ReportUtil
import com.tmall.wireless.tangram.structure.BaseCell
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle

class SingleMiddleImageWidget
@JvmOverloads
constructor(context: Context, attr: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attr, defStyleAttr),View.OnClickListener, ITangramViewLifeCycle {
    private var model: SpringMiddleImage? = null
    private var itemClickListener : OnItemClickListener? = null
    // Only setPosition writes this; cellInited in this class does not call it, so click actions
    // see the initial 0 unless a caller sets it.
    private var position: Int = 0
    private var imageWidth = 0
    private var imageHeight = 0

    init {
        inflate(context, R.layout.spring_single_image_with_line, this)
        imageWidth = DensityUtils.getScreenWidth()
        // Height is width * 0.703125, truncated: a 720-pixel screen gives 506.25, so 506.
        imageHeight = (imageWidth * 0.703125f).toInt()
        val imageView = findViewById<QuanotoImageView>(R.id.single_image_content)
        val ivLayoutParams = LinearLayout.LayoutParams(imageWidth,imageHeight)
        imageView.layoutParams = ivLayoutParams
        // Taps anywhere on the widget reach onClick.
        setOnClickListener(this)
    }

    private fun updateView() {
        val line = findViewById<View>(R.id.single_image_line)
        // A null model or null styleType falls back to style 3.
        BannerStyleHelper.updateSeparator(line, 1, model?.styleType ?: 3)
        val imageView = findViewById<QuanotoImageView>(R.id.single_image_content)
        val builder = ImageRequestBuilder(imageView,model?.imageUrl)
        // Loads at the precomputed size; a null model passes a null URL to the builder.
        ImageLoader.loadImage(builder, imageWidth, imageHeight)
    }

    fun setData(model: SpringMiddleImage?) {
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
        // Reads the field once into a local, so the null check and the call use the same listener.
        val itemClickListener = this.itemClickListener
        itemClickListener?.onItemClick(v, 0)
    }

    override fun postBindView(cxp: BaseCell<*>) {
        if (cxp is DynamicCell) {
            // A model already on the cell is reused; otherwise it is parsed and stored back on the
            // cell, so later binds of the same cell skip parsing.
            if (cxp.model is SpringMiddleImage) {
                setData(cxp.model as SpringMiddleImage)
            } else {
                val rawData: SpringMiddleImage? = CellModelParser.parseModel(cxp, SpringMiddleImage::class.java)
                cxp.model = rawData
                setData(rawData)
            }
            (model as? IHomeModule)?.let { ExposureManager.trackExposure(this, it, cxp) }
        }
    }

    // Nothing is released on unbind; the model and listener persist.
    override fun postUnBindView(cxp: BaseCell<*>) {
    }

    override fun cellInited(cxp: BaseCell<*>) {
        setItemClickListener(object : OnItemClickListener {
            override fun onItemClick(v: View, position: Int) {
                // Index slots carry position + 1, so the default 0 is sent as "1"; a null moduleId
                // yields the tag "pictureR1C1V2-null-1".
                HomeEventHandler.sendJumpEvent(cxp, ActionBuilder.buildClickAction("tab1-推荐", model?.bizName,(this@SingleMiddleImageWidget.position+1).toString(),(this@SingleMiddleImageWidget.position + 1).toString(),"pictureR1C1V2-" + model?.moduleId + "-1",model?.recReason,model?.biMark,model?.scmInfo), model?.linkUrl)
            }
        })
    }

    companion object {
        // Registers the class with code tracking
        init {
            ReportUtil.addClassCallTime(1790555430)
            ReportUtil.addClassCallTime(507218651)
            ReportUtil.addClassCallTime(-1201612728)
        }
    }
}
