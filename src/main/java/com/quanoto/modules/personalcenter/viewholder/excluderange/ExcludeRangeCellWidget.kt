/*
 * Renders one ExcludeRangeItem as a card with a colored title, a subtitle, an optional corner icon
 * and up to three goods images. The init block sizes the card, the images and their frames as
 * fixed fractions of the screen width. setData stores the item and runs updateView, which fills
 * the text and then calls the goods image and icon updaters. Goods images load at the sizes fixed
 * in init, while the corner icon is first fetched as a bitmap so its width can follow the image's
 * aspect ratio.
 */
package com.quanoto.modules.personalcenter.viewholder.excluderange

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.util.DensityUtils
import com.quanoto.res.AppResources
import com.quanoto.modules.brick.image.ImageRequestBuilder
import com.quanoto.modules.brick.image.QuanotoImageView
import com.quanoto.modules.image.ImageLoader
import com.quanoto.modules.personalcenter.model.excluderange.ExcludeRangeItem
import com.bradelor.shape.ShapeFrameLayout
import com.bradelor.shape.ShapeRelativeLayout
import com.taobao.codetrack.sdk.util.ReportUtil

public class ExcludeRangeCellWidget @JvmOverloads public constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Item from the last setData call; if it is null, updateView hides the whole widget.
     */
    private var excludeRangeModel: ExcludeRangeItem? = null

    companion object {
        init {
            ReportUtil.addClassCallTime(-1920205286)
        }
    }

    init {
        View.inflate(context, AppResources.LayoutRes.exclude_range_cell_layout, this)
        // Card and image sizes are fractions of the screen width
        var padding = DensityUtils.dp2px(6.0f)
        // On a 1080 px wide screen the card is 771 px wide and 268 px tall; the steps below size
        // the images from this card width, not from the screen width.
        var screenWidth: Int = (DensityUtils.getScreenWidth() * 0.71466666f).toInt()
        (findViewById(AppResources.IdRes.exclude_range_root) as ShapeRelativeLayout).layoutParams.width = screenWidth
        (findViewById(AppResources.IdRes.exclude_range_root) as ShapeRelativeLayout).layoutParams.height = (0.3488806f * screenWidth.toFloat()).toInt()
        // With the 771 px card the first image is 201 px square, and its container is larger by
        // the 6 dp padding in total on each axis, not per side.
        var i: Int = (0.26119402f * screenWidth.toFloat()).toInt()
        (findViewById(AppResources.IdRes.exclude_range_first_image) as QuanotoImageView)?.layoutParams?.width = i
        (findViewById(AppResources.IdRes.exclude_range_first_image) as QuanotoImageView)?.layoutParams?.height = i
        (findViewById(AppResources.IdRes.exclude_range_first_container) as ShapeFrameLayout).layoutParams.width = i + padding
        (findViewById(AppResources.IdRes.exclude_range_first_container) as ShapeFrameLayout).layoutParams.height = i + padding
        // The same card gives a 178 px second image and, below, a 156 px third image, so the three
        // slots shrink in order.
        i = (0.23134328f * screenWidth.toFloat()).toInt()
        (findViewById(AppResources.IdRes.exclude_range_second_image) as QuanotoImageView)?.layoutParams?.width = i
        (findViewById(AppResources.IdRes.exclude_range_second_image) as QuanotoImageView)?.layoutParams?.height = i
        (findViewById(AppResources.IdRes.exclude_range_second_container) as ShapeFrameLayout).layoutParams.width = i + padding
        (findViewById(AppResources.IdRes.exclude_range_second_container) as ShapeFrameLayout).layoutParams.height = i + padding
        i = (0.2033582f * screenWidth.toFloat()).toInt()
        (findViewById(AppResources.IdRes.exclude_range_third_image) as QuanotoImageView)?.layoutParams?.width = i
        (findViewById(AppResources.IdRes.exclude_range_third_image) as QuanotoImageView)?.layoutParams?.height = i
        (findViewById(AppResources.IdRes.exclude_range_third_container) as ShapeFrameLayout).layoutParams.width = i + padding
        (findViewById(AppResources.IdRes.exclude_range_third_container) as ShapeFrameLayout).layoutParams.height = padding + i
    }

    /**
     * Runs only after init has set the layout sizes, which the image updaters read.
     */
    private fun updateView() {
        if (this.excludeRangeModel == null) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        // A non-empty themeColor is parsed with the fixed color as the fallback; an empty one
        // leaves the title color as it was, including a color set by an earlier item.
        if (!TextUtils.isEmpty(this.excludeRangeModel?.themeColor)) {
            val parseColor = Color.parseColor("#F37050")
            (findViewById(AppResources.IdRes.exclude_range_title) as TextView).setTextColor(com.quanoto.base.util.ColorUtils.parseColor(this.excludeRangeModel?.themeColor, parseColor))
        }
        (findViewById(AppResources.IdRes.exclude_range_title) as TextView).text = this.excludeRangeModel?.title ?: ""
        (findViewById(AppResources.IdRes.exclude_range_label) as TextView).text = this.excludeRangeModel?.subTitle ?: ""
        updateGoodsImage()
        updateLeftTopCornerIcon(this.excludeRangeModel?.typeTagImgUrl)
    }

    /**
     * An empty or null url hides the icon; otherwise the icon keeps its previous state until a
     * bitmap arrives, and a failed load changes nothing.
     */
    private fun updateLeftTopCornerIcon(iconUrl: String?) {
        if (TextUtils.isEmpty(iconUrl)) {
            (findViewById(AppResources.IdRes.exclude_range_icon) as QuanotoImageView).visibility = View.GONE
        } else {
            ImageLoader.loadBitmap(iconUrl, object : ImageLoader.ImageLoadCallback {
                override fun onFailure() {
                }

                override fun onSuccess(bitmap: Bitmap?) {
                    // Views are updated only when a bitmap arrived and the widget's context is an
                    // activity that is still alive; any exception thrown during the update is
                    // swallowed.
                    if (bitmap != null && com.quanoto.base.util.ActivityUtils.isActivityAlive(this@ExcludeRangeCellWidget.context)) {
                        try {
                            (findViewById(AppResources.IdRes.exclude_range_icon) as QuanotoImageView).visibility = View.VISIBLE
                            var dpToPx = DensityUtils.dpToPx(16)
                            // The height is fixed at 16 dp and the width keeps the bitmap's aspect
                            // ratio, so a 96x48 bitmap gives a width of twice the 16 dp height.
                            var width = ((bitmap.width.toFloat() / bitmap.height) * dpToPx).toInt()
                            (findViewById(AppResources.IdRes.exclude_range_icon) as QuanotoImageView)?.layoutParams?.width = width
                            (findViewById(AppResources.IdRes.exclude_range_icon) as QuanotoImageView)?.layoutParams?.height = dpToPx
                            val radius = DensityUtils.dp2px(6.0f).toFloat()
                            var radiusArr = floatArrayOf(radius, 0f, radius, 0f)
                            // The icon is then displayed from the same url at the computed size,
                            // with corner radii passed as radius, 0, radius, 0.
                            ImageLoader.display(ImageRequestBuilder(findViewById(AppResources.IdRes.exclude_range_icon) as QuanotoImageView, iconUrl).setCornerRadii(radiusArr), width, dpToPx)
                        } catch (e: Throwable) {
                        }
                    }
                }
            })
        }
    }

    private fun updateGoodsImage() {
        // A non-null empty list makes the whole goods area INVISIBLE; a null list fails this check
        // and continues with a count of 0.
        if (this.excludeRangeModel?.goodsInfoList?.isEmpty() == true) {
            (findViewById(AppResources.IdRes.exclude_range_container) as FrameLayout).visibility = View.INVISIBLE
            return
        }
        (findViewById(AppResources.IdRes.exclude_range_container) as FrameLayout).visibility = View.VISIBLE
        // The count falls back to 0 when the item or its list is null.
        var count = this.excludeRangeModel?.goodsInfoList?.size ?: 0
        // Unused slots use INVISIBLE so the filled ones keep their positions. Count 0 hides all
        // three containers.
        if (count <= 0) {
            (findViewById(AppResources.IdRes.exclude_range_first_container) as ShapeFrameLayout).visibility = View.INVISIBLE
            (findViewById(AppResources.IdRes.exclude_range_second_container) as ShapeFrameLayout).visibility = View.INVISIBLE
            (findViewById(AppResources.IdRes.exclude_range_third_container) as ShapeFrameLayout).visibility = View.INVISIBLE
        } else if (count <= 1) {
            (findViewById(AppResources.IdRes.exclude_range_second_container) as ShapeFrameLayout).visibility = View.INVISIBLE
            (findViewById(AppResources.IdRes.exclude_range_third_container) as ShapeFrameLayout).visibility = View.INVISIBLE
        } else if (count <= 2) {
            (findViewById(AppResources.IdRes.exclude_range_third_container) as ShapeFrameLayout).visibility = View.INVISIBLE
        }
        // Only indexes 0 to 2 map to slots, so items after the third are ignored; each filled slot
        // is set VISIBLE again, undoing a hide left by an earlier item.
        this.excludeRangeModel?.goodsInfoList?.forEachIndexed { index, goods ->
            when (index) {
                0 -> {
                    (findViewById(AppResources.IdRes.exclude_range_first_container) as ShapeFrameLayout).visibility = View.VISIBLE
                    updateGoodsImage((findViewById(AppResources.IdRes.exclude_range_first_image) as QuanotoImageView), (findViewById(AppResources.IdRes.exclude_range_first_icon) as ImageView), AppResources.DrawableRes.exclude_range_first, goods.img)
                }
                1 -> {
                    (findViewById(AppResources.IdRes.exclude_range_second_container) as ShapeFrameLayout).visibility = View.VISIBLE
                    updateGoodsImage((findViewById(AppResources.IdRes.exclude_range_second_image) as QuanotoImageView), (findViewById(AppResources.IdRes.exclude_range_second_icon) as ImageView), AppResources.DrawableRes.exclude_range_second, goods.img)
                }
                2 -> {
                    (findViewById(AppResources.IdRes.exclude_range_third_container) as ShapeFrameLayout).visibility = View.VISIBLE
                    updateGoodsImage((findViewById(AppResources.IdRes.exclude_range_third_image) as QuanotoImageView), (findViewById(AppResources.IdRes.exclude_range_third_icon) as ImageView), AppResources.DrawableRes.exclude_range_third, goods.img)
                }
            }
        }
    }

    /**
     * Loads one goods image with 2 dp rounded corners at the width and height set in init, using 0
     * when layout params are missing, then sets the slot's own drawable resource on the second
     * view.
     */
    private fun updateGoodsImage(simpleDraweeView: QuanotoImageView, imageView: ImageView, drawableRes: Int, imageUrl: String?) {
        var iv: String
        // An empty or null url is replaced with a fixed remote image address, so a request is
        // still made for the slot.
        if (TextUtils.isEmpty(imageUrl)) {
            iv = "https://img.alicdn.com/tfs/TB1BQRBoNv1gK0jSZFFXXb0sXXa-140-140.png"
        } else {
            iv = imageUrl!!
        }
        ImageLoader.display(ImageRequestBuilder(simpleDraweeView, iv).setCornerRadius(DensityUtils.dpToPx(2)), simpleDraweeView.layoutParams?.width ?: 0, simpleDraweeView.layoutParams?.height ?: 0)
        imageView.setImageResource(drawableRes)
    }

    /**
     * Each call redraws the whole card from the new item, with no comparison against the previous
     * one.
     */
    public fun setData(excludeRangeModel: ExcludeRangeItem) {
        this.excludeRangeModel = excludeRangeModel
        updateView()
    }
}
