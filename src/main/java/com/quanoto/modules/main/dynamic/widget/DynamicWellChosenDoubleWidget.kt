/*
 * Shows up to two promotional items side by side in a Tangram list, each in a
 * DynamicWellChosenDoubleCellWidget, with a separator line and backgrounds chosen by the model's
 * lineType. Tangram calls cellInited to install the click handler, then postBindView, which takes
 * the model from the cell (parsing it and storing it back on the first bind) and draws it through
 * bindData and updateView. When any item carries an endTime, the widget registers with the cell's
 * TimerSupport. Each tick redraws both countdowns and, once the countdown item's end time has
 * passed, posts one refresh event on the bus; postUnBindView and several tick guards unregister
 * the timer.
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
import com.quanoto.modules.boot.init.InitializationAppInfo
import com.quanoto.modules.main.track.BiTrackBuilder
import com.quanoto.modules.main.dynamic.CellModelConverter
import com.quanoto.modules.main.dynamic.event.HomeEventHandler
import com.quanoto.modules.main.dynamic.model.DynamicCell
import com.quanoto.modules.main.dynamic.model.DynamicWellChosenModel
import com.quanoto.modules.main.dynamic.model.DynamicWellChosenSingleScaleImageModel
import com.quanoto.modules.main.manager.SpringManager
import com.quanoto.modules.main.model.spring.SpringModule
import com.tmall.wireless.tangram.eventbus.BusSupport
import com.tmall.wireless.tangram.eventbus.EventContext
import com.tmall.wireless.tangram.structure.BaseCell
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle
import com.tmall.wireless.tangram.support.TimerSupport

/**
 * Holds the model, the click listener and the bound cell as shared state that timer ticks and
 * click callbacks read later.
 */
class DynamicWellChosenDoubleWidget @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr), ITangramViewLifeCycle, TimerSupport.OnTickListener {
    /**
     * Replaced on each bindData; a null model or an empty item list hides the whole widget.
     */
    private var wellChosenModel: DynamicWellChosenModel? = null

    private var itemClickListener: ItemClickListener? = null
    /**
     * Set in cellInited and used as the producer of refresh events and as the cell whose timer
     * onTick unregisters.
     */
    private var dynamicCell: BaseCell<*>? = null

    /**
     * Returns true at the first item with a non-null endTime; a null model or null list returns
     * false, so no timer is registered.
     */
    private fun checkCountDownExist(): Boolean {
        val wellChosenModel = wellChosenModel ?: return false
        val total = wellChosenModel.wellChosenActivityModuleItemList ?: return false
        for (cellModel in total) {
            if (cellModel.endTime != null) {
                return true
            }
        }
        return false
    }

    private fun initCellParams() {
        // Splits the screen width minus two 15dp side gaps and 2px into two equal columns; e.g.
        // 1080px wide at density 3 gives (1080 - 45 - 45 - 2) / 2 = 494.
        val totalWidth = ((DensityUtils.getScreenWidth() - DensityUtils.dpToPx(15) - DensityUtils.dpToPx(15) - 2) / 2.0f).toInt()
        // Height follows width by a fixed factor and is truncated, so 494 gives 400.9, which
        // becomes 400.
        val totalHeight = (0.8115942f * totalWidth).toInt()
        val firstWidget = findViewById<DynamicWellChosenDoubleCellWidget>(R.id.double_first)
        initCellParams(firstWidget, totalWidth, totalHeight, 0)
        val secondWidget = findViewById<DynamicWellChosenDoubleCellWidget>(R.id.double_second)
        initCellParams(secondWidget, totalWidth, totalHeight, 1)
    }

