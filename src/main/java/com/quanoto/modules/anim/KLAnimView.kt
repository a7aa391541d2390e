/*
 * Stacks a Lottie animation view and an image view, each filling the frame, and shows only one of
 * them at a time. Every constructor runs initView, so both children exist before any load call.
 * The load methods choose a child with isLottieFile, and each loader hides the other child, so the
 * last call decides what is shown.
 */
package com.quanoto.modules.anim

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import app.image2.ImageLoaderManager
import com.facebook.drawee.generic.GenericDraweeHierarchy
import com.quanoto.modules.brick.image.ImageOptions2
import com.quanoto.modules.brick.image.QuanotoImageView

class KLAnimView : FrameLayout {

    private lateinit var mContext: Context
    private lateinit var lottieView: KLLottieView
    private lateinit var imgView: QuanotoImageView

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context)
    }

    /**
     * The image view is added after the Lottie view, so it is drawn on top; only the visibility
     * switches in the loaders decide which one shows.
     */
    private fun initView(context: Context) {
        mContext = context
        lottieView = KLLottieView(mContext).also {
            addView(it, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        }
        imgView = QuanotoImageView(mContext).also {
            addView(it, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        }
    }

    /**
     * This tests the raw string first. It then tests the parsed URI path, which has any query
     * removed, so "a.json?v=1" still counts as Lottie. Empty or null input is never treated as
     * Lottie.
     */
    private fun isLottieFile(url: String?): Boolean {
        if (TextUtils.isEmpty(url)) {
            return false
        }
        if (url?.endsWith(".json") == true) return true
        if (url?.endsWith(".zip") == true) return true

        val path = Uri.parse(url).path ?: return false
        if (path?.endsWith(".json") == true) return true
        if (path?.endsWith(".zip") == true) return true

        return false
    }

    /**
     * 有 lottie 就优先加载 lottie
     */
    fun load(lottieUrl: String?, imageUrl: String?) {
        // A non-Lottie lottieUrl falls back to imageUrl even when imageUrl is null.
        if (isLottieFile(lottieUrl)) {
            loadLottie(lottieUrl)
        } else {
            loadImg(imageUrl)
        }
    }

    fun loadImg(url: String?) {
        // MATCH_PARENT and WRAP_CONTENT are negative, so those sizes fall back to the measured
        // size, which is 0 before the first measure pass.
        val width = if (layoutParams.width > 0) layoutParams.width else measuredWidth
        val height = if (layoutParams.height > 0) layoutParams.height else measuredHeight

        imgView.visibility = View.VISIBLE
        lottieView.visibility = View.GONE

        ImageLoaderManager.displayImageSized(
            ImageOptions2(imgView, url)
                .setPlaceholderImageResId(0)
                .setRoundingColor(0)
                .setFailureImageResId(0), width, height
        )
        (imgView.hierarchy as GenericDraweeHierarchy).setFadeDuration(0)
    }

    fun loadLottie(url: String?) {
        imgView.visibility = View.GONE
        lottieView.visibility = View.VISIBLE
        lottieView?.setAnimationFromUrl(url)
    }

    /**
     * This is the single-URL variant: one string is sent to whichever loader matches its
     * extension.
     */
    fun load(url: String?) {
        if (isLottieFile(url)) {
            loadLottie(url)
        } else {
            loadImg(url)
        }
    }
}
