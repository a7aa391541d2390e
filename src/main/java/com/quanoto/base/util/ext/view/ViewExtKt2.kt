/*
 * Provides view extensions for visibility, size, margins and padding, exposed to Java as
 * ViewExtKt2 together with any other file using that name. Every helper with a nullable receiver
 * does nothing on a null view. The Dp variants convert values through DensityUtils before writing
 * layout params or padding. whenWidthReady delivers a width either at once or after the next
 * global layout pass.
 */
@file:JvmName("ViewExtKt2")
@file:JvmMultifileClass

package com.quanoto.base.util.ext.view

import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.webkit.ValueCallback
import app.util.DensityUtils
import app.text.SpannedTextUtils

/**
 * 在视图布局完成后回调宽度
 */
internal fun View?.whenWidthReady(callback: ValueCallback<Int>) {

    if (this == null) return

    // 视图已加载则立刻返回
    if (this.width > 0) {
        // A positive width means layout has already happened, so the callback runs synchronously.
        callback.onReceiveValue(width)
        return
    }

    // 视图未加载则等待加载后返回
    viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // The listener is removed on its first call so the callback fires only once; the width
            // passed may still be 0.
            viewTreeObserver.removeOnGlobalLayoutListener(this)
            callback.onReceiveValue(width)
        }
    })
}


fun View.setVisible() {
    // The write is skipped when the view is already visible.
    if (visibility != View.VISIBLE) {
        visibility = View.VISIBLE
    }
}


fun View.setGone() {
    if (visibility != View.GONE) {
        visibility = View.GONE
    }
}

fun ViewGroup.inflateInto(resId: Int) {
    // The inflated root is attached to this group.
    View.inflate(context, resId, this)
}

fun View?.setTopMarginDp(marginDp: Float) {
    if (this == null) return
    val layoutParams = this.layoutParams
    if (layoutParams is ViewGroup.MarginLayoutParams) {
        // Only margin-capable params are changed, and reassigning layoutParams makes the view lay
        // out again.
        layoutParams.topMargin = DensityUtils.dpToPx(marginDp)
        this.layoutParams = layoutParams
    }
}

fun View?.setLeftMarginDp(marginDp: Float) {
    if (this == null) return
    val layoutParams = this.layoutParams
    if (layoutParams is ViewGroup.MarginLayoutParams) {
        layoutParams.leftMargin = DensityUtils.dpToPx(marginDp)
        this.layoutParams = layoutParams
    }
}

fun View?.setBottomMarginDp(marginDp: Float) {
    if (this == null) return
    val layoutParams = this.layoutParams
    if (layoutParams is ViewGroup.MarginLayoutParams) {
        layoutParams.bottomMargin = DensityUtils.dpToPx(marginDp)
        this.layoutParams = layoutParams
    }
}

fun View?.setHeightDp(dp: Float) {
    if (this?.layoutParams != null) {
        // The existing params are changed in place, so requestLayout is needed to apply them.
        this.layoutParams.height = DensityUtils.dpToPx(dp)
        this.requestLayout()
    }
}

fun View?.setWidthDp(dp: Float) {
    if (this?.layoutParams != null) {
        this.layoutParams.width = DensityUtils.dpToPx(dp)
        this.requestLayout()
    }
}

fun View?.setVisibleOrGone(
    isVisible: Boolean
) {
    if (this == null) return
    // Unlike setVisible and setGone, this assigns the value even when it is unchanged.
    visibility = if (isVisible) View.VISIBLE else View.GONE
}

fun View.setVisibleIf(holder: Boolean?) {
    // A null holder counts as false and hides the view.
    if (holder != null && holder) setVisible()
    if (holder == null || !holder) setGone()
}

fun View.setVisibleIfNotNull(holder: Any?) = setVisibleIf(holder != null)

fun View.setVisibleIfNotEmpty(content: String?) = setVisibleIf(!SpannedTextUtils.isRichText(content))

/**
 * Only the top value is converted from dp; the other three keep the view's current pixel padding.
 */
fun View?.setPaddingTop(paddingTop: Int) = this?.setPadding(
        paddingLeft,
    DensityUtils.dp2px(paddingTop),
        paddingRight,
        paddingBottom
)

fun View?.setPaddingRight(paddingRight: Int) = this?.setPadding(
        paddingLeft,
        paddingTop,
    DensityUtils.dp2px(paddingRight),
        paddingBottom
)

fun View?.setPaddingLeft(paddingLeft: Int) = this?.setPadding(
    DensityUtils.dp2px(paddingLeft),
        paddingTop,
        paddingRight,
        paddingBottom
)

fun View?.setPaddingBottom(paddingBottom: Int) = this?.setPadding(
        paddingLeft,
        paddingTop,
        paddingRight,
    DensityUtils.dp2px(paddingBottom)
)

/**
 * 参数单位为dp，转换为px后设置padding
 */
fun View?.setPadding(left: Int, top: Int, right: Int, bottom: Int) = this?.setPadding(
    DensityUtils.dp2px(left),
    DensityUtils.dp2px(top),
    DensityUtils.dp2px(right),
    DensityUtils.dp2px(bottom)
)

fun View?.setBottomMarginPx(marginBottom: Int) {
    setBottomMarginDp(marginBottom.toFloat())
}

fun View?.setTopMarginPx(marginTop: Int) {
    setTopMarginDp(marginTop.toFloat())
}

fun View?.setLeftMarginPx(marginLeft: Int) {
    if (this == null) return
    val layoutParams = this.layoutParams
    if (layoutParams is ViewGroup.MarginLayoutParams) {
        // The value is written as pixels without conversion.
        layoutParams.leftMargin = marginLeft
        this.layoutParams = layoutParams
    }
}

fun View?.setHeightPx(height: Int) {
    setHeightDp(height.toFloat())
}
