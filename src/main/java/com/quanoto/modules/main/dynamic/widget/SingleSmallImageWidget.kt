/*
 * Renders one short, screen-wide image with a separator line as a Tangram cell. Unlike its
 * siblings, only the image view forwards taps: the separator is made non-clickable and the
 * container stays clickable without a listener of its own. cellInited installs the listener that
 * turns a forwarded tap into a jump event, and postBindView resolves the SpringSmallImage model,
 * reloads the image and reports exposure. The model field is shared by the bind and click paths.
 * Image size is computed once in init from the screen width.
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
import com.quanoto.modules.main.model.spring.SpringSmallImage
import com.quanoto.modules.main.statistics.ActionBuilder
import com.quanoto.modules.main.widget.BannerStyleHelper
import com.quanoto.modules.track.click.ClickTracker
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented
import com.taobao.codetrack.sdk.util.ReportUtil
import com.tmall.wireless.tangram.structure.BaseCell
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle

class SingleSmallImageWidget @JvmOverloads constructor(context: Context, attr: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attr, defStyleAttr),View.OnClickListener, ITangramViewLifeCycle {

    private var model: SpringSmallImage? = null
    private var itemClickListener : OnItemClickListener? = null
    /**
     * Only setPosition writes this; cellInited here does not call it, so click actions see the
     * initial 0 unless a caller sets it.
     */
    private var position: Int = 0
    private var imageWidth = 0
    private var imageHeight = 0

    init {
        // Children inflated from the layout are stacked top to bottom.
        orientation = VERTICAL
        inflate(context, R.layout.spring_single_image_with_line, this)
        imageWidth = DensityUtils.getScreenWidth()
        // Height is width * 0.21875, truncated: a 1080-pixel screen gives 236.25, so 236.
        imageHeight = (imageWidth * 0.21875f).toInt()
        val imageView = findViewById<QuanotoImageView>(R.id.single_image_content)
        val ivLayoutParams = LinearLayout.LayoutParams(imageWidth,imageHeight)
        imageView.layoutParams = ivLayoutParams

        // tv and imageView1 below look up the same id as imageView, so all three refer to one
        // image view.
        val tv = findViewById<QuanotoImageView>(R.id.single_image_content)
        tv.isClickable = false
        val line = findViewById<View>(R.id.single_image_line) as View
        // Taps on the separator do not register as clicks on it.
        line.isClickable = false
        // The container consumes touches that miss the image, but with no listener set on it those
        // touches never reach onClick.
        isClickable = true
        val imageView1 = findViewById<View>(R.id.single_image_content) as QuanotoImageView
        // Only taps on the image are forwarded to onClick.
        imageView1.setOnClickListener(this)
    }

    private fun updateView() {
        // 更新分割线样式
        val line = findViewById<View>(R.id.single_image_line)
        // A null model or null styleType falls back to style 3.
        BannerStyleHelper.updateSeparator(line, 1, model?.styleType ?: 3)
        val imageView = findViewById<QuanotoImageView>(R.id.single_image_content)
        val builder = ImageRequestBuilder(imageView,model?.imageUrl)
        // Loads at the precomputed size; a null model passes a null URL to the builder.
        ImageLoader.loadImage(builder, imageWidth, imageHeight)
    }

    fun setData(model: SpringSmallImage?) {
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
        // The index argument is always 0; the listener from cellInited ignores it and uses the
        // position field.
        itemClickListener?.onItemClick(v, 0)

    }

    override fun postBindView(cxp: BaseCell<*>) {
        if (cxp is DynamicCell) {
            if (cxp.model is SpringSmallImage) {
                // A model already on the cell is reused; otherwise it is parsed and stored back on
                // the cell, so later binds skip parsing.
                setData(cxp.model as? SpringSmallImage)
            } else {
                val rawData: SpringSmallImage? = CellModelParser.parseModel(cxp, SpringSmallImage::class.java)
                cxp.model = rawData
                setData(rawData)
            }
            (model as? IHomeModule)?.let { ExposureManager.trackExposure(this, it, cxp) }
        }
    }

    /**
     * Nothing is cleared on unbind; the model and listener remain.
     */
    override fun postUnBindView(cxp: BaseCell<*>) {
    }

    override fun cellInited(cxp: BaseCell<*>) {
        setItemClickListener(object : OnItemClickListener {
            override fun onItemClick(v: View, position: Int) {
                // Position 0 is sent as "1" in both index slots; a null moduleId makes the tag
                // "pictureR1C1Narrow-null-1".
                HomeEventHandler.sendJumpEvent(cxp, ActionBuilder.buildClickAction("tab1-推荐", model?.bizName,(this@SingleSmallImageWidget.position+1).toString(),(this@SingleSmallImageWidget.position + 1).toString(),"pictureR1C1Narrow-" + model?.moduleId + "-1",model?.recReason,model?.biMark,model?.scmInfo),model?.linkUrl)
            }
        })
    }

    companion object {
        // Registers the class with code tracking
        init {
            ReportUtil.addClassCallTime(-641142276)
            ReportUtil.addClassCallTime(507218651)
            ReportUtil.addClassCallTime(-1201612728)
        }
    }
}
