/*
 * Shows the paged list of activities in a pull-to-refresh list and keeps the countdowns of its
 * type 2 and type 4 special activities running. reloadData resets to page 1, and loadPage requests
 * the current pageNo, with ActivityDataCallback writing results back into these package-visible
 * fields; pull-down, end-of-list, retry and title-click listeners call back into the same methods.
 * updateCountdown computes the end times, and CountdownHandler ticks once a second, redrawing
 * visible countdown rows and calling requestSpecial when an end time passes. Fresh special data
 * comes back through updateSpecial, which swaps it into the list and recomputes its countdown.
 */
package com.quanoto.spring.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.quanoto.R;
import com.quanoto.common.widgets.LoadFooterView;
import com.quanoto.common.widgets.LoadingView;
import com.quanoto.base.ui.pulltorefresh.PullToRefreshListView;
import com.quanoto.spring.model.app.InitializationAppInfo;
import com.quanoto.spring.common.stat.SessionState;
import com.quanoto.base.ui.TitleBar;
import com.quanoto.spring.common.widget.kaolawidget.ActivitySecondKillView;
import com.quanoto.spring.model.QuanotoItem;
import com.quanoto.spring.model.activity.ActivityData;
import com.quanoto.spring.model.activity.ActivitySpecial;
import com.quanoto.spring.service.ActivityParser;
import com.quanoto.spring.ui.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityTabFragment extends BaseFragment {

    // 活动，分页数据Listview
    PullToRefreshListView listView;
    // 活动数据的适配器
    ActivityListAdapter adapter;
    // 全部列表项目
    List<QuanotoItem> items;
    // 数据的内容listview
    ListView contentListView;
    // 末尾的load数据的视图
    LoadFooterView footerView;
    // 加载进度显示
    LoadingView loadingView;
    // 当前的页码
    int pageNo;
    // 活动数据
    ActivityData activityData;

    // 秒杀结束时间
    long secondKillCountdownEnd = 0;
    // 清尾终结时间
    long finalCountdownEnd = 0;
    // 是否在加载更多
    boolean loadingMore;

    /**
     * Each tick schedules the next one, so the loop runs until its messages are removed, as
     * onDestroy and reloadData do.
     */
    Handler countdownHandler = new CountdownHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.activity_activity_tab, container, false);
        // Views must exist before reloadData, because the callback writes into listView, adapter,
        // footerView and loadingView.
        initViews(root);
        reloadData();
        return root;
    }

    @Override
    public void trackRefresh() {
        super.trackRefresh();
        // Records this tab as the current session token and referer for later tracking calls.
        SessionState.setToken("活动tab页");
        SessionState.restoreReferer("http://.mall.example/activityTab.html");
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countdownHandler != null) {
            // Drops pending ticks so the handler does not call into the fragment after it is
            // destroyed.
            countdownHandler.removeCallbacksAndMessages(null);
        }
    }

    private void initViews(View root) {
        listView = (PullToRefreshListView) root.findViewById(R.id.activity_tab_listview);
        footerView = new LoadFooterView(getActivity());
        contentListView = listView.getRefreshableView();
        // The footer is added before setAdapter, which ListView on older platform releases
        // requires for a footer to show.
        contentListView.addFooterView(footerView);
        // Starts empty so updateSpecial and updateAllCountdowns can iterate before the first page
        // arrives.
        items = new ArrayList<QuanotoItem>();
        adapter = new ActivityListAdapter(getActivity(), null);
        adapter.setDisplayPosition(2);
        contentListView.setAdapter(adapter);
        TitleBar titleBar = (TitleBar) root.findViewById(R.id.activity_tab_title);
        titleBar.setTitle(getString(R.string.activity));
        titleBar.hideBack();
        titleBar.setOnClickListener(new ScrollToTopClickListener(this));
        // 加载动画
        loadingView = (LoadingView) root.findViewById(R.id.activity_tab_loading);
        loadingView.setmOnNetWrongRefreshListener(new RetryListener(this));
        listView.setOnRefreshListener(new RefreshListener(this));
        listView.setOnEndOfListListener(new LoadMoreListener(this));
    }


    // 活动类型：2 为秒杀，4 为清尾
    @SuppressWarnings("unchecked")
    void requestSpecial(final int type) {
        // Any type other than 2 or 4 is ignored.
        if (2 != type && 4 != type) {
            return;
        }
        if (2 == type) {
            // Allows one request per type at a time. The flag is set here and cleared only in
            // updateSpecial, which ActivitySpecialCallback calls on both success and failure.
            // Ticks that arrive while a request is in flight therefore do nothing.
            if (secondKillRequesting) {
                return;
            }
            secondKillRequesting = true;
        } else {
            if (finalRequesting) {
                return;
            }
            finalRequesting = true;
        }

        ActivityParser parser = new ActivityParser();
        parser.refreshActivity(type, new ActivitySpecialCallback(this, type));
    }


    void updateCountdown(ActivitySpecial activity) {
        if (activity == null) {
            return;
        }
        // The device clock plus the offset InitializationAppInfo.sDiffTime; CountdownHandler adds
        // the same offset when it compares against the end times.
        long nowTime = System.currentTimeMillis() + InitializationAppInfo.sDiffTime;
        long startTime = activity.getStartTime();
        long endTime = activity.getEndTime();
        long nextStartTime = activity.getNextStartTime();
        int type = activity.getActivityType();
        if (2 != type && 4 != type) {
            return;
        }
        switch (type) {
            case 2:
                // Type 2 counts down to its end while running, then to its next start; e.g. with
                // now 5000, end 4000 and next start 9000, the end time becomes 9000. Zero means no
                // countdown.
                if (endTime >= nowTime) {
                    secondKillCountdownEnd = activity.getEndTime();
                } else if (nextStartTime >= nowTime) {
                    secondKillCountdownEnd = activity.getNextStartTime();
                } else {
                    secondKillCountdownEnd = 0;
                }
                break;
            case 4:
                // Type 4 counts down to its start before it begins, then to its end; e.g. with now
                // 5000, start 3000 and end 8000, the end time becomes 8000.
                if (startTime >= nowTime) {
                    finalCountdownEnd = activity.getStartTime();
                } else if (endTime >= nowTime) {
                    finalCountdownEnd = activity.getEndTime();
                } else {
                    finalCountdownEnd = 0;
                }
                break;

            default:
                break;
        }

        // Restarts the tick so that only one delayed message is pending, one second from now.
        countdownHandler.removeCallbacksAndMessages(null);
        countdownHandler.sendEmptyMessageDelayed(0, 1000);
    }

    /*
     *  更新秒杀结束数据
     */
    @SuppressWarnings("unchecked")
    final void updateSpecial(ActivitySpecial activity, final int type) {

        // Replaces or removes only the first type-6 item whose activity type matches. A
        // replacement is inserted at the same index i, so list order is kept.
        for (int i = 0; i < items.size(); i++) {
            if (6 == items.get(i).getQuanotoItemType()) {
                ActivitySpecial itemSpecial = (ActivitySpecial) items.get(i);
                if (type == itemSpecial.getActivityType()) {
                    if (activity != null) {
                        items.remove(itemSpecial);
                        items.add(i, activity);
                    } else {
                        items.remove(itemSpecial);
                    }
                    break;
                }
            }
        }

        // Clearing the flag lets a later tick request this type again; a null activity also zeroes
        // the end time, so CountdownHandler stops requesting it.
        if (type == 2) {
            secondKillRequesting = false;
            if (activity == null) {
                secondKillCountdownEnd = 0;
            }
        } else {
            finalRequesting = false;
            if (activity == null) {
                finalCountdownEnd = 0;
            }
        }

        // With a null activity this returns at once, leaving the existing tick running.
        updateCountdown(activity);
        adapter.notifyDataSetChanged();
    }

    private boolean secondKillRequesting;
    private boolean finalRequesting;

    final void reloadData() {
        // Stops the tick before reloading; updateCountdown starts it again when the new page holds
        // a type 2 or 4 special item.
        if (countdownHandler != null) {
            countdownHandler.removeCallbacksAndMessages(null);
        }
        // Page 1 makes ActivityDataCallback replace the items; clearing activityData blocks
        // load-more until the first response arrives.
        pageNo = 1;
        activityData = null;
        loadPage();
    }

    /// 加载某一页内容
    final void loadPage() {
        ActivityParser parser = new ActivityParser();
        Map<String, String> params = new HashMap<String, String>();
        // pageNo is the only request parameter; the callback advances it, not this method.
        params.put("pageNo", String.valueOf(pageNo));
        parser.fetchActivities(params, new ActivityDataCallback(this));
    }

    /*
     * 更新全部列表中活动的倒计时
     */
    @SuppressWarnings("unchecked")
    final void updateAllCountdowns() {
        if (items == null) {
            return;
        }
        // Each type-6 item is treated as an ActivitySpecial. Each call overwrites the end time for
        // its activity type, so the last item of a type decides that type's countdown.
        for (QuanotoItem i : items) {
            if (i.getQuanotoItemType() == 6) {
                updateCountdown((ActivitySpecial) i);
            }
        }
    }

    /*
     * 刷新倒计时的视图
     */
    final void refreshCountdownViews() {
        // Skips the redraw while hidden; the tick keeps running and still requests refreshes.
        if (!isVisible()) {
            return;
        }
        if (contentListView == null || adapter == null || adapter.getCount() == 0) {
            return;
        }
        // Only rows currently attached to the ListView are visited, and only
        // ActivitySecondKillView rows are redrawn.
        for (int i = 0; i < contentListView.getChildCount(); i++) {
            View v = contentListView.getChildAt(i);
            if (v != null && (v instanceof ActivitySecondKillView)) {
                ((ActivitySecondKillView) v).refreshCountDown();
            }
        }
    }
}
