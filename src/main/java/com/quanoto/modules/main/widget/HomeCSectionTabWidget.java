/*
 * Renders a row of up to three selectable tabs inside a Tangram cell, and keeps the chosen tab in
 * the model's selectedTabIndex, which is the one piece of state that clicks, bus events and
 * redraws all read and write. postBindView takes the model from the DynamicCell (parsing and
 * caching it when needed), and setData then either rebuilds the tabs or only refreshes the
 * highlight. cellInited must run before clicks do anything, because it registers the swipe handler
 * on the cell's bus and installs the click listener. A tab click updates the index, and the
 * listener posts a click event that carries a prepared tracking action. Incoming events then track
 * that action and move the highlight, and postUnBindView removes the swipe handler again.
 */
package com.quanoto.modules.main.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.quanoto.R;
import com.quanoto.base.ui.listener.ItemClickListener;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.modules.main.dynamic.CellModelParser;
import com.quanoto.modules.main.dynamic.event.CSectionTabEvent;
import com.quanoto.modules.main.dynamic.event.HomeEventHandler;
import com.quanoto.modules.main.dynamic.model.DynamicCell;
import com.quanoto.modules.main.manager.SpringManager;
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

public class HomeCSectionTabWidget extends LinearLayout implements View.OnClickListener, ITangramViewLifeCycle {
    /**
     * The model's selectedTabIndex is the selection; onClick, both event handlers and setData all
     * write or read it here rather than keeping a separate index.
     */
    private HomeCSectionTabModel mCSectionTabModel;
    private HomeCSectionTabCellWidget mFirstTab;
    private HomeCSectionTabCellWidget mSecondTab;
    private HomeCSectionTabCellWidget mThirdTab;
    private View mLeftLine;
    private View mRightLine;
    private ItemClickListener mItemClickListener;
    private LinearLayout mTabContainer;
    /**
     * The wrapper and bus are kept so postUnBindView can unregister the exact instance registered
     * in cellInited.
     */
    private EventHandlerWrapper mTabSwitchHandler;
    private BusSupport mBusSupport;

    public HomeCSectionTabWidget(Context context) {
        super(context);
        initView();
    }

    public HomeCSectionTabWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HomeCSectionTabWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void bindView() {
        mTabContainer = (LinearLayout) findViewById(R.id.bz9);
        mFirstTab = (HomeCSectionTabCellWidget) findViewById(R.id.bz_);
        mSecondTab = (HomeCSectionTabCellWidget) findViewById(R.id.bzb);
        mThirdTab = (HomeCSectionTabCellWidget) findViewById(R.id.bzd);
        mFirstTab.setOnClickListener(this);
        mSecondTab.setOnClickListener(this);
        mThirdTab.setOnClickListener(this);
        // These tags are the tab indices read by onClick and switchSelectedStatus, and they must
        // match the positions in tabList.
        mFirstTab.setTag(0);
        mSecondTab.setTag(1);
        mThirdTab.setTag(2);
        mLeftLine = findViewById(R.id.bza);
        mRightLine = findViewById(R.id.bzc);
    }

    private void initView() {
        setBackgroundColor(Color.WHITE);
        // Clearing first ensures the inflated layout is the only content, whichever constructor
        // ran.
        removeAllViews();
        setOrientation(LinearLayout.VERTICAL);
        inflate(getContext(), R.layout.yf, this);
        bindView();
    }

    /**
     * Walks every child of the container, skips anything that is not a tab cell or has no Integer
     * tag (the divider lines, for example), and selects the tab whose tag equals selectedTabIndex;
     * with index 1, only the second tab is highlighted.
     */
    private void switchSelectedStatus() {
        if (mCSectionTabModel != null) {
            int count = mTabContainer.getChildCount();
            for (int i = 0; i < count; i++) {
                View childView = mTabContainer.getChildAt(i);
                if (!(childView instanceof HomeCSectionTabCellWidget)) {
                    continue;
                }
                HomeCSectionTabCellWidget tabWidget = (HomeCSectionTabCellWidget) childView;
                if (childView == null || !(childView.getTag() instanceof Integer)) {
                    continue;
                }
                int index = (Integer) childView.getTag();
                tabWidget.setTabSelected(index == mCSectionTabModel.selectedTabIndex);
            }
        }
    }

    private void updateView() {
        // A null model or an empty tab list hides the whole widget instead of showing blank tabs.
        if (mCSectionTabModel == null || CollectionUtils.isEmpty(mCSectionTabModel.tabList)) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        int selectedTabIndex = mCSectionTabModel.selectedTabIndex;
        List<HomeCSectionTabModel.TabModel> tabList = mCSectionTabModel.tabList;
        // The list is non-empty here, so the first tab is always filled; entries past the third
        // are ignored. With two tabs, the second tab and left line show while the third tab and
        // right line are gone.
        mFirstTab.setData(tabList.get(0), selectedTabIndex == 0);
        if (tabList.size() >= 2) {
            mSecondTab.setVisibility(VISIBLE);
            mSecondTab.setData(tabList.get(1), selectedTabIndex == 1);
            mLeftLine.setVisibility(VISIBLE);
        } else {
            mSecondTab.setVisibility(GONE);
            mLeftLine.setVisibility(GONE);
        }
        if (tabList.size() >= 3) {
            mThirdTab.setVisibility(VISIBLE);
            mThirdTab.setData(tabList.get(2), selectedTabIndex == 2);
            mRightLine.setVisibility(VISIBLE);
        } else {
            mThirdTab.setVisibility(GONE);
            mRightLine.setVisibility(GONE);
        }
        // Re-applies selection across all children after the per-tab setData calls.
        switchSelectedStatus();
    }

