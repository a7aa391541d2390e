/*
 * A vertical block that shows a title pill, a nickname and a circular avatar from an
 * OneThingHeaderModel. init inflates the layout and gives the title view a rounded background
 * once. setData stores the model and redraws all three views through updateView. A null model
 * hides the title, blanks the nickname and passes a null photo to the image request.
 */
package com.quanoto.modules.main.widget.onething

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.quanoto.R
import com.quanoto.base.util.ColorUtils
import app.util.DensityUtils
import app.util.ViewUtils3
import com.quanoto.modules.brick.image.QuanotoImageView
import com.quanoto.modules.brick.image.ImageRequest
import com.quanoto.modules.image.ImageLoader
import com.quanoto.modules.main.model.onething.OneThingHeaderModel

class HomeOneThingUserInfoWidget @Suppress("UNUSED_PARAMETER") @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private var oneThingModel: OneThingHeaderModel? = null

    init {
        orientation = LinearLayout.VERTICAL
        View.inflate(context, R.layout.yd, this)
        // The second argument, -0x1000000, is 0xFF000000, which is opaque black.
        val backColor =  ColorUtils.parseColor("#FF151515", -0x1000000)
        (findViewById(R.id.c9_) as TextView).background = ViewUtils3.createRoundedBackground(backColor, 0, backColor, floatArrayOf(250F, 250F, 250F, 250F))
    }

    private fun updateView() {
        // `!= false` is true for a null model, a null title or an empty title. INVISIBLE keeps the
        // title's space in the layout, so the views below do not shift.
        if (oneThingModel?.title?.isEmpty() != false) {
            (findViewById(R.id.c9_) as TextView).visibility = View.INVISIBLE
        } else {
            (findViewById(R.id.c9_) as TextView).visibility = View.VISIBLE
            (findViewById(R.id.c9_) as TextView).text = oneThingModel?.title ?: ""
        }
        (findViewById(R.id.c99) as TextView).text = oneThingModel?.userInfo?.nickName ?: ""
        // The avatar is requested as a circle, sized 14dp by 14dp and converted to pixels.
        ImageLoader.loadImage(ImageRequest(findViewById(R.id.c98) as QuanotoImageView, oneThingModel?.userInfo?.profilePhoto).setCircle(true), DensityUtils.dpToPx(14), DensityUtils.dpToPx(14))
    }

    /**
     * Each call replaces the whole model and refreshes the title, nickname and avatar together.
     */
    fun setData(model: OneThingHeaderModel?) {
        this.oneThingModel = model
        updateView()
    }

}
