/*
 * Fills a gift card layout with a formatted balance total and a buy label, then forwards taps on
 * its buy, add, record and invalid views to the hosting GiftCardActivity. bindView registers each
 * of those four views through bindClickEvent, and onSingleClick matches the tapped view's id to
 * pick the activity method. Because of this, balance has to be set before bindView runs.
 */
package com.quanoto.modules.giftcard.ui.fragment

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.quanoto.base.util.StringUtils
import com.quanoto.giftcard.R
import com.quanoto.modules.brick.base.ui.BaseCompatFragment
import com.quanoto.modules.giftcard.delegate.RouterPath
import com.quanoto.modules.giftcard.ui.GiftCardActivity

/**
 * @Package com.quanoto.modules.giftcard.ui.fragment
 */
class GiftCardEmptyFragment : BaseCompatFragment() {

    /**
     * Read only in bindView, so changing it afterwards does not update the shown total.
     */
    var balance = 0F

    companion object {}

    override fun inflateLayoutId(): Int {
        return R.layout.fragment_gift_card_empty
    }

    override fun bindView() {
        super.bindView()

        // 余额总计
        view!!.findViewById<TextView>(R.id.tv_gift_card_balance_total).apply {
            text = StringUtils.formatPrice(balance)
        }

        // 购买文案
        view!!.findViewById<TextView>(R.id.tx_gift_card_buy).apply {
            // The label text is the first entry of RouterPath.Paths.buyGiftCard.
            text = RouterPath.Paths.buyGiftCard[0]
        }
        view!!.findViewById<LinearLayout>(R.id.btn_gift_card_buy).apply {
            bindClickEvent(this)
        }
        view!!.findViewById<LinearLayout>(R.id.btn_gift_card_add).apply {
            bindClickEvent(this)
        }

        // 流水
        view!!.findViewById<TextView>(R.id.tv_gift_card_record).apply {
            bindClickEvent(this)
        }
        view!!.findViewById<TextView>(R.id.tv_gift_card_invalid).apply {
            bindClickEvent(this)
        }
    }

    override fun onSingleClick(v: View) {
        super.onSingleClick(v)
        // Each branch hard casts the activity, so the fragment must be hosted by GiftCardActivity
        // or a tap throws ClassCastException. Ids without a branch get only the base handling.
        when (v.id) {
            R.id.btn_gift_card_add -> {
                (activity as GiftCardActivity).let {
                    it.showGiftCardAddDialog()
                }
            }
            R.id.btn_gift_card_buy -> {
                (activity as GiftCardActivity).let {
                    it.toGiftCardBuyView()
                }
            }
            R.id.tv_gift_card_record -> {
                (activity as GiftCardActivity).let {
                    it.toGiftCardRecord()
                }
            }
            R.id.tv_gift_card_invalid -> {
                (activity as GiftCardActivity).let {
                    it.toGiftCardExpirePage()
                }
            }
        }
    }
}
