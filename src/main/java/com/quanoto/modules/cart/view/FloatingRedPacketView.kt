/*
 * Binds a FloatingRedPacketInfo to a floating view. It shows the rich-text amount, wires a close
 * button and runs a once-per-second countdown to the info's endTime. setData returns early when
 * the same instance was already bound, which it tracks through the ViewGuardHolder's guard. The
 * countdown's Disposable is kept in binding.countdown's tag, so a later setupRemainingTime,
 * stopRemainingTime or detaching the countdown view from the window can dispose it. When the
 * countdown completes, when the data is past its end or when the rich text is blank,
 * resetTransform is called on this view.
 */
package com.quanoto.modules.cart.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import app.log2.ErrorReporter
import app.text.SpannedTextUtils
import app.util.TimeUtils2
import app.util.ViewGuardHolder
import com.quanoto.base.util.ext.view.ViewExtKt.resetTransform
import com.quanoto.base.util.ext.view.ViewExtKt.setTagValue
import com.quanoto.modules.cart.CartManager
import com.quanoto.modules.cart.CartTrack
import com.quanoto.modules.cart.model.FloatingRedPacketInfo
import databinding.FloatingRedPacketBinding
import io.reactivex.disposables.Disposable
import io.reactivex.Observable
import ui.text.TextViewUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

class FloatingRedPacketView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {
    /**
     * The guard in this holder remembers the last bound data and whether any has been bound, which
     * setData uses to skip repeat binds.
     */
    private val mRepeatVisibilityHelper: ViewGuardHolder =
        ViewGuardHolder(this)

    private val binding = FloatingRedPacketBinding.inflate(LayoutInflater.from(context), this)

    /**
     * One shared instance, so the remove-then-add on each setup keeps exactly one registration on
     * the countdown view.
     */
    private val detachDisposeListener = DetachDisposeListener()

    ///////////////////////////////////////////////////////////////////////////
    // 倒计时
    ///////////////////////////////////////////////////////////////////////////
    private fun setupRemainingTime(endTime: Long) {
        (binding.countdown.tag as? Disposable)?.apply {
            if (!isDisposed) dispose()
        }

        // Seconds left, truncated toward zero, plus one so the last partial second still gets a
        // tick. For example, 5,500 ms ahead gives 5, then 6; -500 ms truncates to 0 and still
        // gives 1; -1,500 ms gives -1 and no timer.
        var delayTime = (endTime - TimeUtils2.getServerTime()) / 1000
        delayTime = if (delayTime < 0) -1 else delayTime + 1
        if (delayTime < 0) {
            resetTransform(this)
        } else {
            // Emits immediately and then every second, cut off after delayTime seconds. Each tick
            // formats endTime minus the current server time, so the text follows server time.
            Observable.interval(0L, 1, TimeUnit.SECONDS)
                .take(delayTime, TimeUnit.SECONDS)
                .map { delayTime - it }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    binding.countdown.text = TimeUtils2.formatElapsed(
                        endTime - TimeUtils2.getServerTime(), null
                    )
                }, {
                    // Errors are reported only; resetTransform is not called on this path.
                    ErrorReporter.upload(it)
                }, {
                    resetTransform(this)
                }).apply {
                    // The tag is where setupRemainingTime, stopRemainingTime and the detach
                    // listener all find the running timer.
                    binding.countdown.tag = this
                    binding.countdown.removeOnAttachStateChangeListener(detachDisposeListener)
                    binding.countdown.addOnAttachStateChangeListener(detachDisposeListener)
                }
        }
    }

    /**
     * Disposes whatever Disposable is in the view's tag on detach. Attaching does nothing, so
     * re-attaching does not restart the countdown; only a setData with a different instance does.
     */
    internal class DetachDisposeListener : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {
        }

        override fun onViewDetachedFromWindow(v: View) {
            (v.tag as? Disposable)?.dispose()
        }
    }

    private fun stopRemainingTime() {
        (binding.countdown.tag as? Disposable)?.apply {
            if (!isDisposed) dispose()
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Data
    ///////////////////////////////////////////////////////////////////////////
    fun setData(data: FloatingRedPacketInfo?) {
        // Runs before the guard check, so even a skipped repeat call stores the data on the view.
        setTagValue(mRepeatVisibilityHelper.view, data)
        // Skip when the same data has already been bound
        val guard = mRepeatVisibilityHelper.guard
        // Identity comparison: an equal but distinct object is bound again. Repeated null calls
        // return here after the first.
        if (guard.isSet && guard.value === data) {
            return
        }
        guard.value = data
        guard.isSet = true

        if (data == null) {
            stopRemainingTime()
            return
        }

        if (data.mainDescRichText.isBlank()) {
            resetTransform(this)
            return
        }

        // SCM 打点
        CartTrack.trackViewScm(this, "floating_red", "1", data.utScm)

        // 金额
        val spanned = SpannedTextUtils.toSpanned(data.mainDescRichText)
        TextViewUtils.setText(binding.floatingRedPacketMoney, spanned)

        // 关闭
        binding.close.setOnClickListener {
            // The listener captures this data; each new bind replaces it.
            CartTrack.trackClickWithScm(context, "floating_red", "close", data.utScm)
            stopRemainingTime()
            resetTransform(this)
            CartManager.reportFatigue(data.utScm)
        }

        // 防止穿透点击
        setOnClickListener { }

        // 倒计时
        setupRemainingTime(data.endTime)
    }

    companion object
}
