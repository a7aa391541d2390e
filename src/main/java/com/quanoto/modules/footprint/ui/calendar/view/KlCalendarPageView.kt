/*
 * Renders one month of a calendar as a seven-column grid and lets the user pick days in it.
 * setupWithOffset builds a 42-cell date list for the month, and it must run before changeState.
 * changeState copies either the month's cells or a single week's into showDates, resizes a parent
 * ViewPager and refreshes the adapter. The adapter binds only showDates, while setEnableDates
 * marks the same date objects, so a later notifyDataSetChanged shows the marks. The current
 * selection lives in a companion field, so every page view reads and writes the same one.
 */
package com.quanoto.modules.footprint.ui.calendar.view

import android.content.Context
import androidx.viewpager.widget.ViewPager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import com.quanoto.R
import com.quanoto.base.util.ColorUtils
import app.util.DensityUtils
import com.quanoto.modules.footprint.ui.calendar.model.CalendarDate
import com.quanoto.modules.footprint.ui.calendar.model.KlCalendarState
import com.quanoto.modules.footprint.ui.calendar.util2.CalendarDateUtils
import com.quanoto.modules.track.click.ClickTracker
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented

import java.util.Calendar

class KlCalendarPageView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private val recyclerView: RecyclerView = RecyclerView(context)
    /**
     * Holds 42 cells after setup: the leading days of the previous month, the whole month, then
     * days of the next month, each keeping its monthType.
     */
    private val monthDates: ArrayList<CalendarDate> = ArrayList()
    /**
     * Subset of monthDates that the adapter shows; it holds the same objects, so flag changes made
     * on monthDates appear here too.
     */
    private val showDates: ArrayList<CalendarDate> = ArrayList()
    private var state: KlCalendarState = KlCalendarState.MONTH

    private var seedDate: CalendarDate? = null

    private var dateAdapter: CalendarDateAdapter? = null
    private var klDaySelectListener: DaySelectListener? = null
    /**
     * monthDayFirstIndex is the index of day 1 in monthDates; monthDayLastIndex is one past the
     * month's last day and is used as an exclusive end.
     */
    private var monthDayFirstIndex = 0
    private var monthDayLastIndex = 0

    init {
        recyclerView.overScrollMode = RecyclerView.OVER_SCROLL_NEVER
        // Width matches the parent and height wraps the grid, so the number of rows decides the
        // height.
        addView(recyclerView, LayoutParams(-1, -2))
    }

    fun setupWithOffset(state: KlCalendarState, calendarOffset: Int, l: DaySelectListener?) {
        this.state = state
        klDaySelectListener = l
        // Shifts by calendarOffset - 10000 months, so an offset of 10000 passes a shift of 0 and
        // each step away from it moves one month.
        setupMonthDates(CalendarDateUtils.shiftMonth(
                CalendarDate(), calendarOffset - 10000))
        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        dateAdapter = CalendarDateAdapter()
        recyclerView.adapter = dateAdapter
        // Seven columns, one per weekday, so every seven items form one row.
        recyclerView.layoutManager = GridLayoutManager(context, 7)
    }

    // 日期类型：-1 上个月，0 当前月，1 下个月
    private fun setupMonthDates(calendarData: CalendarDate) {
        seedDate = calendarData
        monthDates.clear()
        showDates.clear()

        //当前月第一天所在周的第一天
        val monthStart = CalendarDate(calendarData.year, calendarData.month, 1)
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so offset - 1 days of the previous
        // month fill the first row; a month starting on Wednesday gives 4, three leading cells and
        // monthDayFirstIndex 3.
        val offset = CalendarDateUtils.toCalendar(CalendarDate(monthStart.year, monthStart.month, 1))[Calendar.DAY_OF_WEEK]
        monthDayFirstIndex = offset - 1
        val weekStartCal = CalendarDateUtils.toCalendar(monthStart)
        // Steps back to the Sunday of that week before the leading cells are filled.
        weekStartCal.add(Calendar.DAY_OF_MONTH, -offset + 1)
        var a = 0
        while (a < offset - 1) {
            monthDates.add(CalendarDateUtils.toDate(
                    weekStartCal, -1))
            weekStartCal.add(Calendar.DAY_OF_MONTH, 1)
            a++
        }

        //当前月的天数

        val nextMonthStart = CalendarDateUtils.toCalendar(CalendarDate(monthStart.year, monthStart.month + 1, 1))
        val nextMonthMillis = nextMonthStart.timeInMillis
        nextMonthStart.add(Calendar.MONTH, -1)
        // The month's length is read after stepping back one month from the next month's first
        // day.
        val monthDays: Int = nextMonthStart.getActualMaximum(Calendar.DAY_OF_MONTH)
        // With three leading cells and 31 days this is 34.
        monthDayLastIndex = monthDayFirstIndex + monthDays

        val buildStart = CalendarDateUtils.toCalendar(monthStart)
        for (i in 0 until monthDays) {
            monthDates.add(CalendarDateUtils.toDate(buildStart, 0))
            buildStart.add(Calendar.DAY_OF_MONTH, 1)
        }

        //下一月的天数

        val nextDays = 6 * 7 - monthDates.size
        // Starts from the month's last day so that each add before toDate yields the following
        // day.
        val buildEnd = CalendarDateUtils.toCalendar(CalendarDate(monthStart.year, monthStart.month, monthDays))
        if (nextDays > 0) {
            for (i in 1..nextDays) {
                buildEnd.add(Calendar.DAY_OF_MONTH, 1)
                monthDates.add(CalendarDateUtils.toDate(buildEnd, 1))
            }
        }
    }

    fun changeState(state: KlCalendarState) {
        this.state = state
        showDates.clear()
        if (this.state == KlCalendarState.MONTH) {
            // Month state drops the trailing next-month cells and keeps indexes 0 until
            // monthDayLastIndex, so 34 cells give five rows.
            val endIndex = if (monthDates.size < monthDayLastIndex) monthDates.size else monthDayLastIndex
            showDates.addAll(
                    monthDates.subList(0, endIndex)
            )
        } else {
            // Week state centers on the row holding the selection if it is in this month, else on
            // seedDate, which requires setupWithOffset to have run.
            var index = -1
            var offset = 0
            if (selectDate != null) {
                index = monthDates.indexOf(selectDate!!)
                offset = CalendarDateUtils.getWeekOffset(selectDate!!)
            }
            if (index < 0) {
                index = monthDates.indexOf(seedDate!!)
                offset = CalendarDateUtils.getWeekOffset(seedDate!!)
            }
            // index - offset is taken as the first cell of that week, and the slice holds at most
            // seven cells.
            val endIndex = if (index - offset + 7 < monthDates.size) index - offset + 7 else monthDates.size
            showDates.addAll(
                    monthDates.subList(index - offset, endIndex)
            )
        }
        changeParentHeight(showDates.size)
        dateAdapter?.notifyDataSetChanged()
    }

    private fun changeParentHeight(items: Int) {
        // Only a ViewPager parent is resized; any other parent keeps its height.
        if (parent is ViewPager) {
            // Rows are items divided by 7, rounded up, at 50dp each: 34 items give 4 + 1 = 5 rows,
            // and 7 items give one row.
            val a = items / 7
            val b = if (items % 7 != 0) 1 else 0
            val height = (a + b) * DensityUtils.dpToPx(50)
            val l = (parent as ViewPager).layoutParams
            l.height = height
        }
    }

    /**
     * Does not refresh the adapter; call notifyDataSetChanged afterwards to show the marks.
     */
    fun setEnableDates(enableDates: List<CalendarDate>) {
        if (monthDates.isNotEmpty()) {
            for (date in monthDates) {
                // indexOf compares with equals, so a match needs an equal CalendarDate rather than
                // the same object; dates missing from enableDates become not enabled.
                val index = enableDates.indexOf(date)
                val ca = if (index >= 0) enableDates.getOrNull(index) else null
                date.isEnabled = ca?.isEnabled == true
            }
        }
    }

    fun notifyDataSetChanged() {
        dateAdapter?.notifyDataSetChanged()
    }

    inner class CalendarDateAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder?>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val v = LayoutInflater.from(context).inflate(R.layout.view_kl_day_view, null)
            return CalendarDateHoler(v)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val holer = holder as CalendarDateHoler
            val date = showDates[position]

            //月状态但非当前月
            val isMonthState = state == KlCalendarState.MONTH
            val inMonth = date.monthType == 0
            // In month state, cells outside the month stay in the grid as invisible, unclickable
            // spacers, so day 1 keeps its weekday column.
            if (isMonthState && !inMonth) {
                holer.itemView.visibility = View.INVISIBLE
                holer.itemView.isClickable = false
            } else {
                holer.itemView.isClickable = true
                holer.itemView.visibility = View.VISIBLE

                holer.todayView.visibility = if (date.isToday && inMonth) View.VISIBLE else View.INVISIBLE

                holer.markView.visibility = if (date.isEnabled) View.VISIBLE else View.INVISIBLE
                // Selection and today highlights only show for days inside the month.
                holer.selectView.visibility = if (date == selectDate && inMonth) View.VISIBLE else View.INVISIBLE
                when (date.monthType) {
                    0 -> {
                        holer.dateText.text = date.day.toString()
                        // Selected and today cells share one text color; enabled days and all
                        // other days both use the dark grey resource.
                        when {
                            date == selectDate -> {
                                holer.dateText.setTextColor(-0x1)
                            }
                            date.isToday -> {
                                holer.dateText.setTextColor(-0x1)
                            }
                            date.isEnabled -> {
                                holer.dateText.setTextColor(ColorUtils.getColor(R.color.black_333333))
                            }
                            else -> {
                                holer.dateText.setTextColor(ColorUtils.getColor(R.color.black_333333))
                            }
                        }
                    }
                    else -> {
                        holer.dateText.setTextColor(ColorUtils.getColor(R.color.black_333333))
                        holer.dateText.text = date.day.toString()
                    }
                }
                // A new listener on each bind ties the click to the date now shown in this cell.
                holer.itemView.setOnClickListener(holer.DayClickListener(date))
            }
        }

        override fun getItemCount(): Int {
            return showDates.size
        }

    }

    inner class CalendarDateHoler(view: View) : RecyclerView.ViewHolder(view) {
        val todayView: View = view.findViewById(R.id.date_today)
        val selectView: View = view.findViewById(R.id.date_select)
        val dateText: TextView = view.findViewById(R.id.date_text)
        val markView: View = view.findViewById(R.id.date_mark)

        inner class DayClickListener(private val date: CalendarDate) : View.OnClickListener {
            @AutoDataInstrumented
            override fun onClick(v: View?) {
                ClickTracker.trackClick(v)
                // Tapping a day without the enabled flag only reports it through onDaySelected and
                // leaves the selection unchanged.
                if (!date.isEnabled) {
                    klDaySelectListener?.onDaySelected(date)
                } else if (date !== selectDate) {
                    dateAdapter?.notifyDataSetChanged()
                    // The listener receives the previous selection, which may be null, before
                    // selectDate is replaced.
                    klDaySelectListener?.onRangeSelected(selectDate, date)
                    selectDate = date
                }
            }
        }

    }

    companion object {
        /**
         * Shared by every KlCalendarPageView instance, so a selection made on one page is seen by
         * all the others.
         */
        var selectDate: CalendarDate? = null
    }
}
