/*
 * Binds a certified-goods banner into a list row. It sizes the image view to the screen width,
 * loads the banner URL at exactly that size and makes the whole row clickable. A click always
 * reports action 0 to the host through sendAction. Only when the model has a link does the click
 * also log a click event and open the link through the router, with a matching skip action
 * attached. Exposure of the row is registered at the end of every bind.
 */
package com.quanoto.order.holder

import android.text.TextUtils
import android.view.View
import com.quanoto.R
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost
import com.quanoto.modules.brick.adapter.comm.CommViewHolder
import com.quanoto.modules.brick.image.ImageOptions2
import com.quanoto.modules.brick.image.QuanotoImageView
import com.quanoto.modules.track.BaseAction
import com.quanoto.modules.track.SkipAction
import com.quanoto.modules.track.TrackHelper
import com.quanoto.modules.track.UTTrackHelper
import com.quanoto.modules.track.ut.UTClickAction
import com.quanoto.order.model.CertifiedView
import app.image2.ImageLoaderManager
import router.RouterInitializer
import router.RouteRequest
import app.util.DensityUtils

@com.quanoto.modules.brick.adapter.comm.ItemBinding(model = CertifiedView::class)
public class LogisticsQualityGoodsHolder : CommViewHolder<CertifiedView> {
    /**
     * Returns the layout resource inflated for rows bound to CertifiedView.
     */
    public class LayoutId : CommViewHolder.ValueGetter {
        public override fun get(): Int = R.layout.a4_

    }

    public constructor(itemView: View) : super(itemView) {
    }

    public override fun bindVM(vm: CertifiedView?, pos: Int, host: CommAdapterHost?) {
        val certifiedView: CertifiedView? = vm
        val banner: QuanotoImageView = getView<QuanotoImageView>(R.id.bo0) as QuanotoImageView
        // The banner keeps a 355:60 aspect ratio across the screen width minus 20dp
        val imgWidth: Int = DensityUtils.getScreenWidth() - DensityUtils.dpToPx(20.0f)
        // Multiplying before dividing keeps integer precision. For example, a 1080px screen at 3x
        // density gives imgWidth 1080 - 60 = 1020 and imgHeight 60 * 1020 / 355 = 172.
        val imgHeight: Int = 60 * imgWidth / 355
        // Setting the height on the existing layout params makes the view match the size requested
        // from the image loader.
        banner.getLayoutParams().height = imgHeight
        ImageLoaderManager.displayImageSized(ImageOptions2(banner, certifiedView?.banner), imgWidth, imgHeight)
        this.itemView.setOnClickListener {
            // The host is notified on every click, even when there is no link to open.
            sendAction(host, pos, 0)
            if (!TextUtils.isEmpty(certifiedView?.link)) {
                val builderUTPosition: BaseAction = UTClickAction().startBuild().buildUTBlock("true").builderUTPosition("-").commit()
                TrackHelper.trackAction(getContext(), builderUTPosition)
                RouterInitializer.createRouter(getContext()).url(certifiedView?.link).withSerializable<RouteRequest>("com_quanoto_modules_track_skip_action", SkipAction().startBuild().buildUTBlock("true").builderUTPosition("-").commit()).start()
            }
        }
        // Exposure uses the same block and position values as the click event above.
        UTTrackHelper.exposeSimple(this.itemView, "true", "-", null)
    }
}
