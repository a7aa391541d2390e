/*
 * Supplies a ViewPager with calendar pages built on demand for any position, and keeps the page on
 * screen in step with a display mode (month or week) and a list of selectable dates.
 * instantiateItem builds a KlCalendarPageView from the current mode, its position and a listener
 * that forwards day selections. setPrimaryItem stores that page in calendarPageView and pushes the
 * dates and mode to it. The mode switches and replaceEnableDates update the adapter's fields first
 * and then push to the stored page if there is one, so pages built later take the new values at
 * creation.
 */
package com.quanoto.modules.footprint.ui.calendar.view;

import android.content.Context;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.quanoto.modules.footprint.ui.calendar.model.KlCalendarState;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.modules.footprint.ui.calendar.model.CalendarDate;

import java.util.ArrayList;
import java.util.List;

public final class KlDateAdapter extends PagerAdapter {

    public final Context context;
    public final DaySelectListener dateSelectListener;
    /**
     * Mode given to each newly built page and applied again whenever a page becomes primary.
     */
    public KlCalendarState calendarState;
    public ArrayList<CalendarDate> enableDates;
    /**
     * Page the pager last made primary; it stays null until setPrimaryItem receives a
     * KlCalendarPageView, and until then mode and date changes only update the fields.
     */
    public KlCalendarPageView calendarPageView;
    static {
        ReportUtil.addClassCallTime(236664019);
    }

    public KlDateAdapter(Context context, DaySelectListener dateSelectListener, KlCalendarState initialState) {
        this.context = context;
        this.dateSelectListener = dateSelectListener;
        calendarState = initialState;
        enableDates = new ArrayList<CalendarDate>();
    }

    /**
     * 月份展开
     */
    public final void switchToMonth() {
        calendarState = KlCalendarState.MONTH;
        KlCalendarPageView klCalendarPageView = calendarPageView;
        if (klCalendarPageView != null) {
            klCalendarPageView.changeState(calendarState);
        }
    }

    /**
     * 周模式
     */
    public final void switchToWeek() {
        calendarState = KlCalendarState.WEEK;
        KlCalendarPageView klCalendarPageView = calendarPageView;
        if (klCalendarPageView != null) {
            klCalendarPageView.changeState(calendarState);
        }
    }

    /**
     * Integer.MAX_VALUE pages let the pager scroll almost without end; each position is passed to
     * its page as the offset.
     */
    @Override
    public int getCount() {
        //最大值
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so an identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * 更新可选日期并刷新当前页
     */
    public final void replaceEnableDates(List<CalendarDate> dates) {
        // A null list makes addAll throw NullPointerException, after clear has already emptied the
        // current dates.
        enableDates.clear();
        enableDates.addAll(dates);

        KlCalendarPageView klCalendarPageView = calendarPageView;
        if (klCalendarPageView != null) {
            klCalendarPageView.setEnableDates(enableDates);
        }

        KlCalendarPageView klCalendarPageView2 = calendarPageView;
        if (klCalendarPageView2 != null) {
            klCalendarPageView2.notifyDataSetChanged();
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        KlCalendarPageView klCalendarPageView = new KlCalendarPageView(context);
        klCalendarPageView.setupWithOffset(
                calendarState,
                position,
                new DaySelectListener() {
                    @Override
                    public void onRangeSelected(CalendarDate startDate, CalendarDate endDate) {
                        // The adapter's listener is read at selection time, and the call is
                        // skipped when it is null.
                        DaySelectListener listener = dateSelectListener;
                        if (listener != null) {
                            listener.onRangeSelected(startDate, endDate);
                        }
                    }

                    @Override
                    public void onDaySelected(CalendarDate date) {
                        DaySelectListener listener = dateSelectListener;
                        if (listener != null) {
                            listener.onDaySelected(date);
                        }
                    }
        });

        klCalendarPageView.setEnableDates(enableDates);
        container.addView(klCalendarPageView, new ViewPager.LayoutParams());
        return klCalendarPageView;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // Only pages of the type this adapter creates are stored; the dates are pushed to the page
        // before the mode change.
        if (object instanceof KlCalendarPageView) {
            calendarPageView = (KlCalendarPageView) object;
            KlCalendarPageView klCalendarPageView = calendarPageView;
            if (klCalendarPageView != null) {
                klCalendarPageView.setEnableDates(enableDates);
            }

            KlCalendarPageView klCalendarPageView2 = calendarPageView;
            if (klCalendarPageView2 != null) {
                klCalendarPageView2.changeState(calendarState);
            }
        }
    }
}
