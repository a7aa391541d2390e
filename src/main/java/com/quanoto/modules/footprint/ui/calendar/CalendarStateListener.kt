package com.quanoto.modules.footprint.ui.calendar

import com.quanoto.modules.footprint.ui.calendar.model.KlCalendarState

/** Hears the footprint calendar switch between its week and month styles. */
interface CalendarStateListener {
    fun onKlCalendarViewStateChanged(calendarView: KlCalendarView, state: KlCalendarState)
}
