/*
 * Binds a goods row from either a StickerSearchGoodsItem or a StickerSearchOrderItem, showing its
 * image at 50dp and its name. A click on the row copies the item into a new ArticleDetailGoodsVo.
 * When the item's actionType is 0, the goods go back to the calling Activity as its result and the
 * Activity finishes. When actionType is anything else and the host is SearchGoodsActivity, the
 * goods are passed to addSelectedGoods with true.
 */
package com.quanoto.modules.seeding.faq.viewholder

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.quanoto.R
import com.quanoto.modules.brick.image.QuanotoImageView
import com.quanoto.modules.brick.radapter.RViewHolder
import com.quanoto.modules.seeding.faq.SearchGoodsActivity
import com.quanoto.modules.seeding.idea.model.novel.ArticleDetailGoodsVo
import com.quanoto.modules.seeding.sticker.model.StickerSearchGoodsItem
import com.quanoto.modules.seeding.sticker.model.StickerSearchOrderItem
import app.foundation.modules.image.ImageLoader
import app.foundation.modules.brick.image.ImageRequest
import app.foundation.base.util.DensityUtil

class SearchGoodsViewHolder(val view: View?) : RViewHolder<Any>(view), View.OnClickListener {

    init {
        view?.setOnClickListener(this)
    }
    override fun bindData() {
        val data = item
        // Other item types leave these defaults in place.
        var imgUrl = ""
        var goodsName = ""
        when(data) {
            is StickerSearchGoodsItem -> {
                imgUrl = data.imgUrl
                goodsName = data.goodsName
            }
            is StickerSearchOrderItem -> {
                imgUrl = data.imgUrl
                goodsName = data.goodsName
            }
        }
        val iamgeRequest = itemView.findViewById<QuanotoImageView>(R.id.bnb).let {
            ImageRequest(it, imgUrl)
        }
        ImageLoader.load(iamgeRequest, DensityUtil.dpToPx(50), DensityUtil.dpToPx(50))
        itemView.findViewById<TextView>(R.id.eas).text = goodsName
    }

    override fun onClick(v: View?) {
        // Only whole-row clicks act, and only when the context is an Activity, since the result
        // path below needs one.
        if(v === itemView && context is Activity) {
            var data = ArticleDetailGoodsVo()
            // actionType stays 0 for unrecognised items, which sends a default-constructed
            // ArticleDetailGoodsVo down the result-and-finish path.
            var actionType = 0
            when(item) {
                is StickerSearchGoodsItem -> {
                    (item as StickerSearchGoodsItem).let {
                        // A goodsId that does not parse as a Long is ignored, and data.id is left
                        // unset.
                        try{
                            data.id = it.goodsId.toLong()
                        }catch (e: Exception){}
                        actionType = it.actionType
                        data.title = it.goodsName
                        data.imgUrl = it.imgUrl
                    }
                }
                is StickerSearchOrderItem -> {
                    (item as StickerSearchOrderItem).let {
                        try{
                            data.id = it.goodsId.toLong()
                        }catch (e: Exception){}
                        actionType = it.actionType
                        data.title = it.goodsName
                        data.imgUrl = it.imgUrl
                    }
                }
            }

            // A value of 0 means pick and return: the goods travel back under the goods_info extra
            // with RESULT_OK. Any other value adds the goods to the selection in
            // SearchGoodsActivity, and outside that activity nothing happens.
            if(actionType == 0) {
                val intent = Intent()
                intent.putExtra("goods_info", data)
                (context as Activity).setResult(Activity.RESULT_OK, intent)
                (context as Activity).finish()
            } else if (context is SearchGoodsActivity){
                (context as SearchGoodsActivity).addSelectedGoods(data, true)
            }
        }

    }

}
