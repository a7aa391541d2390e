/*
 * Receives the share-benefit response and shows the result dialog on the activity held by
 * ShareManager, but only while that activity is still alive. Success shows the proper layout and
 * opens the brand page. Error code -3 with Benefit data shows the improper layout and opens the
 * category page. Each navigation passes the scm of the current ShareCommissionWindow commission.
 */
package com.quanoto.modules.share.newarch.subsciber

import app.util.ActivityStack
import com.quanoto.modules.net.QuanotoRequestEngine
import com.quanoto.modules.share.base.ShareCommissionWindow
import com.quanoto.modules.share.base.ShareNavigator
import com.quanoto.modules.share.core.manager.ShareManager
import com.quanoto.modules.share.newarch.subsciber.ShareCommissionWorker.Benefit

class BenefitRequestCallback: QuanotoRequestEngine.ApiCallback<Benefit> {

    override fun onError(code: Int, msg: String, data: Any?) {
        // 错误码 -3 且带有收益数据时，展示不可用状态的收益弹窗
        if (code == -3 && data is Benefit) {
            // The server message is copied into the benefit so the improper layout can show it as
            // its subtitle.
            data.errorMsg = msg
            val shareManager = ShareManager.instance
            val activity = shareManager.activityRef?.get()
            if (activity != null && ActivityStack.isActivityAlive(activity)) {
                ShareCommissionWorker.showBenefit(activity, data, false)
                val data = ShareCommissionWindow.getCommission()
                ShareNavigator.openCategoryPage(activity, data?.scm)
            }
        }
    }

    override fun onSuccess2(t: Benefit?) {
        val shareManager = ShareManager.instance
        val activity = shareManager.activityRef?.get()
        if (activity != null && ActivityStack.isActivityAlive(activity) && t != null) {
            ShareCommissionWorker.showBenefit(activity, t, true)
            val data = ShareCommissionWindow.getCommission()
            ShareNavigator.openBrandPage(activity, data?.scm)
        }
    }
}
