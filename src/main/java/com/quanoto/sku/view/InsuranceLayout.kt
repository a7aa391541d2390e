/*
 * Builds and drives the insurance picker of a SKU panel. setData rebuilds a vertical list from the
 * SkuDataModel's insurance types: a header, a title row for each named type, and a FlowLayout of
 * InsuranceItem views tagged by value id. The model's selectedInsuranceMap, which maps each type
 * to its chosen value id, is the shared state. The status helpers write that map and then repaint
 * items found by tag, so the map must change before updateStatusView runs. A click checks the SKU
 * properties, toggles the selection, refreshes the per-type count labels and posts a
 * QuanotoMessage on the default EventBus, while updateInsuranceDataModel reloads the list and
 * resets the selection when the SKU changes.
 */
package com.quanoto.sku.view

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.util2.ListUtils
import app.util2.MapUtils
import com.quanoto.R
import com.quanoto.base.msg.QuanotoMessage
import com.quanoto.base.ui.layout.FlowLayout
import com.quanoto.modules.sku.model.GoodsDetailInsurance
import com.quanoto.sku.SkuTracker
import com.quanoto.sku.datamodel.InsuranceDataModel
import com.quanoto.sku.datamodel.SkuDataModel
import de.greenrobot.event.EventBus
import router.RouterInitializer
import app.util.DensityUtils
import app.util.ColorDrawables
import app.util.StringHelper
import app.util.ToastUtils

class InsuranceLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Supplies the current purchase quantity through skuNumLayout(); while it is null the quantity
     * reads as 0 and every count label is hidden.
     */
    var skuInfoView: SkuInfoView? = null

    init {
        initView()
    }

    /**
     * Empties the selection map and marks every item view found by its value-id tag as
     * CANNOT_ENABLE, skipping null values and values without a view. Callers run this before
     * choosing so that no item still shows SELECTED, which updateSelectedData would treat as a
     * deselect.
     */
    private fun clearSelectedAndResetViewStatus(insuranceLayout: InsuranceLayout?,
                                                insuranceDataModel: InsuranceDataModel?) {
        if (insuranceLayout != null && insuranceDataModel?.insuranceList != null) {
            insuranceDataModel.selectedInsuranceMap.clear()
            insuranceDataModel.insuranceList.forEach { item ->
                item?.valueList?.forEach { instance ->
                    if (instance == null) {
                        return@forEach
                    }
                    (insuranceLayout.findViewWithTag<View>(instance.id) as? InsuranceItem)?.status = InsuranceItem.Status.CANNOT_ENABLE
                }
            }
        }
    }

    /**
     * Adds a clickable title row for one insurance type: the name with a trailing icon, then an
     * empty count label tagged with the name so updateNumView can find it. Blank names add no row,
     * so that type has no count label.
     */
    private fun createTitle(name: String, insuranceDataModel: InsuranceDataModel?) {
        if (StringHelper.isBlank(name)) {
            return
        }
        val container = LinearLayout(context)
        // -2 is WRAP_CONTENT for both dimensions.
        val containerParams = LayoutParams(-2, -2)
        containerParams.topMargin = DensityUtils.dpToPx(7f)
        container.orientation = LinearLayout.HORIZONTAL
        container.gravity = Gravity.CENTER_VERTICAL

        val innerTV = TextView(context)
        innerTV.ellipsize = TextUtils.TruncateAt.END
        innerTV.gravity = Gravity.CENTER_VERTICAL
        innerTV.includeFontPadding = false
        innerTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
        val innerTextColor = ColorDrawables.getColorRes(R.color.rb)
        innerTV.setTextColor(innerTextColor)
        innerTV.maxLines = 1
        innerTV.text = name
        innerTV.setCompoundDrawablesWithIntrinsicBounds(null, null, context.resources.getDrawable(R.drawable.c12), null)
        innerTV.compoundDrawablePadding = DensityUtils.dpToPx(5f)
        container.addView(innerTV, LinearLayout.LayoutParams(-2, -2))

        val outterTV = TextView(context)
        val layoutParams = LinearLayout.LayoutParams(-2, -2)
        layoutParams.leftMargin = DensityUtils.dpToPx(5f)
        outterTV.ellipsize = TextUtils.TruncateAt.END
        outterTV.gravity = Gravity.CENTER_VERTICAL
        outterTV.includeFontPadding = false
        outterTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
        val outterTextColor = ColorDrawables.getColorRes(R.color.rb)
        outterTV.setTextColor(outterTextColor)
        outterTV.maxLines = 1
        outterTV.tag = name
        container.addView(outterTV, layoutParams)
        // Tapping the row opens the introduction page for the goods; a missing goodsId is sent as
        // an empty string.
        container.setOnClickListener {
            val router = RouterInitializer.createRouter(context)
            val url = getInsuranceIntroduceUrl(insuranceDataModel?.goodsId?.toString() ?: "")
            router.routeToPath(url).start()
        }
        addView(container, containerParams)
    }

    /**
     * Returns the 1-based position of the value across all types' value lists flattened in order,
     * or -1 if it is not found. Null or empty types are skipped, but null values inside a list
     * still count. Example: type A has 2 values and type B has 3; the second value of B passes pos
     * 1, 2, 3 and returns 4.
     */
    private fun getDotPosition(insurances: List<GoodsDetailInsurance>,
                               insuranceValue: GoodsDetailInsurance.GoodsDetailInsuranceValue): Int {
        var pos = 0
        insurances.forEach {
            if (it == null || ListUtils.isEmptyCollection(it.valueList)) {
                return@forEach
            }
            it.valueList.forEach {
                if (it == insuranceValue) {
                    // This return leaves getDotPosition itself, because forEach is inline.
                    return ++pos
                }
                pos += 1
            }
        }
        return -1
    }

    /**
     * Chooses how to paint items after a rebuild. With no SKU chosen, everything is disabled, and
     * a non-empty selection is repainted as it is. An empty selection gets the present values only
     * until a click sets insuranceHasInit; after that it is kept empty and repainted as all
     * unselected.
     */
    private fun initStatus(skuDataModel: SkuDataModel?) {
        val insuranceDataModel = skuDataModel?.insuranceDataModel ?: return
        val selectedMap = insuranceDataModel.selectedInsuranceMap
        if (skuDataModel.currSelectedSku == null) {
            setInsuranceCannotEnable(this, insuranceDataModel)
        } else if (!MapUtils.isEmptyMap(selectedMap)) {
            updateStatusView(this, insuranceDataModel)
        } else {
            if (!insuranceDataModel.insuranceHasInit) {
                selectPresent(this, insuranceDataModel)
            } else {
                updateStatusView(this, insuranceDataModel)
            }
        }
    }

    private fun initView() {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setPadding(DensityUtils.scaleInt(10), 0, 0, 0)
        orientation = VERTICAL
    }

    /**
     * Handles a tap on one value. The selection must change before the repaint and the count
     * refresh read it. insuranceHasInit is then set so that initStatus no longer re-applies
     * present values to an empty selection. The message carries the model, the SkuBO's source and
     * hash code, and the hash of the view's context.
     */
    private fun insuranceClicked(insuranceDataModel: InsuranceDataModel?, insuranceType: Int,
                                 insuranceValueId: Int, skuBO: SkuInfoView.SkuBO,  insuranceHashCode: Int) {
        insuranceDataModel ?: return
        updateSelectedData(this, insuranceDataModel, insuranceType, insuranceValueId)
        updateStatusView(this, insuranceDataModel)
        updateNumView(skuBO)
        insuranceDataModel.insuranceHasInit = true
        val msg = QuanotoMessage()
        msg.mWhat = 114
        msg.mObj = insuranceDataModel
        msg.mArg1 = skuBO.fromSource
        msg.mArg2 = skuBO.fromHashCode
        msg.mArg3 = insuranceHashCode
        EventBus.getDefault().post(msg)
    }

    /**
     * Resets the selection, selects per type the first non-null value whose type is 1, then
     * repaints. Because the reset leaves every item CANNOT_ENABLE, updateSelectedData takes its
     * store branch rather than toggling.
     */
    private fun selectPresent(instanceRoot: InsuranceLayout?, insuranceDataModel: InsuranceDataModel?) {
        if (instanceRoot == null || insuranceDataModel == null) {
            return
        }
        clearSelectedAndResetViewStatus(instanceRoot, insuranceDataModel)
        insuranceDataModel.insuranceList.forEach { insurance ->
            if (insurance == null || ListUtils.isEmptyCollection(insurance.valueList)) {
                return@forEach
            }
            // only the first present value of each insurance type is selected
            for (value in insurance.valueList) {
                if (value == null || value.type != 1) {
                    continue
                }
                updateSelectedData(instanceRoot, insuranceDataModel, insurance.type, value.id)
                break
            }
        }
        updateStatusView(instanceRoot, insuranceDataModel)
    }

    /**
     * Used when no SKU is chosen: after the reset, walks every value again and sets its item view
     * to CANNOT_ENABLE, leaving the selection map empty.
     */
    private fun setInsuranceCannotEnable(instanceRoot: InsuranceLayout?, insuranceDataModel: InsuranceDataModel?) {
        if (instanceRoot == null || insuranceDataModel == null) {
            return
        }
        clearSelectedAndResetViewStatus(instanceRoot, insuranceDataModel)
        insuranceDataModel.insuranceList.forEach { instance ->
            if (instance == null || ListUtils.isEmptyCollection(instance.valueList)) {
                return@forEach
            }
            instance.valueList.forEach { value ->
                if (value == null) {
                    return@forEach
                }
                val instanceView = instanceRoot.findViewWithTag<View>(value.id)
                if (instanceView is InsuranceItem) {
                    instanceView.status = InsuranceItem.Status.CANNOT_ENABLE
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun updateNumView(skuBO: SkuInfoView.SkuBO) {
        // The quantity decides the mode. Above 0, each type with a selected item shows x followed
        // by the quantity in its count label. At 0, or with no quantity view, all count labels are
        // hidden.
        val num = this.skuInfoView?.skuNumLayout()?.getNum() ?: 0
        if (num > 0) {
            val insurances = skuBO.skuDataModel?.insuranceDataModel?.insuranceList

            if (insurances.isNullOrEmpty()) return

            insurances.forEach innner@ { insurance ->
                if (insurance == null || insurance.valueList == null) {
                    return@innner
                }
                var selected = false
                // Scans the type's values for an item view currently in SELECTED status; since it
                // reads view status, updateStatusView must have run first.
                insurance.valueList.forEach outter@ { value ->
                    if (value == null) {
                        return@outter
                    }

                    val item = findViewWithTag<View>(value.id) as? InsuranceItem
                    if (item != null && item.status == InsuranceItem.Status.SELECTED) {
                        selected = true
                        return@outter
                    }
                }

                // no title view exists when the insurance name is blank
                val name = findViewWithTag<View>(insurance.name) as TextView? ?: return@innner
                if (selected) {
                    name.visibility = View.VISIBLE
                    name.text = "x${this.skuInfoView?.skuNumLayout()?.getNum()}"
                } else {
                    name.visibility = View.GONE
                }
            }
        } else {
            val insurances = skuBO.skuDataModel?.insuranceDataModel?.insuranceList
            if (insurances.isNullOrEmpty()) return
            insurances.forEach innner@ { insurance ->
                if (insurance == null || insurance.valueList == null) {
                    return@innner
                }

                val name = findViewWithTag<View>(insurance.name) as TextView?
                if (name != null) {
                    name.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Applies a tap on value instanceId of insuranceType to the selection map, using the item
     * view's current status to decide. The first matching value ends the method through a
     * non-local return, and a value with no tagged view is skipped.
     */
    private fun updateSelectedData(insuranceRoot: InsuranceLayout?, insuranceDataModel: InsuranceDataModel?,
                                   insuranceType: Int, instanceId: Int) {
        insuranceRoot ?: return
        insuranceDataModel ?: return

        val selectedInsurance = insuranceDataModel.selectedInsuranceMap
        val originInsurances = insuranceDataModel.insuranceList
        val presetInsuranceIds = insuranceDataModel.presentInsuranceMap
        originInsurances.forEach { instance ->
            if (instance == null || ListUtils.isEmptyCollection(instance.valueList) || insuranceType != instance.type) {
                return@forEach
            }
            instance.valueList.forEach value@ { value ->
                if (value == null || value.id != instanceId) {
                    return@value
                }
                val itemView = insuranceRoot.findViewWithTag<View>(instanceId) as? InsuranceItem ?: return@value
                when (itemView.status) {
                    // Selecting replaces any other choice of the same type, as the map holds one
                    // id per type.
                    InsuranceItem.Status.CANNOT_ENABLE, InsuranceItem.Status.UNSELECTED -> {
                        selectedInsurance[insuranceType] = instanceId
                        return
                    }
                    InsuranceItem.Status.SELECTED -> {
                        // 0 stands for no present value for this type.
                        val presetId = presetInsuranceIds[insuranceType] ?: 0
                        if (presetId == instanceId) {
                            // A present value cannot be deselected; the toast is shown and the map
                            // is left unchanged.
                            ToastUtils.showTextToast("赠送服务不可取消")
                            return
                        }
                        val selectedId = selectedInsurance[insuranceType] ?: 0
                        // Deselecting falls back to the present value if there is one. Example:
                        // for type 2 with present 7 and selected 9, tapping 9 leaves map[2] = 7;
                        // with no present value the key is removed.
                        if (selectedId == instanceId) {
                            selectedInsurance.remove(insuranceType)
                            if (presetId != 0) {
                                selectedInsurance[insuranceType] = presetId
                            }
                        }
                    }
                }
                return
            }
        }
    }

    /**
     * Repaints every item: the value whose id matches its type's entry in the selection map
     * becomes SELECTED and every other one UNSELECTED. A type without an entry looks up 0, so none
     * of its items is selected unless a value has id 0.
     */
    private fun updateStatusView(insuranceRoot: InsuranceLayout?, insuranceDataModel: InsuranceDataModel?) {
        insuranceRoot ?: return
        insuranceDataModel ?: return
        val selectedMap = insuranceDataModel.selectedInsuranceMap
        insuranceDataModel.insuranceList.forEach { instance ->
            if (instance == null || ListUtils.isEmptyCollection(instance.valueList)) {
                return@forEach
            }
            val type = instance.type
            val selectedId = selectedMap[type] ?: 0
            instance.valueList.forEach value@ { value ->
                if (value == null) {
                    return@value
                }
                val itemView = insuranceRoot.findViewWithTag<View>(value.id) as? InsuranceItem ?: return@value
                if (value.id != selectedId) {
                    itemView.status = InsuranceItem.Status.UNSELECTED
                } else {
                    itemView.status = InsuranceItem.Status.SELECTED
                }
            }
        }
    }

    /**
     * Rebuilds the whole layout from the SkuBO and returns whether anything is shown. It hides
     * itself when the list is empty, or when only the header remains after building. Each item is
     * tagged with its value id after setData, and the status helpers rely on that tag.
     */
    fun setData(skuBO: SkuInfoView.SkuBO): Boolean {
        val skuDataModel = skuBO.skuDataModel
        removeAllViews()
        val insuranceList = skuDataModel?.insuranceDataModel?.insuranceList
        if (ListUtils.isEmptyCollection(insuranceList)) {
            visibility = View.GONE
            return false
        } else {
            visibility = View.VISIBLE
        }
        val title = TextView(context)
        title.text = "服务保障"
        val colorTitle = context.resources.getColor(R.color.ch)
        title.setTextColor(colorTitle)
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        val titleParams = LayoutParams(-2, -2)
        titleParams.bottomMargin = DensityUtils.dpToPxCeil(3f)
        addView(title, titleParams)
        // Reached only with a non-empty list, so the chain checked above was non-null.
        val insurances = skuDataModel!!.insuranceDataModel.insuranceList
        insurances.forEach outter@ { item ->
            if (item == null || ListUtils.isEmptyCollection(item.valueList)) {
                return@outter
            }
            createTitle(item.name, skuDataModel.insuranceDataModel)
            val flowLayout = FlowLayout(context)
            flowLayout.setIsHorizontalCenter(false)
            item.valueList.forEach value@ { value ->
                if (value == null) {
                    return@value
                }
                val instanceItem = InsuranceItem(context)
                instanceItem.setData(value, true)
                // A tap first checks that every SKU property is chosen; a non-empty text naming
                // the missing ones is shown as a toast instead of changing the selection.
                instanceItem.setOnClickListener {
                    val msg = if (skuDataModel.isAllPropertySelected) null else skuDataModel.findLackPropertyStrWithOther()
                    if (StringHelper.isNotEmpty(msg)) {
                        ToastUtils.showTextToast(msg)
                    } else {
                        insuranceClicked(skuDataModel.insuranceDataModel,
                                item.type, value.id, skuBO, context.hashCode())
                        SkuTracker.onTabSelected(context,
                                getDotPosition(insurances, value))
                    }
                }
                instanceItem.tag = value.id
                flowLayout.addView(instanceItem)
                // Reports each item's flattened 1-based position as it is added.
                SkuTracker.onTabChanged(context, getDotPosition(insurances, value))
            }
            this.addView(flowLayout)
        }
        // Status and count labels can only be set once all item views and title rows exist, since
        // both are looked up by tag.
        initStatus(skuDataModel)
        updateNumView(skuBO)
        // Only the header row means no type had values to show.
        if (childCount <= 1) {
            removeAllViews()
            visibility = View.GONE
            return false
        }
        return true
    }

    /**
     * Reloads the insurance list and resets the selection without rebuilding views, clearing
     * insuranceHasInit first. With no SKU, it loads the initial list and disables every item.
     * Otherwise it loads the SKU's list and selects its present values.
     */
    fun updateInsuranceDataModel(skuDataModel: SkuDataModel?) {
        skuDataModel ?: return
        val insuranceDataModel = skuDataModel.insuranceDataModel
        insuranceDataModel.insuranceHasInit = false
        val defaultSku = skuDataModel.currSelectedSku
        if (defaultSku == null) {
            insuranceDataModel.setUpInsuranceList(false, skuDataModel.initInsuranceList)
            setInsuranceCannotEnable(this, insuranceDataModel)
        } else {
            insuranceDataModel.setUpInsuranceList(true, defaultSku.insuranceList)
            selectPresent(this, insuranceDataModel)
        }
        skuDataModel.insuranceDataModel = insuranceDataModel
    }

    /**
     * Builds the introduction page address for the goods id, used by the title rows.
     */
    private fun getInsuranceIntroduceUrl(goodsId: String): String {
        return "https://m-goods.example/guaranteeInfo/serviceAddInfo.html?goodsId=$goodsId"
    }

}
