/*
 * Handles clicks on a gift card's freeze label. It records the click, sends it to the owning
 * holder's adapter channel under the tv_gift_card_freeze id, and then sends a tracking event with
 * fixed labels, using the label view's context.
 */
package com.quanoto.modules.giftcard.ui.holder

import android.view.View
import android.widget.TextView
import com.quanoto.giftcard.R
import com.quanoto.modules.brick.adapter.comm.AdapterContext
import com.quanoto.modules.giftcard.model.rsp.GiftCardEntity
import com.quanoto.modules.track.ClickAction
import com.quanoto.modules.track.TrackDispatcher
import com.quanoto.modules.track.click.ClickTracker
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented

class FreezeClickListener(
    private val view: TextView,
    private val holder: GiftCardHolder<*>,
    private val entity: GiftCardEntity,
    private val action: AdapterContext,
    private val position: Int
) : View.OnClickListener {

    @AutoDataInstrumented
    override fun onClick(v: View) {
        ClickTracker.trackClick(v)
        // The id is a constant rather than v.id, so the adapter gets the freeze id whichever view
        // this listener is attached to.
        holder.sendAction(action, position, R.id.tv_gift_card_freeze)
        TrackDispatcher.track(
            view.context,
            ClickAction()
                .startBuild()
                .buildActionType("金额解锁")
                .buildZone("礼品卡")
                .buildPosition("金额解锁")
                .commit()
        )
    }
}
