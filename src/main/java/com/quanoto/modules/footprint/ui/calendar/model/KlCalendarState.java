/*
 * Lists the calendar's two display modes: a whole month or a single week.
 */
package com.quanoto.modules.footprint.ui.calendar.model;

public enum KlCalendarState {
    MONTH,
    WEEK
}
