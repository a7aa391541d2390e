/*
 * Shows a row of tabs built from the guidance views of a HomeMiddleTab, with one status area below
 * it: a LoadingView for loading or no network, an empty view, or nothing. setData stores the model
 * and calls updateView, which rebuilds the tab views through buildMiddleTab and then applies the
 * selected tab's load state through updateViewState. A tab click goes through onClick and
 * switchTab into the same updateViewState. The HomeMiddleTab holds the selected index and one load
 * state per tab type. The widget writes the index, and sendGetDataMsg sets a state to 1 before
 * posting a HomeMiddleTabEvent on the application event bus.
 */
package com.quanoto.modules.main.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.app.HTApplication;
import com.quanoto.base.util.collections.CollectionUtils;
import app.util.DensityUtils;
import com.quanoto.modules.event.HomeMiddleTabEvent;
import com.quanoto.modules.main.model.spring.BaseGuidanceView;
import com.quanoto.modules.main.model.spring.HomeMiddleTab;
import com.quanoto.modules.net.LoadingView;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens to clicks on its own tab TextViews, which carry their guidance-list index as a tag.
 */
public class HomeMiddleTabWidget extends LinearLayout implements View.OnClickListener {
    /**
     * Clicks can only come from tabs built from this model, so onClick reads it without a null
     * check; setData must run before any tab exists.
     */
    private HomeMiddleTab mMiddleTab;
    private View mSeparateLine;
    private LoadingView mLoadingView;
    private LinearLayout mTabLayout;
    private View mEmptyView;
    private TextView mEmptyTextView;
    private ImageView mEmptyImageView;
    /**
     * Tab TextViews in build order; each tag holds its index in the guidance list, which can
     * differ from its position here when null entries are skipped.
     */
    private List<TextView> mTabList;

    public HomeMiddleTabWidget(Context context) {
        this(context, null);
    }

    public HomeMiddleTabWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeMiddleTabWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    private void initView(Context context) {
        setOrientation(VERTICAL);
        setBackgroundResource(android.R.color.white);
        // Attaching to this view puts the layout's children under the widget, so the findViewById
        // calls below find them.
        LayoutInflater.from(context).inflate(R.layout.widget_home_middle_tab_2, this, true);

        mTabList = new ArrayList<>();

        mLoadingView = (LoadingView) findViewById(R.id.home_middle_tab_loading);
        mTabLayout = (LinearLayout) findViewById(R.id.home_middle_tab_container);
        mEmptyView = findViewById(R.id.home_middle_tab_empty_stub);
        mEmptyTextView = (TextView) findViewById(R.id.empty_text);
        mEmptyImageView = (ImageView) findViewById(R.id.iv_empty);
        mSeparateLine = findViewById(R.id.home_middle_tab_line);
        // Retry from the LoadingView requests data again for the selected tab; the checks keep the
        // index inside the list and skip null entries, and pre is -1 because no tab switch takes
        // place.
        mLoadingView.setOnNetWrongRefreshListener(new LoadingView.NetWrongRefreshListener() {
            @Override
            public void onReloading() {
                if(mMiddleTab != null) {
                    int index = mMiddleTab.getCurrentSelected();
                    List<BaseGuidanceView> guidanceViews = mMiddleTab.getGuidanceViewList();
                    if(!CollectionUtils.isEmpty(guidanceViews) && index >= 0 && index < guidanceViews.size()) {
                        BaseGuidanceView bgv = guidanceViews.get(index);
                        if(bgv != null) {
                            sendGetDataMsg(mMiddleTab, -1, bgv.getType());
                        }
                    }
                }
            }
        });
    }

    /**
     * With a null model, updateView does nothing, so the views already shown stay as they are.
     */
    public void setData(HomeMiddleTab data) {
        mMiddleTab = data;
        updateView();
    }

    private void updateView() {
        if(mMiddleTab != null) {
            mTabLayout.removeAllViews();
            List<BaseGuidanceView> guidanceViews = mMiddleTab.getGuidanceViewList();
            // A null or empty guidance list hides the whole widget.
            if(guidanceViews != null && guidanceViews.size() > 0) {
                setVisibility(VISIBLE);
                buildMiddleTab(guidanceViews);
                int currentIndex = mMiddleTab.getCurrentSelected();
                // An out-of-range or null selection keeps the newly built tabs but skips the
                // status update; for example, with 3 tabs and a selection of 5, no loading or
                // empty view changes.
                if(currentIndex < 0 || currentIndex >= guidanceViews.size() || guidanceViews.get(currentIndex) == null) {
                    return;
                }
                int currentTabType = mMiddleTab.getGuidanceViewList().get(currentIndex).getType();
                // Maps the selected tab type to its stored state. Type 1 is treated as state 2,
                // which hides the loading and empty views. An unknown type keeps 0, which makes
                // updateViewState request data.
                int state = 0;
                switch (currentTabType) {
                    case 1:
                        state = 2;
                        break;
                    case 2:
                        state = mMiddleTab.getCountryState();
                        break;
                    case 3:
                        state = mMiddleTab.getRecommendState();
                        break;
                    case 4:
                        state = mMiddleTab.getCollectedState();
                        break;
                    default:
                        break;
                }
                updateTabStatus(mMiddleTab.getCurrentSelected());
                // pre -1 means there is no switch, so updateViewState posts no switch event and
                // requests data only when the state is 0.
                updateViewState(-1, currentTabType, state);
            } else {
                setVisibility(GONE);
            }
        }
    }

