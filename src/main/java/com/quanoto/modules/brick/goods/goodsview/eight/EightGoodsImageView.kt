/*
 * Sets up the inherited goods image-label view for one item. It first writes over fields on the
 * ListSingleGoods object itself, then builds GoodsLabelParams from a DialogSizeConfig and passes
 * them to setData.
 */
package com.quanoto.modules.brick.goods.goodsview.eight

import android.content.Context
import android.util.AttributeSet
import com.quanoto.R
import com.quanoto.modules.brick.GoodsImageLabelView
import com.quanoto.modules.brick.goods.goodsview.GoodsImageLabelNewView
import com.quanoto.modules.brick.goods.goodsview.GoodsLabelParams
import com.quanoto.modules.brick.goods.model.ListSingleGoods
import dialogconfig.DialogSizeConfig

class EightGoodsImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : GoodsImageLabelNewView(context, attrs, defStyleAttr) {

    fun setImage(sizeConfig: DialogSizeConfig?, goods: ListSingleGoods?) {
        // These setters change the goods object passed in: single-layout image and benefit-point
        // values go into the general fields, and color cards, notice price and the below tag are
        // cleared for every later reader.
        goods?.setUpleftImgUrl(goods?.singleUpleftImgUrl)
        goods?.setUpLeftType(0)
        goods?.setColorCardList(null)
        goods?.setForeNoticePriceInfo(null)
        goods?.setDirectlyBelowTag(null)
        // Store status is set to 1 only when titleVisible is true; otherwise it keeps its current
        // value.
        if (sizeConfig?.titleVisible == true) {
            goods?.setStoreStatus(1)
        }
        goods?.setBenefitPoint(goods.singleBenefitPoint)
        // A null sizeConfig falls back to a default DialogSizeConfig, and its fields drive the
        // label options below.
        val config = sizeConfig ?: DialogSizeConfig()
        val params = GoodsLabelParams(goods, config.width, config.height)
        // dimBackground shows the price, shadow hides the price tag, and cancelable enables the
        // upper-left tag text. gravity sets the maximum label count and, when positive, the
        // spacing drawable.
        params.setLabelType(GoodsImageLabelView.LabelType.IMAGE_ALL)
                .setUpLeftType(GoodsImageLabelView.UpLeftType.ONE_DIVIDE_THREE)
                .setShowPrice(config.dimBackground)
                .setShowPriceTag(!config.shadow)
                .setLabelText(if (config.cancelable) goods?.singleUpLeftTag else null)
                .setSpacing(if (config.gravity > 0) R.drawable.guanfangkaola else 0)
                .setMaxLabelCount(config.gravity)
        setData(params)
    }
}
