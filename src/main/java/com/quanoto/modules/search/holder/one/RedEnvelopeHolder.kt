/*
 * Shows a red-envelope benefit banner in search results, with a title, a countdown to expireTime,
 * a close button and a tap that opens linkUrl through the router. Closing stores the server time
 * under keyRedEnvelopeCloseTime and posts CloseRedEnvelopeEvent with the model on the default
 * EventBus for subscribers. Close clicks, link taps and the exposure are each tracked with the
 * model's scm and spm values.
 */
package com.quanoto.modules.search.holder.one

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.Keep
import app.util.PreferenceUtils
import app.util.TimeUtils2
import com.quanoto.R
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost
import com.quanoto.modules.brick.adapter.comm.CommViewHolder
import com.quanoto.modules.brick.adapter.comm.ItemBinding
import com.quanoto.modules.search.CloseRedEnvelopeEvent
import com.quanoto.modules.search.model.BenefitRemandInfo
import com.quanoto.modules.search.widget.SearchRedEnvelopTimeCutDownVIew
import com.quanoto.modules.track.SkipAction
import com.quanoto.modules.track.TrackHelper
import com.quanoto.modules.track.UTTrackHelper
import com.quanoto.modules.track.ut.UTClickAction
import de.greenrobot.event.EventBus
import router.RouteRequest
import router.RouterInitializer
import search.pelrito.SearchDxHolderBase

/**
 * 搜索红包
 */
@ItemBinding(model = BenefitRemandInfo::class)
class RedEnvelopeHolder(itemView: View) : SearchDxHolderBase<BenefitRemandInfo>(itemView) {
    /**
     * The model parameter is non-null, so every use below reads its fields directly without null
     * checks.
     */
    override fun bindVM(model: BenefitRemandInfo, position: Int, host: CommAdapterHost) {

        (getView(R.id.b_8) as ImageView).setOnClickListener {
            // Server time, not device time, is saved, so the recorded close time follows the
            // server clock.
            PreferenceUtils.putLong(RedEnvelopeHolder.keyRedEnvelopeCloseTime, TimeUtils2.getServerTime())
            EventBus.getDefault().post(CloseRedEnvelopeEvent(model))
            TrackHelper.trackAction(context, UTClickAction().startBuild().buildUTBlock("newredpack").buildUTScm(model.utScm).buildUTSpm(model.utSpm).buildID(key).commit())
        }
        (getView(R.id.b_b) as TextView).text = model.redpacketTitle
        (getView(R.id.b_9) as SearchRedEnvelopTimeCutDownVIew).startTimeDown(model.expireTime)
        // A tap does nothing when linkUrl is null or empty. Otherwise the router opens it with a
        // SkipAction extra that uses newredpack as zone and block, like the tracking calls.
        itemView.setOnClickListener { view ->
            if(TextUtils.isEmpty(model.linkUrl)){
                return@setOnClickListener
            }
            RouterInitializer.createRouter(context).url(model.linkUrl)
                    .putExtra<RouteRequest>("com_quanoto_modules_track_skip_action", SkipAction().startBuild().buildZone("newredpack").buildUTBlock("newredpack").buildScm(model.scmInfo).buildUTScm(model.scmInfo).buildID(key).buildUTScm(model.utScm)
                            .buildUTSpm(model.utSpm).commit()).start()
        }
        // styleType 2 swaps in alternate drawables and sets the title and countdown text to
        // #452213. Other values leave these views as they are.
        if (model.styleType == 2) {
            itemView.findViewById<ImageView>(R.id.ofm)?.setImageResource(R.drawable.p6)
            itemView.findViewById<ImageView>(R.id.b_8)?.setImageResource(R.drawable.p5)
            itemView.findViewById<View>(R.id.nq)?.background = context.getResources().getDrawable(R.drawable.ks)
            itemView.findViewById<TextView>(R.id.b_b)?.setTextColor(Color.parseColor("#452213"))
            itemView.findViewById<SearchRedEnvelopTimeCutDownVIew>(R.id.b_9)?.setTextColor("#452213")
        }
        // Exposure is recorded on each bind, with scmInfo as its scm value.
        UTTrackHelper.exposeSimple(itemView, "newredpack", null, model.scmInfo)
    }

    @Keep
    class LayoutId : CommViewHolder.ValueGetter {
        override fun get(): Int {
            return R.layout.layout_id_21
        }
    }

    /**
     * The preference key sits in the companion so other code can read the stored close time under
     * the same name.
     */
    companion object {
        /**
         * JvmField exposes the key as a static field on RedEnvelopeHolder for Java callers.
         */
        @JvmField
        val keyRedEnvelopeCloseTime = "keyRedEnvelopeCloseTime"
    }
}
