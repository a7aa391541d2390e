/*
 * Shows a card of up to three equal-width tiles backed by a DynamicWellChosenModel inside a
 * Tangram list. Tile sizes and a shared UIConfig are computed once at construction; subclasses can
 * change them through the open sizing and config methods. When Tangram binds a cell, postBindView
 * loads or converts the model and updateView refreshes the tiles, the separator, the content
 * background and the card color. cellInited installs the click listener; each tile reports its
 * index from a view tag, and the listener turns that index into a jump event.
 */
package com.quanoto.modules.main.dynamic.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.quanoto.R
import com.quanoto.base.ui.listener.ItemClickListener
import com.quanoto.base.util.ColorUtils
import app.util.DensityUtils
import com.quanoto.base.util.collections.CollectionUtils
import com.quanoto.modules.main.track.BiTrackBuilder
import com.quanoto.modules.main.dynamic.CellModelConverter
import com.quanoto.modules.main.dynamic.event.HomeEventHandler
import com.quanoto.modules.main.dynamic.model.DynamicCell
import com.quanoto.modules.main.dynamic.model.DynamicWellChosenModel
import com.quanoto.modules.main.dynamic.model.DynamicWellChosenSingleScaleImageModel
import com.quanoto.modules.main.manager.SpringManager
import com.quanoto.modules.main.model.spring.SpringModule
import com.tmall.wireless.tangram.structure.BaseCell
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle

open class DynamicWellChosenTripleHighWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr), ITangramViewLifeCycle {
    private var wellChosenModel : DynamicWellChosenModel? = null
    protected var cellWidth : Int? = null
    protected var cellHeight : Int? = null
    private var itemClickListener : ItemClickListener? = null

    init {
        orientation = LinearLayout.VERTICAL
        inflate(context, R.layout.nw, this)
        // Runs from the constructor, so open overrides of the sizing and config methods execute
        // before any subclass property is initialized.
        init()
    }

    /**
     * cellWidth must be assigned before buildUIConfig, because the image size is derived from that
     * field.
     */
    private fun init() {
        cellWidth = getCellWidth()
        cellHeight = getCellHeight()
        val uiConfig = buildUIConfig()
        initCellLayoutParams(findViewById(R.id.triple_first), uiConfig, cellWidth, cellHeight, 0)
        initCellLayoutParams(findViewById(R.id.triple_second), uiConfig, cellWidth, cellHeight, 1)
        initCellLayoutParams(findViewById(R.id.triple_third), uiConfig, cellWidth, cellHeight, 2)
    }

    /**
     * A null dimension falls back to 0. The click handler reads itemClickListener when the click
     * happens, so a listener set later, as cellInited does, still receives the clicks.
     */
    private fun initCellLayoutParams(widget: DynamicWellChosenTripleCellWidget, uiConfig: DynamicWellChosenTripleCellWidget.UIConfig, cellWidth: Int?, cellHeight: Int?, index: Int) {
        val layoutLp = widget.layoutParams
        if (layoutLp == null) {
            widget.layoutParams = ViewGroup.LayoutParams(cellWidth ?: 0, cellHeight ?: 0)
        } else {
            layoutLp.width = cellWidth ?: 0
            layoutLp.height = cellHeight ?: 0
        }
        // Stores the tile's slot (0, 1 or 2), which becomes the position passed to onItemClick.
        widget.setTag(R.id.bi, index)
        widget.setUIConfig(uiConfig)
        widget.setOnClickListener {
            val index = (it.getTag(R.id.bi) as? Int) ?: 0
            itemClickListener?.onItemClick(it, index)
        }
    }

    protected open fun buildUIConfig() : DynamicWellChosenTripleCellWidget.UIConfig {
        // Images are square, and their side scales with the stored cellWidth.
        val imageSize = ((cellWidth ?: 0) * 0.69565217f).toInt()
        val uiConfig = DynamicWellChosenTripleCellWidget.UIConfig()
        uiConfig.titleTextSize = 15f
        uiConfig.titleTopMargin = DensityUtils.dpToPxF(6f)
        uiConfig.imageTopMargin = DensityUtils.dpToPxF(8f)
        uiConfig.benefitPointTextSize = 12f
        uiConfig.benefitPointBottomMargin = DensityUtils.dpToPxF(5f)
        uiConfig.imageWidth = imageSize
        uiConfig.imageHeight = imageSize
        uiConfig.entryImageBottomMargin = DensityUtils.dpToPxF(5f)
        uiConfig.cellWidth = getCellWidth()
        return uiConfig
    }

