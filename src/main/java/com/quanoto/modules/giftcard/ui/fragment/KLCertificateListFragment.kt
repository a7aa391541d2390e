/*
 * Lists the user's existing real-name certifications and lets exactly one be chosen before
 * creating a gift card account. The certificationList field is the shared state. refreshData
 * stores the list and preselects its first entry. The adapter callback moves the selection when a
 * row is tapped. The next button reads whichever entry is selected. A footer row opens the
 * certificate activity to add another certification, and a successful result is reported back to
 * the host activity.
 */
package com.quanoto.modules.giftcard.ui.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.quanoto.base.util.ui.form.FormButtonBinder
import com.quanoto.core.app.ActivityResultListener
import com.quanoto.core.center.router.Router
import com.quanoto.giftcard.R
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder
import com.quanoto.modules.brick.adapter.comm.ActionCallback
import com.quanoto.modules.brick.base.ui.list.BaseListFragment
import com.quanoto.modules.brick.base.ui.list.ListItem
import com.quanoto.modules.giftcard.delegate.RouterPath
import com.quanoto.modules.giftcard.model.rsp.KLCertificationEntity
import com.quanoto.modules.giftcard.model.v.GiftCardFooterEntity
import com.quanoto.modules.giftcard.ui.GifCardKLCertificateActivity
import com.quanoto.modules.giftcard.ui.holder.KLCertificationFooterHolder
import com.quanoto.modules.giftcard.ui.holder.KLCertificationHolder

class KLCertificateListFragment : BaseListFragment<KLCertificationEntity>() {

    /**
     * Null until refreshData is called; the selection loop and the next button both treat null as
     * an empty list.
     */
    var certificationList: List<KLCertificationEntity>? = null
    override fun getItemDecoration(): RecyclerView.ItemDecoration? {
        return null
    }

    /**
     * The footer stores the activity class it launches, and onAfterAction reads it back through
     * targetClz.
     */
    override fun attachFooters(): List<ListItem<*, *>> {
        return listOf(
                ListItem<GiftCardFooterEntity, KLCertificationFooterHolder>(
                        GiftCardFooterEntity(getString(R.string.gift_card_certification_add), GifCardKLCertificateActivity::class.java),
                        KLCertificationFooterHolder::class.java
                )
        )
    }

    override fun getHolders(): List<Class<out BaseViewHolder<*>>> {
        return listOf(KLCertificationHolder::class.java)
    }

    override fun inflateLayoutId(): Int {
        return R.layout.fragment_kl_certificate_list
    }

    override fun getStatisticPageType(): String {
        return "realNameConfirmPage1"
    }

    override fun shouldFlowTrack(): Boolean {
        return true
    }

    override fun bindView() {
        super.bindView()
        getAdapter()?.setActionCallback(object : ActionCallback{
            override fun onBindAction(viewHolder: BaseViewHolder<*>?, position: Int) {

            }

            override fun onAfterAction(viewHolder: BaseViewHolder<*>, position: Int, event: Int) {
                if (viewHolder is KLCertificationFooterHolder){
                    // The !! throws if the footer entity was built without a target class; the one
                    // built in attachFooters always has one.
                    toKLCertificateAdd(viewHolder.t.targetClz!!)
                }else if (viewHolder is KLCertificationHolder ){
                    // single selection: only the tapped certification stays selected
                    certificationList?.let {
                        // The adapter position is compared directly with the list index, so a tap
                        // on row 2 of three leaves only entity 2 selected. initData then resubmits
                        // the same list so every row redraws its selected state.
                        for ((index,entity) in it.withIndex()) {
                            entity.isSelected = index == position
                        }
                    }
                    initData()
                }
            }
        })
        requireView().findViewById<TextView>(R.id.tv_gift_card_contract).text = RouterPath.Paths.financeAgreement[0]
        bindClickEvent(requireView().findViewById(R.id.tv_gift_card_contract))
        bindClickEvent(requireView().findViewById(R.id.tv_gift_card_next))
        FormButtonBinder.bind(requireView().findViewById<TextView>(R.id.tv_gift_card_next),
                requireView().findViewById(R.id.cb_gift_card_contract)
        )
    }

    fun toKLCertificateAdd(clazz:Class<*>) {
        // The class is cast to an Activity class without a check; the launched screen sees
        // ADD_MORE_CERTIFICATION set to true.
        Router.with(activity).target(clazz as Class<out Activity>).withExtras(Bundle().apply {
            putBoolean("ADD_MORE_CERTIFICATION", true)
        }).startForResult(object : ActivityResultListener {
            override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
                // Only RESULT_OK is acted on, so cancelling the add screen leaves the list and the
                // host activity untouched.
                if (resultCode == Activity.RESULT_OK){
                    val activity = activity
                    if (activity is GifCardKLCertificateActivity) {
                        activity.notifyKLCertificateSuccess()
                    }
                }
            }
        })
    }

    override fun onSingleClick(vh: View) {
        super.onSingleClick(vh)
        when (vh.id) {
            R.id.tv_gift_card_next -> {
                val activity = activity
                if (activity is GifCardKLCertificateActivity) {
                    (certificationList ?: emptyList()).firstOrNull { it.isSelected }?.also {
                        activity.createGiftCardAccount(
                                "",
                                it.fullName,
                                it.cardId
                        )
                    }
                }
            }
            R.id.tv_gift_card_contract -> Router.with(activity).url(RouterPath.Paths.financeAgreement[1]).start()
        }
    }

    override fun initData() {
        setAdapterData(certificationList)
    }

    fun refreshData(list: List<KLCertificationEntity>?) {
        // preselect the first certification
        list?.also {
            it.firstOrNull()?.apply {
                isSelected = true
            }
        }
        // The reference is stored before initData so that the adapter and the click handlers all
        // work on this same list.
        certificationList = list
        initData()
    }

    companion object
}
