/*
 * Holds five tab views inflated from a layout, tracks which one is selected and relays clicks to
 * an OnTabSelectListener. Callers give each tab its position and type through initType. They then
 * pass guidance with setData, which hands each entry to the tab at the same position and applies
 * selection and visibility. Selection changes, whether from a tab click or from setSelectedTab, go
 * through switchTab, which deselects the previous tab and selects the current one.
 */
package com.quanoto.modules.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.quanoto.R;
import com.quanoto.modules.main.model.spring.MainBottomGuidanceView;
import com.quanoto.modules.track.BaseAction;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.ut.UTResponseAction;

import app.util2.ListUtils;

import trackinfo.TrackInfoBinder;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MainImageTabLayout extends LinearLayout implements MainCustomImageView.OnTabViewClickListener {
    /**
     * Fixed number of tab views; guidance entries beyond this count are ignored.
     */
    private static final int TAB_COUNT = 5;

    private int mCurrentTabIndex;
    private int mPrevTabIndex;
    private MainCustomImageView[] mTabArray;
    private OnTabSelectListener mTabClickListener;
    private List<MainBottomGuidanceView> mGuidanceViewList;

    public MainImageTabLayout(Context context) {
        this(context, null);
    }

    public MainImageTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainImageTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setOnTabClickListener(OnTabSelectListener listner) {
        mTabClickListener = listner;
    }

    private void initView(Context context) {
        removeAllViews();
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.BOTTOM);
        mTabArray = new MainCustomImageView[TAB_COUNT];
        // The inflated layout must contain five MainCustomImageView children with these ids, and
        // this layout becomes each one's click listener.
        LayoutInflater.from(context).inflate(R.layout.bf, this, true);
        MainCustomImageView tab1 = (MainCustomImageView) findViewById(R.id.ac1);
        tab1.setClickListener(this);
        mTabArray[0] = tab1;
        MainCustomImageView tab2 = (MainCustomImageView) findViewById(R.id.a39);
        tab2.setClickListener(this);
        mTabArray[1] = tab2;
        MainCustomImageView tab3 = (MainCustomImageView) findViewById(R.id.aat);
        tab3.setClickListener(this);
        mTabArray[2] = tab3;
        MainCustomImageView tab4 = (MainCustomImageView) findViewById(R.id.aa_);
        tab4.setClickListener(this);
        mTabArray[3] = tab4;
        MainCustomImageView tab5 = (MainCustomImageView) findViewById(R.id.adx);
        tab5.setClickListener(this);
        mTabArray[4] = tab5;
    }

    /**
     * type needs at least five entries; call this before setData, since a tab accepts guidance
     * only of its own type, which is 0 until init runs.
     */
    public void initType(int[] type) {
        mTabArray[0].init(0, type[0]);
        mTabArray[1].init(1, type[1]);
        mTabArray[2].init(2, type[2]);
        mTabArray[3].init(3, type[3]);
        mTabArray[4].init(4, type[4]);
    }

    public void setData(final List<MainBottomGuidanceView> mainBottomGuidanceViewList, int selectTabIndex) {
        if (mainBottomGuidanceViewList == null || mainBottomGuidanceViewList.size() == 0) {
            return;
        }
        if (mainBottomGuidanceViewList.equals(mGuidanceViewList)) {
            // 如果数据一样则不需再初始化Data
            return;
        }
        // 埋点处理
        responseTrack();
        mGuidanceViewList = mainBottomGuidanceViewList;
        // An out-of-range selection falls back to the first tab, so -1 or 5 becomes 0; previous
        // and current are then equal, so no switch is pending.
        if (selectTabIndex < 0 || TAB_COUNT <= selectTabIndex) {
            selectTabIndex = 0;
        }
        mCurrentTabIndex = selectTabIndex;
        mPrevTabIndex = mCurrentTabIndex;

        initTab();
    }

    /**
     * Reads mGuidanceViewList before setData replaces it, so the event describes the previously
     * stored list, and nothing is sent until a list of at least two entries has been stored. The
     * entry at position 1 supplies the scm and track info.
     */
    private void responseTrack() {
        if (ListUtils.isEmptyCollection(mGuidanceViewList) || 2 > mGuidanceViewList.size() ) {
            return;
        }
        MainBottomGuidanceView tabView = mGuidanceViewList.get(1);
        if (tabView == null) return;
        BaseAction utResponseAction = new UTResponseAction()
                .startBuild()
                .buildScm(tabView.scmInfo)
                .buildID("tab1-推荐")
                .buildZone("底部tab")
                .commit();
        TrackInfoBinder.bindTrackInfo(utResponseAction, tabView.trackInfo);
        TrackHelper.trackAction(getContext(), utResponseAction);
    }

    private void initTab() {
        // Records the positions that received non-null guidance; the second loop still sets the
        // selected state of the rest so they show their defaults. With three entries, tabs 3 and 4
        // are handled only there.
        Set<Integer> set = new HashSet<>();
        for (int i = 0, size = mGuidanceViewList.size(); i < size; i++) {
            if (i >= TAB_COUNT) {
                continue;
            }
            MainBottomGuidanceView mainBottomGuidanceView = mGuidanceViewList.get(i);
            if (mainBottomGuidanceView == null) {
                continue;
            }
            // 数据处理
            set.add(i);
            mTabArray[i].setData(i, mainBottomGuidanceView);
            mTabArray[i].setSelected((i == mCurrentTabIndex));
            // 是否显示相应Tab
            if (mainBottomGuidanceView.hideTab) {
                mTabArray[i].setVisibility(GONE);
            } else {
                mTabArray[i].setVisibility(VISIBLE);
            }
        }
        for (int i = 0; i < TAB_COUNT; i++) {
            if (!set.contains(i)) {
                mTabArray[i].setSelected((i == mCurrentTabIndex));
            }
        }
    }

    @Override
    public void onClick(int tabIndex) {
        // A listener that intercepts the click leaves the selection unchanged and receives no
        // onTabSelected.
        if (mTabClickListener != null && mTabClickListener.interceptTabClick(tabIndex)) {
            return;
        }
        mPrevTabIndex = mCurrentTabIndex;
        mCurrentTabIndex = tabIndex;
        switchTab();
        if (mTabClickListener != null) {
            mTabClickListener.onTabSelected(mCurrentTabIndex);
        }
    }

    public void setSelectedTab(int index) {
        if (index < 0 || TAB_COUNT <= index) {
            index = 0;
        }
        mPrevTabIndex = mCurrentTabIndex;
        mCurrentTabIndex = index;
        switchTab();
    }

    public MainCustomImageView getTab(int index) {
        // An index outside the array returns null.
        if (index >= 0 && index < mTabArray.length) {
            return mTabArray[index];
        }
        return null;
    }

    /**
     * 切换选中 取消选中
     */
    private void switchTab() {
        // Reselecting the current tab changes nothing and reloads no tab.
        if (mPrevTabIndex == mCurrentTabIndex) return;
        mTabArray[mPrevTabIndex].setSelected(false);
        mTabArray[mCurrentTabIndex].setSelected(true);
    }

    public interface OnTabSelectListener {

        void onTabSelected(int index);

        boolean interceptTabClick(int tabIndex);

    }
}
