/*
 * Adapts a notification-permission banner to the ListCardProvider contract. renderCard and
 * bindCard both delegate to NotificationPermissionHelper.checkNotificationPermission and differ
 * only in the listener they pass. createHolder builds a NotificationBannerView, attaches it to the
 * given group and wraps it in BannerViewHolder, which forwards each WidgetCallback call straight
 * to the view.
 */
package app.card.contract

import android.content.Context
import android.view.View
import android.view.ViewGroup
import app.notification.NotificationListener
import app.notification.NotificationPermissionHelper
import com.quanoto.modules.push.service.NotificationBannerView

class NotificationBannerFactoryImpl : ListCardProvider {

    /**
     * Passes the caller's listener through unchanged, and it may be null.
     */
    override fun renderCard(
        context: Context,
        from: String,
        extraParam: Int,
        listener: NotificationListener?
    ) {
        NotificationPermissionHelper.checkNotificationPermission(
            context,
            from,
            extraParam,
            listener
        )
    }

    /**
     * Unlike renderCard, this builds its own DialogNotificationListener from context and key
     * instead of taking a listener from the caller.
     */
    override fun bindCard(context: Context, from: String, extraParam: Int, key: String?) {
        NotificationPermissionHelper.checkNotificationPermission(
            context,
            from,
            extraParam,
            NotificationPermissionHelper.DialogNotificationListener(context, key)
        )
    }

    override fun createHolder(group: ViewGroup?): WidgetCallback {
        // group must be non-null; a null group throws NullPointerException here, before any view
        // is created.
        val context = group!!.context
        val bannerView = NotificationBannerView(context)
        // -1 and -2 are the LayoutParams values MATCH_PARENT and WRAP_CONTENT, so the banner spans
        // the group's width and takes its content's height.
        group.addView(bannerView, ViewGroup.LayoutParams(-1, -2))
        return BannerViewHolder(bannerView)
    }

    class BannerViewHolder(val view: NotificationBannerView) : WidgetCallback {
        override fun onTrack(
            type: String,
            extraParam: String
        ) {
            view.setType(type)
            view.setExtraParam(extraParam)
            // Type and extra parameter are stored for every type, but initView runs only for these
            // two page strings, with 3 and 4 respectively; any other type skips initView.
            if ("我的优惠券页" == type) {
                view.initView(3)
            } else if ("物流轨迹页" == type) {
                view.initView(4)
            }
        }

        override fun setSelectListener(listener: ViewSelectListener) {
            view.setNotificationCheckBarVisibleListener(listener)
        }

        override fun setClickListener(listener: View.OnClickListener) {
            view.setOnOpenClickListener(listener)
        }

        override fun onAction() {
            view.checkShouldShowTips()
        }
    }

}
