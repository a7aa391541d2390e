/*
 * Shows a bottom tip with an HTML-capable title, an action button and a cancel control, all filled
 * from one PCBottomTipModel passed to setData. A button tap sends a click track event, then uses
 * the model's bindType to start a mobile bind, start a rebind or route to the model's url. The
 * cancel control tracks the tap, stores the dismissal time and hands the model to the listener set
 * through setOnClosedListener. setData also registers exposure tracking on views that the init
 * block inflates at construction.
 */
package com.quanoto.modules.personalcenter.viewholder.bottomtip

import android.content.Context
import android.text.Html
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import account.AccountService
import app.ui.touch.ForbidFastClickListener
import app.util.PreferenceUtils
import com.quanoto.core.center.router.Router
import com.quanoto.res.AppResources
import com.quanoto.modules.personalcenter.model.PCBottomTipModel
import com.quanoto.modules.track.SkipAction
import com.quanoto.modules.track.TrackDispatcher
import com.quanoto.modules.track.TrackUtils
import com.quanoto.modules.track.click.ClickTracker
import com.quanoto.modules.track.ut.UTClickAction
import com.taobao.codetrack.sdk.util.ReportUtil
import java.io.Serializable

public class PCBottomTipWidget @JvmOverloads public constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Model from the latest setData call; the cancel track reads its bindType, and it stays null
     * until setData runs or when null is passed.
     */
    private var bindModel: PCBottomTipModel? = null
    /**
     * Close callback; it stays null until setOnClosedListener is called, and while null a cancel
     * tap only tracks and saves the time.
     */
    private var listener: ((PCBottomTipModel?) -> Unit)? = null

    companion object {
        init {
            ReportUtil.addClassCallTime(-477351545)
        }
    }

    init {
        View.inflate(getContext(), AppResources.LayoutRes.pc_bottom_tip, this)
        // A clickable view consumes its touches, so taps on blank parts of the tip do not fall
        // through to views beneath it.
        isClickable = true
    }

    public fun setData(model: PCBottomTipModel?) {
        this.bindModel = model
        var tipText: TextView?
        try {
            tipText = findViewById(AppResources.IdRes.pc_bottom_tip_title)
            tipText?.text = Html.fromHtml(this.bindModel?.title ?: "")
        } catch (e: Error) {
            tipText = findViewById(AppResources.IdRes.pc_bottom_tip_title)
            tipText?.text = this.bindModel?.title
        }
        var btnText: TextView? = findViewById(AppResources.IdRes.pc_bottom_tip_button_title)
        btnText?.text = this.bindModel?.buttonTitle
        (findViewById(AppResources.IdRes.pc_bottom_tip_button_title) as TextView).setOnClickListener(object : ForbidFastClickListener() {
            override fun onForbidFastClick(clickedView: View?) {
                val buildUTKey = UTClickAction().startBuild().buildUTBlock("mobilebind").builderUTPosition("bind").buildUTKey("bindType", if (model != null) model.bindType.toString() else null)
                TrackDispatcher.track(this@PCBottomTipWidget.getContext(), buildUTKey.buildUTScm(model?.trackInfo?.utScm).commit())
                // bindType 0, 1 and 2 choose bind, rebind and routing; a null model or any other
                // bindType only sends the click event.
                if (model != null && model?.bindType == 0) {
                    com.quanoto.base.service.ServiceManager2.getService(AccountService::class.java).startMobileBind()
                } else if (model != null && model?.bindType == 1) {
                    com.quanoto.base.service.ServiceManager2.getService(AccountService::class.java).startMobileRebind()
                } else if (model != null && model?.bindType == 2) {
                    val buildUTKey2 = SkipAction().startBuild().buildUTBlock("mobilebind").builderUTPosition("bind").buildUTKey("bindType", model?.bindType.toString())
                    // A skip action built with the same block, position, bindType and utScm is
                    // attached to the route as a Serializable extra.
                    Router.from(this@PCBottomTipWidget.getContext()).url(model?.url).putExtra("com_quanoto_modules_track_skip_action", buildUTKey2.buildUTScm(model?.trackInfo?.utScm).commit() as Serializable?).start()
                }
            }
        })
        var cancelImg: TextView? = findViewById(AppResources.IdRes.pc_bottom_tip_cancel)
        cancelImg?.setOnClickListener { view ->
            ClickTracker.trackClick(view)
            TrackDispatcher.track(this.getContext(), UTClickAction().startBuild().buildUTBlock("mobilebind").builderUTPosition("cancel").buildUTKey("bindType", this.bindModel?.bindType?.toString()).commit())
            // Remember when the tip was dismissed
            PreferenceUtils.saveLong("V439_BOTTOM_TIP_CANCEL_TIME", System.currentTimeMillis())
            // The listener receives the model passed to this setData call, which is the same
            // object stored in bindModel.
            this.listener?.invoke(model)
        }
        val hashMap = HashMap<String, String?>()
        hashMap.put("bindType", this.bindModel?.bindType?.toString())
        // Exposure uses the same "mobilebind" block and "bind" position as the button click, with
        // bindType as its only extra entry; the cast requires a RelativeLayout with this id in the
        // inflated layout.
        TrackUtils.bindExposure(findViewById(AppResources.IdRes.pc_bind_phone_container) as RelativeLayout, "mobilebind", "bind", null, hashMap)
    }

    public fun setOnClosedListener(listener: (PCBottomTipModel?) -> Unit) {
        this.listener = listener
    }
}
