/*
 * Shows a search result, either a StickerSearchGoodsItem or a StickerSearchOrderItem, as a
 * thumbnail and name. A tap converts it to an ArticleDetailGoodsVo and, depending on the item's
 * actionType, either returns it as the activity result and closes the activity, or adds it to the
 * hosting SearchGoodsActivity's selection.
 */
package seeding.viewholder

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.quanoto.modules.brick.image.ImageOptions2
import com.quanoto.modules.seeding.faq.SearchGoodsActivity
import com.quanoto.modules.seeding.idea.model.novel.ArticleDetailGoodsVo
import com.quanoto.modules.seeding.sticker.model.StickerSearchGoodsItem
import com.quanoto.modules.seeding.sticker.model.StickerSearchOrderItem
import app.image2.ImageLoaderManager
import app.util.DensityUtils
import meta.BaseViewHolder

class SelectableGoodsViewHolder(item: View) : BaseViewHolder<Any>(item), View.OnClickListener {
    init {
        item.setOnClickListener(this)
    }

    override fun bind() {
        val obj = data
        // Both item types expose the same image and name fields; any other data binds empty
        // values.
        var name = ""
        var url = ""
        if (obj is StickerSearchGoodsItem) {
            url = obj.imgUrl
            name = obj.goodsName
        } else if (obj is StickerSearchOrderItem) {
            url = obj.imgUrl
            name = obj.goodsName
        }
        ImageLoaderManager.displayImageSized(
            ImageOptions2(itemView.findViewById<SimpleDraweeView>(R.id.ss), url),
            DensityUtils.scaleInt(50),
            DensityUtils.scaleInt(50)
        )
        (itemView.findViewById<View>(R.id.b1t) as TextView).text = name
    }

    override fun onClick(v: View?) {
        if (v == itemView) {
            val context = context
            if (context is Activity) {
                val item = ArticleDetailGoodsVo()
                val obj = data
                // Stays 0 for unrecognised data, which sends that tap down the return-result path
                // with an empty goods object.
                var type = 0
                if (obj is StickerSearchGoodsItem) {
                    // A goodsId that is not numeric leaves item.id unset, and the tap still goes
                    // ahead.
                    try {
                        item.id = obj.goodsId.toLong()
                    } catch (e: Exception) {
                    }
                    type = obj.actionType
                    item.title = obj.goodsName
                    item.imgUrl = obj.imgUrl
                } else if (obj is StickerSearchOrderItem) {
                    try {
                        item.id = obj.goodsId.toLong()
                    } catch (e: Exception) {
                    }
                    type = obj.actionType
                    item.title = obj.goodsName
                    item.imgUrl = obj.imgUrl
                }
                // An actionType of 0 ends the screen with the goods under the extra key
                // goods_info. Any other value keeps the screen open and adds the goods when the
                // host is a SearchGoodsActivity; with any other host nothing happens.
                if (type == 0) {
                    val result = Intent()
                    result.putExtra("goods_info", item)
                    context.setResult(Activity.RESULT_OK, result)
                    context.finish()
                } else if (context is SearchGoodsActivity) {
                    context.addSelectedGoods(item, true)
                }
            }
        }
    }
}
