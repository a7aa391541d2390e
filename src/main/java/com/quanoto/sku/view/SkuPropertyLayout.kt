/*
 * Builds a SKU property picker from a SkuDataModel. For each property name it inflates a row with
 * a title, optional chart links and a flow of selectable value buttons, and stacks the rows in a
 * vertical container. Each button is tagged with its propertyValueId, so initChosenState can find
 * it again to restore or auto-pick a selection once every row exists. A click goes through
 * skuBtnClicked, which updates the shared model through SkuBuyLayerHelper, refreshes the buttons
 * and posts an EventBus message. A measurement chart overlay in the same frame appears above a
 * selected button that has sub-values, and a click on the SkuInfoView hides it.
 */
package com.quanoto.sku.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.text.Html
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import app.sku.SkuBuyLayerHelper
import account.AccountService
import account.ServiceRegistry
import com.quanoto.R
import com.quanoto.base.msg.QuanotoMessage
import com.quanoto.base.ui.layout.FlowHorizontalLayout
import com.quanoto.goodsdetail.utils.GoodsDetailUtils
import com.quanoto.modules.sku.model.PropertyValues
import com.quanoto.modules.track.SkipAction
import com.quanoto.sku.SkuTracker
import com.quanoto.sku.datamodel.SkuDataModel
import com.quanoto.sku.model.SkuTriplet
import com.quanoto.sku.widget.SkuMeasurementChartView
import app.util.DensityUtils
import app.util.StringHelper
import router.RouteRequest
import router.RouterInitializer
import de.greenrobot.event.EventBus
import app.util2.ListUtils
import app.util2.MapUtils
import app.log2.ErrorReporter
import com.quanoto.sku.widget.SkuBtnView as SkuPropertyBtn

/**
 * The rows go in container and the chart is added to the frame after it, so the chart draws over
 * the rows.
 */
class SkuPropertyLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    FrameLayout(context, attrs, defStyle) {

    private var skuInfoView: SkuInfoView? = null

    /**
     * One instance is reused for every button and gets new data through setData each time it is
     * shown.
     */
    private val skuMeasurementChartView = SkuMeasurementChartView(context)

