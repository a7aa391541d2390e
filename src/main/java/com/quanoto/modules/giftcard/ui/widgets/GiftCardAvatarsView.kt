/*
 * Shows up to three avatars as overlapping circles, each placed on a slightly larger white circle
 * that forms its border. setData rebuilds every child on each call. It reverses the list, so the
 * first entry is added last, placed leftmost and drawn on top.
 */
package com.quanoto.modules.giftcard.ui.widgets

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.widget.RelativeLayout
import com.facebook.drawee.generic.RoundingParams
import com.quanoto.base.util.ObjectUtils
import com.quanoto.giftcard.R
import com.quanoto.modules.brick.image.ImageRequestBuilder
import com.quanoto.modules.brick.image.QuanotoImageView
import com.quanoto.modules.image.ImageLoader
import com.bradelor.refresh.util.DensityUtil

/**
 * 我的礼品卡头像展示区域
 */
class GiftCardAvatarsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {
  companion object {
    private val iconSize = DensityUtil.dp2px(29f)
    private val whitePadding = DensityUtil.dp2px(2f)
  }

  fun setData(data: List<String>?) {
    removeAllViews()
    // A null or empty list leaves the view with no children.
    if (ObjectUtils.isNotEmpty(data)) {
      // Entries beyond three are dropped before reversing, so [a, b, c, d] becomes [c, b, a].
      val newData = when {
        data!!.size > 3 -> data.subList(0, 3)
        else -> data
      }.reversed()
      val backgroundColor = resources.getColor(R.color.white);
      val roundParams = RoundingParams.asCircle();

      for (i in 0 until newData.size) {
        // 描边背景
        val whiteMask = QuanotoImageView(context).apply {
          this.hierarchy.roundingParams = roundParams;
          this.hierarchy.setBackgroundImage(ColorDrawable(backgroundColor));
        };
        val layoutParams1 = RelativeLayout.LayoutParams(iconSize, iconSize);
        // With iconSize 58 px and whitePadding 4 px, three avatars get white left margins of 58,
        // 29 and 0 and image margins of 62, 33 and 4, so each one overlaps the next by half an
        // icon.
        layoutParams1.leftMargin = marginLeftWhite(i, newData.size)
        addView(whiteMask, layoutParams1);

        // 头像区域
        val quanotoImage = QuanotoImageView(context);
        val builder = ImageRequestBuilder(quanotoImage, newData[i]).setRoundingParams(roundParams);
        // Because the index is reversed, the first entry gets no overlay, the second gets the
        // light one and the third gets the dark one.
        overLayImage(newData.size - 1 - i)?.let { builder.setOverlay(it) }
        ImageLoader.load(builder, iconSize - whitePadding * 2, iconSize - whitePadding * 2);
        val layoutParams2 = RelativeLayout.LayoutParams(iconSize - whitePadding * 2,
                iconSize - whitePadding * 2);
        layoutParams2.leftMargin = marginLeftReal(i, newData.size);
        // Together with the extra left margin, this centers the smaller image inside its white
        // circle.
        layoutParams2.topMargin = whitePadding;
        addView(quanotoImage, layoutParams2);
      }
    }
  }

  private fun marginLeftWhite(index: Int, listSize: Int): Int {
    val res = ((iconSize / 2) * (listSize - index - 1));
    return if (res < 0)
      0
    else
      res
  }

  private fun marginLeftReal(index: Int, listSize: Int): Int {
    return marginLeftWhite(index, listSize) + whitePadding
  }

  private fun overLayImage(index: Int): Int? {
    return when {
      index == 2 -> R.drawable.gift_card_corner_overlay_bg_dark;
      index == 1 -> R.drawable.gift_card_corner_overlay_bg_light;
      else -> null;
    }
  }
}
