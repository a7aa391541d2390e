/*
 * A fixed-height strip that shows one goods item's image, title and optional price beneath an
 * answer. The layout is inflated and the child views are looked up once, at construction, so
 * setData can be called again and again to rebind the same views.
 */
package com.quanoto.modules.answer.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.quanoto.R
import app.util.DensityUtils
import com.quanoto.modules.comment.model.QuestionGoods
import com.quanoto.modules.brick.image.ImageRequestBuilder
import com.quanoto.modules.brick.image.QuanotoImageView
import com.quanoto.modules.image.ImageLoader

class AnswerGoodsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {
    private lateinit var mAnswerGoodsIv: QuanotoImageView
    private lateinit var mAnswerGoodsTitle: TextView
    private lateinit var mAnswerGoodsPrice: TextView

    companion object {
        /**
         * Used as both width and height in the image request, so the thumbnail is always requested
         * square.
         */
        const val GOODS_WIDTH = 35
    }

    init {
        initView()
    }

    private fun initView() {
        View.inflate(context, R.layout.answer_goods_view, this)
        // Width -1 is MATCH_PARENT, and the height is 54dp converted to pixels for the current
        // screen density.
        layoutParams = ViewGroup.LayoutParams(-1, DensityUtils.dpToPx(54.0f))
        setBackgroundResource(R.color.answer_goods_background)
        mAnswerGoodsIv = findViewById<View>(R.id.answer_goods_iv) as QuanotoImageView
        mAnswerGoodsPrice = findViewById<View>(R.id.answer_goods_price) as TextView
        mAnswerGoodsTitle = findViewById<View>(R.id.answer_goods_title) as TextView
    }

    fun setData(goods: QuestionGoods) {
        mAnswerGoodsTitle.text = goods.title
        // An onlineStatus of 0 removes the price line from the layout. Any other value shows it,
        // formatted through the answer_goods_price string resource.
        if (goods.onlineStatus == 0) {
            mAnswerGoodsPrice.visibility = View.GONE
        } else {
            mAnswerGoodsPrice.visibility = View.VISIBLE
            mAnswerGoodsPrice.text = resources.getString(R.string.answer_goods_price, goods.getActualCurrentPriceString())
        }
        val imageRequestBuilder = ImageRequestBuilder()
        val imageRequest = imageRequestBuilder.setImageView(mAnswerGoodsIv).setImageUrl(goods.imageUrl).setSize(GOODS_WIDTH, GOODS_WIDTH)
        ImageLoader.loadImage(imageRequest)
    }
}
