/*
 * Builds the promotion card in goods detail. On each new model time it creates a fresh promotion
 * view inside the FrameLayout item and picks one of two styles. When a background image or colors
 * are given, the item gets a gradient backdrop taken from the image's pixels or from the model
 * colors, and the card gets a white fade. Otherwise the card gets a pink rounded rectangle with
 * side margins. Image loading is asynchronous, so its callbacks compare mLastBindTime with the
 * model time and drop results for an item that has since been rebound.
 */
package com.quanoto.goodsdetail.holder

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.quanoto.base.ui.image.RoundRectDrawable
import com.quanoto.base.util.ColorUtils
import app.util.DensityUtils
import com.quanoto.base.util.StringUtils
import app.util.ViewUtils3
import com.quanoto.goodsdetail.holder.model.PromotionModel
import com.quanoto.goodsdetail.widget.GoodsDetailPromotionView424
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder
import com.quanoto.modules.brick.adapter.comm.AdapterContext
import com.quanoto.modules.brick.adapter.comm.ItemBinding
import com.quanoto.modules.image.ImageLoader
import com.quanoto.modules.track.TrackUtils
import com.taobao.codetrack.sdk.util.ReportUtil

@ItemBinding(model = PromotionModel::class, view = FrameLayout::class, modelType = 44)
class PromotionHolder424(view: View) : BaseViewHolder<PromotionModel>(view) {

    //跟时间戳一样
    private var mLastBindTime: Long = 0L

    companion object {
        init {
            ReportUtil.addClassCallTime(1780114323)
        }
    }

    override fun bindVM(viewModel: PromotionModel?, index: Int, adapter: AdapterContext?) {
        if (viewModel != null && itemView is FrameLayout && mLastBindTime != viewModel.time) {
            mLastBindTime = viewModel.time
            val layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

            val promotionView = GoodsDetailPromotionView424(context)
            promotionView.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

            val drawable: Drawable
            val bgColors = viewModel.bgColors
            // The styled branch runs when the image URL is non-blank or the color list is
            // non-empty. For example, a blank URL with colors skips the image load and uses the
            // colors directly.
            if (StringUtils.isNotBlank(viewModel.bgImgUrl) || (bgColors != null && !bgColors.isEmpty())) {
                ViewUtils3.setPadding(itemView, 5, 10)
                // The card background fades top to bottom from translucent white to opaque white,
                // with 5dp corners.
                drawable = ColorUtils.createGradient(intArrayOf(0xCCFFFFFF.toInt(), Color.WHITE), DensityUtils.dp2px(5f), GradientDrawable.Orientation.TOP_BOTTOM)

                if (StringUtils.isNotBlank(viewModel.bgImgUrl)) {
                    ImageLoader.loadBitmap(viewModel.bgImgUrl, object : ImageLoader.ImageLoadCallback {
                        override fun onSuccess(bitmap: Bitmap?) {
                            // Without this check, a late callback for an earlier model would paint
                            // the wrong backdrop on a recycled item.
                            if (mLastBindTime != viewModel.time) {
                                return
                            }
                            if (bitmap != null) {
                                // Two colors are sampled from the image's second pixel row, near
                                // its left and right edges.
                                setBg(intArrayOf(
                                        ColorUtils.getPixelColor(bitmap, 1, 1)!!,
                                        ColorUtils.getPixelColor(bitmap, bitmap.width - 1, 1)!!))
                            } else {
                                setBg(viewModel.bgColors)
                            }
                        }

                        override fun onFailed() {
                            if (mLastBindTime != viewModel.time) {
                                return
                            }
                            // On load failure the code falls back to the model's colors, which may
                            // be null. setBg replaces the background only when createGradient
                            // returns a drawable.
                            setBg(viewModel.bgColors)
                        }
                    })
                } else {
                    setBg(viewModel.bgColors)
                }
            } else {
                // Plain style: a rounded drawable on the card and 10dp side margins, with the outer
                // background cleared.
                itemView.background = null
                ViewUtils3.setPadding(itemView, 8, 0)
                drawable = RoundRectDrawable(DensityUtils.dp2px(5f), 0xFFFFF3F3.toInt(), 0xFFFFE4E4.toInt(), DensityUtils.dp2px(0.5f))
                layoutParams.leftMargin = DensityUtils.dp2px(10f)
                layoutParams.rightMargin = DensityUtils.dp2px(10f)
            }
            (itemView as FrameLayout).layoutParams = layoutParams
            promotionView.background = drawable

            // The old child is removed only after the new view has been filled with data, so the
            // frame ends up holding exactly one promotion view.
            promotionView.setData(viewModel.goodsDetail, viewModel.skuDataModel)
            (itemView as FrameLayout).removeAllViews()
            (itemView as FrameLayout).addView(promotionView)

            TrackUtils.trackView(itemView, "promotion", "promotion", viewModel.goodsDetail?.promotionSlipView?.utScm ?: "")
        }
    }

    private fun setBg(colors: IntArray?) {
        val colorDrawable = ColorUtils.createGradient(colors, 0f)
        if (colorDrawable != null) {
            itemView.background = colorDrawable
        }
    }
}
