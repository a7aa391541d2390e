/*
 * Hosts the C-section tabs as a Tangram cell view holding a ViewPager whose pages are
 * HomeCSectionContentWidget instances. postBindView takes a HomeCSectionTabModel from the
 * DynamicCell, converting raw cell data once and caching the result on the cell. setData stores
 * the model, and updateView attaches or refreshes the adapter and restores the saved tab.
 * Tab-header clicks arrive as bus events through a handler registered in cellInited and move the
 * pager. Page changes write selectedTabIndex back into the model and post a swipe event carrying a
 * tracking action; postUnBindView unregisters the click handler.
 */
package com.quanoto.modules.main.dynamic.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.util.DensityUtils;
import app.util.StatusBarHelper;
import com.quanoto.base.util.collections.CollectionUtils;
import task.DelayedTask;
import task.TaskExecutor;
import com.quanoto.base.util.LogUtils;
import com.quanoto.modules.main.dynamic.CellModelConverter;
import com.quanoto.modules.main.dynamic.event.CSectionTabEvent;
import com.quanoto.modules.main.dynamic.event.HomeEventHandler;
import com.quanoto.modules.main.dynamic.model.DynamicCell;
import com.quanoto.modules.main.dynamic.widget.extra.MainTabNestedContainerViewPager;
import com.quanoto.modules.main.model.spring.HomeCSectionTabModel;
import com.quanoto.modules.track.BaseAction;
import com.quanoto.modules.track.ClickAction;
import com.quanoto.modules.track.TrackUtils;
import com.tmall.wireless.tangram.eventbus.BusSupport;
import com.tmall.wireless.tangram.eventbus.Event;
import com.tmall.wireless.tangram.eventbus.EventContext;
import com.tmall.wireless.tangram.eventbus.EventHandlerWrapper;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

import java.util.List;

public class HomeCSectionSwipWidget extends FrameLayout implements ViewPager.OnPageChangeListener, ITangramViewLifeCycle {
    private ViewPager mViewPager;
    private TabPagerAdapter mAdapter;

    private HomeCSectionTabModel mCSectionTabModel;

    /**
     * Starts true so the first updateView attaches the adapter; postBindView recomputes it on
     * every bind.
     */
    private boolean mInit = true;
    private BusSupport mBusSupport;
    private EventHandlerWrapper mTabSwitchHandler;

    public HomeCSectionSwipWidget(Context context) {
        super(context);
        initView();
    }

    public HomeCSectionSwipWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HomeCSectionSwipWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        removeAllViews();
        setBackgroundColor(Color.WHITE);
        mViewPager = new MainTabNestedContainerViewPager(getContext());
        mAdapter = new TabPagerAdapter(getContext());
        mViewPager.addOnPageChangeListener(this);
        // The pager fills the screen minus 50dp and the title height. For example, on a 1920 px
        // screen at density 3 with a 72 px title: 1920 - 150 - 72 = 1698 px.
        int height = DensityUtils.getScreenHeight()
                - DensityUtils.dpToPx(50)
                - StatusBarHelper.getTitleHeight();
        addView(mViewPager, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
    }

