/*
 * Shows an introductory gift card layout with buy, add and learn-more entries, each forwarded to
 * the hosting GiftCardActivity. bindView sets the buy label from the first entry of
 * RouterPath.Paths.buyGiftCard and registers the three views with bindClickEvent. onSingleClick
 * then dispatches by view id.
 */
package com.quanoto.modules.giftcard.ui.fragment

import android.view.View
import android.widget.TextView
import com.quanoto.giftcard.R
import com.quanoto.modules.brick.base.ui.BaseCompatFragment
import com.quanoto.modules.giftcard.delegate.RouterPath
import com.quanoto.modules.giftcard.ui.GiftCardActivity

/**
 * @Package com.quanoto.modules.giftcard.ui.fragment
 */
class GiftCardNewerFragment : BaseCompatFragment() {

    companion object {}

    override fun inflateLayoutId(): Int {
        return R.layout.fragment_gift_card_newer
    }

    override fun bindView() {
        super.bindView()

        // 购买文案
        view!!.findViewById<TextView>(R.id.btn_gift_card_buy).apply {
            text = RouterPath.Paths.buyGiftCard[0]
        }
        // Looks up the same buy view again to register its click after its text was set.
        view!!.findViewById<TextView>(R.id.btn_gift_card_buy).apply {
            bindClickEvent(this)
        }
        view!!.findViewById<TextView>(R.id.btn_gift_card_add).apply {
            bindClickEvent(this)
        }

        // 了解
        view!!.findViewById<TextView>(R.id.tv_gift_card_understand).apply {
            bindClickEvent(this)
        }
    }

    override fun onSingleClick(v: View) {
        super.onSingleClick(v)

        // Each branch hard casts the activity, so a host other than GiftCardActivity throws on
        // tap. Other ids get only the base handling.
        when (v.id) {
            R.id.btn_gift_card_buy -> {
                // 点击"购买"
                (activity as GiftCardActivity).also {
                    it.toGiftCardBuyView()
                }
            }
            R.id.btn_gift_card_add -> {
                // 点击"添加"
                (activity as GiftCardActivity).let {
                    it.showGiftCardAddDialog()
                }
            }
            R.id.tv_gift_card_understand -> {
                // 点击"了解"
                (activity as GiftCardActivity).let {
                    it.toGiftCardUnderstandPage()
                }
            }
        }
    }
}
