/*
 * Binds a notice item into a NoticeView. Items with payAuth 1 get the name-auth style, showing
 * text, button and site URL. All others get the typed style with content type, image, text and
 * background colour. On each bind it sets a click listener and reports an exposure with the item's
 * scm.
 */
package app.activity.result

import android.text.TextUtils
import android.view.View
import app.order.OrderEventPoster
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost
import com.quanoto.modules.brick.adapter.comm.CommViewHolder
import com.quanoto.modules.brick.adapter.comm.ItemBinding
import com.quanoto.modules.track.TrackHelper
import com.quanoto.modules.track.UTTrackHelper
import com.quanoto.modules.track.ut.UTClickAction
import com.quanoto.order.model.NoticeItem
import com.quanoto.order.widget.NoticeView
import router.RouterInitializer

@ItemBinding(model = NoticeItem::class, view = NoticeView::class)
class NoticeItemHolder: CommViewHolder<NoticeItem> {
    constructor(itemView: View) : super(itemView)

    override fun bindVM(item: NoticeItem?, position: Int, host: CommAdapterHost?) {
        item?.let { item->
            (mItemView as? NoticeView)?.let { view->
                if (item.payAuth == 1) {
                    view.setNameAuthStyle(item.text, item.button, item.siteUrl)
                } else {
                    view.setType(item.contentType, item.imageUrl, item.text, item.backColor, item.siteUrl)
                }
                // With an empty or null siteUrl the click does nothing. Otherwise it tracks a
                // click with the item's scm, opens the URL through the router, and posts option
                // type 14 whenever that screen returns a result, whatever its outcome.
                view.setNoticeViewListener {
                    if (!TextUtils.isEmpty(item.siteUrl)) {
                        TrackHelper.trackAction(context, UTClickAction().startBuild().buildUTBlock("order_notice_region_mark")
                                .buildUTScm(item.utScm)
                                .commit())
                        RouterInitializer.createRouter(context).url(item.siteUrl).startForResult { _, _, _ ->
                            OrderEventPoster.postOptType(14)
                        }
                    }
                }

                UTTrackHelper.exposeSimple(itemView, "order_notice_region_mark", "", item.utScm)
            }
        }
    }
}
