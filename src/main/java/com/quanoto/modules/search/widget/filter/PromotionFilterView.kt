/*
 * Shows one promotion filter chip that switches between an unselected look (an image sized from
 * its URL, or a label with the first prefix) and a selected look (a label with the second prefix
 * and the selected background). mStatus decides which look and which event apply. mSelected and
 * the bean's selected flag mirror it, so setData can compare them and catch up when the bean's
 * flag was changed from outside, for example by a sibling chip clearing it. User taps go through
 * changeStatus with fromUser true and post a PromotionFilterEvent on the default EventBus.
 * setData, resetFilter and setFilter change the state without posting.
 */
package com.quanoto.modules.search.widget.filter

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.quanoto.R
import com.quanoto.modules.brick.image.ImageOptions2
import com.quanoto.modules.search.model.SearchResult
import com.quanoto.modules.search.reconstruction.eventbus.PromotionFilterEvent
import app.layout.ImageTextListBinding
import de.greenrobot.event.EventBus
import app.image2.ImageLoaderManager
import res.ResourceUtils
import app.util.DensityUtils
import app.util.StringHelper

class PromotionFilterView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attributeSet, defStyleAttr) {
    private val binding = ImageTextListBinding.inflate(LayoutInflater.from(context), this)
    private var mFilter: SearchResult.ActivityFilterBean? = null
    private var mAllFilterList: List<SearchResult.ActivityFilterBean>? = null
    private var mStatus: Int = 0  /* 0是未选中 大于0是选中 */
    /**
     * Last selected state this view applied; setData compares it with filter.selected to detect a
     * change made elsewhere.
     */
    private var mSelected: Boolean = false

    companion object {}

    init {
        orientation = VERTICAL
    }

    /**
     * @param filter ActivityFilterBean
     * @param allFilterList List<ActivityFilterBean>
     */
    @JvmOverloads
    fun setData(filter: SearchResult.ActivityFilterBean, allFilterList: List<SearchResult.ActivityFilterBean>? = null) {
        this.mFilter = filter
        this.mAllFilterList = allFilterList
        // The colour follows this view's own status, not the bean's, so a freshly built view
        // starts with the normal colour even when filter.selected is true; the block below then
        // corrects it.
        if (mStatus == 0) {
            changeTextColor(ResourceUtils.getColor(context, R.color.nf))
        } else {
            changeTextColor(ResourceUtils.getColor(context, R.color.tv))
        }
        // A non-empty picture is shown only while unselected, since the selected look is always
        // the text label; if the bean has neither a picture nor a name, the content is left as it
        // was.
        if (!TextUtils.isEmpty(filter.scwPicture)) {
            if (mStatus == 0) {
                changeFilterImage(filter.scwPicture)
            } else {
                changeFilteredText(filter.showName)
            }
        } else if(!TextUtils.isEmpty(filter.showName)){
            if (mStatus == 0) {
                changeClickText(filter.showName)
            } else {
                changeFilteredText(filter.showName)
            }
        }
        if (filter.selected != mSelected) {  //来源不一致，根据点击状态做处理
            when {
                // Selected here but the bean says unselected, so go back to normal without posting
                // an event.
                mStatus > 0 -> {
                    //选中态。都重置
                    resetAll(false)
                }
                // The bean was marked selected elsewhere, so adopt that silently; this also clears
                // the selected flag of the other beans in the list.
                mStatus == 0 -> {//正常态。改为选中态
                    mStatus = 1
                    changeFilteredText(filter.showName)
                    changeStatus(mFilter, false)
                }
            }
        }
        // Each setData call replaces the listener, which captures this bean. A tap at 0 moves to 1
        // with the selected label; a tap at 1 restores the picture or the first-prefix label and
        // returns to 0. changeStatus then applies the colours and posts the event.
        setOnClickListener {
            //点击事件
            when (mStatus) {
                0 -> {//未选中
                    mStatus += 1
                    changeFilteredText(filter.showName)
                }
                else -> {//选中
                    if (TextUtils.isEmpty(filter.scwPicture)) {
                        changeClickText(filter.showName)
                    } else {
                        changeFilterImage(filter.scwPicture)
                    }
                    mStatus -= 1
                }
            }
           changeStatus(filter)
        }
    }

    /**
     * reset the status of a selected filter whose type is 1
     */
    fun resetFilter() {
        if (mStatus > 0 && mFilter?.type == 1) {
            // Passing false means this programmatic reset posts no event.
            resetAll(false)
        }
    }

    /**
     * 当前未选中且type为1时，切换为选中态，不通知外部
     */
    fun setFilter() {
        if (mStatus == 0 && mFilter?.type == 1) {
            mStatus = 1
            changeFilteredText(mFilter?.showName)
            changeStatus(mFilter, false)
        }
    }