    /**
     * Sizes one child, passes it its width and stores its index under R.id.bi; the click handler
     * reads that tag, not the child's identity, to pick the item.
     */
    private fun initCellParams(itemWidget: DynamicWellChosenDoubleCellWidget, cellWidth: Int, cellHeight: Int, itemIndex: Int) {
        val params = itemWidget.layoutParams
        // A child with no params gets plain ViewGroup params; otherwise the existing object is
        // changed in place, keeping its type and margins.
        if (params == null) {
            itemWidget.layoutParams = ViewGroup.LayoutParams(cellWidth, cellHeight)
        } else {
            params.width = cellWidth
            params.height = cellHeight
        }
        itemWidget.setCellWidth(cellWidth)
        itemWidget.setTag(R.id.bi, itemIndex)
        itemWidget.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // A missing or non-Int tag falls back to index 0.
                val indexTag = view.getTag(R.id.bi) as? Int
                val index = if (indexTag == null) 0 else indexTag
                // Until cellInited installs a listener, clicks are ignored.
                if (itemClickListener != null) {
                    itemClickListener!!.onItemClick(view, index)
                }
            }
        })
    }

    /**
     * Numbers this model's items by counting the items of the sibling cells that come before this
     * cell in the parent's list, so cardIndex continues across cards.
     */
    private fun locateWellChosenCellPosition(baseCell: BaseCell<*>?, model: DynamicWellChosenModel?) {
        // With no cell, no parent or an empty list, no cardIndex is written.
        val cellList = if (baseCell == null || baseCell.parent == null) null else baseCell.parent.cells
        if (!CollectionUtils.isEmpty(cellList)) {
            val siblingCells = if (cellList == null) ArrayList<BaseCell<*>>() else cellList
            var totalCount = 0
            // Stops at this cell by equality; if the cell is not in the list, every sibling is
            // counted.
            for (cell in siblingCells) {
                if (cell == baseCell) {
                    break
                }
                val singleImageModel = if (cell is DynamicCell) (cell as DynamicCell).data else null
                // A single-scale image cell counts as one item, any other DynamicCell counts its
                // module list size, and non-DynamicCells or null lists count zero; e.g. a
                // single-scale cell and a two-item card before this one give totalCount 3.
                val isSingleScale = if (singleImageModel is DynamicWellChosenSingleScaleImageModel) true else false
                var doubleModelCount = 0
                if (isSingleScale) {
                    doubleModelCount = 1
                } else {
                    val wellChosenModel = if (cell is DynamicCell) (cell as DynamicCell).data else null
                    val modules = if (wellChosenModel is DynamicWellChosenModel) (wellChosenModel as DynamicWellChosenModel).wellChosenActivityModuleItemList else null
                    doubleModelCount = if (modules != null) modules.size else 0
                }
                totalCount += doubleModelCount
            }
            if (model != null) {
                val modules = model.wellChosenActivityModuleItemList
                if (modules != null) {
                    for (k in modules.indices) {
                        // Resetting cardIndex to 0 makes the next line yield k + totalCount + 1, a
                        // 1-based index; with totalCount 3 the items get 4 and 5.
                        val cardIndex = 0
                        modules[k].cardIndex = cardIndex
                        modules[k].cardIndex = k + totalCount + 1 + modules[k].cardIndex
                    }
                }
            }
        }
    }

    /**
     * Both children redraw their countdowns on every tick, whichever of them holds the endTime.
     */
    private fun refreshCountDownUI() {
        val firstWidget = findViewById<DynamicWellChosenDoubleCellWidget>(R.id.double_first)
        firstWidget.refreshCountDown()
        val secondWidget = findViewById<DynamicWellChosenDoubleCellWidget>(R.id.double_second)
        secondWidget.refreshCountDown()
    }

    /**
     * isRegistered keeps a rebind of the same view from adding a second tick; a cell without a
     * service manager or TimerSupport registers nothing.
     */
    private fun registerTimerSupport(cell: BaseCell<*>) {
        if (cell.serviceManager != null) {
            val timer: TimerSupport? = cell.serviceManager.getService(TimerSupport::class.java)
            if (timer != null && !timer.isRegistered(this)) {
                timer.register(1, this, true)
            }
        }
    }

    /**
     * The bus comes from HomeEventHandler for the bound cell, which is also set as the event's
     * producer.
     */
    private fun sendRefreshEvent() {
        val busSupport = HomeEventHandler.getBusSupport(dynamicCell)
        val event = BusSupport.obtainEvent()
        event.type = "event_type_dynamic_chosen_refresh"
        event.eventContext = EventContext()
        event.eventContext.producer = dynamicCell
        busSupport.post(event)
    }

    /**
     * Does nothing for a null cell, a missing service manager or a missing TimerSupport.
     */
    private fun unregisterTimerSupport(cell: BaseCell<*>?) {
        if (cell != null && cell.serviceManager != null) {
            val timer: TimerSupport? = cell.serviceManager.getService(TimerSupport::class.java)
            if (timer != null) {
                timer.unregister(this)
            }
        }
    }

    /**
     * lineType 1, 2 and 3 each select their own drawable for double_content; null or any other
     * value selects bib.
     */
    private fun updateContentBackground() {
        val lineType = if (wellChosenModel == null) null else wellChosenModel!!.lineType
        if (lineType != null && lineType as Int == 1) {
            findViewById<LinearLayout>(R.id.double_content).setBackgroundResource(R.drawable.bic)
        } else if (lineType != null && lineType as Int == 2) {
            findViewById<LinearLayout>(R.id.double_content).setBackgroundResource(R.drawable.bia)
        } else if (lineType != null && lineType as Int == 3) {
            findViewById<LinearLayout>(R.id.double_content).setBackgroundResource(R.drawable.bid)
        } else {
            findViewById<LinearLayout>(R.id.double_content).setBackgroundResource(R.drawable.bib)
        }
    }

    /**
     * lineType 2 or 3 draws a full-width band 15dp tall in the promotion colour; any other value,
     * null included, draws a 1px line inset 15dp on each side in colour jc.
     */
    private fun updateSeparatorLine() {
        val separatorLine = findViewById<View>(R.id.double_separator)
        var lineParams = separatorLine.layoutParams
        // New params built here are not LinearLayout params, so the margin assignments below skip
        // them.
        if (lineParams == null) {
            lineParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        var lineHeight = DensityUtils.dpToPxF(15.0f).toInt()
        val lineColor: Int
        val lineType = if (wellChosenModel == null) null else wellChosenModel!!.lineType
        if (lineType == null || lineType as Int != 2 && lineType as Int != 3) {
            (lineParams as? LinearLayout.LayoutParams)?.rightMargin = DensityUtils.dpToPx(15)
            (lineParams as? LinearLayout.LayoutParams)?.leftMargin = DensityUtils.dpToPx(15)
            lineColor = resources.getColor(R.color.jc)
            lineHeight = 1
        } else {
            (lineParams as? LinearLayout.LayoutParams)?.rightMargin = 0
            (lineParams as? LinearLayout.LayoutParams)?.leftMargin = 0
            lineColor = ColorUtils.resolveColor(wellChosenModel?.promotionBgColor, R.color.fd)
        }
        lineParams.height = lineHeight
        findViewById<View>(R.id.double_separator).setLayoutParams(lineParams)
        findViewById<View>(R.id.double_separator).setBackgroundColor(lineColor)
    }

    /**
     * Hides the widget for a null model or an empty list; a model whose list is null stays
     * visible.
     */
    private fun updateView() {
        if (wellChosenModel == null || wellChosenModel!!.wellChosenActivityModuleItemList != null && wellChosenModel!!.wellChosenActivityModuleItemList!!.isEmpty()) {
            visibility = GONE
            return
        }
        if (wellChosenModel != null) {
            wellChosenModel!!.locateCountDownCellModel()
        }
        visibility = VISIBLE
        updateWellChosenCell()
        updateSeparatorLine()
        updateContentBackground()
        setBackgroundColor(ColorUtils.resolveColor(wellChosenModel?.promotionBgColor, R.color.fd))
    }

    private fun updateWellChosenCell() {
        // A null list yields Int.MIN_VALUE, which fails the size >= 2 test and leaves the second
        // child invisible.
        val size = if (wellChosenModel == null || wellChosenModel!!.wellChosenActivityModuleItemList == null) Int.MIN_VALUE else wellChosenModel!!.wellChosenActivityModuleItemList!!.size
        val modules = wellChosenModel?.wellChosenActivityModuleItemList
        val firstWidget = findViewById<DynamicWellChosenDoubleCellWidget>(R.id.double_first)
        // The first child is always bound; it gets null only when the list is null, since
        // updateView has already rejected an empty list.
        firstWidget.bindData(modules?.get(0), wellChosenModel?.promotionBgColor)
        if (size >= 2) {
            val secondWidget = findViewById<DynamicWellChosenDoubleCellWidget>(R.id.double_second)
            secondWidget.visibility = View.VISIBLE
            val sWidget = findViewById<DynamicWellChosenDoubleCellWidget>(R.id.double_second)
            sWidget.bindData(modules?.get(1), wellChosenModel?.promotionBgColor)
        } else {
            val secondWidget = findViewById<DynamicWellChosenDoubleCellWidget>(R.id.double_second)
            // INVISIBLE rather than GONE keeps the second slot's space in the row.
            secondWidget.visibility = View.INVISIBLE
        }
    }

    /**
     * Stores the model and redraws; it does not touch the timer, which postBindView handles.
     */
    fun bindData(wellChosenModel: DynamicWellChosenModel?) {
        this.wellChosenModel = wellChosenModel
        updateView()
    }

    /**
     * Overwrites any listener set earlier through setItemClickListener.
     */
    override fun cellInited(baseCell: BaseCell<*>?) {
        dynamicCell = baseCell
        setItemClickListener(object : ItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                if (wellChosenModel == null) {
                    return
                }
                if (wellChosenModel != null && wellChosenModel!!.wellChosenActivityModuleItemList != null && wellChosenModel!!.wellChosenActivityModuleItemList!!.isEmpty()) {
                    return
                }
                // A null list yields Int.MAX_VALUE, so the range check passes and cellModel is
                // null, giving a jump with a null link.
                val itemCount = if (wellChosenModel == null || wellChosenModel!!.wellChosenActivityModuleItemList == null) Int.MAX_VALUE else wellChosenModel!!.wellChosenActivityModuleItemList!!.size
                if (position >= 0 && position < itemCount) {
                    val cellModel = if (wellChosenModel == null || wellChosenModel!!.wellChosenActivityModuleItemList == null) null else wellChosenModel!!.wellChosenActivityModuleItemList!![position]
                    // The converter's card index is made 1-based, and the cell position plus one
                    // is sent as the other index; a null cell gives position 1.
                    val cardIndex = CellModelConverter.toCardIndex(baseCell) + 1
                    val properties = BiTrackBuilder.build("tab1-推荐", if (wellChosenModel == null) null else wellChosenModel!!.bizName, ((if (baseCell == null) 0 else baseCell.position) + 1).toString(),
                            cardIndex.toString(), null, null, cellModel?.biMark, cellModel?.scmInfo)
                    HomeEventHandler.sendJumpEvent(baseCell, properties, cellModel?.link)
                }
            }
        })
    }

    /**
     * Stops ticking when there is no model, no countdown item, or retryCount has reached 5.
     */
    override fun onTick() {
        if (wellChosenModel == null || wellChosenModel!!.countDownCellModel == null || wellChosenModel!!.retryCount >= 5) {
            unregisterTimerSupport(dynamicCell)
            return
        }
        val endTime = wellChosenModel?.countDownCellModel?.endTime ?: 0L
        // A missing or non-positive end time also stops the ticks.
        if (endTime <= 0L) {
            unregisterTimerSupport(dynamicCell)
            return
        }
        refreshCountDownUI()
        // Subtracts InitializationAppInfo.sDiffTime as well as the current time; e.g. end 10000,
        // now 9000 and sDiffTime 500 leave 500 ms.
        val leftTime = endTime - System.currentTimeMillis() - InitializationAppInfo.sDiffTime
        // refreshStatus is set before posting, so the event fires once and later ticks past the
        // end time only redraw.
        if (leftTime <= 0 && (wellChosenModel == null || !wellChosenModel!!.refreshStatus)) {
            if (wellChosenModel != null) {
                wellChosenModel!!.refreshStatus = true
            }
            sendRefreshEvent()
        }
    }

    /**
     * The first bind parses the cell's raw data, stores the model back on the cell and computes
     * cardIndex; later binds reuse the stored model, so the position pass runs only on that first
     * parse.
     */
    override fun postBindView(baseCell: BaseCell<*>?) {
        if (baseCell is DynamicCell) {
            if ((baseCell as DynamicCell).data is DynamicWellChosenModel) {
                val data = (baseCell as DynamicCell).data
                bindData(if (data is DynamicWellChosenModel) data else null)
            } else {
                val model = CellModelConverter.parse(baseCell, DynamicWellChosenModel::class.java)
                (baseCell as DynamicCell).data = model
                bindData(model)

                // 定位cell在一级列表的坐标
                locateWellChosenCellPosition(baseCell, model)
            }
            // Runs on every bind and relies on isRegistered to avoid duplicate registrations.
            if (checkCountDownExist()) {
                registerTimerSupport(baseCell)
            }

            // Tracks the bound model with SpringManager after each bind, casting it to
            // SpringModule.
            wellChosenModel?.let { SpringManager.track(this, it as SpringModule, baseCell) }
        }
    }

    /**
     * Stops the ticks so a recycled view does not keep redrawing an old model.
     */
    override fun postUnBindView(baseCell: BaseCell<*>?) {
        unregisterTimerSupport(baseCell)
    }

    init {
        orientation = VERTICAL
        // Inflation must come before initCellParams, which looks up double_first and double_second
        // in the inflated layout.
        inflate(context, R.layout.nu, this)
        initCellParams()
    }

    fun setItemClickListener(itemClickListener: ItemClickListener?) {
        this.itemClickListener = itemClickListener
    }
}
