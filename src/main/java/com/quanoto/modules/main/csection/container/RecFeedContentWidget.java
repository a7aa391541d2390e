/*
 * A ViewPager that shows one feed list per tab of a RecFeedTabModel. setData swaps the tab model,
 * clearing manager state when the instance changes. updateView then either installs the adapter
 * afresh or notifies it, and moves to the selected tab or replays onPageSelected. TabPagerAdapter
 * builds a NestedContentRecyclerWidget or ContentRecyclerWidget for each page and keeps weak
 * references by position. PageChangeListener uses those references to record the selected tab,
 * post it on the EventBus, start the selected page and stop player watching on the others. onEvent
 * and onEventMainThread switch tabs or route clicks to the visible page's handler.
 */
package com.quanoto.modules.main.csection.container;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quanoto.modules.main.csection.container.model.RecFeedContentWidgetParam;
import com.quanoto.modules.main.csection.container.model.RecFeedTabModel;
import com.quanoto.modules.main.csection.container.nested.BaseContentRecyclerWidget;
import com.quanoto.modules.main.csection.container.nested.NestedContentRecyclerWidget;
import com.quanoto.modules.main.manager.RecFeedManager2;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.ut.UTClickAction;

import app.garrarex.PelriToManager;
import app.home.section.PageSection;
import app.util2.ListUtils;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.List;

import util.holder.InfoMapHolder;
import util.holder.ValueIndexHolder;
import util.holder.ValueIndexPair;

public class RecFeedContentWidget extends ViewPager {
    private TabPagerAdapter mAdapter;
    /**
     * Current tab model; setData and onEvent compare it by identity, not by contents.
     */
    private RecFeedTabModel mCSectionTabModel;
    /**
     * Always this pager, set in initView.
     */
    private ViewPager mViewPager;
    private final RecFeedManager2 manager;
    private final RecFeedContentWidgetParam param;
    private PageChangeListener pageChangeListener;

    public class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
        public void onPageScrollStateChanged(int state) {
            if (state == 2) {
                RecFeedManager2.postFeedbackEvent(System.currentTimeMillis());
            }
        }

