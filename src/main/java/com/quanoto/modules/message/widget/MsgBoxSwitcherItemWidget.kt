/*
 * One row of the message switcher: a coloured type label and a content line on a light background,
 * bound from a MsgBoxLoopModel. A click sends a click event and routes to the model's url with a
 * skip action extra. Both read the model stored by the latest bindData, so the row acts on
 * whatever it last showed.
 */
package com.quanoto.modules.message.widget

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.quanoto.QuanotoResourceIds
import com.quanoto.R
import app.util.ViewUtils3
import app.util.DensityUtils
import com.quanoto.core.center.router.Router
import com.quanoto.modules.message.model.MsgBoxLoopModel
import com.quanoto.modules.track.SkipAction
import com.quanoto.modules.track.TrackDispatcher
import com.quanoto.modules.track.TrackUtils
import com.quanoto.modules.track.click.ClickTracker
import com.quanoto.modules.track.ut.UTClickAction
import com.taobao.codetrack.sdk.util.ReportUtil
import java.io.Serializable

class MsgBoxSwitcherItemWidget @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Read at click time, so it holds the model from the most recent bindData call, or null before
     * the first call.
     */
    private var dataModel: MsgBoxLoopModel? = null

    companion object {
        init {
            ReportUtil.addClassCallTime(-1823501042)
        }
    }

    /**
     * Sets 10dp horizontal padding and a 35dp minimum height before inflating the layout into this
     * view.
     */
    init {
        setBackgroundColor(Color.parseColor("#FFFAFAFA"))
        setPadding(DensityUtils.dpToPx(10), 0, DensityUtils.dpToPx(10), 0)
        minimumHeight = DensityUtils.dpToPx(35)
        View.inflate(context, R.layout.a8i, this)

        // The label gets a red rounded background with 50dp radii; its other styling comes from
        // the remaining createRoundedBackground arguments.
        val label = Color.parseColor("#FFFF0000")
        val radius = DensityUtils.dpToPx(50).toFloat()
        findViewById<TextView>(QuanotoResourceIds.MsgViewId.msg_box_switcher_label).background =
                ViewUtils3.createRoundedBackground(label, 2, -1, floatArrayOf(radius, radius, radius, radius))

        // With a null dataModel the click still tracks and routes, passing null url and scm values
        // on.
        setOnClickListener {
            ClickTracker.trackClick(it)
            TrackDispatcher.dispatch(context, UTClickAction().startBuild().buildUTBlock("live_message").buildUTScm(dataModel?.utScm).builderUTPosition("-").commit())
            Router.from(context).toUrl(dataModel?.url)
                    .putExtra("com_quanoto_modules_track_skip_action", SkipAction().startBuild().buildUTBlock("live_message")
                            .buildUTScm(dataModel?.utScm)
                            .buildActionType("page")
                            .buildZone("消息轮播区")
                            .buildScm(dataModel?.scmInfo)
                            .commit() as Serializable)
                    .start()
        }
    }

    /**
     * A null model is stored, so a later click passes null values, but the label and content keep
     * their previous text. The label is hidden when messageType is null or empty, and null content
     * shows as empty text.
     */
    fun bindData(dataModel: MsgBoxLoopModel?) {
        this.dataModel = dataModel
        dataModel?.let {
            if (!TextUtils.isEmpty(it.messageType)) {
                findViewById<TextView>(QuanotoResourceIds.MsgViewId.msg_box_switcher_label).visibility = View.VISIBLE
                findViewById<TextView>(QuanotoResourceIds.MsgViewId.msg_box_switcher_label).text = it.messageType
            } else {
                findViewById<TextView>(QuanotoResourceIds.MsgViewId.msg_box_switcher_label).visibility = View.GONE
            }
            findViewById<TextView>(QuanotoResourceIds.MsgViewId.msg_box_switcher_content).text = it.content ?: ""

            // Tags the row with the live_message block and placeholder positions on each non-null
            // bind.
            TrackUtils.setTrackInfo(this, "live_message", "-", "-")
        }
    }
}
