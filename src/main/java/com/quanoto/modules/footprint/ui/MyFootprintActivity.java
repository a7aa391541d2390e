/*
 * Shows the user's browsing footprints in a three-column grid under a collapsible calendar that
 * filters them by date, with pull-to-refresh, paging on scroll and an edit mode for batch
 * deletion. Loading runs through loadData, which asks FootprintManager for a page of footprints,
 * and loadDate, which fetches the days that have footprints; both results meet in
 * showCalendarView. The shared counter mDateCount makes the calendar wait until every pending
 * request has answered. FootprintEditManager holds the list data and selection, the adapter only
 * renders it, and the scroll layout's offset drives the calendar's translation and the header
 * height.
 */
package com.quanoto.modules.footprint.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.quanoto.modules.footprint.model.FootprintQueryItem;
import com.quanoto.modules.footprint.ui.calendar.KlCalendarView;
import com.quanoto.modules.footprint.ui.calendar.model.FootExistModel;
import com.quanoto.modules.footprint.ui.calendar.model.KlCalendarState;
import com.quanoto.modules.footprint.ui.holder.PCFootPrintDate;
import com.quanoto.modules.footprint.ui.holder.PCFootPrintGoods;
import com.quanoto.modules.footprint.ui.widget.FootprintVerticalNestedScrollLayout;
import com.quanoto.modules.init.TitleBarPromotionBaseActivity;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.statistics.BaseDotBuilder;
import com.quanoto.modules.track.ut.UTClickAction;
import com.bradelor.refresh.SmartRefreshLayout;
import com.bradelor.refresh.header.QuanotoBearHeader;
import com.bradelor.scroll.VerticalNestedScrollLayout;
import com.bradelor.title.TitleLayout;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.util.StatusBarHelper;
import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.modules.brick.adapter.comm.HolderTypeRegistry;
import com.quanoto.modules.brick.component.CallbackHolder;
import dialog.BaseDialog;
import dialog.ConfirmDialog;
import shared.app.biz.dialog.DialogBuilder;
import shared.app.biz.footprint.FootprintManager;
import shared.app.biz.footprint.edit.FootprintEditCallback;
import shared.app.biz.footprint.edit.FootprintEditManager;
import shared.app.biz.footprint.view.FootprintDotProxy;
import shared.app.biz.footprint.view.FootprintLogHelper;
import com.quanoto.modules.footprint.ui.adapter.MyFootPrintRecyclerAdapter;
import com.quanoto.modules.footprint.ui.calendar.CalendarDateListener;
import com.quanoto.modules.footprint.ui.calendar.CalendarStateListener;
import com.quanoto.modules.footprint.ui.calendar.model.CalendarDate;
import com.quanoto.modules.footprint.ui.calendar.util2.CalendarDateUtils;
import com.quanoto.modules.footprint.ui.model.PCFootPrintSpaceItemDecoration;
import com.quanoto.modules.track.TrackUtils;
import app.util.ViewUtils2;
import com.quanoto.annotation.page.PageAnnotation;
import com.quanoto.annotation.page.PageName;
import com.quanoto.core.center.router.RouterBuilder;
import com.quanoto.core.center.router.Router;
import com.bradelor.refresh.api.RefreshLayout;
import com.bradelor.refresh.listener.OnRefreshListener;
import app.util.DensityUtils;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The screen registers itself as the edit callback, calendar state listener, title-bar click
 * target and loading-view retry handler, so all of those events come back into the methods below.
 */
