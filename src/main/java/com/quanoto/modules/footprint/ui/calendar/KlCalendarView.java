/*
 * Calendar header and pager in one view: a ViewPager whose page index encodes a month offset (page
 * 10000 is offset zero), a year-month caption, previous and next month buttons each with an
 * enlarged twin, and a switch between week and month layouts. The constructor looks up the child
 * views, starts in week layout with the next buttons disabled and the month tip hidden, then
 * builds the adapter and wires the listeners. Page changes recompute the shown month, update the
 * caption and notify klDateListener. The selected day lives in KlCalendarPageView's companion, so
 * every page shares it, and it is cleared when this view detaches.
 */
package com.quanoto.modules.footprint.ui.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quanoto.modules.footprint.ui.calendar.model.KlCalendarState;
import com.quanoto.modules.footprint.ui.calendar.view.KlCalendarPageView;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.core.modules.footprint.ui.calendar.CalendarDateListener;
import app.core.modules.footprint.ui.calendar.CalendarStateListener;
import app.core.modules.footprint.ui.calendar.model.CalendarDate;
import app.core.modules.footprint.ui.calendar.util.CalendarUtils;
import app.core.modules.footprint.ui.calendar.adapter.CalendarDaySelectListener;
import app.core.modules.footprint.ui.calendar.adapter.CalendarPagerAdapter;

import java.util.Arrays;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;

public final class KlCalendarView extends FrameLayout {
    public final View lastMonthAction;
    public final View nextMonthAction;
    private final View monthTipContainer;
    private final TextView timeTipView;
    private final ViewPager dateViewPager;
    private final ImageView monthWeekSwitch;
    /**
     * Starts as WEEK, and initCalendar hands this value to the adapter, so it picks the first
     * layout. setState only rewrites the field; it does not touch the adapter, the tip or the
     * switch icon.
     */
    private KlCalendarState state = KlCalendarState.WEEK;
    /**
     * Read when each callback fires rather than captured once, so a listener set after
     * construction still receives day and month events.
     */
    public CalendarDateListener klDateListener;
    private CalendarPagerAdapter dateAdapter;
    private CalendarStateListener stateListener;

    static {
        ReportUtil.addClassCallTime(1803608289);
    }

    public KlCalendarView(Context context) {
        this(context, null);
    }

    public KlCalendarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KlCalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates into this FrameLayout so the lookups below resolve against its children; each
        // lookup is checked non-null and fails at once if the layout lacks that id.
        inflate(context, 2131494917, this);
        View mMonthTipContainer = findViewById(R.id.month_tip_container);
        Intrinsics.checkNotNullExpressionValue(mMonthTipContainer, "findViewById(R.id.month_tip_container)");
        this.monthTipContainer = mMonthTipContainer;
        View mLastMonthAction = findViewById(R.id.last_month_action);
        Intrinsics.checkNotNullExpressionValue(mLastMonthAction, "findViewById(R.id.last_month_action)");
        this.lastMonthAction = mLastMonthAction;
        View mTimeTipView = findViewById(R.id.time_tip);
        Intrinsics.checkNotNullExpressionValue(mTimeTipView, "findViewById(R.id.time_tip)");
        this.timeTipView = (TextView) mTimeTipView;
        View mNextMonthAction = findViewById(R.id.next_month_action);
        Intrinsics.checkNotNullExpressionValue(mNextMonthAction, "findViewById(R.id.next_month_action)");
        this.nextMonthAction = mNextMonthAction;
        View mDateViewPager = findViewById(R.id.date_view_pager);
        Intrinsics.checkNotNullExpressionValue(mDateViewPager, "findViewById(R.id.date_view_pager)");
        this.dateViewPager = (ViewPager) mDateViewPager;
        View mMonthWeekSwitch = findViewById(R.id.month_week_switch);
        Intrinsics.checkNotNullExpressionValue(mMonthWeekSwitch, "findViewById(R.id.month_week_switch)");
        this.monthWeekSwitch = (ImageView) mMonthWeekSwitch;

