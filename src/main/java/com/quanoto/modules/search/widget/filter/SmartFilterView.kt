/*
 * Shows the user's remembered filters as removable tags in a flow layout, with a button that
 * applies them. setData rebuilds everything from a SmartFilterModel, working on new FilterInfo
 * objects held in mSelectedFilterList. Applying or removing a tag writes the state back into the
 * model (selected and selectedFilterMemory), so a later setData redraws the same state. Results
 * leave as SmartFilterEvent on the default EventBus: type 1 applies the list, type 2 reports a
 * removal, and type 3 is posted when there is nothing to show.
 */
package com.quanoto.modules.search.widget.filter

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import app.util2.ListUtils
import com.quanoto.R
import com.quanoto.modules.search.model.Field
import com.quanoto.modules.search.model.FilterInfo
import com.quanoto.modules.search.model.filter.RemoveFilter
import com.quanoto.modules.search.model.list.SmartFilterModel
import com.quanoto.modules.search.reconstruction.eventbus.SmartFilterEvent
import com.quanoto.modules.track.TrackHelper
import com.quanoto.modules.track.ut.UTClickAction
import app.layout.FlowTagBinding
import de.greenrobot.event.EventBus
import app.json.TimedJson
import res.ResourceUtils
import app.util.DensityUtils

class SmartFilterView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attributeSet, defStyleAttr) {
    private var mData : SmartFilterModel? = null
    private val binding = FlowTagBinding.inflate(LayoutInflater.from(context), this)
    private var mSelected = false
    /**
     * Working list of the groups being shown; tags and removals act on this list rather than on
     * the model.
     */
    private var mSelectedFilterList = mutableListOf<FilterInfo>()
    private var mKey : String? = null

    companion object {}

    init {
        setPadding(DensityUtils.scaleInt(15), DensityUtils.scaleInt(10), DensityUtils.scaleInt(15), DensityUtils.scaleInt(10))
        // Applying reruns setData through refreshData, so every tag is recreated in the selected
        // style. It then posts type 1 with a new copy of the current list and tracks the click.
        binding.tagView.setOnClickListener {
            setIsSelected(true)
            val changeList = wrapFilterList()
            val event = SmartFilterEvent()
            event.eventType = 1
            event.changeFilterList = changeList
            EventBus.getDefault().post(event)
            //track
           val action = UTClickAction().startBuild().buildUTBlock("smart_filter_bar").commit()
            TrackHelper.trackAction(context, action)
        }
        binding.flowLayout.setIsHorizontalCenter(false)
    }

    fun setKey(key : String?) {
        mKey = key
    }

    /**
     * Once applied, the apply button is hidden and the title says the last filter is in use; when
     * not applied, the button is shown.
     */
    private fun refreshViews() {
        if (mSelected) {
            binding.title.setTextColor(ResourceUtils.getColor(context, R.color.fl))
            binding.title.text = "已使用您上次筛选："
            binding.tagView.visibility = View.GONE
        } else {
            binding.title.setTextColor(ResourceUtils.getColor(context, R.color.hr))
            binding.title.text = "您上次筛选："
            binding.tagView.visibility = View.VISIBLE
        }
    }