@PageAnnotation
@PageName(pageName = "myStepPage")
public class MyFootprintActivity extends TitleBarPromotionBaseActivity implements View.OnClickListener, LoadingView.NetWrongRefreshListener
        , FootprintEditCallback, CalendarStateListener {

    private LoadingView mLoadingView;

    private TextView mDelButton;
    private TextView mDelLabel;
    private View mSettlementLayout;
    private TextView mFootprintEdit;
    private LinearLayout mNoFootprintLayout;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * Owns the item list and the selection, and the adapter is refilled from the lists it returns;
     * the span lookup and the delete flow also read item types and selected ids from it.
     */
    public FootprintEditManager footprintEditManager = new FootprintEditManager(this);
    private RecyclerView mRecyclerView;
    public MyFootPrintRecyclerAdapter mMultiTypeAdapter;
    private boolean isEdit;
    private FootprintManager mFootprintManager;
    public GridLayoutManager mLayoutManager;
    private FootprintDotBuilder mFootprintDotBuilder = new FootprintDotBuilder();
    /**
     * Set while a footprint request is in flight; loadData drops any call made during that time.
     */
    public boolean mIsLoading = false;
    /**
     * Taken from the last successful response; with it false, a paging call (needReloadDate false)
     * returns at once.
     */
    public boolean hasMore = false;
    private FootprintDotProxy mDotProxy;
    /**
     * Time in milliseconds passed to loadFootprints; zero means no date filter. It is set to one
     * day after a chosen date and reset on pull-to-refresh.
     */
    public long mAnchor = 0;
    public CalendarDate mAnchorDate = null;
    public FootprintLogHelper mLogHelper = new FootprintLogHelper(this);
    /**
     * Days that have footprints, used to enable calendar cells; starts as an empty list so
     * showCalendarView can test it before any response.
     */
    public List<CalendarDate> mPageDate = Collections.emptyList();
    // Number of pending requests that must finish before the calendar is shown
    public AtomicInteger mDateCount = new AtomicInteger();
    public KlCalendarView mCalendarView;
    private View mScrollHeader;
    /**
     * Header height in collapsed (week) mode, and the scroll offset used to hide the calendar when
     * the screen opens.
     */
    private final int mTranslationMin = DensityUtils.dpToPx(90);
    /**
     * Current header height: the collapsed value, or the month height worked out in
     * onKlCalendarViewStateChanged. It caps the scroll offset and scales the calendar's
     * translation.
     */
    public int mCurrentTranslation = mTranslationMin;
    public View mCalendarToggle;
    /**
     * Bottom padding given to the list in edit mode so the delete panel does not cover the last
     * row.
     */
    private final int mBottomPanelHeight = DensityUtils.dpToPx(46);
    public FootprintVerticalNestedScrollLayout mScrollLayout;
    /**
     * Read from the "ApiTail" extra and passed to every footprint request; it is null if the
     * intent lacks that extra.
     */
    public String apiTail;

    static {
        // Records class call times with ReportUtil when the class loads; no other code here uses
        // these calls.
        ReportUtil.addClassCallTime(645066638);
        ReportUtil.addClassCallTime(-1201612728);
        ReportUtil.addClassCallTime(-1032179276);
        ReportUtil.addClassCallTime(17330973);
        ReportUtil.addClassCallTime(321756372);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_my_footprint);
        // Must be set before initView, because initView already starts the first load and
        // tracking.
        this.baseDotBuilder = mFootprintDotBuilder;
        this.mFootprintManager = new FootprintManager();
        this.apiTail = getIntent().getStringExtra("ApiTail");
        initView();
    }

    private void initScrollLayout() {
        mScrollLayout.setScrollDownWhenFirstItemIsTop(false);
        mScrollLayout.setOnScrollYListener(new VerticalNestedScrollLayout.OnScrollYListener() {
            @Override
            public void onScrolling(int scrollX, int scrollY, float scrollPercent, boolean isChildScrollToTop, boolean isParentScrollToBottom) {
                // Moves the calendar up in step with the scroll: at 0 percent it sits at 0, and at
                // 100 percent with a 270 px header it sits at -270, fully hidden behind the list.
                mCalendarView.setTranslationY(scrollPercent * -1 * mCurrentTranslation);

                { // 展开收起按钮
                    ViewUtils2.setVisible(mCalendarToggle, !isChildScrollToTop);
                    // When the list is at its top, the scroll offset is held at no more than the
                    // header height, so the layout cannot scroll past the calendar.
                    if (isChildScrollToTop) {
                        int currentScrollY = mScrollLayout.getScrollY();
                        if (currentScrollY >= mCurrentTranslation) {
                            currentScrollY = mCurrentTranslation;
                        }
                        mScrollLayout.scrollTo(0, currentScrollY);
                    }
                }
            }
        });

        mScrollLayout.setOnPullListener(new VerticalNestedScrollLayout.OnPullListener() {
            @Override
            public void onPullStart(View child, int oldY) {
            }

            @Override
            public void onPullMove(View child, int newY, int remaining) {
            }
        });
        // With zero retained height the header can collapse completely.
        mScrollLayout.setHeaderRetainHeight(0);
    }

    private void initView() {
        HolderTypeRegistry register = new HolderTypeRegistry();
        register.register(PCFootPrintGoods.class);
        register.register(PCFootPrintDate.class);
        mMultiTypeAdapter = new MyFootPrintRecyclerAdapter(register);
        mDotProxy = new FootprintDotProxy(this.footprintEditManager);
        mMultiTypeAdapter.setItemListener(mDotProxy);

        {
            mScrollLayout = findViewById(R.id.nested_scroll_layout);
            mScrollHeader = mScrollLayout.findViewById(R.id.nested_scroll_header);
        }

        {
            mRefreshLayout = findViewById(R.id.footprint_refresh_header);
            QuanotoBearHeader header = new QuanotoBearHeader(this);
            mRefreshLayout.setRefreshHeader(header);
            mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshLayout) {
                    // A pull-to-refresh drops any date filter, so the full list comes back from
                    // the newest items.
                    mAnchor = 0;
                    mAnchorDate = null;
                    loadData(true, apiTail);
                }
            });
        }
        mTitleLayout = findViewById(R.id.footprint_title_bar);
        mNoFootprintLayout = findViewById(R.id.no_footprint_layout);
        (mNoFootprintLayout.findViewById(R.id.to_index)).setOnClickListener(this);

        mLoadingView = findViewById(R.id.footprint_loading);
        mLoadingView.setOnNetWrongRefreshListener(this);
        mLoadingView.setLoadingTransLate();

        // The edit button is found by the same numeric tag that onTitleAction checks, and it stays
        // hidden until a load succeeds.
        mFootprintEdit = mTitleLayout.findViewWithTag(524288);
        mFootprintEdit.setVisibility(View.GONE);
        mSettlementLayout = findViewById(R.id.ll_settlement);
        mRecyclerView = mRefreshLayout.findViewById(R.id.footprint_recycler_view);

        ViewGroup.LayoutParams layoutParams = mRecyclerView.getLayoutParams();
        // The list fills the screen below the status bar, so once the header scrolls away the grid
        // covers the whole visible area.
        layoutParams.height = DensityUtils.getScreenHeight(this) - StatusBarHelper.getStatusBarHeight();
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        mLayoutManager = new GridLayoutManager(this, 3);
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Items of type 1 take one of the three columns; any other type, such as a header
                // row or a position with no item, spans the full width.
                boolean isSingleSpan = footprintEditManager.getItemType(position) == 1;
                return isSingleSpan ? 1 : 3;
            }
        });
        mRecyclerView.addItemDecoration(new PCFootPrintSpaceItemDecoration(3, DensityUtils.dpToPx(6), DensityUtils.dpToPx(6)));
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mMultiTypeAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastVisiblePosition = mLayoutManager.findLastVisibleItemPosition();
                // Asks for the next page only when scrolling down and the last adapter item is
                // visible; loadData then declines if a request is running or hasMore is false.
                if (mMultiTypeAdapter != null && mMultiTypeAdapter.getItemCount() > 0
                        && mMultiTypeAdapter.getItemCount() - 1 == lastVisiblePosition
                        && dy > 0) {
                    loadData(false, apiTail);
                }
            }
        });

        mDelLabel = findViewById(R.id.desc);
        mDelButton = findViewById(R.id.del_btn);
        mDelButton.setOnClickListener(this);
        mCalendarView = (KlCalendarView) findViewById(R.id.kl_calendar_view);
        mCalendarView.setStateListener(this);

        mCalendarToggle = mCalendarView.findViewById(R.id.kl_calendar_toggle_btn);
        initScrollLayout();
        // Attaches the date listener to the calendar; despite the method's name it is the live
        // listener setup.
        testCalendarData();

        {
            // Opening state: the delete label shows zero, the calendar is scrolled up and hidden,
            // its toggle is hidden, and both the calendar and nested scrolling stay disabled until
            // showCalendarView finds dates.
            onNotifyCheckedSizeChanged(0);
            mScrollLayout.scrollTo(0, mTranslationMin);
            mCalendarView.setTranslationY(-1 * mTranslationMin);

            ViewUtils2.setVisible(mCalendarToggle, false);
            mCalendarView.setEnabled(false);
            mScrollLayout.setDisableFlag(true);
        }
        loadData(true, apiTail);
    }

    public static void launchActivity(Context context, String apiTail) {
        Intent intent = new Intent(context, MyFootprintActivity.class);
        intent.putExtra("ApiTail", apiTail);
        // A context that is not an Activity can only start an Activity with
        // FLAG_ACTIVITY_NEW_TASK; otherwise startActivity throws.
        if (context instanceof Activity) {
            context.startActivity(intent);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Time of the last edit toggle on the elapsedRealtime clock, used to drop taps closer together
     * than 500 ms.
     */
    private long lastTime = 0;

    private void changeEditStatus() {
        // Ignore toggles that come too quickly after the previous one
        long current = SystemClock.elapsedRealtime();
        if (current - lastTime < 500) {
            return;
        }
        lastTime = current;
        isEdit = !isEdit;
        mFootprintEdit.setText(isEdit ? R.string.hk_complete : R.string.hk_cart_edit);
        // Edit mode works with the compact week view, so an expanded month view is collapsed
        // first.
        if (isEdit && mCalendarView.getState() == KlCalendarState.MONTH) {
            mCalendarView.changeToWeekStyle();
        }
        ViewUtils2.setVisible(mSettlementLayout, isEdit);

        if (isEdit) {
            // Entering edit mode shows the selection count the edit manager still holds; leaving
            // runs the select-status update instead.
            onNotifyCheckedSizeChanged(footprintEditManager.selectedCount);
        } else {
            updateAllFootprintDataSelectStatus(isEdit);
        }

        ViewUtils2.setVisible(mCalendarToggle, false);
        // The dot proxy, which is the adapter's item listener, reads this flag, and refresh
        // redraws every item with or without its checkbox.
        mDotProxy.editInfo.editMode = isEdit;
        mMultiTypeAdapter.refresh();
        // Only when the calendar has dates: edit mode scrolls it away and locks nested scrolling;
        // leaving edit mode lets showCalendarView expand it again.
        if (mCalendarView.isEnabled()) {
            if (isEdit) {
                mCalendarView.setClickable(false);
                mScrollLayout.autoUpScroll();
            } else {
                mCalendarView.setClickable(true);
                showCalendarView();
            }
            mScrollLayout.setDisableFlag(isEdit);
        }

        if (mCalendarToggle != null) {
            mCalendarToggle.setEnabled(!isEdit);
        }
        mRecyclerView.setPadding(0, 0, 0, isEdit ? mBottomPanelHeight : 0);
        if (isEdit) {
            TrackUtils.trackClick(this, new UTClickAction()
                    .startBuild()
                    .buildUTBlock("upper_right_corner_delete_button")
                    .builderUTPositionEmpty()
                    .commit());
            mLogHelper.logEditClick();
        }

    }

    private void loadDate(boolean needReloadDate) {
        // Another date request is still pending, so this call is skipped and the running cycle
        // ends the wait.
        if (mDateCount.get() > 0) {
            return;
        }
        // The count is 2 for a full reload, covering this date request and the footprint refresh
        // that loadData starts right after; it is 1 when only dates are wanted. Each response
        // takes one away, and the calendar is shown when it reaches 0.
        mDateCount.set(needReloadDate ? 2 : 1);
        mFootprintManager.loadFootprintDates(new CallbackHolder.Callback2<FootExistModel>() {
            @Override
            public void onSuccess(FootExistModel model) {
                if (!isAlive()) {
                    return;
                }
                // A non-empty downgrade message from the dates response is shown as a toast before
                // the dates are used.
                if (!TextUtils.isEmpty(model.getApiDowngradeMsg())) {
                    ToastUtils.show(model.getApiDowngradeMsg());
                }
                mPageDate = model.getDateList();
                mDateCount.decrementAndGet();
                showCalendarView();
            }

            @Override
            public void onFail(int code, String msg) {
                // On failure the date list is emptied, so showCalendarView disables and collapses
                // the calendar.
                mPageDate.clear();
                mDateCount.decrementAndGet();
                showCalendarView();
            }
        });
    }

    private void testCalendarData() {
        mCalendarView.setKlDateListener(new CalendarDateListener() {
            @Override
            public void onDateSelected(CalendarDate previousDate, CalendarDate selectedDate) {
                // The anchor is one day after the tapped date, so a reload filtered by a date asks
                // the manager with that next-day time; the date itself is kept for re-selecting it
                // in the calendar.
                Calendar cal = CalendarDateUtils.INSTANCE.toCalendar(selectedDate);
                cal.add(Calendar.DAY_OF_MONTH, 1);
                mAnchor = cal.getTimeInMillis();
                mAnchorDate = selectedDate;
                MyFootprintActivity.this.setLoadingView(true);
                loadData(true, apiTail);
                mLogHelper.logCalendarFilter();
                TrackUtils.trackClick(MyFootprintActivity.this, new UTClickAction()
                        .startBuild()
                        .buildUTBlock("calendar_filter")
                        .builderUTPositionEmpty()
                        .commit());
            }

            @Override
            public void onInvalidDateClick(CalendarDate date) {
                // Counts the days from the tapped date to the date built from a new CalendarDate.
                // With a gap of 30 or more, for example 45, the first message is shown and the
                // method returns; a shorter gap shows the second message.
                int dayAccrossWeek = CalendarDateUtils.INSTANCE.daysBetween(
                        date, CalendarDateUtils.INSTANCE.toDate(CalendarDateUtils.INSTANCE.toCalendar(new CalendarDate()), 0));
                if (dayAccrossWeek >= 30) {
                    ToastUtils.show("足迹只保留一个月哦~");
                    return;
                }

                ToastUtils.show("这天没有足迹哦~");

            }

            @Override
            public void onMonthChanged(CalendarDate date) {
                // A new month can have a different number of week rows, so the header height is
                // worked out again as it is for a mode change.
                onKlCalendarViewStateChanged(mCalendarView, mCalendarView.getState());
            }

        });
    }

    public void setLoadingView(boolean show) {
        mLoadingView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onNotifyCheckedSizeChanged(int checkedSize) {
        // Colors from index 2 up to but not including the last character. For a 10-character text
        // that is indices 2 to 8; the formatted text must have at least 3 characters, or setSpan
        // throws.
        String limitResult = StringUtils.formatString(R.string.footprint_desc, checkedSize);
        SpannableString spanResult = new SpannableString(limitResult);
        if (checkedSize > 0) {
            spanResult.setSpan(new ForegroundColorSpan(0xFFFF0000), 2, spanResult.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        mDelLabel.setText(spanResult);
        // The delete button works only when something is checked.
        mDelButton.setEnabled(checkedSize > 0);
    }

    public void deleteFootprint() {
        setLoadingView(true);
        int selectedNum = footprintEditManager.selectedCount;
        mLogHelper.logDelete(selectedNum);
        // The selected ids come as one string from the edit manager and are sent as is; the
        // selection is removed locally only after the server confirms.
        String deleteString = footprintEditManager.getSelectedIds();
        mFootprintManager.deleteFootprints(deleteString, new CallbackHolder.Callback2<String>() {
            @Override
            public void onSuccess(String s) {
                // Callbacks may arrive after the screen is gone, so views are touched only while
                // the activity is alive.
                if (MyFootprintActivity.this.activityIsAlive()) {
                    refreshViewForDelete();
                }
            }

            @Override
            public void onFail(int errorCode, String s) {
                if (MyFootprintActivity.this.activityIsAlive()) {
                    setLoadingView(false);
                    ToastUtils.show(s);
                }
            }
        });
    }

    private void updateAllFootprintDataSelectStatus(boolean isSelected) {
        setLoadingView(true);
        setLoadingView(false);
    }

    private void updateViewAfterDelete() {
        setLoadingView(true);
        loadData(true, apiTail);
        setLoadingView(false);
    }

    public void refreshViewForDelete() {
        ToastUtils.show("删除成功");
        setLoadingView(false);
        // Removes the selected items from the edit manager's data and rebuilds the adapter from
        // the list that is left.
        List updateList = footprintEditManager.removeSelected();
        onNotifyCheckedSizeChanged(0);
        mMultiTypeAdapter.clear();
        mMultiTypeAdapter.addAll(updateList);

        // With more pages on the server, the next page and the date list are fetched when the last
        // visible position holds no item (type -1), as when deletion shrank the list below the
        // screen.
        if (hasMore) {
            mMultiTypeAdapter.showLoadMore();
            int position = mLayoutManager.findLastVisibleItemPosition();
            if (footprintEditManager.getItemType(position) == -1) {
                loadDate(false);
                loadData(false, apiTail);
            }
        } else if (mMultiTypeAdapter.getItemCount() == 0) {
            CalendarDate date = new CalendarDate();
            Calendar cal = CalendarDateUtils.INSTANCE.toCalendar(new CalendarDate());
            cal.add(Calendar.DAY_OF_MONTH, 1);
            mAnchor = cal.getTimeInMillis();
            mAnchorDate = date;
            setLoadingView(true);
            loadData(true, apiTail);
        } else {
            mMultiTypeAdapter.showLoadMoreIdle();
        }
    }


    public void loadData(boolean needReloadDate, String apiTail) {
        // Runs at most one request at a time, and a paging call with no more pages does nothing.
        if (mIsLoading) {
            return;
        }
        if (!needReloadDate && !hasMore) {
            return;
        }
        mIsLoading = true;
        // A full reload also refreshes the calendar's date list and adds its pending count before
        // the footprint request starts.
        if (needReloadDate) {
            loadDate(true);
        }
        mFootprintManager.loadFootprints(needReloadDate, mAnchor, apiTail, new CallbackHolder.Callback2<FootprintQueryItem>() {
            @Override
            public void onSuccess(FootprintQueryItem item) {
                if (!activityIsAlive()) {
                    return;
                }
                boolean isRefresh = item.isRefresh;
                hasMore = item.getHasMore();
                // A refresh response replaces the list: the edit manager's data is cleared before
                // the new items are added, and the adapter is cleared and scrolled to the top.
                if (isRefresh) {
                    footprintEditManager.clear();
                }
                List updateList = footprintEditManager.appendItems(item);
                onLoadSuccess();
                if (isRefresh) {
                    mLayoutManager.scrollToPosition(0);
                    onNotifyCheckedSizeChanged(0);
                    mMultiTypeAdapter.clear();
                }
                mMultiTypeAdapter.addAll(updateList);
                if (mMultiTypeAdapter.getItemCount() == 0) {
                    showNoData();
                } else {
                    showEdit();
                    if (hasMore) {
                        mMultiTypeAdapter.showLoadMore();
                    } else {
                        mMultiTypeAdapter.showLoadMoreIdle();
                    }

                }

                // The refresh stands for one of the two counts that loadDate(true) set, so it
                // counts down here and tries to show the calendar.
                if (isRefresh) {
                    mDateCount.decrementAndGet();
                    showCalendarView();
                }
            }

            @Override
            public void onFail(int code, String msg) {
                // Only a failed full reload switches to the error screen, which also counts down
                // mDateCount; a failed page load leaves the list as it is.
                if (needReloadDate) {
                    showError();
                }
                mIsLoading = false;
                ToastUtils.show(getString(R.string.data_wrong));
            }
        });


    }

    public void showCalendarView() {
        // The calendar is not touched in edit mode or while a request still holds the counter
        // above 0.
        if (isEdit) {
            return;
        }
        if (mDateCount.get() > 0) {
            return;
        }
        if (CollectionUtils.isNotEmpty(mPageDate)) {
            mCalendarView.setEnabled(true);
            mScrollLayout.setDisableFlag(false);
            mCalendarView.setEnableDates(mPageDate);
            // With no date filter, the date made by a new CalendarDate is the one to select, and
            // it is selected only if the date list contains it.
            if (mAnchorDate == null) {
                mAnchorDate = new CalendarDate();
            }
            if (mPageDate.contains(mAnchorDate)) {
                mCalendarView.setSelectDay(mAnchorDate);
            } else {
                mCalendarView.clearSelectDay();
            }

            if (!isEdit) {
                mCalendarView.setTranslationY(0);
                mScrollLayout.autoDownScroll();
            }
        } else {
            mCalendarView.setEnabled(false);
            mScrollLayout.setDisableFlag(true);
            if (!isEdit) {
                mScrollLayout.autoUpScroll();
            }
        }


    }

    @Override
    public String getStatisticPageType() {
        return "myStepPage";
    }

    @Override
    public String getSpmbPageID() {
        return "page_kla_mysteppage";
    }

    @Override
    public void onBackPressed() {
        // In edit mode with items listed, Back leaves edit mode instead of closing the screen.
        if (this.isEdit && this.mMultiTypeAdapter.getItemCount() > 0) {
            changeEditStatus();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View widget) {
        int id = widget.getId();
        if (id == R.id.to_index) {
            // The jump attributes are filled in before routing, so the next page's tracking can
            // read them.
            BaseDotBuilder.jumpAttributeMap.put("nextId", "tabM-首页");
            BaseDotBuilder.jumpAttributeMap.put("nextType", "homePage");
            BaseDotBuilder.jumpAttributeMap.put("zone", "去首页");
            RouterBuilder routeRequest = Router.from(this).buildPage("homePage");
            routeRequest.putExtra("intent.home.select.quanotoType", 1);
            routeRequest.putExtra("intent.select.tab", 0);
            // CLEAR_TOP brings back the home page already on the stack instead of stacking a new
            // one.
            routeRequest.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            routeRequest.start();
        } else if (id == R.id.del_btn) {
            int count = footprintEditManager.selectedCount;
            TrackUtils.trackClick(this, new UTClickAction()
                    .startBuild()
                    .buildUTBlock("delete_button_in_bottom_right_corner")
                    .builderUTPositionEmpty()
                    .commit());
            if (count == 0) {
                ToastUtils.show(getResources().getString(R.string.history_footmark_empty));
            } else {
                // Asks for confirmation with the selected count in the message; only the confirm
                // button starts deleteFootprint.
                ConfirmDialog deleteDialog = DialogBuilder.getInstance().buildConfirmDialog(this, "", StringUtils.formatString(R.string.delete_remove_desc, count), getString(R.string.delete), getString(R.string.hk_cart_edit));

                deleteDialog.setOnConfirmListener(new BaseDialog.ClickCallback() {
                    @Override
                    public void onClick() {
                        deleteFootprint();
                    }
                });

                deleteDialog.show();
            }
        }
    }

    @Override
    public void onReloading() {
        // The retry button on the error screen does a full reload with the current anchor.
        loadData(true, apiTail);
    }

    public void onLoadSuccess() {
        // Clears the loading flag so the next page or refresh can start; a response that comes
        // after the activity is gone returns before reaching here.
        mIsLoading = false;
        mMultiTypeAdapter.hideLoadMore();
        mNoFootprintLayout.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.GONE);
        mFootprintEdit.setVisibility(View.VISIBLE);
        mRefreshLayout.setVisibility(View.VISIBLE);
        mRefreshLayout.finishRefresh();

        // The list is made at least as tall as the screen below the status bar, so the nested
        // scroll can still move the header when there are few items.
        ViewGroup.LayoutParams layoutParams = mRecyclerView.getLayoutParams();
        int viewHeight = layoutParams.height;
        int screenHeight = DensityUtils.getScreenHeight(this) - StatusBarHelper.getStatusBarHeight();
        if (viewHeight < screenHeight) {
            layoutParams.height = screenHeight;
            mRecyclerView.setLayoutParams(layoutParams);
        }
    }

    public void showEdit() {
        mFootprintEdit.setVisibility(View.VISIBLE);
        mFootprintEdit.setText(isEdit ? R.string.hk_complete : R.string.hk_cart_edit);
    }

    public void showNoData() {
        mNoFootprintLayout.setVisibility(View.VISIBLE);
        mLoadingView.setVisibility(View.GONE);
        mFootprintEdit.setVisibility(View.GONE);
        mSettlementLayout.setVisibility(View.GONE);
        mRefreshLayout.setVisibility(View.GONE);
    }

    public void showError() {
        mNoFootprintLayout.setVisibility(View.GONE);
        mRefreshLayout.setVisibility(View.GONE);
        mLoadingView.noNetworkShow();
        // The parent of the retry view loses its background, so the page shows through behind the
        // error content.
        View noNetworkView = mLoadingView.findViewById(R.id.no_net_refresh);
        if (noNetworkView != null) {
            ((View) noNetworkView.getParent()).setBackground(null);
        }
        // The failed refresh will never count down mDateCount, so it is done here to let the
        // calendar settle on the date response alone.
        mDateCount.decrementAndGet();
        showCalendarView();
    }

    @Override
    public void onTitleAction(int actionType) {
        super.onTitleAction(actionType);
        // 524288 is the tag of the edit button found in initView, so this action toggles edit
        // mode.
        if (actionType == 524288) {
            changeEditStatus();
        }
    }

    @Override
    public void onNotifyDataChanged(int position) {
        mMultiTypeAdapter.notifyItemChanged(position);
    }

    @Override
    public void onNotifyDataRangeChanged(int position, int count) {
        mMultiTypeAdapter.notifyItemRangeChanged(position, count);
    }

    @Override
    public void onKlCalendarViewStateChanged(KlCalendarView calendarView, KlCalendarState state) {

        int translation;
        // Month mode height is 80 dp plus 50 dp per week row; week mode uses the fixed collapsed
        // height. Five rows, for example, give 80 + 250 = 330 dp.
        if (state == KlCalendarState.MONTH) {
            translation = DensityUtils.dpToPx(80);
            Calendar calendar = Calendar.getInstance();
            calendar.clear();
            // Starts at day 1 of the year and month from CalendarDateUtils, moves by the
            // calendar's month offset, then steps back one day; the week of the month for that day
            // sets the row count.
            calendar.set(CalendarDateUtils.INSTANCE.getYear(), CalendarDateUtils.INSTANCE.getMonth(), 1);
            calendar.add(Calendar.MONTH, calendarView.getMonthOffset());
            calendar.add(Calendar.DAY_OF_MONTH, -1);
            int weekRows = calendar.get(Calendar.WEEK_OF_MONTH);
            translation += DensityUtils.dpToPx(50) * weekRows;
        } else {
            translation = mTranslationMin;
        }

        mCurrentTranslation = translation;
        ViewGroup.LayoutParams layoutParams = this.mScrollHeader.getLayoutParams();
        int height = layoutParams.height;
        layoutParams.height = translation;
        this.mScrollHeader.setLayoutParams(layoutParams);

        int curTop = mScrollLayout.getScrollY();
        // Keeps the current scroll offset but never past the new header height; a 400 px offset
        // with a 270 px header is cut to 270.
        int needScroll = curTop >= translation ? translation : curTop;

        // Any list fling is stopped and a nested scroll is begun before scrolling, so the layout's
        // scroll state moves from the new offset.
        mRecyclerView.stopScroll();
        mScrollLayout.onStartNestedScroll(mRecyclerView, mRecyclerView, View.SCROLL_AXIS_NONE);

        mScrollLayout.scrollTo(0, needScroll);
    }
}
