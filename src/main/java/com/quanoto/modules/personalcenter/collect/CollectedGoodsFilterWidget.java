/*
 * Provides a filter bar for the collected-goods list, with a category selector and three toggle
 * checkboxes, all dispatched from onClick. Each toggle adds or removes a "1" flag in the filter
 * map and then calls filterCollectedGoods, which only notifies the registered callback, so whoever
 * passed the map to setData sees the changes. The category selector opens a
 * CategorySelectPopWindow whose listener writes categoryId into the same map, and clicking the
 * selector again while a category is set clears it. The handlers dereference the map and the
 * category model that setData assigns, so setData has to run before any click.
 */
package com.quanoto.modules.personalcenter.collect;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.quanoto.modules.search.model.category.HobbyCategory;
import com.quanoto.modules.track.ClickAction;
import com.taobao.codetrack.sdk.util.ReportUtil;

import shared.core.foundation.util.ScreenUtils;
import shared.core.foundation.util.StatusBarUtils;
import shared.core.foundation.util.ViewUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import shared.core.modules.tracking.ClickTracker;
import shared.core.modules.widget.popup.CategorySelectPopWindow;

import java.util.HashMap;
import java.util.List;

public final class CollectedGoodsFilterWidget extends LinearLayout implements View.OnClickListener {
    public static final Companion Companion;
    /**
     * Built on the first open and reused afterwards; CategoryResetTask sets it to null after a
     * dismiss, so it is rebuilt on the next open.
     */
    public CategorySelectPopWindow mCategorySelectPopWindow;
    /**
     * When null, filter changes update the map but nobody is notified.
     */
    private Companion.FilterCallback mFilterCallback;
    /**
     * Holds categoryId and the flags onlyShowHasStorage, onlyShowHasActivity and onlyShowCutPrice,
     * each with the value "1" while set; this map is shared with CategorySelectListener.
     */
    private HashMap<String, String> mFilterMap;
    /**
     * Supplies the level-two categories and the cached name list shown in the pop window.
     */
    public CollectedGoodsFilterCategoryModel mFilterModel;
    private CollectedGoodsFilterOptions mFilterOptions;
    /**
     * Set to true when the window opens and back to false by CategoryResetTask; while it is true,
     * category clicks do not open another window.
     */
    public boolean mFilterPopWindowShow;

    public static final class Companion {

        /**
         * Called after every change to the filter map.
         */
        public interface FilterCallback {
            void onFilterChanged();
        }

        static {
            ReportUtil.addClassCallTime(390562585);
        }

        public Companion() {
        }
    }

    static {
        ReportUtil.addClassCallTime(824899857);
        ReportUtil.addClassCallTime(-1201612728);
        Companion = new Companion();
    }

    /**
     * Gives the window the height below this bar and wires a listener that shares this list and
     * this map.
     */
    private final CategorySelectPopWindow buildFilterPopWindow(List<String> list, HashMap<String, String> hashMap) {
        int screenHeight;
        int usedHeight;
        int extraHeight;
        // Immersive example: screen 2000, bar top 100, height 120, status bar 60 gives 2000 - (220
        // + 60) = 1720; otherwise it is 2000 - (100 + 120) = 1780.
        if (StatusBarUtils.isImmersive()) {
            screenHeight = ScreenUtils.getScreenHeight(getContext());
            usedHeight = ViewUtils.getLocationYOnScreen(this) + getMeasuredHeight();
            extraHeight = StatusBarUtils.getStatusBarHeight(getContext());
        } else {
            screenHeight = ScreenUtils.getScreenHeight(getContext());
            usedHeight = ViewUtils.getLocationYOnScreen(this);
            extraHeight = getMeasuredHeight();
        }
        // the pop window takes the screen space left below this filter bar
        CategorySelectPopWindow popWindow = new CategorySelectPopWindow(getContext(), screenHeight - (usedHeight + extraHeight));
        popWindow.setCategoryNames(list);
        popWindow.setOnCategorySelectListener(new CategorySelectListener(this, list, hashMap));
        return popWindow;
    }

    /**
     * CompoundButton toggles its checked state before click listeners run, so isChecked below is
     * the new state.
     */
    private final void onlyOnlineFilter() {
        Context context = getContext();
        ClickAction commit = new ClickAction().startBuild().buildActionType("\u70b9\u51fb\u7b5b\u9009\u5668").buildCurrentPage("favoritePage").buildID("\u5546\u54c1").buildZone("\u7b5b\u9009\u5668").buildPosition("\u4ec5\u770b\u6709\u8d27").commit();
        ClickTracker.trackClick(context, commit);
        CheckBox checkBox = (CheckBox) findViewById(R.id.collected_goods_only_online_filter);
        if (checkBox.isChecked()) {
            this.mFilterMap.put("onlyShowHasStorage", "1");
        } else {
            this.mFilterMap.remove("onlyShowHasStorage");
        }
        filterCollectedGoods();
    }

