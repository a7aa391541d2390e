/*
 * Binds a BlackCardTitleModel to the black-card savings title row. The savings string is parsed as
 * HTML before display, and the card icon is shown only when the model carries one. Tapping the
 * question image forwards action 0 for this position to the adapter host through sendAction. A
 * null model returns at once and leaves whatever the recycled views last showed.
 */
package com.quanoto.order.holder

import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.order.OrderViewHelper
import com.quanoto.R
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost
import com.quanoto.modules.brick.adapter.comm.CommViewHolder
import com.quanoto.modules.brick.adapter.comm.ItemBinding
import com.quanoto.modules.brick.image.QuanotoImageView
import com.quanoto.order.model.BlackCardTitleModel

/**
 * 黑卡省钱标题 Holder
 */
@ItemBinding(model = BlackCardTitleModel::class)
class BlackCardTitleHolder(itemView: View) : CommViewHolder<BlackCardTitleModel>(itemView) {

    class LayoutId : CommViewHolder.ValueGetter {
        override fun get() = R.layout.trade_order_holder_black_card_title
    }

    override fun bindVM(model: BlackCardTitleModel?, pos: Int, h: CommAdapterHost?) {
        model ?: return

        val txtSavePrice = getView<TextView>(R.id.txt_save_price)
        // Html.fromHtml is used so markup inside orderSaveSumStr, for example a coloured amount,
        // renders as styled text rather than raw tags.
        txtSavePrice.text = Html.fromHtml(model.orderSaveSumStr)

        val imgCard = getView<QuanotoImageView>(R.id.img_black_card)
        if (!TextUtils.isEmpty(model.blackCardIcon)) {
            imgCard.visibility = View.VISIBLE
            // The icon is loaded through OrderViewHelper with size 12; an empty icon collapses the
            // view with GONE so it takes no space.
            OrderViewHelper.loadSizedImage(imgCard, model.blackCardIcon, 12)
        } else {
            imgCard.visibility = View.GONE
        }

        val imgQuestion = getView<ImageView>(R.id.img_question)
        imgQuestion.setOnClickListener {
            sendAction(h, pos, 0)
        }
    }
}
