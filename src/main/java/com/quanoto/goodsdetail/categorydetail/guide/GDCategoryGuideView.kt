/*
 * Shows a two-step onboarding overlay, each step with a guide image, a gesture animation and a tip
 * line. During construction it sizes both guide images to the screen, sets the tip text and opens
 * on step one. The first step's button switches to step two, and the second step's button hides
 * the overlay. Hiding also records false under "goods_detail_category_guide_show" and stops both
 * gesture animations.
 */
package com.quanoto.goodsdetail.categorydetail.guide

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Animatable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.image2.ImageLoaderManager
import app.util.DensityUtils
import app.util.PreferenceUtils
import app.util.StringHelper
import com.facebook.drawee.interfaces.DraweeController
import com.quanoto.goodsdetail.R
import com.quanoto.modules.brick.image.ImageOptions2

/**
 * 类目新手引导图 View
 */
class GDCategoryGuideView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private val binding = GDCategoryGuideBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        // Steps always run in this order: step one, then step two, then the overlay is hidden.
        binding.firstStepButton.setOnClickListener {
            setShowSecondStepView()
        }
        binding.secondStepButton.setOnClickListener {
            hideGuideView()
        }
        // Height left for a guide image: the usable screen height minus 120dp and 56dp of reserved
        // space.
        var screenHeight = DensityUtils.getUsableHeight(context) - DensityUtils.dpToPx(120f)- DensityUtils.dpToPx(56f)
        var width = DensityUtils.getScreenWidth() - DensityUtils.dpToPx(46f) * 2

        // The ratio is used as width divided by height, so the image height is the width divided
        // by the ratio.
        var oneGuideBitmapRatio = StringHelper.getImageRatio(OneGuideBitmapUrl)

        var imageHeight = (width / oneGuideBitmapRatio).toInt()
        // If the image would be taller than the space left, its height is capped and the ratio is
        // worked out again so the view matches the capped box. For example, a width of 1000px and
        // a ratio of 0.5 give 2000px; with 1500px of space the height becomes 1500 and the ratio
        // 1000/1500 ≈ 0.667.
        if (imageHeight >= screenHeight) {
            imageHeight = screenHeight
            oneGuideBitmapRatio = width / imageHeight.toFloat()
        }

        var twoGuideBitmapRatio = StringHelper.getImageRatio(TwoGuideBitmapUrl)

        var imageHeight2 = (width / twoGuideBitmapRatio).toInt()
        if (imageHeight2 >= screenHeight) {
            imageHeight2 = screenHeight
            twoGuideBitmapRatio = width / imageHeight2.toFloat()
        }
        // The (possibly recomputed) ratios set the view shapes, and the same width and heights are
        // passed to the loader as the decode size.
        binding.firstGuideImage.aspectRatio = oneGuideBitmapRatio
        binding.secondGuideImage.aspectRatio = twoGuideBitmapRatio
        ImageLoaderManager.displayImageSized(ImageOptions2(binding.firstGuideImage, OneGuideBitmapUrl).setPlaceholderImageResId(R.drawable.goods_loading_img), width, imageHeight)
        ImageLoaderManager.displayImageSized(ImageOptions2(binding.secondGuideImage, TwoGuideBitmapUrl).setPlaceholderImageResId(R.drawable.goods_loading_img), width, imageHeight2)

        initTips()
        setShowFirstStepView()
    }

    private fun hideGuideView() {
        this.visibility = View.GONE
        // Records false under this preference key once the user finishes the guide.
        PreferenceUtils.putBoolean("goods_detail_category_guide_show", false)
        // The controller or its animatable may be null if nothing has loaded yet or the image is
        // not animated, so both calls are null-safe.
        val animatable1 = binding.firstGestureImage.controller?.animatable
        animatable1?.stop()
        val animatable2 = binding.secondGestureImage.controller?.animatable
        animatable2?.stop()
    }

    private fun initTips() {
        val tip1 = SpannableStringBuilder()
        tip1.append("上滑")
        // The span is set before the rest of the text is appended. With INCLUSIVE_EXCLUSIVE it
        // does not grow over text added at its end, so only the leading phrase is coloured.
        tip1.setSpan(ForegroundColorSpan(Color.parseColor("#FD6B6B")), 0, tip1.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        tip1.append("发现更多精彩内容")

        binding.firstTipText.paint.isFakeBoldText = true
        binding.firstTipText.text = tip1

        val tip2 = SpannableStringBuilder()
        tip2.append("滑一滑")
        tip2.setSpan(ForegroundColorSpan(Color.parseColor("#FD6B6B")), 0, tip2.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        tip2.append("快速切换内容")

        binding.secondTipText.paint.isFakeBoldText = true
        binding.secondTipText.text = tip2
    }

    private fun setShowFirstStepView() {
        binding.firstStepContainer.visibility = View.VISIBLE
        binding.secondStepContainer.visibility = View.GONE
        // Each time this step is shown, it reloads the shared gesture GIF at a fixed 96×128dp.
        ImageLoaderManager.displayImageSized(ImageOptions2(binding.firstGestureImage, LottieBitmapUrl).setPlaceholderImageResId(R.drawable.goods_loading_img),
            DensityUtils.dpToPx(96f), DensityUtils.dpToPx(128f))
    }

    private fun setShowSecondStepView() {
        binding.firstStepContainer.visibility = View.GONE
        binding.secondStepContainer.visibility = View.VISIBLE
        // This step loads the same gesture URL into its own image view.
        ImageLoaderManager.displayImageSized(ImageOptions2(binding.secondGestureImage, LottieBitmapUrl).setPlaceholderImageResId(R.drawable.goods_loading_img),
            DensityUtils.dpToPx(96f), DensityUtils.dpToPx(128f))
    }

    companion object {
        private const val OneGuideBitmapUrl = "https://images.example/ac6e5264-e6c1-438d-b1e8-5d1f7961eaf5_882_1641.png"
        private const val TwoGuideBitmapUrl = "https://images.example/43d6560f-7c48-45d5-893c-02c3e7b9ea40_882_1641.png"
        private const val LottieBitmapUrl = "https://images.example/6702984a-edf6-4528-9694-78ca8fea7bc1_240_320.gif"
    }

}
