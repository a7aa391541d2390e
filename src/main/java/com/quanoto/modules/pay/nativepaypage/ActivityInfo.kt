package com.quanoto.modules.pay.nativepaypage

import java.io.Serializable

/**
 * 营销活动信息
 */

data class ActivityInfo @JvmOverloads constructor(
    var sourceChannel: String? = null,
    var activityDetail: String? = null,
    var activityText: String? = null
) : Serializable
