/*
 * Shows one promotional image inside a Tangram list cell, with its height derived from the
 * width-to-height ratio that StringUtils reads from the image URL. Tangram calls postBindView for
 * each cell. It takes the model from the cell, or parses it and stores it back on the cell, then
 * passes it to bindData and updateView, and finally attaches the spring module. cellInited
 * installs the listener that sends a jump event with tracking data. Binding and clicking share the
 * imageModel field, so a click always reports whatever the latest bind stored.
 */
package com.quanoto.modules.main.dynamic.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.quanoto.R
import com.quanoto.base.ui.listener.ItemClickListener
import com.quanoto.base.util.ColorUtils
import app.util.DensityUtils
import com.quanoto.base.util.StringUtils
import com.quanoto.modules.brick.image.ImageRequest
import com.quanoto.modules.brick.image.QuanotoImageView
import com.quanoto.modules.image.ImageLoader
import com.quanoto.modules.main.dynamic.CellModelConverter
import com.quanoto.modules.main.dynamic.event.HomeEventHandler
import com.quanoto.modules.main.dynamic.model.DynamicCell
import com.quanoto.modules.main.dynamic.model.DynamicWellChosenSingleScaleImageModel
import com.quanoto.modules.main.manager.SpringManager
import com.quanoto.modules.main.model.spring.SpringModule
import com.quanoto.modules.main.track.BiTrackBuilder
import com.tmall.wireless.tangram.structure.BaseCell
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle

class DynamicWellChosenSingleScaleImageWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr), ITangramViewLifeCycle {
    private var imageView :QuanotoImageView
    private var separator :View
    private var content :FrameLayout
    private var imageModel :DynamicWellChosenSingleScaleImageModel? = null
    private var itemClickListener :ItemClickListener? = null
    /**
     * Fixed at construction as the screen width minus 15dp on each side; every height and load
     * size in updateView is derived from it.
     */
    private var imageWidth:Int = 0
    init {
        imageView = QuanotoImageView(context)
        separator = View(context)
        content = FrameLayout(context)
        val pxOfLeftRightMargin = DensityUtils.dpToPx(15)
        val marginRight = DensityUtils.dpToPx(15)
        // For example, if dpToPx(15) returns 45 on a 1080 px wide screen, the content width is
        // 1080 - 45 - 45 = 990 px.
        imageWidth = DensityUtils.getScreenWidth() - pxOfLeftRightMargin - marginRight
        val layoutParamsContent = LayoutParams(imageWidth, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.CENTER
            leftMargin = pxOfLeftRightMargin
            rightMargin = marginRight
        }

        addView(content,layoutParamsContent)

        // The image is 6 px narrower than the content frame, leaving a 3 px strip on each side
        // where the frame's background drawable shows.
        val contentParams = LayoutParams(imageWidth - 6, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            leftMargin = 3
            rightMargin = 3
        }
        content.addView(imageView, contentParams)

        // The separator is 1 px high and sits at the bottom of the content frame.
        val separatorParams = LayoutParams(imageWidth, 1).apply {
            gravity = Gravity.BOTTOM
            leftMargin = pxOfLeftRightMargin
            rightMargin = marginRight
        }
        separator.setBackgroundColor(resources.getColor(R.color.jc))
        content.addView(separator, separatorParams)

        imageView.isClickable = true
        // Always reports position 0, and does nothing until cellInited has set a listener.
        imageView.setOnClickListener {
            itemClickListener?.onItemClick(it, 0)
        }
    }

