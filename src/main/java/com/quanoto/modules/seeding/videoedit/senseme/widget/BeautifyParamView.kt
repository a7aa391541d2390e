/*
 * Panel of three EffectSeekBars for smoothing strength, face shrinking and eye enlarging, inflated
 * from a layout into this LinearLayout. Each bar's progress changes go to the single
 * ParamChangeListener set by setBeautifyParamChangeListener. initBeautifyParam pushes values into
 * the bars, and making the view visible refreshes each bar's progress text.
 */
package com.quanoto.modules.seeding.videoedit.senseme.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.quanoto.modules.seeding.videoedit.effect.widget.EffectSeekBar
import com.quanoto.seeding.R

/**
 * 美肌调节
 *
 */
class BeautifyParamView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Only one listener is held; progress changes made before one is set reach no one.
     */
    private var beautifyParamChangeListener: ParamChangeListener? = null

    /**
     * Runs after the visibility change, so the bars are refreshed only when the panel is shown.
     */
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        if (visibility == View.VISIBLE) {
            findViewById<EffectSeekBar>(R.id.smooth_strength_param).showProgressText()
            findViewById<EffectSeekBar>(R.id.shrink_face_ratio_param).showProgressText()
            findViewById<EffectSeekBar>(R.id.enlarge_eye_ratio_param).showProgressText()
        }
    }

    init {
        // Inflation must come first, because the findViewById lookups below need the bars to
        // exist.
        inflate(context, R.layout.view_video_record_beautify_param, this)

        findViewById<EffectSeekBar>(R.id.smooth_strength_param).setProgressListener(object : EffectSeekBar.ProgressListener {
            override fun onProgressChanged(progress: Int) {
                beautifyParamChangeListener?.onSmoothStrengthChanged(progress)
            }

        })
        findViewById<EffectSeekBar>(R.id.shrink_face_ratio_param).setProgressListener(object : EffectSeekBar.ProgressListener {
            override fun onProgressChanged(progress: Int) {
                beautifyParamChangeListener?.onShrinkFaceChanged(progress)
            }

        })
        findViewById<EffectSeekBar>(R.id.enlarge_eye_ratio_param).setProgressListener(object : EffectSeekBar.ProgressListener {
            override fun onProgressChanged(progress: Int) {
                beautifyParamChangeListener?.onEnlargeEyeChanged(progress)
            }

        })
    }

    /**
     * 美肌参数变化监听
     */
    interface ParamChangeListener {
        fun onSmoothStrengthChanged(value: Int)

        fun onShrinkFaceChanged(value: Int)

        fun onEnlargeEyeChanged(value: Int)
    }

    /**
     * The argument order matches the three callbacks of ParamChangeListener: smoothing, face
     * shrink, eye enlarge.
     */
    fun initBeautifyParam(smoothStrength: Int, shrinkFaceRatio: Int, enlargeEyeRatio: Int) {
        findViewById<EffectSeekBar>(R.id.smooth_strength_param).setProgress(smoothStrength)
        findViewById<EffectSeekBar>(R.id.shrink_face_ratio_param).setProgress(shrinkFaceRatio)
        findViewById<EffectSeekBar>(R.id.enlarge_eye_ratio_param).setProgress(enlargeEyeRatio)
    }

    /**
     * Passing null detaches the listener.
     */
    fun setBeautifyParamChangeListener(beautifyParamChangeListener: ParamChangeListener?) {
        this.beautifyParamChangeListener = beautifyParamChangeListener
    }
}
