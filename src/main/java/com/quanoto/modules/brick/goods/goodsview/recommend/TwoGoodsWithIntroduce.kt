/*
 * Shows one goods item as a card with a labelled image, title, price row and introduction text.
 * setData clears benefitPoint and commentNumStr from the passed model. It also clears
 * averagePriceLable when priceHidden is 1. Then it stores the model and fills the views, so the
 * caller's object is changed too. A null model is ignored and leaves the previous content in
 * place.
 */
package com.quanoto.modules.brick.goods.goodsview.recommend

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.quanoto.R
import app.util.DensityUtils
import com.quanoto.modules.brick.GoodsImageLabelView
import com.quanoto.modules.brick.goods.goodsview.GoodsImageLabelBuilder
import com.quanoto.modules.brick.goods.goodsview.GoodsImageLabelNewView
import com.quanoto.modules.brick.goods.goodsview.GoodsPriceLabelNewView
import com.quanoto.modules.brick.goods.model.ListSingleGoods

class TwoGoodsWithIntroduce @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    private var mData: ListSingleGoods? = null

    init {
        View.inflate(context, R.layout.ako, this)
        orientation = VERTICAL
        setBackgroundResource(R.drawable.it)
    }


    /**
     * The image builder gets the caller's width and height, with labels enabled and 4dp top-left
     * and top-right radii. The price row gets the width less 10dp, passed as a float.
     */
    private fun setViews(goods: ListSingleGoods, width: Int, height: Int) {
        findViewById<GoodsImageLabelNewView>(R.id.lv_two_goods_with_introduce).setData(
                GoodsImageLabelBuilder(goods,width,height)
                        .setLabelType(GoodsImageLabelView.LabelType.IMAGE_ALL)
                        .enableLabels()
                        .setUpLeftType(GoodsImageLabelView.UpLeftType.ONE_DIVIDE_FOUR)
                        .enableUpLeftLabel()
                        .enableDirectlyBelowTag().setDirectlyBelowTag(goods.directlyBelowTag)
                        .enableBottomLabel()
                        .setTopLeftRadius(DensityUtils.dpToPxFloat(4f))
                        .setTopRightRadius(DensityUtils.dpToPxFloat(4f))
                        .build()
        )
        findViewById<TextView>(R.id.tv_title_two_goods_with_introduce).text = goods.title
        findViewById<GoodsPriceLabelNewView>(R.id.pv_two_goods_with_introduce).setData(goods,width- DensityUtils.dpToPxFloat(10f))
        findViewById<TextView>(R.id.tv_introduce_two_goods_with_introduce).text = goods.introduce
    }

    fun setData(mData: ListSingleGoods?, width: Int, height: Int) {
        if (null != mData) {
            //不需要和销售数量
            mData.benefitPoint = null
            //如果隐藏指导价格，不需要均价显示
            if (mData.priceHidden == 1) mData.averagePriceLable = null
            //去掉和评论数
            mData.commentNumStr = null
            this.mData = mData
            setViews(mData, width, height)
        }
    }

}
