/*
 * Binds the order-exception prompt row of the personal center list. The holder reads scm info and
 * two text colours once when it is constructed. Each bindVM call picks one of two colour and icon
 * sets from the account's vipType and shows the prompt message. It also records an exposure and
 * installs a click handler. That handler dispatches a click event and then opens promptUrl,
 * carrying a SkipAction tagged with the same block and position plus zone, position and scm.
 * bindExposureTrack fills the supplied track with the page type and a single exposure item.
 */
package com.quanoto.modules.personalcenter.viewholder.prompt

import android.support.annotation.Keep
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.util.AppContextHolder
import account.AccountService
import account.ServiceRegistry
import com.quanoto.core.center.router.Router
import com.quanoto.personalcenter.R
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder
import com.quanoto.modules.brick.adapter.comm.AdapterContext
import com.quanoto.modules.brick.adapter.comm.ItemBinding
import com.quanoto.modules.personalcenter.PersonalCenterConfigMgr
import com.quanoto.modules.personalcenter.model.PersonalCenterPromptView
import com.quanoto.modules.personalcenter.staggered.StaggeredItem
import com.quanoto.modules.statistics.track.ExposureItem
import com.quanoto.modules.statistics.track.ExposureTrack
import com.quanoto.modules.track.SkipAction
import com.quanoto.modules.track.TrackDispatcher
import com.quanoto.modules.track.TrackUtils
import com.quanoto.modules.track.ut.UTClickAction

/**
 * 我的-订单异常提示
 */
@ItemBinding(model = PersonalCenterPromptView::class)
class PCOrderTipHolder(view: View) : BaseViewHolder<PersonalCenterPromptView>(view), StaggeredItem {

    @Keep
    class LayoutId : BaseViewHolder.LayoutIdProvider {
        override fun get(): Int {
            return R.layout.personal_center_recycler_item_prompt
        }
    }

    /**
     * Read once in init and only used in the SkipAction sent on click, so a later config change
     * does not reach an existing holder.
     */
    var scmInfo: String = ""
    /**
     * Resolved from the application context once per holder; bindVM chooses between the two
     * colours for each bind.
     */
    var colorFontBlackCard = ContextCompat.getColor(AppContextHolder.sApplication, R.color.color_B3834A)
    var colorFontOther = ContextCompat.getColor(AppContextHolder.sApplication, R.color.red)

    init {
        scmInfo = PersonalCenterConfigMgr.getScmInfo()
    }

    /**
     * Falls back to the base implementation when either the model or the track is null; otherwise
     * it mutates and returns the same track object.
     */
    override fun bindExposureTrack(model: PersonalCenterPromptView?, position: Int, trackN: ExposureTrack?): ExposureTrack {
        if (model == null || trackN == null) {
            return super.bindExposureTrack(model, position, trackN)
        }

        trackN.type = "personalPage"
        trackN.actionType = "曝光"
        val exposureItem = ExposureItem()
        exposureItem.Zone = "我的订单"
        exposureItem.position = "订单异常提示"
        trackN.setExContent(listOf(exposureItem))

        return trackN
    }

    override fun bindVM(promptView: PersonalCenterPromptView?, position: Int, brickAdapter: AdapterContext?) {
        val loginService = ServiceRegistry.getService(AccountService::class.java) as LoginService
        // A vipType of 1 selects the first drawable and colour set; any other value selects the
        // red set.
        val isBlackCard = (loginService.vipType == 1)
        if (isBlackCard) {
            this.itemView?.findViewById<LinearLayout?>(R.id.personal_center_prompt_bg)
                    ?.setBackgroundResource(R.drawable.personal_center_round_corner_fff6eb_4dp)
            this.itemView?.findViewById<TextView?>(R.id.personal_center_order_tip_tv)
                    ?.setTextColor(colorFontBlackCard)
            this.itemView?.findViewById<ImageView?>(R.id.personal_center_order_tip_iv_icon)
                    ?.setBackgroundResource(R.drawable.personal_center_ic_exclamationmark_black)
            this.itemView?.findViewById<ImageView?>(R.id.personal_center_order_tip_arrow_iv)
                    ?.setBackgroundResource(R.drawable.personal_center_ic_remind_arrow_black)
        } else {
            this.itemView?.findViewById<LinearLayout?>(R.id.personal_center_prompt_bg)
                    ?.setBackgroundResource(R.drawable.personal_center_round_corner_0fff0000_4dp)
            this.itemView?.findViewById<TextView?>(R.id.personal_center_order_tip_tv)
                    ?.setTextColor(colorFontOther)
            this.itemView?.findViewById<ImageView?>(R.id.personal_center_order_tip_iv_icon)
                    ?.setBackgroundResource(R.drawable.personal_center_ic_exclamationmark_red)
            this.itemView?.findViewById<ImageView?>(R.id.personal_center_order_tip_arrow_iv)
                    ?.setBackgroundResource(R.drawable.personal_center_ic_remind_arrow_red)
        }
        // A null promptView leaves the text null.
        this.itemView?.findViewById<TextView?>(R.id.personal_center_order_tip_tv)?.text = promptView?.promptMessage

        // An exposure is recorded on every bind, including when a recycled holder is rebound.
        TrackUtils.trackExposure(this.itemView, "myorder", "orderException", null)
        // The listener is replaced on each bind and captures this bind's promptView, so a recycled
        // holder routes to the current URL.
        this.itemView?.setOnClickListener {
            TrackDispatcher.dispatch(this.context,
                    UTClickAction()
                            .startBuild()
                            .buildUTBlock("myorder")
                            .builderUTPosition("orderException")
                            .commit()
            )
            // Routing runs after the click event is dispatched; the SkipAction goes to the target
            // under a fixed key together with promptUrl.
            Router.from(this.context)
                    .url(promptView?.promptUrl)
                    .putSerializable("com_quanoto_modules_track_skip_action", SkipAction()
                            .startBuild()
                            .buildUTBlock("myorder")
                            .builderUTPosition("orderException")
                            .buildZone("我的订单")
                            .buildPosition("订单异常提示")
                            .buildScm(scmInfo)
                            .commit()
                    )
                    .start()
        }
    }
}