    /**
     * The width is the screen width minus 15dp on each side and 4px, split three ways and
     * truncated. Example: on a 1080px screen at density 3, (1080 - 45 - 45 - 4) / 3 = 328.67,
     * which gives 328.
     */
    protected open fun getCellWidth() : Int {
        return ((DensityUtils.getScreenWidth() - DensityUtils.dpToPx(15) - DensityUtils.dpToPx(15) - 4) / 3f).toInt()
    }

    /**
     * The height is a fixed multiple of the width, truncated. A width of 328 gives 399.
     */
    protected open fun getCellHeight() : Int {
        return (getCellWidth() * 1.2173913f).toInt()
    }

    // Numbers this card's items after all items of the cells that precede it in the same card.
    private fun locateWellChosenCellPosition(cell: BaseCell<*>?, model: DynamicWellChosenModel?) {
        val parent = cell?.parent
        val cells = parent?.cells

        // With no parent or no sibling cells, card indexes are left unchanged.
        if (CollectionUtils.isEmpty(cells)) {
            return
        }

        var locationIndex = 0
        // Only cells before this one count. A single-scale image cell adds 1, a well-chosen cell
        // adds its item count, and any other cell adds 0.
        for (item in cells ?: listOf<BaseCell<*>>()) {
            if (item == cell) {
                break
            }

            val cellModel = (item as? DynamicCell)?.data
            val offset = if (cellModel is DynamicWellChosenSingleScaleImageModel) {
                1
            } else {
                val wellChosen = (item as? DynamicCell)?.data as? DynamicWellChosenModel
                wellChosen?.wellChosenActivityModuleItemList?.size ?: 0
            }
            locationIndex += offset
        }

        // Indexes are 1-based and continue from the preceding count. If the previous cells hold an
        // image cell and a card of 3 items, locationIndex is 4, so this card's items become 5, 6
        // and 7. The value that cardIndex held before is discarded.
        model?.wellChosenActivityModuleItemList?.let {
            var index = 0
            for (item in it) {
                item.cardIndex = 0
                item.cardIndex = locationIndex + 1 + index + item.cardIndex
                index++
            }
        }
    }

    private fun updateView() {
        val wellChosenActivityModuleItemList = wellChosenModel?.wellChosenActivityModuleItemList
        // A model whose item list is null still shows the card. Only a missing model or an empty
        // list hides it.
        if (wellChosenModel != null && (wellChosenActivityModuleItemList == null || wellChosenActivityModuleItemList.isNotEmpty())) {
            visibility = View.VISIBLE
        } else {
            visibility = View.GONE
            return
        }

        updateWellChosenCell()
        updateSeparatorLine()
        updateContentBackground()
        setBackgroundColor(ColorUtils.getColorOrDefault(wellChosenModel?.promotionBgColor, R.color.fd))
    }

    private fun updateWellChosenCell() {
        // Int.MIN_VALUE for a null list hides the second and third tiles. In that case the first
        // tile is bound with null.
        val size = wellChosenModel?.wellChosenActivityModuleItemList?.size ?: Int.MIN_VALUE
        val modelList = wellChosenModel?.wellChosenActivityModuleItemList
        findViewById<DynamicWellChosenTripleCellWidget>(R.id.triple_first).bindData(modelList?.get(0))

        if (size >= 2) {
            findViewById<DynamicWellChosenTripleCellWidget>(R.id.triple_second).visibility =  View.VISIBLE
            findViewById<DynamicWellChosenTripleCellWidget>(R.id.triple_second).bindData(modelList?.get(1))
        } else {
            // INVISIBLE rather than GONE keeps the empty slots' space, so the tiles that remain
            // keep their width and position.
            findViewById<DynamicWellChosenTripleCellWidget>(R.id.triple_second).visibility =  View.INVISIBLE
        }

        if (size >= 3) {
            findViewById<DynamicWellChosenTripleCellWidget>(R.id.triple_third).visibility =  View.VISIBLE
            findViewById<DynamicWellChosenTripleCellWidget>(R.id.triple_third).bindData(modelList?.get(2))
        } else {
            findViewById<DynamicWellChosenTripleCellWidget>(R.id.triple_third).visibility =  View.INVISIBLE
        }
    }