    private fun updateView(){
        // The whole widget collapses when there is no model or no URL, so an empty cell takes no
        // space in the list.
        if(imageModel == null || imageModel?.imgUrl.isNullOrEmpty()){
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        setBackgroundColor(ColorUtils.parseColor(imageModel?.promotionBgColor,R.color.fd))

        val ratio = StringUtils.getWidthHeightRatio(imageModel?.imgUrl)
        // The height is the width divided by the ratio; for example, 990 / 2.0 gives 495 px.
        val imageHeight = (imageWidth / ratio).toInt()

        val contentLayoutParams = content.layoutParams
        contentLayoutParams?.height = imageHeight
        (contentLayoutParams as? LayoutParams)?.topMargin = imageModel?.topDistance ?: 0

        val imgLayoutParams = imageView.layoutParams
        imgLayoutParams.height = imageHeight - 2
        val cornerSize = DensityUtils.dpToPx(3).toFloat()
        var cornerRadius = floatArrayOf(cornerSize,cornerSize,cornerSize,cornerSize)

        // The default background and four equal radii are used when lineType is neither 1 nor 2.
        // The image margins are reset first because a rebound view would otherwise keep the 3 px
        // margin from an earlier lineType.
        var backgroundRes = R.drawable.bib
        (imgLayoutParams as? LayoutParams)?.apply {
            topMargin = 0
            bottomMargin = 0
        }
        // Type 1 keeps radius only in the first two entries and shifts the image down 3 px. Type 2
        // keeps radius only in the last two entries and adds 3 px below the image. Each type also
        // picks its own frame drawable.
        when(imageModel?.lineType){
            1 -> {
                cornerRadius = floatArrayOf(cornerSize,cornerSize,0.0f,0.0f)
                (imgLayoutParams as? LayoutParams)?.apply {
                    topMargin = 3
                }
                backgroundRes = R.drawable.bic
            }
            2 -> {
                cornerRadius = floatArrayOf(0.0f,0.0f,cornerSize,cornerSize)
                (imgLayoutParams as? LayoutParams)?.apply {
                    bottomMargin = 3
                }
                backgroundRes = R.drawable.bia
            }
        }
        content.setBackgroundResource(backgroundRes)
        // The decode size is requested at 6 px less width and 3 px less height than the content
        // frame.
        ImageLoader.loadImage(ImageRequest(imageView, imageModel?.imgUrl).setRoundCornerRadius(cornerRadius),this.imageWidth - 6,imageHeight - 3)
    }

    fun bindData(imageModel: DynamicWellChosenSingleScaleImageModel?) {
        this.imageModel = imageModel
        updateView()
    }

    override fun cellInited(baseCell: BaseCell<*>?) {
        setItemClickListener(object : ItemClickListener{
            override fun onItemClick(view: View, position: Int) {
                if (imageModel == null) {
                    return
                }
                // Both the cell position and bizIndex are 0-based and are sent as 1-based strings,
                // so position 0 becomes "1".
                val bizIndex = CellModelConverter.getBizIndex(baseCell)
                HomeEventHandler.sendJumpEvent(baseCell,
                        BiTrackBuilder.buildAction("tab1-推荐",
                                imageModel?.bizName,
                                ((baseCell?.position ?: 0) + 1).toString(),
                                (bizIndex + 1).toString(),
                                null,
                                null,
                                imageModel?.biMark,
                                imageModel?.scmInfo)
                        ,imageModel?.link)
            }
        })
    }

    override fun postBindView(cell: BaseCell<*>) {
        if (cell is DynamicCell) {
            // A model parsed on the first bind is cached in cellData, so later binds of the same
            // cell skip parsing. Cells that are not a DynamicCell are ignored.
            if (cell.cellData is DynamicWellChosenSingleScaleImageModel) {
                bindData(cell.cellData as DynamicWellChosenSingleScaleImageModel)
            } else {
                val model = CellModelConverter.parseModel(cell, DynamicWellChosenSingleScaleImageModel::class.java)
                cell.cellData = model
                bindData(model)
            }
            // This runs after bindData, so it uses the model just bound, cast to SpringModule.
            imageModel?.let { SpringManager.bindSpringModule(this, it as SpringModule, cell) }
        }
    }

    /**
     * Nothing is released on unbind; the model stays until the next bind replaces it.
     */
    override fun postUnBindView(cell: BaseCell<*>?) {

    }

    fun setItemClickListener(listener: ItemClickListener?) {
        this.itemClickListener = listener
    }
}
