/*
 * Binds one row of the KL certificate list from a KLCertificationEntity. A check mark shows only
 * for the selected entry, and the name and desensitiveCardId fill two text views. A tap on the row
 * container goes to the adapter under the container's id.
 */
package com.quanoto.modules.giftcard.ui.holder

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.quanoto.giftcard.R
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder
import com.quanoto.modules.brick.adapter.comm.ItemBinding
import com.quanoto.modules.brick.adapter.comm.AdapterContext
import com.quanoto.modules.giftcard.model.rsp.KLCertificationEntity
import com.quanoto.modules.track.click.ClickTracker

@ItemBinding(model = KLCertificationEntity::class)
class KLCertificationHolder(view: View?) : BaseViewHolder<KLCertificationEntity>(view) {
    class LayoutId : BaseViewHolder.LayoutIdProvider {
        override fun get(): Int = R.layout.gift_card_kl_certificate_list_item
    }

    override fun bindVM(
        entity: KLCertificationEntity,
        position: Int,
        action: AdapterContext
    ) {
        val ivGiftCardContract =
            getView(R.id.iv_gift_card_contract) as ImageView
        // The holder never changes isSelected itself, so the mark moves only when the row is bound
        // again with updated data.
        ivGiftCardContract.visibility = if (entity.isSelected) View.VISIBLE else View.GONE

        val rlConvertView =
            getView(R.id.rl_kl_certificate_convert_view) as RelativeLayout
        rlConvertView.setOnClickListener {
            ClickTracker.trackClick(it)
            // The captured position matches the entity shown at bind time and stays current only
            // while the row is rebound after list changes.
            sendAction(action, position, it.id)
        }
        val tvKLCertificationName =
            getView(R.id.tv_kl_certificate_name) as TextView
        tvKLCertificationName.text = entity.fullName
        val tvKLCertificationIdNum =
            getView(R.id.tv_kl_certificate_id_num) as TextView
        // The id text is shown exactly as the entity provides it, with no masking or formatting
        // here.
        tvKLCertificationIdNum.text = entity.desensitiveCardId
    }
}