    private fun updateSeparatorLine() {
        val widget = findViewById<View>(R.id.triple_separator)
        var lp = widget.layoutParams
        // The params created here are used only as a fallback, and they are assigned to the view
        // below.
        if (lp == null) {
            lp = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        val height: Int
        val color: Int
        // Line types 2 and 3 turn the separator into a full-width band, 15dp high, in the
        // promotion background color. Every other type draws a 1px line inset 15dp on each side.
        // The margins apply only when the params are LinearLayout params.
        if (wellChosenModel?.lineType == 2 || wellChosenModel?.lineType == 3) {
            (lp as? LinearLayout.LayoutParams)?.rightMargin = 0
            (lp as? LinearLayout.LayoutParams)?.leftMargin = 0
            height = DensityUtils.dpToPxF(15f)
            color = ColorUtils.getColorOrDefault(wellChosenModel?.promotionBgColor, R.color.fd)
        } else {
            (lp as? LinearLayout.LayoutParams)?.rightMargin = DensityUtils.dpToPx(15)
            (lp as? LinearLayout.LayoutParams)?.leftMargin = DensityUtils.dpToPx(15)
            height = 1
            color = resources.getColor(R.color.jc)
        }

        lp.height = height
        findViewById<View>(R.id.triple_separator).layoutParams = lp
        findViewById<View>(R.id.triple_separator).setBackgroundColor(color)
    }

    private fun updateContentBackground() {
        // Each known lineType (1, 2, 3) has its own content drawable. Null or any other value uses
        // the default.
        when (wellChosenModel?.lineType) {
            1 -> {
                findViewById<LinearLayout>(R.id.triple_content).setBackgroundResource(R.drawable.bic)
            }
            2 -> {
                findViewById<LinearLayout>(R.id.triple_content).setBackgroundResource(R.drawable.bia)
            }
            3 -> {
                findViewById<LinearLayout>(R.id.triple_content).setBackgroundResource(R.drawable.bid)
            }
            else -> {
                findViewById<LinearLayout>(R.id.triple_content).setBackgroundResource(R.drawable.bib)
            }
        }
    }

    /**
     * Every call fully refreshes visibility, tiles, separator and backgrounds from the new model,
     * or hides the card when the model is null.
     */
    fun bindData(data: DynamicWellChosenModel?) {
        wellChosenModel = data
        updateView()
    }

    override fun postBindView(cell: BaseCell<*>?) {
        if (cell is DynamicCell) {
            // Data that is already a model is bound directly. Otherwise it is converted once and
            // written back to cell.data, so later binds take the direct path. Card positions are
            // assigned only on that converting path.
            if (cell.data is DynamicWellChosenModel) {
                bindData(cell.data as? DynamicWellChosenModel)
            } else {
                val modelData = CellModelConverter.convert(cell, DynamicWellChosenModel::class.java)
                cell.data = modelData
                bindData(modelData)
                locateWellChosenCellPosition(cell, modelData)
            }

            // Exposure is reported only when a model ended up bound.
            wellChosenModel?.let { SpringManager.ExposureTracker.track(this, it as SpringModule, cell) }
        }
    }

    override fun postUnBindView(cell: BaseCell<*>?) {
    }

    override fun cellInited(cell: BaseCell<*>?) {
        setItemClickListener(object : ItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // Clicks are ignored when there is no model or the list is empty.
                if (wellChosenModel == null || wellChosenModel?.wellChosenActivityModuleItemList?.isEmpty() == true) {
                    return
                }
                // The position must fall within the current item list, so a tile left over from an
                // earlier, longer list does nothing.
                val size = wellChosenModel?.wellChosenActivityModuleItemList?.size ?: Int.MAX_VALUE
                if (position in 0..(size - 1)) {
                    val cellModel = wellChosenModel?.wellChosenActivityModuleItemList?.get(position)

                    // The cell position and the cell index are both sent 1-based. The jump goes to
                    // the tapped item's link.
                    HomeEventHandler.sendJumpEvent(cell, BiTrackBuilder.build("tab1-推荐",
                            wellChosenModel?.bizName,
                            ((cell?.position ?: 0) + 1).toString(),
                            (CellModelConverter.getCellIndex(cell) + 1).toString(),
                            null, null,
                            cellModel?.biMark,
                            cellModel?.scmInfo),
                            cellModel?.link)
                }
            }
        })
    }

    fun setItemClickListener(itemClickListener : ItemClickListener?) {
        this.itemClickListener = itemClickListener
    }
}
