/*
 * Renders a cart header resource banner from a CartResourceVO: background, optional icon, text,
 * button title and arrow tint, plus a click that routes to buttonUrl with a tracking extra. When
 * the text holds the expiry placeholder, a CountDownTimer rewrites it each second with the time
 * left until expiredDate, measured against server time. Closing records the time in a
 * CartIntervalGate, and shouldShow() reports whether its window has passed; initialTimeInterval
 * must run first or shouldShow stays false. Detaching cancels the timer and marks it stopped, so
 * the next setData rebinds even unchanged data.
 */
package com.quanoto.modules.cart.widget

import android.content.Context
import android.graphics.Color
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.quanoto.base.util.ext.view.ViewExtKt.hideSoftKeyboard
import com.quanoto.base.util.ext.view.ViewExtKt.resetTransform
import com.quanoto.modules.brick.image.ImageOptions2
import com.quanoto.modules.cart.CartIntervalGate
import com.quanoto.modules.cart.model.CartResourceVO
import com.quanoto.modules.track.SkipAction
import databinding.ResourceViewBinding
import app.image2.ImageLoaderManager
import router.RouteRequest
import router.RouterInitializer
import app.util.ColorDrawables
import app.util.DensityUtils
import app.util.StringHelper
import app.util.TimeUtils2
import java.util.concurrent.TimeUnit

class CartResourceView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attributeSet, defStyle) {
    private val binding = ResourceViewBinding.inflate(LayoutInflater.from(context), this, true)
    var mCartResourceVO: CartResourceVO? = null

    /**
     * Shared buffer reused by getReplacedText on every tick.
     */
    val countDownBuilder = StringBuilder()
    var timeInterval: CartIntervalGate? = null
    val timeIntervalDot: CartIntervalGate =
        CartIntervalGate("CART_RESOURCE_DOT", 1, TimeUnit.SECONDS)
    var countDownTimer: CountDownTimer? = null
    /**
     * Set on detach after the timer is cancelled; lets setData rebind an equal VO so the countdown
     * restarts.
     */
    private var countDownStopped = false

    companion object {
        /**
         * The escaped dollar makes this the literal token {$expiredDate}, which is replaced by the
         * formatted remaining time.
         */
        private val EXPIRED_TIME_STRING = "{\$expiredDate}"
    }

    init {
        addOnAttachStateChangeListener(object : OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {}
            override fun onViewDetachedFromWindow(v: View) {
                countDownTimer?.cancel()
                countDownStopped = true
            }
        })
    }

    private fun getReplacedText(
        text: String,
        remainMillis: Long
    ): String {
        // Empties the shared builder before formatDuration fills it, so text from a previous tick
        // is not carried over.
        countDownBuilder.delete(0, countDownBuilder.length)
        return text.replace(
            EXPIRED_TIME_STRING,
            TimeUtils2.formatDuration(remainMillis, countDownBuilder)
        )
    }

    fun initialTimeInterval(cartResourceVO: CartResourceVO) {
        // Hours become seconds for the gate, e.g. unShowHours 2 gives 7200 seconds.
        timeInterval = CartIntervalGate(
            "CART_RESOURCE",
            (cartResourceVO.unShowHours * 3600).toInt(),
            TimeUnit.SECONDS
        )
    }

    fun setData(cartResourceVO: CartResourceVO?) {
        if (cartResourceVO == null) {
            mCartResourceVO = null
            resetTransform(this)
            return
        }

        hideSoftKeyboard(this)

        // Equal data (by equals) skips all rebinding unless a detach stopped the countdown.
        if (cartResourceVO == mCartResourceVO && !countDownStopped) {
            return
        }

        countDownStopped = false
        mCartResourceVO = cartResourceVO

        // Unparseable backgroundColor falls back to the fixed pink.
        setBackgroundColor(ColorDrawables.parseColorOrDefault(cartResourceVO.backgroundColor,
            Color.parseColor("#FFDBDB")))


        if (!StringHelper.isEmptyChars(cartResourceVO.icon)) {
            binding.icon.visibility = View.VISIBLE
            val ratio = StringHelper.getImageRatio(cartResourceVO.icon)
            val targetHeight = DensityUtils.scaleInt(15)
            // Width keeps the image's aspect ratio at the scaled 15 height, e.g. ratio 2.0 with a
            // 45 px height gives 90 px.
            val targetWidth: Int = (ratio * targetHeight).toInt()
            binding.icon.layoutParams.width = targetWidth
            ImageLoaderManager.displayImageSized(
                ImageOptions2(binding.icon, cartResourceVO.icon),
                targetWidth,
                targetHeight
            )
        } else {
            binding.icon.visibility = View.GONE
        }


        if (cartResourceVO.text.contains(EXPIRED_TIME_STRING)) {
            // Any earlier timer is cancelled first so two timers never write the same TextView.
            countDownTimer?.cancel()
            // Already expired: the whole banner is hidden and no timer starts.
            if (cartResourceVO.expiredDate <= TimeUtils2.getServerTime()) {
                visibility = View.GONE
            } else {
                // Treated as milliseconds, as CountDownTimer expects; e.g. 60000 ms left gives
                // about 60 ticks, then onFinish shows a zero duration.
                val diffTime = cartResourceVO.expiredDate - TimeUtils2.getServerTime()
                countDownTimer = object :
                    CountDownTimer(diffTime, 1000) {
                    override fun onTick(remainMillis: Long) {
                        binding.text?.run {
                            text = getReplacedText(cartResourceVO.text, remainMillis)
                        }
                    }

                    override fun onFinish() {
                        binding.text?.text =
                            getReplacedText(cartResourceVO.text, 0)
                    }
                }
                countDownTimer?.start()
            }
        } else {
            // Plain text stops any timer left from a previous VO.
            countDownTimer?.cancel()
            binding.text.text = cartResourceVO.text
        }

        // The same textColor with the same fallback tints text, button title and arrow.
        binding.text.setTextColor(
            ColorDrawables.parseColorOrDefault(
                cartResourceVO.textColor,
                -0x10000
            )
        )
        binding.buttonTitle.text = cartResourceVO.buttonTitle
        binding.buttonTitle.setTextColor(
            ColorDrawables.parseColorOrDefault(
                cartResourceVO.textColor,
                -0x10000
            )
        )
        binding.iconArrowRight.setColorFilter(
            ColorDrawables.parseColorOrDefault(
                cartResourceVO.textColor,
                -0x10000
            )
        )

        // Each rebind replaces the listener, so the click uses the latest VO's URL and scmInfo.
        setOnClickListener {
            RouterInitializer.createRouter(context)
                .withUrl(cartResourceVO.buttonUrl)
                .putExtra<RouteRequest>(
                    "com_quanoto_modules_track_skip_action", SkipAction().startBuild().buildZone(
                        "头部资源位"
                    ).buildPosition("1")
                        .buildScm(
                            cartResourceVO.scmInfo
                        )
                        .commit()
                )
                .start()
        }

        binding.close.setOnClickListener {
            visibility = View.GONE
            // Starts the hide window; if initialTimeInterval was never called this is a no-op.
            timeInterval?.recordTime()
            countDownTimer?.run { cancel() }
        }

    }

    fun shouldShow(): Boolean {
        // True only when the gate exists and its interval has expired.
        return timeInterval != null && timeInterval!!.isExpired()
    }
}