    private void updateView() {
        // No model or no tabs hides the whole widget.
        if (mCSectionTabModel == null || CollectionUtils.isEmpty(mCSectionTabModel.tabList)) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        mAdapter.tabModel = mCSectionTabModel;
        // postBindView sets mInit: true when the cell data had to be converted or the pager has no
        // adapter yet, false otherwise. The first case attaches the adapter; later binds only notify it.
        if (mInit) {
            mViewPager.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
        // The saved index is applied through a zero-delay task rather than directly, and only when
        // it differs from the current page.
        TaskExecutor.getInstance().postDelayed(new DelayedTask(() -> {
            if (mViewPager != null
                    && mCSectionTabModel.selectedTabIndex != mViewPager.getCurrentItem()) {
                mViewPager.setCurrentItem(mCSectionTabModel.selectedTabIndex);
            }
        }, null), 0L);
    }

    @Override
    public void cellInited(BaseCell cell) {
        mBusSupport = HomeEventHandler.getBusSupport(cell);
        if (mBusSupport != null) {
            // The handler invokes the method named by the string, so onCSectionTabClickEvent must
            // stay public and keep its name and its Event parameter.
            mTabSwitchHandler = BusSupport.wrapEventHandler("event_type_c_section_tab_click", null, this, "onCSectionTabClickEvent");
            mBusSupport.register(mTabSwitchHandler);
        }
    }

    public void onCSectionTabClickEvent(Event event) {
        // Only events produced by a CSectionTabEvent are handled; their index is passed to the
        // pager unchanged.
        if (event != null && event.eventContext != null
                && event.eventContext.producer != null
                && event.eventContext.producer instanceof CSectionTabEvent) {
            CSectionTabEvent tabEvent = (CSectionTabEvent) event.eventContext.producer;

            TrackUtils.trackAction(getContext(), tabEvent.action);

            // Smooth scrolling triggers onPageSelected, which then posts a swipe event and a
            // tracking action for the new page.
            mViewPager.setCurrentItem(tabEvent.index, true);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if (mCSectionTabModel != null) {
            // Storing the selection in the shared model lets a later bind restore the same page
            // through updateView.
            mCSectionTabModel.selectedTabIndex = position;
            String title = mCSectionTabModel.getSelectedTabTitle(position);
            // Tracking positions are 1-based: page 0 is reported as "1".
            BaseAction action = new ClickAction().startBuild()
                    .buildPosition(String.valueOf(position + 1))
                    .buildZone("首页C区-" + title)
                    .buildActionType("首页C区-" + title + "切换")
                    .commit();

            CSectionTabEvent tabEvent = new CSectionTabEvent();
            tabEvent.tabModel = mCSectionTabModel;
            tabEvent.index = position;
            tabEvent.action = action;

            Event event = BusSupport.obtainEvent();
            event.type = "event_type_c_section_tab_swip";
            event.eventContext = new EventContext();
            event.eventContext.producer = tabEvent;

            if (mBusSupport != null) {
                mBusSupport.post(event);
            }
        }

    }

    @Override
    public void postBindView(BaseCell cell) {
        if (cell instanceof DynamicCell) {
            DynamicCell dynamicCell = (DynamicCell) cell;
            // If the data is already a HomeCSectionTabModel and the pager has an adapter, mInit is
            // false and updateView only notifies the adapter; raw data or a missing adapter makes
            // it true.
            mInit = !(dynamicCell.data instanceof HomeCSectionTabModel) || mViewPager.getAdapter() == null;
            if (dynamicCell.data instanceof HomeCSectionTabModel) {
                setData((HomeCSectionTabModel) dynamicCell.data);
            } else {
                try {
                    // A failed conversion is only logged; setData is not called, and the view
                    // keeps its previous state.
                    HomeCSectionTabModel tabModel = CellModelConverter.convert(cell, HomeCSectionTabModel.class);
                    ((DynamicCell) cell).data = tabModel;
                    setData(tabModel);
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        }
    }

    @Override
    public void postUnBindView(BaseCell cell) {
        // Only unregisters; registering again happens only in cellInited.
        if (mTabSwitchHandler != null && mBusSupport != null) {
            mBusSupport.unregister(mTabSwitchHandler);
        }
    }

    public void setData(HomeCSectionTabModel model) {
        mCSectionTabModel = model;
        updateView();
    }

    /**
     * Builds a new HomeCSectionContentWidget each time a page is instantiated, sharing the whole
     * section model with every page.
     */
    private static final class TabPagerAdapter extends PagerAdapter {
        private Context mContext;
        HomeCSectionTabModel tabModel;

        TabPagerAdapter(Context context) {
            mContext = context;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // 页面销毁时unregisterEventBus
            if(object instanceof HomeCSectionContentWidget) {
                ((HomeCSectionContentWidget)object).unregisterEventBus();
            }
            // The page object is the view itself, so it is removed directly.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // getCount returns 0 when there is no model, so instantiateItem is never reached
            // without one.
            return tabModel != null && tabModel.tabList != null ? tabModel.tabList.size() : 0;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            HomeCSectionTabModel.TabModel model = null;
            List<HomeCSectionTabModel.TabModel> tabModels = tabModel.tabList;
            // A position outside the list leaves the tab model null, and the content widget then
            // shows its no-network view.
            if (!CollectionUtils.isEmpty(tabModels) && position < tabModels.size()) {
                model = tabModels.get(position);
            }
            HomeCSectionContentWidget contentWidget = new HomeCSectionContentWidget(mContext);
            container.addView(contentWidget, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            contentWidget.setData(model, tabModel);
            return contentWidget;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }
}
