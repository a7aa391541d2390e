package com.quanoto.modules.footprint.ui.calendar.util2

import com.quanoto.modules.footprint.ui.calendar.model.CalendarDate
import java.util.Calendar

/** Date arithmetic of the footprint calendar (CalendarDate months are 1-12). */
object CalendarDateUtils {

    /** This year. */
    val year: Int
        get() = Calendar.getInstance().get(Calendar.YEAR)

    /** This month, 1-12. */
    val month: Int
        get() = Calendar.getInstance().get(Calendar.MONTH) + 1

    /** Midnight of the date; a day or month out of range rolls over (month 13 is next January). */
    fun toCalendar(date: CalendarDate): Calendar {
        val cal = Calendar.getInstance()
        cal.clear()
        cal.set(date.year, date.month - 1, date.day)
        return cal
    }

    /** The calendar's day as a CalendarDate of the given month type, marked when it is today. */
    fun toDate(cal: Calendar, monthType: Int): CalendarDate {
        val date = CalendarDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH))
        date.monthType = monthType
        date.isToday = date == CalendarDate()
        return date
    }

    /** The same day moved by the given number of months (the first of the month when the day is past its end). */
    fun shiftMonth(date: CalendarDate, months: Int): CalendarDate {
        val cal = toCalendar(CalendarDate(date.year, date.month, 1))
        cal.add(Calendar.MONTH, months)
        val lastDay = cal.getActualMaximum(Calendar.DAY_OF_MONTH)
        cal.set(Calendar.DAY_OF_MONTH, if (date.day > lastDay) 1 else date.day)
        return toDate(cal, 0)
    }

    /** The date's column in a Sunday-first week, 0-6. */
    fun getWeekOffset(date: CalendarDate): Int {
        return toCalendar(date).get(Calendar.DAY_OF_WEEK) - 1
    }

    /** Whole days from the earlier of the two dates to the later. */
    fun daysBetween(a: CalendarDate, b: CalendarDate): Int {
        val diff = toCalendar(b).timeInMillis - toCalendar(a).timeInMillis
        return Math.abs(Math.round(diff / (24 * 60 * 60 * 1000.0)).toInt())
    }
}
