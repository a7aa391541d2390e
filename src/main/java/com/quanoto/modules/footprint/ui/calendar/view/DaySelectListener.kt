package com.quanoto.modules.footprint.ui.calendar.view

import com.quanoto.modules.footprint.ui.calendar.model.CalendarDate

/** Hears a calendar page: a day without footprints tapped, or the selection moved from one day to another. */
interface DaySelectListener {
    fun onDaySelected(calendarDate: CalendarDate)

    fun onRangeSelected(date: CalendarDate?, finalDate: CalendarDate)
}
