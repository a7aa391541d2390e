/*
 * A serializable holder for one promotion banner icon's display fields and tracking info; every
 * property is nullable and defaults to null.
 */
package com.quanoto.modules.personalcenter.model

import com.quanoto.modules.track.model.UTTrackInfoModel
import com.taobao.codetrack.sdk.util.ReportUtil
import java.io.Serializable

class PromotionBannerIconModel(
        var scmInfo: String? = null,
        var trackInfo: UTTrackInfoModel? = null,
        var promotionImg: String? = null,
        var title: String? = null,
        var titleColor: String? = null,
        var linkUrl: String? = null,
        var benefit: String? = null,
        var benefitBgImg: String? = null,
        var iconBgColor: String? = null
) : Serializable {
    companion object {
        /**
         * Runs once at class initialization, passing a fixed id to ReportUtil.
         */
        init {
            ReportUtil.addClassCallTime(-1180394006)
        }
    }
}