    /**
     * Same flag pattern as onlyOnlineFilter, shown only when setData enables the price filter.
     */
    private final void priceFilter() {
        Context context = getContext();
        ClickAction commit = new ClickAction().startBuild().buildActionType("\u70b9\u51fb\u7b5b\u9009\u5668").buildCurrentPage("favoritePage").buildID("\u5546\u54c1").buildZone("\u7b5b\u9009\u5668").buildPosition("\u4fc3\u9500\u4e2d").commit();
        ClickTracker.trackClick(context, commit);
        CheckBox checkBox = (CheckBox) findViewById(R.id.collected_goods_price_filter);
        if (checkBox.isChecked()) {
            this.mFilterMap.put("onlyShowCutPrice", "1");
        } else {
            this.mFilterMap.remove("onlyShowCutPrice");
        }
        filterCollectedGoods();
    }

    private final void promotionFilter() {
        Context context = getContext();
        ClickAction commit = new ClickAction().startBuild().buildActionType("\u70b9\u51fb\u7b5b\u9009\u5668").buildCurrentPage("favoritePage").buildID("\u5546\u54c1").buildZone("\u7b5b\u9009\u5668").buildPosition("\u4fc3\u9500\u4e2d").commit();
        ClickTracker.trackClick(context, commit);
        CheckBox checkBox = (CheckBox) findViewById(R.id.collected_goods_promotion_filter);
        if (checkBox.isChecked()) {
            this.mFilterMap.put("onlyShowHasActivity", "1");
        } else {
            this.mFilterMap.remove("onlyShowHasActivity");
        }
        filterCollectedGoods();
    }

    /**
     * Opens the category window when no category is set, or clears the current category when one
     * is set.
     */
    private final void showCategoryPopWindow() {
        Context context = getContext();
        ClickAction commit = new ClickAction().startBuild().buildActionType("\u70b9\u51fb\u7b5b\u9009\u5668").buildCurrentPage("favoritePage").buildID("\u5546\u54c1").buildZone("\u7b5b\u9009\u5668").buildPosition("\u5546\u54c1\u5206\u7c7b").commit();
        ClickTracker.trackClick(context, commit);
        CheckBox checkBox = (CheckBox) findViewById(R.id.collected_goods_category_filter);
        // Set before branching; the clearing branch below undoes both the check and the
        // background.
        checkBox.setChecked(true);
        ((RelativeLayout) findViewById(R.id.collected_goods_category_filter_layout)).setBackgroundResource(R.drawable.collected_goods_filter_bg_selected);
        HashMap<String, String> hashMap = this.mFilterMap;
        if (!(hashMap.containsKey("categoryId") || hashMap.containsKey("catrgroyId"))) {
            // Guards against a second show while the window is open or its reset is still pending.
            if (this.mFilterPopWindowShow) {
                return;
            }
            if (this.mCategorySelectPopWindow == null) {
                // the name list is filled lazily from the level-two categories
                if (CollectionUtils.isEmpty(this.mFilterModel.getCategoryNameList())) {
                    Iterable<HobbyCategory> levelTwocategoryList = this.mFilterModel.getLevelTwocategoryList();
                    if (levelTwocategoryList != null) {
                        for (HobbyCategory hobbyCategory : levelTwocategoryList) {
                            this.mFilterModel.getCategoryNameList().add(hobbyCategory.getCategoryName());
                        }
                    }
                }
                // The names are filled only when the list is empty, so a list already supplied by
                // the model is used as is.
                List<String> categoryNameList = this.mFilterModel.getCategoryNameList();
                this.mCategorySelectPopWindow = buildFilterPopWindow(categoryNameList, this.mFilterMap);
            }
            this.mFilterPopWindowShow = true;
            ((ImageView) findViewById(R.id.collected_goods_category_filter_arrow)).setImageResource(R.drawable.collected_goods_filter_arrow_up);
            CategorySelectPopWindow popWindow = this.mCategorySelectPopWindow;
            if (popWindow != null) {
                // The y offset is the bar's bottom edge on screen, which places the window
                // directly under the bar.
                popWindow.showAtLocation(this, 48, 0, ViewUtils.getLocationYOnScreen(this) + getMeasuredHeight());
            }
        } else {
            // a category is already selected: clicking again clears it
            ((CheckBox) findViewById(R.id.collected_goods_category_filter)).setText(R.string.collected_goods_category_filter_text);
            CheckBox checkBox2 = (CheckBox) findViewById(R.id.collected_goods_category_filter);
            checkBox2.setChecked(false);
            ((ImageView) findViewById(R.id.collected_goods_category_filter_arrow)).setImageResource(R.drawable.collected_goods_filter_arrow_down);
            ((RelativeLayout) findViewById(R.id.collected_goods_category_filter_layout)).setBackgroundResource(R.drawable.collected_goods_filter_bg_normal);
            // Once categoryId is gone, and if there is no catrgroyId key, the next click takes the
            // opening branch again.
            this.mFilterMap.remove("categoryId");
            filterCollectedGoods();
        }
    }

