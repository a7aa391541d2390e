/*
 * Binds the first row of the gift card list. It runs the full card binding inherited from
 * GiftCardHolder, then shows the total balance and reports taps on the record link to the adapter
 * with that link's id.
 */
package com.quanoto.modules.giftcard.ui.holder

import android.view.View
import android.widget.TextView
import com.quanoto.base.util.StringUtils
import com.quanoto.giftcard.R
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder
import com.quanoto.modules.brick.adapter.comm.ItemBinding
import com.quanoto.modules.brick.adapter.comm.AdapterContext
import com.quanoto.modules.giftcard.model.v.GiftCardFirstItemEntity
import com.quanoto.modules.track.click.ClickTracker

@ItemBinding(model = GiftCardFirstItemEntity::class)
class GiftCardFirstHolder(view: View?) : GiftCardHolder<GiftCardFirstItemEntity>(view) {
    class LayoutId : BaseViewHolder.LayoutIdProvider {
        override fun get(): Int = R.layout.gift_card_list_item_first
    }

    override fun bindVM(
        entity: GiftCardFirstItemEntity,
        position: Int,
        action: AdapterContext
    ) {
        // super.bindVM looks up the shared card views by id, so the first-row layout is bound
        // against those ids too, before the extra views here.
        super.bindVM(entity, position, action)

        val tvGiftCardBalanceTotal: TextView = getView(R.id.tv_gift_card_balance_total) as TextView
        tvGiftCardBalanceTotal.text = StringUtils.formatAmount(entity.balance)

        val tvGiftCardRecord: TextView = getView(R.id.tv_gift_card_record) as TextView
        tvGiftCardRecord.setOnClickListener {
            ClickTracker.trackClick(it)
            // The listener is replaced on every bind, so the captured position belongs to the
            // entity currently shown in this recycled row.
            sendAction(action, position, tvGiftCardRecord.id)
        }
    }
}