        @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
        public void onPageSelected(final int position) {
            if (RecFeedContentWidget.this.mCSectionTabModel == null) {
                return;
            }
            // Writing the index back lets updateView restore the same tab after a later notify.
            RecFeedContentWidget.this.mCSectionTabModel.selectedTabIndex = position;
            String selectedTabTitle = RecFeedContentWidget.this.mCSectionTabModel.getSelectedTabTitle(position);
            TrackHelper.trackAction(RecFeedContentWidget.this.getContext(), new UTClickAction().startBuild().buildUTBlock("home_area_c_tabs").builderUTPosition(selectedTabTitle).commit());
            // The event carries the model instance and index, so receivers can tell which pager's
            // tab changed.
            ValueIndexPair valueIndexPair = new ValueIndexPair();
            valueIndexPair.index = position;
            valueIndexPair.value = RecFeedContentWidget.this.mCSectionTabModel;
            EventBus.getDefault().post(valueIndexPair);
            // Null when the page was never instantiated or its widget was collected; initData may
            // already have run from instantiateItem.
            BaseContentRecyclerWidget widgetAt = RecFeedContentWidget.this.mAdapter.getWidgetAt(position);
            if (widgetAt != null) {
                widgetAt.bindParent();
                widgetAt.initData();
                widgetAt.enablePlayerManagerWatch();
            }
            RecFeedContentWidget.this.stopVideoDisplayExceptOne(position);
        }
    }

    public class TabPagerAdapter extends PagerAdapter {
        public WeakReference<View> currentView;
        public final Context context;
        public final PelriToManager m_dx;
        public RecFeedTabModel tabModel;
        /**
         * Weak widget references keyed by page position. instantiateItem overwrites an entry, but
         * destroyItem leaves it in place, so an entry can point to a destroyed widget until the
         * page is created again or the widget is collected.
         */
        public final SparseArray<WeakReference<BaseContentRecyclerWidget>> widgetCache = new SparseArray<>();

        public TabPagerAdapter(Context context, PelriToManager pelriToManager) {
            this.context = context;
            this.m_dx = pelriToManager;
        }

        public final BaseContentRecyclerWidget getWidgetAt(int position) {
            WeakReference<BaseContentRecyclerWidget> weakReference = this.widgetCache.get(position);
            if (weakReference != null) {
                return weakReference.get();
            }
            return null;
        }

        public View getCurrentView() {
            WeakReference<View> weakReference = this.currentView;
            if (weakReference == null) {
                return null;
            }
            return weakReference.get();
        }

        @Override // androidx.viewpager.widget.PagerAdapter
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (object instanceof BaseContentRecyclerWidget) {
                ((BaseContentRecyclerWidget) object).onDestroyFromViewPager();
            }
            // isViewFromObject matches only when the added page view and the object returned by
            // instantiateItem are the same instance.
            container.removeView((View) object);
        }

        /**
         * Expects tabModel to be set already. Returns null for an empty tab list or a position at
         * or past its end.
         */
        public final RecFeedTabModel.TabModel getTabModel(int position) {
            List<RecFeedTabModel.TabModel> list = this.tabModel.tabs;
            if (ListUtils.isEmptyCollection(list) || position >= list.size()) {
                return null;
            }
            return list.get(position);
        }

        @Override // androidx.viewpager.widget.PagerAdapter
        public int getCount() {
            List<RecFeedTabModel.TabModel> list;
            RecFeedTabModel recFeedTabModel = this.tabModel;
            if (recFeedTabModel == null || (list = recFeedTabModel.tabs) == null) {
                return 0;
            }
            return list.size();
        }

        @Override // androidx.viewpager.widget.PagerAdapter
        public CharSequence getPageTitle(int position) {
            RecFeedTabModel.TabModel tabModel = getTabModel(position);
            return tabModel != null ? tabModel.title : super.getPageTitle(position);
        }

        @Override // androidx.viewpager.widget.PagerAdapter
        public Object instantiateItem(ViewGroup container, int position) {
            BaseContentRecyclerWidget baseContentRecyclerWidget;
            RecFeedTabModel.TabModel tabModel = getTabModel(position);
            // A non-null parentRecycleView in the param selects the nested variant; otherwise the
            // plain ContentRecyclerWidget is used.
            if (RecFeedContentWidget.this.param.parentRecycleView != null) {
                baseContentRecyclerWidget = new NestedContentRecyclerWidget(this.context, RecFeedContentWidget.this.param, RecFeedContentWidget.this.manager);
            } else {
                baseContentRecyclerWidget = new ContentRecyclerWidget(this.context, RecFeedContentWidget.this.param, RecFeedContentWidget.this.manager);
            }
            baseContentRecyclerWidget.setPelriToManager(this.m_dx);
            container.addView(baseContentRecyclerWidget.getContentView(), new ViewGroup.LayoutParams(-1, -1));
            // The data is set before the widget is cached and before initData, so a page-selected
            // callback that runs later finds a widget that already has its tab.
            baseContentRecyclerWidget.setData(tabModel);
            this.widgetCache.put(position, new WeakReference<>(baseContentRecyclerWidget));
            baseContentRecyclerWidget.initData();
            return baseContentRecyclerWidget;
        }

        @Override // androidx.viewpager.widget.PagerAdapter
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override // androidx.viewpager.widget.PagerAdapter
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // Only a weak reference is kept; getPrimaryItemWidget reads it for click routing.
            if (object instanceof View) {
                this.currentView = new WeakReference<>((View) object);
            }
        }
    }

    public RecFeedContentWidget(Context context, RecFeedContentWidgetParam recFeedContentWidgetParam, RecFeedManager2 recFeedManager2) {
        super(context);
        // Construction fails fast on a missing param, pelriToManager or manager, since the adapter
        // and pages depend on all three.
        if (recFeedContentWidgetParam == null) {
            throw new RuntimeException("RecFeedContentParam can not be null");
        }
        if (recFeedContentWidgetParam.pelriToManager == null) {
            throw new RuntimeException("pelriToManager in RecFeedContentParam can not be null");
        }
        if (recFeedManager2 == null) {
            throw new RuntimeException("manager can not be null");
        }
        this.manager = recFeedManager2;
        this.param = recFeedContentWidgetParam;
        // Registers this pager on the manager before any data arrives.
        this.manager.contentWidget = this;
        // Sets a static shared by every PageSection, so the most recently constructed widget's gap
        // applies.
        PageSection.bucketSize = this.param.realTimeRecommendGap;
        initView();
    }

    /**
     * Null unless setPrimaryItem has stored a view that is a BaseContentRecyclerWidget and is
     * still reachable.
     */
    private BaseContentRecyclerWidget getPrimaryItemWidget() {
        if (this.mAdapter == null) {
            return null;
        }
        View currentView = this.mAdapter.getCurrentView();
        if (!(currentView instanceof BaseContentRecyclerWidget)) {
            return null;
        }
        return (BaseContentRecyclerWidget) currentView;
    }

    private void initView() {
        removeAllViews();
        this.mViewPager = this;
        // The adapter is created here but only attached in updateView when realTimeRecommend is
        // true, so the pager shows no pages until such a call.
        this.mAdapter = new TabPagerAdapter(getContext(), this.param.pelriToManager);
        this.pageChangeListener = new PageChangeListener();
        this.mViewPager.addOnPageChangeListener(this.pageChangeListener);
    }

    private void stopVideoDisplayExceptOne(int selectedIndex) {
        for (int index = 0; index < this.mAdapter.getCount(); index++) {
            if (index != selectedIndex) {
                BaseContentRecyclerWidget widgetAt = this.mAdapter.getWidgetAt(index);
                if (widgetAt != null) {
                    widgetAt.disablePlayerManagerWatch();
                }
            }
        }
    }

    /**
     * Example: selectedTabIndex 2 with current item 0 calls setCurrentItem(2), which fires
     * onPageSelected. When the two already match, for instance 0 and 0 after setAdapter, no
     * callback fires, so onPageSelected is replayed after 100 ms to start that page.
     */
    private void updateView(boolean realTimeRecommend) {
        RecFeedTabModel recFeedTabModel = this.mCSectionTabModel;
        if (recFeedTabModel != null && !ListUtils.isEmptyCollection(recFeedTabModel.tabs)) {
            setVisibility(View.VISIBLE);
            this.mAdapter.tabModel = this.mCSectionTabModel;
            if (realTimeRecommend) {
                this.mViewPager.setAdapter(this.mAdapter);
                // A fresh adapter always starts again from the first tab.
                this.mCSectionTabModel.selectedTabIndex = 0;
            } else {
                this.mAdapter.notifyDataSetChanged();
            }
            if (this.mCSectionTabModel.selectedTabIndex != this.mViewPager.getCurrentItem()) {
                this.mViewPager.setCurrentItem(this.mCSectionTabModel.selectedTabIndex);
                return;
            } else {
                this.mViewPager.postDelayed(new Runnable() {
                    @Override // java.lang.Runnable
                    public final void run() {
                        RecFeedContentWidget.this.pageChangeListener.onPageSelected(RecFeedContentWidget.this.mCSectionTabModel.selectedTabIndex);
                    }
                }, 100L);
                return;
            }
        }
        // Reached only with no model or an empty tab list, which hides the pager.
        setVisibility(View.GONE);
    }

    @Override // android.view.View
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override // android.view.View
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Acts only when the event carries this pager's model instance, so other pagers ignore it; the
     * tab change is animated.
     */
    public void onEvent(ValueIndexHolder valueIndexHolder) {
        if (valueIndexHolder == null) {
            return;
        }
        Object obj = valueIndexHolder.value;
        RecFeedTabModel recFeedTabModel = this.mCSectionTabModel;
        if (obj != recFeedTabModel) {
            return;
        }
        this.mViewPager.setCurrentItem(valueIndexHolder.index, true);
    }

    public void onEventMainThread(InfoMapHolder infoMapHolder) {
        PageSection homeCCellClickHandler;
        if (infoMapHolder == null) {
            return;
        }
        BaseContentRecyclerWidget primaryItemWidget = getPrimaryItemWidget();
        if (primaryItemWidget == null) {
            return;
        }
        // fromSource must be a decimal integer, because Integer.parseInt throws a
        // NumberFormatException otherwise. The event is routed only when that number equals the
        // visible page's widget type.
        String fromSource = infoMapHolder.infoMap.get("fromSource");
        if (TextUtils.isEmpty(fromSource)) {
            return;
        }
        if (Integer.parseInt(fromSource) == primaryItemWidget.getWidgetType() && (homeCCellClickHandler = primaryItemWidget.getHomeCCellClickHandler()) != null) {
            homeCCellClickHandler.handleRoute(infoMapHolder);
        }
    }

    public void setData(RecFeedTabModel recFeedTabModel, boolean realTimeRecommend) {
        // Comparison is by reference, so passing the same instance with changed contents keeps the
        // manager's state.
        if (this.mCSectionTabModel != recFeedTabModel) {
            this.manager.clearState();
        }
        this.mCSectionTabModel = recFeedTabModel;
        updateView(realTimeRecommend);
    }

    /**
     * Always throws after super, so instances must be built with the three-argument constructor.
     */
    public RecFeedContentWidget(Context context) {
        super(context);
        throw new RuntimeException("init RecFeedContentWidget without RecFeedContentWidgetParam");
    }
}
