/*
 * Binds a personal-center list item that shows an order-exception prompt and links to another
 * page. Each bind reads the account's vipType and sets all four styled views to one of two colour
 * and icon sets. It then fills the text from promptMessage and installs a click listener that
 * routes to promptUrl with a tracking extra. The SCM string is read once at construction and
 * reused in every click's SkipAction. bindExposureTrack fills in exposure data on its own path,
 * and the nested LayoutId supplies the item layout resource id.
 */
package com.quanoto.modules.personalcenter.holderb.prompt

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
import com.quanoto.res.AppResources
import com.quanoto.modules.brick.adapter.comm.AdapterContext
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder
import com.quanoto.modules.brick.adapter.comm.ItemBinding
import com.quanoto.modules.personalcenter.PersonalCenterConfigMgr
import com.quanoto.modules.personalcenter.model.PersonalCenterPromptView
import com.quanoto.modules.statistics.track.ExposureItem
import com.quanoto.modules.statistics.track.ExposureTrack
import com.quanoto.modules.track.SkipAction
import com.quanoto.modules.track.click.ClickTracker
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented

@ItemBinding(model = PersonalCenterPromptView::class)
class PCOrderTipHolder(itemView: View?) : BaseViewHolder<PersonalCenterPromptView>(itemView) {

    /**
     * Filled once in init from PersonalCenterConfigMgr, so a later config change is not seen by an
     * existing holder; the value is captured into each SkipAction built on click.
     */
    var scmInfo = ""

    /**
     * Both colours are resolved once per holder from the application context, so bindVM only
     * assigns them instead of looking them up on every bind.
     */
    var colorFontBlackCard = ContextCompat.getColor(AppContextHolder.sApplication, AppResources.color.color_B3834A)
    var colorFontOther = ContextCompat.getColor(AppContextHolder.sApplication, AppResources.color.red)

    init {
        scmInfo = PersonalCenterConfigMgr.getScmInfo()
    }

    /**
     * When both model and track are present, the passed track itself is mutated with page type,
     * action type and a single exposure item, then returned; if either is null the base class
     * decides the result.
     */
    override fun bindExposureTrack(view: PersonalCenterPromptView?, position: Int, track: ExposureTrack?): ExposureTrack {
        if (view != null && track != null) {
            track.setType("personalPage")
            track.setActionType("曝光")
            val item = ExposureItem()
            item.Zone = "我的订单"
            item.position = "订单异常提示"
            track.setExContent(listOf(item))
        }
        else{
            return super.bindExposureTrack(view,position,track)
        }
        return track
    }

    override fun bindVM(view: PersonalCenterPromptView?, position: Int, context: AdapterContext) {
        // vipType is read from the account service on every bind rather than cached, so a recycled
        // holder picks up a membership change the next time it is bound.
        var vipType = (ServiceRegistry.getService(AccountService::class.java) as AccountService).vipType
        // vip type 1 uses the black-card colour scheme
        if (vipType == 1) {
            itemView?.findViewById<LinearLayout>(AppResources.id.personal_center_prompt_bg)?.setBackgroundResource(AppResources.drawable.personal_center_round_corner_fff6eb_4dp)
            itemView?.findViewById<TextView>(AppResources.id.personal_center_order_tip_tv)?.setTextColor(colorFontBlackCard)
            itemView?.findViewById<ImageView>(AppResources.id.personal_center_order_tip_iv_icon)?.setBackgroundResource(AppResources.drawable.personal_center_ic_exclamationmark_black)
            itemView?.findViewById<ImageView>(AppResources.id.personal_center_order_tip_arrow_iv)?.setBackgroundResource(AppResources.drawable.personal_center_ic_remind_arrow_black)
        }
        else{
            // Both branches set the same four views; because holders are recycled, leaving any of
            // them out of one branch would keep the styling from an earlier bind of the other
            // type.
            itemView?.findViewById<LinearLayout>(AppResources.id.personal_center_prompt_bg)?.setBackgroundResource(AppResources.drawable.personal_center_round_corner_0fff0000_4dp)
            itemView?.findViewById<TextView>(AppResources.id.personal_center_order_tip_tv)?.setTextColor(colorFontOther)
            itemView?.findViewById<ImageView>(AppResources.id.personal_center_order_tip_iv_icon)?.setBackgroundResource(AppResources.drawable.personal_center_ic_exclamationmark_red)
            itemView?.findViewById<ImageView>(AppResources.id.personal_center_order_tip_arrow_iv)?.setBackgroundResource(AppResources.drawable.personal_center_ic_remind_arrow_red)
        }
        // With a null model the text is set to null, which a TextView displays as empty.
        itemView?.findViewById<TextView>(AppResources.id.personal_center_order_tip_tv)?.text = view?.promptMessage
        // A new listener replaces the previous one on each bind, so a click always uses the model
        // captured by the most recent bindVM call.
        itemView?.setOnClickListener(object : View.OnClickListener {
            @AutoDataInstrumented
            override fun onClick(v: View?) {
                ClickTracker.trackClick(v)
                // promptUrl is null when the model is null; the SkipAction extra carries the zone,
                // UT block, UT position, position and the SCM string read at construction.
                Router.from(this@PCOrderTipHolder.context).url(view?.promptUrl).putExtra("com_quanoto_modules_track_skip_action",
                        SkipAction()
                                .startBuild()
                                .buildZone("我的订单")
                                .buildUTBlock("myorder")
                                .builderUTPosition("orderException")
                                .buildPosition("订单异常提示")
                                .buildScm(scmInfo)
                                .commit()
                ).start()
            }
        })
    }

    @Keep
    class LayoutId : BaseViewHolder.LayoutIdProvider {
        override fun get(): Int {
            return AppResources.layout.personal_center_recycler_item_prompt
        }
    }
}