    /**
     * inflateView only appends rows here and never removes any.
     */
    var container: LinearLayout = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
    }

    init {
        // -1 is MATCH_PARENT, so the row container fills the frame.
        addView(container, ViewGroup.LayoutParams(-1, -1))

        // The chart wraps its content (-2) and is anchored bottom-left, so showMeasureChartView
        // can place it using only bottomMargin and leftMargin.
        val chartParams = LayoutParams(-2, -2).apply {
            gravity = Gravity.BOTTOM or Gravity.LEFT
        }
        skuMeasurementChartView.layoutParams = chartParams
        // The chart stays hidden until a button with sub-values is selected.
        skuMeasurementChartView.visibility = View.GONE
        addView(skuMeasurementChartView)
    }

    /**
     * The click listener on the info view only hides a visible chart. skuBtnClicked reads skuBO
     * from this view, so with no info view the posted fromSource and fromHashCode are 0.
     */
    @SuppressLint("ClickableViewAccessibility")
    fun setSkuInfoView(value: SkuInfoView?) {
        skuInfoView = value
        skuInfoView?.setOnClickListener {
            if (skuMeasurementChartView.visibility == View.VISIBLE) {
                skuMeasurementChartView.visibility = View.GONE
            }
        }
    }

    fun getSkuInfoView(): SkuInfoView? = skuInfoView

    /**
     * This looks buttons up by tag, so it must run after every row is added. A non-empty
     * selectedMap, or skuHasInit already true, leads only to a refresh of button states.
     * Otherwise, for each property, it selects the only value, or the only value whose button is
     * still available, and then refreshes.
     */
    private fun initChosenState(skuDataModel: SkuDataModel?) {
        if (skuDataModel == null) return
        val propertyValueBtnMap: Map<String, List<PropertyValues?>?> = skuDataModel.propertyValueBtnMap
        if (!MapUtils.isEmptyMap(skuDataModel.selectedMap)) {
            SkuBuyLayerHelper.refreshPropertyButtons(skuDataModel, this)
            return
        }
        if (!skuDataModel.skuHasInit) {
            propertyValueBtnMap.entries.forEach { (propertyNameId, values) ->
                if (ListUtils.isEmptyCollection(values)) return@forEach
                // A property with a single value is selected directly, without checking its
                // button's stock status.
                if (values!!.size == 1) {
                    val propertyValue = values[0] ?: return@forEach
                    val btn = findViewWithTag<View>(propertyValue.propertyValueId) as? SkuPropertyBtn
                    if (btn == null) return@forEach
                    SkuBuyLayerHelper.updateSelectedProperty(btn, skuDataModel, propertyNameId, propertyValue.propertyValueId)
                    return@forEach
                }
                // Counts buttons in HAS_STORE_UNSELECTED and keeps the index of the last one.
                // Example: values [null, M] with M unselected gives count 1 and lastIndex 1, so M
                // is selected. Two such buttons give count 2, and nothing is chosen.
                var count = 0
                var lastIndex = 0
                values.forEachIndexed { index, values ->
                    if (values != null) {
                        val btn = findViewWithTag<View>(values.propertyValueId) as? SkuPropertyBtn
                        if (btn?.status == SkuPropertyBtn.Status.HAS_STORE_UNSELECTED) {
                            count++
                            lastIndex = index
                        }
                    }
                }
                if (count == 1) {
                    val propertyValue = values[lastIndex] ?: return@forEach
                    val btn = findViewWithTag<View>(propertyValue.propertyValueId) as? SkuPropertyBtn
                    if (btn == null) return@forEach
                    SkuBuyLayerHelper.updateSelectedProperty(btn, skuDataModel, propertyNameId, propertyValue.propertyValueId)
                }
            }
            // Refreshing once, after all automatic picks, lets the button states reflect the
            // combined selection.
            SkuBuyLayerHelper.refreshPropertyButtons(skuDataModel, this)
        } else {
            SkuBuyLayerHelper.refreshPropertyButtons(skuDataModel, this)
        }
    }

    /**
     * The chart's bottom margin is the distance from this layout's bottom to the button's top, and
     * left centers expectWidth over the button, held at least 11dp from either edge. Example: a
     * button spanning 100..200 px with expectWidth 300 gives left = 150 − 150 = 0. If the edge is
     * 33 px, left becomes 33 and the arrow is shifted by 33.
     */
    private fun showMeasureChartView(view: View, value: PropertyValues) {
        try {
            skuMeasurementChartView.setData(value)
            skuMeasurementChartView.visibility = View.VISIBLE
            val containerBound = Rect()
            getGlobalVisibleRect(containerBound)
            val propertyViewBound = Rect()
            view.getGlobalVisibleRect(propertyViewBound)
            val bottom = containerBound.bottom - propertyViewBound.top
            var left = (propertyViewBound.left + propertyViewBound.right) / 2 - skuMeasurementChartView.expectWidth / 2
            val edge = DensityUtils.dpToPx(11f)
            if (left < edge) {
                skuMeasurementChartView.setBottomArrowShift(edge - left)
                left = edge
            } else {
                // The right limit is measured against the full screen width, and here the shift
                // passed to setBottomArrowShift is negative.
                val rightEdge = DensityUtils.getScreenWidth() - DensityUtils.dpToPx(11f) - skuMeasurementChartView.expectWidth
                if (left > rightEdge) {
                    skuMeasurementChartView.setBottomArrowShift(rightEdge - left)
                    left = rightEdge
                }
            }
            // This holds for the FrameLayout params set in init. Assigning layoutParams again
            // makes the view lay out with the new margins.
            if (skuMeasurementChartView.layoutParams is MarginLayoutParams) {
                val layoutParams = skuMeasurementChartView.layoutParams as MarginLayoutParams
                layoutParams.bottomMargin = bottom
                layoutParams.leftMargin = left
                skuMeasurementChartView.layoutParams = layoutParams
            }
        } catch (e: Throwable) {
            // Errors during positioning are uploaded and not rethrown.
            ErrorReporter.upload(e)
        }
    }

    /**
     * A null model does nothing. Otherwise it adds one row per property with a non-empty value
     * list, in the map's iteration order, and then calls initChosenState.
     */
    fun inflateView(skuDataModel: SkuDataModel?) {
        if (skuDataModel == null) return
        val propertyValueBtnMap: Map<String, List<PropertyValues?>?> = skuDataModel.propertyValueBtnMap
        val nameValueMap: Map<String, String> = skuDataModel.nameValueMap
        val chartMap: Map<String, SkuTriplet<String, String, String>> = skuDataModel.chartMap
        val recommendChartMap: Map<String, SkuTriplet<String, String, String>> = skuDataModel.recommendChartMap
        propertyValueBtnMap.entries.forEach { (propertyNameId, propertyValues) ->
            if (ListUtils.isEmptyCollection(propertyValues)) return@forEach
            // The row is inflated with no parent and gets its layout params when container adds
            // it.
            val propertyView = LayoutInflater.from(context).inflate(R.layout.view_sku_property_layout, null)
            val propertyName = propertyView.findViewById<TextView>(R.id.sku_property_title)
            val recommendTv = propertyView.findViewById<TextView>(R.id.sku_recommend_chart_tv)
            val chartIcon = propertyView.findViewById<TextView>(R.id.sku_baby_chart_icon)
            val layout = propertyView.findViewById<FlowHorizontalLayout>(R.id.sku_property_flowlayout)
            layout.setPortraitSpacing(DensityUtils.scaleInt(15))
            propertyName.text = nameValueMap[propertyNameId]

            // The recommendation link shows only when its text (first) and URL (second) are both
            // non-blank. third goes to exposure tracking, which fires each time the row is built,
            // not on click.
            val recommendTriple = recommendChartMap[propertyNameId]
            if (recommendTriple != null &&
                !StringHelper.isBlank(recommendTriple.first) &&
                !StringHelper.isBlank(recommendTriple.second)) {
                recommendTv.visibility = View.VISIBLE
                recommendTv.text = Html.fromHtml(recommendTriple.first)
                recommendTv.setOnClickListener {
                    // A logged-out user gets logout(context) instead of navigation. A logged-in
                    // user is routed to the URL with a SkipAction extra, and a message with mWhat
                    // 5 is posted when the result returns.
                    if (!ServiceRegistry.getService(AccountService::class.java).isLogin()) {
                        ServiceRegistry.getService(AccountService::class.java).logout(context)
                    } else {
                        val skipAction = SkipAction().startBuild().buildID(skuDataModel.goodsId.toString()).buildZone("选sku颜色浮层").commit()
                        RouterInitializer.createRouter(context).url(recommendTriple.second)
                            .putExtra<RouteRequest>("com_quanoto_modules_track_skip_action", skipAction)
                            .startForResult(3000) { _, _, _ ->
                                val message = QuanotoMessage()
                                message.mWhat = 5
                                EventBus.getDefault().post(message)
                            }
                    }
                }
                SkuTracker.onGoodsExposure(context, skuDataModel.goodsId.toString(), recommendTriple.third)
            } else {
                recommendTv.visibility = View.GONE
            }

            // The chart icon uses the same blank checks. Its URL first goes through
            // appendSizeProperty with this property and the model, and it opens with start(), not
            // for a result.
            val triple = chartMap[propertyNameId]
            if (triple != null && !StringHelper.isBlank(triple.first) && !StringHelper.isBlank(triple.second)) {
                chartIcon.visibility = View.VISIBLE
                chartIcon.text = triple.first
                chartIcon.setOnClickListener {
                    val url = GoodsDetailUtils.appendSizeProperty(triple.second, propertyNameId, skuDataModel)
                    val skipAction = SkipAction().startBuild().buildID(skuDataModel.goodsId.toString()).buildZone("选sku颜色浮层").commit()
                    RouterInitializer.createRouter(context).url(url)
                        .putExtra<RouteRequest>("com_quanoto_modules_track_skip_action", skipAction)
                        .start()
                }
                SkuTracker.onGoodsExposure(context, skuDataModel.goodsId.toString(), triple.third)
            } else {
                chartIcon.visibility = View.GONE
            }

            propertyValues!!.forEach { values ->
                values?.let {
                    val skuPropertyBtn = SkuPropertyBtn(context)
                    // Every button starts as HAS_STORE_UNSELECTED. initChosenState's
                    // single-available count relies on this until refreshPropertyButtons updates
                    // the statuses.
                    skuPropertyBtn.status = SkuPropertyBtn.Status.HAS_STORE_UNSELECTED
                    // A valid note is appended after a space. Otherwise nothing is appended.
                    val note = if (StringHelper.isValidString(values.note)) " ${values.note}" else ""
                    // The value plus its optional note are combined first and then shortened by
                    // truncateToWidth.
                    skuPropertyBtn.text = StringHelper.truncateToWidth("${values.propertyValue}$note", 36)
                    // skuBtnClicked runs first, so the status checked below is the one after
                    // selection and refresh. The chart appears only when the value has sub-values
                    // and its button ended up selected, whether in stock or not.
                    skuPropertyBtn.setOnClickListener { view ->
                        skuBtnClicked(skuPropertyBtn, skuDataModel, values.propertyNameId, values.propertyValueId)
                        try {
                            val currentSkuBtn = view as SkuPropertyBtn
                            if (ListUtils.isNotEmpty(values.subSkuPropertyValueList) &&
                                (currentSkuBtn.status == SkuPropertyBtn.Status.NO_STORE_SELECTED ||
                                        currentSkuBtn.status == SkuPropertyBtn.Status.HAS_STORE_SELECTED)) {
                                showMeasureChartView(view, values)
                            }
                        } catch (e: Throwable) {
                            ErrorReporter.upload(e)
                        }
                    }
                    // The tag is the key initChosenState uses with findViewWithTag. That call
                    // returns the first match, so an id shared across properties resolves to the
                    // first such button.
                    skuPropertyBtn.tag = values.propertyValueId
                    layout.addView(skuPropertyBtn)
                }
            }
            container.addView(propertyView)
        }
        // Selections are restored or auto-picked only after every row and button exists.
        initChosenState(skuDataModel)
    }

    private fun skuBtnClicked(btn: SkuPropertyBtn, skuDataModel: SkuDataModel?, propertyNameId: String, propertyValueId: String?) {
        SkuBuyLayerHelper.updateSelectedProperty(btn, skuDataModel, propertyNameId, propertyValueId)
        SkuBuyLayerHelper.refreshPropertyButtons(skuDataModel, this)
        // Setting skuHasInit makes later initChosenState calls skip automatic selection.
        skuDataModel?.skuHasInit = true
        // Message 110 carries the model, the info view's fromSource and fromHashCode (0 when
        // unavailable), and the context's hash code.
        val message = QuanotoMessage()
        message.mWhat = 110
        message.mObj = skuDataModel
        message.mArg1 = skuInfoView?.skuBO?.fromSource ?: 0
        message.mArg2 = skuInfoView?.skuBO?.fromHashCode ?: 0
        message.mArg3 = context.hashCode()
        EventBus.getDefault().post(message)
    }

    /**
     * 清除之前添加进去的SkuPropertyLayout
     */
    fun removeSkuPropertyLayouts(parent: ViewGroup?) {
        // Works on the given parent, not on this layout. It recurses into child groups and removes
        // children that are not groups.
        if (parent == null) return
        val children = parent.childCount
        for (i in 0 until children) {
            val child = parent.getChildAt(i)
            if (child is ViewGroup) {
                removeSkuPropertyLayouts(child)
            } else {
                parent.removeView(child)
            }
        }
        // removeAllViews takes out whatever the loop left, so the parent ends with no children.
        parent.removeAllViews()
    }
}