    @Override
    public void cellInited(BaseCell cell) {
        // The second argument to wrapEventHandler is the method name looked up on this object, so
        // renaming onCSectionTabSwipEvent requires changing that string too.
        mBusSupport = HomeEventHandler.getBusSupport(cell);
        mTabSwitchHandler = BusSupport
                .wrapEventHandler("event_type_c_section_tab_swip", null, this,
                        "onCSectionTabSwipEvent");
        mBusSupport.register(mTabSwitchHandler);
        // The click only builds and posts an event; tracking and the highlight change happen in
        // whichever handler receives it. The position sent to tracking is one-based, so tab index
        // 0 is reported as "1".
        setItemClickListener((view, pos) -> {
            if (cell != null && mCSectionTabModel != null) {
                BusSupport busSupport = HomeEventHandler.getBusSupport(cell);
                String tabTitle = mCSectionTabModel.getSelectedTabTitle(pos);
                BaseAction action = new ClickAction().startBuild().buildID("tab1-推荐").buildPosition(String.valueOf(pos + 1))
                        .buildZone("首页C区-" + tabTitle).buildActionType("首页C区-" + tabTitle + "切换").commit();
                CSectionTabEvent event = new CSectionTabEvent();
                event.tabModel = mCSectionTabModel;
                event.index = pos;
                event.action = action;
                Event clickEvent = BusSupport.obtainEvent();
                clickEvent.type = "event_type_c_section_tab_click";
                clickEvent.eventContext = new EventContext();
                clickEvent.eventContext.producer = event;
                busSupport.post(clickEvent);
            }
        });
    }

    /**
     * Receives the click event payload: it tracks the prepared action, stores the index and
     * refreshes the highlight.
     */
    public void onCSectionTabClickEvent(Event event) {
        if (event == null || event.eventContext == null || event.eventContext.producer == null || !(event.eventContext.producer instanceof CSectionTabEvent)) {
            return;
        }
        CSectionTabEvent tabEvent = (CSectionTabEvent) event.eventContext.producer;
        TrackUtils.track(getContext(), tabEvent.action);
        mCSectionTabModel.selectedTabIndex = tabEvent.index;
        switchSelectedStatus();
    }

    // Invoked by name through the event bus handler registered in cellInited
    public void onCSectionTabSwipEvent(Event event) {
        if (event == null || event.eventContext == null
                || event.eventContext.producer == null || !(event.eventContext.producer instanceof CSectionTabEvent)) {
            return;
        }
        CSectionTabEvent tabEvent = (CSectionTabEvent) event.eventContext.producer;
        TrackUtils.track(getContext(), tabEvent.action);
        // A swipe can arrive before any model is bound, so the index is only stored when a model
        // exists.
        if (mCSectionTabModel != null) {
            mCSectionTabModel.selectedTabIndex = tabEvent.index;
            switchSelectedStatus();
        }
    }

    @Override
    public void onClick(View view) {
        Object tag = view.getTag();
        if (mCSectionTabModel == null || !(tag instanceof Integer)) {
            return;
        }
        int index = (Integer) tag;
        // Clicking the tab that is already selected does nothing, so no event or tracking is sent
        // for it.
        if (mCSectionTabModel != null && index == mCSectionTabModel.selectedTabIndex) {
            return;
        }
        // The index is stored before the listener runs, so anything triggered by the posted event
        // sees the new selection.
        mCSectionTabModel.selectedTabIndex = index;
        if (mItemClickListener != null) {
            mItemClickListener.onItemClick(view, index);
        }
        switchSelectedStatus();
    }

    @Override
    public void postBindView(BaseCell baseCell) {
        // The parsed model is cached in dynamicCell.model, so later binds pass the same object and
        // setData takes its cheaper identity branch.
        if (baseCell instanceof DynamicCell) {
            DynamicCell dynamicCell = (DynamicCell) baseCell;
            if (dynamicCell.model instanceof HomeCSectionTabModel) {
                setData((HomeCSectionTabModel) dynamicCell.model);
            } else {
                HomeCSectionTabModel tabModel = CellModelParser.parseModel(baseCell, HomeCSectionTabModel.class);
                dynamicCell.model = tabModel;
                setData(tabModel);
            }
            SpringManager.Companion.track(this, mCSectionTabModel, baseCell);
        }
    }

    @Override
    public void postUnBindView(BaseCell baseCell) {
        // Balances the register call in cellInited so a recycled view does not keep receiving
        // swipe events.
        if (mTabSwitchHandler != null && mBusSupport != null) {
            mBusSupport.unregister(mTabSwitchHandler);
        }
    }

    public void setData(HomeCSectionTabModel cSectionTabModel) {
        // The same instance means only the selection may have changed, so just the highlight is
        // refreshed; a different instance triggers a full rebuild.
        if (mCSectionTabModel == cSectionTabModel) {
            switchSelectedStatus();
        } else {
            mCSectionTabModel = cSectionTabModel;
            updateView();
        }
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }
}
