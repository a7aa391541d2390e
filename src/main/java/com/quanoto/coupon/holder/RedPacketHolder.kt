/*
 * Binds one red-packet card: amount, title with tag image, subtitle, expiry text and an action
 * button whose role depends on userRedPacketStatus. Status 1 shows the button as a take action
 * that logs a click and forwards action code 0 to the host; any other status shows an optional
 * taken stamp and turns the button into a link when linkValue is set, or hides it. Each bind ends
 * by logging an exposure event for the card.
 */
package com.quanoto.coupon.holder

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.quanoto.R
import com.quanoto.base.ui.autofit.AutofitTextView
import com.quanoto.coupon.model.RedPacketView
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost
import com.quanoto.modules.brick.adapter.comm.CommViewHolder
import com.quanoto.modules.brick.adapter.comm.ItemBinding
import com.quanoto.modules.brick.image.ImageOptions2
import com.quanoto.modules.brick.image.QuanotoImageView
import com.quanoto.modules.track.SkipAction
import com.quanoto.modules.track.TrackHelper
import com.quanoto.modules.track.ut.UTClickAction
import com.quanoto.modules.track.ut.UTExposureAction
import app.coupon.CouponUtils
import app.image2.ImageLoaderManager
import router.RouterInitializer
import router.RouteRequest
import app.util.DensityUtils

@ItemBinding(model = RedPacketView::class)
class RedPacketHolder(itemView: View) : CommViewHolder<RedPacketView>(itemView) {
    /**
     * Reassigned from getView on every bind before they are used, so lateinit is satisfied before
     * any listener runs.
     */
    private lateinit var mButton : TextView
    private lateinit var mTakenIcon : QuanotoImageView
    override fun bindVM(view: RedPacketView?, position: Int, host: CommAdapterHost?) {
        if (view==null) return
        var redPacketAmountView = getView(R.id.bci) as AutofitTextView
        redPacketAmountView.text = view.redPacketAmountDesc
        var redPacketTitle = getView(R.id.bco) as TextView
        var redPacketTagView = getView(R.id.bcp) as QuanotoImageView
        // CouponUtils fills both the tag image and the title text from these arguments; 12 and
        // null are passed through as given.
        CouponUtils.bindCouponImage(redPacketTagView,view.redPacketTagUrl,redPacketTitle,view.title,12,null)
        var redPacketSubTitle = getView(R.id.bcl) as TextView
        redPacketSubTitle.text = view.subTitle
        mButton = getView(R.id.bcj) as TextView
        mTakenIcon = getView(R.id.bcm) as QuanotoImageView
        mButton.text = view.buttonDesc
        var expireView = getView(R.id.bcn) as TextView
        // Null or empty timeDesc hides the expiry line with GONE so it takes no space; otherwise
        // the text is set.
        if (TextUtils.isEmpty(view.timeDesc)) {
            expireView.visibility = View.GONE
        } else {
            expireView.visibility = View.VISIBLE
            expireView.text = view.timeDesc
        }
        // status 1: the red packet can still be taken
        if (view.userRedPacketStatus == 1) {
            mTakenIcon.visibility = View.GONE
            mButton.visibility = View.VISIBLE
            // The take handler logs the click first and then calls sendAction, so the event is
            // recorded before the host reacts.
            mButton.setOnClickListener { v: View? ->
                val context = context
                val builder = UTClickAction().startBuild()
                val action = builder.buildUTBlock("promotionlayer")
                        .builderUTPosition("redpack")
                        .buildUTScm(view.utScm)
                        .commit()
                TrackHelper.trackAction(context, action)
                sendAction(host,position,0)
            }
        } else {
            if (!TextUtils.isEmpty(view.hasTakenImageUrl)) {
                mTakenIcon.visibility = View.VISIBLE
                val url: String = view.hasTakenImageUrl
                // Shown at scaled width 45 and a height of 40.5 dp converted to pixels.
                ImageLoaderManager.displayImageSized(ImageOptions2(mTakenIcon, url),
                        DensityUtils.scaleInt(45),
                        DensityUtils.dpToPx(40.5f)
                )
            } else {
                mTakenIcon.visibility = View.GONE
            }
            if (!TextUtils.isEmpty(view.linkValue)) {
                mButton.visibility = View.VISIBLE
                // The link opens through the router with a skip-action extra carrying the same
                // promotionlayer block, redpack position and utScm used for the exposure event.
                mButton.setOnClickListener { v: View? ->
                    RouterInitializer.createRouter(context)
                            .withUrl(view.linkValue)
                            .putExtra<RouteRequest>("com_quanoto_modules_track_skip_action", SkipAction().startBuild()
                                    .buildUTBlock("promotionlayer")
                                    .builderUTPosition("redpack")
                                    .buildUTScm(view.utScm)
                                    .commit())
                            .start()
                }
            } else {
                // INVISIBLE rather than GONE keeps the button's space in the layout, so the card
                // does not shift when there is no link.
                mButton.visibility = View.INVISIBLE
            }
        }
        // Logged on each bind whatever the status, so a row that is rebound logs again.
        val context = context
        val builder = UTExposureAction().startBuild()
        val action = builder.buildUTBlock("promotionlayer")
                .builderUTPosition("redpack")
                .buildUTScm(view.utScm)
                .commit()
        TrackHelper.trackAction(context, action)
    }

    class LayoutId : CommViewHolder.ValueGetter {
        override fun get(): Int {
            return R.layout.aad
        }
    }
}
