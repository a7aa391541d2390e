/*
 * Horizontal tab bar for the recommendation feed, built from a RecFeedTabModel whose
 * selectedTabIndex is the shared selection state. setData binds a model and rebuilds one
 * TabItemView per tab in the TabSmartTabLayout strip, and each tab view carries its index as a
 * tag. A tap goes through onClick, which updates the model, posts a ValueIndexHolder on EventBus
 * and refreshes the selection. An incoming ValueIndexPair for the same model updates the selection
 * from outside. Selection is applied to views only once the widget has a handler; otherwise it is
 * posted to run later.
 */
package com.quanoto.modules.main.csection.tab;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import tabview.TabItemView;

import com.quanoto.modules.main.csection.container.model.RecFeedTabModel;
import com.quanoto.modules.main.csection.container.model.RecFeedTabWidgetParam;
import com.quanoto.modules.main.manager.RecFeedManager2;
import com.quanoto.modules.track.UTTrackHelper;
import com.bradelor.tab.SmartTabStrip;
import com.taobao.android.dinamicx.widget.utils.DXScreenTool;

import app.util.DensityUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import app.util.DensityUtils;

import app.ui.touch.ItemClickListener;

import util.holder.ValueIndexHolder;

import util.holder.ValueIndexPair;

import app.util2.ListUtils;

import app.util.AppContextHolder;

public class RecFeedTabWidget extends FrameLayout implements View.OnClickListener {

    /**
     * Both heights are fixed when the class loads. MAX_HEIGHT is 40dp converted to pixels.
     */
    public static final int MIN_HEIGHT = TabItemView.getTotalHeight();
    public static final int MAX_HEIGHT = DensityUtils.dpToPx(40.0F);

    private final RecFeedTabWidgetParam param;
    private final RecFeedManager2 manager;

    //================================ SmartTabLayout元素 =====================================
    private final TabSmartTabLayout tabLayout;
    //记录当前选中的下标
    private int mSelectedIndex = -1;
    /**
     * Index-aligned with the tab views added to the strip. It is cleared and refilled on each
     * rebuild.
     */
    private final List<TabItemView> mTabHolders = new ArrayList<>();
    //================================ Data元素 =====================================
    private RecFeedTabModel mCSectionTabModel;
    //================================ Callback元素 =====================================
    private ItemClickListener mItemClickListener;

    /**
     * Always throws, because the widget needs a param and a manager, so only the three-argument
     * constructor is usable.
     */
    public RecFeedTabWidget(Context context) {
        super(context);
        throw new RuntimeException("init RecFeedTabWidget without RecFeedTabWidgetParam");
    }

    /**
     * Rejects a null param or manager with a RuntimeException before touching the layout.
     */
    public RecFeedTabWidget(Context context, RecFeedTabWidgetParam param, RecFeedManager2 manager) {
        super(context);
        if (param == null) {
            throw new RuntimeException("RecFeedTabWidgetParam can not be null");
        }
        if (manager == null) {
            throw new RuntimeException("manager can not be null");
        }
        this.manager = manager;
        this.param = param;

        inflate(context, R.layout.rec_feed_tab_widget, this);

        tabLayout = (TabSmartTabLayout) findViewById(R.id.tab_layout);
        // -1 is MATCH_PARENT for the width, and the height is fixed to the tab item height.
        tabLayout.setLayoutParams(new LayoutParams(-1, TabItemView.getTotalHeight()));
        int standardPadding = DXScreenTool.ap2px(AppContextHolder.appContext, 30.0F);
        // Subtracts the tab's own horizontal padding so the first tab's content starts 30 ap from
        // the left; for example, 90px minus 24px of tab padding leaves 66px.
        tabLayout.setPadding(standardPadding - TabItemView.horizontalPadding, 0, 0, 0);

        // A background color of 0 means none was given, so the default 0xFFF0F0F0 is used.
        if (param.backgroundColor != 0) {
            setBackgroundColor(param.backgroundColor);
        } else {
            setBackgroundColor(0xFFF0F0F0);
        }

        manager.tabWidget = this;
        // Taps are broadcast as a ValueIndexHolder carrying the bound model and the tapped index.
        // Nothing is posted while no model is bound.
        setItemClickListener((view, position) -> {
            if (mCSectionTabModel == null) {
                return;
            }
            ValueIndexHolder holder = new ValueIndexHolder();
            holder.value = mCSectionTabModel;
            holder.index = position;
            EventBus.getDefault().post(holder);
        });
    }

    /**
     * Only the TabItemView is returned and recorded in mTabHolders. Its position in that list
     * matches the order in which the tabs are created.
     */
    private TabItemView createTabView(RecFeedTabModel.TabModel tabModal) {
        FrameLayout frameLayout = new FrameLayout(getContext());
        TextView selectedIcon = new TextView(getContext());
        selectedIcon.setId(R.id.rec_feed_tab_widget_view_2);
        TextView passSelectedIcon = new TextView(getContext());
        passSelectedIcon.setId(R.id.rec_feed_tab_widget_view_1);
        frameLayout.addView(selectedIcon);

        TabItemView holder = new TabItemView(getContext());
        holder.bindTab(tabModal);
        mTabHolders.add(holder);

        frameLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return holder;
    }

    /**
     * With no handler the view is not attached yet, so View.post queues the update until it is.
     */
    private void setTabSelected(int position) {
        if (getHandler() == null) {
            RecFeedTabWidget.this.post(() -> setTabSelectedInner(position));
        } else {
            setTabSelectedInner(position);
        }
    }

