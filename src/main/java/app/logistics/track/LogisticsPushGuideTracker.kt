/*
 * Reports clicks on the push-guide popup of the logistics tracking page. Both click methods build
 * a UT click action from the order id, a fixed page and block, and a position label, then hand it
 * to TrackHelper with the caller's context.
 */
package app.logistics.track

import android.content.Context
import com.quanoto.modules.track.BaseAction
import com.quanoto.modules.track.TrackHelper
import com.quanoto.modules.track.ut.UTClickAction

object LogisticsPushGuideTracker {
    /**
     * 引导开启推送弹框展现
     */
    fun trackShow(context: Context, orderId: String?) {
    }
    /**
     * 引导开启推送弹框“好的”按钮点击
     */
    fun trackClickConfirm(context: Context, orderId: String?) {
        val action: BaseAction = UTClickAction()
            .startBuild()
            .buildActionType("点击")
            .buildID(orderId)
            .buildCurrentPage("LogisticsTrackPage")
            .buildUTBlock("guide_to_open_push_popup")
            .builderUTPosition("好的")
            .commit()
        // The action is committed before it is sent; the two click methods differ only in the
        // label passed to builderUTPosition.
        TrackHelper.trackAction(context, action)
    }

    /**
     * 关闭按钮点击
     */
    fun trackClickClose(context: Context, orderId: String?) {
        val action: BaseAction = UTClickAction()
            .startBuild()
            .buildActionType("点击")
            .buildID(orderId)
            .buildCurrentPage("LogisticsTrackPage")
            .buildUTBlock("guide_to_open_push_popup")
            .builderUTPosition("关闭")
            .commit()
        TrackHelper.trackAction(context, action)
    }
}
