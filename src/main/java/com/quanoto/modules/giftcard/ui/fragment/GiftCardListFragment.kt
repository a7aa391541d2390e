/*
 * Shows the user's gift cards in a list, with buy and add buttons above it and an optional footer
 * that leads to invalid cards. initData passes giftCardListBody, or an empty GiftCardList, to
 * refreshData. refreshData adds or clears the footer from existInvalidGiftCard and then hands
 * giftCardInfoVOList to the adapter. Taps inside rows reach the ActionCallback set in bindView,
 * which opens the freeze or detail dialogs or calls GiftCardActivity for use links, records and
 * the expired page. The header buttons go through onSingleClick instead.
 */
package com.quanoto.modules.giftcard.ui.fragment

import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.quanoto.R as BaseR
import com.quanoto.base.util.StringUtils
import com.quanoto.base.util.phone.call.CallUtils
import com.quanoto.giftcard.R
import com.quanoto.modules.brick.adapter.comm.ActionCallback
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder
import com.quanoto.modules.brick.base.ui.list.BaseListFragment
import com.quanoto.modules.brick.base.ui.list.ListItem
import com.quanoto.modules.dialog.CommonDialog
import com.quanoto.modules.dialog.DialogUtils
import com.quanoto.modules.giftcard.delegate.RouterPath
import com.quanoto.modules.giftcard.model.rsp.GiftCardEntity
import com.quanoto.modules.giftcard.model.rsp.GiftCardList
import com.quanoto.modules.giftcard.model.v.GiftCardFooterEntity
import com.quanoto.modules.giftcard.ui.GiftCardActivity
import com.quanoto.modules.giftcard.ui.dialog.UnfreezeDialogFactory
import com.quanoto.modules.giftcard.ui.holder.GiftCardFirstHolder
import com.quanoto.modules.giftcard.ui.holder.GiftCardFooterHolder
import com.quanoto.modules.giftcard.ui.holder.GiftCardHolder

/**
 * @Package com.quanoto.modules.giftcard.ui.fragment
 */
class GiftCardListFragment : BaseListFragment<GiftCardEntity>() {

    /**
     * Must be assigned before initData runs to be shown; when it is null, an empty GiftCardList is
     * used instead.
     */
    var giftCardListBody: GiftCardList? = null

    companion object {}

    override fun inflateLayoutId(): Int {
        return R.layout.fragment_gift_card_list
    }

    override fun bindView() {
        super.bindView()

        // 购买文案
        view!!.findViewById<TextView>(R.id.tx_gift_card_buy).apply {
            text = RouterPath.Paths.buyGiftCard[0]
        }
        // 购买
        view!!.findViewById<LinearLayout>(R.id.btn_gift_card_buy).apply {
            bindClickEvent(this)
        }
        // 添加
        view!!.findViewById<LinearLayout>(R.id.btn_gift_card_add).apply {
            bindClickEvent(this)
        }

        adapter?.setActionCallback(object : ActionCallback {
            override fun onBindAction(baseViewHolder: BaseViewHolder<*>, position: Int) {}

            override fun onAfterAction(baseViewHolder: BaseViewHolder<*>?, position: Int, eventId: Int) {
                // Branch order matters. Any event from GiftCardFooterHolder opens the expired page
                // whatever its eventId, and the three eventId checks come next.
                // GiftCardFirstHolder opens the record page only when its event matched none of
                // them. The as? casts make a branch do nothing when the host is not a
                // GiftCardActivity or the holder item is not a GiftCardEntity.
                when {
                    baseViewHolder is GiftCardFooterHolder -> {
                        // 已失效
                        (activity as? GiftCardActivity)?.toGiftCardExpirePage()
                    }
                    eventId == R.id.tv_gift_card_freeze -> {
                        val entity = baseViewHolder?.t as? GiftCardEntity
                        showUnfreezeGiftCardDialog(entity?.precardNo)
                    }
                    eventId == R.id.rl_gift_card_item -> {
                        showDetailGiftCardDialog(baseViewHolder?.t as? GiftCardEntity)
                    }
                    eventId == R.id.tv_gift_card_use -> {
                        (activity as? GiftCardActivity)?.let {
                            val entity = baseViewHolder?.t as? GiftCardEntity
                            it.toGiftCardUse(entity?.useLink)
                        }
                    }
                    baseViewHolder is GiftCardFirstHolder -> {
                        // 流水
                        (activity as? GiftCardActivity)?.toGiftCardRecord()
                    }
                }
            }
        })
    }