        // Both next controls start disabled and the month tip hidden, which matches the initial
        // WEEK state.
        View next_month_action_extend = findViewById(R.id.next_month_action_extend);
        Intrinsics.checkNotNullExpressionValue(next_month_action_extend, "next_month_action_extend");
        next_month_action_extend.setEnabled(false);
        nextMonthAction.setEnabled(false);
        monthTipContainer.setVisibility(View.GONE);
        initCalendar();
        initListener();
    }

    /**
     * Default-argument constructor: bit 2 of defaultMask swaps in null for the attributes and bit
     * 4 swaps in 0 for the style; the marker is not used.
     */
    public KlCalendarView(Context context, AttributeSet attributeSet, int defStyleAttr, int defaultMask, DefaultConstructorMarker marker) {
        this(context, (defaultMask & 2) != 0 ? null : attributeSet, (defaultMask & 4) != 0 ? 0 : defStyleAttr);
    }

    private final void initCalendar() {
        // Mask 7 marks all three date fields as defaulted, the same mask convention the
        // constructor above decodes; the result sets the first caption.
        CalendarDate calendarDate = new CalendarDate(0, 0, 0, 7, null);
        setupTimeTipView(calendarDate);
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "context");
        // Both day callbacks go to whatever klDateListener holds at tap time and are dropped while
        // it is null; the adapter also gets the current state to choose its first layout.
        this.dateAdapter = new CalendarPagerAdapter(context, new CalendarDaySelectListener() {
            @Override
            public void onDaySelectChanged(CalendarDate oldDate, CalendarDate newDate) {
                CalendarDaySelectListener calendarDaySelectListener = klDateListener;
                if (calendarDaySelectListener != null) {
                    calendarDaySelectListener.onDaySelectChanged(oldDate, newDate);
                }
            }

            @Override
            public void onDisabledDaySelected(CalendarDate date) {
                CalendarDaySelectListener calendarDaySelectListener = klDateListener;
                if (calendarDaySelectListener != null) {
                    calendarDaySelectListener.onDisabledDaySelected(date);
                }
            }
        }, this.state);

        // The adapter is attached before setCurrentItem so there are pages to move to; starting at
        // 10000 lets the user page both backwards and forwards from offset zero.
        this.dateViewPager.setAdapter(this.dateAdapter);
        this.dateViewPager.setCurrentItem(10000);
    }

    private final void initListener() {
        // The extended areas forward to the real buttons with performClick, so each direction has
        // a single handler.
        findViewById(R.id.last_month_action_extend).setOnClickListener(view -> {
            lastMonthAction.performClick();
        });
        // Previous calls toggleMonthAction(true), which disables both previous controls and
        // enables both next controls; the next button does the reverse with false.
        this.lastMonthAction.setOnClickListener(view -> {
            showLastMonth();
            toggleMonthAction(true);
        });
        findViewById(R.id.next_month_action_extend).setOnClickListener(view -> {
            nextMonthAction.performClick();
        });
        this.nextMonthAction.setOnClickListener(view -> {
            showNextMonth();
            toggleMonthAction(false);
        });
        dateViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Rebuilds the month for the new page: position 10003 gives addMonths(base, 3),
                // three months past the default date, and both the caption and onDateSelected
                // receive it. This also runs when setSelectDay, showLastMonth or showNextMonth
                // change the page.
                CalendarDate base = new CalendarDate(0, 0, 0, 7, null);
                CalendarDate calendarDateAdd = CalendarUtils.INSTANCE.addMonths(base, position - 10000);
                setupTimeTipView(calendarDateAdd);

                CalendarDateListener dateListener = klDateListener;
                if (dateListener != null) {
                    dateListener.onDateSelected(calendarDateAdd);
                }
            }

            @Override
            public void onPageScrollStateChanged(int scrollState) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
        });
        // The switch flips layout according to the state field, so a state set through setState
        // decides which way the next tap goes.
        this.monthWeekSwitch.setOnClickListener(view -> {
            if (getState() == KlCalendarState.MONTH) {
                changeToWeekStyle();
            } else {
                changeToMonthStyle();
            }
        });
    }

    /**
     * The adapter, divider, tip, icon and state field are all updated before stateListener is
     * called, so the listener sees MONTH from getState.
     */
    public final void changeToMonthStyle() {
        CalendarPagerAdapter dateAdapter = this.dateAdapter;
        if (dateAdapter != null) {
            dateAdapter.changeToMonthStyle();
        }
        View month_tip_calendar_divider = findViewById(R.id.month_tip_calendar_divider);
        Intrinsics.checkNotNullExpressionValue(month_tip_calendar_divider, "month_tip_calendar_divider");
        month_tip_calendar_divider.setVisibility(View.VISIBLE);
        this.monthTipContainer.setVisibility(View.VISIBLE);
        this.monthWeekSwitch.setImageResource(2131232063);
        KlCalendarState state = KlCalendarState.MONTH;
        this.state = state;
        CalendarStateListener calendarStateListener = this.stateListener;
        if (calendarStateListener != null) {
            calendarStateListener.onKlCalendarViewStateChanged(this, state);
        }
    }

    /**
     * Mirror of changeToMonthStyle: hides the divider and month tip, swaps the icon and stores
     * WEEK before notifying stateListener.
     */
    public final void changeToWeekStyle() {
        CalendarPagerAdapter dateAdapter = this.dateAdapter;
        if (dateAdapter != null) {
            dateAdapter.changeToWeekStyle();
        }
        View month_tip_calendar_divider = findViewById(R.id.month_tip_calendar_divider);
        Intrinsics.checkNotNullExpressionValue(month_tip_calendar_divider, "month_tip_calendar_divider");
        month_tip_calendar_divider.setVisibility(View.GONE);
        this.monthTipContainer.setVisibility(View.GONE);
        this.monthWeekSwitch.setImageResource(2131232064);
        KlCalendarState state = KlCalendarState.WEEK;
        this.state = state;
        CalendarStateListener calendarStateListener = this.stateListener;
        if (calendarStateListener != null) {
            calendarStateListener.onKlCalendarViewStateChanged(this, state);
        }
    }

    /**
     * Returns early when nothing is selected so no refresh is triggered; otherwise clears the
     * shared selection and calls notifyDataSetChanged so the adapter can refresh its pages.
     */
    public final void clearSelectDay() {
        if (KlCalendarPageView.Companion.getSelectDate() == null) {
            return;
        }
        KlCalendarPageView.Companion.setSelectDate(null);
        PagerAdapter pagerAdapter = this.dateAdapter;
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Offset in months from the zero page: page 9998 gives -2.
     */
    public final int getMonthOffset() {
        return this.dateViewPager.getCurrentItem() - 10000;
    }

    public final KlCalendarState getState() {
        return this.state;
    }

    public final CalendarStateListener getStateListener() {
        return this.stateListener;
    }

    @Override // android.view.ViewGroup, android.view.View
    public void onDetachedFromWindow() {
        // The selection is static in the companion, so it is cleared here to keep it from carrying
        // over into the next calendar shown.
        KlCalendarPageView.Companion.setSelectDate(null);
        super.onDetachedFromWindow();
    }

    /**
     * Passes the list straight to the adapter; the constructor always creates the adapter, so the
     * null check only matters before initCalendar runs.
     */
    public final void setEnableDates(List<CalendarDate> list) {
        CalendarPagerAdapter dateAdapter = this.dateAdapter;
        if (dateAdapter != null) {
            dateAdapter.setEnableDates(list);
        }
    }

    public final void setKlDateListener(CalendarDateListener calendarDateListener) {
        this.klDateListener = calendarDateListener;
    }

    public final void setSelectDay(CalendarDate calendarDate) {
        boolean z = true;
        // Both dates are pinned to day 1 so only year and month count. The offset is year
        // difference × 12 plus month difference: choosing month 2 of the next year while the
        // current month is 11 gives 12 + 2 − 11 = 3, so page 10003.
        CalendarDate selectMonth = new CalendarDate(calendarDate.year, calendarDate.month, 1);
        CalendarUtils calendarUtils = CalendarUtils.INSTANCE;
        CalendarDate currentMonth = new CalendarDate(calendarUtils.getCurrentYear(), calendarUtils.getCurrentMonth(), 1);
        // 所选月份相对当前月份的偏移
        int monthOffset = 0;
        if (selectMonth.year != currentMonth.year) {
            monthOffset = (selectMonth.year - currentMonth.year) * 12;
        }
        if (selectMonth.month != currentMonth.month) {
            monthOffset = monthOffset + selectMonth.month - currentMonth.month;
        }

        // The selection is written to the shared companion before the pager moves.
        KlCalendarPageView.Companion.setSelectDate(calendarDate);
        // Offset 0 calls toggleMonthAction(false), which enables previous and disables next; any
        // other offset, past months included, enables next and disables previous.
        if (monthOffset == 0) {
            z = false;
        }
        toggleMonthAction(z);
        this.dateViewPager.setCurrentItem(monthOffset + 10000);
    }

    public final void setState(KlCalendarState state) {
        this.state = state;
    }

    public final void setStateListener(CalendarStateListener stateListener) {
        this.stateListener = stateListener;
    }

    /**
     * Caption is the year, then 年, then the month, then 月, using CalendarDate's month value as
     * stored with no adjustment.
     */
    public final void setupTimeTipView(CalendarDate calendarDate) {
        TextView textView = this.timeTipView;
        StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
        String format = String.format("%s年%s月",
                Arrays.copyOf(new Object[]{Integer.valueOf(calendarDate.year), Integer.valueOf(calendarDate.month)}, 2));
        Intrinsics.checkNotNullExpressionValue(format, "java.lang.String.format(format, *args)");
        textView.setText(format);
    }

    /**
     * Moves one page back; the pager's onPageSelected listener then updates the caption and
     * notifies klDateListener.
     */
    public final void showLastMonth() {
        ViewPager viewPager = this.dateViewPager;
        viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
    }

    public final void showNextMonth() {
        ViewPager viewPager = this.dateViewPager;
        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
    }

    /**
     * z true enables both next controls and disables both previous ones; z false does the
     * opposite, so only one direction is active at a time.
     */
    public final void toggleMonthAction(boolean z) {
        View last_month_action_extend = findViewById(R.id.last_month_action_extend);
        Intrinsics.checkNotNullExpressionValue(last_month_action_extend, "last_month_action_extend");
        last_month_action_extend.setEnabled(!z);
        this.lastMonthAction.setEnabled(!z);
        View next_month_action_extend = findViewById(R.id.next_month_action_extend);
        Intrinsics.checkNotNullExpressionValue(next_month_action_extend, "next_month_action_extend");
        next_month_action_extend.setEnabled(z);
        this.nextMonthAction.setEnabled(z);
    }
}
