package com.quanoto.modules.footprint.ui.calendar.model

import java.io.Serializable
import java.util.Calendar

/**
 * One day of the footprint calendar: year, month (1-12) and day of month; today by default.
 * Two dates are equal when they name the same day. monthType tells a day of the shown month (0)
 * from one of the month before (-1) or after (1); isEnabled marks a day with footprints.
 */
data class CalendarDate(
        var year: Int = Calendar.getInstance().get(Calendar.YEAR),
        var month: Int = Calendar.getInstance().get(Calendar.MONTH) + 1,
        var day: Int = Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
) : Serializable {
    @Transient
    var monthType: Int = 0
    var isEnabled: Boolean = true
    @Transient
    var isToday: Boolean = false
}