    fun showUnfreezeGiftCardDialog(precardNo: String?) {
        val context = this.context
        val phoneEnd = precardNo ?: ""
        // Passes the number to CallUtils.callPhone only while the fragment still has an activity;
        // otherwise the tap does nothing.
        val onCall: (String) -> Unit = { phone ->
            activity?.let {
                CallUtils.callPhone(it, phone)
            }
        }
        // Falls back to an empty string when the fragment has no context.
        val servicePhone = context?.getString(R.string.kao_la_contact) ?: ""
        // Keeps only the last four characters, so precardNo "12345678" gives "5678". A null value,
        // or one shorter than four characters, leaves the tail empty.
        val phoneTailNumber = if (phoneEnd.length >= 4) {
            phoneEnd.substring(phoneEnd.length - 4, phoneEnd.length)
        } else {
            ""
        }
        // The confirm listener receives both onCall and the same servicePhone that the message
        // shows.
        val dialog = DialogUtils
                .create(context, "", "由于您的交易异常，已冻结您尾号的" + phoneTailNumber + "的礼品卡。如有疑问或申请解冻请联系客服" + servicePhone + "。",
                        "取消", "拨打客服电话")
                .setOnConfirmListener(UnfreezeDialogFactory.UnfreezeDialogCompanion.UnfreezeDialogListener(onCall, servicePhone))
        dialog.show()
    }

    fun showDetailGiftCardDialog(entity: GiftCardEntity?) {
        // Shows nothing for a null entity or, on the next check, a fragment without context.
        if (entity == null) {
            return
        }
        val context = context ?: return
        CommonDialog(context)
                .apply {
                    setTitle(entity.precardDesc)
                    // The denomination is prefixed with the unit_of_monkey string and formatted by
                    // StringUtils.formatPrice. Card number and use scope follow on separate lines.
                    setMessage("面额：" + context.getString(R.string.unit_of_monkey) + StringUtils.formatPrice(entity.denomination)
                            + "\n卡号：" + entity.precardNo
                            + "\n使用范围：" + entity.useScopeDetail)
                    // Only the title and message are shown, with the one button.
                    setNegativeText(context.getString(BaseR.string.i_know))
                    setPositiveText("")
                    cancelable(true)
                }
                .show()
    }

    override fun initData() {
        super.initData()
        refreshData(giftCardListBody ?: GiftCardList())
    }

    fun refreshData(body: GiftCardList) {
        // Footers are adjusted before the list data is handed to setAdapterData.
        checkIsNeedUsedCardView(body.existInvalidGiftCard)
        setAdapterData(body.giftCardInfoVOList)
    }

    private fun checkIsNeedUsedCardView(existInvalidGiftCard: Boolean) {
        // With no invalid cards, any footer is cleared. With invalid cards, a footer is attached
        // only when footers is null or empty, so repeated refreshes never add a second one.
        if (!existInvalidGiftCard) {
            footers?.clear()
        } else {
            val footerSize = footers?.size ?: 0
            if (footerSize == 0) {
                footers = attachFooters()
            }
        }
    }

    override fun getItemDecoration(): RecyclerView.ItemDecoration? {
        return null
    }

    override fun attachFooters(): MutableList<ListItem<*, *>> {
        val footerEntity = GiftCardFooterEntity(getString(R.string.gift_card_invalid))
        return mutableListOf(ListItem(footerEntity, GiftCardFooterHolder::class.java))
    }

    override fun getHolders(): MutableList<Class<out BaseViewHolder<*>>> {
        return mutableListOf(GiftCardFirstHolder::class.java, GiftCardHolder::class.java)
    }

    override fun onSingleClick(v: View) {
        // Handles only the buy and add buttons, and the hard cast requires a GiftCardActivity
        // host.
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
        }
    }
}
