/*
 * Binds the footer row of the gift card list. It shows the entity's title in one text view and
 * passes taps on that view to the adapter with the view's own id.
 */
package com.quanoto.modules.giftcard.ui.holder

import android.view.View
import android.widget.TextView
import com.quanoto.giftcard.R
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder
import com.quanoto.modules.brick.adapter.comm.ItemBinding
import com.quanoto.modules.brick.adapter.comm.AdapterContext
import com.quanoto.modules.giftcard.model.v.GiftCardFooterEntity
import com.quanoto.modules.track.click.ClickTracker

@ItemBinding(model = GiftCardFooterEntity::class)
class GiftCardFooterHolder(view: View?) : BaseViewHolder<GiftCardFooterEntity>(view) {
    class LayoutId : BaseViewHolder.LayoutIdProvider {
        override fun get(): Int = R.layout.gift_card_list_footer
    }

    override fun bindVM(
        entity: GiftCardFooterEntity,
        position: Int,
        action: AdapterContext
    ) {
        val invalidGiftCard = getView(R.id.tv_gift_card_invalid) as TextView
        invalidGiftCard.text = entity.title
        invalidGiftCard.setOnClickListener {
            ClickTracker.trackClick(it)
            // it.id is the tapped view's id, tv_gift_card_invalid, which is how the adapter tells
            // this click apart from others.
            sendAction(action, position, it.id)
        }
    }
}