    @SuppressLint("InflateParams")
    private fun createFilterTextView(filterType : Int, field : Field?) : TextView {
        val filterView = View.inflate(context, R.layout.item_search_filter, null) as TextView
        filterView.text = field?.name
        filterView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f)
        filterView.setLines(1)
        filterView.gravity = Gravity.CENTER
        filterView.ellipsize = TextUtils.TruncateAt.END
        filterView.setPadding(DensityUtils.scaleInt(7), DensityUtils.scaleInt(3), DensityUtils.scaleInt(7), DensityUtils.scaleInt(3))
        // The style is fixed at creation from mSelected, which is why a state change rebuilds all
        // tags instead of restyling them.
        if (mSelected) {
            filterView.setTextColor(ResourceUtils.getColor(context, R.color.fl))
            filterView.setBackgroundResource(R.drawable.shape_search_filter_selected)
            filterView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_search_category_use, 0)
        } else {
            filterView.setTextColor(ResourceUtils.getColor(context, R.color.ch))
            filterView.setBackgroundResource(R.drawable.shape_search_filter_normal)
            filterView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_search_category_non, 0)
        }
        // The tag is removed from the layout and from the list first, so the list sent below no
        // longer contains it, and every tap is tracked.
        filterView.setOnClickListener {
                binding.flowLayout.removeView(it)
                removeItem(filterType, field)
                //remove 之后要根据状态看是否切换页面
               val event = SmartFilterEvent()
               val action = UTClickAction().startBuild().buildUTBlock("smart_filter_bar").commit()
               TrackHelper.trackAction(context, action)
               // When applied, every removal posts type 2 with the remaining list and true. When
               // not applied, only removing the last tag posts type 2, with a null list and false.
               if (mSelected) { //改变筛选
                   event.eventType = 2
                   event.filter = RemoveFilter(filterType, field, wrapFilterList(), true)
                   EventBus.getDefault().post(event)
              } else {
                   if (ListUtils.isEmptyCollection(mSelectedFilterList)) {
                       event.eventType = 2
                       event.filter = RemoveFilter(filterType, field, null, false)
                       EventBus.getDefault().post(event)
                   }
               }
        }
        return filterView
    }

    private fun removeItem(filterType : Int, field : Field?) {
        // Within every group of the same filterType, removes each field whose id matches; a null
        // field removes nothing. A group left with no fields, or with a null field list, is
        // dropped.
        val iterator = mSelectedFilterList.iterator()
        while (iterator.hasNext()) {
            val info = iterator.next()
            if (info.filterType == filterType) {
                info.fieldList?.iterator().apply {
                    while (this?.hasNext() == true) {
                        val item = this.next()
                        if (field != null && item.id == field.id) {
                            this.remove()
                        }
                    }
                }
                if (info.fieldList == null || info.fieldList.isEmpty()) {
                    //如果这一组全没了，就删除这一组
                    iterator.remove()
                }
            }
        }
        // When all tags are gone this memory is empty, so the next setData falls back to
        // filterMemory and shows the full remembered list again.
        mData?.selectedFilterMemory = wrapFilterList()
    }

    /**
     * 外部调用，设置数据
     * @param data SmartFilterModel?
     */
    fun setData(data : SmartFilterModel?) {
        mData = data
        if (data == null || data.filterMemory.isNullOrEmpty()) { //没有数据，不显示
            val event = SmartFilterEvent()
            event.eventType = 3
            EventBus.getDefault().post(event)
            return
        }
        //初始化线上数据
        mSelected = data.selected == true
        // The list and tags are cleared on each call, so setData can be rerun to redraw; a null
        // selected counts as not applied.
        mSelectedFilterList.clear()
        binding.flowLayout.removeAllViews()
        // A non-empty selectedFilterMemory, written back after applying or removing, takes
        // precedence over the original filterMemory.
        val showList = if (!data.selectedFilterMemory.isNullOrEmpty()) {
            data.selectedFilterMemory
        } else {
            data.filterMemory
        }
        showList?.forEach {
            //复制一份新对象，与原来的数据相区别
            val filterInfo = FilterInfo(it)
            // Groups with no fields get neither a list entry nor a tag.
            if (!ListUtils.isEmptyCollection(filterInfo.fieldList)) {
                mSelectedFilterList.add(filterInfo)
                filterInfo.fieldList.forEach {field ->
                    binding.flowLayout.addView(createFilterTextView(filterInfo.filterType, field))
                }
            }
        }
        //子view创建结束
        if (!ListUtils.isEmptyCollection(mSelectedFilterList)) {
            refreshViews()
        } else {
            //这里就不展示了
            val event = SmartFilterEvent()
            // Every group was empty, so type 3 is posted just as for missing data.
            event.eventType = 3
            EventBus.getDefault().post(event)
        }
    }

    private fun setIsSelected(isSelect: Boolean) {
        mSelected = isSelect
        // refreshData ends by calling setData, so this redraws the whole view.
        refreshData()
    }

    private fun getScmList(selectedFilterList: List<FilterInfo>): String {
        // An empty list returns an empty string without serialising; otherwise every field's
        // scmInfo from every group is collected in order and passed to TimedJson.toJsonString.
        if(selectedFilterList.isEmpty()) {
            return ""
        }
        val scmList = mutableListOf<String>()
        selectedFilterList.forEach { filterInfo ->
            if (filterInfo.fieldList.isNotEmpty()) {
                filterInfo.fieldList.forEach { field ->
                    scmList.add(field.scmInfo)
                }
            }

        }

        return TimedJson.toJsonString(scmList)
    }

    private fun refreshData() {
        // The model must be updated before setData, which reads selected and selectedFilterMemory
        // from it.
        mData?.selected = mSelected
        mData?.selectedFilterMemory = wrapFilterList()
        setData(mData)
    }

    /**
     * 包裹当前已经选择的数据
     * @return List<FilterInfo>
     */
    private fun wrapFilterList(): List<FilterInfo> {
        // Builds a new FilterInfo from each non-null entry, so event receivers and the model hold
        // FilterInfo instances other than those in mSelectedFilterList.
        val changeList = mutableListOf<FilterInfo>()
        if (!ListUtils.isEmptyCollection(mSelectedFilterList)) {
            mSelectedFilterList.forEach {
                changeList.add(FilterInfo(it ?: return@forEach))
            }
        }
        return changeList
    }
}
