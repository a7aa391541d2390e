/*
 * Shows a filter bar for a list of collected goods, with in-stock, promotion and cut-price
 * checkboxes plus a category control that opens a popup list. Each control either writes a flag
 * with the value "1" or a category id into a HashMap given to setData, or removes it, and then
 * calls FilterCallback.onFilterChanged so the owner can react to the changed map. setData must run
 * before any click, because the click handlers read its lateinit fields. The category popup is
 * built on first open and sized to the screen space below the bar. Its dismiss callback clears the
 * shown flag and the popup reference after a short delay.
 */
package com.quanoto.modules.personalcenter.collect

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.quanoto.base.util.ActivityUtils
import app.util.DeviceInfo
import app.util.ViewUtils3
import app.util.DensityUtils
import com.quanoto.base.util.collections.CollectionUtils
import com.quanoto.resources.AppResources
import com.quanoto.modules.net.NetConfig
import com.quanoto.modules.personalcenter.widget.CategorySelectPopWindow
import com.quanoto.spring.model.category.HobbyCategory
import com.quanoto.modules.track.ClickAction
import com.quanoto.modules.track.TrackDispatcher

/**
 * One OnClickListener, this widget, serves all five clickable views and dispatches on the view id.
 */
class CollectedGoodsFilterWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : LinearLayout(context, attrs, defStyle), View.OnClickListener {

    /**
     * While this is null, filterCollectedGoods does nothing, so map edits still happen but nobody
     * is told.
     */
    private var mFilterCallback: FilterCallback? = null

    /**
     * Reading any of these three before setData throws UninitializedPropertyAccessException.
     */
    private lateinit var mFilterOptions: CollectedGoodsFilterOptions
    private lateinit var mFilterModel: CollectedGoodsFilterCategoryModel
    /**
     * When the caller passes a non-null map, this is the same instance, so every put and remove
     * here is visible to the caller.
     */
    private lateinit var mFilterMap: HashMap<String, String>

    /**
     * Stops a second popup from opening; it is set false only in the delayed dismiss runnable.
     */
    private var mFilterPopWindowShow = false

    /**
     * Null until the first open and reset to null on dismiss, so each open builds a new popup with
     * a freshly measured height.
     */
    private var mCategorySelectPopWindow: CategorySelectPopWindow? = null