    /**
     * only reset status of current view
     * @param fromUser Boolean
     */
    private fun resetAll(fromUser : Boolean = true) {
        //改为正常态
        setSelectedStatus(false)
        // mStatus must be 0 before changeStatus runs, because that method picks its branch from
        // mStatus.
        mStatus = 0
        changeStatus(mFilter, fromUser)
        if (TextUtils.isEmpty(mFilter?.scwPicture)) {
            changeClickText(mFilter?.showName)
        } else {
            changeFilterImage(mFilter?.scwPicture)
        }
    }

    /**
     * 重置除了自己之外的其它筛选项
     */
    private fun resetOtherFilter() {
        // Only the beans' selected flags change, matched by equality against this view's bean;
        // other chip views notice only when setData runs on them again.
        mAllFilterList?.filter { it != mFilter }?.forEach {
            it?.selected = false
        }
    }

    private fun changeFilterImage(imageUrl: String?) {
        binding.row.visibility = View.GONE
        binding.image.visibility = View.VISIBLE
        // The height is fixed at 26dp in pixels, and the width scales by the ratio
        // StringHelper.getImageRatio gives for the URL; for example, 52 px high with a ratio of
        // 2.5 gives a 130 px wide image, set on the layout params before loading at that size.
        var realImgHeight = DensityUtils.dpToPx(26f)
        val ratio = StringHelper.getImageRatio(imageUrl)
        val imgWidth = realImgHeight * ratio
        binding.image.layoutParams.width = imgWidth.toInt()
        ImageLoaderManager.displayImageSized(ImageOptions2(binding.image, imageUrl), imgWidth.toInt(), realImgHeight)
    }

    /**
     * Unselected label: the first prefix string plus the filter name, replacing any image.
     */
    private fun changeClickText(text: String?) {
        binding.row.visibility = View.VISIBLE
        binding.image.visibility = View.GONE
        binding.titleOne.text = context.getString(R.string.promotion_filter_first)
        binding.titleTwo.text = text
    }

    /**
     * Selected label: same layout as changeClickText but with the second prefix string.
     */
    private fun changeFilteredText(text: String?) {
        binding.row.visibility = View.VISIBLE
        binding.image.visibility = View.GONE
        binding.titleOne.text = context.getString(R.string.promotion_filter_second)
        binding.titleTwo.text = text
    }

    private fun changeStatus(filter: SearchResult.ActivityFilterBean?, fromUser : Boolean = true) {
        // Only statuses 0 and 1 have a branch, and events are posted only when fromUser is true.
        when (mStatus) {
            0 -> {//未选中->正常态
                setSelectedStatus(false)
                binding.container.setBackgroundResource(R.drawable.shape_selector_filter_normal)
                changeTextColor(ResourceUtils.getColor(context, R.color.nf))
                if (fromUser) {
                    val event = PromotionFilterEvent()
                    // Type 1 is posted when the user deselects.
                    event.eventType = 1
                    EventBus.getDefault().post(event)
                }
            }
            1 -> {//选中->点击态
                setSelectedStatus(true)
                binding.container.setBackgroundResource(R.drawable.shape_selector_filter_select)
                changeTextColor(ResourceUtils.getColor(context, R.color.tv))
                // Selecting always clears the selected flag on every other bean in the shared
                // list.
                resetOtherFilter()
                // Type 1 filters post event type 3 with the bean's scmInfo, turning a blank value
                // into an empty string. Other types post event type 2 with their shortcut nodes,
                // or nothing when those nodes are null.
                if (filter?.type == 1 && fromUser) {
                    val event = PromotionFilterEvent()
                    event.eventType = 3
                    event.scmInfo = if (TextUtils.isEmpty(filter.scmInfo)) "" else filter.scmInfo
                    EventBus.getDefault().post(event)
                } else if (filter?.type != 1 && fromUser && filter?.shortCutFilterNodes != null) {
                    val shortCutFilterNodes = filter.shortCutFilterNodes
                    val event = PromotionFilterEvent()
                    event.eventType = 2
                    event.shortCutFilterNodes = shortCutFilterNodes
                    EventBus.getDefault().post(event)
                }
            }
        }
    }

    private fun setSelectedStatus(isSelect: Boolean) {
        // Keeps the view flag and the bean flag equal, which setData relies on to spot outside
        // changes.
        this.mSelected = isSelect
        mFilter?.selected = isSelect
    }

    private fun changeTextColor(color : Int) {
        binding.titleOne.setTextColor(color)
        binding.titleTwo.setTextColor(color)
        binding.titleThree.setTextColor(color)
    }

    /**
     * Reports the view's own flag, not the bean's, so a change made only on the bean is not seen
     * until setData runs.
     */
    fun getSelectStatus(): Boolean {
        return mSelected
    }

}
