/*
 * Binds the add row of the KL certificate list. It shows the entity's title as the add label and
 * sends taps on the whole row container to the adapter with the container's id.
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
class KLCertificationFooterHolder(view: View?) : BaseViewHolder<GiftCardFooterEntity>(view) {
    class LayoutId : BaseViewHolder.LayoutIdProvider {
        override fun get(): Int = R.layout.gift_card_kl_certificate_list_add
    }

    override fun bindVM(
        entity: GiftCardFooterEntity,
        position: Int,
        action: AdapterContext
    ) {
        val tvGiftCardAdd =
            getView(R.id.tv_kl_certificate_add) as TextView
        tvGiftCardAdd.text = entity.title

        // The listener sits on the container, not the label, so a tap anywhere in the row is
        // reported as rl_kl_certificate_add.
        val rlAdd = getView<View>(R.id.rl_kl_certificate_add)
        rlAdd.setOnClickListener {
            ClickTracker.trackClick(it)
            sendAction(action, position, it.id)
        }

    }
}
