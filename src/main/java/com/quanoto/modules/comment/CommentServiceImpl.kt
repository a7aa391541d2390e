/*
 * Provides the comment service operations. Two of them open comment pages by route name, passing
 * their arguments as one fastjson string under "flutterRouterParamsJsonMap", optionally with a
 * tracking action. createCommentView replaces a container's children with a full-size
 * OrderCommentView and returns it. createBackPageIntent resolves a page name first against
 * registered routes, then against the app's own declared activities. Entering the mode resets the
 * comment video voice preference to false; exiting does nothing.
 */
package com.quanoto.modules.comment

import app.activity2.ActivityResultListener
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.view.ViewGroup
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.serializer.SerializerFeature
import com.quanoto.base.service.comment.CommentParam
import com.quanoto.base.service.comment.CommentService
import com.quanoto.modules.comment.order.widget.OrderCommentContract
import com.quanoto.modules.comment.order.widget.OrderCommentView
import com.quanoto.modules.track.BaseAction
import router.RouteRequest
import router.RouterInitializer
import router.RouterRegistry
import app.util.PreferenceUtils

class CommentServiceImpl: CommentService {
    // Runs when the services start (ModeObserver): a new run starts with the comment video muted.
    override fun onEnterMode() {
        PreferenceUtils.putBoolean("com.quanoto.modules.comment.SP_COMMENT_VIDEO_HAS_VOICE", false)
    }

    override fun startComment(context: Context,
                              orderId: String,
                              fromPageType: Int,
                              action: BaseAction?,
                              showExposure: Boolean?,
                              param: CommentParam?,
                              requestCode: Int,
                              resultListener: ActivityResultListener?) {
        val params = HashMap<String, Any?>(4)
        params["orderId"] = orderId
        // Only orderId and fromPageType go into the route's JSON payload.
        params["fromPageType"] = fromPageType

        val router = RouterInitializer.createRouter(context)
                .routeToPath("orderCommentSubmitPage")
                .withSerializable<RouteRequest>("flutterRouterParamsJsonMap", JSON.toJSONString(params, SerializerFeature.DisableCircularReferenceDetect))
                .withSerializable<RouteRequest>("com_quanoto_modules_track_skip_action", action)
        router.start()
    }

    override fun openCommentDetail(context: Context,
                                   orderId: String,
                                   orderGoodsUniqueId: String?,
                                   action: BaseAction?,
                                   fromOrderList: Boolean) {
        val params = HashMap<String, Any?>(4)
        params["orderId"] = orderId
        if (orderGoodsUniqueId != null) {
            // The goods id travels under the key "commentId"; when it is null, the key is left out
            // entirely.
            params["commentId"] = orderGoodsUniqueId
        }

        RouterInitializer.createRouter(context)
                .routeToPath("orderCommentAppendPage")
                .withSerializable<RouteRequest>("flutterRouterParamsJsonMap", JSON.toJSONString(params, SerializerFeature.DisableCircularReferenceDetect))
                .apply {
                    // Here the tracking action is attached only when present, whereas startComment
                    // passes it even when null.
                    action?.let {
                        withSerializable<RouteRequest>("com_quanoto_modules_track_skip_action", action)
                    }
                }
                .start()
    }

    override fun createCommentView(container: ViewGroup, context: Context): OrderCommentContract {
        container.run {
            // Clearing first leaves the new comment view as the container's only child.
            if (childCount > 0) {
                removeAllViews()
            }
        }

        return OrderCommentView(context).apply {
            // Fills the container in both directions.
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }.also {
            container.addView(it)
        }
    }

    override fun onExitMode() {

    }

    /**
     * The back page is a route name (GiveCommentPage) or the simple class name of one of the app's
     * activities; anything else gives null.
     */
    override fun createBackPageIntent(context: Context, backPage: String?): Intent? {
        if (backPage.isNullOrEmpty()) {
            return null
        }
        // Route names are tried first; a route whose destination is null falls through to the
        // activity search.
        RouterRegistry.getNameRoutes()[backPage]?.destination?.let {
            return Intent(context, it)
        }
        try {
            val info = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_ACTIVITIES)
            // Compares the part after the last dot, so "com.quanoto.x.OrderActivity" matches
            // "OrderActivity"; the first match wins, and a null activity list gives no match.
            info.activities?.firstOrNull { it.name.substringAfterLast('.') == backPage }?.let {
                return Intent().setClassName(context, it.name)
            }
        } catch (e: PackageManager.NameNotFoundException) {
            // If the app's own package cannot be found, the error is only logged and the method
            // returns null.
            e.printStackTrace()
        }
        return null
    }
}