    /**
     * mSelectedIndex is recorded only after the handler and strip checks pass, so an early exit
     * lets a later call retry the same position. An out-of-range position is still recorded but
     * changes no tab view.
     */
    private void setTabSelectedInner(int position) {
        if (mSelectedIndex == position) {
            return;
        }
        if (getHandler() == null) {
            return;
        }
        SmartTabStrip tabStrip = tabLayout.getTabStrip();
        if (tabStrip == null) {
            return;
        }
        mSelectedIndex = position;
        final int size = mTabHolders.size();
        if (position >= 0 && position < size) {
            for (int i = 0; i < size; i++) {
                TabItemView tabHolder = mTabHolders.get(i);
                final boolean isSelected = mSelectedIndex == i;
                tabHolder.setSelected(isSelected);
            }
            // Moves the strip indicator to the new tab with zero offset, then scrolls the layout
            // to that tab.
            tabStrip.onViewPagerPageChanged(mSelectedIndex, 0);
            tabLayout.scrollToTab(mSelectedIndex, 0);
        }
    }

    /**
     * Rebuilds all tabs from scratch. Holders, the layout's tab view list and the strip children
     * are cleared first, so indices restart at 0.
     */
    private void setupWithModels(List<RecFeedTabModel.TabModel> models, OnClickListener listener) {
        mTabHolders.clear();
        tabLayout.getTabViewList().clear();
        ViewGroup tabStrip = tabLayout.getTabStrip();
        tabStrip.removeAllViews();
        int screenWidth = DensityUtils.getScreenWidth();
        int tabWidth = TabItemView.getTotalWidth();
        int tabSize = ListUtils.sizeOf(models);
        // Tabs share the width equally only when they fit. For example, 3 tabs of 300px on a
        // 1080px screen need 900px, so each gets width 0 and weight 1; 4 tabs need 1200px, so each
        // keeps 300px.
        boolean average = tabSize * tabWidth < screenWidth;
        for (int i = 0; i < tabSize; i++) {
            RecFeedTabModel.TabModel tabModel = models.get(i);
            TabItemView itemHolder = createTabView(tabModel);
            View itemView = itemHolder.container;
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) itemView.getLayoutParams();
            if (average) {
                layoutParams.width = 0;
                layoutParams.weight = 1;
            } else {
                layoutParams.width = tabWidth;
            }
            // The tag is the tab index that onClick reads back.
            itemView.setTag(Integer.valueOf(i));
            itemView.setOnClickListener(listener);
            // The initial look follows the last applied index, which may still come from the
            // previously bound model.
            if (mSelectedIndex == i) {
                itemHolder.setSelected(true);
            } else {
                itemHolder.setSelected(false);
            }
            tabStrip.addView(itemView);
            tabLayout.getTabViewList().add(itemView);
            // Reports an exposure for each tab under its title.
            UTTrackHelper.exposeSimple(itemView, "home_area_c_tabs", tabModel.title, "");
        }
    }

    /**
     * Applies the model's selectedTabIndex to the views, and does nothing when no model is bound.
     */
    private void switchSelectedStatus() {
        if (mCSectionTabModel == null) {
            return;
        }
        setTabSelected(mCSectionTabModel.selectedTabIndex);
    }

    /**
     * A null model or an empty tab list hides the whole widget instead of showing an empty bar.
     */
    private void updateView() {
        if (mCSectionTabModel == null || ListUtils.isEmptyCollection(mCSectionTabModel.tabs)) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        setupWithModels(mCSectionTabModel.tabs, RecFeedTabWidget.this);
        switchSelectedStatus();
    }

    /**
     * Ignores views without an Integer tag and taps on the tab that is already selected. The model
     * is updated before the listener runs, so the posted event sees the new index.
     */
    @Override
    public void onClick(View v) {
        final Object tag = v.getTag();
        if (mCSectionTabModel == null || !(tag instanceof Integer)) {
            return;
        }
        int position = (int) tag;
        if (mCSectionTabModel != null && position == mCSectionTabModel.selectedTabIndex) {
            return;
        }
        mCSectionTabModel.selectedTabIndex = position;
        if (mItemClickListener != null) {
            mItemClickListener.onItemClick(v, position);
        }
        switchSelectedStatus();
    }

    /**
     * Applies only events whose value is the same instance as the bound model. Events for any
     * other model are ignored.
     */
    public void onEvent(ValueIndexPair valueIndexPair) {
        if (valueIndexPair == null) {
            return;
        }
        if (mCSectionTabModel == null) {
            return;
        }
        if (valueIndexPair.value != mCSectionTabModel) {
            return;
        }
        mCSectionTabModel.selectedTabIndex = valueIndexPair.index;
        switchSelectedStatus();
    }

    private void setItemClickListener(ItemClickListener listener) {
        mItemClickListener = listener;
    }

    /**
     * Rebinding the same instance only resyncs the selection without rebuilding tabs. A different
     * model, null included, goes through updateView.
     */
    public void setData(RecFeedTabModel model) {
        if (mCSectionTabModel == model) {
            switchSelectedStatus();
            return;
        }
        mCSectionTabModel = model;
        updateView();
    }

    /**
     * Switches between the drawable background and the default gray. The param color from
     * construction is not reapplied.
     */
    public void updateBackgroundColor(boolean showBackgroundImage) {
        if (showBackgroundImage) {
            setBackgroundResource(R.drawable.rec_feed_tab_widget_img_1);
        } else {
            setBackgroundColor(0xFFF0F0F0);
        }
    }

    /**
     * This and the overrides below only delegate to the superclass.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
    }
}
