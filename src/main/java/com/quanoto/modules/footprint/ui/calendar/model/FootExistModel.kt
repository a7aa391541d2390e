package com.quanoto.modules.footprint.ui.calendar.model

import java.io.Serializable

/**
 * 是否有足迹的model
 */
data class FootExistModel(
        var apiDowngradeMsg: String? = null,
        var dateList: MutableList<CalendarDate>? = null
) : Serializable
