/*
 * Renders one row of the "guess you ask" list. setItemData either shows a dot and the item's name
 * or, for type 2, hides them and shows a grey bar whose alpha is driven by a looping animator.
 * That animator is started when the view becomes visible and ended when it is hidden or detached.
 * Clicks pass the item stored by setItemData, so it must run before a click reaches the lateinit
 * field.
 */
package com.quanoto.modules.qiyu.widgets

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import app.util.DensityUtils
import com.quanoto.modules.qiyu.evaluator.PreServiceAnimEvaluator
import com.quanoto.modules.qiyu.model.PreserviceItemData
import com.quanoto.R
import kotlinx.android.synthetic.main.customer_preservice_item_view.view.*

class PreServiceGuessYouAskItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {
    init {
        initView()
    }

    private var anim: ValueAnimator? = null
    private lateinit var serviceData: PreserviceItemData

    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.customer_preservice_item_view, this)
        customer_preservice_anim_view.setBackgroundColor(Color.parseColor("#F5F5F5"))
        customer_preservice_anim_view.layoutParams?.height = DensityUtils.dpToPx(10f)
        // Each bar is 120dp wide plus a random 0 to under 100dp, so bars differ in length. If
        // layoutParams is null, both size assignments are skipped.
        customer_preservice_anim_view.layoutParams?.width = DensityUtils.dpToPx(120f) + (Math.random() * DensityUtils.dpToPx(100f)).toInt()
    }

    fun createAnim(): ValueAnimator {
        // Runs 0 to 4 over 5 seconds, forever. The evaluator shapes each value, and the update
        // listener applies it as alpha.
        val anim = ValueAnimator.ofFloat(0f, 4f)
        anim.duration = 5000
        anim.repeatCount = ValueAnimator.INFINITE
        anim.setTarget(customer_preservice_anim_view)
        anim.setEvaluator(PreServiceAnimEvaluator())
        // The random delay of up to 450ms keeps rows from pulsing in step.
        anim.startDelay = (Math.random() * 450).toLong()
        anim.addUpdateListener {
            Log.i("preservicelog", it.animatedValue.toString())
            val value = it.animatedValue as Float
            customer_preservice_anim_view.alpha = value
        }
        return anim
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        anim?.end()
    }

    fun onItemClick(listener: ((data: PreserviceItemData) -> Unit)?) {
        // serviceData is read at click time, so a later setItemData changes what the listener
        // receives.
        setOnClickListener { listener?.invoke(serviceData) }
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (visibility == View.VISIBLE) {
            // For non-type-2 items anim is null, so the comparison is false and nothing starts. A
            // running animator is also left alone.
            if (anim?.isRunning == false) {
                anim?.start()
            }
        } else {
            anim?.end()
        }
    }

    fun setItemData(data: PreserviceItemData) {
        serviceData = data
        if (data.type == 2) {
            customer_preservice_item_dot.visibility = View.GONE
            customer_preservice_item_title.visibility = View.GONE
            customer_preservice_anim_view.visibility = View.VISIBLE
            // Each call builds a new animator that only starts on the next change to VISIBLE.
            anim = createAnim()
        } else {
            customer_preservice_item_dot.visibility = View.VISIBLE
            customer_preservice_item_title.visibility = View.VISIBLE
            customer_preservice_anim_view.visibility = View.GONE
            customer_preservice_item_title.text = data.name
        }
    }
}
