/*
 * Shows an order-list banner image that can be clicked through, plus a close button that appears
 * only inside OrderListActivity. A click with a non-empty link logs a click event and routes to
 * the link. The route carries a skip action with zone, position, page ID and block. Closing stores
 * the current server time in preferences before reporting action 0 to the host. Exposure is logged
 * on every bind with a 1-based position.
 */
package com.quanoto.order.holder

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.quanoto.R
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost
import com.quanoto.modules.brick.adapter.comm.CommViewHolder
import com.quanoto.modules.brick.component.BaseActivity
import com.quanoto.modules.brick.image.ImageOptions2
import com.quanoto.modules.brick.image.QuanotoImageView
import com.quanoto.modules.track.BaseAction
import com.quanoto.modules.track.SkipAction
import com.quanoto.modules.track.TrackHelper
import com.quanoto.modules.track.UTTrackHelper
import com.quanoto.modules.track.ut.UTClickAction
import com.quanoto.order.activity.OrderListActivity
import com.quanoto.order.model.OrderBannerModel
import app.image2.ImageLoaderManager
import router.RouterInitializer
import router.RouteRequest
import app.util.PreferenceUtils
import app.util.StringHelper
import app.util.TimeUtils2

@com.quanoto.modules.brick.adapter.comm.ItemBinding(model = OrderBannerModel::class)
public class OrderBannerHolder : CommViewHolder<OrderBannerModel> {
    public class LayoutId : CommViewHolder.ValueGetter {
        public override fun get(): Int = R.layout.a87

    }

    public constructor(itemView: View) : super(itemView) {
    }

    public override fun bindVM(vm: OrderBannerModel?, pos: Int, host: CommAdapterHost?) {
        val orderBannerModel: OrderBannerModel? = vm
        // A null model leaves the row untouched: no image, no listeners and no exposure.
        if (orderBannerModel == null) {
            return
        }
        val banner: QuanotoImageView = this.getView<QuanotoImageView>(R.id.ew) as QuanotoImageView
        if (!TextUtils.isEmpty(orderBannerModel.imgUrl)) {
            // The aspect ratio comes from the image URL itself, so the view takes its shape before
            // the image loads.
            banner.setAspectRatio(StringHelper.getImageRatio(orderBannerModel.imgUrl))
            ImageLoaderManager.displayImage(ImageOptions2()
                    .setDraweeView(banner)
                    .setUrl(orderBannerModel.imgUrl))
        }
        banner.setOnClickListener {
            if (!TextUtils.isEmpty(orderBannerModel.linkUrl)) {
                val builderUTPosition: BaseAction = UTClickAction().startBuild().buildUTBlock("resource_bit").commit()
                TrackHelper.trackAction(getContext(), builderUTPosition)
                RouterInitializer.createRouter(getContext()).url(orderBannerModel.linkUrl).withSerializable<RouteRequest>("com_quanoto_modules_track_skip_action", SkipAction().startBuild()
                        .buildZone("资源位")
                        .buildPosition((if (getT().unShowHours > 0) (pos + 1).toString() else "1"))
                        .buildID((getContext() as BaseActivity).statisticPageID)
                        .buildUTBlock("resource_bit")
                        .commit()).start()
            }
        }
        val delete: ImageView = this.getView<ImageView>(R.id.eu) as ImageView
        val context: Context? = delete.getContext()
        // The delete button appears only when the row sits in OrderListActivity; in any other
        // context it is hidden.
        if (context is OrderListActivity) {
            delete.setVisibility(View.VISIBLE)
            delete.setOnClickListener {
                // Remember when the banner was closed
                PreferenceUtils.putLong("order_list_banner_close", TimeUtils2.getServerTime())
                // The close time is saved before the host is notified, so it is already stored by
                // the time the host reacts.
                sendAction(host, pos, 0)
            }
        }
        else {
            delete.setVisibility(View.GONE)
        }
        // Exposure always uses pos + 1, even when the click position above falls back to "1".
        UTTrackHelper.exposeSimple(itemView, "resource_bit", (pos + 1).toString(), null)
    }
}
