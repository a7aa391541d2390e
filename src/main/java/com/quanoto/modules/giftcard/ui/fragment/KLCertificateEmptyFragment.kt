/*
 * Lets the user type a name and an ID number and hands both to the host certificate activity to
 * create a gift card account. The contract link's text and its destination come from two entries
 * of one agreement array (index 0 for the text, index 1 for the URL). FormButtonBinder ties the
 * next button to the agreement checkbox and both input fields, so bindView must run before any
 * click can arrive.
 */
package com.quanoto.modules.giftcard.ui.fragment

import android.view.View
import android.widget.TextView
import com.quanoto.base.ui.edittext.ClearEditText
import com.quanoto.base.util.ui.form.FormButtonBinder
import com.quanoto.core.center.router.Router
import com.quanoto.giftcard.R
import com.quanoto.modules.brick.base.ui.BaseCompatFragment
import com.quanoto.modules.giftcard.delegate.RouterPath
import com.quanoto.modules.giftcard.ui.GifCardKLCertificateActivity

class KLCertificateEmptyFragment : BaseCompatFragment() {
    override fun inflateLayoutId(): Int {
        return R.layout.fragment_kl_certificate_empty
    }

    override fun bindView() {
        super.bindView()
        // Index 0 of financeAgreement is the visible link text, and onSingleClick opens index 1 as
        // its URL, so the two entries must stay paired.
        requireView().findViewById<TextView>(R.id.tv_gift_card_contract).text = RouterPath.Paths.financeAgreement[0]
        bindClickEvent(requireView().findViewById(R.id.tv_gift_card_next))
        bindClickEvent(requireView().findViewById(R.id.tv_gift_card_contract))
        FormButtonBinder.bind(requireView().findViewById<TextView>(R.id.tv_gift_card_next),
                requireView().findViewById(R.id.cb_gift_card_contract),
                requireView().findViewById(R.id.et_kl_certificate_name),
                requireView().findViewById(R.id.et_kl_certificate_id_num)
        )
    }

    override fun onSingleClick(v: View) {
        super.onSingleClick(v)
        // The two ids handled here are the only views registered through bindClickEvent in
        // bindView.
        when (v.id) {
            R.id.tv_gift_card_next -> {
                val activity = activity
                // If the fragment sits in any other activity, or is detached and activity is null,
                // the click does nothing.
                if (activity is GifCardKLCertificateActivity) {
                    val idNum: String =
                            requireView().findViewById<ClearEditText>(R.id.et_kl_certificate_id_num)
                                    .text.toString().trim()
                    val name: String =
                            requireView().findViewById<ClearEditText>(R.id.et_kl_certificate_name)
                                    .text.toString().trim()
                    // The ID number is passed first and the name second; both are trimmed, so
                    // input that is only spaces arrives as an empty string.
                    activity.createGiftCardAccount(
                            idNum,
                            name
                    )
                }
            }
            R.id.tv_gift_card_contract -> {
                Router.with(activity).url(RouterPath.Paths.financeAgreement[1]).start()
            }
        }
    }

    override fun getStatisticPageType(): String {
        return "realNameConfirmPage2"
    }

    override fun shouldFlowTrack(): Boolean {
        return true
    }

    companion object
}
