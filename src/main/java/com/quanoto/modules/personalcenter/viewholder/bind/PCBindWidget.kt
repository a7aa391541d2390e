/*
 * Inflates a card that prompts the user to bind a phone number. `setData` fills the title and
 * button text and wires both actions. The bind button reports a click and then starts a bind flow
 * chosen by `bindType`. Cancel reports a click, records the cancel time in preferences and calls
 * the closed listener. Because the listener is read when cancel is tapped, `setOnClosedListener`
 * may be called before or after `setData`.
 */
package com.quanoto.modules.personalcenter.viewholder.bind

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import account.AccountService
import account.ServiceRegistry
import app.ui.touch.ForbidFastClickListener
import app.util.PreferenceUtils
import com.quanoto.personalcenter.R
import com.quanoto.modules.personalcenter.model.PCBindModel
import com.quanoto.modules.track.TrackHelper
import com.quanoto.modules.track.TrackReporter
import com.quanoto.modules.track.click.ClickTracker
import com.quanoto.modules.track.ut.UTClickAction

class PCBindWidget : FrameLayout {

    private var bindModel: PCBindModel? = null
    /**
     * This receives the model that was current when `setData` wired the cancel button. It may stay
     * null, in which case cancel only records and reports.
     */
    private var listener: ((PCBindModel?) -> Unit)? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        View.inflate(context, R.layout.pc_bind_phone, this)
        isClickable = true
    }

    fun setData(data: PCBindModel?) {
        this.bindModel = data
        findViewById<TextView>(R.id.pc_bind_phone_title)?.apply {
            text = bindModel?.title
        }
        findViewById<TextView>(R.id.pc_bind_phone_button_title)?.apply {
            text = bindModel?.buttonTitle
        }
        findViewById<TextView>(R.id.pc_bind_phone_button_title).setOnClickListener(object : ForbidFastClickListener() {
            override fun onForbidFastClick(v: View?) {
                TrackReporter.report(context, UTClickAction().startBuild()
                        .buildUTBlock("mobilebind")
                        .builderUTPosition("bind")
                        .buildUTKey("bindType", data?.bindType?.toString())
                        .buildUTScm(data?.trackInfo?.utScm ?: null)
                        .commit())
                // Only a non-null model with `bindType` 0 calls `bindPhone(null)`. A null model or
                // any other type, for example 1, opens the bind page instead.
                if (data == null || data?.bindType != 0) {
                    ServiceRegistry.get<AccountService>(AccountService::class.java).openBindPhone()
                } else {
                    ServiceRegistry.get<AccountService>(AccountService::class.java).bindPhone(null)
                }
            }
        })
        findViewById<TextView>(R.id.pc_bind_phone_cancel)?.setOnClickListener {
            ClickTracker.trackClick(it)
            TrackReporter.report(context, UTClickAction().startBuild()
                    .buildUTBlock("mobilebind")
                    .builderUTPosition("cancel")
                    .buildUTKey("bindType", bindModel?.bindType?.toString())
                    .commit())
            // The cancel moment is stored in epoch milliseconds under a fixed preference key.
            PreferenceUtils.saveLong("V434_BIND_PHONE_CANCEL_TIME", System.currentTimeMillis())
            listener?.invoke(data)
        }
        // This runs on every `setData` call and tags the container with the current `bindType`.
        TrackHelper.track(findViewById<RelativeLayout>(R.id.pc_bind_phone_container), "mobilebind", "bind", null, hashMapOf("bindType" to bindModel?.bindType?.toString()))

    }

    /**
     * Each call replaces the previous listener.
     */
    fun setOnClosedListener(listener: (PCBindModel?) -> Unit) {
        this.listener = listener
    }



}
