/*
 * Builds a vertical column of recording controls from a layout. Each click is sent to ClickTracker
 * and then passed to a single optional ChoiceSelectListener. The camera-flip control plays a
 * 180-degree rotation and ignores clicks while it runs. The timer and flash controls toggle their
 * selected state and report the new state. The visibility methods switch the column between modes,
 * and a sticky flag keeps the beautify control hidden once hideFilterBecauseLicense has been
 * called.
 */
package com.quanoto.modules.seeding.videoedit.record.widget

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.quanoto.modules.track.click.ClickTracker
import com.quanoto.seeding.R
import com.taobao.codetrack.sdk.util.ReportUtil
import kotlinx.android.synthetic.main.video_record_right_choice_view.view.*

class VideoRecordRightChoiceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    companion object {
        init {
            ReportUtil.addClassCallTime(-1829359838)
        }
    }

    private var rotateAnim: ObjectAnimator? = null
    // Stays null until setOnChoiceSelectListener is called; until then, clicks are only tracked.
    private var choiceSelectListener: ChoiceSelectListener? = null
    // Once set, nothing in this class clears it; showAll and setTakePicture read it before showing
    // beautify.
    private var needHideFilter = false

    interface ChoiceSelectListener {
        fun onReverseCameraClick()
        fun onBeautifyClick()
        fun onAdjustSpeedClick()
        fun onTimerDownToggled(isSelected: Boolean)
        fun onFlashToggled(isSelected: Boolean)
    }

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        inflate(context, R.layout.video_record_right_choice_view, this)
        // The container itself takes clicks only for tracking and forwards nothing.
        setOnClickListener { ClickTracker.trackClick(it) }
        findViewById<LinearLayout>(R.id.reverse_camera).setOnClickListener {
            ClickTracker.trackClick(it)
            // Drops clicks during the flip animation, so the listener is not asked to switch
            // cameras again mid-rotation.
            if (rotateAnim != null && rotateAnim!!.isRunning) {
                return@setOnClickListener
            }
            choiceSelectListener?.onReverseCameraClick()
            // Rotation is cut to Int and taken mod 360. After a flip ends at 360, the next click
            // reads 0 and animates from 0 to 180, so the angle never keeps growing.
            val rotationValue = findViewById<ImageView>(R.id.reverse_camera_icon).rotation.toInt() % 360
            rotateAnim = ObjectAnimator.ofFloat(
                reverse_camera_icon,
                "rotation",
                rotationValue.toFloat(),
                rotationValue + 180f
            )
            // The flip lasts 500 ms; the listener has already been called before the animation
            // starts.
            rotateAnim?.setDuration(500)
            rotateAnim?.start()
        }
        findViewById<TextView>(R.id.adjust_speed).setOnClickListener {
            ClickTracker.trackClick(it)
            choiceSelectListener?.onAdjustSpeedClick()
        }
        findViewById<TextView>(R.id.beautify).setOnClickListener{
            ClickTracker.trackClick(it)
            choiceSelectListener?.onBeautifyClick()
        }

        findViewById<TextView>(R.id.timer_down).setOnClickListener {
            ClickTracker.trackClick(it)
            // Flips the selected state first, so the listener gets the new value.
            findViewById<TextView>(R.id.timer_down).isSelected= !findViewById<TextView>(R.id.timer_down).isSelected
            choiceSelectListener?.onTimerDownToggled(findViewById<TextView>(R.id.timer_down).isSelected)
        }
        findViewById<TextView>(R.id.flash).setOnClickListener {
            ClickTracker.trackClick(it)
            findViewById<TextView>(R.id.flash).isSelected= !findViewById<TextView>(R.id.flash).isSelected
            choiceSelectListener?.onFlashToggled(findViewById<TextView>(R.id.flash).isSelected)
        }
    }

    fun setOnChoiceSelectListener(choiceSelectListener: ChoiceSelectListener?) {
        this.choiceSelectListener = choiceSelectListener
    }

    override fun onDetachedFromWindow() {
        if (rotateAnim != null) {
            // Stops a running flip so it does not keep animating the icon after the view leaves
            // the window.
            rotateAnim?.cancel()
        }
        super.onDetachedFromWindow()
    }

    // Flash visibility is left as it was.
    fun hideExceptCamera() {
        timer_down.visibility = View.GONE
        beautify.visibility = View.GONE
        adjust_speed.visibility= View.GONE
        reverse_camera.visibility = View.VISIBLE
    }

    // Hides beautify now and also for later calls to showAll and setTakePicture.
    fun hideFilterBecauseLicense(){
        needHideFilter = true
        beautify.visibility = View.GONE
    }

    // Flash is not changed here either.
    fun hideAll() {
        timer_down.visibility = View.GONE
        beautify.visibility = View.GONE
        adjust_speed.visibility= View.GONE
        reverse_camera.visibility = View.GONE
    }

    fun showAll(){
        timer_down.visibility = View.VISIBLE
        // Beautify comes back only if the license flag was never set.
        beautify.visibility = if (needHideFilter) View.GONE else View.VISIBLE
        adjust_speed.visibility = View.VISIBLE
        reverse_camera.visibility = View.VISIBLE
    }

    // Forces the timer on and reports true without toggling, so calling it twice reports true
    // twice.
    fun setCountDownStatus() {
        timer_down.isSelected = true
        choiceSelectListener?.onTimerDownToggled(true)
    }

    // Photo mode hides timer and speed, shows camera flip and flash, and keeps beautify tied to
    // the license flag.
    fun setTakePicture() {
        timer_down.visibility = View.GONE
        beautify.visibility = if (needHideFilter) { View.GONE } else { View.VISIBLE }
        adjust_speed.visibility = View.GONE
        reverse_camera.visibility = View.VISIBLE
        flash.visibility = View.VISIBLE
    }
}
