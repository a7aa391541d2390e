/*
 * Shows a calendar header and a ViewPager of month or week pages. Page index 10000 stands for the
 * month of a freshly built CalendarDate, and every other page is that many months away from it.
 * Arrow clicks, page changes and the month/week switch all go through the pager and the
 * KlDateAdapter, which renders the pages. The selected day lives in the static
 * KlCalendarPageView.selectDate, which all pages read. Because of this, the view clears it on
 * detach so a later instance does not inherit it.
 */
package com.quanoto.modules.footprint.ui.calendar

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.quanoto.res.AppResources
import com.quanoto.modules.footprint.ui.calendar.model.CalendarDate
import com.quanoto.modules.footprint.ui.calendar.model.KlCalendarState
import com.quanoto.modules.footprint.ui.calendar.util2.CalendarDateUtils
import com.quanoto.modules.footprint.ui.calendar.view.DaySelectListener
import com.quanoto.modules.footprint.ui.calendar.view.KlCalendarPageView
import com.quanoto.modules.footprint.ui.calendar.view.KlDateAdapter
import com.quanoto.modules.track.click.ClickTracker
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented
import com.taobao.codetrack.sdk.util.ReportUtil

class KlCalendarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Created in initCalendar, so it is non-null for the view's whole life after construction.
     */
    private var dateAdapter: KlDateAdapter? = null

    private val monthTipContainer: View

    private val monthWeekSwitch: ImageView

    private val lastMonthAction: View

    private val nextMonthAction: View

    private val timeTipView: TextView

    private val dateViewPager: ViewPager

    /**
     * Starts as WEEK and is handed to the adapter once, at construction. Assigning it from outside
     * only changes the field. The views and adapter change only through changeToMonthStyle or
     * changeToWeekStyle.
     */
    var state =
        KlCalendarState.WEEK

    private var klDateListener: CalendarDateListener? = null
    var stateListener: CalendarStateListener? = null

    private companion object {
        init {
            ReportUtil.addClassCallTime(1803608289)
        }
    }

    init {
        // The layout has to be inflated before any findViewById below, or the lookups return
        // nothing for the non-null fields.
        View.inflate(context, AppResources.LayoutRes.view_kl_calendar, this)
        monthTipContainer = findViewById(AppResources.IdRes.month_tip_container)
        lastMonthAction = findViewById(AppResources.IdRes.last_month_action)
        timeTipView = findViewById(AppResources.IdRes.time_tip)
        nextMonthAction = findViewById(AppResources.IdRes.next_month_action)
        dateViewPager = findViewById(AppResources.IdRes.date_view_pager)
        monthWeekSwitch = findViewById(AppResources.IdRes.month_week_switch)

        val nextActionExtend = findViewById<View>(AppResources.IdRes.next_month_action_extend)
        // The pager opens on the current month, so moving forward starts disabled. The month tip
        // starts hidden to match the initial WEEK state.
        nextActionExtend.isEnabled = false
        nextMonthAction.isEnabled = false
        monthTipContainer.visibility = View.GONE

        // initCalendar runs before initListener, so the adapter is already attached when the
        // page-change listener is registered.
        initCalendar()
        initListener()
    }

    private fun initListener() {
        // The wider extend areas add no logic of their own. They forward the tap to the arrow view
        // with performClick, so the arrow's handler and its enabled state decide what happens.
        findViewById<View>(AppResources.IdRes.last_month_action_extend).setOnClickListener(object :
            View.OnClickListener {
            @AutoDataInstrumented
            override fun onClick(v: View?) {
                ClickTracker.trackClick(v)
                lastMonthAction.performClick()
            }

        })
        lastMonthAction.setOnClickListener(object : View.OnClickListener {
            @AutoDataInstrumented
            override fun onClick(p0: View?) {
                ClickTracker.trackClick(p0)
                showLastMonth()
                // With true, toggleMonthAction disables the backward arrows and enables the
                // forward ones. A back click from page 10000 therefore leaves only forward
                // available.
                toggleMonthAction(true)
            }
        })
        findViewById<View>(AppResources.IdRes.next_month_action_extend).setOnClickListener(object :
            View.OnClickListener {
            @AutoDataInstrumented
            override fun onClick(v: View?) {
                ClickTracker.trackClick(v)
                nextMonthAction.performClick()
            }

        })
        nextMonthAction.setOnClickListener(object : View.OnClickListener {
            @AutoDataInstrumented
            override fun onClick(p0: View?) {
                ClickTracker.trackClick(p0)
                showNextMonth()
                // With false, the forward arrows are disabled and the backward ones enabled again.
                toggleMonthAction(false)
            }
        })
        dateViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // Turns the page index back into a month. For example, page 9998 gives an offset
                // of -2, so the title and listener get the month two before now. Swipes reach this
                // callback too, not only arrow clicks.
                val calendarDate =
                    CalendarDateUtils.shiftMonth(CalendarDate(), (position - 10000))
                setupTimeTipView(calendarDate)
                klDateListener?.onMonthChanged(calendarDate)
            }
        })
        monthWeekSwitch.setOnClickListener(object : View.OnClickListener {
            @AutoDataInstrumented
            override fun onClick(v: View?) {
                ClickTracker.trackClick(v)
                // Any state other than MONTH, which today means WEEK, opens month style.
                if (state == KlCalendarState.MONTH) {
                    changeToWeekStyle()
                } else {
                    changeToMonthStyle()
                }
            }
        })
    }

    fun setKlDateListener(klDateListener: CalendarDateListener?) {
        this.klDateListener = klDateListener
    }

    fun setEnableDates(enableDates: List<CalendarDate>) {
        dateAdapter?.replaceEnableDates(enableDates)
    }

    /**
     * Switches the adapter first, then shows the divider and month tip, updates the icon and
     * state, and tells stateListener last, so the listener sees the new state.
     */
    fun changeToMonthStyle() {
        dateAdapter?.switchToMonth()
        val dividerView = findViewById<View>(AppResources.IdRes.month_tip_calendar_divider)
        dividerView.visibility = View.VISIBLE
        monthTipContainer.visibility = View.VISIBLE
        monthWeekSwitch.setImageResource(AppResources.DrawableRes.ic_calendar_close)
        state = KlCalendarState.MONTH
        stateListener?.onKlCalendarViewStateChanged(this, state)
    }

    fun getMonthOffset(): Int {
        // Gives 0 on the starting month and negative numbers for earlier months, matching the
        // offset used in onPageSelected.
        return dateViewPager.currentItem - 10000
    }

    fun changeToWeekStyle() {
        dateAdapter?.switchToWeek()
        val dividerView = findViewById<View>(AppResources.IdRes.month_tip_calendar_divider)
        dividerView.visibility = View.GONE
        monthTipContainer.visibility = View.GONE
        monthWeekSwitch.setImageResource(AppResources.DrawableRes.ic_calendar_extend)
        state = KlCalendarState.WEEK
        stateListener?.onKlCalendarViewStateChanged(this, state)
    }

    //外部月页面可能发生切换，导致被选中的item不在当前页面，提供一个同步方法，外部可以手动切换月份到被选中的item所在的月份
    fun setSelectDay(calendarDate: CalendarDate) {
        // Both dates are pinned to day 1, so only year and month count. Example: a selected date
        // in November 2023 with a current month of February 2024 gives -12 from the years plus 9
        // from the months, which is -3. That lands on page 9997.
        val startMonth = CalendarDate(calendarDate.year, calendarDate.month, 1)
        val nowMonth = CalendarDate(CalendarDateUtils.year, CalendarDateUtils.month, 1)
        var offsetMonth = 0
        if (startMonth.year != nowMonth.year) {
            offsetMonth += (startMonth.year - nowMonth.year) * 12
        }
        if (startMonth.month != nowMonth.month) {
            offsetMonth += (startMonth.month - nowMonth.month)
        }

        // The selection is set before the page changes, so the newly shown page already reads it.
        KlCalendarPageView.selectDate = calendarDate
        // Any month other than the current one disables the backward arrows and enables forward.
        // Offset 0 does the reverse.
        toggleMonthAction(offsetMonth != 0)
        dateViewPager.currentItem = 10000 + offsetMonth
    }

    override fun onDetachedFromWindow() {
        // selectDate is static and shared by all pages, so it is cleared here to stop it outliving
        // this view.
        KlCalendarPageView.selectDate = null
        super.onDetachedFromWindow()
    }

    fun clearSelectDay() {
        // Pages are redrawn only when a selection actually existed. This avoids a needless
        // notifyDataSetChanged.
        if (KlCalendarPageView.selectDate != null) {
            KlCalendarPageView.selectDate = null
            dateAdapter?.notifyDataSetChanged()
        }
    }

    private fun initCalendar() {
        val calendarDate = CalendarDate()
        setupTimeTipView(calendarDate)
        // Adapter callbacks are passed on to klDateListener. A range selection becomes
        // onDateSelected, and a single day becomes onInvalidDateClick. Both are read through the
        // field at call time, so a listener set later still receives them.
        dateAdapter =
            KlDateAdapter(context, object : DaySelectListener {
                override fun onRangeSelected(date: CalendarDate?, finalDate: CalendarDate) {
                    klDateListener?.onDateSelected(date, finalDate)
                }

                override fun onDaySelected(calendarDate: CalendarDate) {
                    klDateListener?.onInvalidDateClick(calendarDate);
                }
            }, state)
        dateViewPager.adapter = dateAdapter
        // The adapter must be set before currentItem, otherwise the pager has no pages to move to.
        dateViewPager.currentItem = 10000
    }

    private fun showLastMonth() {
        dateViewPager.currentItem = dateViewPager.currentItem - 1
    }

    private fun showNextMonth() {
        dateViewPager.currentItem = dateViewPager.currentItem + 1
    }

    private fun setupTimeTipView(calendarDate: CalendarDate) {
        // Prints the year and month fields as they are, in the form year年month月, with no zero
        // padding.
        timeTipView.text = String.format("%s年%s月", calendarDate.year, calendarDate.month)
    }

    private fun toggleMonthAction(toFirstPage: Boolean) {
        // The arrows and their extend areas are always enabled in pairs, so a tap on either area
        // behaves the same way.
        val lastMonthActionExtend = findViewById<View>(AppResources.IdRes.last_month_action_extend)
        lastMonthActionExtend.isEnabled = !toFirstPage
        lastMonthAction.isEnabled = !toFirstPage
        val nextMonthActionExtend = findViewById<View>(AppResources.IdRes.next_month_action_extend)
        nextMonthActionExtend.isEnabled = toFirstPage
        nextMonthAction.isEnabled = toFirstPage
    }


}
