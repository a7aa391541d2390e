/*
 * Shows one ArticleDetailGoodsVo as a rounded thumbnail with its title, and on tap hands that
 * goods item to the hosting SearchGoodsActivity as a selection.
 */
package seeding.viewholder

import android.view.View
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.quanoto.modules.brick.image.ImageOptions2
import com.quanoto.modules.seeding.faq.SearchGoodsActivity
import com.quanoto.modules.seeding.idea.model.novel.ArticleDetailGoodsVo
import app.image2.ImageLoaderManager
import app.util.DensityUtils
import meta.BaseViewHolder
import meta.Order2

@Order2(0)
class IdeaGoodsViewHolder(item: View) : BaseViewHolder<Any>(item), View.OnClickListener {

    init {
        // Only this child view listens for taps, not the whole row.
        itemView.findViewById<View>(R.id.b1s).setOnClickListener(this)
    }

    override fun bind() {
        val obj = data
        // The empty defaults are still bound for non-goods data, so a recycled view does not keep
        // a previous row's image or title.
        var name = ""
        var url = ""
        if (obj is ArticleDetailGoodsVo) {
            url = (obj as ArticleDetailGoodsVo).imgUrl
            name = (obj as ArticleDetailGoodsVo).title
        }
        ImageLoaderManager.displayImageSized(
            ImageOptions2(itemView.findViewById<SimpleDraweeView>(R.id.st), url)
                .setCornerRadius(DensityUtils.dpToPx(4f).toFloat()),
            DensityUtils.scaleInt(50),
            DensityUtils.scaleInt(50)
        )
        (itemView.findViewById<View>(R.id.b1u) as TextView).text = name
    }

    override fun onClick(v: View?) {
        val context = context
        if (context is SearchGoodsActivity) {
            val obj = data
            // The false flag is passed through to addSelectedGoods, while
            // SelectableGoodsViewHolder passes true for the same call.
            if (obj is ArticleDetailGoodsVo) {
                (context as SearchGoodsActivity).addSelectedGoods(obj, false)
            }
        }
    }
}