    /**
     * Changes no state itself and does nothing if no callback has been set.
     */
    public final void filterCollectedGoods() {
        Companion.FilterCallback filterCallback = this.mFilterCallback;
        if (filterCallback != null) {
            filterCallback.onFilterChanged();
        }
    }

    @Override
    public void onClick(View view) {
        // A null view matches no id, so the click is ignored; the category layout and its checkbox
        // both lead to the same handler.
        Integer viewId = view != null ? Integer.valueOf(view.getId()) : null;
        if ((viewId != null && viewId.intValue() == R.id.collected_goods_category_filter_layout) || (viewId != null && viewId.intValue() == R.id.collected_goods_category_filter)) {
            showCategoryPopWindow();
        } else if (viewId != null && viewId.intValue() == R.id.collected_goods_only_online_filter) {
            onlyOnlineFilter();
        } else if (viewId != null && viewId.intValue() == R.id.collected_goods_promotion_filter) {
            promotionFilter();
        } else if (viewId != null && viewId.intValue() == R.id.collected_goods_price_filter) {
            priceFilter();
        }
    }

    /**
     * Null arguments are replaced with defaults, so the fields are non-null after this call; a
     * null map becomes a new empty map that the caller does not hold.
     */
    public final void setData(CollectedGoodsFilterOptions collectedGoodsFilterOptions, CollectedGoodsFilterCategoryModel collectedGoodsFilterCategoryModel, HashMap<String, String> hashMap) {
        if (collectedGoodsFilterOptions == null) {
            collectedGoodsFilterOptions = new CollectedGoodsFilterOptions(false, 1, null);
        }
        this.mFilterOptions = collectedGoodsFilterOptions;
        if (collectedGoodsFilterCategoryModel == null) {
            collectedGoodsFilterCategoryModel = new CollectedGoodsFilterCategoryModel(null, null, 3, null);
        }
        this.mFilterModel = collectedGoodsFilterCategoryModel;
        if (hashMap == null) {
            hashMap = new HashMap<>();
        }
        this.mFilterMap = hashMap;
        if (!this.mFilterOptions.getShowCutPrice()) {
            return;
        }
        CheckBox checkBox = (CheckBox) findViewById(R.id.collected_goods_price_filter);
        // A value of 0 is View.VISIBLE; the price checkbox is only ever shown here, and its
        // default visibility comes from the layout.
        checkBox.setVisibility(0);
    }

    /**
     * Replaces any earlier callback; passing null stops notifications.
     */
    public final void setFilterCallback(Companion.FilterCallback filterCallback) {
        this.mFilterCallback = filterCallback;
    }

    public CollectedGoodsFilterWidget(Context context) {
        this(context, null, 0);
    }

    public CollectedGoodsFilterWidget(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * Inflates the layout into this view and registers this view as the click handler for five
     * views; setData must still be called before the handlers can run safely.
     */
    public CollectedGoodsFilterWidget(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        View.inflate(context, R.layout.collected_goods_filter_widget, this);
        ((RelativeLayout) findViewById(R.id.collected_goods_category_filter_layout)).setOnClickListener(this);
        ((CheckBox) findViewById(R.id.collected_goods_category_filter)).setOnClickListener(this);
        ((CheckBox) findViewById(R.id.collected_goods_only_online_filter)).setOnClickListener(this);
        ((CheckBox) findViewById(R.id.collected_goods_promotion_filter)).setOnClickListener(this);
        ((CheckBox) findViewById(R.id.collected_goods_price_filter)).setOnClickListener(this);
    }
}
