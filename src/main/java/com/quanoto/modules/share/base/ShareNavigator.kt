/*
 * Groups navigation entry points, each taking a Context and an optional extra string, with one
 * tracking call for the commission share window. Methods marked @JvmStatic can be called from Java
 * as static methods; the others are reached there through ShareNavigator.INSTANCE.
 */
package com.quanoto.modules.share.base

import android.content.Context
import com.quanoto.modules.track.ExposureAction
import com.quanoto.modules.track.TrackHelper

object ShareNavigator {
    @JvmStatic
    fun openMemberCenter(context: Context, extra: String?) {

    }

    @JvmStatic
    fun openVipPage(context: Context, extra: String?) {

    }

    @JvmStatic
    fun openCouponPage(context: Context, extra: String?) {

    }

    @JvmStatic
    fun openGoodsDetail(context: Context, extra: String?, goodsId: String) {

    }

    fun openOrderPage(context: Context, extra: String?) {

    }

    fun openCartPage(context: Context, extra: String?) {

    }

    fun openBrandPage(context: Context, extra: String?) {

    }

    fun openSearchPage(context: Context, extra: String?) {

    }

    fun openActivityPage(context: Context, extra: String?) {

    }

    fun openCategoryPage(context: Context, extra: String?) {

    }

    fun openLivePage(context: Context, extra: String?) {

    }

    fun openShareDialog(context: Context, previewUrl: String?, extra: String?) {

    }

    fun openTopicPage(context: Context, url: String?, extra: String?) {

    }

    fun openUserPage(context: Context, previewUrl: String?, extra: String?) {

    }

    fun openStorePage(context: Context, previewUrl: String?, extra: String?) {

    }

    fun openHomePage(context: Context, extra: String?) {

    }

    fun openFeedbackPage(context: Context, previewUrl: String?, extra: String?) {

    }

    fun openReportPage(context: Context, previewUrl: String?, extra: String?) {

    }

    fun openSettingsPage(context: Context, previewUrl: String?, extra: String?) {

    }

    fun openAccountPage(context: Context, previewUrl: String?, extra: String?) {

    }

    fun openMessagePage(context: Context, previewUrl: String?, extra: String?) {

    }

    /**
     * Exposure of the commission share window; scm identifies the commission shown.
     */
    @JvmStatic
    fun trackCommissionExposure(context: Context, scm: String?) {
        // The builder chain sets the block name "share_commission" and the given scm, which may be
        // null; commit returns the finished action.
        val action = ExposureAction().startBuild()
            .buildUTBlock("share_commission")
            .buildUTScm(scm)
            .commit()
        // The same context passed in by the caller is given to TrackHelper along with the built
        // action.
        TrackHelper.trackAction(context, action)
    }
}
