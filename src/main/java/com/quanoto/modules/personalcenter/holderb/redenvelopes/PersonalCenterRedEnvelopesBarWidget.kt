/*
 * Shows a one-line red envelope bar with the remaining validity and the remaining amount. setData
 * stores the model and redraws at once: a null model hides the whole widget, otherwise both text
 * views are refreshed. The time text is computed against the clock only when setData runs, so it
 * does not count down by itself.
 */
package com.quanoto.modules.personalcenter.holderb.redenvelopes

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.quanoto.res.AppResources
import com.quanoto.modules.personalcenter.model.redenvelopes.PersonalCenterRedEnvelopesModel

class PersonalCenterRedEnvelopesBarWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
    : FrameLayout(context, attrs, defStyle) {
    private var redEnvelopesModel: PersonalCenterRedEnvelopesModel? = null

    init {
        View.inflate(context, AppResources.layout.personal_center_red_envelopes_bar_widget, this)
    }

    private fun updateView() {
        if (redEnvelopesModel == null) {
            visibility = View.GONE
        } else {
            visibility = View.VISIBLE
            findViewById<TextView>(AppResources.id.red_envelopes_left_time)
                    .text = getRedEnvelopesLeftTime(redEnvelopesModel?.expireTime ?: 0L)
            // formatLeftMoney may yield null, and the elvis then clears the text to an empty
            // string.
            findViewById<TextView>(AppResources.id.red_envelopes_left_money)
                    .text = (PersonalCenterRedEnvelopesWidget.formatLeftMoney(context, redEnvelopesModel?.redpacketAmount)) ?: ""
        }
    }

    /**
     * Returns the literal expiry notice when expireTime is zero, negative or already past.
     * Otherwise it floors to whole days, e.g. 90,061,000 ms left gives 1 day. Anything under one
     * day (86,400,000 ms) uses the fixed today string with no count.
     */
    private fun getRedEnvelopesLeftTime(expireTime: Long): String {
        if (0 >= expireTime) {
            return "红包即将过期哦"
        } else {
            var stayTime = expireTime - System.currentTimeMillis()
            if (0 >= stayTime) {
                return "红包即将过期哦"
            } else if (stayTime >= 24 * 3600 * 1000L) {
                val days = (stayTime / (24 * 3600 * 1000L)).toInt()
                return resources.getString(AppResources.string.red_envelopes_left_time_format_1, days)
            } else {
                return resources.getString(AppResources.string.red_envelopes_left_time_today)
            }
        }
    }

    fun setData(redEnvelopesModel: PersonalCenterRedEnvelopesModel?) {
        this.redEnvelopesModel = redEnvelopesModel
        this.updateView()
    }
}
