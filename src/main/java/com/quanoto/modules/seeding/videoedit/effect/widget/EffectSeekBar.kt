/*
 * Wraps a SeekBar and a text label inflated from a binding. It forwards progress changes to an
 * optional listener and moves the label so it sits centred over the thumb. Every progress change,
 * whether from a touch or from setProgress, first notifies the listener and then repositions the
 * label. showProgressText runs the same repositioning 50 ms later. The enabled state of this view
 * is copied onto the inner SeekBar.
 */
package com.quanoto.modules.seeding.videoedit.effect.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.SeekBar

import com.alibaba.wireless.security.aopsdk.replace.android.graphics.Rect

import app.binding.SeekBarBinding

class EffectSeekBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Inflating with this as the parent attaches the seek bar and label layout directly as
     * children of this FrameLayout.
     */
    private val binding = SeekBarBinding.inflate(LayoutInflater.from(context), this)

    private var progressListener: ProgressListener? = null

    init {
        initView()
    }

    private fun initView() {
        binding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener{
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                getProgressListener()?.onProgressChanged(progress, fromUser)
                updateProgressText()
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}

            override fun onStopTrackingTouch(seekBar: SeekBar?) {}

        })
    }

    private fun updateProgressText() {
        // Returns early until the view has a measured size and a positive max, because the thumb
        // bounds and the right-edge clamp below depend on both.
        if (width <= 0 || height <= 0 || binding.seekBar.max <= 0) {
            return
        }
        //根据当前的thumb的位置重新设置title的位置
        try {
            //拿到当前seekBar的进度
            val progress: Int = binding.seekBar.progress
            //获取到title的宽度
            val width = Math.round(binding.label.paint.measureText(progress.toString())).toInt()
            //根据thumb的位置还有title的长度算出title current的leftMargin
            var left: Int = binding.seekBar.getThumb().bounds.left + (Rect.width(
                binding.seekBar.getThumb().bounds
            ) - width) / 2
            // Keeps the label inside the view: with a view width of 300 and a label width of 40, a
            // computed left of 280 becomes 260, so the label ends at 300; a negative left becomes
            // 0.
            if (left < 0) {
                left = 0
            } else if (left + width > this.width) {
                left = this.width - width
            }

            binding.label.text = progress.toString()

            //得到布局参数后，修改然后重新设置后让布局生效
            val layoutParams = binding.label.layoutParams as MarginLayoutParams
            // Applying the edited params back to the label requests a new layout, which moves the
            // label to the new margin.
            layoutParams.leftMargin = left
            binding.label.layoutParams = layoutParams

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        binding.seekBar.isEnabled = enabled
    }

    /** 设置进度 */
    fun setProgress(progress: Int) {
        binding.seekBar.progress = progress
    }

    fun getProgressListener(): ProgressListener? {
        return progressListener
    }

    fun setProgressListener(progressListener: ProgressListener?) {
        this.progressListener = progressListener
    }

    interface ProgressListener {
        fun onProgressChanged(progress: Int, fromUser: Boolean)
    }

    fun showProgressText() {
        // Posting with a delay lets the update run on the UI thread after messages already in the
        // queue, instead of immediately when the width may still be 0.
        postDelayed({ updateProgressText() }, 50L)
    }
}
