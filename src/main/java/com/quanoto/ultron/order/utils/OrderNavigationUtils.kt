/*
 * Finds an Ultron component by tag, and opens the order detail screen while recording a click
 * event and passing a skip-tracking action to that screen. openOrderDetail looks up the combined
 * order's footer among the list items. Whether a footer is found decides how much order and
 * tracking data goes into the route.
 */
package com.quanoto.ultron.order.utils

import android.content.Context
import android.text.TextUtils
import app.ui.corner.ListItem
import com.quanoto.modules.track.BaseAction
import com.quanoto.modules.track.SkipAction
import com.quanoto.modules.track.TrackHelper
import com.quanoto.modules.track.ut.UTClickAction
import com.quanoto.ultron.order.OrderDetailDynamicContainerActivity
import com.taobao.android.ultron.common.model.IDMComponent
import order.logistics.OrderItemListBuilder
import router.RouterInitializer
import router.RouteRequest

object OrderNavigationUtils {

    /**
     * 在组件列表中按 tag 查找组件
     */
    @JvmStatic
    fun findComponentByTag(tag: String, list: List<out IDMComponent>?): IDMComponent? {
        // Returns the first component whose tag equals the given tag. It returns null for a null
        // list or when nothing matches.
        if (list == null) return null
        for (component in list) {
            if (TextUtils.equals(tag, component.tag)) {
                return component
            }
        }
        return null
    }

    /**
     * 打开订单详情页
     */
    @JvmStatic
    fun openOrderDetail(
        context: Context,
        gorderId: String,
        orderId: String?,
        items: List<out ListItem>?,
        block: String?,
        position: Int?
    ) {
        val footer = OrderItemListBuilder.findGorderFooter(gorderId, orderId, items)
        // A position of -1 becomes "-" for tracking; any other value is sent as its text, e.g. 3
        // gives "3".
        val position2 = if (position == null || position != -1) position.toString() else "-"
        val skipKeys = HashMap<String, String>(4)
        skipKeys["gOrderId"] = gorderId
        // gOrderId is always in the tracking keys, but orderId is added only when one was given.
        if (orderId != null) {
            skipKeys["orderId"] = orderId
        }
        // With a footer, both the click event and the skip action carry the position and the first
        // order's scm. The route also passes order_id and the footer's merged_status.
        if (footer != null) {
            val utAction: BaseAction = UTClickAction()
                    .startBuild()
                    .buildUTBlock(block)
                    .builderUTPosition(position2)
                    .buildUTScm(footer.orderListFirst.scmInfo)
                    .buildUTKeys(skipKeys)
                    .commit()
            TrackHelper.trackAction(context, utAction)
            RouterInitializer.createRouter(context)
                    .toActivity(OrderDetailDynamicContainerActivity::class.java)
                    .putExtra<RouteRequest>("gorder_id", gorderId)
                    .putExtra<RouteRequest>("order_id", orderId)
                    .putExtra<RouteRequest>("merged_status", footer.gorderMerged)
                    .putExtra<RouteRequest>(
                        "com_quanoto_modules_track_skip_action",
                        SkipAction()
                                .startBuild()
                                .buildUTBlock(block)
                                .builderUTPosition(position2)
                                .buildUTScm(footer.orderListFirst.scmInfo)
                                .buildUTKeys(skipKeys)
                                .commit()
                    )
                    .start()
        } else {
            // Without a footer there is no scm to report, and the click event also leaves out the
            // position. The skip action still carries the position, and only gorder_id is routed.
            val utAction2: BaseAction = UTClickAction()
                    .startBuild()
                    .buildUTBlock(block)
                    .buildUTKeys(skipKeys)
                    .commit()
            TrackHelper.trackAction(context, utAction2)
            RouterInitializer.createRouter(context)
                    .toActivity(OrderDetailDynamicContainerActivity::class.java)
                    .putExtra<RouteRequest>("gorder_id", gorderId)
                    .putExtra<RouteRequest>(
                        "com_quanoto_modules_track_skip_action",
                        SkipAction()
                                .startBuild()
                                .buildUTBlock(block)
                                .builderUTPosition(position2)
                                .buildUTKeys(skipKeys)
                                .commit()
                    )
                    .start()
        }
    }
}
