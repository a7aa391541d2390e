package com.quanoto.modules.footprint.ui.calendar

import com.quanoto.modules.footprint.ui.calendar.model.CalendarDate

/** Hears the footprint calendar: a day with footprints picked, a day without them tapped, the month paged. */
interface CalendarDateListener {
    fun onDateSelected(previousDate: CalendarDate?, selectedDate: CalendarDate)

    fun onInvalidDateClick(date: CalendarDate)

    fun onMonthChanged(date: CalendarDate)
}
