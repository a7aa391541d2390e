/*
 * Builds a size feedback section with a row of size tags and a set of size inputs. setData lays
 * out one tag per SizeTag and stores the SizeInfo list. Tapping a tag makes it the single selected
 * tag, and on the first tap it also builds one input row per SizeInfo. Tapping an input row opens
 * a DataSpinnerDialog listing every value from minValue to maxValue with the unit appended. The
 * picked value is written into the row and into the matching entry of mSizeInfoList. The whole
 * view is hidden when the tag list is null or empty.
 */
package com.quanoto.modules.comment.page

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.quanoto.base.ui.layout.FlowHorizontalLayout
import com.quanoto.base.util.ObjectUtils
import com.quanoto.base.util.StringUtils
import com.quanoto.base.util.collections.CollectionUtils
import com.quanoto.resource.ResourceIds.ColorIds
import com.quanoto.resource.ResourceIds.LayoutIds
import com.quanoto.resource.ResourceIds.ViewIds
import com.quanoto.modules.comment.CommentTrackHelper
import com.quanoto.modules.comment.order.model.GiveCommentData
import com.quanoto.modules.comment.order.widget.CommentLabelItem
import com.quanoto.modules.track.click.ClickTracker
import com.bradelor.refresh.util.DensityUtil
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented
import com.taobao.codetrack.sdk.util.ReportUtil

class CommentNonstandardView : LinearLayout {
    private lateinit var mContext: Context
    /**
     * The one tag currently shown as selected, or null before the first tap; each tap on another
     * tag swaps it, so at most one tag is selected at a time.
     */
    var mSelectedTagItem: CommentLabelItem? = null
    /**
     * Read when a tag is tapped, not when setData runs, and updated in place by resetSizeInfo, so
     * reading it after a pick gives the chosen sizes.
     */
    var mSizeInfoList: List<GiveCommentData.SizeInfo>? = null
    /**
     * Assigned on the first input tap and replaced by a new dialog on each later tap, unless the
     * current one is still showing.
     */
    private lateinit var dialog: DataSpinnerDialog

