/*
 * Renders one goods card with a fixed 99dp square image, a title, a subtitle and an optional
 * bottom tag image. The constructor inflates the layout and sizes the container and image. setData
 * stores the item and calls updateView, which fills the texts, loads the first goods picture and
 * starts loading the tag. The tag callbacks compare their own URL with bottomTagUrl, so only the
 * most recent request can change the tag.
 */
package com.quanoto.modules.personalcenter.viewholder.excluderange

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.quanoto.base.util.ActivityUtils
import app.util.DensityUtils
import app.util.ViewUtils3
import com.quanoto.base.util.ColorUtils
import com.quanoto.resources.AppResources
import com.quanoto.modules.brick.image.QuanotoImageView
import com.quanoto.modules.brick.image.ImageRequestBuilder
import com.quanoto.modules.image.ImageLoader
import com.quanoto.modules.personalcenter.model.excluderange.ExcludeRangeItem
import com.bradelor.shape.ShapeLinearLayout
import com.taobao.codetrack.sdk.util.ReportUtil

class ExcludeRangeGoodsWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                        defaultStyleAttr: Int = 0) : LinearLayout(context, attrs, defaultStyleAttr) {
    /**
     * Item last passed to setData; null leaves both texts empty and shows the fallback picture.
     */
    private var excludeRangeItem: ExcludeRangeItem? = null
    /**
     * URL of the latest tag request, set before loading starts so callbacks from earlier, slower
     * requests can tell they are stale.
     */
    private var bottomTagUrl: String? = null

    companion object {
        init {
            ReportUtil.addClassCallTime(719667174)
        }
    }

    /**
     * bottom
     */
    private fun updateBottomTag(imgUrl: String?) {
        bottomTagUrl = imgUrl
        // A null or empty URL hides the tag at once and starts no load.
        if (TextUtils.isEmpty(imgUrl)) {
            findViewById<QuanotoImageView>(AppResources.id.goods_bottom_txt).visibility = View.GONE
        } else {
            ImageLoader.loadBitmap(imgUrl!!, object : ImageLoader.ImageLoadCallback {
                override fun onBitmapLoaded(bitmap: Bitmap?) {
                    // A null bitmap, a finished activity or a newer request leaves the tag exactly as it was.
                    if (bitmap == null || !ActivityUtils.isContextAlive(context) || imgUrl != bottomTagUrl) {
                        return
                    }

                    // Any exception while sizing or setting the bitmap is caught and dropped,
                    // leaving the view as it was.
                    try {
                        findViewById<QuanotoImageView>(AppResources.id.goods_bottom_txt).visibility = View.VISIBLE

                        // The tag keeps its aspect ratio at a fixed 16dp height, and its width is
                        // capped at the 99dp card width: a 200x100 bitmap gives 32dp, while a
                        // 1000x100 bitmap would give 160dp and is clamped to 99dp.
                        val height = DensityUtils.dpToPx(16)
                        var width =
                                (bitmap.width.toFloat() / bitmap.height * height).toInt()

                        val maxWidth = DensityUtils.dpToPx(99)

                        if (width > maxWidth) {
                            width = maxWidth
                        }

                        findViewById<QuanotoImageView>(AppResources.id.goods_bottom_txt).layoutParams?.width = width
                        findViewById<QuanotoImageView>(AppResources.id.goods_bottom_txt).layoutParams?.height = height

                        findViewById<QuanotoImageView>(AppResources.id.goods_bottom_txt).setImageBitmap(bitmap)
                    } catch (t: Throwable) {
                    }
                }

                // On failure of the current request the tag is hidden.
                override fun onFailure() {
                    if (imgUrl == bottomTagUrl) {
                        findViewById<QuanotoImageView>(AppResources.id.goods_bottom_txt).visibility = View.GONE
                    }
                }
            })
        }
    }

    private fun updateView() {
        updateBottomTag(excludeRangeItem?.typeTagImgUrl)

        var title = ""
        if (excludeRangeItem != null) {
            if (excludeRangeItem!!.title != null) {
                title = excludeRangeItem!!.title
            }
        }

        findViewById<TextView>(AppResources.id.goods_title).text = title

        var subTitle = ""
        if (excludeRangeItem != null) {
            if (excludeRangeItem!!.subTitle != null) {
                subTitle = excludeRangeItem!!.subTitle
            }
        }

        findViewById<TextView>(AppResources.id.goods_sub_title).text = subTitle

        //取第一个商品的图片
        var text: String? = null
        // -1 stands for a missing item or list, so that case and an empty list both fall through
        // to the fallback picture.
        val size = excludeRangeItem?.goodsInfoList?.size ?: -1
        if (size > 0) {
            text = excludeRangeItem?.goodsInfoList?.get(0)?.img
        }

        if (TextUtils.isEmpty(text)) {
            // Used when there are no goods or the first one has no picture.
            text = "https://img.alicdn.com/tfs/TB1BQRBoNv1gK0jSZFFXXb0sXXa-140-140.png"
        }

        // The image is requested at 99dp on both sides, the same size init gives the image view.
        val len = DensityUtils.floatDpToPx(99f)

        //请求头部图片
        val imageBuilder = ImageRequestBuilder(findViewById<QuanotoImageView>(AppResources.id.goods_image), text ?: "")

        //设置蒙版
        val overlayImage = ViewUtils3.createColorDrawable(ColorUtils.parseColor("#08000000", Color.TRANSPARENT))
        // A translucent black overlay is drawn over the goods picture.
        findViewById<QuanotoImageView>(AppResources.id.goods_image).hierarchy.setOverlayImage(overlayImage)

        ImageLoader.loadImage(imageBuilder, len, len)
    }

    fun setData(excludeRangeItem: ExcludeRangeItem?) {
        this.excludeRangeItem = excludeRangeItem
        updateView()
    }

    init {

        // Existing children are cleared before the layout is inflated into this view, which stacks
        // them vertically.
        this.removeAllViews()
        orientation = LinearLayout.VERTICAL
        View.inflate(context, AppResources.layout.exclude_range_goods_widget, this)

        // Widths are forced to 99dp after inflation, so they override whatever the layout
        // declares.
        findViewById<ShapeLinearLayout>(AppResources.id.goods_container).layoutParams?.width = DensityUtils.dpToPx(99)

        findViewById<QuanotoImageView>(AppResources.id.goods_image).layoutParams?.width = DensityUtils.dpToPx(99)
        findViewById<QuanotoImageView>(AppResources.id.goods_image).layoutParams?.height = DensityUtils.dpToPx(99)
    }
}