    private void buildMiddleTab(List<BaseGuidanceView> guidanceViews) {
        mTabList.clear();
        mTabLayout.removeAllViews();
        int size = guidanceViews.size();
        // A single tab is drawn as a plain title, with no rounded background, 10/20/10/20 dp
        // margins and the separator line shown. Several tabs form a rounded bar 30 dp high, with
        // no bottom margin and no separator.
        if(1 == size) {
            mTabLayout.setBackgroundDrawable(null);
            LinearLayout.LayoutParams lp = (LayoutParams) mTabLayout.getLayoutParams();
            lp.setMargins(DensityUtils.dpToPx(10), DensityUtils.dpToPx(20), DensityUtils.dpToPx(10), DensityUtils.dpToPx(20));
            mSeparateLine.setVisibility(VISIBLE);
        } else {
            mTabLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_home_middle_tab_round));
            LinearLayout.LayoutParams lp = (LayoutParams) mTabLayout.getLayoutParams();
            lp.height = DensityUtils.dpToPx(30);
            lp.setMargins(DensityUtils.dpToPx(10), DensityUtils.dpToPx(15), DensityUtils.dpToPx(10), 0);
            mSeparateLine.setVisibility(GONE);
        }

        for (int i = 0; i < size; i++) {
            BaseGuidanceView guidanceView = guidanceViews.get(i);
            if(guidanceView != null) {
                LinearLayout.LayoutParams lp = new LayoutParams(0, LayoutParams.MATCH_PARENT);
                lp.gravity = Gravity.CENTER;
                lp.weight = 1f;

                TextView tab = new TextView(getContext());
                // onClick and updateTabStatus read this index back as an Integer.
                tab.setTag(i);
                tab.setSingleLine(true);
                tab.setEllipsize(TextUtils.TruncateAt.END);
                tab.setGravity(Gravity.CENTER);
                tab.setText(guidanceView.getTitle());
                tab.setOnClickListener(this);

                mTabList.add(tab);

                if(1 == size) {
                    tab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
                    tab.setBackgroundDrawable(null);
                    tab.setTextColor(getResources().getColor(R.color.text_color_black));
                } else {
                    tab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                    // The first and last tabs get the left and right selectors and inner tabs the
                    // middle one, so the selected flag set in updateTabStatus switches their
                    // background.
                    if(i == 0) {
                        tab.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_home_middle_tab_left_selector));
                    } else if(i == size - 1) {
                        tab.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_home_middle_tab_right_selector));
                    } else {
                        tab.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_home_middle_tab_middle_selector));
                    }
                }
                mTabLayout.addView(tab, lp);

                // A 2 px divider follows each tab except the one at the last list index.
                if(i + 1 < size) {
                    LinearLayout.LayoutParams divideLp = new LinearLayout.LayoutParams(2, LayoutParams.MATCH_PARENT);
                    View divide = new View(getContext());
                    divide.setBackgroundColor(getResources().getColor(R.color.home_middle_tab_divide_line_color));
                    mTabLayout.addView(divide, divideLp);
                }
            }
        }
        updateTabStatus(mMiddleTab.getCurrentSelected());
    }

    /**
     * Marks the tab whose tag equals index as selected with white text, and all others as
     * unselected with black text. A lone tab is always black and never selected, to match its
     * plain style.
     */
    private void updateTabStatus(int index) {
        if(mTabList.size() > 0) {
            int size = mTabList.size();
            if (1 == size) {
                TextView tab = mTabList.get(0);
                tab.setTextColor(getResources().getColor(R.color.text_color_black));
            } else {
                for (int i = 0; i < size; i++) {
                    TextView tab = mTabList.get(i);
                    int tabIndex = (int) tab.getTag();
                    tab.setSelected(tabIndex == index);
                    tab.setTextColor(tabIndex == index ? getResources().getColor(R.color.white) : getResources().getColor(R.color.text_color_black));
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        if(view != null) {
            int clickIndex = (int) view.getTag();
            int currentIndex = mMiddleTab.getCurrentSelected();
            // ignore clicks on the selected tab or while any tab is still loading
            if(!(clickIndex == currentIndex ||
                    1 == mMiddleTab.getCountryState() ||
                    1 == mMiddleTab.getCollectedState() ||
                    1 == mMiddleTab.getRecommendState())) {
                // The previous tab type is read before setCurrentSelected overwrites the index, so
                // switchTab receives both the old and the new type.
                int preTabType = mMiddleTab.getGuidanceViewList().get(currentIndex).getType();
                int currentTabType = mMiddleTab.getGuidanceViewList().get(clickIndex).getType();
                mMiddleTab.setCurrentSelected(clickIndex);
                updateTabStatus(clickIndex);
                switchTab(preTabType, currentTabType);
            }
        }
    }

    /**
     * Type 1 has no stored state and is shown as loaded (state 2), with both status views hidden.
     * Types 2, 3 and 4 use their stored states, and other types change nothing.
     */
    private void switchTab(int preTabType, int currentTabType) {
        switch (currentTabType) {
            case 1:
                mLoadingView.setVisibility(GONE);
                hideEmptyView();
                updateViewState(preTabType, currentTabType, 2);
                break;
            case 2:
                updateViewState(preTabType, currentTabType, mMiddleTab.getCountryState());
                break;
            case 4:
                updateViewState(preTabType, currentTabType, mMiddleTab.getCollectedState());
                break;
            case 3:
                updateViewState(preTabType, currentTabType, mMiddleTab.getRecommendState());
                break;
            default:
                break;
        }
    }

    private void updateViewState(int preTabType, int currentTabType, int state) {
        // On a real switch (pre not -1) to a tab already requested, an event with a null path
        // reports the switch. For state 0, sendGetDataMsg posts its own event instead, so each
        // switch sends one event.
        if(-1 != preTabType && 0 != state) {
            HomeMiddleTabEvent msg = new HomeMiddleTabEvent();
            msg.mTabData = mMiddleTab;
            msg.mPath = null;
            msg.mTabType = currentTabType;
            msg.mPreTabType = preTabType;
            HTApplication.getEventBus().post(msg);
        }

        // State 0 requests data and then shows loading, 1 shows loading, 2 hides both views, 3
        // shows the empty view for types 2 to 4, and 4 shows the no-network view.
        switch (state) {
            case 0:
                sendGetDataMsg(mMiddleTab, preTabType, currentTabType);
                // falls through to show the loading view
            case 1:
                mLoadingView.setVisibility(VISIBLE);
                mLoadingView.loadingShow();
                hideEmptyView();
                break;
            case 3:
                switch (currentTabType) {
                    case 2:
                        showEmptyView(R.string.have_no_data, R.drawable.ic_country_empty);
                        break;
                    case 3:
                        showEmptyView(R.string.have_no_data, R.drawable.ic_country_empty);
                        break;
                    case 4:
                        showEmptyView(R.string.has_no_collect_good, R.drawable.no_hobby);
                        break;
                    default:
                        break;
                }
                mLoadingView.setVisibility(GONE);
                break;
            case 4:
                mLoadingView.setVisibility(VISIBLE);
                mLoadingView.noNetworkShow();
                hideEmptyView();
                break;
            case 2:
                mLoadingView.setVisibility(GONE);
                hideEmptyView();
                break;
            default:
                break;
        }
    }

    /**
     * Chooses the request path for types 2, 3 and 4 and sets that type's state to 1 before
     * posting, which blocks tab switches in onClick until the state changes again. Other types
     * post the event with a null path and leave every state as it is.
     */
    public static void sendGetDataMsg(HomeMiddleTab tabData, int pre, int cur) {
        String path = null;
        switch (cur) {
            case 2:
                path = "/api/home/globalBuy";
                tabData.setCountryState(1);
                break;
            case 3:
                path = "/api/home/recommend";
                tabData.setRecommendState(1);
                break;
            case 4:
                path = "/api/goods/favorFilter?token=YOUR_TOKEN&pageSize=10&pageNo=1";
                tabData.setCollectedState(1);
                break;
            default:
                break;
        }

        HomeMiddleTabEvent msg = new HomeMiddleTabEvent();
        msg.mTabData = tabData;
        msg.mPath = path;
        msg.mTabType = cur;
        msg.mPreTabType = pre;
        HTApplication.getEventBus().post(msg);
    }

    /**
     * Both arguments are resource ids, a string and a drawable.
     */
    private void showEmptyView(int emptyText, int imageRes) {
        mEmptyView.setVisibility(VISIBLE);
        mEmptyTextView.setText(emptyText);
        mEmptyImageView.setImageResource(imageRes);
    }

    private void hideEmptyView() {
        mEmptyView.setVisibility(GONE);
    }
}