    init {
        // Inflating with this as the root makes the layout's views children of the widget, which
        // the findViewById calls throughout depend on.
        View.inflate(context, AppResources.LayoutRes.collected_goods_filter_holder, this)

        findViewById<RelativeLayout>(AppResources.IdRes.collected_goods_category_filter_container)
                .setOnClickListener(this)
        findViewById<CheckBox>(AppResources.IdRes.collected_goods_category_filter)
                .setOnClickListener(this)
        findViewById<CheckBox>(AppResources.IdRes.collected_goods_only_online_filter)
                .setOnClickListener(this)
        findViewById<CheckBox>(AppResources.IdRes.collected_goods_promotion_filter)
                .setOnClickListener(this)
        findViewById<CheckBox>(AppResources.IdRes.collected_goods_price_filter)
                .setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            AppResources.IdRes.collected_goods_category_filter_container,
            AppResources.IdRes.collected_goods_category_filter -> showCategoryPopWindow()
            AppResources.IdRes.collected_goods_only_online_filter -> onlyOnlineFilter()
            AppResources.IdRes.collected_goods_promotion_filter -> promotionFilter()
            AppResources.IdRes.collected_goods_price_filter -> priceFilter()
        }
    }

    fun setData(options: CollectedGoodsFilterOptions?,
                model: CollectedGoodsFilterCategoryModel?,
                map: HashMap<String, String>?) {

        // A null argument is replaced by an empty default, so after this call all three fields are
        // non-null.
        mFilterOptions = options ?: CollectedGoodsFilterOptions()
        mFilterModel = model ?: CollectedGoodsFilterCategoryModel()
        mFilterMap = map ?: HashMap()

        // The price checkbox is only ever made visible here, never hidden, so a later call with
        // showCutPrice false leaves it shown.
        if (mFilterOptions.showCutPrice) {
            findViewById<CheckBox>(AppResources.IdRes.collected_goods_price_filter).visibility = View.VISIBLE
        }
    }

    fun setFilterCallback(filterCallback: FilterCallback?) {
        mFilterCallback = filterCallback
    }

    /**
     * Works as a toggle: if a category is already chosen, a click clears it instead of opening the
     * popup.
     */
    private fun showCategoryPopWindow() {
        TrackDispatcher.track(context, ClickAction()
                .startBuild()
                .buildActionType("点击筛选器")
                .buildCurrentPage("favoritePage")
                .buildID("商品")
                .buildZone("筛选器")
                .buildPosition("商品分类")
                .commit()
        )

        findViewById<CheckBox>(AppResources.IdRes.collected_goods_category_filter).isChecked = true
        findViewById<RelativeLayout>(AppResources.IdRes.collected_goods_category_filter_container)
                .setBackgroundResource(AppResources.DrawableRes.my_collected_goods_filter_check_bg)

        //点击过分类按钮弹出分类弹窗后 categoryId为选中的二级类目信息
        if (mFilterMap.containsKey("categoryId") || mFilterMap.containsKey("catrgroyId")) {
            // Clearing path: it restores the default text, arrow and unchecked background, drops
            // the category key and notifies the owner, skipping the popup.
            findViewById<CheckBox>(AppResources.IdRes.collected_goods_category_filter).setText(AppResources.StringRes.title_goods_category)
            findViewById<CheckBox>(AppResources.IdRes.collected_goods_category_filter).isChecked = false
            findViewById<ImageView>(AppResources.IdRes.collected_goods_category_arrow).setImageResource(AppResources.DrawableRes.collected_goods_filter_down_arrow)
            findViewById<RelativeLayout>(AppResources.IdRes.collected_goods_category_filter_container)
                    .setBackgroundResource(AppResources.DrawableRes.my_collected_goods_filter_uncheck_bg)
            // The "enshrine" switch picks which key name is used, the same choice made when a
            // category is stored in onCategorySelected.
            if (NetConfig.getInstance().isSwitchOn("enshrine")) {
                mFilterMap.remove("categoryId")
            } else {
                mFilterMap.remove("catrgroyId")
            }
            filterCollectedGoods()
            return
        }

        // A click while the popup is open, or during the 200 ms before dismiss resets the flag,
        // only reapplies the checked state above.
        if (mFilterPopWindowShow) {
            return
        }

        if (mCategorySelectPopWindow == null) {
            // The names are filled from levelTwocategoryList only when empty, so index i in both
            // lists refers to the same category, which onCategorySelected depends on. If
            // categoryNameList is null, nothing is added and the popup gets an empty list.
            if (CollectionUtils.isEmpty(mFilterModel.categoryNameList)) {
                mFilterModel.levelTwocategoryList?.forEach {
                    mFilterModel.categoryNameList?.add(it.categoryName)
                }
            }
            mCategorySelectPopWindow = buildFilterPopWindow(mFilterModel.categoryNameList ?: ArrayList(), mFilterMap)
        }

        mFilterPopWindowShow = true
        findViewById<ImageView>(AppResources.IdRes.collected_goods_category_arrow).setImageResource(AppResources.DrawableRes.collected_goods_filter_up_arrow)
        // The y offset is the bar's bottom edge. For example, a bar at screen y 300 with height
        // 120 places the popup at 420.
        mCategorySelectPopWindow?.showAtLocation(this, Gravity.TOP, 0, ViewUtils3.getScreenY(this) + measuredHeight)
    }

    private fun buildFilterPopWindow(categoryNames: List<String>, filterMap: HashMap<String, String>): CategorySelectPopWindow {
        // The popup fills the space from the bar's bottom to the screen bottom, minus the
        // navigation bar if there is one. For example, with screen 1920, bar bottom 420 and
        // navigation bar 126 the height is 1374; without a navigation bar it is 1500.
        val height = if (DeviceInfo.hasNavigationBar()) {
            DensityUtils.getScreenHeight(context) - (ViewUtils3.getScreenY(this) + measuredHeight + DeviceInfo.getNavigationBarHeight(context))
        } else {
            DensityUtils.getScreenHeight(context) - (ViewUtils3.getScreenY(this) + measuredHeight)
        }
        val categorySelectPopWindow = CategorySelectPopWindow(context, height)
        categorySelectPopWindow.setCategoryNames(categoryNames)
        categorySelectPopWindow.setOnCategorySelectListener(object : CategorySelectPopWindow.OnCategorySelectListener {
            override fun onCategorySelected(position: Int) {
                val secondCategoryList = mFilterModel.levelTwocategoryList
                // Both lists are bounds-checked before indexing. An out-of-range position or a
                // blank name does nothing and leaves the popup open.
                if (!CollectionUtils.isEmpty(categoryNames)
                        && categoryNames.size > position && !CollectionUtils.isEmpty(secondCategoryList)
                        && secondCategoryList?.size ?: 0 > position
                        && secondCategoryList?.get(position) != null && !TextUtils.isEmpty(secondCategoryList[position].categoryName)) {
                    findViewById<ImageView>(AppResources.IdRes.collected_goods_category_arrow).setImageResource(AppResources.DrawableRes.collected_goods_filter_down_red_arrow)
                    findViewById<CheckBox>(AppResources.IdRes.collected_goods_category_filter).text = secondCategoryList[position].categoryName
                    mCategorySelectPopWindow?.dismiss()
                    findViewById<CheckBox>(AppResources.IdRes.collected_goods_category_filter).isChecked = true
                    if (NetConfig.getInstance().isSwitchOn("enshrine")) {
                        // filterMap is the map captured when this popup was built, which is
                        // mFilterMap at that time.
                        filterMap["categoryId"] = secondCategoryList[position].categoryId
                    } else {
                        filterMap["catrgroyId"] = secondCategoryList[position].categoryId
                    }
                    filterCollectedGoods()
                }
            }

            override fun dismiss() {
                // The reset runs 200 ms later and only if the activity is still alive, so views of
                // a finished activity are not touched.
                findViewById<CheckBox>(AppResources.IdRes.collected_goods_category_filter).postDelayed(object : Runnable {
                    override fun run() {
                        if (!ActivityUtils.isActivityAlive(context)) {
                            return
                        }
                        mFilterPopWindowShow = false
                        mCategorySelectPopWindow = null

                        // When no category key is present, the checked look applied on open is
                        // undone. A chosen category keeps the red arrow and checked state.
                        if (!filterMap.containsKey("categoryId") && !filterMap.containsKey("catrgroyId")) {
                            findViewById<CheckBox>(AppResources.IdRes.collected_goods_category_filter).isChecked = false
                            findViewById<ImageView>(AppResources.IdRes.collected_goods_category_arrow).setImageResource(AppResources.DrawableRes.collected_goods_filter_down_arrow)
                            findViewById<RelativeLayout>(AppResources.IdRes.collected_goods_category_filter_container)
                                    .setBackgroundResource(AppResources.DrawableRes.my_collected_goods_filter_uncheck_bg)
                        }
                    }

                }, 200)
            }
        })
        return categorySelectPopWindow
    }

    /**
     * CheckBox flips its checked state before calling the click listener, so isChecked here is
     * already the new value.
     */
    private fun onlyOnlineFilter() {
        TrackDispatcher.track((context), ClickAction()
                .startBuild()
                .buildActionType("点击筛选器")
                .buildCurrentPage("favoritePage")
                .buildID("商品")
                .buildZone("筛选器")
                .buildPosition("仅看有货")
                .commit()
        )
        if (findViewById<CheckBox>(AppResources.IdRes.collected_goods_only_online_filter).isChecked) {
            // The key is present only while the box is checked; unchecking removes it, so the map
            // never holds a "0".
            mFilterMap["onlyShowHasStorage"] = "1"
        } else {
            mFilterMap.remove("onlyShowHasStorage")
        }
        filterCollectedGoods()
    }

    /**
     * Same pattern as onlyOnlineFilter, using the onlyShowHasActivity key.
     */
    private fun promotionFilter() {
        TrackDispatcher.track((context), ClickAction()
                .startBuild()
                .buildActionType("点击筛选器")
                .buildCurrentPage("favoritePage")
                .buildID("商品")
                .buildZone("筛选器")
                .buildPosition("促销中")
                .commit()
        )
        if (findViewById<CheckBox>(AppResources.IdRes.collected_goods_promotion_filter).isChecked) {
            mFilterMap["onlyShowHasActivity"] = "1"
        } else {
            mFilterMap.remove("onlyShowHasActivity")
        }
        filterCollectedGoods()
    }

    /**
     * Same pattern again with the onlyShowCutPrice key, but this checkbox is visible only after
     * setData sees showCutPrice.
     */
    private fun priceFilter() {
        TrackDispatcher.track((context), ClickAction()
                .startBuild()
                .buildActionType("点击筛选器")
                .buildCurrentPage("favoritePage")
                .buildID("商品")
                .buildZone("筛选器")
                .buildPosition("促销中")
                .commit()
        )
        if (findViewById<CheckBox>(AppResources.IdRes.collected_goods_price_filter).isChecked) {
            mFilterMap["onlyShowCutPrice"] = "1"
        } else {
            mFilterMap.remove("onlyShowCutPrice")
        }
        filterCollectedGoods()
    }

    /**
     * Every filter change goes through this method, whether a flag was added, a category set or
     * one cleared.
     */
    private fun filterCollectedGoods() {
        mFilterCallback?.onFilterChanged()
    }

    companion object {

        /**
         * Because it is declared inside the companion object, Java callers reach it as
         * CollectedGoodsFilterWidget.Companion.FilterCallback.
         */
        interface FilterCallback {

            fun onFilterChanged()
        }
    }
}
