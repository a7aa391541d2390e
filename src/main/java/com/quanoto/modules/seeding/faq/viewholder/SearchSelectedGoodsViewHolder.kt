/*
 * Binds one selected goods row from an ArticleDetailGoodsVo, showing its image at 50dp with 4dp
 * corners and its title. Tapping the ear image calls SearchGoodsActivity.addSelectedGoods with
 * false, where SearchGoodsViewHolder passes true.
 */
package com.quanoto.modules.seeding.faq.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.quanoto.R
import com.quanoto.modules.brick.image.QuanotoImageView
import com.quanoto.modules.brick.radapter.RViewHolder
import com.quanoto.modules.seeding.faq.SearchGoodsActivity
import com.quanoto.modules.seeding.idea.model.novel.ArticleDetailGoodsVo
import app.foundation.modules.image.ImageLoader
import app.foundation.modules.brick.image.ImageRequest
import app.foundation.modules.brick.adapter.ViewType
import app.foundation.base.util.DensityUtil

@ViewType(0)
class SearchSelectedGoodsViewHolder(val view: View?) : RViewHolder<Any>(view), View.OnClickListener {

    /**
     * Only the ear image listens for clicks, not the whole row.
     */
    init {
        view?.findViewById<ImageView>(R.id.ear)?.setOnClickListener(this)
    }
    override fun bindData() {
        val data = item
        var imgUrl = ""
        var goodsName = ""
        // Items that are not ArticleDetailGoodsVo keep these defaults.
        when(data) {
            is ArticleDetailGoodsVo -> {
                imgUrl = data.imgUrl
                goodsName = data.title
            }
        }
        val iamgeRequest = itemView.findViewById<QuanotoImageView>(R.id.bnc).let {
            val request = ImageRequest(it, imgUrl)
            request.setCornerRadius(DensityUtil.dpToPx(4f))
            request
        }
        ImageLoader.load(iamgeRequest, DensityUtil.dpToPx(50), DensityUtil.dpToPx(50))
        itemView.findViewById<TextView>(R.id.eat).text = goodsName
    }

    override fun onClick(v: View?) {
        // Does nothing outside SearchGoodsActivity or for any other item type.
        if (context is SearchGoodsActivity) {
            val data = item
            when(data) {
                is ArticleDetailGoodsVo -> {
                    (context as SearchGoodsActivity).addSelectedGoods(data, false)
                }
            }

        }
    }
}