    companion object {
        init {
            ReportUtil.addClassCallTime(-765799735)
        }
    }

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context)
    }

    /**
     * Shared by all three constructors; inflating into this view is what lets the later
     * findViewById lookups resolve.
     */
    private fun initView(context: Context) {
        mContext = context
        inflate(mContext, LayoutIds.comment_view_nonstandard, this)
    }

    /**
     * The tags are built before mSizeInfoList is stored, which works because the list is only read
     * once a tag is tapped.
     */
    fun setData(sizeTagList: List<GiveCommentData.SizeTag>?, sizeInfoList: List<GiveCommentData.SizeInfo>?) {
        addTagViews(sizeTagList)
        mSizeInfoList = sizeInfoList
    }

    private fun addTagViews(sizeTagList: List<GiveCommentData.SizeTag>?) {
        // Clearing first keeps a repeated setData from adding a second set of tags.
        findViewById<FlowHorizontalLayout>(ViewIds.commentNonstandardLabelLayout).removeAllViews()
        if (!CollectionUtils.isEmpty(sizeTagList)) {
            visibility = View.VISIBLE
            findViewById<FlowHorizontalLayout>(ViewIds.commentNonstandardLabelLayout).visibility = View.VISIBLE
            val tagSize = sizeTagList!!.size
            for (index in 0 until tagSize) {
                val labelItem = CommentLabelItem()
                labelItem.textView.text = sizeTagList[index].content
                labelItem.labelId = sizeTagList[index].type
                labelItem.textView.setOnClickListener(object: View.OnClickListener {
                    @AutoDataInstrumented
                    override fun onClick(v: View?) {
                        ClickTracker.trackClick(v)
                        // Tapping the tag that is already selected leaves the selection as it is
                        // (there is no deselect), but the click is still tracked.
                        if (!labelItem.isSelected) {
                            if (mSelectedTagItem != null) {
                                val item = mSelectedTagItem
                                item!!.isSelected = false
                            }
                            labelItem.isSelected = true
                            mSelectedTagItem = labelItem
                        }
                        CommentTrackHelper.trackSizeTagClick(mContext)
                        // The size inputs are only built the first time a tag is chosen
                        if (findViewById<LinearLayout>(ViewIds.commentNonstandardInputLayout).childCount == 0) {
                            addInfoViews(mSizeInfoList)
                        }
                    }
                })
                findViewById<FlowHorizontalLayout>(ViewIds.commentNonstandardLabelLayout).addView(labelItem.textView)
            }
            // Tracked once per setData call that has a non-empty tag list.
            CommentTrackHelper.trackSizeTagShow(mContext)
        } else {
            visibility = View.GONE
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun addInfoViews(sizeInfoList: List<GiveCommentData.SizeInfo>?) {
        findViewById<LinearLayout>(ViewIds.commentNonstandardInputLayout).removeAllViews()
        if (!CollectionUtils.isEmpty(sizeInfoList)) {
            // The info layout is only made visible when there are sizes to show; with a null or
            // empty list it keeps its current visibility and gets no rows.
            findViewById<LinearLayout>(ViewIds.commentNonstandardInfoLayout).visibility = View.VISIBLE
            val size = sizeInfoList!!.size
            for (index in 0 until size) {
                val itemView = CommentNonstandardItemView(mContext)
                val sizeInfo = sizeInfoList[index]
                itemView.titleTextView.text = sizeInfo.title
                // A known size is shown with its unit, for example size 170 and unit "cm" give
                // "170cm"; otherwise the field stays empty and shows a hint built from the title.
                if (sizeInfo.size != null) {
                    itemView.contentTextView.text = String.format("%d%s", sizeInfo.size, sizeInfo.unit)
                } else {
                    itemView.contentTextView.hint = "请填写使用人的" + sizeInfo.title
                }
                itemView.contentTextView.setOnClickListener(object: View.OnClickListener {
                    @AutoDataInstrumented
                    override fun onClick(v: View?) {
                        ClickTracker.trackClick(v)
                        showDataSpinnerDialog(itemView, sizeInfo)
                        CommentTrackHelper.trackSizeInputClick(mContext)
                    }
                })
                findViewById<LinearLayout>(ViewIds.commentNonstandardInputLayout).addView(itemView)
                // Dividers go only between rows, so 3 rows get 2 one-dp lines.
                if (index < size - 1) {
                    val line = View(mContext)
                    line.setBackgroundColor(resources.getColor(ColorIds.light_gray_occupy_line))
                    val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(1f))
                    line.layoutParams = layoutParams
                    findViewById<LinearLayout>(ViewIds.commentNonstandardInputLayout).addView(line)
                }
            }
        }
    }

    private fun showDataSpinnerDialog(itemView: CommentNonstandardItemView, sizeInfo: GiveCommentData.SizeInfo) {
        // The isInitialized check is needed because reading an unassigned lateinit throws; the
        // isShowing check stops rapid taps from stacking dialogs.
        if (this::dialog.isInitialized && dialog.isShowing) {
            return
        }
        dialog = DataSpinnerDialog(mContext)
        dialog.mData = generateDataList(sizeInfo)
        dialog.wheelView.setItems(5, dialog.mData)
        // The wheel position is the value minus minValue, because generateDataList starts at
        // minValue; for example, minValue 100 and size 170 give index 70, which is "170cm".
        // defaultValue is used when no size has been picked yet.
        val index = if (sizeInfo.size != null) { sizeInfo.size!! - sizeInfo.minValue } else sizeInfo.defaultValue - sizeInfo.minValue
        dialog.spinnerListView().setSelection(index)
        dialog.show()
        dialog.onDataSelectedListener = object : DataSpinnerDialog.OnDataSelectedListener {
            override fun onDataSelected(data: String) {
                itemView.contentTextView.text = data
                // Stripping the unit turns "170cm" into "170". The row text is updated even when
                // the rest is not numeric, but the size is stored only when it is numeric.
                val numString = data.replace(sizeInfo.unit, "")
                if (StringUtils.isNumeric(numString)) {
                    sizeInfo.size = numString.toInt()
                    resetSizeInfo(sizeInfo)
                }
            }
        }
    }

    /**
     * Finds the first entry in mSizeInfoList with the same title and copies the picked size into
     * it; with a null or empty list nothing happens.
     */
    private fun resetSizeInfo(sizeInfo: GiveCommentData.SizeInfo) {
        if (ObjectUtils.isNotEmpty(mSizeInfoList)) {
            for (index in 0 until mSizeInfoList!!.size) {
                if (mSizeInfoList!![index].title == sizeInfo.title) {
                    mSizeInfoList!![index].size = sizeInfo.size
                    break
                }
            }
        }
    }

    /**
     * Builds an inclusive range: minValue 1, maxValue 3 and unit "kg" give ["1kg", "2kg", "3kg"].
     * When maxValue is below minValue, the list is empty.
     */
    private fun generateDataList(sizeInfo: GiveCommentData.SizeInfo): List<String> {
        val numList = ArrayList<String>()
        if (sizeInfo.maxValue < sizeInfo.minValue) {
            return numList
        }
        for (value in sizeInfo.minValue..sizeInfo.maxValue) {
            numList.add("$value" + sizeInfo.unit)
        }
        return numList
    }
}
